package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;

import com.evrivo.engine.sldStyle;
import com.evrivo.engine.sldTranslatorListener;

/**
 * The provider's listener of the articles that the engine reads; the provider needs none of their
 * blocks.
 */
public class ProviderTranslatorListener implements sldTranslatorListener
{
	public ProviderTranslatorListener(DictionaryProvider provider, Context context)
	{
	}

	@Override
	public void onTranslationStart(int wordIndex, int kind)
	{
	}

	@Override
	public void onBlock(int type, sldStyle style, int languageId, String text)
	{
	}

	@Override
	public void onTranslationEnd()
	{
	}
}
