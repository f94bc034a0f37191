// Stand-in for the maker's UI base: a plain Activity.
package com.evrivo.ui;

public class ThemeActivity extends android.app.Activity {
}
