/*
 * Lets a user create or edit a patient diary entry (an Appointment with description, date and
 * time) for one reception and sends it with savePatientDiaryAsync. onCreate reads the reception
 * and an optional Appointment from the intent and wires the date and time inputs to picker
 * dialogs. It then either shows the edited entry or defaults the inputs to now. The two pickers
 * share one Calendar: onDateSet changes only its date and onTimeSet only its time, and each writes
 * its formatted part back into its input. A save the service accepts closes the screen and posts a
 * DateSelectedEvent for today.
 */
package com.alrevel.mdasist.ui.activites.order;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.DateSelectedEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.Appointment;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddNewPatientDiaryActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Shared by both pickers, so each opens on the last value chosen in either; it starts at the
     * current moment even when an entry is edited.
     */
    private Calendar calendar;
    /**
     * Entry being edited, from the "diary" extra; null means the saved entry gets objectId 0.
     */
    Appointment diary;
    private AutoComplateTvCustom dateInput;
    EditText descriptionInput;
    private SimpleDateFormat dateFormat;
    ReceptionDetail reception26;
    private AutoComplateTvCustom timeInput;
    private SimpleDateFormat timeFormat;


    private void saveDiary() {
        if (showPendingMessage()) {
            return;
        }
        // Only the description is required; date and time are sent exactly as the inputs show
        // them.
        if (descriptionInput.getText().toString().matches("")) {
            YoYo.with(Techniques.Shake).duration(500L).playOn(descriptionInput);
            Toast.makeText(AddNewPatientDiaryActivity.this, "Lütfen Açıklama Yazın", Toast.LENGTH_SHORT).show();
        } else {
            HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
                @Override
                public void onComplete() {
                    DialogUtils.showProgressDialog(AddNewPatientDiaryActivity.this, "Günce kaydediliyor...").show();
                }

                @Override
                public void onCancel() {
                    DialogUtils.dismissDialog();
                }

                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AddNewPatientDiaryActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onUpdate(String methodName, Object result) {
                    // A String result other than "1" is shown as the service's message; any other
                    // result counts as saved.
                    if (result instanceof String && !((String) result).equals("1")) {
                        Toast.makeText(AddNewPatientDiaryActivity.this, (String) result, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddNewPatientDiaryActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
                        finish();
                        SerializerHolder.getSerializer().post(new DateSelectedEvent(dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()))));
                    }
                }
            }, MDApplication.getServiceUrl());
            try {
                // A fresh Appointment is built on each save; only objectId is carried over from
                // the edited entry, and doctorId comes from the user's personnel id in
                // preferences.
                Appointment diary = new Appointment();
                diary.description = descriptionInput.getText().toString();
                diary.date = dateInput.getText().toString();
                diary.time = timeInput.getText().toString();
                diary.doctorId = getPrefs().getInt("userpersonelid");
                if (this.diary != null) {
                    diary.objectId = this.diary.objectId;
                } else {
                    diary.objectId = 0;
                }
                int i = 0;


                // Login type 2 sends the entry with its flag set to 1
                if (getPrefs().getInt("logintype") == 2) {
                    i = 1;
                }
                // The date text goes both into the record and as its own argument, together with
                // the reception id, the flag computed above and the user id.
                hospitalServiceClient.savePatientDiaryAsync("YOUR_SERVICE_KEY", diary, reception26.receptionId, 0, i, null, dateInput.getText().toString(), getUserId());
            } catch (Exception e2) {
                // Exceptions are only printed, so no message reaches the user.
                e2.printStackTrace();
            }
        }
    }


    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Sets only year, month and day, keeping the hour and minute picked earlier.
        calendar.set(year, monthOfYear, dayOfMonth);
        dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Rewrites the date fields with their current values so only hour and minute change; for
        // example, picking 9 and 5 shows "09:05".
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
        timeInput.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_patient_diary);
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        timeFormat = new SimpleDateFormat("HH:mm");
        descriptionInput = (EditText) findViewById(R.id.description);

        // The reception extra is read without a presence check; saveDiary later needs its
        // receptionId.
        reception26 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");

        if (getIntent().hasExtra("diary") && getIntent().getExtras().getSerializable("diary") != null) {
            diary = (Appointment) getIntent().getExtras().getSerializable("diary");
        }


        calendar = Calendar.getInstance();
        dateInput = (AutoComplateTvCustom) findViewById(R.id.dateInput);
        timeInput = (AutoComplateTvCustom) findViewById(R.id.timeInput);
        // Clearing either input opens its picker, seeded from the shared calendar, instead of
        // leaving the field empty.
        dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                DatePickerDialog.newInstance(AddNewPatientDiaryActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show(getFragmentManager(), "datePicker");
            }
        });
        timeInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                TimePickerDialog.newInstance(AddNewPatientDiaryActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show(getFragmentManager(), "timePicker");
            }
        });


        // Edit mode shows the stored date and time text unchanged and returns early, skipping the
        // defaults below. The listeners are set before this, so the pickers still work, but they
        // open at the current moment.
        if (diary != null) {
            dateInput.setText(diary.date);
            timeInput.setText(diary.time);
            descriptionInput.setText(diary.description);
            setTitle("Günce Düzenle");
            return;
        }

        // New entries default to the current date and time, in dd.MM.yyyy and HH:mm form.
        dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
        timeInput.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The ok item of this menu runs saveDiary, home closes the screen, and other items go to
        // the superclass.
        getMenuInflater().inflate(R.menu.menu_add_new_patient_diary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.ok) {
            saveDiary();
        } else {
            if (id == android.R.id.home) {
                finish();
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }
}
