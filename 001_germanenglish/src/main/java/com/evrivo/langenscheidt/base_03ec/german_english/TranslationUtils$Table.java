package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A table of an article: its first and last metadata block, the right edges of its cells (in
 * percent of the width, from all rows, sorted) and the rows still covered by a rowspan at each edge.
 * columnIndex is the first edge not yet used by the current row.
 */
public class TranslationUtils$Table
{
	final TranslationStyledBlock startBlock;
	TranslationStyledBlock endBlock;
	public int columnIndex;
	final List<Integer> columns = new ArrayList<Integer>();
	private final HashMap<Integer, Integer> rowspans = new HashMap<Integer, Integer>();

	public TranslationUtils$Table(TranslationStyledBlock block)
	{
		startBlock = block;
	}

	public void setEndBlock(TranslationStyledBlock block)
	{
		endBlock = block;
	}

	public void addColumn(int position)
	{
		int i = 0;

		while (i < columns.size() && columns.get(i) < position)
			i++;

		if (i == columns.size() || columns.get(i) != position)
			columns.add(i, position);
	}

	public int getRemainingRowspan(int columnPos)
	{
		Integer rows = rowspans.get(columnPos);

		return rows != null ? rows : 0;
	}

	public void setRemainingRowspan(int columnPos, int rows)
	{
		rowspans.put(columnPos, rows);
	}
}
