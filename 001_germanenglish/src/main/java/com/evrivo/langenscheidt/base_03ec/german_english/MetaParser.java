/*
 * parse trims the text and strips the angle brackets and any self-closing slash. It then scans
 * left to right: the name runs to the first whitespace, and each key runs to "=" or whitespace.
 * The handler must be set before parse is called.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import java.util.HashMap;

/**
 * Reads one tag, "<TAG name=\"value\" ...>" or "</TAG>", and reports it to the handler. Values may
 * be in double or single quotes or bare.
 */
public class MetaParser
{
	private IMetaHandler handler;

	public void setHandler(IMetaHandler handler)
	{
		this.handler = handler;
	}

	public void parse(String tag)
	{
		String s = tag.trim();

		if (s.startsWith("<"))
			s = s.substring(1);
		if (s.endsWith(">"))
			s = s.substring(0, s.length() - 1);
		if (s.endsWith("/"))
			s = s.substring(0, s.length() - 1);

		if (s.startsWith("/"))
		{
			handler.closeTag(s.substring(1).trim());

			return;
		}

		int i = 0;
		int n = s.length();

		while (i < n && !Character.isWhitespace(s.charAt(i)))
			i++;

		String name = s.substring(0, i);
		HashMap params = new HashMap();

		while (i < n)
		{
			while (i < n && Character.isWhitespace(s.charAt(i)))
				i++;

			int start = i;

			while (i < n && s.charAt(i) != '=' && !Character.isWhitespace(s.charAt(i)))
				i++;

			String key = s.substring(start, i);
			String value = "";

			if (i < n && s.charAt(i) == '=')
			{
				i++;

				char quote = i < n ? s.charAt(i) : ' ';

				if (quote == '"' || quote == '\'')
				{
					// An unclosed quote takes the rest of the tag as the value.
					int end = s.indexOf(quote, i + 1);

					if (end == -1)
						end = n;

					value = s.substring(i + 1, end);
					i = Math.min(end + 1, n);
				}
				else
				{
					start = i;

					while (i < n && !Character.isWhitespace(s.charAt(i)))
						i++;

					value = s.substring(start, i);
				}
			}

			// Keys are lowercased, but the tag name keeps its case. A key without "=" maps to "",
			// and a repeated key keeps its last value. An empty key, from text that starts with
			// "=", is dropped. For example, <A HREF='x' b> gives A with {href=x, b=}.
			if (key.length() > 0)
				params.put(key.toLowerCase(), value);
		}

		handler.openTag(name, params);
	}
}
