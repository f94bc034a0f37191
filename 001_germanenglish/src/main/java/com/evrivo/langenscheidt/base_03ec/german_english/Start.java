/*
 * Launcher activity that loads the settings into ClientState on every creation, then chains
 * screens through onActivityResult. A missing main base sends the user to LoadBase first; only
 * RESULT_INSTALLED goes on, and any other result closes the activity. On the first start
 * IncomingMessageDialog follows, and its result clears the firstStart flag and may set the
 * keyboard preference. openSearch then starts FuzzySearch and finishes this activity. The static
 * helpers build the settings and the link, word and sound URIs.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

/**
 * The launcher screen: loads the settings, has the main base installed when it is missing, shows
 * the intro dialog on the very first start and then opens the search screen.
 */
public class Start extends Activity
{
	static final int REQUEST_LOAD_BASE = 1;
	static final int REQUEST_INTRO = 2;

	/**
	 * LoadBase's result when the base is installed.
	 */
	static final int RESULT_INSTALLED = 3;

	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		settings = loadSettings(this);
		ClientState.setSettings(settings);
		ClientState.setScreenWidth(getResources().getDisplayMetrics().widthPixels);
		PhoneticRenderer.init(this);

		// A restored instance skips the launches, since the screen it started before is still open
		// and its result comes to onActivityResult.
		if (savedInstanceState != null)
			return;

		if (!ClientState.isMainInstalled())
			startActivityForResult(new Intent(this, LoadBase.class), REQUEST_LOAD_BASE);
		else
			showIntroOrSearch();
	}

	private void showIntroOrSearch()
	{
		if (settings.getBoolean("firstStart", true))
			startActivityForResult(new Intent(this, IncomingMessageDialog.class), REQUEST_INTRO);
		else
			openSearch();
	}

	private void openSearch()
	{
		Launcher launcher = ((EvriVoApplication) getApplication()).getLauncher(this);

		if (launcher == null)
		{
			Utils.showToast(this, getString(R.string.err_open_base));
		}
		else
		{
			Dictionary dictionary = launcher.getDictionary();
			String code = getResources().getConfiguration().locale.getLanguage();
			// The title uses the info text of the interface language: index 1 for German,
			// otherwise 0 for English.
			ClientState.formatTitle(this, dictionary.getInfoText(Utils.indexOfLanguage(this, code)), null, dictionary.getInfo(), code);

			startActivity(new Intent(this, FuzzySearch.class));
		}

		// finish runs on both branches, so a missing launcher also closes the start screen after
		// the toast.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_LOAD_BASE)
		{
			if (resultCode == RESULT_INSTALLED)
				showIntroOrSearch();
			else
				finish();
		}
		else if (requestCode == REQUEST_INTRO)
		{
			// Cleared whatever the dialog returned, so the intro appears only once.
			settings.edit().putBoolean("firstStart", false).commit();

			if (data != null && data.hasExtra("showMessageVirtualKeyboard"))
				ClientState.setShowKeyboard(data.getBooleanExtra("showMessageVirtualKeyboard", true));

			openSearch();
		}
	}

	/**
	 * The app's settings. An extra counts as available when the base names its files.
	 */
	public static SharedPreferences loadSettings(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

		// Recomputed on every call from the file name resources, so the flags follow the base's
		// files rather than an earlier stored value.
		preferences.edit()
				.putBoolean("firstExtraAvailable", hasFiles(context, R.string.filename21, R.string.filename22))
				.putBoolean("secondExtraAvailable", hasFiles(context, R.string.filename31, R.string.filename32))
				.commit();

		return preferences;
	}

	private static boolean hasFiles(Context context, int first, int second)
	{
		return context.getString(first).length() > 0 || context.getString(second).length() > 0;
	}

	/**
	 * A link of an article: action is "link" or "info", link the id of the dictionary it points to.
	 */
	public static Uri buildUri(String action, int direction, String label, String link)
	{
		return new Uri.Builder().scheme(action).authority(link).appendPath(String.valueOf(direction)).appendQueryParameter("label", label).build();
	}

	/**
	 * The entry's URI in DictionaryProvider: content://authority/dict/dictId?id=index.
	 */
	public static Uri buildWordUri(WordItem item)
	{
		return new Uri.Builder().scheme("content").authority(DictionaryProvider.authority).appendPath("dict")
				.appendPath(String.valueOf(item.getDictId())).appendQueryParameter("id", String.valueOf(item.getIndex())).build();
	}

	public static Uri buildSoundUri(int dictId, int soundId, String word)
	{
		return new Uri.Builder().scheme("content").authority(DictionaryProvider.authority).appendPath("sound")
				.appendPath(String.valueOf(dictId)).appendQueryParameter("id", String.valueOf(soundId))
				.appendQueryParameter("word", word).build();
	}
}
