package com.evrivo.langenscheidt.base_03ec.german_english;

/**
 * A language of the dictionaries. Its id is its 4-letter name packed big-endian into an int, as the
 * engine reports language codes; its code is the 2-letter ISO code. Instances are unique, so they
 * compare by identity.
 */
public final class Language
{
	public static final Language English = new Language("en", "Engl", "English", "English", "english");
	public static final Language German = new Language("de", "Germ", "German", "Deutsch", "german");
	public static final Language Chinese = new Language("zh", "Chin", "Chinese", "中文", null);

	private static final Language[] all = { English, German, Chinese };

	private final int id;
	private final String code;
	private final String abbrev;
	private final String name;
	private final String label;
	private final String keyboardLayout;

	private Language(String code, String abbrev, String name, String label, String keyboardLayout)
	{
		this.id = (abbrev.charAt(0) << 24) | (abbrev.charAt(1) << 16) | (abbrev.charAt(2) << 8) | abbrev.charAt(3);
		this.code = code;
		this.abbrev = abbrev;
		this.name = name;
		this.label = label;
		this.keyboardLayout = keyboardLayout;
	}

	public static Language byId(int id)
	{
		for (Language language : all)
			if (language.id == id)
				return language;

		return null;
	}

	public static Language get(int id)
	{
		return byId(id);
	}

	public static Language byCode(String code)
	{
		for (Language language : all)
			if (language.code.equalsIgnoreCase(code))
				return language;

		return null;
	}

	public static Language byName(String name)
	{
		for (Language language : all)
			if (language.abbrev.equalsIgnoreCase(name))
				return language;

		return null;
	}

	/**
	 * The language of a locale code such as "de"; English for any language without dictionaries.
	 */
	public static Language fromCode(String code)
	{
		Language language = byCode(code);

		return language != null ? language : English;
	}

	public int getId()
	{
		return id;
	}

	public String getCode()
	{
		return code;
	}

	public String getAbbrev()
	{
		return abbrev;
	}

	public String getName()
	{
		return name;
	}

	public String getLabel()
	{
		return label;
	}

	public String getKeyboardLayout()
	{
		return keyboardLayout;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
