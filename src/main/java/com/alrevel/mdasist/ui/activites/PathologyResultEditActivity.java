package com.alrevel.mdasist.ui.activites;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.Doctor;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.Operation;
import com.alrevel.mdasist.records.PathologyReport;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;

import java.util.List;

/**
 * Activity for generating/editing pathology result.
 */
public class PathologyResultEditActivity extends BaseActivity {


    /**
     * reportedRadio The radio button showing if result is reported.
     */
    RadioButton reportedRadio;

    /**
     * approvedRadio The radio button showing if result is approved.
     */
    RadioButton approvedRadio;

    /**
     * finishedRadio The radio button showing if result is finished.
     */
    RadioButton finishedRadio;

    /**
     * queuedRadio The radio button showing if result is queued.
     */
    RadioButton queuedRadio;

    /**
     * material Input for pathology result material.
     */
    EditText material;

    /**
     * organ Input for pathology result organ type.
     */
    EditText organ;

    /**
     * findings Input for pathology result findings.
     */
    EditText findings;

    /**
     * macroscopicResult Input for pathology result macroscopicResult.
     */
    EditText macroscopicResult;

    /**
     * microscopicResult Input for pathology result microscopicResult
     */
    EditText microscopicResult;

    /**
     * pathologicalDiagnosis Input for pathology result pathologicalDiagnosis
     */
    EditText pathologicalDiagnosis;

    /**
     * pathologicalEpicrisis Input for pathology result pathologicalEpicrisis
     */
    EditText pathologicalEpicrisis;

    /**
     * doctorArrow Button for showing doctorInput list to choose from
     */
    ImageView doctorArrow;

    /**
     * doctorInput Input for choosing Doctor to generate result from
     */
    private AutoComplateTvCustom doctorInput;

    /**
     * patientTypeGroup Radio group for patient type.
     */
    private RadioGroup patientTypeGroup;

    /**
     * doctors List for doctor names already filled from server
     */
    List<Doctor> doctors;

    /**
     * selectedDoctor Currently Selected Doctor
     */
    private Doctor selectedDoctor;
    /**
     * reception Parameter to transport reception information between activities.
     */
    private ReceptionDetail reception22;

    /**
     * operation Parameter to transport Opreation information between activities.
     */
    Operation operation;

    /**
     * result Pathology result loaded from server.
     */
    PathologyReport result;

    /**
     * optionsMenu Options menu holding the save item
     */
    Menu optionsMenu;


    /**
     * Method getSelectedDoctorId
     *
     * When doctor selected getting it's id from doctor object
     *
     * @return int  id of doctor
     */
    private int getSelectedDoctorId() {
        // Returns 0 when the input is empty or no doctor's full name matches exactly. With
        // duplicate names, the first match in doctors wins.
        int result = 0;

        // matches("") is true only for the empty string, so whitespace alone still goes through
        // the lookup.
        if (doctorInput.getText().toString().matches("")) return result;


        for (Doctor d :
                doctors) {
            if (d.doctorFullName.equals(doctorInput.getText().toString())) {
                result = d.doctorId;
                break;
            }
        }

        return result;
    }

    /**
     * Copies form input to the (result)PathologyReport object.
     */
    private void copyFormToResult(){
        // The reported check reads the status loaded from the server, because the radio buttons
        // only overwrite it below. So an editable, unreported result is saved under the logged-in
        // user from preferences, and any other result under whatever name the doctor input holds.
        if (result.operationStatus != 4 && result.userCanEditResult) {
            result.pathologicalSpecialistId = getPrefs().getInt("userpersonelid");
            result.pathologicalSpecialist = getPrefs().getString("username");
        } else {
            result.pathologicalSpecialist = doctorInput.getText().toString();
            result.pathologicalSpecialistId = getSelectedDoctorId();
        }


        result.material = material.getText().toString();
        result.findings = findings.getText().toString();
        result.macroscopicalResult = macroscopicResult.getText().toString();
        result.microscopicalResult = microscopicResult.getText().toString();
        result.pathologicalDiagnosis = pathologicalDiagnosis.getText().toString();
        result.pathologicalEpicrisis = pathologicalEpicrisis.getText().toString();
        result.organ = organ.getText().toString();

        // Codes match applyStatus: 1 queued, 2 finished, 3 approved, 4 reported. If no radio is
        // checked, status keeps its loaded value. If more than one is checked, the last test that
        // passes decides, so 4 beats 3.
        if (queuedRadio.isChecked()) result.operationStatus = 1;
        if (finishedRadio.isChecked()) result.operationStatus = 2;
        if (approvedRadio.isChecked()) result.operationStatus = 3;
        if (reportedRadio.isChecked()) result.operationStatus = 4;
    }

