package com.evrivo.langenscheidt.base_03ec.german_english;

import android.graphics.Bitmap;

import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * Character classes for splitting article text into words, and image encoding.
 */
public final class TranslationUtils
{
	private static final String SEPARATORS = ",.;:!?()[]{}<>\"'/\\|-\u2013\u2014\u2026=+*&%#@~^\u00AB\u00BB\u201E\u201C\u201D\u2018\u2019";
	private static final String PHONETIC_SEPARATORS = ",;()[]/";

	private TranslationUtils()
	{
	}

	/**
	 * Blanks and punctuation, which end a clickable word.
	 */
	public static boolean isSeparator(char c)
	{
		return Character.isWhitespace(c) || Character.isSpaceChar(c) || SEPARATORS.indexOf(c) != -1;
	}

	/**
	 * Within a transcription only blanks, brackets and list punctuation separate; stress marks and
	 * length marks belong to the word.
	 */
	public static boolean isPhoneticSeparator(char c)
	{
		return Character.isWhitespace(c) || Character.isSpaceChar(c) || PHONETIC_SEPARATORS.indexOf(c) != -1;
	}

	public static boolean isCombining(char c)
	{
		int type = Character.getType(c);

		return type == Character.NON_SPACING_MARK || type == Character.ENCLOSING_MARK
				|| type == Character.COMBINING_SPACING_MARK;
	}

	/**
	 * The bitmap as PNG in Base64, without line breaks.
	 */
	public static String toBase64(Bitmap bitmap)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

		return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
	}

	/**
	 * A table of an article: its first and last metadata block, the right edges of its cells (in
	 * percent of the width, from all rows, sorted) and the rows still covered by a rowspan at each edge.
	 * columnIndex is the first edge not yet used by the current row.
	 */
	public static class Table
	{
		final TranslationStyledBlock startBlock;
		TranslationStyledBlock endBlock;
		public int columnIndex;
		final List<Integer> columns = new ArrayList<Integer>();
		private final HashMap<Integer, Integer> rowspans = new HashMap<Integer, Integer>();

		public Table(TranslationStyledBlock block)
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

	/**
	 * The tables of an article by id; the last registered one is the current table.
	 */
	public static class TableProvider
	{
		private final List<Table> tables = new ArrayList<Table>();
		private Table current;
		public boolean skipCloseTag;

		public int register(Table table)
		{
			tables.add(table);
			current = table;

			return tables.size() - 1;
		}

		public Table getTable()
		{
			return current;
		}

		Table getTable(int id)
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
			Table table = current;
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
}
