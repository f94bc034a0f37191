package com.evrivo.langenscheidt.base_03ec.german_english;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows StreamingBase's reports on LoadBase.instance: progress, an error dialog, the end.
 */
public class LoadHandler extends Handler {
  public LoadHandler() {
    super(Looper.getMainLooper());
  }

  @Override
  public void handleMessage(Message msg) {
    LoadBase base = LoadBase.instance;
    if (base == null || base.isFinishing()) {
      return;
    }
    switch (msg.what) {
    case StreamingBase.MSG_PROGRESS:
      long[] bytes = (long[]) msg.obj;
      base.progressText.setText(base.getString(R.string.txtloaded) + " " + LoadBase.formatSize(bytes[0])
          + " " + base.getString(R.string.txtof) + " " + LoadBase.formatSize(bytes[1]));
      base.progressBar.setProgress(bytes[1] > 0 ? (int) (bytes[0] * 100 / bytes[1]) : 100);
      break;
    case StreamingBase.MSG_ERROR:
      base.errorMessage = (String) msg.obj;
      // dialog 2 keeps the text of its first show, so a new error builds it anew
      base.removeDialog(2);
      base.showDialog(2);
      break;
    case StreamingBase.MSG_DONE:
      base.finishWithResult(Start.RESULT_INSTALLED);
      break;
    default:
      break;
    }
  }
}
