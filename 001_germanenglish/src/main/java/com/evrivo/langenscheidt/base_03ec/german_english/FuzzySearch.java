/*
 * Runs a fuzzy or wildcard word search over the launcher's dictionary off the UI thread and lists
 * the matches. A click on either button starts a worker thread that calls search, and search
 * stores its matches in the static lastResult. The worker then posts to handler, which closes the
 * progress dialog and refreshes the list; the list's adapter reads lastResult. Cancelling the
 * dialog interrupts the worker, and search publishes only while it is still the current,
 * uninterrupted thread. Tapping a match opens its translation.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;

public class FuzzySearch extends BaseActivity
{
	/*
	 * MENU
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Only this one item is added, so onOptionsItemSelected opens the help screen for any
		// selection without checking the id.
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.help_for_pair).setShortcut('1', 'h').setIcon(android.R.drawable.ic_menu_help);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		startActivity(new Intent(this, HelpSearch.class));

		return super.onOptionsItemSelected(item);
	}

	/*
	 * FIELDS
	 */

	EditText searchField;
	private TextView titleView;
	private Button prefixButton;
	private Button wildcardButton;
	/**
	 * The field is volatile because the worker reads it to see whether it is still the current
	 * search, while the UI thread may replace it with a newer one.
	 */
	volatile Thread searchThread;
	Adp adapter;

	WindowTranslate.ProgressHandler progressHandler;
	/**
	 * The field is static, so a result outlives this screen and a new instance can list the last
	 * result straight away.
	 */
	static Dictionary lastResult;

	Dictionary dictionary;

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ps_search);

		launcher = ((EvriVoApplication) getApplication()).getLauncher(this);

		// Without a launcher there is no dictionary, so the screen closes before any view is
		// wired.
		if (launcher == null)
		{
			finish();

			return;
		}

		dictionary = launcher.getDictionary();

		titleView = (TextView) findViewById(android.R.id.title);
		titleView.setText(ClientState.getTitle());
		searchField = (EditText) findViewById(R.id.search_field);

		prefixButton = (Button) findViewById(R.id.prefix_btn);
		wildcardButton = (Button) findViewById(R.id.wildcard_btn);

		prefixButton.setOnClickListener(clickListener);
		wildcardButton.setOnClickListener(clickListener);

		// setup keyboard
		KeyboardManager keyboardManager = new KeyboardManager(this);
		int lang1Id = dictionary.getLanguageCode();
		keyboardManager.configureSearchAction(searchField, lang1Id);

		// setup back button
		new WidgetBtnBackSpace(this, R.id.backBtn, searchField).setListener(widget -> {
		});

		// setup result list
		adapter = new Adp(this)
		{
			// The list reads the static lastResult on each refresh rather than keeping its own
			// copy of the matches.
			Dictionary getDictionary()
			{
				return lastResult;
			}
		};
		setListAdapter(adapter);
		getListView().setOnItemClickListener((parent, v, pos, id) -> listItemClick(pos));
		getListView().setOnKeyListener(keyListener);

		// setup wait panel
		progressHandler = new WindowTranslate.ProgressHandler(this);
		progressHandler.dialog.setCancelable(true);
		// Cancelling interrupts the worker; its message to handler still follows once search
		// returns, so the list is refreshed either way.
		progressHandler.dialog.setOnCancelListener(dialogInterface -> stopSearch());

		// show keyboard on startup
		searchField.requestFocus();

		ClientState.setCurrentWord(null);
	}

	void listItemClick(int position)
	{
		WordItem item = (WordItem) adapter.getItem(position);

		Utils.openTranslation(this, item.getText(), item.getDictionaryId());
	}

	private void startSearch(String text, int buttonId)
	{
		// tell the progress handler that a search is running
		progressHandler.sendMessage(progressHandler.obtainMessage(13));
		searchThread = new Thread(() -> {
			search(text, buttonId);
			// The message is sent after search returns, whether it published a result, kept the
			// old one or caught an engine error. That way the dialog is dismissed in each of those
			// cases.
			handler.sendEmptyMessage(0);
		});
		searchThread.start();
	}

	private void search(String text, int buttonId)
	{
		try
		{
			Dictionary result = null;

			switch (buttonId)
			{
			case R.id.prefix_btn:
				result = dictionary.filterFuzzy(text, 30);

				break;

			case R.id.wildcard_btn:
			{
				// The mask is built from the typed text. For example, "good-bye" becomes "good
				// bye" and then "*good bye*". Text such as "ha?s" or "a|b" is passed through
				// unchanged, and empty text stays empty.
				String pattern = text.replace("-", " ");
				// without explicit wildcards the pattern is matched anywhere in the word
				String mask = pattern.length() > 0 && pattern.indexOf('*') == -1 && pattern.indexOf('?') == -1
						&& pattern.indexOf('|') == -1 ? "*" + pattern + "*" : pattern;
				result = dictionary.filterRegex(mask);

				break;
			}
			}

			// A run cancelled or followed by a newer search meanwhile keeps the previous lastResult
			// rather than overwriting it.
			if (searchThread == Thread.currentThread() && !Thread.currentThread().isInterrupted())
				lastResult = result;
		}
		catch (sldExceptionResource e)
		{
			e.printStackTrace();
			// An engine error leaves nothing to list rather than the previous matches.
			lastResult = null;
		}
		catch (sldExceptionInternal e)
		{
			e.printStackTrace();
			lastResult = null;
		}
	}

	void stopSearch()
	{
		// Interrupting sets the flag that search checks before publishing, so a stopped run leaves
		// lastResult as it was.
		if (searchThread != null)
			searchThread.interrupt();
	}

	/**
	 * With the list focused, Back closes the screen and any other key-down is forwarded to the
	 * search field, so typing still edits the query. Key-up events are not consumed.
	 */
	private View.OnKeyListener keyListener = (v, keyCode, event) -> {
		boolean consume = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				finish();

				consume = true;
			}
			else
			{
				searchField.dispatchKeyEvent(event);
				consume = true;
			}
		}

		return consume;
	};

	View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			startSearch(searchField.getText().toString(), v.getId());
		}
	};

	/**
	 * This handler is created with the activity on the UI thread, so handleMessage runs there and
	 * may touch views that the worker cannot.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			progressHandler.dialog.dismiss();
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// When request 201 returns result 2, that result is passed up and this screen closes too.
		// Any other return clears the current word.
		if (requestCode == 201 && resultCode == 2)
		{
			setResult(resultCode);
			finish();
		}
		else
		{
			ClientState.setCurrentWord(null);
		}
	}
}
