package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.engine.IRegexCallback;

/**
 * Gives the engine's wildcard filter the text of each word, as the dictionary normalizes it.
 */
public class RegexFilterCallback implements IRegexCallback
{
	private final Dictionary dictionary;

	public RegexFilterCallback(Dictionary dictionary)
	{
		this.dictionary = dictionary;
	}

	@Override
	public String wordText(int index)
	{
		try
		{
			return dictionary.normalize(dictionary.getText(index));
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
