/*
 * Lists the shared history, lets the user clear it from the menu, and opens the translation of a
 * tapped entry. The adapter reads the History directly, and a change listener set on it refreshes
 * the list on the UI thread.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrivo.ui.ThemeListActivity;

public class HistoryActivity extends ThemeListActivity implements AdapterView.OnItemClickListener
{
	private Launcher launcher;
	private History history;
	HistoryAdp adapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any result from a screen started here is passed up, and this screen closes.
		setResult(resultCode);

		finish();
	}

	/*
	 * MENU
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, 0, Menu.NONE, R.string.clear_history).setIcon(R.drawable.ic_menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case 0:
		{
			// The history is cleared, then persisted through the launcher; the user is told and
			// the screen closes.
			history.clear();

			launcher.saveHistory();

			Utils.showMessage(this, getString(R.string.History_is_cleaned), R.drawable.ic_success);

			finish();

			break;
		}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.history);

		((TextView) findViewById(android.R.id.title)).setText(R.string.history);

		launcher = ((EvriVoApplication) getApplication()).getLauncher(this);

		// Without a launcher there is no history to show, so the screen closes.
		if (launcher == null)
		{
			finish();

			return;
		}

		history = launcher.getHistory();
		adapter = new HistoryAdp(this, history, launcher);
		// notifyChanged can run on whichever thread calls add or clear, so the refresh is posted
		// to the UI thread.
		history.setChangeListener(() -> runOnUiThread(adapter::notifyDataSetChanged));

		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The history outlives this screen, so it must not keep calling it.
		if (history != null)
			history.setChangeListener(null);
	}

	public void onItemClick(AdapterView l, View v, int position, long id)
	{
		WordItem item = (WordItem) adapter.getItem(position);

		Utils.openTranslation(this, item.getText(), item.getDictionaryId());
	}
}
