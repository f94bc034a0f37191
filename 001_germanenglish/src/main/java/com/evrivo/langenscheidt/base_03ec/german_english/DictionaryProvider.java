/*
 * Serves dictionary lookups to other Android components through content URIs. onCreate runs init,
 * which loads every dictionary through StartThread into the static Bundle, creates a handler on
 * the shared worker thread, and registers a media eject/mount receiver. query parses a dictionary
 * id and word index from the URI, builds the WordItem and stores it as the client's current item.
 * releaseDictionaries clears the Bundle and query rebuilds it lazily. getDictionaryFor and reload
 * depend on init having run first.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import com.evrivo.engine.sldTranslatorListener;

import java.util.HashMap;

public class DictionaryProvider extends ContentProvider {
	/**
	 * Static fields initialize in textual order, so this value is already set when the static
	 * block at the end registers URI patterns under it.
	 */
	public static String authority = "com.evrivo.langenscheidt.base_03ec.german_english.dict";
	private static final UriMatcher uriMatcher;
	private static final String[] columns = { "_id", "html", "text" };
	/**
	 * Keyed by Uri; a query whose URI is already a key skips the lookup entirely.
	 */
	private static HashMap seenUris = new HashMap<>();
	/**
	 * Shared by all instances and by getDictionaryFor. It is null before initDictionaries and
	 * after releaseDictionaries, which is why query checks it.
	 */
	private static Bundle dictionaries;
	private static HandlerThread workerThread;

	private sldTranslatorListener[] listeners;
	private ProviderTranslatorListener listener;
	private volatile ProviderHandler handler;
	private volatile Looper looper;
	private BroadcastReceiver mediaReceiver = null;

	public DictionaryProvider() {
		// Each construction starts a new thread and replaces the static reference; init takes its
		// looper, so the handler runs on the most recently created thread.
		workerThread = new HandlerThread("ServiceCacheWord");
		workerThread.start();
	}

	/**
	 * Returns the dictionary named by the item's id, after applyItemState puts back the filter
	 * state the item was built under, so index-based reads on it agree with the item. The Bundle
	 * must already be loaded.
	 */
	public static Dictionary getDictionaryFor(WordItem item) {
		if (item == null) {
			return null;
		}
		int dictionaryId = item.getDictId();
		Dictionary d = dictionaries.getDictionary(dictionaryId);
		d.applyItemState(item);
		return d;
	}

	final void initDictionaries() {
		this.listener = new ProviderTranslatorListener(this, this.getContext());
		// Slots 0 and 2 hold the same ProviderTranslatorListener instance.
		this.listeners = new sldTranslatorListener[3];
		this.listeners[0] = this.listener;
		this.listeners[1] = new ContextTranslatorListener(this.getContext());
		this.listeners[2] = this.listener;

		// One-time client setup (settings, screen width, phonetic renderer), skipped when another
		// component has already initialized ClientState.
		if (!ClientState.isInitialized()) {
			ClientState.setSettings(Start.loadSettings(this.getContext()));
			Display display = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			ClientState.setScreenWidth(width);
			PhoneticRenderer.init(this.getContext());
		}

		StartThread startThread = new StartThread(this.getContext(), this.listeners);
		startThread.load();
		// The Bundle is read after load returns; query and getDictionaryFor see null until this
		// assignment.
		dictionaries = startThread.getBundle();
	}

	private void init() {
		this.initDictionaries();
		// HandlerThread.getLooper blocks until the worker's looper is ready, so the handler is
		// never built on a null looper.
		this.looper = workerThread.getLooper();
		this.handler = new ProviderHandler(this, this.looper);

        // Guarded so that repeated init calls from query don't register a second receiver.
        if (this.mediaReceiver == null) {
            this.mediaReceiver = new MediaEjectReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addDataScheme("file");
            this.getContext().registerReceiver(this.mediaReceiver, filter);
        }

	}

	final void releaseDictionaries() {
		dictionaries = null;
	}

	final void reload() {
		// Handled on the worker thread; handler is created in init, so reload needs init to have
		// run.
		handler.sendEmptyMessage(ProviderHandler.RELOAD);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 0:
			return "vnd.android.cursor.dir/vnd.paragon.dcit";
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		this.init();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {

		// Rebuilds everything when the dictionaries were released, for example after
		// releaseDictionaries.
		if (dictionaries == null) {
			this.init();
		}
		MatrixCursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case 0:
			cursor = new MatrixCursor(columns);
			if (dictionaries == null || uri == null || seenUris.containsKey(uri)) {
				break;
			}
			int dictionaryId;
			int wordIndex;
			try {
				// For a URI ending in dict/3?id=17 this gives dictionaryId 3 and wordIndex 17; a
				// missing or non-numeric part throws NumberFormatException and the lookup is
				// skipped.
				dictionaryId = Integer.parseInt(uri.getLastPathSegment());
				wordIndex = Integer.parseInt(uri.getQueryParameter("id"));
			} catch (NumberFormatException e) {
				break;
			}
			Dictionary d = dictionaries.getDictionary(dictionaryId);
			if (d == null) {
				break;
			}
			// With a null query buildItem reads the word text by index, and false skips morphology
			// analysis; a failed read yields null.
			WordItem item = d.lookup(null, wordIndex, false);
			if (item == null) {
				break;
			}
			item.setMarked(false);
			ClientState.setCurrentItem(item);
			try {
				d.getAltText(wordIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 1:
			if (uri.getPathSegments().size() > 1) {
				uri.getLastPathSegment();
			}
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	static {
		// Any unregistered path gets NO_MATCH, which reaches the default branch and throws.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "dict", 0);
		// Both the bare collection path and one extra segment map to code 0, the only code getType
		// accepts.
		uriMatcher.addURI(authority, "dict/*", 0);
	}
}
