/*
 * Starts the base download through LoadBase.startLoading on the screen this listener was built
 * with.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.DialogInterface;

/**
 * Download confirmed.
 */
public class DownloadYesClickListener implements DialogInterface.OnClickListener {
  private final LoadBase base;

  public DownloadYesClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    LoadBase.startLoading(base);
  }
}
