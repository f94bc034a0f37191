/*
 * Closes the download question's dialog without starting a download, so the screen stays as it
 * was.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.DialogInterface;

/**
 * Download declined: stays on the sizes.
 */
public class DownloadNoClickListener implements DialogInterface.OnClickListener {
  private final LoadBase base;

  public DownloadNoClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
