package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.ListActivity;

/**
 * List screen that holds the application's launcher.
 */
public class BaseActivity extends ListActivity
{
	Launcher launcher;
}
