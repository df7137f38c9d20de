/*
 * Plans a medicine order read from the "order" intent extra as a series of timed doses. The form
 * starts with the order's date, the current time, a dose count of validFor × amountPerDay and an
 * interval of 24 / amountPerDay hours. Date and time pickers open from the input fields and write
 * back through onDateSet and onTimeSet. The plan button validates the form, builds one
 * Prescription per dose, each hourInterval hours after the one before, and sends them through
 * HospitalServiceClient. On success it opens the planned orders list.
 */
package com.alrevel.mdasist.ui.activites.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.MedicineOrder;
import com.alrevel.mdasist.records.MedicineOrderList;
import com.alrevel.mdasist.records.Prescription;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlanMedicineOrderActivity extends BaseActivity  implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Read in onCreate. Its values are copied into every Prescription, and its objectId identifies
     * the order when the plan is saved.
     */
    private MedicineOrder medicineOrder;

    private AutoComplateTvCustom dateInput;
    private AutoComplateTvCustom timeInput;
    private EditText opCountInput;
    private EditText intervalInput;
    private EditText descriptionInput;
    private Button planButton;
    private LinearLayout mainContent;
    /**
     * Starts at the current time and feeds the time field in fillForm and both pickers. onDateSet
     * changes only the day and onTimeSet only the hour and minute, so each keeps the other's part.
     */
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;

    /**
     * The date field gets the order's orderDate text unchanged. Integer division gives the
     * interval: amountPerDay 3 gives 24 / 3 = 8, and validFor 5 gives a count of 15. amountPerDay
     * 5 gives 4, since 4.8 is truncated, and amountPerDay 0 throws ArithmeticException.
     */
    private void fillForm(MedicineOrder medicineOrder) {
        dateInput.setText(medicineOrder.orderDate);
        timeInput.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
        int opCount = medicineOrder.validFor * medicineOrder.amountPerDay;
        opCountInput.setText(opCount + "");
        int interval = 24 / medicineOrder.amountPerDay;
        intervalInput.setText(interval + "");
    }


    /**
     * The callback decides what the user sees. onUpdate shows a toast and opens the planned list,
     * and onFailure posts its toast to the UI thread with runOnUiThread.
     */
    private void sendPlan(List<Prescription> prescriptions) {
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onUpdate(String callbackResultVariable, Object returnedValue) {
                Toast.makeText(PlanMedicineOrderActivity.this, "Planlandı", Toast.LENGTH_SHORT).show();
                openPlannedOrders();
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PlanMedicineOrderActivity.this,
                                "HATA", Toast.LENGTH_SHORT).show();

                    }
                });

            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }

            @Override
            public void onComplete() {
                DialogUtils.showProgressDialog(PlanMedicineOrderActivity.this, "Planlanıyor...").show();
            }
        };
        // The client reports its outcome to the callback above, using the URL from MDApplication.
        HospitalServiceClient dac = new HospitalServiceClient(callback, MDApplication.getServiceUrl());
        try {

            // Sends the prescriptions wrapped in a MedicineOrderList with the order's objectId,
            // today's date as dd.MM.yyyy, 0, "1" and the user id. The date is the moment of
            // sending, not the plan start.
            dac.saveMedicineOrderPlanAsync("SERVICE_TOKEN_PLACEHOLDER",
                    new MedicineOrderList(prescriptions), medicineOrder.objectId, dateFormat
                            .format(new Date(Calendar.getInstance().getTimeInMillis())),
                    0, "1", getUserId());
        } catch (Exception e) {
            // An exception while starting the call is only printed, so no toast or screen change
            // follows.
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, and before onCreate adds the picker listeners and calls
     * fillForm, because both use these fields.
     */
    private void bindViews() {
        mainContent = (LinearLayout) findViewById(R.id.mainContent);
        planButton = (Button) findViewById(R.id.planlaBtn);
        descriptionInput = (EditText) findViewById(R.id.description);
        intervalInput = (EditText) findViewById(R.id.saatAraligi);
        opCountInput = (EditText) findViewById(R.id.opCount);
        timeInput = (AutoComplateTvCustom) findViewById(R.id.timeInput);
        dateInput = (AutoComplateTvCustom) findViewById(R.id.dateInput);
        planButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndPlan();
            }
        });
    }

    /**
     * Fields are checked in the order count, interval, date, time, and only the first empty one is
     * flagged. A start that does not read as day.month.year - hours:minutes is flagged like an
     * empty date. Otherwise only emptiness is checked, so non-numeric count or interval text makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void validateAndPlan() {

        // matches("") is true only for empty text, so text made of spaces passes this check.
        if (opCountInput.getText().toString().matches("")) {
            Toast.makeText(this, "İşlem Sayısı girin", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(600L).playOn(opCountInput);
        } else if (intervalInput.getText().toString().matches("")) {
            Toast.makeText(this, "Saat aralığı girin", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(600L).playOn(intervalInput);
        } else if (dateInput.getText().toString().matches("")) {
            Toast.makeText(this, "Başlama Tarihi girin", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(600L).playOn(dateInput);
        } else if (timeInput.getText().toString().matches("")) {
            Toast.makeText(this, "Başlama Saati girin", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(600L).playOn(timeInput);
        } else {
            int hourInterval = Integer.parseInt(intervalInput.getText().toString());
            List<Prescription> list = new ArrayList<>();


            int opCount = Integer.parseInt(opCountInput.getText().toString());

            // Builds one Prescription per dose, all identical. The description text becomes
            // nurseObservation, and objectId is 0 with status 2.
            for (int i = 0; i < opCount; i++) {
                Prescription prescription = new Prescription();
                prescription.status = 2;
                prescription.objectId = 0;
                prescription.nurseObservation = descriptionInput.getText().toString();
                prescription.ownerOid = medicineOrder.objectId;
                prescription.inCaseOfNecessity = medicineOrder.inCaseOfNecessity;
                prescription.usage = medicineOrder.usageMethod + "";
                prescription.medicineId = medicineOrder.medicineId;
                prescription.medicineText = medicineOrder.medicineText;
                prescription.receipt = medicineOrder.receipt;
                prescription.dose = medicineOrder.dose;
                list.add(prescription);
            }

            // This local formatter shadows the field. It reads date and time together, and the
            // field with the same name is used below through this.dateFormat.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy - HH:mm");
            Date planStartDate = null;
            try {
                // The two texts joined with " - " must match "dd.MM.yyyy - HH:mm". The pickers
                // fill them in exactly those parts.
                String startDateTime = dateInput.getText().toString() + " - " + timeInput.getText().toString();
                planStartDate = dateFormat.parse(startDateTime);
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(this, "Başlama Tarihi girin", Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Tada).duration(600L).playOn(dateInput);
                // A failed parse stops planning here, so nothing is sent.
                return;
            }

            List<Calendar> plannedDates = new ArrayList<>();
            for (int i = 0; i < opCount; i++) {

                // A new Calendar for each dose keeps the entries from sharing one mutable object.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(planStartDate);

                // For dose i, the time is the start plus hourInterval × i hours. With a start of
                // 08:00, an interval of 8 and a count of 3, this gives 08:00, 16:00 and 00:00, the
                // last one rolling into the next day.
                calendar.add(Calendar.HOUR_OF_DAY, (hourInterval * i));
                plannedDates.add(calendar);
            }

            for (int i = 0; i < plannedDates.size(); i++) {
                Log.d("planned order time",
                        dateFormat.format(new Date(plannedDates.get(i).getTimeInMillis()))
                );
            }
            // list and plannedDates both have opCount entries, so index i pairs each Prescription
            // with its time. The time is split into a dd.MM.yyyy date and an HH:mm time.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).orderDate = this.dateFormat
                        .format(new Date(plannedDates.get(i).getTimeInMillis()));
                list.get(i).orderTime = this.timeFormat
                        .format(new Date(plannedDates.get(i).getTimeInMillis()));
            }

            sendPlan(list);
        }
    }

    /**
     * Called from onUpdate after a successful save. It passes both reception and the planned
     * order.
     */
    private void openPlannedOrders() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception);
        bundle.putSerializable("order", medicineOrder);
        Intent intent = new Intent(this,
                ListPlannedMedicineOrdersActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Changes only the year, month and day, so a time chosen earlier is kept.
        calendar.set(year, monthOfYear, dayOfMonth);
        dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Passes the current year, month and day back in, so only the hour and minute change.
        calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                hourOfDay, minute);
        timeInput.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_order_plan);

        bindViews();
        // calendar and the two formats must exist before fillForm below, which uses them.
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        timeFormat = new SimpleDateFormat("HH:mm");

        // The field's clear listener opens a date picker seeded from calendar. The result returns
        // through onDateSet.
        dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PlanMedicineOrderActivity.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );

                datePickerDialog.show(getFragmentManager(), "datePicker");
            }
        });
        timeInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                // The final true opens the time picker in 24-hour mode, matching the HH:mm format.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(PlanMedicineOrderActivity.this,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), true
                );

                timePickerDialog.show(getFragmentManager(), "timePicker");

            }
        });


        // If the intent has no extras, getExtras() returns null and this line throws
        // NullPointerException.
        medicineOrder = (MedicineOrder) getIntent().getExtras().getSerializable("order");
        fillForm(medicineOrder);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_medicine_order_plan, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
