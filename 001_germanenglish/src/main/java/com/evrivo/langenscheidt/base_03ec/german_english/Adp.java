/*
 * Adapts the Dictionary that a subclass chooses to a ListView: getCount and getItem read the word
 * count and the word at each position, and getView binds each row. Rows are inflated once and then
 * recycled through a ViewHolderList kept in the view's tag, so each bind resets the text, size,
 * sound index, progress and button. Sound clicks go to the player from setSoundPlayer, together
 * with the holder and getDictionaryPosition().
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Word list over the Dictionary that getDictionary gives. Rows of words with a sound get a sound
 * button once a sound player is set.
 */
public abstract class Adp extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private IPlaySound soundPlayer;

	public Adp(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	abstract Dictionary getDictionary();

	/**
	 * Position in the bundle of the listed dictionary that sound buttons pass on; -1 is the
	 * default dictionary.
	 */
	int getDictionaryPosition()
	{
		return -1;
	}

	final void setSoundPlayer(IPlaySound soundPlayer)
	{
		this.soundPlayer = soundPlayer;
	}

	public int getCount()
	{
		Dictionary dictionary = getDictionary();

		// With no dictionary yet, the list is empty rather than failing.
		return dictionary == null ? 0 : dictionary.getWordCount();
	}

	public Object getItem(int position)
	{
		return getDictionary().lookup(null, position, false);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolderList holder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_item, parent, false);

			holder = new ViewHolderList();
			holder.word = (TextView) convertView.findViewById(R.id.list_word);
			holder.word.setTypeface(Utils.getTypeface(context));
			holder.soundButton = convertView.findViewById(R.id.list_sound);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.list_progress);

			// The listener keeps the holder, not the position; getView rewrites resourceIndex on
			// each reuse, so a click plays the sound of the row now shown.
			final ViewHolderList clicked = holder;
			holder.soundButton.setOnClickListener(v -> soundPlayer.playSound(clicked, getDictionaryPosition()));

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolderList) convertView.getTag();
		}

		WordItem item = (WordItem) getItem(position);

		holder.word.setText(item == null ? "" : item.getText());
		holder.word.setTextSize(ClientState.getTextSize());
		holder.resourceIndex = item == null ? -1 : item.getSoundIndex();
		// A recycled row may still show the progress of an earlier sound, so it is hidden on every
		// bind.
		holder.progress.setVisibility(View.GONE);
		holder.soundButton.setVisibility(soundPlayer != null && holder.resourceIndex != -1 ? View.VISIBLE : View.GONE);

		return convertView;
	}
}
