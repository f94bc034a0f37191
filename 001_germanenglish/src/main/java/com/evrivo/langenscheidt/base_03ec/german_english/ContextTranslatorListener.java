/*
 * Receives the engine's translation callbacks and turns each text block it reports into a
 * TranslationStyledBlock. All blocks go into one reused container, so a caller reads the article's
 * blocks after the translation call returns.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;

import com.evrivo.engine.sldStyle;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.BlockContainer;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;

/**
 * Collects the blocks of the article that the engine reads into a container, which each new
 * article empties first.
 */
public class ContextTranslatorListener implements sldTranslatorListener
{
	private final BlockContainer container = new BlockContainer();

	public ContextTranslatorListener(Context context)
	{
	}

	public final BlockContainer getContainer()
	{
		return container;
	}

	@Override
	public void onTranslationStart(int wordIndex, int kind)
	{
		// Clearing at each start keeps the blocks of the previous article out of the new one.
		container.clear();
	}

	@Override
	public void onBlock(int type, sldStyle style, int languageId, String text)
	{
		TranslationStyledBlock block = new TranslationStyledBlock(text.length());
		text.getChars(0, text.length(), block.chars, 0);
		// The engine's type number is used as an index into the enum's values, so it must be below
		// their count.
		block.type = TranslationStyledBlock.StyledBlockType.values()[type];
		block.style = new TranslationStyledBlock.Style(style.color, style.fontStyle, style.size, style.scriptPosition, style.underline);
		block.languageId = languageId;
		container.add(block);
	}

	@Override
	public void onTranslationEnd()
	{
	}
}
