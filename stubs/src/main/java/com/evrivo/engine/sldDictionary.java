// Stand-in for the dictionary engine: one direction of a dictionary, read from a resource file.
package com.evrivo.engine;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Resources of the base files (text in UTF-8, a line per item):
 * Dictionary: HEAD 0 "key=value" lines: id, lang and pair (4-letter names), version,
 *   text.<UI language index>.<kind>, info and media (names, '|' between);
 *   STYL 0 the style table: id name colour(RRGGBB) font(-, b, i, bi) size script underline
 *   language(src, dst, -) block(text, phon); WORD 0 the words in collation order (ties by exact
 *   compare), "word[TAB alternative]"; ARTC i the article of word i: text in the style that
 *   "{name}" switches to (style 0 first) and meta tags "<...>", each one block; MEDI i the bytes
 *   of the i-th media name.
 * Sound: HEAD, SNDL 0 the words with a sound, SNDW i the WAV of the i-th.
 * Morphology: HEAD, FORM 0 "base: form, form, ..." lines.
 */
public class sldDictionary implements IDictionary2, IPairDictionary, IBrandDictionary, IMultimediaDictionary {
	private static final Pattern TOKEN = Pattern.compile("\\{(\\w+)}|<[^>]*>|[^{<]+");
	private final sldPRC prc;
	private final sldTranslatorListener[] listeners;
	private final sldHeader header;
	private final sldStringManager strings = new sldStringManager();
	private final char[][] words;
	private final char[][] alternatives;
	private final Map<String, sldStyle> styles = new HashMap<>();
	private final String[] infos;
	private final String[] media;
	private sldStyle plain;
	private sldDictionary pair;
	private int filterState;
	private int savedFilterState;

	/** prc is open and stays open: articles and media are read when asked for. */
	public sldDictionary(sldPRC prc, sldTranslatorListener[] listeners) throws sldExceptionResource {
		this.prc = prc;
		this.listeners = listeners;
		String[] list = sldResource.lines(prc, "WORD", 0);
		words = new char[list.length][];
		alternatives = new char[list.length][];
		for (int i = 0; i < list.length; i++) {
			String[] parts = list[i].split("\t", 2);
			words[i] = (parts[0] + '\0').toCharArray();
			alternatives[i] = ((parts.length > 1 ? parts[1] : "") + '\0').toCharArray();
		}
		header = sldHeader.read(prc, words.length);
		for (String line : sldResource.lines(prc, "STYL", 0)) {
			String[] f = line.trim().split("\\s+");
			sldStyle style = new sldStyle();
			style.id = Integer.parseInt(f[0]);
			style.name = f[1];
			style.color = Integer.parseInt(f[2], 16);
			style.fontStyle = (f[3].contains("b") ? 1 : 0) | (f[3].contains("i") ? 2 : 0);
			style.size = Integer.parseInt(f[4]);
			style.scriptPosition = Integer.parseInt(f[5]);
			style.underline = f[6].equals("1");
			style.side = f[7].equals("src") ? 1 : f[7].equals("dst") ? 2 : 0;
			style.block = f[8].equals("phon") ? sldTranslatorListener.BLOCK_PHONETIC : sldTranslatorListener.BLOCK_TEXT;
			styles.put(style.name, style);
			if (style.id == 0)
				plain = style;
		}
		infos = names("info");
		media = names("media");
	}

	private String[] names(String key) {
		String value = header.head.get(key);
		return value == null || value.isEmpty() ? new String[0] : value.split("\\|");
	}

	public void setPair(sldDictionary pair) {
		this.pair = pair;
	}

	public IPairDictionary getPair() {
		return pair;
	}

	public IDictionaryInfo getInfo() {
		return header;
	}

	public sldStringManager getStringManager() {
		return strings;
	}

	public int strWCMP(char[] a, char[] b) {
		return strings.strWCMP(a, b);
	}

