package com.evrivo.langenscheidt.base_03ec.german_english;

import java.io.Serializable;

/**
 * One word of a dictionary: its text, its index in the word list and the state it was found in.
 * Two items are equal when they hold the same word of the same dictionary.
 */
public class WordItem implements Serializable
{
	private String word;
	private int index = -1;
	private int position = -1;
	private int dictId;
	private int filterState;
	private int soundIndex = -1;
	private MorphoState morphoState;
	private boolean info;
	private boolean marked;

	public WordItem()
	{
	}

	public WordItem(WordItem item)
	{
		word = item.word;
		index = item.index;
		position = item.position;
		dictId = item.dictId;
		filterState = item.filterState;
		soundIndex = item.soundIndex;
		morphoState = item.morphoState != null ? new MorphoState(item.morphoState) : null;
		info = item.info;
		marked = item.marked;
	}

	public final String getWord()
	{
		return word;
	}

	public final void setWord(String word)
	{
		this.word = word;
	}

	public final String getText()
	{
		return word;
	}

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int index)
	{
		this.index = index;
	}

	public final void setPosition(int position)
	{
		this.position = position;
	}

	public final int getDictId()
	{
		return dictId;
	}

	public final int getDictionaryId()
	{
		return dictId;
	}

	public final void setDictId(int dictId)
	{
		this.dictId = dictId;
	}

	public final int getFilterState()
	{
		return filterState;
	}

	public final void setFilterState(int filterState)
	{
		this.filterState = filterState;
	}

	public final int getSoundIndex()
	{
		return soundIndex;
	}

	public final int getSoundId()
	{
		return soundIndex;
	}

	public final void setSoundIndex(int soundIndex)
	{
		this.soundIndex = soundIndex;
	}

	/**
	 * The sound of the entry that is shown: a word form found through morphology sounds as its base
	 * form.
	 */
	public final int getDefinitionSoundId()
	{
		return morphoState != null && morphoState.soundIndex != -1 ? morphoState.soundIndex : soundIndex;
	}

	public final MorphoState getMorphoState()
	{
		return morphoState;
	}

	public final void setMorphoState(MorphoState morphoState)
	{
		this.morphoState = morphoState;
	}

	public final void markAsInfo()
	{
		info = true;
	}

	public final void setMarked(boolean marked)
	{
		this.marked = marked;
	}

	/**
	 * The list position and the mark belong to the screen that found the word, not to the history.
	 */
	public final void prepareForHistory()
	{
		position = index;
		marked = false;
	}

	public final boolean isInvalid()
	{
		return word == null || word.length() == 0 || (index == -1 && morphoState == null);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof WordItem))
			return false;

		WordItem item = (WordItem) obj;

		return dictId == item.dictId && info == item.info && (word == null ? item.word == null : word.equals(item.word));
	}

	@Override
	public int hashCode()
	{
		return dictId * 31 + (word != null ? word.hashCode() : 0);
	}
}
