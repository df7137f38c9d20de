/*
 * Form for creating a medicine order for the reception passed in the intent, or for editing an
 * order passed under "order". In edit mode the fields are filled from that order; otherwise the
 * date and time start at the current moment. Usage options load from the service into a spinner.
 * The medicine is chosen in SelectMedicineActivity, and the choice comes back as an event through
 * the serializer bus. This activity registers on that bus in onCreate and unregisters in
 * onDestroy. The OK menu item validates the form in a fixed order, then saves. A successful save
 * closes the screen and posts today's date as a DateSelectedEvent.
 */
package com.alrevel.mdasist.ui.activites.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ees.sarusmobil.R;
import com.squareup.otto.Subscribe;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.DateSelectedEvent;
import com.alrevel.mdasist.backbone.event.MedicineSelectedEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.CodeName;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.MedicineOrder;
import com.alrevel.mdasist.records.MedicineStock;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity passes itself to both pickers, so onDateSet and onTimeSet receive their results.
 */
public class AddMedicineOrderActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private EditText descriptionInput;
    private MaterialEditText   validForInput;
    private MaterialEditText doseInput;
    private MaterialEditText amountPerDayInput;
    private CheckBox ifNecessaryCheckBox;
    private Spinner usagesSpinner;
    private ProgressBar usagesProgress;
    /**
     * Name of the chosen spinner item; findUsageId maps it back to a usage code when saving.
     */
    private String selectedUsage;

    private FrameLayout selectMedicineButton;
    private TextView selectedMedicineName;
    private LinearLayout selectMedicineView;

    MedicineOrder order;
    /**
     * Stays null until a medicine is selected or an order is loaded, and validateForm refuses to
     * save while it is null.
     */
    MedicineStock medicine;
    /**
     * Saved as the order's warehouseId.
     */
    int selectedMedicineCode;
    private List<CodeName> usages;

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    /**
     * Shared by both pickers: setting the date keeps the time of day, and setting the time keeps
     * the date.
     */
    private Calendar calendar;
    private AutoComplateTvCustom dateInput;
    private AutoComplateTvCustom timeInput;
    /**
     * The reception supplies ownerOid for new orders and the receptionId sent with every save, and
     * it is forwarded to the medicine selector.
     */
    ReceptionDetail reception24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medicine_order);
        descriptionInput = (EditText) findViewById(R.id.descriptionInput);
        validForInput = (MaterialEditText) findViewById(R.id.validForInput);
        doseInput = (MaterialEditText) findViewById(R.id.DoseInput);
        amountPerDayInput = (MaterialEditText) findViewById(R.id.amountPerDayInput);
        ifNecessaryCheckBox = (CheckBox) findViewById(R.id.ifNecessaryCheckBox);
        usagesSpinner = (Spinner) findViewById(R.id.useagesSpinner);
        usagesProgress = (ProgressBar) findViewById(R.id.usagesLoading);
        selectMedicineButton = (FrameLayout) findViewById(R.id.select_medicine_btn);
        selectedMedicineName = (TextView) findViewById(R.id.selected_medicine_name_textview);
        selectMedicineView = (LinearLayout) findViewById(R.id.select_medicine_view);


        reception24 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");

        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        timeFormat = new SimpleDateFormat("HH:mm");

        dateInput = (AutoComplateTvCustom)findViewById(R.id.dateInput);
        timeInput = (AutoComplateTvCustom)findViewById(R.id.timeInput);

