// Stand-in for the maker's UI base: a plain ListActivity.
package com.evrivo.ui;

public class ThemeListActivity extends android.app.ListActivity {
}
