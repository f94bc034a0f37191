/*
 * Keeps the loaded dictionaries in the order they were added and finds them by position, identity,
 * dictionary id or direction. The first one added is the default. Lookups by id or direction
 * return the first match, or null when nothing matches, as getDefault does for an empty bundle.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded dictionaries, one for each direction; the first one is the default.
 */
public class Bundle
{
	private final List<Dictionary> dictionaries = new ArrayList<>();

	public final void add(Dictionary dictionary)
	{
		dictionaries.add(dictionary);
	}

	public final int size()
	{
		return dictionaries.size();
	}

	public final Dictionary getAt(int position)
	{
		return dictionaries.get(position);
	}

	public final int indexOf(Dictionary dictionary)
	{
		return dictionaries.indexOf(dictionary);
	}

	public final Dictionary getDefault()
	{
		return dictionaries.isEmpty() ? null : dictionaries.get(0);
	}

	public final Dictionary getDictionary(int dictId)
	{
		for (Dictionary dictionary : dictionaries)
			if (dictionary.getDictId() == dictId)
				return dictionary;

		return null;
	}

	public final Dictionary getForDirection(Direction direction)
	{
		for (Dictionary dictionary : dictionaries)
			if (dictionary.getDirection().equals(direction))
				return dictionary;

		return null;
	}
}
