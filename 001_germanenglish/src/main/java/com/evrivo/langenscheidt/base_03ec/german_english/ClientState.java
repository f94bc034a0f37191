/*
 * Holds process-wide static state: typed accessors over a SharedPreferences store, plus the screen
 * width, the last screen title and the current word, which live only in memory. Until setSettings
 * is called, every getter returns its default and every setter does nothing, so early reads do no
 * harm but early writes are lost. Writes use commit, which stores the value before returning.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.evrivo.engine.IDictionaryInfo;

/**
 * Process-wide state: the settings (kept in the preferences that Start.loadSettings opens), the
 * screen width, the title and the current word.
 */
public final class ClientState
{
	/**
	 * Null until setSettings is called; isInitialized reports exactly this.
	 */
	private static SharedPreferences settings;
	private static int screenWidth;
	/**
	 * Starts as "" and formatTitle replaces a null or empty info text, so getTitle never returns
	 * null.
	 */
	private static CharSequence title = "";
	private static WordItem currentWord;

	private ClientState()
	{
	}

	public static void setSettings(SharedPreferences preferences)
	{
		settings = preferences;
	}

	public static boolean isInitialized()
	{
		return settings != null;
	}

	private static boolean getFlag(String key, boolean defaultValue)
	{
		return settings != null ? settings.getBoolean(key, defaultValue) : defaultValue;
	}

	private static int getNumber(String key, int defaultValue)
	{
		return settings != null ? settings.getInt(key, defaultValue) : defaultValue;
	}

	private static void setFlag(String key, boolean value)
	{
		if (settings != null)
			settings.edit().putBoolean(key, value).commit();
	}

	private static void setNumber(String key, int value)
	{
		if (settings != null)
			settings.edit().putInt(key, value).commit();
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}

	public static void setScreenWidth(int width)
	{
		screenWidth = width;
	}

	/**
	 * Text scale in percent.
	 */
	public static int getFontScale()
	{
		return getNumber("fontScale", 100);
	}

	public static float getTextSize()
	{
		// Scales a base size of 18 by the percent: a stored 125 gives 18 * 125 / 100 = 22.5, and
		// the float 18f keeps the fraction.
		return 18f * getFontScale() / 100;
	}

	public static CharSequence getTitle()
	{
		return title;
	}

	/**
	 * The title of a screen: the dictionary's info text, or its direction's label when it has none.
	 * The result is also kept as the current title.
	 */
	public static CharSequence formatTitle(Context context, String infoText, TextView titleView, IDictionaryInfo info, String code)
	{
		CharSequence text = infoText;

		// A null or an empty info text both fall back to the app name, then ": ", then the label
		// of the direction built from the info's two language codes.
		if (text == null || text.length() == 0)
		{
			Direction direction = new Direction(info.getLanguageCode(), info.getPairLanguageCode());
			text = context.getString(R.string.app_name) + ": " + direction.getLabel();
		}

		// The text is stored even when it came from the fallback, so later getTitle calls return
		// the same text.
		title = text;

		return text;
	}

	public static WordItem getCurrentWord()
	{
		return currentWord;
	}

	public static void setCurrentWord(WordItem item)
	{
		currentWord = item;
	}

	/**
	 * Same effect as setCurrentWord.
	 */
	public static void setCurrentItem(WordItem item)
	{
		setCurrentWord(item);
	}

	public static boolean isMainInstalled()
	{
		return getFlag("mainInstalled", false);
	}

	public static void setMainInstalled(boolean installed)
	{
		setFlag("mainInstalled", installed);
	}

	public static int getMainStorage()
	{
		// Each storage mode defaults to 2 when nothing is stored, and the two extras use the same
		// default.
		return getNumber("mainStorage", 2);
	}

	public static void setMainStorage(int mode)
	{
		setNumber("mainStorage", mode);
	}

	public static boolean isFirstExtraAvailable()
	{
		return getFlag("firstExtraAvailable", false);
	}

	public static boolean isFirstExtraInstalled()
	{
		return getFlag("firstExtraInstalled", false);
	}

	public static void setFirstExtraInstalled(boolean installed)
	{
		setFlag("firstExtraInstalled", installed);
	}

	public static int getFirstExtraStorage()
	{
		return getNumber("firstExtraStorage", 2);
	}

	public static void setFirstExtraStorage(int mode)
	{
		setNumber("firstExtraStorage", mode);
	}

	public static boolean isSecondExtraAvailable()
	{
		return getFlag("secondExtraAvailable", false);
	}

	public static boolean isSecondExtraInstalled()
	{
		return getFlag("secondExtraInstalled", false);
	}

	public static void setSecondExtraInstalled(boolean installed)
	{
		setFlag("secondExtraInstalled", installed);
	}

	public static int getSecondExtraStorage()
	{
		return getNumber("secondExtraStorage", 2);
	}

	public static void setSecondExtraStorage(int mode)
	{
		setNumber("secondExtraStorage", mode);
	}

	/**
	 * The intro dialog's choice whether the soft keyboard opens by itself.
	 */
	public static boolean isShowKeyboard()
	{
		// Defaults to true, so the keyboard opens until the choice is stored as false.
		return getFlag("showKeyboard", true);
	}

	public static void setShowKeyboard(boolean show)
	{
		setFlag("showKeyboard", show);
	}
}
