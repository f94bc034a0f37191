package com.evrivo.langenscheidt.base_03ec.german_english;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back on the copy screens, as the Back key.
 */
public class BackClickListener implements View.OnClickListener {
  private final LoadBase base;

  public BackClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(View view) {
    base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }
}
