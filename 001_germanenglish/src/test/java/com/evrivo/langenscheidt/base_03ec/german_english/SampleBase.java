package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;

import com.evrivo.engine.sample.BasePacker;

import java.io.File;

/**
 * Puts the sample base into the app's internal storage (mode 1), as an installation leaves it.
 */
public final class SampleBase
{
	private SampleBase()
	{
	}

	public static Launcher install(Context context)
	{
		try
		{
			BasePacker.pack(new File("stubs/base"), context.getFilesDir());
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}

		ClientState.setSettings(Start.loadSettings(context));
		ClientState.setMainInstalled(true);
		ClientState.setMainStorage(1);
		ClientState.setFirstExtraInstalled(true);
		ClientState.setFirstExtraStorage(1);
		ClientState.setSecondExtraInstalled(true);
		ClientState.setSecondExtraStorage(1);

		return ((EvriVoApplication) context.getApplicationContext()).getLauncher(context);
	}

	/**
	 * Forgets the settings of an earlier test, whose app is gone.
	 */
	public static void reset()
	{
		ClientState.setSettings(null);
		ClientState.setCurrentWord(null);
	}
}
