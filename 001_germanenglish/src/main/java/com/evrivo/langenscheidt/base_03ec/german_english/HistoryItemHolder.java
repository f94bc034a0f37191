/*
 * Keeps the title and subtitle views of one history row together with the adapter that built the
 * row.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.widget.TextView;

/**
 * Views of one history row.
 */
public class HistoryItemHolder
{
	final HistoryAdp adapter;
	TextView title;
	TextView subtitle;

	public HistoryItemHolder(HistoryAdp adapter)
	{
		this.adapter = adapter;
	}
}
