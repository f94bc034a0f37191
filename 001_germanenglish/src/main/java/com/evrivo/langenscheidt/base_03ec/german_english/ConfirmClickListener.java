package com.evrivo.langenscheidt.base_03ec.german_english;

import android.view.View;

/**
 * Confirms the storage and asks before the download. Dialog 0 is built anew each time, so its
 * sizes and network state are current.
 */
public class ConfirmClickListener implements View.OnClickListener {
  private final LoadBase base;

  public ConfirmClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(View view) {
    base.removeDialog(0);
    LoadBase.onStorageChosen(base);
  }
}
