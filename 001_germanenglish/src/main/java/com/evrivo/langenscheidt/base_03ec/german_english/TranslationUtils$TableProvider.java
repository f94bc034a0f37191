package com.evrivo.langenscheidt.base_03ec.german_english;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables of an article by id; the last registered one is the current table.
 */
public class TranslationUtils$TableProvider
{
	private final List<TranslationUtils$Table> tables = new ArrayList<TranslationUtils$Table>();
	private TranslationUtils$Table current;
	public boolean skipCloseTag;

	public int register(TranslationUtils$Table table)
	{
		tables.add(table);
		current = table;

		return tables.size() - 1;
	}

	public TranslationUtils$Table getTable()
	{
		return current;
	}

	TranslationUtils$Table getTable(int id)
	{
		return id >= 0 && id < tables.size() ? tables.get(id) : null;
	}

	/**
	 * How many of the table's columns a cell ending at width covers, counted from the first edge
	 * that the row has not used yet. Example: edges 30, 70, 100 and cells of 30% and 70% give 1
	 * and 2.
	 */
	public int getCollapsedColspan(int width)
	{
		TranslationUtils$Table table = current;
		int colspan = 0;

		while (table.columnIndex < table.columns.size() && table.columns.get(table.columnIndex) <= width)
		{
			table.columnIndex++;
			colspan++;
		}

		return colspan;
	}

	public void clear()
	{
		tables.clear();
		current = null;
		skipCloseTag = false;
	}
}
