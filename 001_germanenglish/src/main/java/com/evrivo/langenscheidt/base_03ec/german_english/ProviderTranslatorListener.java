package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;

import com.evrivo.engine.sldStyle;
import com.evrivo.engine.sldTranslatorListener;

/**
 * Keeps the plain text of the last article that the engine read for the provider.
 */
public class ProviderTranslatorListener implements sldTranslatorListener
{
	private final DictionaryProvider provider;
	private final StringBuilder current = new StringBuilder();
	private volatile String text;

	public ProviderTranslatorListener(DictionaryProvider provider, Context context)
	{
		this.provider = provider;
	}

	/**
	 * The text and phonetic blocks of the last finished article; null before any.
	 */
	public final String getText()
	{
		return text;
	}

	@Override
	public void onTranslationStart(int wordIndex, int kind)
	{
		current.setLength(0);
	}

	@Override
	public void onBlock(int type, sldStyle style, int languageId, String text)
	{
		if (type == BLOCK_TEXT || type == BLOCK_PHONETIC)
			current.append(text);
	}

	@Override
	public void onTranslationEnd()
	{
		text = current.toString();
	}
}
