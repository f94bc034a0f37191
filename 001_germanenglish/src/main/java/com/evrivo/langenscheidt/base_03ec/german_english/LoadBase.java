/*
 * Guides the user through getting the dictionary base files onto external storage, either by
 * download or by copying them by hand. onCreate reads file names and byte sizes from string
 * resources and builds the info text from the parts that ClientState reports as not yet installed.
 * It then wires the buttons and checkboxes to listener objects that call back into this activity
 * or its static helpers. On the download path, initStreaming, prepareSizes and updateCost weigh
 * the bytes needed against the free space, onStorageChosen shows dialog 0, and startLoading hands
 * the names and a skip list to the shared StreamingBase. The int state field records the current
 * screen for onKeyDown, and finishWithResult writes the installed flags and storage mode back to
 * ClientState.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrivo.ui.ThemeActivity;

import java.io.File;
import java.util.ArrayList;

public class LoadBase extends ThemeActivity {
  ProgressBar progressBar;
  TextView progressText;
  private CheckBox checkF;
  private CheckBox checkE;
  private CheckBox checkG;
  private WidgetTitle title;
  TextView infoView;
  RadioGroup actionGroup;
  RadioGroup modeGroup;
  private AlertDialog alertDialog;

  boolean loading;

  /**
   * Each names array holds two file slots for one part: E is the main base, F and G the two
   * extras. An empty name means the slot has no file and is skipped wherever files are listed or
   * checked.
   */
  String[] namesE = new String[2];
  private String[] namesF = new String[2];
  private String[] namesG = new String[2];
  boolean useF = false;
  boolean useG = false;
  /**
   * Holds the three pairs end to end in E, F, G order, so slots 0-1, 2-3 and 4-5 line up with
   * labels and with the index values that startLoading puts into skipIndices.
   */
  String[] allNames = new String[6];

  String folder;
  String infoText;
  private String statusText;
  String errorMessage;
  private String dialogText;
  private String textE;
  private String textF;
  private String textG;
  LinearLayout panelMain;
  LinearLayout panelSizes;
  LinearLayout panelLoading;
  LinearLayout panelDetails;
  Button buttonStart;
  private Button buttonSelect;
  Button buttonSecond;
  private Button buttonThird;
  private Button buttonBack;
  Button buttonConfirm;
  private LayoutInflater inflater;
  private View dialogView;
  private RadioButton r1;
  private RadioButton r2;
  private TextView textSizes;
  private TextView textDialog;
  private TextView statusView;
  /**
   * Byte sizes for each file slot, parsed from string resources in onCreate and passed to
   * StreamingBase.computeSizes.
   */
  private int[] sizeE = new int[2];
  private int[] sizeF = new int[2];
  private int[] sizeG = new int[2];
  /**
   * Set to 1 or 2 by the storage radio buttons, or to 2 on the copy path; passed to
   * streaming.start and saved per part in finishWithResult.
   */
  int mode;
  /**
   * Free-space pairs from StreamingBase.getStorageSpace(1) and (2); they are filled only by
   * prepareSizes, so updateCost must not run before it.
   */
  private long[] spaceP;
  private long[] spaceQ;
  /**
   * totalSize sums index 0 of the cost arrays for every part to load; chosenSize sums the entries
   * at the selected storage index, and the gap between the two is what that storage must have
   * free.
   */
  long chosenSize = 0L;
  long totalSize = 0L;
  int selected;
  String[] labels = new String[6];
  // current screen, used for back navigation
  int state = 1;
  // indices of files in allNames that are not to be loaded
  ArrayList skipIndices = new ArrayList<>();
  static LoadBase instance;
  static StreamingBase streaming;

  private ConnectivityManager connectivity;
  private NetworkInfo network;

  /**
   * Three entries per part from computeSizes: index 0 feeds totalSize, and indices 1 and 2 belong
   * to the two storage options. A part that is already installed keeps its previous values, which
   * start as zeros.
   */
  private long[] costE = new long[3];
  long[] costF = new long[3];
  long[] costG = new long[3];

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.loadbase);

    instance = this;
    folder = getString(R.string.directory2);
    title = new WidgetTitle(instance);
    int res = (folder.equals("Merriam-Webster")) ? R.string.T7 : R.string.T6;
    title.setTitle(res);

    panelMain = (LinearLayout) findViewById(R.id.panel_main);
    panelSizes = (LinearLayout) findViewById(R.id.panel_sizes);
    panelLoading = (LinearLayout) findViewById(R.id.panel_loading);
    panelDetails = (LinearLayout) findViewById(R.id.panel_details);

    buttonSelect = (Button) findViewById(R.id.button_select);
    buttonSecond = (Button) findViewById(R.id.button_second);
    buttonThird = (Button) findViewById(R.id.button_third);
    buttonBack = (Button) findViewById(R.id.button_back);
    buttonConfirm = (Button) findViewById(R.id.button_confirm);

    statusView = (TextView) findViewById(R.id.status_view);
    infoView = (TextView) findViewById(R.id.info_view);
    textSizes = (TextView) findViewById(R.id.text_sizes);

    r2 = (RadioButton) findViewById(R.id.radio_option2);
    r2.setOnCheckedChangeListener(new StorageTwoCheckedListener(this));

    r1 = (RadioButton) findViewById(R.id.radio_option1);
    r1.setOnCheckedChangeListener(new StorageOneCheckedListener(this));

    // Integer.parseInt throws NumberFormatException if a size resource is not a plain integer,
    // which would end onCreate.
    sizeE[0] = Integer.parseInt(getString(R.string.sizel11));
    sizeE[1] = Integer.parseInt(getString(R.string.sizel12));
    sizeF[0] = Integer.parseInt(getString(R.string.sizel21));
    sizeF[1] = Integer.parseInt(getString(R.string.sizel22));
    sizeG[0] = Integer.parseInt(getString(R.string.sizel31));
    sizeG[1] = Integer.parseInt(getString(R.string.sizel32));

    progressBar = (ProgressBar) findViewById(R.id.progress);
    progressText = (TextView) findViewById(R.id.progress_bytes);
    buttonStart = (Button) findViewById(R.id.button_start);

    actionGroup = (RadioGroup) findViewById(R.id.action_group);
    modeGroup = (RadioGroup) findViewById(R.id.mode_group);

    checkF = (CheckBox) findViewById(R.id.check1);
    checkE = (CheckBox) findViewById(R.id.check2);
    checkG = (CheckBox) findViewById(R.id.check3);

    connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    panelSizes.setVisibility(View.GONE);
    panelLoading.setVisibility(View.GONE);
    panelDetails.setVisibility(View.GONE);

    labels[0] = getString(R.string.label1f);
    labels[1] = getString(R.string.label1s);
    namesE[0] = getString(R.string.filename1);
    namesE[1] = getString(R.string.filename2);

    String logList = "";
    textG = "";
    textF = "";
    textE = "";
    // Re-reads the same size resources for each group only to format the lines of the info text.
    int[] tmp = new int[2];
    tmp[0] = Integer.parseInt(getString(R.string.sizel11));
    tmp[1] = Integer.parseInt(getString(R.string.sizel12));

    int j;
    String filepath;
    // Only parts that are still missing add a label line with its size to their text and a card
    // path to logList; for the main part, the status text also gets txt3 in front.
    if (!ClientState.isMainInstalled()) {
      for (j = 0; j < 2; j++) {
        if (namesE[j].compareTo("") != 0) {
          textE += labels[j] + " (" + formatSize(tmp[j]) + ")\n\n";
          // For example, folder "X" and name "a" give the path "/sdcard/X/a.prc".
          filepath = "/sdcard/" + folder + "/" + namesE[j] + ".prc";
          logList += ("\n" + filepath);
        }
      }
      statusText = getString(R.string.txt3) + getString(R.string.txt2);
    } else {
      statusText = getString(R.string.txt2);
    }

    statusView.setText(statusText);

    labels[2] = getString(R.string.label2f);
    labels[3] = getString(R.string.label2s);
    namesF[0] = getString(R.string.filename21);
    namesF[1] = getString(R.string.filename22);

    tmp[0] = Integer.parseInt(getString(R.string.sizel21));
    tmp[1] = Integer.parseInt(getString(R.string.sizel22));

    if (ClientState.isFirstExtraAvailable() && !ClientState.isFirstExtraInstalled()) {
      for (j = 0; j < 2; j++) {
        if (namesF[j].compareTo("") != 0) {
          // The j + 2 offset makes F use labels 2-3, matching the F slots in allNames; G uses j +
          // 4 below.
          textF += labels[j + 2] + " (" + formatSize(tmp[j]) + ")\n\n";
          filepath = "/sdcard/" + folder + "/" + namesF[j] + ".prc";
          logList += ("\n" + filepath);
        }
      }
    }
    labels[4] = getString(R.string.label3f);
    labels[5] = getString(R.string.label3s);
    namesG[0] = getString(R.string.filename31);
    namesG[1] = getString(R.string.filename32);

    tmp[0] = Integer.parseInt(getString(R.string.sizel31));
    tmp[1] = Integer.parseInt(getString(R.string.sizel32));

    if (ClientState.isSecondExtraAvailable() && !ClientState.isSecondExtraInstalled()) {
      for (j = 0; j < 2; j++) {
        if (namesG[j].compareTo("") != 0) {
          textG += labels[j + 4] + " (" + formatSize(tmp[j]) + ")\n\n";
          filepath = "/sdcard/" + folder + "/" + namesG[j] + ".prc";
          logList += ("\n" + filepath);
        }
      }
    }

    // Each section is appended only when its text is non-empty, wrapped in its own check1, check2
    // or check3 format string.
    infoText = getString(R.string.txt1);
    if (textE.compareTo("") != 0) {
      infoText += getString(R.string.check1, "\n" + textE);
    }
    if (textF.compareTo("") != 0) {
      infoText += getString(R.string.check2, "\n" + textF);
    }
    if (textG.compareTo("") != 0) {
      infoText += getString(R.string.check3, "\n" + textG);
    }

    allNames[0] = namesE[0];
    allNames[1] = namesE[1];
    allNames[2] = namesF[0];
    allNames[3] = namesF[1];
    allNames[4] = namesG[0];
    allNames[5] = namesG[1];

    // logList gathers the card paths of all missing files, one per line; dialog 4 shows this text.
    dialogText = getString(R.string.txtdialog, logList);

    // Checkboxes are hidden for parts that need nothing loaded. Listeners are attached only to the
    // extra checkboxes that stay visible, and checkE gets no listener here.
    if (ClientState.isMainInstalled()) {
      checkE.setVisibility(View.GONE);
    }
    if (!ClientState.isFirstExtraAvailable() || ClientState.isFirstExtraInstalled()) {
      checkF.setVisibility(View.GONE);
    } else {
      checkF.setOnCheckedChangeListener(new CheckFChangeListener(this));
    }
    if (!ClientState.isSecondExtraAvailable() || ClientState.isSecondExtraInstalled()) {
      checkG.setVisibility(View.GONE);
    } else {
      checkG.setOnCheckedChangeListener(new CheckGChangeListener(this));
    }

    buttonSelect.setOnClickListener(new SelectClickListener(this));

    buttonSecond.setOnClickListener(new CopyDoneClickListener(this));

    buttonThird.setOnClickListener(new ShowPathClickListener(this));

    buttonBack.setOnClickListener(new BackClickListener(this));

    buttonConfirm.setOnClickListener(new ConfirmClickListener(this));
  }

  /**
   * Reads the inflater field that onCreateDialog assigns before it makes any call to this method.
   */
  private Dialog createMessageDialog(String message) {
    dialogView = inflater.inflate(R.layout.dialog, null);
    textDialog = (TextView) dialogView.findViewById(R.id.dialog_text);
    textDialog.setText(message);
    alertDialog = new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(R.string.button_quit)
        .setView(dialogView)
        .setPositiveButton(R.string.button_OK,
            new ButtonOkClickListener(this)).create();

    return alertDialog;
  }

  /**
   * Id 0 is the download confirmation, id 2 shows errorMessage, id 3 is the storage error and id 4
   * lists the missing file paths; any other id returns null. Activity.showDialog keeps the created
   * dialog per id, so its text reflects the values at the first display unless the dialog is
   * removed.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    inflater = LayoutInflater.from(this);

    switch (id) {
    case 0:
      dialogView = inflater.inflate(R.layout.dialog, null);
      textDialog = (TextView) dialogView.findViewById(R.id.dialog_text);

      network = connectivity.getActiveNetworkInfo();

      // With no active network, id 0 becomes a plain error dialog and offers no download.
      if (network == null) {
        dialog = createMessageDialog(getString(R.string.err2));
      } else {
        String message = "";
        // All mobile types share txt8; wifi, wimax and type 15 use txt10, each with a different
        // name string. Any other type leaves the message empty, so only the byte line is shown.
        switch (network.getType()) {
        case ConnectivityManager.TYPE_MOBILE:
          message = getString(R.string.txt8);
          break;
        case ConnectivityManager.TYPE_WIFI:
          message = getString(R.string.txt10, getString(R.string.n1));
          break;
        case ConnectivityManager.TYPE_MOBILE_MMS:
          message = getString(R.string.txt8);
          break;
        case ConnectivityManager.TYPE_MOBILE_SUPL:
          message = getString(R.string.txt8);
          break;
        case ConnectivityManager.TYPE_MOBILE_DUN:
          message = getString(R.string.txt8);
          break;
        case ConnectivityManager.TYPE_MOBILE_HIPRI:
          message = getString(R.string.txt8);
          break;
        case ConnectivityManager.TYPE_WIMAX:
          message = getString(R.string.txt10, getString(R.string.n2));
          break;
        case 15:
          message = getString(R.string.txt10, getString(R.string.n3));
        }

        // The byte line shows totalSize and chosenSize, as set by the last call to selectOption.
        message += getString(R.string.txtbytes, formatSize(totalSize),
            formatSize(chosenSize));
        textDialog.setText(message);
        alertDialog = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle(R.string.txt9).setView(dialogView)
            .setPositiveButton(R.string.button_OK, new DownloadYesClickListener(this))
            .setNegativeButton(R.string.button_No, new DownloadNoClickListener(this))
            .create();

        dialog = alertDialog;
      }
      break;
    case 2:
      dialog = createMessageDialog(errorMessage);
      break;
    case 3:
      dialogView = inflater.inflate(R.layout.dialog, null);
      textDialog = (TextView) dialogView.findViewById(R.id.dialog_text); 
      textDialog.setText(R.string.err4);
      alertDialog = new AlertDialog.Builder(this)
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setTitle(R.string.button_quit)
          .setView(dialogView)
          .setPositiveButton(R.string.button_OK,
              new StorageErrorClickListener(this)).create();

      dialog = alertDialog;

      break;
    case 4:

      dialogView = inflater.inflate(R.layout.dialog, null);
      textDialog = (TextView) dialogView.findViewById(R.id.dialog_text);
      textDialog.setText(dialogText);
      alertDialog = new AlertDialog.Builder(this)
          .setTitle(R.string.button_quit)
          .setView(dialogView)
          .setPositiveButton(R.string.button_OK, new PathInfoClickListener(this))
          .create();

      dialog = alertDialog;
      break;
    }

    return dialog;
  }

  /**
   * Each call replaces the shared StreamingBase with a new one bound to this activity's progress
   * widgets, then recomputes the cost arrays of uninstalled parts before prepareSizes lays out the
   * sizes panel.
   */
  final void initStreaming() {
    r2.setEnabled(true);
    r1.setEnabled(true);

    streaming = new StreamingBase(this, progressText, progressBar, buttonStart);

    if (!ClientState.isMainInstalled()) {
      costE = streaming.computeSizes(namesE, sizeE);
    }
    if (!ClientState.isFirstExtraInstalled()) {
      costF = streaming.computeSizes(namesF, sizeF);
    }
    if (!ClientState.isSecondExtraInstalled()) {
      costG = streaming.computeSizes(namesG, sizeG);
    }

    prepareSizes();
  }

  // enables the storage options that have enough free space for the chosen files
  final void updateCost() {
    buttonConfirm.setEnabled(true);
    // Step i = 1 settles r1 against spaceP, then step i = 2 settles r2 against spaceQ and can fall
    // back on r1's result. Option i needs totalSize minus its own sum free: with totalSize at 10
    // MB and an index-2 sum of 4 MB, r2 needs at least 6 MB. r1 also needs ensureFolder to
    // succeed. chosenSize is left at the index-2 sum here; prepareSizes then calls selectOption to
    // reset it.
    for (int i = 1; i < 3; i++) {
      chosenSize = costE[i] + costF[i] + costG[i];
      if (i == 1) {
        if (spaceP[0] >= totalSize - chosenSize && ensureFolder()) {
          r1.setEnabled(true);
        } else {
          if (r1.isChecked()) {
            Utils.showToast(this, getString(R.string.err_space));
          }
          r1.setChecked(false);
          r1.setEnabled(false);
        }
      }
      if (i == 2) {
        if (spaceQ[0] < totalSize - chosenSize) {
          if (r2.isChecked()) {
            Utils.showToast(this, getString(R.string.err_space));
          }
          r2.setChecked(false);
          r2.setEnabled(false);
          // When neither option fits, the confirm button stays disabled; otherwise the check moves
          // to r1.
          if (!r1.isEnabled()) {
            buttonConfirm.setEnabled(false);
          } else {
            r1.setChecked(true);
          }
        } else {
          r2.setEnabled(true);
          if (r1.isEnabled()) {
            if (!r2.isChecked()) {
              r2.setChecked(true);
              r1.setChecked(true);
            }
          } else {
            r2.setChecked(true);
          }
        }
      }
    }
  }

  /**
   * chosenSize is the index-n sum over the main part when it is not installed, plus any checked
   * extras. If it equals totalSize, for example 10 MB and 10 MB, the confirm button is disabled.
   */
  final void selectOption(int n) {
    selected = n;

    chosenSize = 0;

    if (!ClientState.isMainInstalled()) {
      chosenSize = costE[selected];
    }

    if (useF) {
      chosenSize += costF[n];
    }
    if (useG) {
      chosenSize += costG[n];
    }

    if (totalSize == chosenSize) {
      buttonConfirm.setEnabled(false);
    }

    textSizes.setText("\n"
        + getString(R.string.txtbytes, formatSize(totalSize),
            formatSize(chosenSize)) + getString(R.string.txt12));
  }

  /**
   * Returns true only when external storage is mounted and the folder exists or mkdirs creates it;
   * a shared card or any other state gives false.
   */
  final boolean ensureFolder() {
    boolean ready = false;
    String state = Environment.getExternalStorageState();

    if (state.equals(Environment.MEDIA_MOUNTED)) {
      File dir = new File("/sdcard/" + folder);
      if (!dir.exists()) {
        ready = dir.mkdirs();
      } else {
        ready = true;
      }
    } else if (state.equals(Environment.MEDIA_SHARED)) {}

    return ready;
  }

  /**
   * The text depends on whether the card is shared; state 3 lets the Back key restore infoText.
   */
  final void showPath() {
    String status = Environment.getExternalStorageState();

    if (Environment.MEDIA_SHARED.equals(status)) {
      infoView.setText(getString(R.string.txt11, folder));
    } else {
      infoView.setText(getString(R.string.txt7, folder));
    }

    state = 3;
  }

  final void showSelect() {
    panelDetails.setVisibility(View.GONE);
    panelMain.setVisibility(View.VISIBLE);
  }

  /**
   * Index 0 of each space pair is what updateCost compares; index 1 is only shown. totalSize
   * must be complete before updateCost and selectOption(1) run. loading stays true while
   * widgets are set here.
   */
  final void prepareSizes() {
    spaceP = StreamingBase.getStorageSpace(1);
    spaceQ = StreamingBase.getStorageSpace(2);
    loading = true;
    useF = false;
    useG = false;
    totalSize = 0;

    if (ClientState.isFirstExtraAvailable() && !ClientState.isFirstExtraInstalled()) {
      checkF.setChecked(true);
      useF = true;
      totalSize += costF[0];
      checkF.setText(getString(R.string.check2, " (" + formatSize(costF[0])
          + ")"));
    }

    if (ClientState.isSecondExtraAvailable() && !ClientState.isSecondExtraInstalled()) {
      checkG.setChecked(true);
      useG = true;
      totalSize += costG[0];
      checkG.setText(getString(R.string.check3, " (" + formatSize(costG[0])
          + ")"));
    }

    if (!ClientState.isMainInstalled()) {
      totalSize += costE[0];
      checkE.setText(getString(R.string.check1, " (" + formatSize(costE[0]) + ")"));
    }

    r1.setText(getString(R.string.option2, formatSize(spaceP[0]),
        formatSize(spaceP[1])));
    r2.setText(getString(R.string.option3, formatSize(spaceQ[0]),
        formatSize(spaceQ[1])));

    r1.setChecked(true);

    updateCost();
    selectOption(1);
    r1.requestFocus();

    panelMain.setVisibility(View.GONE);
    panelSizes.setVisibility(View.VISIBLE);
    state = 5;
    loading = false;
  }

  /**
   * With no action checked, nothing happens. The copy path requires the card folder, so if
   * ensureFolder fails it shows dialog 3 and stays on the main panel.
   */
  static void onActionChosen(LoadBase base) {
    switch (base.actionGroup.getCheckedRadioButtonId()) {
    case R.id.radio_download:
      base.initStreaming();
      break;
    case R.id.radio_copy:
      if (!base.ensureFolder()) {
        base.showDialog(3);
        break;
      }
      base.mode = 2;
      base.buttonSecond.requestFocus();
      base.panelMain.setVisibility(View.GONE);
      base.panelDetails.setVisibility(View.VISIBLE);
      base.infoView.setText(base.infoText);
      base.state = 2;
      break;
    default:
      break;
    }
  }

  /**
   * Hides panelDetails and shows it again right away.
   */
  static void refreshDetails(LoadBase base) {
    base.panelDetails.setVisibility(View.GONE);
    base.panelDetails.setVisibility(View.VISIBLE);
  }

  // true when every main base file is already on the card
  static boolean mainFilesExist(LoadBase base) {
    String path = "/sdcard/" + base.folder;
    File[] files = {new File(path + "/" + base.namesE[0] + ".prc"),
        new File(path + "/" + base.namesE[1] + ".prc")};
    // Slots with an empty name are not checked, so if both main names are empty the result is
    // true.
    for (int i = 0; i < 2; i++) {
      if (base.namesE[i].compareTo("") != 0 && !files[i].exists()) {
        return false;
      }
    }
    return true;
  }

  /**
   * With no button checked (-1), it returns before any dialog; an unrecognised id keeps the
   * previous mode but still shows dialog 0.
   */
  static void onStorageChosen(LoadBase base) {
    switch (base.modeGroup.getCheckedRadioButtonId()) {
    case -1:
      return;
    case R.id.radio_option1:
      base.mode = 1;
      break;
    case R.id.radio_option2:
      base.mode = 2;
      break;
    default:
      break;
    }
    base.showDialog(0);
  }

  static void startLoading(LoadBase base) {
    base.buttonStart.requestFocus();
    base.panelSizes.setVisibility(View.GONE);
    base.panelLoading.setVisibility(View.VISIBLE);
    base.state = 6;
    // The skip list is rebuilt on every start: both slots of the main part if it is installed, and
    // both slots of each extra that is installed or unchecked.
    base.skipIndices.clear();
    if (ClientState.isMainInstalled()) {
      base.skipIndices.add(Integer.valueOf(0));
      base.skipIndices.add(Integer.valueOf(1));
    }
    if (ClientState.isFirstExtraInstalled() || !base.useF) {
      base.skipIndices.add(Integer.valueOf(2));
      base.skipIndices.add(Integer.valueOf(3));
    }
    if (ClientState.isSecondExtraInstalled() || !base.useG) {
      base.skipIndices.add(Integer.valueOf(4));
      base.skipIndices.add(Integer.valueOf(5));
    }
    int total = (int) base.totalSize;
    int chosen = (int) base.chosenSize;
    base.progressText.setText(base.getString(R.string.txtloaded) + " " + formatSize(chosen) + " "
        + base.getString(R.string.txtof) + " " + formatSize(total));
    // The secondary bar shows chosen as a percentage of total: 3 MB of 12 MB gives 25.
    base.progressBar.setSecondaryProgress((int) ((float) chosen / total * 100.0F));
    streaming.start(base.mode, base.totalSize, base.chosenSize, base.allNames, base.labels, base.skipIndices);
  }

  static void restartStreaming(LoadBase base) {
    base.panelLoading.setVisibility(View.GONE);
    base.panelMain.setVisibility(View.VISIBLE);
    base.initStreaming();
  }

  /**
   * Uses binary units and truncates to one decimal: 1572864 gives "1.5 Mb", and 2040 gives "1.9
   * Kb" instead of rounding up. Values under 1024 skip scaling and print the raw double, so 500
   * gives "500.0 b".
   */
  public static String formatSize(double size) {
    double value = size;
    String unit;

    if (Math.floor(size / 1048576.0D) > 0.0D) {
      unit = " Mb";
      value /= 1024.0D;
      value /= 1024.0D;
    } else if (Math.floor(size / 1024.0D) > 0.0D) {
      unit = " Kb";
      value /= 1024.0D;
    } else {
      return size + " b";
    }

    value = Math.floor(value * 10.0D) / 10.0D;
    return Double.toString(value) + unit;
  }

  static Handler handler = new LoadHandler();

  /**
   * Only RESULT_INSTALLED updates ClientState, and then only for each checked extra and for the
   * main part if it was not yet installed; each gets the current mode as its storage. Other
   * results just set the result and finish.
   */
  public final void finishWithResult(int result) {
    Intent intent = new Intent();
    if (result == Start.RESULT_INSTALLED) {
      if (useF) {
        ClientState.setFirstExtraStorage(mode);
        ClientState.setFirstExtraInstalled(useF);
      }
      if (useG) {
        ClientState.setSecondExtraStorage(mode);
        ClientState.setSecondExtraInstalled(useG);
      }
      if (!ClientState.isMainInstalled()) {
        ClientState.setMainStorage(mode);
        ClientState.setMainInstalled(true);
      }
    }
    setResult(result, intent);
    finish();
  }

  /**
   * Stops the shared stream each time the activity leaves the foreground, so a download does not
   * continue in the background.
   */
  @Override
  protected void onStop() {
    super.onStop();
    if (streaming != null) {
      streaming.stop();
    }
  }

  /**
   * Back from details (2) or sizes (5) returns to the main panel and state 1. From path info (3),
   * Back restores infoText and state 2. State 4 reshows the path. During loading (6), Back only
   * stops the stream and leaves the panels as they are. State 1 finishes with result 2, and any
   * other state swallows the key.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      switch (state) {
      case 1:
        finishWithResult(2);
        return true;
      case 2:
        showSelect();
        break;
      case 3:
        infoView.setText(infoText);
        state = 2;
        return true;
      case 4:
    	  showPath();
    	  return true;
      case 5:
        panelSizes.setVisibility(View.GONE);
        panelMain.setVisibility(View.VISIBLE);
        break;
      case 6:
        if (streaming != null) {
          streaming.stop();
        }
        break;
      default:
        return true;
      }
      state = 1;
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
