/*
 * Lists the diagnoses passed in for one reception and lets the user delete one by long-pressing it
 * or add one through AddNewDiagnosisActivity. Both changes are allowed only while
 * reception.receptionStatus matches "Takipte", "Yatıyor" or "Sırada", ignoring case. A delete goes
 * to the hospital service and, on a "1" reply, removes the entry from the local list and rebuilds
 * the adapter. When the add screen returns RESULT_OK for requestCode, loadDiagnoses fetches the
 * whole list again and replaces the adapter.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.Diagnosis2;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.ui.adapter.DiagnosisListAdapter;
import com.alrevel.mdasist.util.DialogUtils;

import java.util.List;

public class DiagnosisActivty extends BaseActivity {
    List<Diagnosis2> diagnoses;
    ListView diagnosisList;
    DiagnosisListAdapter adapter;
    ReceptionDetail reception;
    /**
     * Tags the add-diagnosis request so onActivityResult reloads only for results coming back from
     * it.
     */
    private int requestCode = 232;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_activty);
        diagnosisList = (ListView) findViewById(R.id.listView);

        // Both extras must be present, since getExtras() is used without a check; the list is cast
        // unchecked from the serialized value.
        diagnoses = (List<Diagnosis2>) getIntent().getExtras().getSerializable("patientDiagnosises");
        reception = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
        adapter = new DiagnosisListAdapter(diagnoses,this,R.layout.diagnosis_row);
        diagnosisList.setAdapter(adapter);
        // Returning true consumes the long press.
        diagnosisList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Diagnosis2 item = (Diagnosis2) adapterView.getItemAtPosition(i);
                confirmDelete(item);
                return true;
            }
        });
    }
    /**
     * Held so a second long press while the dialog is open is ignored, and so the button listeners
     * can close it.
     */
    private AlertDialog confirmDialog;
    private void confirmDelete( final Diagnosis2 diagnosis) {
        // The empty branch lets allowed statuses fall through; any other status shows the blocked
        // message and no dialog opens.
        if( reception.receptionStatus.equalsIgnoreCase("Takipte") ||  reception.receptionStatus.equalsIgnoreCase("Yatıyor") || reception.receptionStatus.equalsIgnoreCase("Sırada") ){

        }else{
            showStatusBlockedMessage();
            return;
        }
        if(confirmDialog != null && confirmDialog.isShowing()){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sil");
        // setCancelable(false) keeps the dialog up until one of its two buttons is pressed.
        builder.setMessage("İlgili Tanıyı silmek istediğinize emin misiniz?")
                .setCancelable(false)
                .setNegativeButton("İptal", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        confirmDialog.cancel();
                    }
                })
                .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        confirmDialog.cancel();
                        deleteDiagnosis(diagnosis);
                    }
                });
        confirmDialog = builder.create();
        confirmDialog.show();
        return;
    }

    /**
     * Sends the delete for one diagnosis and, on success, drops it from the shown list; the type
     * sent is 2 when diagnosisType equals "Kesin Tanı" exactly, with case mattering, and 1 for any
     * other value.
     */
    private void deleteDiagnosis(final Diagnosis2 diagnosis) {
        int type = 1;
        if(diagnosis.diagnosisType.equals("Kesin Tanı")){
            type = 2;
        }
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // This callback shows the progress dialog that onCancel and the failure runnable
                // dismiss.
                DialogUtils.showProgressDialog(DiagnosisActivty.this,"Siliniyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissDialog();
                        Toast.makeText(DiagnosisActivty.this,"Hata",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String propertyName, Object obj)  {
                String result  = (String) obj;
                // A reply other than "1" is shown as the message, and the list is left as it is.
                if(!result.equals("1")){
                    Toast.makeText(DiagnosisActivty.this,result,Toast.LENGTH_SHORT).show();
                }else {
                    String m = (String) obj;
                    // m is the same reply, so a successful delete shows "Silindi : 1".
                    Toast.makeText(DiagnosisActivty.this, "Silindi : " + m, Toast.LENGTH_SHORT).show();
                    // remove matches by Diagnosis2.equals; a new adapter is then set so the list
                    // redraws from the shortened list.
                    diagnoses.remove(diagnosis);
                    adapter = new DiagnosisListAdapter(diagnoses, DiagnosisActivty.this, R.layout.diagnosis_row);
                    diagnosisList.setAdapter(adapter);
                }
            }

            @Override
            public void onCancel(){
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        try {
            client.deleteDiagnosis("029282727227772", reception.receptionId, diagnosis.diagnosisId,type,getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_diagnosis_activty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        int id = item.getItemId();
        if(id == R.id.add_new){

            openAddDiagnosis();
            handled = true;
        }else  if (id == android.R.id.home) {
            finish();
            handled = true;
        }
        return handled? handled : super.onOptionsItemSelected(item);
    }

    /**
     * Opens the add screen for a result only when the status gate passes and showPendingMessage
     * returns false.
     */
    private void openAddDiagnosis(){
        if( reception.receptionStatus.equalsIgnoreCase("Takipte") ||  reception.receptionStatus.equalsIgnoreCase("Yatıyor") || reception.receptionStatus.equalsIgnoreCase("Sırada") ){

        }else{
            showStatusBlockedMessage();
            return;
        }

        if(showPendingMessage()){
            return;
        }
        Bundle b = new Bundle();
        b.putSerializable("reception",reception);
        Intent i = new Intent(this,AddNewDiagnosisActivity.class);
        i.putExtras(b);
        startActivityForResult(i,requestCode);
    }

    /**
     * Replaces diagnoses with the list the service returns for this reception, so later deletes
     * act on the new list object.
     */
    private void loadDiagnoses(){
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                   DialogUtils.showProgressDialog(DiagnosisActivty.this,"Hasta Teşhisleri alınıyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DiagnosisActivty.this,"HATA",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String propertyName, Object obj)  {
                // The reply is cast unchecked to a diagnosis list.
                diagnoses = (List<Diagnosis2>) obj;
                adapter = new DiagnosisListAdapter(diagnoses,DiagnosisActivty.this,R.layout.diagnosis_row);
                diagnosisList.setAdapter(adapter);

            }

            @Override
            public void onCancel(){
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        try {
            client.fetchDiagnoses("029282727227772",reception.receptionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode1, int resultCode, Intent data) {
       super.onActivityResult(requestCode1,resultCode,data);
       if(resultCode == RESULT_OK && requestCode1 == requestCode){
           loadDiagnoses();
       }
    }
}
