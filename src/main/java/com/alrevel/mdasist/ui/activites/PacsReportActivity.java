/*
 * Shows the report for one PACS operation. The text carried in the "op" extra is shown at once, or
 * a placeholder if that text is null. fetchReport then asks HospitalServiceClient for the report
 * by operation id and user id, and replaces the text only when the reply has report text. The
 * button hands viewerUrl to the system as a view intent.
 */
package com.alrevel.mdasist.ui.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.PacsReport;
import com.alrevel.mdasist.records.PatientOperation;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;

/**
 * Shows the report text carried in the "op" extra, then the report fetched for it. The button opens
 * viewerUrl in whichever app handles it.
 */
public class PacsReportActivity extends BaseActivity {
    /**
     * Read from the "op" extra in onCreate and used by fetchReport and the button listener. The
     * extra must be present.
     */
    PatientOperation pacsItem;
    EditText reportText;
    Button gotoButton;

    private void fetchReport() {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // This callback shows the progress dialog and onCancel dismisses it, so the
                // client's calls to these two bound when it is visible.
                DialogUtils.showCancelableProgressDialog(PacsReportActivity.this, "Sonu\u00e7 al\u0131n\u0131yor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PacsReportActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onUpdate(String method, Object item) {
                PacsReport report = (PacsReport) item;
                // A reply without text keeps whatever onCreate showed, either the carried report
                // text or the placeholder.
                if (report.reportDataText != null) {
                    reportText.setText(report.reportDataText);
                }
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        try {
            client.getPacsReportAsync("YOUR_SERVICE_KEY", pacsItem.operationId,getUserId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pacs_report);
        pacsItem = (PatientOperation) getIntent().getExtras().getSerializable("op");
        reportText =(EditText) findViewById(R.id.webview);
        gotoButton = (Button)findViewById(R.id.gotoweb);

        // The placeholder covers a missing report until, or unless, fetchReport returns text.
        if(pacsItem.operationReportText==null) {
            reportText.setText("Rapor Yaz\u0131lmam\u0131\u015f.");
        }else
        {
            reportText.setText(pacsItem.operationReportText);
        }

        gotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception while parsing viewerUrl or starting the intent, such as no app
                    // being able to view the URI, ends in the toast below.
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(pacsItem.viewerUrl));
                    startActivity(browse);
                }catch(Exception e){
                    Toast.makeText(PacsReportActivity.this, "Rapor uzant\u0131s\u0131 bozuk.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });


        // Runs after the initial text is set, so a successful reply overwrites it.
        fetchReport();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pacs_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }
        else if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
