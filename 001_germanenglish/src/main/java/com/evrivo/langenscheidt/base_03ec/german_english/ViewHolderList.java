package com.evrivo.langenscheidt.base_03ec.german_english;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one word-list row. resourceIndex is the sound of the row's word (-1 for none).
 */
public class ViewHolderList
{
	TextView word;
	View soundButton;
	ProgressBar progress;
	int resourceIndex = -1;

	/**
	 * The sound button gives way to a spinner while the sound loads.
	 */
	public final void showLoading()
	{
		soundButton.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	public final void hideLoading()
	{
		progress.setVisibility(View.GONE);
		soundButton.setVisibility(View.VISIBLE);
	}
}
