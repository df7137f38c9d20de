/*
 * Lets the user search diagnoses by text and attach one to the reception passed in the launching
 * intent. Typing two or more characters calls searchDiagnoses, whose callback fills the result
 * list or shows the empty view. Tapping a row stores it in selectedDiagnosis and opens the type
 * dialog, whose choice calls saveDiagnosis. A successful save ends the activity with RESULT_OK.
 * reception2 is set in onCreate and selectedDiagnosis on the row tap, so both are in place before
 * the dialog can trigger a save.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.Diagnosis;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.ui.adapter.DiagnosisQueryAdapter;
import com.alrevel.mdasist.util.DialogUtils;

import java.util.List;

public class AddNewDiagnosisActivity extends BaseActivity {

  /**
   * Labels of the type dialog; index 0 maps to diagnosisType 1 and index 1 to diagnosisType 2 in
   * showTypeDialog.
   */
  final CharSequence[] typeOptions = {"Ön tanı", "Kesin Tanı"};
  ListView resultList;
  DiagnosisQueryAdapter adapter;
  EditText queryInput;
  ProgressBar progressBar;
  Diagnosis selectedDiagnosis;
  TextView noDataView;
  private ReceptionDetail reception2;
  private AlertDialog typeDialog;
  /**
   * Last chosen type, 1 or 2 once picked; it starts at 0 so the first dialog opens with nothing
   * preselected.
   */
  private int diagnosisType;

  /**
   * Sends the selected diagnosis for reception2, with the given type and the current user id,
   * through HospitalServiceClient; the callback drives the progress dialog and the outcome.
   */
  private void saveDiagnosis(int diagnosisType) {
    TaskCallback callback = new TaskCallback() {

      @Override
      public void onComplete() {
        DialogUtils.showProgressDialog(AddNewDiagnosisActivity.this, "Tanı Ekleniyor...").show();
      }

      @Override
      public void onFailure(final Exception e) {
        AddNewDiagnosisActivity.this.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            Toast.makeText(AddNewDiagnosisActivity.this, "Hata", Toast.LENGTH_SHORT).show();
          }
        });
      }

      @Override
      public void onUpdate(String updateType, Object data) {
        // A String reply other than "1" is treated as an error message and shown; "1" or any
        // non-String reply counts as success and closes the screen.
        if (data instanceof String && !((String) data).equals("1")) {
          showError((String) data);
        } else {
          Toast.makeText(AddNewDiagnosisActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
          finishWithResult();
        }
      }

      @Override
      public void onCancel() {
        DialogUtils.dismissDialog();
      }
    };
    HospitalServiceClient service = new HospitalServiceClient(callback,
        MDApplication.getServiceUrl());
    // Exceptions thrown while starting the call are only printed, so the user sees no message for
    // them.
    try {
      service.addDiagnosisAsync("YOUR_SERVICE_KEY", reception2.receptionId, selectedDiagnosis.diagnosisId,
          diagnosisType, getUserId());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs a text search for diagnoses; each call builds a new client and callback, so every
   * qualifying keystroke starts its own request.
   */
  private void searchDiagnoses(String query) {
    TaskCallback callback = new TaskCallback() {

      // Shows only the progress bar, hiding both the list and the empty view, while the callback
      // reports this state.
      @Override
      public void onComplete() {
        progressBar.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
      }

      @Override
      public void onFailure(final Exception e) {
        AddNewDiagnosisActivity.this.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            Toast.makeText(AddNewDiagnosisActivity.this, "Hata", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
          }
        });

      }

      @SuppressWarnings("unchecked")
      @Override
      public void onUpdate(String updateType, Object data) {
        // The reply is cast to a list of Diagnosis; an empty list shows the noData view instead of
        // the list.
        List<Diagnosis> diagnoses = (List<Diagnosis>) data;
        if (diagnoses.size() == 0) {
          progressBar.setVisibility(View.GONE);
          resultList.setVisibility(View.GONE);
          noDataView.setVisibility(View.VISIBLE);
        } else {
          // A new adapter replaces the old one on every non-empty result rather than updating it
          // in place.
          adapter = new DiagnosisQueryAdapter(diagnoses, AddNewDiagnosisActivity.this);
          progressBar.setVisibility(View.GONE);
          resultList.setVisibility(View.VISIBLE);
          noDataView.setVisibility(View.GONE);
          resultList.setAdapter(adapter);

        }
      }

      @Override
      public void onCancel() {

      }
    };
    HospitalServiceClient service = new HospitalServiceClient(callback,
        MDApplication.getServiceUrl());
    try {
      service.getDiagnosisAsync("YOUR_SERVICE_KEY", query);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showTypeDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Tanı Türü");
    // The checked index is diagnosisType - 1. On first open that is -1, so no item is checked.
    // After choosing the second option (type 2), the next dialog opens with index 1 checked.
    builder.setSingleChoiceItems(typeOptions, diagnosisType - 1,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int item) {
            switch (item) {
              case 0:
                diagnosisType = 1;
                break;

              case 1:
                diagnosisType = 2;
                break;
            }
            // Picking an item both dismisses the dialog and saves at once; there is no separate
            // confirm button.
            typeDialog.dismiss();
            saveDiagnosis(diagnosisType);
          }
        }
    );
    typeDialog = builder.create();
    typeDialog.show();
  }

  /**
   * Returns RESULT_OK with an empty intent, so the caller learns only that a diagnosis was added.
   */
  private void finishWithResult() {
    Intent intent = new Intent();
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_new_diagnosis);
    queryInput = findViewById(R.id.query);
    noDataView = findViewById(R.id.noData);
    resultList = findViewById(R.id.listView);
    progressBar = findViewById(R.id.progress);
    // The launching intent must carry a serializable ReceptionDetail under "reception"; without
    // extras this line throws.
    reception2 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
    queryInput.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String input = s.toString();
        // Searches start at two characters: typing "a" does nothing and "ab" queries. Deleting
        // back to one character leaves the last results on screen.
        if (input.length() > 1) {
          searchDiagnoses(input);
        }
      }
    });

    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        // The row object is the Diagnosis held by the adapter; it is kept so saveDiagnosis can
        // read its diagnosisId after the dialog.
        selectedDiagnosis = (Diagnosis) parent.getItemAtPosition(position);
        showTypeDialog();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean processed = false;
    int itemId = item.getItemId();
    // The Up arrow closes the screen without setting a result.
    if (itemId == android.R.id.home) {
      finish();
      processed = true;
    } else {
      processed = super.onOptionsItemSelected(item);
    }

    return processed;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_add_new_diagnosis, menu);
    return true;
  }
}
