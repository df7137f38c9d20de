/*
 * Shows one hospital reception's patient header and a grid of ten menu tiles that lead to further
 * screens for that reception. onCreate reads the ReceptionDetail from the starting Intent and
 * keeps it in reception23, which every tile handler, fetch and photo method then reads. Diagnoses
 * and consultations are fetched through HospitalServiceClient first, and their screen opens only
 * when the returned Vector is non-empty. Tapping the photo opens the camera. The saved file is
 * decoded off the main thread, re-encoded as JPEG and uploaded under the patient id. onStart shows
 * the patient's special-info list in a dialog, guarded by the "ispinfoshown" preference so it
 * appears once.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.ByteList;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.PatientInfoList;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.SpecialInfo;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.model.GridMenuItem;
import com.alrevel.mdasist.ui.adapter.ItemAdapter;
import com.alrevel.mdasist.ui.activites.order.OrderActivity;
import com.alrevel.mdasist.util.DialogUtils;
import com.flyco.dialog.widget.NormalListDialog;
import com.yalantis.cameramodule.activity.CameraActivity;
import com.yalantis.cameramodule.util.PhotoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Registered as the grid's click listener in setupMenuGrid, so grid taps arrive in onItemClick
 * below.
 */
public class PatientActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ImageView genderIcon;
    ImageView debitIcon;
    TextView infoLine1;
    TextView infoLine2;
    TextView doctorName;
    private TextView infoLine3;
    GridView gridView;
    /**
     * Filled in onCreate from the "info" extra. Every navigation, fetch and photo method below
     * reads it.
     */
    ReceptionDetail reception23;
    /**
     * Kept in a field so onPause can dismiss it while it is showing.
     */
    NormalListDialog infoDialog;
    /**
     * Passed to startActivityForResult in openCamera and compared in onActivityResult to recognise
     * the camera's result.
     */
    final int photoRequestCode = 324;

    private void openConsumables() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception23);

        Intent intent = new Intent(this, ConsumablesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openPathology() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception23);

        Intent intent = new Intent(this, PathologyActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Requests the diagnoses for reception23.receptionId. In the callbacks, onComplete shows a
     * progress dialog, onCancel dismisses the shared dialog, onFailure shows an error toast, and
     * onUpdate decides whether to open the diagnosis screen.
     */
    private void loadDiagnoses() {
        HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showProgressDialog(PatientActivity.this, "Hasta Teşhisleri alınıyor...").show();
            }

            @Override
            public void onFailure(Exception ex) {
                // Wrapped in runOnUiThread so the toast is shown on the main thread whichever
                // thread calls onFailure.
                PatientActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PatientActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String key, final Object value) {

                // The result is cast to a raw Vector. A null or empty result shows a "none found"
                // toast instead of opening an empty screen.
                Vector diagnosises = (Vector) value;
                if (diagnosises == null || diagnosises.size() == 0) {
                    Toast.makeText(PatientActivity.this, "Hiş teşhis bulunamadı.", Toast.LENGTH_SHORT).show();
                } else {
                                    /* open activty */
                    Bundle bundle = new Bundle();
                    // The list and the reception travel in one Bundle, so DiagnosisActivty
                    // receives both through a single Intent.
                    bundle.putSerializable("patientDiagnosises", diagnosises);
                    bundle.putSerializable("reception", reception23);

                    openDiagnosis(bundle);
                }

            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());

        // An exception thrown while starting the request is only printed, and no toast or dialog
        // follows it.
        try {
            hospitalServiceClient.getPatientDiagnosisAsync("YOUR_SERVICE_KEY", reception23.receptionId);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Follows the same callback pattern as loadDiagnoses, but for consultations. A non-empty
     * result goes under the key "consultations" and is opened through openConsultations.
     */
    private void loadConsultations() {
        HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showProgressDialog(PatientActivity.this, "Hasta Konsultasyonları alınıyor...").show();
            }

            @Override
            public void onFailure(Exception ex) {
                PatientActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PatientActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String key, final Object value) {

                Vector consultations = (Vector) value;
                if (consultations == null || consultations.size() == 0) {
                    Toast.makeText(PatientActivity.this, "Hiç konsültasyon bulunamadı", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("consultations", consultations);
                    bundle.putSerializable("reception", reception23);

                    openConsultations(bundle);
                }

            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());

        try {
            hospitalServiceClient.getPatientConsultationsAsync("YOUR_SERVICE_KEY", reception23.receptionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAnamnesis() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception23);

        Intent intent = new Intent(this, AnemnesisActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openDiagnosis(Bundle bundle) {
        Intent intent = new Intent(this, DiagnosisActivty.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds numbered labels from the special-info list on an AsyncTask's worker thread, then
     * shows them in the info dialog on the main thread. The progress dialog opened in onPreExecute
     * is dismissed in displayLabels just before showInfoDialog runs.
     */
    private void showPatientSummary(PatientInfoList patientInfoList) {
        AsyncTask<List, Void, String[]> task = new AsyncTask<List, Void, String[]>() {
            @Override
            protected String[] doInBackground(List... objects) {
                return buildLabels(objects);
            }

            @Override
            protected void onPostExecute(String[] labels) {

                displayLabels(labels);
            }

            protected void displayLabels(String[] labels) {
                super.onPostExecute(labels);
                DialogUtils.dismissDialog();
                showInfoDialog(labels);
            }

            protected String[] buildLabels(List... objects) {
                // Only objects[0] is read, because execute is called with exactly one list.
                List<SpecialInfo> list = objects[0];
                String[] labels = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    // Example: entries "A" and "B" become "1)  A" and "2)  B", numbered from one
                    // with two spaces after the bracket.
                    labels[i] = (i + 1) + ")  " + list.get(i).specialInfo;
                }
                return labels;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DialogUtils.showProgressDialog(PatientActivity.this, "Hasta Bilgileri...").show();
            }
        };
        task.execute(patientInfoList);

    }

    /**
     * Sends the JPEG bytes to the service as <patientId>.jpg. onUpdate ignores the reply, so a
     * successful upload produces no message of its own.
     */
    private void uploadPhoto(byte[] image) {

        HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showProgressDialog(PatientActivity.this, "Fotoğraf Ekleniyor...").show();
            }

            @Override
            public void onFailure(Exception ex) {
                PatientActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PatientActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String key, final Object value) {
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());

        try {
            // The name depends only on patientId, so each upload for a patient uses the same file
            // name. onCreate builds the photo URL from that same name.
            String fileName = reception23.patientId + ".jpg";
            ByteList byteList = new ByteList(image);
            hospitalServiceClient.uploadFileAsync(byteList, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delays building the dialog by 400 ms through a Handler on the calling thread's looper. It is
     * called from onPostExecute, so that looper is the main one.
     */
    private void showInfoDialog(final String[] labels) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting the flag here stops onStart from showing the summary again.
                // PatientListActivity resets it to false before it opens this screen.
                getPrefs().put("ispinfoshown", true);
                // Stored in infoDialog so onPause can dismiss it.
                infoDialog = new NormalListDialog(PatientActivity.this, labels);
                infoDialog.title("Hasta Bilgileri").showAnim(new com.c.a.a.a_2()).dismissAnim(new com.c.a.b.a_2()).show();
            }
        }, 400);
    }

    private void openConsultations(Bundle bundle) {
        Intent intent = new Intent(this, ConsultationsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Decodes and re-compresses the image on a new thread, keeping file reading and JPEG encoding
     * off the main thread. The resulting bytes go back to uploadPhoto on the UI thread.
     */
    private void uploadPhotoFile(final String path) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File f = new File(path);
                Bitmap bm = null;
                // try-with-resources closes the stream. An IOException leaves bm null, and so does
                // a file that BitmapFactory cannot decode.
                try (FileInputStream stream = new FileInputStream(f)) {
                    bm = BitmapFactory.decodeStream(stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A file that cannot be opened or read as a picture is reported like a failed upload.
                if (bm == null) {
                    PatientActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PatientActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Re-encodes at JPEG quality 100 whatever the source format was, so the uploaded
                // bytes are always JPEG.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                final byte[] image = bytes.toByteArray();

                // uploadPhoto builds the client and its dialog callbacks, so it is handed back to
                // the main thread.
                PatientActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPhoto(image);
                    }
                });
            }
        });
        thread.start();

    }

    /**
     * The camera is told to save under external storage /PatientPictures/<patientId>, using file
     * name patientId, the back camera and a preview step. Its result returns to onActivityResult
     * under photoRequestCode.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(this, CameraActivity.class);
        cameraIntent.putExtra("path", Environment.getExternalStorageDirectory().getPath() + "/PatientPictures/" + reception23.patientId);
        cameraIntent.putExtra("open_photo_preview", true);
        cameraIntent.putExtra("use_front_camera", false);
        cameraIntent.putExtra("filename", reception23.patientId);

        startActivityForResult(cameraIntent, photoRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the returned "path" extra is uploaded and also loaded straight into
        // genderIcon, so the new photo shows at once without a fetch from the storage URL.
        if (requestCode == photoRequestCode && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("path");
            uploadPhotoFile(path);
            Picasso.with(this).load(new File(path)).placeholder(R.drawable.nulldrawable).into(genderIcon);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "İptal edildi.", Toast.LENGTH_SHORT).show();
            PhotoUtil.deletePhoto(Environment.getExternalStorageDirectory().getPath() + "/PatientPictures/" + reception23.patientId + ".jpg");
        }
    }

    /**
     * The titles also serve as keys in onItemClick, which compares them with equals. Renaming a
     * tile here needs the same change there.
     */
    private void setupMenuGrid() {

        List<GridMenuItem> items = new ArrayList<>();
        items.add(new GridMenuItem("ANEMNEZ", R.drawable.anamnez));
        items.add(new GridMenuItem("TEŞHİSLER", R.drawable.teshisler));
        items.add(new GridMenuItem("KONSULTASYON", R.drawable.konsultasyon));
        items.add(new GridMenuItem("ORDER", R.drawable.order));
        items.add(new GridMenuItem("TAHLİL", R.drawable.tahlil));
        items.add(new GridMenuItem("GÖRÜNTÜLEME", R.drawable.goruntuleme));
        items.add(new GridMenuItem("PATOLOJİ", R.drawable.patoloji));
        items.add(new GridMenuItem("İŞLEM", R.drawable.islem));
        items.add(new GridMenuItem("SARF", R.drawable.sarfmalzeme));
        items.add(new GridMenuItem("İLAÇ", R.drawable.ilac));

        ItemAdapter adapter = new ItemAdapter(items, this, R.layout.mainpageitem);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

    }

    private void openOrder() {
        // Only receptions whose receptionType equals "Yatan", ignoring case, can open
        // OrderActivity. Any other type gets a toast instead.
        if (!reception23.receptionType.equalsIgnoreCase("Yatan")) {
            Toast.makeText(this, "Sadece Yatan hastalar için Order verilebilir", Toast.LENGTH_SHORT).show();
        } else {

            Bundle bundle = new Bundle();
            bundle.putSerializable("reception", reception23);

            Intent intent = new Intent(this, OrderActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void openPacs() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception23);

        Intent intent = new Intent(this, PACSActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openAnalysis() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception23);

        Intent intent = new Intent(this, AnalysisActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openOperations() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception23);

        Intent intent = new Intent(this, OperationsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openMedicines() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception23);

        Intent intent = new Intent(this, MedicinesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient);
        this.overridePendingTransition(R.anim.slide_in_right,
                R.anim.abc_fade_out);
        genderIcon = (ImageView) findViewById(R.id.gender);
        debitIcon = (ImageView) findViewById(R.id.debit_icon);
        infoLine1 = (TextView) findViewById(R.id.infotxt1);
        infoLine2 = (TextView) findViewById(R.id.infotxt2);
        infoLine3 = (TextView) findViewById(R.id.infotxt3);
        gridView = (GridView) findViewById(R.id.gridView);
        doctorName = (TextView) findViewById(R.id.docName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The reception is read under the key "info", the key PatientListActivity uses when it
        // opens this screen.
        reception23 = (ReceptionDetail) getIntent().getExtras().getSerializable("info");
        if (reception23 != null) {
            infoLine1.setText(reception23.patientFullName + "\n" + reception23.patientGender + " - " + reception23.patientAge + "\n" + reception23.insuranceType);
        }
        genderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        // The photo URL is the storage URL plus <patientId>.jpg, the same name uploadPhoto sends.
        String path = MDApplication.getStorageUrl() + reception23.patientId + ".jpg";

        doctorName.setText(reception23.receptionDoctor);
        infoLine2.setText("Klinik : " + reception23.receptionClinic);
        // invalidate together with NO_CACHE and NO_STORE makes Picasso neither read nor keep a
        // memory copy, so a photo replaced by an upload is fetched again.
        Picasso.with(this).invalidate(path);
        // Tablets get a 150 dp square photo and one detail per line. Other devices get a 100 dp
        // square and a single line joined with " / ".
        if (DialogUtils.isTablet(this)) {
            infoLine3.setText("Kabul no: " + reception23.receptionNo + "\n"
                    + "Tarihi : " + reception23.receptionDate + "\n" + "Tedavi Türü : " + reception23.receptionType
                    + "\nGeliş Sebebi : " + reception23.receptionReason + "\n" + "Durumu : " + reception23.receptionStatus);
            Picasso.with(this).load(path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .resize(DialogUtils.dpToPx(150, this), DialogUtils.dpToPx(150, this)).centerCrop()
                    .placeholder(R.drawable.no_image_holder).into(genderIcon);
        } else {
            Picasso.with(this).load(path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .resize(DialogUtils.dpToPx(100, this), DialogUtils.dpToPx(100, this)).centerCrop()
                    .placeholder(R.drawable.no_image_holder).into(genderIcon);
            infoLine3.setText(reception23.receptionNo + " / "
                    + reception23.receptionDate + " / " + reception23.receptionType
                    + " / " + reception23.receptionReason + " / " + reception23.receptionStatus);
        }
        // The debit marker is shown only when patientDebitStatus is non-null and not empty.
        // Otherwise debitIcon keeps whatever the layout gives it.
        if (reception23.patientDebitStatus != null && !reception23.patientDebitStatus.equals("")) {
            Picasso.with(this).load(R.drawable.debit_icon).placeholder(R.drawable.nulldrawable).into(debitIcon);
        }

        setupMenuGrid();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_patient, menu);
        return true;
    }

    /**
     * Dispatches on the tile's title. A title that matches none of the branches does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridMenuItem itemClicked = (GridMenuItem) parent.getItemAtPosition(position);

        if (itemClicked.title.equals("ANEMNEZ")) {
            openAnamnesis();
        } else if (itemClicked.title.equals("KONSULTASYON")) {
            loadConsultations();
        } else if (itemClicked.title.equals("TEŞHİSLER")) {
            loadDiagnoses();
        } else if (itemClicked.title.equals("PATOLOJİ")) {
            openPathology();
        } else if (itemClicked.title.equals("SARF")) {
            openConsumables();
        } else if (itemClicked.title.equals("İLAÇ")) {
            openMedicines();
        } else if (itemClicked.title.equals("İŞLEM")) {
            openOperations();
        } else if (itemClicked.title.equals("TAHLİL")) {
            openAnalysis();
        } else if (itemClicked.title.equals("GÖRÜNTÜLEME")) {
            openPacs();
        } else if (itemClicked.title.equals("ORDER")) {
            openOrder();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_settings is consumed without any action. The home arrow finishes this screen and
        // returns to the one that started it.
        if (id == R.id.action_settings) {
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes a showing info dialog when the screen pauses, using the reference kept in infoDialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
    }

    /**
     * onStart runs every time the screen becomes visible again, so the preference check is what
     * keeps the summary from reappearing after the first time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (reception23.patientSpecialInfo != null && reception23.patientSpecialInfo.size() > 0
                && !getPrefs().getBoolean("ispinfoshown")) {
            showPatientSummary(reception23.patientSpecialInfo);
        }
    }
}
