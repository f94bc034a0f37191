package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.engine.sldMorphology;

/**
 * Word forms of one language, found through their base forms.
 */
public final class Morphology
{
	private Morphology()
	{
	}

	/**
	 * The morphology of a dictionary's source language, linked to the one of its pair.
	 */
	public static class MorphoBase
	{
		private final sldMorphology core;
		private MorphoBase pair;

		public MorphoBase(sldMorphology core)
		{
			this.core = core;
		}

		public final void setPair(MorphoBase pair)
		{
			this.pair = pair;
		}

		public final MorphoBase getPair()
		{
			return pair;
		}

		public final boolean isAvailable()
		{
			return core != null;
		}

		public final sldMorphology getCore()
		{
			return core;
		}

		/**
		 * Finds the base forms of word and which of them the dictionary has. Returns null when the
		 * word has no base forms.
		 */
		public final MorphoState analyze(String word, Dictionary dictionary)
		{
			String[] baseForms = core.getBaseForms(word);

			if (baseForms.length == 0)
				return null;

			MorphoState state = new MorphoState();
			state.word = word;
			state.baseIndex = dictionary.getIndex(word);
			state.isBase = state.baseIndex != -1;
			state.forms = new MorphoState.Form[baseForms.length];

			for (int i = 0; i < baseForms.length; i++)
			{
				int index = dictionary.getIndex(baseForms[i]);

				state.forms[i] = new MorphoState.Form(baseForms[i], index != -1);

				if (index != -1 && state.formIndex == -1)
					state.formIndex = index;
			}

			return state;
		}
	}
}
