package com.evrivo.langenscheidt.base_03ec.german_english;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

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
}
