package com.evrivo.langenscheidt.base_03ec.german_english;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the provider's work on its worker thread: message RELOAD loads the dictionaries anew.
 */
public class ProviderHandler extends Handler
{
	static final int RELOAD = 1;

	private final DictionaryProvider provider;

	public ProviderHandler(DictionaryProvider provider, Looper looper)
	{
		super(looper);
		this.provider = provider;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == RELOAD)
			provider.initDictionaries();
	}
}
