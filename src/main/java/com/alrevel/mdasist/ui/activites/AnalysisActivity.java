/*
 * Lists the lab operations of the current reception for one day or for all dates, and lets the
 * user open, download, delete or add them. loadAnalyses is the single reload path. The date
 * picker, the all-dates checkbox, a successful delete and a saved-operation event all end up
 * calling it, with either the chosen day or a fixed early start date, and its callback replaces
 * the list adapter. Tapping a row opens the multi-result report screen or downloads the result PDF
 * into the external cache and hands it to a viewer; a long press asks to delete. The activity
 * stays registered on the event bus from onCreate to onDestroy, and calendar holds the selected
 * day.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.ees.sarusmobil.R;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.Operation;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.records.TestResult;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnalysisActivity extends BaseActivity implements
    DatePickerDialog.OnDateSetListener {

  /**
   * Two-digit day and month with dots; used both for the text in dateInput and as the date
   * argument of the service call.
   */
  SimpleDateFormat dotDateFormat = new SimpleDateFormat("dd.MM.yyyy");
  CheckBox allDatesCheckBox;
  ListView resultList;
  AnalysisAdapter adapter;
  /**
   * Kept so the previous manager can be released before a new download and again in onDestroy.
   */
  ThinDownloadManager downloadManager;
  /**
   * Holds the currently chosen day; the picker, the checkbox listener and the initial load all
   * read it.
   */
  private Calendar calendar;
  private DateFormat displayDateFormat;
  private AutoComplateTvCustom dateInput;
  /**
   * Kept to block a second delete dialog while one is showing, and to cancel it from its own
   * buttons.
   */
  private AlertDialog deleteDialog;

  /**
   * Passes the whole Operation as the "op" extra to AnalysisReportsActivity; used when a row has
   * more than one test result.
   */
  private void openAnalysisReports(Operation op) {
    Bundle conData = new Bundle();
    conData.putSerializable("op", op);
    Intent intent = new Intent(this, AnalysisReportsActivity.class);
    intent.putExtras(conData);
    startActivity(intent);
  }


  /**
   * Downloads a lab result PDF and opens it in an external viewer; fileName becomes the base name
   * of the cached file.
   */
  private void downloadPdf(String url, final String fileName) {
    if (url == null || url.equals("")) {
      Toast.makeText(this, "URL adresi boş \n", Toast.LENGTH_LONG).show();
      DialogUtils.dismissDialog();
    } else {
      Uri downloadUri;
      if (!url.contains("http")) {
        String tempUrl = "http://" + url;
        downloadUri = Uri.parse(tempUrl);
      } else {
        downloadUri = Uri.parse(url);
      }

      // The name must be a bare file name. For "12345", getName returns the same string, but
      // "a/12345" yields "12345" and is rejected, which keeps the file inside the cache directory.
      if (!new File(fileName).getName().equals(fileName)) {
        Toast.makeText(this, "Geçersiz dosya adı", Toast.LENGTH_SHORT).show();
        DialogUtils.dismissDialog();
        return;
      }

      // The result goes to the external cache directory, then "/", the name and ".pdf"; the
      // completion listener reopens this same path.
      final String filePath = getExternalCacheDir().toString() + "/" + fileName + ".pdf";

      Uri destinationUri = Uri.parse(filePath);

      try {
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri).setDestinationURI(destinationUri)
            .setPriority(DownloadRequest.Priority.HIGH).setDownloadListener(new DownloadStatusListener() {

              @Override
              public void onDownloadComplete(int arg0) {
                DialogUtils.dismissDialog();
                try {
                  File pathFile = new File(filePath);
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setDataAndType(Uri.fromFile(pathFile), "application/pdf");
                  // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                  startActivity(intent);
                } catch (Exception ex) {
                  ex.printStackTrace();
                  Toast.makeText(AnalysisActivity.this, "PDF Dökümanı açarken hata", Toast.LENGTH_SHORT).show();
                }


              }

              @Override
              public void onDownloadFailed(int arg0, int arg1, String message) {
                Toast.makeText(AnalysisActivity.this, "Hata \n" + message, Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog();
              }

              @Override
              public void onProgress(int arg0, long arg1, int arg2) {

              }
            });

        // The progress dialog is shown before queueing; the completion, failure and catch paths
        // each dismiss it.
        DialogUtils.showProgressDialog(this, "Sonuç Alınıyor...").show();
        // Any earlier manager is released before a new one is created, so only one manager is
        // alive at a time.
        if (downloadManager != null) {
          downloadManager.release();
        }
        downloadManager = new ThinDownloadManager(2);
        downloadManager.add(downloadRequest);
      } catch (Exception e2) {
        e2.printStackTrace();
        Toast.makeText(this, "İndirme hatası", Toast.LENGTH_SHORT).show();
        DialogUtils.dismissDialog();
      }
    }
  }

  /**
   * Asks for confirmation before deleting an operation; nothing happens unless the base
   * isStatusBlocked check returns true.
   */
  private void confirmDelete(final Operation op) {
    if (super.isStatusBlocked()) {
      // Only operations whose status equals "Başlanmadı", ignoring case, may be deleted; any other
      // status is named in a toast and the method returns.
      if (!op.status.equalsIgnoreCase("Başlanmadı")) {
        Toast.makeText(this, op.status + " durumundaki işlemleri silemezsiniz.", Toast.LENGTH_SHORT).show();
        return;
      }
      // Returns early when a delete dialog is already on screen, so repeated long presses open
      // only one.
      if ((deleteDialog != null) && deleteDialog.isShowing()) {
        return;
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Sil");
      // The dialog is not cancelable, so it closes only through its two buttons. The confirm
      // button cancels it before starting the delete.
      builder.setMessage("İlgili Tahlili silmek istediğinize emin misiniz?")
          .setCancelable(false).setNegativeButton("İptal",
          new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
              deleteDialog.cancel();

            }
          }).setPositiveButton("Evet",
          new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
              deleteDialog.cancel();
              deleteAnalysis(op);
            }
          });
      deleteDialog = builder.create();
      deleteDialog.show();
    }
  }

  /**
   * Deletes the operation by id for the current user; on success it reloads the list with the
   * filter the screen is showing.
   */
  private void deleteAnalysis(Operation op) {
    TaskCallback callback = new TaskCallback() {

      @Override
      public void onComplete() {
        DialogUtils.showCancelableProgressDialog(AnalysisActivity.this, "İşlem siliniyor...").show();
      }

      @Override
      public void onFailure(Exception e) {
        e.printStackTrace();
        AnalysisActivity.this.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            Toast.makeText(AnalysisActivity.this, "HATA", Toast.LENGTH_SHORT).show();
          }
        });
      }

      @Override
      public void onUpdate(String updateType, Object data) {
        // A String reply other than "1" is an error message; anything else counts as success.
        if (data instanceof String && !((String) data).equals("1")) {
          showError((String) data);
        } else {
          // The reload keeps the current filter: the fixed all-dates start when the checkbox is
          // on, otherwise the date text in dateInput.
          if (allDatesCheckBox.isChecked()) {
            loadAnalyses("01.01.2000");
          } else {
            loadAnalyses(dateInput.getText().toString());
          }
        }
      }

      @Override
      public void onCancel() {
        DialogUtils.dismissDialog();
      }
    };
    HospitalServiceClient service = new HospitalServiceClient(callback,
        MDApplication.getServiceUrl());
    try {
      service.deletePatientOperationAsync("YOUR_SERVICE_KEY", op.id, getUserId());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Fetches the reception's lab operations from resultDate (dd.MM.yyyy) through
   * HospitalServiceClient, using the reception field inherited from BaseActivity.
   */
  private void loadAnalyses(String resultDate) {
    TaskCallback callback = new TaskCallback() {

      @Override
      public void onComplete() {
        DialogUtils.showCancelableProgressDialog(AnalysisActivity.this, "Tahlil işlemleri alınıyor...").show();
      }

      @Override
      public void onFailure(Exception e) {
        e.printStackTrace();
        AnalysisActivity.this.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            DialogUtils.dismissDialog();
            Toast.makeText(AnalysisActivity.this, "HATA", Toast.LENGTH_SHORT).show();
          }
        });

      }

      @SuppressWarnings("unchecked")
      @Override
      public void onUpdate(String updateType, Object data) {
        // Dismisses the progress dialog, then swaps in a new adapter built from the reply; its
        // compact flag comes from DialogUtils.isTablet.
        DialogUtils.dismissDialog();
        List<Operation> analyses = (List<Operation>) data;
        adapter = new AnalysisAdapter(analyses, AnalysisActivity.this,
            DialogUtils.isTablet(getApplicationContext()));
        resultList.setAdapter(adapter);
      }

      @Override
      public void onCancel() {

      }
    };
    HospitalServiceClient service = new HospitalServiceClient(callback, MDApplication.getServiceUrl());
    try {
      service.getPatientLisOperationsAsync("YOUR_SERVICE_KEY", reception.receptionId, resultDate);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens NewAnalysisActivity with the reception as an extra, but only when isStatusBlocked is
   * true and showPendingMessage returns false.
   */
  private void openNewAnalysis() {
    if (super.isStatusBlocked()) {
      if (showPendingMessage()) {
        return;
      }
      Bundle conData = new Bundle();
      conData.putSerializable("reception", reception);
      Intent intent = new Intent(this, NewAnalysisActivity.class);
      intent.putExtras(conData);
      startActivity(intent);
    }
  }

  @Override
  public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
    // Stores the picked day in calendar so later reloads and the checkbox listener use it.
    calendar.set(year, month, day);

    dateInput.setText(dotDateFormat.format(new Date(calendar.getTimeInMillis())));
    // When all-dates is on, unchecking it fires the checkbox listener, which already reloads for
    // calendar's day; loading here as well would fetch twice.
    if (allDatesCheckBox.isChecked()) {
      allDatesCheckBox.setChecked(false);
    } else {
      loadAnalyses(dotDateFormat.format(new Date(calendar.getTimeInMillis())));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_analysis);

    dateInput = findViewById(R.id.dateInput);
    allDatesCheckBox = findViewById(R.id.alldates);

    calendar = Calendar.getInstance();
    // The custom input's clear action opens the date picker, preset to calendar's day.
    dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {

      @Override
      public void onClear() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(AnalysisActivity.this,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
        dpd.show(getFragmentManager(), "datePicker");
      }
    });
    displayDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    // The screen starts filtered to today, matching the initial load at the end of onCreate.
    dateInput.setText(dotDateFormat.format(new Date(calendar.getTimeInMillis())));
    resultList = findViewById(R.id.listView);

    allDatesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked: load everything from the fixed start date and blank the date field. Unchecked:
        // restore calendar's day in the field and reload for it.
        if (isChecked) {
          loadAnalyses("01.01.2000");
          dateInput.setText("");
        } else {
          dateInput.setText(dotDateFormat.format(new Date(calendar.getTimeInMillis())));
          loadAnalyses(dotDateFormat.format(new Date(calendar.getTimeInMillis())));
        }
      }
    });
    resultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view,
                                     int position, long id) {
        Operation op = (Operation) parent.getItemAtPosition(position);
        confirmDelete(op);
        // Returning true consumes the long press so it is not also handled as a click.
        return true;
      }
    });
    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        Operation op = (Operation) parent.getItemAtPosition(position);

        // Order matters. More than one result opens the reports screen even without a sample
        // number. Otherwise a null or "0" sample means no result yet. Otherwise the PDF is
        // downloaded, named by the sample number.
        if (op.results != null && op.results.size() > 1) {
          openAnalysisReports(op);
        } else if (op.sampleNo == null || op.sampleNo.equals("0")) {
          Toast.makeText(AnalysisActivity.this, "Henüz sonuçlanmadı", Toast.LENGTH_LONG).show();
        } else {
          downloadPdf(op.labResultUrl, op.sampleNo);
        }
      }
    });
    loadAnalyses(dotDateFormat.format(new Date(calendar.getTimeInMillis())));
    // Registration lets onSavedNewOp receive SavedOpEvent; onDestroy undoes it.
    SerializerHolder.getSerializer().register(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_pathology, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SerializerHolder.getSerializer().unregister(this);
    // Releases the last download manager, if any download was started.
    if (downloadManager != null) {
      downloadManager.release();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Defaults to handled; only unknown items fall through to the superclass result.
    boolean processed = true;
    int action = item.getItemId();
    if (action == R.id.add_new) {
      openNewAnalysis();
    } else if (action == android.R.id.home) {
      finish();
    } else {
      processed = super.onOptionsItemSelected(item);
    }
    return processed;
  }

  @com.squareup.otto.Subscribe
  public void onSavedNewOp(SavedOpEvent event) {
    if (event.saved) {
      if (allDatesCheckBox.isChecked()) {
        loadAnalyses("01.01.2000");
      } else {
        allDatesCheckBox.setChecked(true);
      }
    }
  }

  /**
   * Caches a row's seven text views in the row's tag so getView can skip findViewById on recycled
   * rows.
   */
  static class ViewHolder {

    TextView titleView;
    TextView requestDateView;
    TextView statusView;
    TextView operationDateView;
    TextView sampleNoView;
    TextView testResultView;
    TextView testResultRangeView;
  }

  /**
   * Adapter over the fetched operations; each row is bound either in compact form with plain
   * values or in detailed form with bold field labels.
   */
  public class AnalysisAdapter extends BaseAdapter {

    List<Operation> analyses;
    Context context;
    /**
     * Set from DialogUtils.isTablet at construction; true selects bindCompactRow.
     */
    boolean compact;
    /**
     * Text colors of the test-result view, captured from the first detailed row bound, before any
     * blue tint is applied.
     */
    ColorStateList defaultTextColors;

    public AnalysisAdapter(List<Operation> analyses, Context context, boolean isCompact) {
      this.analyses = analyses;
      this.context = context;
      this.compact = isCompact;
    }

    public int getCount() {
      return analyses.size();
    }

    public Object getItem(int position) {
      return analyses.get(position);
    }

    /**
     * Every row reports id 0; the list listeners use the position and getItemAtPosition instead.
     */
    public long getItemId(int position) {
      return 0;
    }

    /**
     * Bolds the first label.length() characters of value, so value must start with label. "Durumu
     * : " is 9 characters, so the span covers exactly that prefix of "Durumu : " plus the status.
     * A value shorter than the label makes setSpan throw.
     */
    private SpannableStringBuilder boldLabel(String label, String value) {
      SpannableStringBuilder builder = new SpannableStringBuilder(value);
      builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, label.length(),
          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      return builder;
    }

    /**
     * Same prefix rule as boldLabel but bold italic; callers pass the message as both label and
     * value, so the whole text is styled.
     */
    private SpannableStringBuilder italicLabel(String label, String value) {
      SpannableStringBuilder builder = new SpannableStringBuilder(value);
      builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 0, label.length(),
          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      return builder;
    }

    /**
     * Compact rows show raw values without labels; a null sample number shows as empty text.
     */
    private void bindCompactRow(ViewHolder holder, Operation op) {
      holder.titleView.setText(op.title);
      holder.requestDateView.setText(op.requestDate);
      holder.statusView.setText(op.status);
      holder.operationDateView.setText("" + op.operationDate);
      if (op.sampleNo != null) {
        holder.sampleNoView.setText("" + op.sampleNo);
      } else {
        holder.sampleNoView.setText("");
      }
      bindTestSummary(holder, op);
    }

    /**
     * Each text is built as label plus value and then styled with the same label string, which
     * keeps the bold span exactly over the label.
     */
    private void bindDetailedRow(ViewHolder holder, Operation op) {
      String title = "İşlem Tanımı : " + op.title;
      String requestDate = "İstem Tarihi : " + op.requestDate;
      String status = "Durumu : " + op.status;
      String operationDate = "Son İşlem Tarihi : " + op.operationDate;
      String sampleNo = "Örnek No : " + op.sampleNo;
      holder.titleView.setText(boldLabel("İşlem Tanımı : ", title));
      holder.requestDateView.setText(boldLabel("İstem Tarihi : ", requestDate));
      holder.statusView.setText(boldLabel("Durumu : ", status));
      holder.operationDateView.setText(boldLabel("Son İşlem Tarihi : ", operationDate));
      if (op.sampleNo != null) {
        holder.sampleNoView.setText(boldLabel("Örnek No : ", sampleNo));
      } else {
        holder.sampleNoView.setText("");
      }
      bindTestResultDetail(holder, op);
    }

    /**
     * One result shows its value and range; several show a prompt to tap, since a tap opens the
     * reports screen; none hides both views.
     */
    private void bindTestSummary(ViewHolder holder, Operation op) {
      if (op.results != null && op.results.size() == 1) {
        String testResult = ((TestResult) op.results.get(0)).testResult;
        String testRange = ((TestResult) op.results.get(0)).testResultRange;
        holder.testResultView.setText(testResult);
        holder.testResultRangeView.setText(testRange);
        holder.testResultView.setVisibility(View.VISIBLE);
        holder.testResultRangeView.setVisibility(View.VISIBLE);
      } else if (op.results != null && op.results.size() > 1) {
        String message = "Birden çok test çalışılmış, tıklayınız..";
        holder.testResultView.setText(italicLabel(message, message));
        holder.testResultView.setVisibility(View.VISIBLE);
        holder.testResultRangeView.setVisibility(View.GONE);
      } else {
        holder.testResultView.setVisibility(View.GONE);
        holder.testResultRangeView.setVisibility(View.GONE);
      }
    }

    private void bindTestResultDetail(ViewHolder holder, Operation op) {
      // Captured once so recycled rows that were tinted blue can be reset to the original colors.
      if (defaultTextColors == null) {
        defaultTextColors = holder.testResultView.getTextColors();
      }
      if (op.results != null && op.results.size() == 1) {
        String testResult = "Test Sonucu : " + ((TestResult) op.results.get(0)).testResult;
        String testRange = "Referans Aralık : " + ((TestResult) op.results.get(0)).testResultRange;
        holder.testResultView.setText(boldLabel("Test Sonucu : ", testResult));
        holder.testResultRangeView.setText(boldLabel("Referans Aralık : ", testRange));
        holder.testResultView.setVisibility(View.VISIBLE);
        holder.testResultRangeView.setVisibility(View.VISIBLE);
        holder.testResultView.setTextColor(defaultTextColors);
      } else if (op.results != null && op.results.size() > 1) {
        // Multi-result rows are tinted blue; the other branches must reset the color because the
        // view may be recycled from such a row.
        holder.testResultView.setTextColor(context.getResources().getColor(android.R.color.holo_blue_dark));
        String message = "Birden çok test çalışılmış, tıklayınız..";
        holder.testResultView.setText(italicLabel(message, message));
        holder.testResultView.setVisibility(View.VISIBLE);
        holder.testResultRangeView.setVisibility(View.GONE);
      } else {
        holder.testResultView.setTextColor(defaultTextColors);
        holder.testResultView.setVisibility(View.GONE);
        holder.testResultRangeView.setVisibility(View.GONE);
      }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;

      // A new row is inflated only when there is no recycled view; otherwise the cached holder is
      // read from its tag.
      if (convertView == null) {
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.analysis_row, parent, false);
        holder = new ViewHolder();
        holder.titleView = convertView.findViewById(R.id.operationTitle);
        holder.requestDateView = convertView.findViewById(R.id.requestDate);
        holder.statusView = convertView.findViewById(R.id.operationStatus);
        holder.operationDateView = convertView.findViewById(R.id.operationDate);
        holder.sampleNoView = convertView.findViewById(R.id.sampleNo);
        holder.testResultView = convertView.findViewById(R.id.testResult);
        holder.testResultRangeView = convertView.findViewById(R.id.testResultRange);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      Operation op = analyses.get(position);
      // Null entries are skipped, leaving the row's views as they were.
      if (op != null) {
        if (compact) {
          bindCompactRow(holder, op);
        } else {
          bindDetailedRow(holder, op);
        }
      }
      return convertView;
    }
  }
}
