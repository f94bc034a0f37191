/*
 * Drives the base-loading screen under Robolectric through its download, copy, size and error
 * paths. A local HttpServer serves a freshly packed copy of the sample base. In slow mode a latch
 * stalls each transfer mid-file until the test or tearDown releases it. Each test picks an action
 * with choose, then clicks buttons and answers dialogs, idling the main looper after each step so
 * queued callbacks run; await polls for work done on other threads. tearDown releases the latch,
 * stops the server, removes the card folder and clears ClientState so the next test starts clean.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evrivo.engine.sample.BasePacker;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadBaseTest {
  private final Context ctx = RuntimeEnvironment.getApplication();
  /**
   * This is the card folder the copy path expects. tearDown deletes its files, then the folder and
   * its parent; File.delete removes a folder only once it is empty.
   */
  private final File card = new File(StartThread.getFolder(ctx, 2));
  /**
   * The stop test or tearDown releases this latch, so a slow handler stops waiting and closes its
   * exchange.
   */
  private final CountDownLatch hold = new CountDownLatch(1);
  private HttpServer server;
  private LoadBase base;

  @Before
  public void setUp() {
    // Settings must be in ClientState before the activity is built, because an earlier test's
    // SampleBase.reset leaves them null.
    ClientState.setSettings(Start.loadSettings(ctx));
    // The card state is set to mounted so card storage counts as usable while the screen sets
    // itself up.
    ShadowEnvironment.setExternalStorageState("mounted");
    base = Robolectric.buildActivity(LoadBase.class).setup().get();
  }

  @After
  public void tearDown() {
    hold.countDown();
    if (server != null) {
      server.stop(0);
    }
    if (card.exists()) {
      for (File f : card.listFiles()) {
        f.delete();
      }
      card.delete();
      card.getParentFile().delete();
    }
    SampleBase.reset();
  }

  // serves the packed sample base; slow: sends 100 bytes of each file, then waits for hold
  private File serve(boolean slow) throws Exception {
    File dir = Files.createTempDirectory("base").toFile();
    BasePacker.pack(new File("stubs/base"), dir);
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
    // Each request path names a file in the packed directory, so the file names the client asks
    // for map directly onto dir.
    server.createContext("/", x -> {
      byte[] data = Files.readAllBytes(new File(dir, x.getRequestURI().getPath()).toPath());
      // The header declares the full length even in slow mode, so the client sees a short body and
      // keeps waiting for the rest until the exchange closes.
      x.sendResponseHeaders(200, data.length);
      x.getResponseBody().write(data, 0, slow ? 100 : data.length);
      x.getResponseBody().flush();
      try {
        // Fast mode waits zero seconds. Slow mode holds the connection open for up to 10 s, or
        // until hold is released.
        hold.await(slow ? 10 : 0, TimeUnit.SECONDS);
      } catch (InterruptedException e) {}
      x.close();
    });
    server.start();
    return dir;
  }

  private void click(int id) {
    base.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void choose(int action) {
    ((CompoundButton) base.findViewById(action)).setChecked(true);
    click(R.id.button_select);
  }

  private AlertDialog dialog() {
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  private String dialogText() {
    return ((TextView) dialog().findViewById(R.id.dialog_text)).getText().toString();
  }

  private void answer(int button) {
    dialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Polls up to 500 times at 20 ms, about 10 s in all. It idles the main looper each round so
   * results posted from worker threads are handled, and fails if done is still false at the end.
   */
  private void await(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  /**
   * Confirms, accepts the confirmation dialog, then waits for the screen to finish. Result code 3,
   * main storage 1 and dictionary 101 are what a completed download leaves.
   */
  private void download() throws Exception {
    click(R.id.button_confirm);
    answer(AlertDialog.BUTTON_POSITIVE);
    await(base::isFinishing);
    assertEquals(3, shadowOf(base).getResultCode());
    assertTrue(ClientState.isMainInstalled());
    assertEquals(1, ClientState.getMainStorage());
    assertEquals(101, ((EvriVoApplication) base.getApplication()).getLauncher(ctx).getDictionary().getDictId());
  }

  @Test
  public void downloadLoadsTheTickedFiles() throws Exception {
    File dir = serve(false);
    choose(R.id.radio_download);
    // Index 2 is stale here: the asserts below expect both extras installed, so the screen must
    // rebuild skipIndices from the ticked boxes rather than reuse it.
    base.skipIndices.add(2); // left by an earlier run with the first extra unticked
    download();
    assertTrue(ClientState.isFirstExtraInstalled() && ClientState.isSecondExtraInstalled());
    assertEquals(1, ClientState.getSecondExtraStorage());
    // Every packed file must arrive in internal storage byte for byte.
    for (String name : dir.list()) {
      assertArrayEquals(Files.readAllBytes(new File(dir, name).toPath()),
          Files.readAllBytes(new File(ctx.getFilesDir(), name).toPath()));
    }
  }

  @Test
  public void untickedExtraIsLeftOut() throws Exception {
    serve(false);
    choose(R.id.radio_download);
    long total = base.totalSize;
    ((CompoundButton) base.findViewById(R.id.check1)).setChecked(false);
    // Unticking check1 lowers totalSize by exactly costF[0].
    assertEquals(total - base.costF[0], base.totalSize);
    download();
    // With the first extra unticked, both 2 and 3 are skipped, and its filename21 file never
    // appears.
    assertEquals(Arrays.asList(2, 3), base.skipIndices);
    assertFalse(ClientState.isFirstExtraInstalled());
    assertFalse(new File(ctx.getFilesDir(), ctx.getString(R.string.filename21) + ".prc").exists());
  }

  @Test
  public void copyFinishesOnceTheFilesAreOnTheCard() throws Exception {
    choose(R.id.radio_copy);
    click(R.id.button_second);
    // The dialog names the first file expected on the card. Accepting it while the files are
    // absent keeps the screen open.
    assertTrue(dialogText().contains(card + "/" + ctx.getString(R.string.filename1) + ".prc"));
    answer(AlertDialog.BUTTON_POSITIVE);
    assertFalse(base.isFinishing());
    // Once the files are on the card, the second click finishes the screen with main storage 2.
    BasePacker.pack(new File("stubs/base"), card);
    click(R.id.button_second);
    assertEquals(3, shadowOf(base).getResultCode());
    assertEquals(2, ClientState.getMainStorage());
    assertEquals(101, ((EvriVoApplication) base.getApplication()).getLauncher(ctx).getDictionary().getDictId());
  }

  @Test
  public void formatSizeTruncatesToOneDecimal() {
    // Sizes are divided by 1024 per unit and cut, not rounded. 1100 / 1024 = 1.07 gives 1.0 Kb,
    // 3500000 / 1048576 = 3.34 gives 3.3 Mb, and values under 1024 stay in bytes.
    assertEquals("1.0 Kb", LoadBase.formatSize(1100));
    assertEquals("3.3 Mb", LoadBase.formatSize(3500000));
    assertEquals("500.0 b", LoadBase.formatSize(500));
  }

  @Test
  public void sizesCountFilesInPlaceAndStorageThatCanBeUsed() throws Exception {
    // The base is packed into internal storage first, so storage 1 already holds every file.
    BasePacker.pack(new File("stubs/base"), ctx.getFilesDir());
    choose(R.id.radio_download);
    // everything is in storage 1 already: nothing to load there
    assertEquals(base.totalSize, base.chosenSize);
    assertFalse(base.buttonConfirm.isEnabled());
    ((CompoundButton) base.findViewById(R.id.radio_option2)).setChecked(true);
    // Nothing is on the card, so with option 2 the chosen size drops to 0.
    assertEquals(0, base.chosenSize);
    // without a card storage 1 is off too: it needs the card folder
    ShadowEnvironment.setExternalStorageState("removed");
    ((CompoundButton) base.findViewById(R.id.check3)).setChecked(false);
    // With the card removed, option 1 is disabled and the selection stays on option 2.
    assertFalse(base.findViewById(R.id.radio_option1).isEnabled());
    assertTrue(((CompoundButton) base.findViewById(R.id.radio_option2)).isChecked());
  }

  @Test
  public void errorsShowTheMessageAndGoBackToTheSizes() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo network = cm.getActiveNetworkInfo();
    // A null active network makes confirm fail before any connection is tried, showing err2.
    shadowOf(cm).setActiveNetworkInfo(null);
    choose(R.id.radio_download);
    click(R.id.button_confirm);
    assertEquals(ctx.getString(R.string.err2), dialogText());
    answer(AlertDialog.BUTTON_POSITIVE);
    assertEquals(View.VISIBLE, base.panelSizes.getVisibility());
    // network back, no server
    shadowOf(cm).setActiveNetworkInfo(network);
    click(R.id.button_confirm);
    answer(AlertDialog.BUTTON_POSITIVE);
    // Nothing listens on the port in this test, so the download fails off the main thread. await
    // waits for the error dialog carrying label1f.
    await(() -> dialog().isShowing() && dialogText().contains(ctx.getString(R.string.label1f)));
    answer(AlertDialog.BUTTON_POSITIVE);
    assertEquals(5, base.state);
  }

  @Test
  public void stopEndsTheDownloadAndBackThenQuits() throws Exception {
    serve(true);
    choose(R.id.radio_download);
    click(R.id.button_confirm);
    answer(AlertDialog.BUTTON_POSITIVE);
    File part = new File(ctx.getFilesDir(), ctx.getString(R.string.filename1) + ".prc.part");
    // Slow mode writes only the first 100 bytes into the .part file and then stalls, so the
    // download is mid-way when the button is clicked.
    await(() -> part.length() == 100);
    click(R.id.button_start);
    // The main panel shows at once, before the stalled transfer ends.
    assertEquals(View.VISIBLE, base.panelMain.getVisibility());
    // Releasing the latch lets the server close the connection, so the download ends and its
    // partial file is deleted.
    hold.countDown();
    await(() -> !part.exists());
    assertFalse(base.isFinishing());
    // Back from the main panel quits with result code 2, with no main base installed.
    base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(2, shadowOf(base).getResultCode());
    assertFalse(ClientState.isMainInstalled());
  }
}
