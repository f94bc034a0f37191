package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.engine.sldException;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.builder.HtmlBuilder;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter.TranslationFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Shows the article of a word. The word comes from the extras "text" and "dictId" or else is the
 * current word; the engine reads the article on a worker thread and the formatted HTML is shown in
 * a WebView. The page's clicks arrive as URLs, see openUrl.
 */
public class WindowTranslate extends Activity
{
	/**
	 * The wait panel; message 13 shows it.
	 */
	public static class ProgressHandler extends Handler
	{
		public ProgressDialog dialog;
		private final Activity activity;

		public ProgressHandler(Activity activity)
		{
			super(Looper.getMainLooper());
			this.activity = activity;
			dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.translation_wait));
			dialog.setIndeterminate(true);
		}

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 13 && !activity.isFinishing())
				dialog.show();
		}
	}

	private static final String BASE_URL = "file:///android_asset/";

	private Launcher launcher;
	private Dictionary dictionary;
	private WebView webView;
	private ProgressHandler progressHandler;
	private TranslationUtils.TableProvider tables;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.window_translate);

		launcher = ((EvriVoApplication) getApplication()).getLauncher(this);

		if (launcher == null)
		{
			finish();

			return;
		}

		if (PhoneticRenderer.getInstance() == null)
			PhoneticRenderer.init(this);
		if (ClientState.getScreenWidth() == 0)
			ClientState.setScreenWidth(getResources().getDisplayMetrics().widthPixels);

		webView = prepare((WebView) findViewById(R.id.translation_view));
		progressHandler = new ProgressHandler(this);

		String text = getIntent().getStringExtra("text");
		int dictId = getIntent().getIntExtra("dictId", -1);
		WordItem item = null;

		// Without a word the current one is shown; one without an index is looked up by its text.
		if (text == null)
		{
			item = ClientState.getCurrentWord();

			if (item != null && item.getIndex() < 0)
			{
				text = item.getWord();
				dictId = item.getDictId();
			}
		}

		if (text != null)
		{
			Dictionary first = launcher.getBundle().getDictionary(dictId);
			item = (first != null ? first : launcher.getDictionary()).lookupWithFallback(text, -1, true);
		}

		if (item == null || item.getIndex() < 0)
		{
			showNotFound(text);

			return;
		}

		dictionary = launcher.getDictionaryFor(item);
		launcher.getHistory().add(item);
		launcher.saveHistory();

		((TextView) findViewById(android.R.id.title)).setText(
				dictionary.getTextOrDefault(Utils.indexOfLanguage(this, Locale.getDefault().getLanguage())));

		final List indices = dictionary.collectMatches(item);
		final String word = item.getWord();
		progressHandler.sendEmptyMessage(13);

		new Thread(new Runnable()
		{
			public void run()
			{
				HtmlBuilder builder = new HtmlBuilder(WindowTranslate.this, dictionary);
				final TranslationUtils.TableProvider found = translate(builder, indices);
				final HtmlBuilder result = found != null ? builder : null;

				runOnUiThread(new Runnable()
				{
					public void run()
					{
						show(result, found, word);
					}
				});
			}
		}, "WindowTranslate").start();
	}

	/**
	 * Has the engine read the article of each index into the launcher's listener and formats them
	 * in turn into builder, with tables collapsed. Returns the articles' tables, or null when the
	 * engine failed.
	 */
	private TranslationUtils.TableProvider translate(HtmlBuilder builder, List indices)
	{
		ContextTranslatorListener listener = launcher.getTranslatorListener();

		synchronized (listener)
		{
			try
			{
				TranslationFormatter formatter = new TranslationFormatter(builder, listener.getContainer());
				formatter.setTableState(TranslationFormatter.TableState.GONE);

				for (Object index : indices)
				{
					launcher.translate(dictionary, (Integer) index, 0);
					formatter.prepareBlocks();
					formatter.format();
					formatter.finishTextBlocks();
				}

				return formatter.getTableProvider();
			}
			catch (sldException e)
			{
				e.printStackTrace();

				return null;
			}
		}
	}

	private void show(HtmlBuilder builder, TranslationUtils.TableProvider found, String word)
	{
		progressHandler.dialog.dismiss();

		if (isFinishing() || isDestroyed())
			return;

		if (builder == null)
		{
			showNotFound(word);

			return;
		}

		tables = found;
		webView.loadDataWithBaseURL(BASE_URL, builder.getHtml(), "text/html", "utf-8", null);
	}

	private void showNotFound(String text)
	{
		String message = getString(R.string.translation_not_found, text != null ? text : "");
		webView.loadDataWithBaseURL(BASE_URL, "<html><body>" + TextUtils.htmlEncode(message) + "</body></html>",
				"text/html", "utf-8", null);
	}

	/**
	 * Lets view run the page's script and hand its navigations to openUrl.
	 */
	private WebView prepare(WebView view)
	{
		view.getSettings().setJavaScriptEnabled(true);
		view.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url)
			{
				return openUrl(url);
			}
		});

		return view;
	}

	/**
	 * Serves a click of the page; false for URLs that the page loads itself.
	 * word://<language id>?text=<word> (from g()) opens the word in the dictionary of that source
	 * language; link://<dictId>/<direction>?label=<label> and info://... open the label in that
	 * dictionary; table:/<id> shows the table in full; image://<host>/<key>/<name> shows the
	 * picture.
	 */
	boolean openUrl(String url)
	{
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();

		if ("word".equals(scheme))
		{
			int language = number(uri.getHost());
			Dictionary target = dictionary;

			for (int i = 0; i < launcher.getBundle().size(); i++)
				if (launcher.getBundle().getAt(i).getLanguageCode() == language)
					target = launcher.getBundle().getAt(i);

			Utils.openTranslation(this, uri.getQueryParameter("text"), target.getDictId());
		}
		else if ("link".equals(scheme) || "info".equals(scheme))
		{
			Dictionary target = launcher.getBundle().getDictionary(number(uri.getHost()));

			if (target == null)
				target = launcher.getBundle().getDictionary(number(uri.getLastPathSegment()));

			Utils.openTranslation(this, uri.getQueryParameter("label"), (target != null ? target : dictionary).getDictId());
		}
		else if ("table".equals(scheme))
		{
			showTable(number(uri.getLastPathSegment()));
		}
		else if ("image".equals(scheme))
		{
			List<String> path = uri.getPathSegments();

			if (path.size() == 2)
				showImage(launcher.getBundle().getDictionary(number(path.get(0))), path.get(1));
		}
		else
		{
			return false;
		}

		return true;
	}

	private static int number(String text)
	{
		try
		{
			return Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * Formats the blocks of table id, from its opening to its closing tag, with the table shown.
	 */
	private void showTable(int id)
	{
		TranslationUtils.Table table = tables != null ? tables.getTable(id) : null;

		if (table == null || table.endBlock == null)
			return;

		HtmlBuilder builder = new HtmlBuilder(this, dictionary);
		TranslationFormatter formatter = new TranslationFormatter(builder, null);
		formatter.setTableState(TranslationFormatter.TableState.VISIBLE);
		formatter.getTableProvider().register(table);
		TranslationStyledBlock after = table.endBlock.next;
		table.endBlock.next = null;

		try
		{
			formatter.renderBlocks(table.startBlock);
		}
		finally
		{
			table.endBlock.next = after;
		}

		WebView view = prepare(new WebView(this));
		view.loadDataWithBaseURL(BASE_URL, builder.getHtml(), "text/html", "utf-8", null);
		new AlertDialog.Builder(this).setView(view).show();
	}

	private void showImage(Dictionary owner, String name)
	{
		IResourceProvider provider = (owner != null ? owner : dictionary).getResourceProvider();
		InputStream in = provider != null ? provider.openResource(name) : null;

		if (in == null)
			return;

		ImageView view = new ImageView(this);
		view.setImageBitmap(BitmapFactory.decodeStream(in));

		try
		{
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		new AlertDialog.Builder(this).setView(view).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.translation_history);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == 1)
		{
			startActivity(new Intent(this, HistoryActivity.class));

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy()
	{
		if (progressHandler != null)
			progressHandler.dialog.dismiss();

		super.onDestroy();
	}
}
