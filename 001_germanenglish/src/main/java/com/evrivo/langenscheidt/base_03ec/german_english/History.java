/*
 * Keeps recently viewed words in a synchronized list, newest first, capped at 20 by default. The
 * list can be serialized to SharedPreferences and read back, and one listener is told of additions
 * and clears.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class History implements Serializable
{
	/**
	 * The listener interface for receiving change events.
	 * 
	 */
	public interface ChangeListener
	{
		void onChanged();
	}

	/**
	 * The listener is transient so that it is never serialized with the history.
	 */
	private transient ChangeListener changeListener;
	/**
	 * Index 0 holds the newest entry; add inserts there and trims from the end.
	 */
	private List items = Collections.synchronizedList(new ArrayList());
	private int maxSize;

	public History()
	{
		maxSize = 20;
	}

	// leaves the history without a size limit
	public History(byte marker)
	{
	}

	private void notifyChanged()
	{
		if (changeListener != null)
		{
			// The listener is copied to a local so the call uses one reference even if
			// setChangeListener runs meanwhile.
			ChangeListener listener = changeListener;
			listener.onChanged();
		}
	}

	public final int size()
	{
		synchronized (items)
		{
			return items.size();
		}
	}

	/**
	 * Removes up to cnt entries from the end, where the oldest are. A cnt larger than the size
	 * empties the list.
	 */
	public final void removeOldest(int cnt)
	{
		// For example, with 5 entries and a cnt of 8, only 5 removals happen.
		int size = Math.min(cnt, items.size());

		for (int i = 0; i < size; i++)
			items.remove(items.size() - 1);
	}

	public final void save(SharedPreferences sp) throws IOException
	{
		synchronized (items)
		{
			SharedPreferences.Editor editor = sp.edit();
			// The whole list is stored as one Base64 string under the "History" key.
			editor.putString("History", Base64.encodeObject((Serializable) items));
			editor.commit();
		}
	}

	public final void setChangeListener(ChangeListener changeListener)
	{
		this.changeListener = changeListener;
	}

	public final void add(WordItem item)
	{
		synchronized (items)
		{
			// An equal entry is removed first, so re-adding a word moves it to the front instead
			// of duplicating it.
			items.remove(item);

			item = new WordItem(item);

			item.prepareForHistory();

			items.add(0, item);

			// With a maxSize of 20 and 21 entries, subList(20, 21) is cleared, which drops the
			// oldest entry. A maxSize of 0 never trims.
			if (maxSize > 0 && items.size() > maxSize)
				items.subList(maxSize, items.size()).clear();

			notifyChanged();
		}
	}

	public final WordItem get(int position)
	{
		synchronized (items)
		{
			return (WordItem) items.get(position);
		}
	}

	public final void clear()
	{
		synchronized (items)
		{
			items.clear();
		}

		notifyChanged();
	}

	public final void load(SharedPreferences sp) throws IOException
	{
		synchronized (items)
		{
			// A list that is already filled is never merged with saved data.
			if (items.size() > 0)
				return;

			String save = sp.getString("History", null);

			if (save != null)
			{
				try
				{
					List savedList = (List) Base64.decodeObject(save);

					if (savedList != null)
						items.addAll(savedList);
				}
				catch (ClassNotFoundException cnfe)
				{
					// A missing class is reported to callers as an IOException.
					throw new IOException(cnfe.getMessage());
				}
			}
		}
	}

	public final WordItem findLastValid()
	{
		synchronized (items)
		{
			// The scan starts from the end, so it returns the oldest entry that is not invalid, or
			// null.
			for (int i = items.size() - 1; i >= 0; i--)
			{
				WordItem item = (WordItem) items.get(i);

				if (!item.isInvalid())
					return item;
			}

			return null;
		}
	}
}
