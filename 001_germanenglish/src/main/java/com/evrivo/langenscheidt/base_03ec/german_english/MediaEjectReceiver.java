package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Lets the provider's dictionaries go when the card is ejected and has them loaded anew when it
 * is mounted again.
 */
public class MediaEjectReceiver extends BroadcastReceiver
{
	private final DictionaryProvider provider;

	public MediaEjectReceiver(DictionaryProvider provider)
	{
		this.provider = provider;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()))
			provider.releaseDictionaries();
		else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()))
			provider.reload();
	}
}
