package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrivo.engine.IDictionary2;
import com.evrivo.engine.sldException;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.BlockContainer;

import java.io.IOException;

/**
 * Holds what the screens share once the base is open: the dictionaries, the current one and the
 * history, which is kept in the app's preferences.
 */
public class Launcher
{
	private final Bundle bundle;
	private final ContextTranslatorListener translatorListener;
	private final SharedPreferences preferences;
	private Dictionary dictionary;
	private History history;

	public Launcher(Context context, Bundle bundle, ContextTranslatorListener translatorListener)
	{
		this.bundle = bundle;
		this.translatorListener = translatorListener;
		this.preferences = context.getSharedPreferences("history", Context.MODE_PRIVATE);
		this.dictionary = bundle.getDefault();
	}

	public final Dictionary getDictionary()
	{
		return dictionary;
	}

	public final Bundle getBundle()
	{
		return bundle;
	}

	public final ContextTranslatorListener getTranslatorListener()
	{
		return translatorListener;
	}

	/**
	 * The history, loaded from the preferences on first use. A history that can't be read starts
	 * empty.
	 */
	public final synchronized History getHistory()
	{
		if (history == null)
		{
			history = new History();

			try
			{
				history.load(preferences);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return history;
	}

	public final void saveHistory()
	{
		try
		{
			getHistory().save(preferences);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The dictionary that an item was found in, set to the item's filter state; the current one
	 * when that dictionary is not loaded.
	 */
	public final Dictionary getDictionaryFor(WordItem item)
	{
		Dictionary result = bundle.getDictionary(item.getDictId());

		if (result == null)
			return dictionary;

		result.applyItemState(item);

		return result;
	}

	/**
	 * Has the engine read the article of word index: kind 0 the full article, 1 the short
	 * translation. Returns the blocks that the translator listener collected; callers hold the
	 * listener's lock until they have read them.
	 */
	public final BlockContainer translate(Dictionary dictionary, int index, int kind) throws sldException
	{
		((IDictionary2) dictionary.dictionary).translate(index, kind);

		return translatorListener.getContainer();
	}
}
