/*
 * Builds a schedule of nurse order occurrences for one order and sends it to the hospital service.
 * onCreate reads the "order" extra and prefills the form through fillForm. The date and time
 * pickers write into the shared calendar field and the two inputs. The plan button runs
 * onPlanClicked, which checks the inputs, makes one MedicationOrder per requested operation and
 * spaces them interval hours apart, moving weekend ones when weekends are not allowed. submitPlan
 * then saves the list, and a reported update opens the planned-orders list for the same order.
 */
package com.alrevel.mdasist.ui.activites.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.alrevel.mdasist.records.MedicationOrder;
import com.alrevel.mdasist.records.NurseOrderList;
import com.alrevel.mdasist.records.OrderRecord;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Gets the picker results through the two listener interfaces; each result is written into the
 * calendar field and then formatted into its input.
 */
public class PlanNurseOrderActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private EditText opCountInput;
    private EditText intervalInput;
    private AutoComplateTvCustom dateInput;
    private AutoComplateTvCustom timeInput;
    private EditText descriptionInput;
    /**
     * Holds the start date and time chosen so far. It starts at the current moment in onCreate and
     * seeds both pickers, and each picker changes only its own fields, so date and time can be set
     * in either order.
     */
    private Calendar calendar;
    private CheckBox weekendsCheckBox;
    /**
     * Set in onCreate to dd.MM.yyyy, with timeFormat set to HH:mm; onPlanClicked joins the two
     * input texts with " - " and parses them with a pattern built from the same parts, so text
     * these formats produce parses back.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    /**
     * The order being planned, read from the "order" extra; its objectId becomes the order and
     * owner id of every occurrence and is also sent with the plan.
     */
    private OrderRecord order;
    private Button planButton;
    private LinearLayout mainContent;
    private ProgressBar loadingProgress;

    /**
     * Copies the date text as is and takes the time from calendar, which is the moment of
     * onCreate. Count = validFor × amountPerDay and interval = 24 / amountPerDay with integer
     * division: amountPerDay 3 and validFor 5 give 15 operations 8 hours apart, while amountPerDay
     * 5 gives interval 4 because the fraction is dropped. Then the loader is swapped for the form.
     */
    private void fillForm(OrderRecord order) {
        dateInput.setText(order.orderDate);
        timeInput.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
        int i = order.validFor * order.amountPerDay;
        opCountInput.setText(i + "");
        int i1 = 24 / order.amountPerDay;
        intervalInput.setText(i1 + "");
        loadingProgress.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the whole list in one asynchronous call with the order id, today's date in dd.MM.yyyy
     * and the user id. The result arrives only through the callback; an exception thrown while
     * starting the call is printed and nothing else, so no toast appears for it.
     */
    private void submitPlan(List<MedicationOrder> plan) {

        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // The progress dialog is shown from onComplete here, and onCancel dismisses it
                // through DialogUtils.
                DialogUtils.showProgressDialog(PlanNurseOrderActivity.this, "Planlanıyor...").show();
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                // Only this callback posts its toast through runOnUiThread; the others touch the
                // UI directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlanNurseOrderActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String message, Object param) {
                // A reported update counts as success: the user is told and taken to the
                // planned-orders list.
                Toast.makeText(PlanNurseOrderActivity.this, "Planlandı", Toast.LENGTH_SHORT).show();
                openPlannedOrders();
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());

        try {
            client.saveNurseOrderPlanAsync("029282727227772", new NurseOrderList(plan), order.objectId,
                    dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis())), 0, getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; it also
     * wires the plan button to onPlanClicked.
     */
    private void bindViews() {
        mainContent = (LinearLayout) findViewById(R.id.mainContent);
        loadingProgress = (ProgressBar) findViewById(R.id.loading);
        planButton = (Button) findViewById(R.id.planlaBtn);
        weekendsCheckBox = (CheckBox) findViewById(R.id.isWeekends);
        descriptionInput = (EditText) findViewById(R.id.description);
        intervalInput = (EditText) findViewById(R.id.saatAraligi);
        opCountInput = (EditText) findViewById(R.id.opCount);
        timeInput = (AutoComplateTvCustom) findViewById(R.id.timeInput);
        dateInput = (AutoComplateTvCustom) findViewById(R.id.dateInput);
        planButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlanClicked();
            }
        });
    }

    /**
     * Checks the four inputs in order and stops at the first empty one with a toast and a shake of
     * that field. Only when all are filled does it build totalOpCount occurrences, give each a
     * start time and submit them. A count of 0 gives an empty list that is still submitted.
     */
    private void onPlanClicked() {
        if (opCountInput.getText().toString().matches("")) {
            Toast.makeText(this, "İşlem Sayısı girin", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(600).playOn(opCountInput);
        } else if (intervalInput.getText().toString().matches("")) {
            Toast.makeText(this, "Saat aralığı girin", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(600).playOn(intervalInput);
        } else if (dateInput.getText().toString().matches("")) {
            Toast.makeText(this, "Başlama Tarihi girin", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(600).playOn(dateInput);
        } else if (timeInput.getText().toString().matches("")) {
            Toast.makeText(this, "Başlama Saati girin", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(600).playOn(timeInput);
        } else {
            boolean isWeekends = weekendsCheckBox.isChecked();
            int interval = Integer.parseInt(intervalInput.getText().toString());
            List<MedicationOrder> planlar = new ArrayList<>();
            int totalOpCount = Integer.parseInt(opCountInput.getText().toString());
            // Each occurrence starts with status 2, objectId 0 and the shared description; the
            // dates are filled in after the start times are known.
            for (int j = 0; j < totalOpCount; j++) {
                MedicationOrder plan = new MedicationOrder();
                plan.status = 2;
                plan.objectId = 0;
                plan.nurseObservation = descriptionInput.getText().toString();
                plan.orderId = order.objectId;
                plan.ownerOid = order.objectId;
                planlar.add(plan);
            }
            // The pattern is dateFormat, the " - " separator, then timeFormat, so inputs written
            // by the pickers parse; date or time text in any other shape fails below.
            SimpleDateFormat millisSdf = new SimpleDateFormat("dd.MM.yyyy - HH:mm");
            String dateTime = dateInput.getText().toString() + " - " + timeInput.getText().toString();
            Date started = null;
            try {
                started = millisSdf.parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(this, "Başlama Tarihi girin", Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Tada).duration(600).playOn(dateInput);
                return;
            }
            List<Calendar> allDates = new ArrayList<>();
            // Occurrence ii starts interval × ii hours after started.
            for (int ii = 0; ii < totalOpCount; ii++) {
                if (!isWeekends) {
                    // Occurrences falling on a weekend are moved to the following Monday
                    Calendar reollCal = Calendar.getInstance();
                    reollCal.setTime(started);
                    reollCal.add(Calendar.HOUR_OF_DAY, interval * ii);
                    // A later occurrence that lands on a weekend is moved alone, keeps its time of
                    // day and does not shift the ones after it; with interval 24 from a Friday,
                    // the Saturday and Sunday occurrences both become Monday at the same time.
                    if (reollCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        reollCal.add(Calendar.DATE, 2);
                        // When the first occurrence is moved, started moves with it, so all later
                        // ones count from the Monday: starting Saturday 08:00 with interval 12 and
                        // count 3 gives Monday 08:00, Monday 20:00 and Tuesday 08:00.
                        if (ii == 0) {
                            started = reollCal.getTime();
                        }
                    } else if (reollCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        reollCal.add(Calendar.DATE, 1);
                        if (ii == 0) {
                            started = reollCal.getTime();
                        }
                    }
                    allDates.add(reollCal);
                } else {
                    // With weekends allowed, times are plain offsets from the start, with no
                    // shifting.
                    Calendar reollCal = Calendar.getInstance();
                    reollCal.setTime(started);
                    reollCal.add(Calendar.HOUR_OF_DAY, interval * ii);
                    allDates.add(reollCal);
                }
            }
            // Only logs each computed start; it changes nothing.
            for (int j1 = 0; j1 < allDates.size(); j1++) {
                Log.d("PlanNurseOrderActivity", millisSdf.format(new Date(allDates.get(j1).getTimeInMillis())));
            }
            // Both lists hold totalOpCount entries, so index k1 pairs each occurrence with its
            // start, split into date text and time text.
            for (int k1 = 0; k1 < planlar.size(); k1++) {
                MedicationOrder current = planlar.get(k1);
                current.orderDate = dateFormat.format(new Date(allDates.get(k1).getTimeInMillis()));
                current.orderTime = timeFormat.format(new Date(allDates.get(k1).getTimeInMillis()));
            }
            submitPlan(planlar);
        }
    }

    /**
     * Passes the inherited reception and the current order to the planned-orders list; this
     * activity stays on the back stack.
     */
    private void openPlannedOrders() {
        Bundle extras = new Bundle();
        extras.putSerializable("reception", reception);
        extras.putSerializable("order", order);
        Intent nurseOrderIntent = new Intent(PlanNurseOrderActivity.this, ListPlannedNurseOrdersActivity.class);
        nurseOrderIntent.putExtras(extras);
        startActivity(nurseOrderIntent);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day change, so a time picked earlier survives a new date;
        // monthOfYear is zero-based like Calendar.MONTH.
        calendar.set(year, monthOfYear, dayOfMonth);
        dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Keeps the calendar's current date and replaces hour and minute; seconds are left as they
        // were.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
        timeInput.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_nurse_order);
        bindViews();
        // calendar and both formats must exist before fillForm runs below, because it reads them.
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        timeFormat = new SimpleDateFormat("HH:mm");
        dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                // Opens a date picker seeded from calendar whenever the input's clear listener
                // fires; the choice comes back in onDateSet.
                DatePickerDialog cdp = DatePickerDialog.newInstance(
                        PlanNurseOrderActivity.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                cdp.show(getFragmentManager(), "datePicker");
            }
        });
        timeInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                // Opens a 24-hour time picker (last argument true) seeded from calendar; the
                // choice comes back in onTimeSet.
                TimePickerDialog rtpd = TimePickerDialog.newInstance(
                        PlanNurseOrderActivity.this,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        true
                );
                rtpd.show(getFragmentManager(), "timePicker");
            }
        });
        Bundle extras = getIntent().getExtras();
        // Expects an OrderRecord under "order"; fillForm reads its fields right away.
        order = (OrderRecord) extras.getSerializable("order");
        fillForm(order);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plan_nurse_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar home button closes the screen without saving anything.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
