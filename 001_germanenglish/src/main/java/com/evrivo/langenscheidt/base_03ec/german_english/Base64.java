/*
 * Converts a Serializable object into one Base64 string through Java serialization, and back
 * again. The android.util.Base64 codec is named in full because this class's own name hides it.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a serializable object into a Base64 string and back, so it fits into preferences.
 */
public final class Base64
{
	private Base64()
	{
	}

	public static String encodeObject(Serializable object) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();

		// NO_WRAP leaves out line breaks, so the text is a single line.
		return android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP);
	}

	public static Object decodeObject(String text) throws IOException, ClassNotFoundException
	{
		byte[] bytes;

		try
		{
			bytes = android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
		}
		catch (IllegalArgumentException e)
		{
			// Malformed Base64 turns into an IOException, so callers catch one exception type for
			// bad text and for bad stream data.
			throw new IOException(e.getMessage());
		}

		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));

		try
		{
			return in.readObject();
		}
		finally
		{
			in.close();
		}
	}
}
