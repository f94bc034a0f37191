/*
 * Binds History entries to list rows without copying them. Each row shows a word's text as its
 * title and the name of its dictionary's translation direction as its subtitle.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class HistoryAdp extends BaseAdapter
{
	private History history;
	private Context context;

	private Launcher launcher;
	private LayoutInflater inflater;

	public HistoryAdp(Context context, History history, Launcher launcher)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.history = history;
		this.context = context;
		this.launcher = launcher;
	}

	public int getCount()
	{
		// The count is read live from the history, so it follows additions and clears.
		return history.size();
	}

	public Object getItem(int position)
	{
		return history.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		WordItem item = (WordItem) getItem(position);

		// Row views are recycled: a new view is inflated with a holder and gets the custom
		// typeface once, while a reused view brings its holder back from its tag.
		HistoryItemHolder holder = null;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.history_item, null);

			holder = new HistoryItemHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.title.setTypeface(Utils.getTypeface(context));

			convertView.setTag(holder);
		}
		else
		{
			holder = (HistoryItemHolder) convertView.getTag();
		}

		// Each entry may belong to a different dictionary, so the launcher is asked per item.
		Dictionary dictionary = this.launcher.getDictionaryFor(item);

		String text = item.getText();

		// An entry without stored text has its text looked up by index. Any error there is only
		// printed, and the title is left with what the entry held.
		if (TextUtils.isEmpty(text))
		{
			try
			{
				text = dictionary.getText(item.getIndex());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		text = dictionary.normalize(text);

		String translateDirection = dictionary.getDirection().getName();

		holder.title.setText(text);
		holder.subtitle.setText(translateDirection);
		// The text size is set on every bind, so a changed setting shows on rows that are reused.
		holder.title.setTextSize(ClientState.getTextSize());
		holder.subtitle.setTextSize(ClientState.getTextSize());

		return convertView;
	}
}
