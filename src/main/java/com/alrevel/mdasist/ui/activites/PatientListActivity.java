/*
 * Lists the reception summaries passed in under "list". When a row is tapped, it fetches that
 * reception's details and opens PatientActivity with them under "info". The "isConsults" extra
 * chooses a mode: consult mode hides receptions whose status is Reddedildi or Tamamlandı and
 * labels the column "Tedavi Tipi", while the other mode shows every row under "Başvuru No". The
 * same flag picks which options menu is inflated, and those menu items filter the full original
 * list by status through the shared adapter.
 */
package com.alrevel.mdasist.ui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.ReceptionSummary;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.ui.adapter.ApplicantAdapter;
import com.alrevel.mdasist.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientListActivity extends BaseActivity {

    ListView patientsListView;
    TextView columnHeader;
    /**
     * Holds the full list as received. Every filter starts from it, and "all" restores it,
     * including the rows hidden at start in consult mode.
     */
    List<ReceptionSummary> patients;
    boolean isConsults;
    ApplicantAdapter patientAdapter;

    /**
     * Fetches one reception's details. In the callbacks, onComplete shows a progress dialog,
     * onCancel dismisses it, and onFailure shows an error toast on the main thread.
     */
    private void loadPatientDetails(final int receptionId) {

            HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
                @Override
                public void onComplete() {
                    DialogUtils.showProgressDialog(PatientListActivity.this, "Hasta Verileri alınıyor...").show();
                }

                @Override
                public void onFailure(Exception ex) {
                    PatientListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PatientListActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onUpdate(String key, final Object value) {

                    // The reply is cast to ReceptionDetail. A null reply shows a toast and no
                    // screen opens.
                    ReceptionDetail receptionDetail = (ReceptionDetail) value;
                    if (receptionDetail == null) {
                        Toast.makeText(PatientListActivity.this, "Hasta detayı alınamadı!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Clearing the flag lets PatientActivity show the special-info dialog for
                        // the newly opened patient.
                        getPrefs().put("ispinfoshown",false);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", receptionDetail);

                        openPatientScreen(bundle);
                    }
                }

                @Override
                public void onCancel() {
                    DialogUtils.dismissDialog();
                }
            }, MDApplication.getServiceUrl());

            // An exception thrown while starting the request is only printed.
            try {
                hospitalServiceClient.getReceptionDetailsAsync("YOUR_SERVICE_KEY", receptionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void openPatientScreen(Bundle bundle) {
        Intent intent = new Intent(this, PatientActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        patientsListView = (ListView) findViewById(R.id.patientsListView);
        columnHeader = (TextView) findViewById(R.id.column1);
        this.overridePendingTransition(R.anim.slide_in_right,
                R.anim.abc_fade_out);
        // The extra is cast unchecked to List<ReceptionSummary>. If it is missing, patients is
        // null and the filter methods do nothing.
        patients = (List<ReceptionSummary>) getIntent().getExtras().getSerializable("list");
        isConsults = getIntent().getExtras().getBoolean("isConsults");
        if (isConsults) {
            columnHeader.setText("Tedavi Tipi");
            List<ReceptionSummary> pt = new ArrayList();
            for (ReceptionSummary rs : patients) {
                // Example: rows with statuses "Sırada", "Reddedildi" and "Tamamlandı" leave only
                // the "Sırada" row, with case ignored.
                if (!rs.receptionStatus.equalsIgnoreCase("Reddedildi") && !rs.receptionStatus.equalsIgnoreCase("Tamamlandı")) {
                    pt.add(rs);
                }
            }
            patientAdapter = new ApplicantAdapter(pt, this, R.layout.patient_row, isConsults);
            patientsListView.setAdapter(patientAdapter);
        } else {
            columnHeader.setText("Başvuru No");
            patientAdapter = new ApplicantAdapter(patients, this, R.layout.patient_row, isConsults);
            patientsListView.setAdapter(patientAdapter);
        }

        patientsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReceptionSummary item = (ReceptionSummary) parent.getItemAtPosition(position);
                loadPatientDetails(item.receptionId);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (isConsults) {
            getMenuInflater().inflate(R.menu.menu_patient_list_for_consult, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_patient_list, menu);
        }
        return true;
    }

    /**
     * Each status item re-filters the list and returns true. An id not listed here is passed to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else if (item.getItemId() == R.id.sirada) {
            filterByStatus("Sırada");
        } else if (item.getItemId() == R.id.takipte) {
            filterByStatus("Takipte");
        } else if (item.getItemId() == R.id.tamamlandi) {
            filterByStatus("Tamamlandı");
        } else if (item.getItemId() == R.id.faturalandi) {
            filterByStatus("Faturalandı");
        } else if (item.getItemId() == R.id.muayenegelmedi) {
            filterByStatus("Muayeneye Gelmedi");
        } else if (item.getItemId() == R.id.kurulagitti) {
            filterByStatus("Sağlık Kuruluna Gönderildi");
        } else if (item.getItemId() == R.id.reddedildi) {
            filterByStatus("Reddedildi");
        } else if (item.getItemId() == R.id.acilveyerinde) {
            filterByStatus("Acil & Yerinde");
        } else if (item.getItemId() == R.id.acil) {
            filterByStatus("Acil");
        } else if (item.getItemId() == R.id.yerinde) {
            filterByStatus("Yerinde");
        } else if (item.getItemId() == R.id.bekliyor) {
            filterByStatus("Bekliyor");
        } else if (item.getItemId() == R.id.all) {
            filterByStatus("all");
        } else {
            return super.onOptionsItemSelected(item);
        }


        return true;
    }

    /**
     * Matches receptionStatus against the chosen status with equalsIgnoreCase, building a new list
     * for the adapter each time. Example: "Acil" keeps only rows whose status is exactly "Acil",
     * ignoring case, not "Acil & Yerinde".
     */
    private void filterByStatus(String status) {
        if (patients != null) {
            if (status.equals("all")) {
                patientAdapter.setItems(patients);
                patientAdapter.notifyDataSetChanged();
            } else if (status == "Takipte") {
                showTrackedPatients();
            } else {
                List<ReceptionSummary> receptions = new ArrayList<>();
                for (ReceptionSummary r : patients) {
                    if (r.receptionStatus.equalsIgnoreCase(status)) {
                        receptions.add(r);
                    }

                }
                patientAdapter.setItems(receptions);
                patientAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The tracked view is wider than a plain status match: it keeps rows whose status is either
     * "Takipte" or "Yatıyor", ignoring case.
     */
    private void showTrackedPatients() {
        List<ReceptionSummary> receptions = new ArrayList<>();
        if (patients != null) {
            for (ReceptionSummary r : patients) {
                if (r.receptionStatus.equalsIgnoreCase("Takipte")
                        || r.receptionStatus.equalsIgnoreCase("Yatıyor")) {
                    receptions.add(r);
                }
            }
            patientAdapter.setItems(receptions);
            patientAdapter.notifyDataSetChanged();
        }
    }
}
