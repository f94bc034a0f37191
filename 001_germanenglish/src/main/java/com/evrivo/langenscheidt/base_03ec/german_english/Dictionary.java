package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.engine.FuzzyFilter;
import com.evrivo.engine.IBrandDictionary;
import com.evrivo.engine.IDictionary;
import com.evrivo.engine.IDictionary2;
import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.IMultimediaDictionary;
import com.evrivo.engine.IPairDictionary;
import com.evrivo.engine.RegexFilter;
import com.evrivo.engine.TopFuzzyFilter;
import com.evrivo.engine.sldException;
import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldHeader;
import com.evrivo.engine.sldStr;
import com.evrivo.sound.SoundData;
import com.evrivo.wrappers.sound.ISoundCore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class Dictionary implements IDictionaryLookup {
	private IResourceProvider resourceProvider;

	IDictionary dictionary;
	Sound.SoundBase sound;
	Morphology.MorphoBase morphology;


	int dictId;

	public Dictionary(IDictionary dictionary, Sound.SoundBase sound, Morphology.MorphoBase morphology) {
		this.dictionary = dictionary;
		this.sound = sound;
		this.morphology = morphology;
		this.dictId = dictionary.getInfo().getDictID();
	}

	protected static int compareChars(IDictionary dictionary, char[] word1, char[] word2) {
        if (dictionary instanceof IDictionary2) {
            IDictionary2 dictionary2 = (IDictionary2) dictionary;
            return dictionary2.strWCMP(word1, word2);
        }
        return dictionary.getStringManager().strWCMP(word1, word2);
    }
	private int findWord(char[] query) {
		int index = -1;
		try {
			query = prepareSearchText(query);
			index = dictionary.getWordByText(query);
			char[] text = getPreparedWordChars(index);
			if (compareChars(this.dictionary, text, query) == 0) {
				boolean exact = false;
				int i = index;
				do {
					if (sldStr.strWCmp(text, query) == 0) {
						exact = true;
						break;
					}
					i++;
					if (i >= getWordCount())
						break;
					text = getPreparedWordChars(i);
				} while (compareChars(this.dictionary, text, query) == 0);
				// prefer an exact match, otherwise keep the index found by text
				if (exact)
					index = i;
			} else
				index = -1; //can't find
		} catch (sldException e) {
			e.printStackTrace();
			index = -1; //can't find
		}
		return index;
	}

	private static IPairDictionary pairOf(IDictionary dictionary) {
		if (dictionary instanceof IPairDictionary) {
			IPairDictionary pairDictionary = (IPairDictionary) dictionary;
			return pairDictionary.getPair();
		}
		return null;
	}
	private static String getWordText(IDictionary dictionary, int i, int type) throws sldExceptionInternal, sldExceptionResource {
		char[] c = dictionary.getWordCharsByIndex(i, type);
		return new String(c, 0, sldStr.strWLen(c));
	}

	private static void initItem(IDictionary dictionary, WordItem item) {
		item.setDictId(dictionary.getInfo().getDictID());
		if (dictionary instanceof IDictionary2) {
			IDictionary2 dictionary2 = (IDictionary2) dictionary;
			item.setFilterState(dictionary2.getFilterState());
		}
	}

	private static boolean applyFilter(IDictionary dictionary, String query) {
		boolean result = false;
		if (dictionary instanceof IDictionary2) {
			IDictionary2 dict = (IDictionary2) dictionary;
			int length = query.length();
			char[] c = new char[length + 1];
			query.getChars(0, length, c, 0);
			result = dict.doFilter(c);
		}
		return result;
	}

	private char[] prepareSearchText(char[] query) {
		boolean searchIndex =
				dictionary instanceof IDictionary2 &&
		        ((IDictionary2)dictionary).hasSearchIndex();

		if (query != null && query.length > 0 && (searchIndex || query[query.length - 1] != '\0')) {
			char[] with0 = new char[query.length + 1];
			dictionary.getStringManager().split(query, with0, null);
			query = with0;
		}
		return query;
	}



    private WordItem buildItem(String string, int wordIndex, boolean standalone) {
		WordItem wordItem = new WordItem();
		wordItem.setPosition(wordIndex);
		wordItem.setIndex(wordIndex);
		initItem(this.dictionary, wordItem);

		boolean filtered = false;
		int itemFilterState = wordItem.getFilterState();
		if (string != null) {
			wordItem.setWord(string);
			if (wordIndex == -1) {
				try {
					filtered = applyFilter(this.dictionary, string);
					wordItem.setPosition(getWordIndex(string));
					wordItem.setIndex(getIndex(string));
					if (wordItem.getIndex() != -1) {
						wordItem.setWord(getWordText(this.dictionary, wordItem.getIndex(), 0));
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		if (wordItem.getWord() == null && wordItem.getIndex() != -1) {
			try {
				wordItem.setWord(getWordText(this.dictionary, wordItem.getIndex(), 0));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		if (wordItem.getWord() == null) {
			wordItem = null;
		} else {
			try {
				wordItem.setSoundIndex(getSoundIndex(wordItem.getWord()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (standalone) {
				try {
					wordItem.setMorphoState(getMorphoState(wordItem.getWord()));
					if (wordItem.getIndex() == -1 && wordItem.getMorphoState() != null) {
						wordItem.setIndex(wordItem.getMorphoState().formIndex);
						if (wordItem.getMorphoState().soundIndex == -1) {
							try {
								wordItem.getMorphoState().soundIndex = getSoundIndex(getWordText(this.dictionary, wordItem.getIndex(), 0));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (sldExceptionResource e) {
					e.printStackTrace();
				} catch (sldExceptionInternal e) {
					e.printStackTrace();
				}
			}

			if (filtered) {
				IDictionary2 dictionary2 = (IDictionary2) dictionary;
				wordItem.setFilterState(dictionary2.getFilterState());
				dictionary2.setFilterState(itemFilterState);
			}
		}
		return wordItem;
	}

	private char[] getPreparedWordChars(int wordId) throws sldExceptionInternal, sldExceptionResource {
		return prepareSearchText(dictionary.getWordCharsByIndex(wordId, 0));
	}

	public final Dictionary getPairDictionary() {
		IPairDictionary pair = pairOf(dictionary);
		return pair != null ? new Dictionary(pair, sound != null? sound.getPair(): null, morphology != null? morphology.getPair(): null): null;
	}

	public final Dictionary filterFuzzy(String query, int maxResults) throws sldExceptionInternal, sldExceptionResource {
		IDictionary filter = (maxResults <= 0) ? new FuzzyFilter(dictionary, query.toCharArray(), 1) :
				new TopFuzzyFilter(dictionary, query.toCharArray(), 1, maxResults);
		return new Dictionary(filter, sound, morphology);
	}
	final WordItem getItem(int id) {
		WordItem item = new WordItem();
		CharSequence name = null;
		try {
			name = getBrandName(id);
		} catch (sldExceptionResource e) {
			e.printStackTrace();
		}
		item.setWord(name != null ? name.toString(): null);
		item.setIndex(id);
		item.markAsInfo();
		initItem(dictionary, item);
		return item;
	}

	final WordItem getMorphoItem(int id, MorphoState ms) {
		WordItem item = new WordItem();
		item.setPosition(id);
		item.setWord(ms.word);
		item.setIndex(ms.isBase ? ms.baseIndex: ms.formIndex);
		initItem(dictionary, item);
		item.setMorphoState(new MorphoState(ms));
		try {
			item.setSoundIndex(getSoundIndex(item.getWord()));
			if (ms.isBase) {
				item.getMorphoState().soundIndex = item.getSoundIndex();
			} else if (ms.formIndex != -1) {
				for (int i = 0; i < ms.forms.length; i++) {
					if (ms.forms[i].translate) {
						item.getMorphoState().soundIndex = getSoundIndex(ms.forms[i].word);
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return item;
	}

	public final WordItem lookup(String query, int wordIndex, boolean detailed) {
		return buildItem(query, wordIndex, detailed);
	}

	public final void applyItemState(WordItem item) {
		if (dictionary instanceof IDictionary2) {
			IDictionary2 dictionary2 = (IDictionary2) dictionary;
			dictionary2.setFilterState(item.getFilterState());
		}
	}

	@Override
	public final boolean contains(String text) {
		return getIndex(text) != -1;
	}

	public final boolean startsWith(char[] string, char[] prefix) {
		return dictionary.getStringManager().startsWith(string, prefix);
	}

	public final byte[] readResourceBytes(int resourceIndex, File wavFile) {
		if(-1 != resourceIndex && sound != null && sound.isAvailable()){
			try (RandomAccessFile in = new RandomAccessFile(wavFile, "r")) {
				byte[] waveData = new byte[(int) in.length() - 44];
				in.seek(44L);
				in.readFully(waveData);
				return waveData;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
    public final int getWordIndex(String text) throws sldExceptionInternal, sldExceptionResource {
	    char[] c = text.toCharArray();
	    c = prepareSearchText(c);
	    return dictionary.getWordByText(c);
    }

	public final int testLanguage(String s, int langCode) {
		int result = -1;
		if (s != null && !s.trim().equals("") && dictionary instanceof IDictionary2) {
			IDictionary2 dictionary2 = (IDictionary2) dictionary;
			result = dictionary2.testStringForLanguage(s.toCharArray(), langCode);
		}
		return result;
	}

	public final WordItem lookupWithFallback(String query, int wordIndex, boolean standalone) {
		WordItem item = buildItem(query, wordIndex, standalone);
		if ((item == null || (item.getIndex() == -1 && item.getMorphoState() == null)) && hasPair()) {
			WordItem paired = getPairDictionary().buildItem(query, wordIndex, standalone);
			if(paired != null && (paired.getIndex() != -1 || paired.getMorphoState() != null))
				item = paired;
		}
		return item;
	}

	public final String getText(int index) throws sldExceptionInternal, sldExceptionResource {
		return getWordText(dictionary, index, 0);
	}

    public final ArrayList collectMatches(WordItem item) {
        ArrayList indices = new ArrayList(1);
        if (item != null && item.getIndex() != -1) {
            indices.add(Integer.valueOf(item.getIndex()));
            final String query = item.getWord();
            final char[] theWord = new char[query.length() + 1];
            query.getChars(0, query.length(), theWord, 0);

            boolean changedFilter = false;
            if (this.dictionary instanceof IDictionary2) {
                changedFilter = true;
                IDictionary2 dict = (IDictionary2) this.dictionary;
                dict.saveFilterState();
                dict.doFilter(theWord);
            }
            int wordCount = this.getInfo().getNumberOfWords();
            int itemIndex = item.getIndex() + 1;
            try {
                while (itemIndex < wordCount && sldStr.strWCmp(theWord, this.dictionary.getWordCharsByIndex(itemIndex, 0)) == 0) {
                    indices.add(Integer.valueOf(itemIndex));
                    ++itemIndex;
                }
            } catch (sldExceptionResource e) {
                e.printStackTrace();
            } catch (sldExceptionInternal e) {
                e.printStackTrace();
            }
            if (changedFilter) {
                IDictionary2 dict = (IDictionary2) this.dictionary;
                dict.restoreFilterState();
            }
        }
        return indices;
    }

	public final boolean hasPair() {
		return pairOf(dictionary) != null;
	}

	public final boolean saveResource(int resourceIndex, File wavFile) {
		if (-1 != resourceIndex && sound != null && sound.isAvailable()) {
			try {
				sound.saveSound(resourceIndex, wavFile);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public final int getDictId() {
		return dictId;
	}

	@Override
	public final int getIndex(String text) {
		char[] theWord = new char[text.length() + 1];
		text.getChars(0, text.length(), theWord, 0);

		return findWord(theWord);
	}

	public final String getInfoText(int index) {
		return dictionary.getInfo().getText(index, 2);
	}

	public final Direction getDirection() {
		return new Direction(dictionary.getInfo().getLanguageCode(), dictionary.getInfo().getPairLanguageCode());
	}

	public final String normalize(String word) {
		if(word != null && word.length() >= 2) {
			char[] c = prepareSearchText(word.toCharArray());
			word = new String(c, 0, sldStr.strWLen(c));
		}
		return word;
	}

	public final void setFilterState(int filterState) {
		if(dictionary instanceof IDictionary2){
			((IDictionary2)dictionary).setFilterState(filterState);
		}
	}

	public final int getWordCount() {
		return dictionary.getInfo().getNumberOfWords();
	}

	public final int getSoundIndex(String word) throws IOException {
		int result = -1;
		if (sound != null && sound.isAvailable()) {
			ISoundCore soundFile = sound.getCore();
			if (soundFile != null) {
				result = soundFile.getSoundIndex(normalize(Utils.cleanWord(word)));
			}
		}
		return result;
	}

	public final CharSequence getBrandName(int infoIndex) throws sldExceptionResource {
		CharSequence result = null;
		if (dictionary instanceof IBrandDictionary) {
			IBrandDictionary brandDictionary = (IBrandDictionary) dictionary;
			result = brandDictionary.getInfoName(infoIndex);
		}
		return result;
	}

	public final int getFilterState() {
        int result = 0;
        if (dictionary instanceof IDictionary2) {
            IDictionary2 dictionary2 = (IDictionary2) dictionary;
            result = dictionary2.getFilterState();
        }
        return result;
	}

	public final MorphoState getMorphoState(String word) throws sldExceptionInternal, sldExceptionResource {
		MorphoState state = null;
		if (morphology != null && morphology.isAvailable()) {
			state = morphology.analyze(normalize(word), this);
		}
		return state;
	}

	public final File getResourceFile(int resourceIndex) throws sldExceptionResource, IOException {
		File file = null;
		if(-1 != resourceIndex && sound != null && sound.isAvailable()) {
			file = sound.getSoundFile(resourceIndex);
		}
		return file;
	}

	public final int getLanguageCode() {
		return dictionary.getInfo().getLanguageCode();
	}

	public final boolean hasResource(int resourceIndex) {
		return (-1 != resourceIndex && sound != null && sound.isAvailable()) ? sound.hasSound(resourceIndex) : false;
	}

	public final boolean matches(String query) {
		return applyFilter(dictionary, query);
	}

	public final int findInfoIndex(String s) {
		int result = -1;
		if (s != null && s.length() != 0) {
            int infoCount = getInfoCount();
            char[] auxiliaryString = new char[s.length() + 1];
            // One char longer than the query, so a longer name can't match as its prefix.
            char[] infoName = new char[s.length() + 2];
            s.getChars(0, s.length(), auxiliaryString, 0);
            for (int j = 0; j < infoCount; ++j) {
                String infoString = null;

                try {
                    infoString = this.getBrandName(j).toString();
                } catch (sldExceptionResource e) {
                    e.printStackTrace();
                    return -1;
                }

                int length = Math.min(infoString.length(), infoName.length - 1);
                infoString.getChars(0, length, infoName, 0);
                infoName[length] = '\u0000';

                if (compareChars(this.dictionary, auxiliaryString, infoName) == 0) {
                    return j;
                }
            }
        }
		return result;
	}

    public final IDictionaryInfo getInfo() {
        return dictionary.getInfo();
    }

	public final SoundData getSoundData(int resourceIndex) {
		SoundData result = null;
		if (-1 != resourceIndex && sound != null && sound.isAvailable()) {
			try {
				result = sound.getSoundData(resourceIndex);
			} catch (sldExceptionResource e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public final Dictionary filterRegex(String query) throws sldExceptionInternal, sldExceptionResource {
		Dictionary result = this;
		if (!query.equals("*")) {
			RegexFilter filter = new RegexFilter(dictionary, query.toCharArray(), new RegexFilterCallback(this));
			result = new Dictionary(filter, sound, morphology);
		}
		return result;
	}

	public final String getFileVersion() {
		return ((sldHeader)dictionary.getInfo()).getFileVersion();
	}

	public final String getAltText(int wordIndex) throws sldExceptionInternal, sldExceptionResource {
		return getWordText(dictionary, wordIndex, 1);
	}

	public final IDictionaryInfo getSoundInfo() {
		return sound != null && sound.isAvailable() ? sound.getCore().getInfo(): null;
	}

    public final String getTextOrDefault(int i) {
        String result = dictionary.getInfo().getText(i, 5);
        return result == null ? getDirection().getLabel() : result;
    }

    public final IDictionaryInfo getMorphoInfo() {
		return morphology != null && morphology.isAvailable() ? morphology.getCore().getInfo(): null;
	}

	public final int getInfoCount() {
		return dictionary instanceof IBrandDictionary? ((IBrandDictionary)dictionary).getNumberOfInfo(): 0;
	}

	public final IResourceProvider getResourceProvider() {
		if (dictionary instanceof IMultimediaDictionary) {
			if (resourceProvider == null) {
				resourceProvider = new MultimediaResourceProvider(this);
			}
			return resourceProvider;
		}
		return null;
	}
}
