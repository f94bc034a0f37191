package com.evrivo.langenscheidt.base_03ec.german_english;

import java.io.Serializable;

/**
 * What morphology found for a word: the word itself, whether it is a base form, and its base forms.
 * baseIndex is the word's own index, formIndex the index of the first base form the dictionary has.
 */
public class MorphoState implements Serializable
{
	/**
	 * A base form of the analysed word; translate is set when the dictionary has it.
	 */
	public static class Form implements Serializable
	{
		public String word;
		public boolean translate;

		public Form(String word, boolean translate)
		{
			this.word = word;
			this.translate = translate;
		}
	}

	public String word;
	public boolean isBase;
	public int baseIndex = -1;
	public int formIndex = -1;
	public int soundIndex = -1;
	public Form[] forms = new Form[0];

	public MorphoState()
	{
	}

	public MorphoState(MorphoState state)
	{
		word = state.word;
		isBase = state.isBase;
		baseIndex = state.baseIndex;
		formIndex = state.formIndex;
		soundIndex = state.soundIndex;
		forms = state.forms.clone();
	}
}
