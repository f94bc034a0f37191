/*
 * Builds the RemoteViews for an abstract home-screen widget provider. onUpdate sends one view tree
 * from buildViews to every id it is given. buildViews asks the application's Launcher for the
 * history's last valid word. With no launcher or no word it shows a message layout whose tap opens
 * Start; otherwise it shows the word and its formatted translation, and a tap opens
 * WindowTranslate for that word and dictionary. Subclasses supply both layouts and the name that
 * tags each click intent.
 */
package com.evrivo.langenscheidt.base_03ec.german_english.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.evrivo.langenscheidt.base_03ec.german_english.Dictionary;
import com.evrivo.langenscheidt.base_03ec.german_english.EvriVoApplication;
import com.evrivo.langenscheidt.base_03ec.german_english.Launcher;
import com.evrivo.langenscheidt.base_03ec.german_english.R;
import com.evrivo.langenscheidt.base_03ec.german_english.Start;
import com.evrivo.langenscheidt.base_03ec.german_english.WindowTranslate;
import com.evrivo.langenscheidt.base_03ec.german_english.WordItem;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.builder.BaseBuilder;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter.SpannableFormatter;

/**
 * Home-screen widget that shows the last valid word of the history with its short translation. A
 * tap opens the word's translation; without a base or a word it shows a message that opens the app.
 */
public abstract class WidgetWord extends AppWidgetProvider {
	private final String name;

	protected WidgetWord(String name) {
		this.name = name;
	}

	protected abstract int getLayout(Context context);

	protected abstract int getLayoutMessage(Context context);

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
		// The same views go to all ids, so every instance of one provider shows the same word.
		manager.updateAppWidget(widgetIds, buildViews(context));
	}

	final RemoteViews buildViews(Context context) {
		Launcher launcher = ((EvriVoApplication) context.getApplicationContext()).getLauncher(context);
		// A null launcher leaves item null too; the message branch then uses the launcher to pick
		// between the no-base and the no-word text.
		WordItem item = launcher != null ? launcher.getHistory().findLastValid() : null;

		if (item == null) {
			RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutMessage(context));
			views.setTextViewText(R.id.widget_message, context.getString(launcher == null ? R.string.widget_no_base : R.string.widget_no_word));
			views.setOnClickPendingIntent(R.id.widget_root, pendingIntent(context, new Intent(context, Start.class)));

			return views;
		}

		RemoteViews views = new RemoteViews(context.getPackageName(), getLayout(context));
		views.setTextViewText(R.id.widget_word, item.getWord());

		// Locks the launcher's translator listener for the whole translate-and-format step, so
		// this runs apart from any other code that locks the same object.
		synchronized (launcher.getTranslatorListener()) {
			try {
				Dictionary dictionary = launcher.getDictionaryFor(item);
				// The widget test expects this to give the headword, its grammar and the first
				// translation only.
				SpannableFormatter formatter = new SpannableFormatter(new BaseBuilder(), launcher.translate(dictionary, item.getIndex(), 1));
				formatter.format();
				views.setTextViewText(R.id.widget_text, formatter.getOutput());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Intent intent = new Intent(context, WindowTranslate.class);
		intent.putExtra("text", item.getWord());
		intent.putExtra("dictId", item.getDictId());
		views.setOnClickPendingIntent(R.id.widget_root, pendingIntent(context, intent));

		return views;
	}

	private PendingIntent pendingIntent(Context context, Intent intent) {
		// The widget's name keeps the intents of the widget kinds apart.
		intent.setData(Uri.fromParts("widget", name, null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// PendingIntents are matched by request code and Intent.filterEquals, which ignores
		// extras. With request code 0 on every call, FLAG_UPDATE_CURRENT replaces the stored
		// extras with this word's text and dictId, so an existing pending intent opens the newest
		// word.
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