// Each field's OnClearListener opens its picker, seeded from the shared calendar.
dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
    @Override
    public void onClear() {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AddMedicineOrderActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getFragmentManager(), "datePicker");
    }
});

        timeInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                // The final true selects 24-hour mode, matching the HH:mm format.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(AddMedicineOrderActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                timePickerDialog.show(getFragmentManager(), "timePicker");
            }
        });


        // Edit mode needs the extra to be present and non-null; otherwise the form creates a new
        // order.
        if (getIntent().hasExtra("order")&&getIntent().getExtras().getSerializable("order") != null) {
            order = (MedicineOrder) getIntent().getExtras().getSerializable("order");
            setTitle("Order Düzenle");
        }
        // In edit mode the date and time texts are taken from the order as stored, while the
        // calendar stays at the current time. So the pickers open at today, not at the order's
        // date.
        if (order != null)
            fillForm(order);
        else{
            dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
            timeInput.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
        }


        selectMedicineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedicineSelector();
            }
        });

        usagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedUsage = (String) parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Registering before any medicine can be chosen lets onMedicineSelected receive the
        // selector's event.
        SerializerHolder.getSerializer().register(this);
        loadUsages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SerializerHolder.getSerializer().unregister(this);
    }

    /**
     * Shows the stored medicine name instead of the selector. It builds a MedicineStock holding
     * only medicineId, which is enough for validateForm and saveOrder. warehouseId is carried into
     * selectedMedicineCode so saving writes it back unchanged.
     */
    private void fillForm(MedicineOrder order) {
        dateInput.setText(order.orderDate);
        timeInput.setText(order.orderTime);

        selectMedicineView.setVisibility(View.GONE);
        selectedMedicineName.setVisibility(View.VISIBLE);
        selectedMedicineName.setText(order.medicineText);

        ifNecessaryCheckBox.setChecked(order.inCaseOfNecessity);
        // Concatenating with "" turns the numbers into text. For example, amountPerDay 3 becomes
        // "3", and a dose of 2 (a double) becomes "2.0".
        amountPerDayInput.setText("" + order.amountPerDay);
        doseInput.setText("" + order.dose);
        validForInput.setText("" + order.validFor);
        descriptionInput.setText(order.receipt);
        medicine = new MedicineStock();
        medicine.medicineId = order.medicineId;
        selectedMedicineCode = order.warehouseId;
    }

    /**
     * Only the names go into the adapter, in list order, so spinner position i matches
     * usages.get(i).
     */
    private void populateUsageSpinner(List<CodeName> names) {
        List<String> valueset = new ArrayList<String>();
        for (CodeName cn : names) {
            valueset.add(cn.name);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, valueset);
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        usagesSpinner.setAdapter(dataAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_medicine_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.ok) {
            validateForm();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Linear scan over the loaded usages. With duplicate names the last match wins, and an
     * unmatched name gives 0. It needs usages to be loaded and selectedUsage to be set.
     */
    private int findUsageId(String usage) {
        int id = 0;
        for (CodeName usa : usages) {
            if (usage.equals(usa.name))
                id = usa.code;
        }
        return id;
    }

    /**
     * onComplete shows the progress bar and hides the spinner; onUpdate does the reverse once the
     * list arrives. onFailure hides the progress bar and shows a toast.
     */
    private void loadUsages() {
        TaskCallback callBack = new TaskCallback() {
            @Override
            public void onComplete() {
                usagesProgress.setVisibility(View.VISIBLE);
                usagesSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddMedicineOrderActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        usagesProgress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onUpdate(String KEY, Object VALUE) {
                usages = (List<CodeName>) VALUE;
                populateUsageSpinner(usages);
                usagesProgress.setVisibility(View.GONE);
                usagesSpinner.setVisibility(View.VISIBLE);
                // In edit mode the spinner jumps to the order's usage code; if codes repeat, the
                // last matching index is chosen. setSelection fires the item listener, which
                // updates selectedUsage.
                if (order != null)
                    for (int i = 0; i < usages.size(); i++) {
                        if (usages.get(i).code == order.usageMethod)
                            usagesSpinner.setSelection(i);
                    }
            }

            @Override
            public void onCancel() {

            }
        };

        HospitalServiceClient hsc = new HospitalServiceClient(callBack, MDApplication.getServiceUrl());
        try {
            hsc.getUsages("YOUR_SERVICE_CODE");
        } catch (Exception ex) {
            // A synchronous failure here is only printed, so the spinner stays without items.
            ex.printStackTrace();
        }
    }

    /**
     * The selection does not come back as an activity result; SelectMedicineActivity's choice
     * arrives later through onMedicineSelected.
     */
    private void openMedicineSelector() {

        Bundle data = new Bundle();
        data.putSerializable("reception", reception24);
        Intent intent = new Intent(this, SelectMedicineActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    private void validateForm() {
        // When showPendingMessage returns true, nothing is validated or saved. Otherwise the
        // fields are checked in order: medicine, frequency, dose, days, description. Only the
        // first missing one gets a toast and a shake.
        if (!showPendingMessage()) {
            if (medicine == null) {
                Toast.makeText(this, "Lütfen bir ilaç seçin.", Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Shake).duration(500).playOn(selectMedicineButton);
            } else if (amountPerDayInput.getText().toString().matches("")) {
                Toast.makeText(this, "Lütfen Sıklık bilgisi girin.", Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Shake).duration(500).playOn(amountPerDayInput);
            } else if (doseInput.getText().toString().matches("")) {
                Toast.makeText(this, "Lütfen Doz/Adet bilgisi girin.", Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Shake).duration(500).playOn(doseInput);
            } else if (validForInput.getText().toString().matches("")) {
                Toast.makeText(this, "Lütfen Gün bilgisi girin.", Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Shake).duration(500).playOn(validForInput);
            } else if (descriptionInput.getText().toString().matches("")) {
                Toast.makeText(this, "Lütfen bir açıklama yazın.", Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Shake).duration(500).playOn(descriptionInput);
            } else
                saveOrder();
        }
    }

    /**
     * A new order is built from the form; an existing one is updated in place. Both are sent
     * through saveMedicineOrder with the reception id, the entered date and the user id.
     */
    private void saveOrder() {

        TaskCallback callBack = new TaskCallback() {
            @Override
            public void onComplete() {

                // The save progress dialog is opened from onComplete rather than before the
                // request; onCancel is what dismisses it.
                DialogUtils.showProgressDialog(AddMedicineOrderActivity.this, "Order Kaydediliyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddMedicineOrderActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String KEY, Object VALUE) {
                // A String result of "1" means success; any other string is shown as the message
                // and the screen stays open. A result that is not a String is treated as success.
                if (VALUE instanceof String) {
                    String result = (String) VALUE;
                    if (!result.equals("1")) {
                        Toast.makeText(AddMedicineOrderActivity.this, result, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }
                Toast.makeText(AddMedicineOrderActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
                AddMedicineOrderActivity.this.finish();
                // Posted after finish() with today's date in the application's date format, for
                // subscribers to DateSelectedEvent.
                SerializerHolder.getSerializer().post(new DateSelectedEvent(MDApplication.getDateFormat().format(new Date(Calendar.getInstance().getTimeInMillis()))));
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        };

        HospitalServiceClient hsc = new HospitalServiceClient(callBack, MDApplication.getServiceUrl());
        try {
            if (order == null) {
                MedicineOrder newOrder = new MedicineOrder();
                newOrder.ownerOid = reception24.receptionId;
                // New orders always start with status 1, and recordDate is today in dd.MM.yyyy.
                newOrder.status = 1;
                newOrder.receipt = descriptionInput.getText().toString();
                newOrder.inCaseOfNecessity = ifNecessaryCheckBox.isChecked();
                newOrder.orderDate = dateInput.getText().toString();
                newOrder.recordDate = dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
                newOrder.orderTime = timeInput.getText().toString();
                // amountPerDay and validFor must be whole numbers, while dose may be decimal, such
                // as "1.5". A value that fails to parse throws before saveMedicineOrder, lands in
                // the catch below, which shows HATA, and nothing is sent.
                newOrder.amountPerDay = Integer.parseInt(amountPerDayInput.getText().toString());
                newOrder.dose = Double.parseDouble(doseInput.getText().toString());
                newOrder.validFor = Integer.parseInt(validForInput.getText().toString());
                // The doctor id is the personnel id that the login stored in preferences.
                newOrder.doctorId = getPrefs().getInt("userpersonelid");
                newOrder.medicineId = medicine.medicineId;
                newOrder.warehouseId = selectedMedicineCode;
                newOrder.usageMethod = findUsageId(selectedUsage);
                hsc.saveMedicineOrder("YOUR_SERVICE_CODE", newOrder, reception24.receptionId, dateInput.getText().toString(), getUserId());
            } else {
                // Edits leave ownerOid, status, recordDate and doctorId as the loaded order had
                // them.
                order.receipt = descriptionInput.getText().toString();
                order.inCaseOfNecessity = ifNecessaryCheckBox.isChecked();
                order.orderDate = dateInput.getText().toString();
                order.orderTime = timeInput.getText().toString();
                order.amountPerDay = Integer.parseInt(amountPerDayInput.getText().toString());
                order.dose = Double.parseDouble(doseInput.getText().toString());
                order.validFor = Integer.parseInt(validForInput.getText().toString());
                order.medicineId = medicine.medicineId;
                order.warehouseId = selectedMedicineCode;
                order.usageMethod = findUsageId(selectedUsage);
                hsc.saveMedicineOrder("YOUR_SERVICE_CODE", order, reception24.receptionId, dateInput.getText().toString(), getUserId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "HATA", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called through the bus; a later selection replaces the earlier medicine and code.
     */
    @Subscribe
    public void onMedicineSelected(MedicineSelectedEvent event) {
        medicine = event.getMedicine();
        selectedMedicineCode = event.getMedicineCode();
        selectedMedicineName.setText(medicine.medicineTitle);
        selectMedicineView.setVisibility(View.GONE);
        selectedMedicineName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar's month. For example, (2, 0, 9) with year 2
        // formats as 09.01.0002 in dd.MM.yyyy. The hour and minute keep their previous values.
        calendar.set(year, monthOfYear, dayOfMonth);
        dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // The current date fields are re-applied so only hour and minute change. For example, 14
        // and 5 show as 14:05.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
        timeInput.setText(timeFormat.format(new Date(calendar.getTimeInMillis())));
    }
}
