package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.Application;
import android.content.Context;

import com.evrivo.engine.sldTranslatorListener;

/**
 * Hands out the one Launcher of the process, made when the main base is first needed.
 */
public class EvriVoApplication extends Application
{
	private Launcher launcher;

	/**
	 * Null while the main base is not installed or can't be opened; the next call tries again.
	 */
	public synchronized Launcher getLauncher(Context context)
	{
		if (launcher == null)
		{
			if (!ClientState.isInitialized())
				ClientState.setSettings(Start.loadSettings(this));

			if (!ClientState.isMainInstalled())
				return null;

			ContextTranslatorListener listener = new ContextTranslatorListener(this);
			StartThread startThread = new StartThread(this, new sldTranslatorListener[] { listener, listener });
			startThread.load();

			if (startThread.getBundle() != null)
				launcher = new Launcher(this, startThread.getBundle(), listener);
		}

		return launcher;
	}
}
