package com.evrivo.langenscheidt.base_03ec.german_english;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads base files from the base_url resource into the folder of a storage mode, one worker
 * thread per start. Reports to LoadBase.handler: MSG_PROGRESS (obj long[]{done, total}),
 * MSG_ERROR (obj the message), MSG_DONE. A stopped transfer reports nothing more.
 */
public class StreamingBase implements Runnable {
  static final int MSG_PROGRESS = 1;
  static final int MSG_ERROR = 2;
  static final int MSG_DONE = 3;

  private final LoadBase base;
  // expected size of each file that computeSizes was asked about
  private final HashMap<String, Integer> expected = new HashMap<>();
  private volatile boolean stopped;
  private Thread worker;
  private int mode;
  private long total;
  private long done;
  private String[] names;
  private String[] labels;
  private ArrayList skip;

  public StreamingBase(LoadBase base, TextView progressText, ProgressBar progressBar, Button buttonStart) {
    this.base = base;
    progressBar.setMax(100);
    progressBar.setProgress(0);
    // The Stop button acts as Back does on the loading screen.
    buttonStart.setOnClickListener(v -> base.onKeyDown(KeyEvent.KEYCODE_BACK,
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
  }

  /**
   * Returns {bytes of the named files, bytes of them present in mode 1, present in mode 2}; a file
   * is present when it has the expected size.
   */
  public long[] computeSizes(String[] names, int[] sizes) {
    long[] cost = new long[3];
    for (int i = 0; i < names.length; i++) {
      if (names[i].length() == 0) {
        continue;
      }
      expected.put(names[i], sizes[i]);
      cost[0] += sizes[i];
      for (int m = 1; m < 3; m++) {
        if (fileOf(m, names[i]).length() == sizes[i]) {
          cost[m] += sizes[i];
        }
      }
    }
    return cost;
  }

  private File fileOf(int mode, String name) {
    return new File(StartThread.getFolder(base, mode), name + ".prc");
  }

  /**
   * {free, total} bytes of the storage of mode, read on its folder or the nearest existing parent.
   */
  public static long[] getStorageSpace(int mode) {
    File dir = new File(StartThread.getFolder(LoadBase.instance, mode)).getAbsoluteFile();
    while (dir != null && !dir.exists()) {
      dir = dir.getParentFile();
    }
    if (dir == null) {
      return new long[2];
    }
    return new long[] {dir.getUsableSpace(), dir.getTotalSpace()};
  }

  /**
   * Loads each named file whose index is not in skip; files already present in the folder count
   * as loaded. chosen is the byte count present before the start.
   */
  public void start(int mode, long total, long chosen, String[] names, String[] labels, ArrayList skip) {
    this.mode = mode;
    this.total = total;
    this.done = chosen;
    this.names = names;
    this.labels = labels;
    this.skip = new ArrayList(skip);
    stopped = false;
    worker = new Thread(this, "StreamingBase");
    worker.start();
  }

  /**
   * Ends the transfer at its next chunk and brings the screen back to the selection.
   */
  public void stop() {
    stopped = true;
    if (worker != null && worker.isAlive()) {
      base.panelLoading.setVisibility(View.GONE);
      base.panelMain.setVisibility(View.VISIBLE);
      base.state = 1;
    }
  }

  @Override
  public void run() {
    File dir = new File(StartThread.getFolder(base, mode));
    String url = base.getString(R.string.base_url);
    for (int i = 0; i < names.length && !stopped; i++) {
      if (names[i].length() == 0 || skip.contains(Integer.valueOf(i))) {
        continue;
      }
      File file = new File(dir, names[i] + ".prc");
      Integer size = expected.get(names[i]);
      if (size != null && file.length() == size) {
        continue;
      }
      File part = new File(dir, names[i] + ".prc.part");
      try {
        dir.mkdirs();
        load(new URL(url + names[i] + ".prc"), part, size);
        if (!stopped && !part.renameTo(file)) {
          throw new IOException(file.getPath());
        }
      } catch (IOException e) {
        part.delete();
        if (!stopped) {
          send(MSG_ERROR, base.getString(R.string.err_load, labels[i], e.getMessage()));
        }
        return;
      }
      if (stopped) {
        part.delete();
      }
    }
    if (!stopped) {
      send(MSG_DONE, null);
    }
  }

  private void load(URL url, File part, Integer size) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setConnectTimeout(15000);
    conn.setReadTimeout(15000);
    try {
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException(conn.getResponseCode() + " " + url);
      }
      long length = 0;
      byte[] buffer = new byte[8192];
      try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
        int n;
        while (!stopped && (n = in.read(buffer)) > 0) {
          out.write(buffer, 0, n);
          length += n;
          done += n;
          send(MSG_PROGRESS, new long[] {done, total});
        }
      }
      if (!stopped && size != null && length != size) {
        throw new IOException(length + " != " + size + " " + url);
      }
    } finally {
      conn.disconnect();
    }
  }

  private void send(int what, Object obj) {
    // Only the latest progress matters.
    LoadBase.handler.removeMessages(MSG_PROGRESS);
    LoadBase.handler.obtainMessage(what, obj).sendToTarget();
  }
}
