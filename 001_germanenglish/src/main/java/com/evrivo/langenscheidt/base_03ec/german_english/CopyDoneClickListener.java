package com.evrivo.langenscheidt.base_03ec.german_english;

import android.view.View;

/**
 * Copy: the user has copied the files; finishes when the main base files are there, else lists
 * the paths they must have (dialog 4).
 */
public class CopyDoneClickListener implements View.OnClickListener {
  private final LoadBase base;

  public CopyDoneClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(View view) {
    if (LoadBase.mainFilesExist(base)) {
      base.finishWithResult(Start.RESULT_INSTALLED);
    } else {
      base.showDialog(4);
    }
  }
}