	public int getWordByText(char[] text) {
		int low = 0, high = words.length;
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (strings.strWCMP(words[mid], text) < 0)
				low = mid + 1;
			else
				high = mid;
		}
		return low;
	}

	private void check(int index) throws sldExceptionInternal {
		if (index < 0 || index >= words.length)
			throw new sldExceptionInternal("no word " + index);
	}

	public char[] getWordCharsByIndex(int index, int type) throws sldExceptionInternal {
		check(index);
		return (type == 1 ? alternatives[index] : words[index]).clone();
	}

	/** This base has one word list, filter state 0. */
	public int getFilterState() {
		return filterState;
	}

	public void setFilterState(int state) {
		if (state == 0)
			filterState = state;
	}

	public boolean doFilter(char[] word) {
		return false;
	}

	public void saveFilterState() {
		savedFilterState = filterState;
	}

	public void restoreFilterState() {
		filterState = savedFilterState;
	}

	public boolean hasSearchIndex() {
		return false;
	}

	/** The length of the longest start of s that begins a word of that direction. */
	public int testStringForLanguage(char[] s, int langIndex) {
		sldDictionary d = langIndex == 0 ? this : pair;
		int best = 0;
		if (d != null) {
			int p = d.getWordByText(s);
			for (int i = Math.max(0, p - 1); i <= p && i < d.words.length; i++) {
				int n = 0;
				while (sldStringManager.at(s, n) != 0
						&& sldStringManager.fold(s[n]) == sldStringManager.fold(d.words[i][n]))
					n++;
				best = Math.max(best, n);
			}
		}
		return best;
	}

	public String getInfoName(int i) throws sldExceptionResource {
		if (i < 0 || i >= infos.length)
			throw new sldExceptionResource(516);
		return infos[i];
	}

	public int getNumberOfInfo() {
		return infos.length;
	}

	public byte[] getMultimedia(String name) throws sldExceptionResource {
		for (int i = 0; i < media.length; i++) {
			if (media[i].equals(name))
				return sldResource.read(prc, "MEDI", i);
		}
		return null;
	}

	/**
	 * Kind 1 reports the blocks up to the first translation, without meta blocks. A block's
	 * language id is the packed language code of its style's language (0 for none).
	 */
	public void translate(int wordIndex, int kind) throws sldExceptionInternal, sldExceptionResource {
		check(wordIndex);
		sldTranslatorListener listener = listeners != null && kind < listeners.length ? listeners[kind] : null;
		if (listener == null)
			return;
		String article = new String(sldResource.read(prc, "ARTC", wordIndex), StandardCharsets.UTF_8);
		List<sldStyle> blockStyles = new ArrayList<>();
		List<String> texts = new ArrayList<>();
		sldStyle style = plain;
		Matcher token = TOKEN.matcher(article);
		while (token.find()) {
			if (token.group(1) != null) {
				style = styles.get(token.group(1));
			} else {
				blockStyles.add(token.group().startsWith("<") ? null : style);
				texts.add(token.group());
			}
		}
		blockStyles.add(null);
		listener.onTranslationStart(wordIndex, kind);
		for (int i = 0; i < texts.size(); i++) {
			sldStyle s = blockStyles.get(i);
			String text = texts.get(i);
			if (s == null) {
				if (kind == 0)
					listener.onBlock(sldTranslatorListener.BLOCK_META, plain, 0, text);
				continue;
			}
			boolean betweenTags = (i == 0 || blockStyles.get(i - 1) == null) && blockStyles.get(i + 1) == null;
			if (!betweenTags || !text.trim().isEmpty()) {
				int language = s.side == 1 ? header.getLanguageCode() : s.side == 2 ? header.getPairLanguageCode() : 0;
				listener.onBlock(s.block, s, language, text);
				if (kind == 1 && s.side == 2)
					break;
			}
		}
		listener.onTranslationEnd();
	}
}
