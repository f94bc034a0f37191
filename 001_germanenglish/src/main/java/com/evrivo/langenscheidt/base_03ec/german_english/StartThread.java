package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;

import com.evrivo.engine.sldDictionary;
import com.evrivo.engine.sldException;
import com.evrivo.engine.sldMorphology;
import com.evrivo.engine.sldSound;
import com.evrivo.engine.sldTranslatorListener;

/**
 * Opens the installed base files and makes the dictionaries of both directions from them: the
 * main base (group E), its sound (F) and its morphology (G), each from the folder of its storage
 * mode.
 */
public class StartThread
{
	private final Context context;
	private final sldTranslatorListener[] listeners;
	private Bundle bundle;

	public StartThread(Context context, sldTranslatorListener[] listeners)
	{
		this.context = context;
		this.listeners = listeners;
	}

	/**
	 * The folder of a storage mode: 1 the app's internal storage, 2 the card folder.
	 */
	public static String getFolder(Context context, int mode)
	{
		return mode == 1 ? context.getFilesDir().getPath() : "/sdcard/" + context.getString(R.string.directory2);
	}

	private FastSldFile open(int mode, int nameId) throws sldException
	{
		FastSldFile file = new FastSldFile();
		file.open(getFolder(context, mode), context.getString(nameId));

		return file;
	}

	/**
	 * Leaves the bundle null when the main base can't be opened. A missing extra only leaves its
	 * part out.
	 */
	public final void load()
	{
		bundle = null;

		try
		{
			int mode = ClientState.getMainStorage();
			sldDictionary first = new sldDictionary(open(mode, R.string.filename1), listeners);
			sldDictionary second = new sldDictionary(open(mode, R.string.filename2), listeners);
			first.setPair(second);
			second.setPair(first);

			Sound.SoundBase[] sound = { null, null };
			Morphology.MorphoBase[] morphology = { null, null };

			if (ClientState.isFirstExtraInstalled())
			{
				try
				{
					mode = ClientState.getFirstExtraStorage();
					sound[0] = new Sound.SoundBase(new sldSound(open(mode, R.string.filename21)));
					sound[1] = new Sound.SoundBase(new sldSound(open(mode, R.string.filename22)));
					sound[0].setPair(sound[1]);
					sound[1].setPair(sound[0]);
				}
				catch (sldException e)
				{
					e.printStackTrace();
					sound[0] = sound[1] = null;
				}
			}

			if (ClientState.isSecondExtraInstalled())
			{
				try
				{
					mode = ClientState.getSecondExtraStorage();
					morphology[0] = new Morphology.MorphoBase(new sldMorphology(open(mode, R.string.filename31)));
					morphology[1] = new Morphology.MorphoBase(new sldMorphology(open(mode, R.string.filename32)));
					morphology[0].setPair(morphology[1]);
					morphology[1].setPair(morphology[0]);
				}
				catch (sldException e)
				{
					e.printStackTrace();
					morphology[0] = morphology[1] = null;
				}
			}

			Bundle loaded = new Bundle();
			loaded.add(new Dictionary(first, sound[0], morphology[0]));
			loaded.add(new Dictionary(second, sound[1], morphology[1]));
			bundle = loaded;
		}
		catch (sldException e)
		{
			e.printStackTrace();
		}
	}

	public final Bundle getBundle()
	{
		return bundle;
	}
}