    /**
     * Method applyResultAccess
     *
     * Locks the form for a reported result. Otherwise unlocks it for the current user
     * if the result is editable, or closes the screen if the result is not ready yet.
     *
     */
    private void applyResultAccess(PathologyReport res){
        // a reported result cannot be edited
        if (res.operationStatus == 4) {
            lockForm();
            return;
        }

        if(res.userCanEditResult){
            final String name = getPrefs().getString("username");
            for (Doctor d :
                    doctors) { // find the current user in the doctor list
                // If no doctor has the stored user name, selectedDoctor keeps its previous value.
                // The input is filled with the name either way.
                if (d.doctorFullName.equals(name)) {
                    selectedDoctor = d;
                    break;
                }
            }

            doctorInput.setText(name);
            doctorInput.setEnabled(false);

            unlockForm();
        } else {
           Toast.makeText(PathologyResultEditActivity.this, "Sonuç Raporu Henüz hazır değil.", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Method populateForm
     *
     * Populates form with extracted results from server
     *
     */
    private void populateForm(PathologyReport res) {
        // Null fields leave the input with its layout text. Empty strings still overwrite it.
        if (res.material != null) {
            material.setText(res.material);
        }

        if (res.organ != null) {
            organ.setText(res.organ);
        }

        if (res.findings != null) {
            findings.setText(res.findings);
        }

        if (res.macroscopicalResult != null) {
            macroscopicResult.setText(res.macroscopicalResult);
        }

        if (res.microscopicalResult != null) {
            microscopicResult.setText(res.microscopicalResult);
        }

        if (res.pathologicalDiagnosis != null) {
            pathologicalDiagnosis.setText(res.pathologicalDiagnosis);
        }

        if (res.pathologicalEpicrisis != null) {
            pathologicalEpicrisis.setText(res.pathologicalEpicrisis);
        }

        if (res.pathologicalSpecialist != null) {
            doctorInput.setText(res.pathologicalSpecialist);
        }


        applyStatus(res);
    }

    /**
     * Method applyStatus
     *
     * Checks the radio button of the result status and locks the form where needed.
     */
    private void applyStatus(PathologyReport res){
        switch (res.operationStatus) {
            case 1: { // SIRADA
                queuedRadio.setChecked(true);
            }
            break;
            case 2: { // BITIRILDI
                finishedRadio.setChecked(true);
                lockForm();
            }
            break;
            case 3: { // ONAYLANDI
                approvedRadio.setChecked(true);
                lockForm();
            }
            break;
            case 4: { // RAPORLANDI
                // Locks before checking the radio, which also disables the buttons. The order does
                // not change the outcome, because setChecked works on disabled buttons.
                lockForm();
                reportedRadio.setChecked(true);


            }
            break;

        }

        // Locks further when showPendingMessage returns true, whatever the status.
        if(showPendingMessage()){
            lockForm();
        }

        // Runs last, so its outcome wins over the locks above. An editable result with status 2 or
        // 3 is unlocked again, while status 4 stays locked. It passes the field result, which is
        // the object loadDoctors handed to populateForm.
        applyResultAccess(result);


    }

    /**
     * Method loadResult
     *
     * Fetches pathology operation result from server by calling service of server
     */
    private void loadResult() {

        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {

                DialogUtils.showCancelableProgressDialog(PathologyResultEditActivity.this, "İşlem sonucu alınıyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // The toast is posted through runOnUiThread so it shows on the UI thread,
                // whichever thread reports the failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        DialogUtils.dismissDialog();
                        Toast.makeText(PathologyResultEditActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String name, Object obj) {
                 // Doctors are fetched only after the result arrives, so result is set before
                 // populateForm runs on it.
                 result = (PathologyReport) obj;
                 loadDoctors();
            }

            @Override
            public void onCancel() {

            }
        }, MDApplication.getServiceUrl());

        try {
            client.validateUserAsync("SERVICE_KEY_PLACEHOLDER", operation.id, operation.pathologyObjectId, getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Method loadDoctors
     *
     * Fetches doctors names from server for preferential doctor selection when
     * generating pathology result by calling service of server
     */
    private void loadDoctors() {

        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(PathologyResultEditActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String name, Object obj) {
                doctors = (List<Doctor>) obj;
                // Names keep the order of doctors, so dropdown position i maps to doctors.get(i).
                String[] docs = new String[doctors.size()];

                for (int i = 0; i < doctors.size(); i++) {
                    docs[i] = doctors.get(i).doctorFullName;
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (PathologyResultEditActivity.this, android.R.layout.simple_dropdown_item_1line, docs);
                doctorInput.setAdapter(adapter);

                // Must run only after doctors is assigned, because populateForm leads to
                // applyResultAccess, which walks the doctor list.
                populateForm(result);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());

        try {
            client.getPathologicalDoctors("SERVICE_KEY_PLACEHOLDER", operation.id, getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method bindViews
     *
     * Ids of elements on View are bound to variables on activity.
     */
    private void bindViews() {
        patientTypeGroup = (RadioGroup) findViewById(R.id.patientTypeSelect);

        material = (EditText) findViewById(R.id.material);
        organ = (EditText) findViewById(R.id.organ);
        findings = (EditText) findViewById(R.id.findings);
        macroscopicResult = (EditText) findViewById(R.id.macroscopicalResult);
        microscopicResult = (EditText) findViewById(R.id.microscopicalResult);
        pathologicalDiagnosis = (EditText) findViewById(R.id.pathologicalDiagnosis);
        pathologicalEpicrisis = (EditText) findViewById(R.id.pathologicalEpicrisis);

        doctorInput = (AutoComplateTvCustom) findViewById(R.id.doc_list);

        queuedRadio = (RadioButton) findViewById(R.id.radio_sirada);
        finishedRadio = (RadioButton) findViewById(R.id.radio_bitirildi);
        approvedRadio = (RadioButton) findViewById(R.id.radio_onaylandi);
        reportedRadio = (RadioButton) findViewById(R.id.radio_raporlandi);

        doctorArrow = (ImageView) findViewById(R.id.pat_doc_arrow);

        // The dropdown opens after one typed character.
        doctorInput.setThreshold(1);
        // Clearing empties the text only. selectedDoctor is not reset here.
        doctorInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
              doctorInput.setText("");
            }
        });
        doctorArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden before toggling the list. A second tap closes a visible
                // dropdown instead of reopening it.
                hideKeyboard();

                if (doctorInput.isPopupShowing()) {
                    doctorInput.dismissDropDown();
                } else {
                    doctorInput.showDropDown();
                }
            }
        });
        doctorInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                if (doctorInput.isPopupShowing()) {
                    doctorInput.dismissDropDown();
                } else {
                    doctorInput.showDropDown();
                }
            }
        });
    }

    /**
     * Method lockForm
     *
     * Locks form
     */
    private void lockForm(){
        material.setEnabled(false);
        organ.setEnabled(false);
        findings.setEnabled(false);
        macroscopicResult.setEnabled(false);
        microscopicResult.setEnabled(false);
        pathologicalDiagnosis.setEnabled(false);
        pathologicalEpicrisis.setEnabled(false);

        finishedRadio.setEnabled(false);
        approvedRadio.setEnabled(false);
        reportedRadio.setEnabled(false);
        queuedRadio.setEnabled(false);

        doctorInput.setEnabled(false);

        // Requires onCreateOptionsMenu to have run, since optionsMenu is read here without a null
        // check.
        optionsMenu.findItem(R.id.ok).setVisible(false);
    }

    /**
     * Method unlockForm
     *
     * unlocks form
     */
    private void unlockForm(){
        material.setEnabled(true);
        organ.setEnabled(true);
        findings.setEnabled(true);
        macroscopicResult.setEnabled(true);
        microscopicResult.setEnabled(true);
        pathologicalDiagnosis.setEnabled(true);
        pathologicalEpicrisis.setEnabled(true);

        finishedRadio.setEnabled(true);
        approvedRadio.setEnabled(true);
        reportedRadio.setEnabled(true);
        queuedRadio.setEnabled(true);

        // The doctor input is left as it is here. applyResultAccess disables it separately so the
        // current user's name cannot be changed.
        optionsMenu.findItem(R.id.ok).setVisible(true);
    }

    /**
     * Method saveResult
     *
     * Saves pathology operation result to database in server side.
     */
    private void saveResult() {

        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showCancelableProgressDialog(PathologyResultEditActivity.this, "Kaydediliyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(PathologyResultEditActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String name, Object obj) {

                Toast.makeText(PathologyResultEditActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
                // The screen closes only after the server reports an update. Failure leaves the
                // form open with its edits.
                finish();

            }

            @Override
            public void onCancel() {
               DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());

        try {
            // The form is copied inside the try, so an exception in copying or sending shows HATA,
            // and no save request goes out.
            copyFormToResult();
            client.savePathologyOperationResultAsync("SERVICE_KEY_PLACEHOLDER", result, result.pathologyObjectId, result.pathologyProtocolNo, getUserId());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PathologyResultEditActivity.this, "HATA", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pathology_result_edit);

        bindViews();

        // Both extras are required. loadResult reads operation, and the later doctor fetch reads
        // reception22. A missing bundle or key fails here or at first use.
        reception22 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
        operation = (Operation) getIntent().getExtras().getSerializable("op");

        // Starts the load chain: result, then the doctor list, then the form, then access rules.
        loadResult();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pathology_result_edit, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        int id = item.getItemId();
        if (id == R.id.ok) {
            saveResult();
        } else if (id == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the doctor input's window token, so the keyboard is hidden for the window that
        // holds the form.
        inputMethodManager.hideSoftInputFromWindow(doctorInput.getWindowToken(), 0);
    }
}
