/*
 * Lets a user create or edit a nurse order. It fetches the order definitions from the hospital
 * service, shows them in a spinner as "code - description" labels, and sends the filled form back
 * with saveNurseOrderAsync. onCreate binds the views, reads an optional OrderRecord extra and then
 * calls loadDirectives. Only after the definitions arrive does the form become visible and, when
 * editing, get filled from that record. The spinner label text is the shared key: showDirectives
 * builds it, the selection listener stores it in directiveName, and selectedDirectiveId turns it
 * back into an id. A save the service accepts closes the screen and posts a DateSelectedEvent for
 * today.
 */
package com.alrevel.mdasist.ui.activites.order;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.DateSelectedEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.CodeEntry;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.OrderRecord;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddNewNurseOrderActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Holds the date last chosen in the picker; the picker opens on it and onDateSet writes into
     * it, so reopening the dialog starts from the previous choice.
     */
    private Calendar calendar;
    private MaterialEditText dayInput;
    private MaterialEditText frequencyInput;
    private AutoComplateTvCustom dateInput;
    private EditText descriptionInput;
    /**
     * Label of the current spinner row, set only by the selection listener in onCreate; saving
     * maps it back to an id through selectedDirectiveId.
     */
    String directiveName;
    private Spinner directiveSpinner;
    /**
     * Order definitions from the service, kept in the same order as the spinner rows, so a list
     * index is also a spinner position.
     */
    List<CodeEntry> directives;
    /**
     * Record being edited, taken from the "order" intent extra; null means a new order is built on
     * save.
     */
    OrderRecord order;

    private ProgressBar progressBar;
    private LinearLayout contentLayout;

    /**
     * Fills the form from an existing record; it must run after showDirectives, because selecting
     * a spinner row needs the adapter in place.
     */
    private void fillForm(OrderRecord order) {
        // Selects the row whose definition id equals the record's orderId; if several match, the
        // last one stays selected, and if none match the spinner keeps its current row.
        for (int i = 0; i < directives.size(); i++) {
            if (directives.get(i).objectId == order.orderId) {
                directiveSpinner.setSelection(i);
            }
        }
        dateInput.setText(order.orderDate);
        // The int fields become text by concatenation, so for example amountPerDay 3 and validFor
        // 5 show as "3" and "5".
        frequencyInput.setText("" + order.amountPerDay);
        dayInput.setText("" + order.validFor);
        descriptionInput.setText(order.description);
    }

    private void showDirectives(List<CodeEntry> codeEntryList) {
        final List<String> directiveNames = new ArrayList<>();
        for (CodeEntry entry : codeEntryList) {
            // This label format must stay identical to the one rebuilt in selectedDirectiveId, or
            // saving can no longer find the chosen definition.
            directiveNames.add(entry.code + " - " + entry.description);
        }
        ArrayAdapter directiveNameAdapter = new ArrayAdapter(this, R.layout.spinner_item, directiveNames);
        directiveNameAdapter.setDropDownViewResource(R.layout.spinner_drop_down);

        directiveSpinner.setAdapter(directiveNameAdapter);
    }

    private void loadDirectives() {
        HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // This callback shows the progress bar and hides the spinner and form, so nothing
                // can be edited until onUpdate shows them again.
                progressBar.setVisibility(View.VISIBLE);
                directiveSpinner.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                // The toast and the view change are posted to the main thread with runOnUiThread;
                // the progress bar is hidden but the form stays hidden.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddNewNurseOrderActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onUpdate(String methodName, Object result) {
                // The result is cast to a list of CodeEntry without a check; it is kept in the
                // field because fillForm and selectedDirectiveId read it later.
                directives = (List<CodeEntry>) result;
                showDirectives(directives);
                directiveSpinner.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Edit mode: the record is applied only now, once the spinner has rows to select;
                // the date text set in onCreate is replaced here by the record's date.
                if (order != null) {
                    fillForm(order);
                }
            }
        }, MDApplication.getServiceUrl());
        try {
            // Exceptions thrown while starting the request are only printed; failures reported by
            // the service arrive in onFailure instead.
            hospitalServiceClient.loadNurseOrderDefinitionsAsync("YOUR_SERVICE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveOrder() {
        // When showPendingMessage returns true the save stops here and no request is sent.
        if (showPendingMessage()) {
            return;
        }
        // Fields are checked in the order description, day, frequency, and only the first empty
        // one is shaken and named in a toast. matches("") is true only for an empty string, so
        // text made of spaces passes.
        if (descriptionInput.getText().toString().matches("")) {

            YoYo.with(Techniques.Shake).duration(500L).playOn(descriptionInput);
            Toast.makeText(AddNewNurseOrderActivity.this, "Lütfen Açıklama Yazın", Toast.LENGTH_SHORT).show();
        } else if (dayInput.getText().toString().matches("")) {
            YoYo.with(Techniques.Shake).duration(500L).playOn(dayInput);
            Toast.makeText(AddNewNurseOrderActivity.this, "Gün!", Toast.LENGTH_SHORT).show();
        } else if (frequencyInput.getText().toString().matches("")) {
            YoYo.with(Techniques.Shake).duration(500L).playOn(frequencyInput);
            Toast.makeText(AddNewNurseOrderActivity.this, "Sıklık!", Toast.LENGTH_SHORT).show();
        } else {
            HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
                @Override
                public void onComplete() {
                    DialogUtils.showProgressDialog(AddNewNurseOrderActivity.this, "Order kaydediliyor...").show();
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
                            Toast.makeText(AddNewNurseOrderActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onUpdate(String methodName, Object result) {
                    // Any String result other than "1" is shown as the service's message and the
                    // screen stays open; "1" or a non-String result counts as success.
                    if (result instanceof String && !((String) result).equals("1")) {
                        Toast.makeText(AddNewNurseOrderActivity.this, (String) result, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddNewNurseOrderActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
                        finish();
                        // Posting today's date, formatted with the app date format, lets screens
                        // listening for DateSelectedEvent reload after the save.
                        SerializerHolder.getSerializer().post(new DateSelectedEvent(MDApplication.getDateFormat().format(new Date(Calendar.getInstance().getTimeInMillis()))));
                    }
                }
            }, MDApplication.getServiceUrl());
            try {
                if (order == null) {
                    // This local record shadows the field; ownerOid and objectId are 0 for a new
                    // entry, and the user's personnel id from preferences is stored as doctorId.
                    OrderRecord order = new OrderRecord();
                    order.orderDate = dateInput.getText().toString();
                    // recordDate is the moment of saving, while orderDate is whatever date the
                    // input shows.
                    order.recordDate = MDApplication.getDateFormat().format(new Date(Calendar.getInstance().getTimeInMillis()));
                    order.doctorId = getPrefs().getInt("userpersonelid");
                    // parseInt throws on text that is not a whole number. The catch below shows
                    // HATA, and saveNurseOrderAsync is not called for that tap.
                    order.amountPerDay = Integer.parseInt(frequencyInput.getText().toString());
                    order.validFor = Integer.parseInt(dayInput.getText().toString());
                    order.description = descriptionInput.getText().toString();
                    order.ownerOid = 0;
                    order.objectId = 0;
                    order.orderId = selectedDirectiveId();
                    // The date text is sent both inside the record and as a separate argument,
                    // together with the reception id and the user id.
                    hospitalServiceClient.saveNurseOrderAsync("YOUR_SERVICE_KEY", order, reception.receptionId, dateInput.getText().toString(), getUserId());
                } else {
                    // Editing changes the field's own record in place, so values not set here,
                    // such as objectId, ownerOid and recordDate, are sent as they came in the
                    // intent.
                    order.orderDate = dateInput.getText().toString();
                    order.amountPerDay = Integer.parseInt(frequencyInput.getText().toString());
                    order.validFor = Integer.parseInt(dayInput.getText().toString());
                    order.description = descriptionInput.getText().toString();
                    order.orderId = selectedDirectiveId();
                    hospitalServiceClient.saveNurseOrderAsync("YOUR_SERVICE_KEY", order, reception.receptionId, dateInput.getText().toString(), getUserId());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(AddNewNurseOrderActivity.this, "HATA", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Finds the id of the directive whose spinner label matches the current selection
    private int selectedDirectiveId() {
        // Returns 0 when no label matches; with duplicate labels the last matching definition
        // wins.
        int directiveId=0;
        for (CodeEntry codeEntry: directives) {
            if(directiveName.equals(codeEntry.code + " - " +codeEntry.description)){
                directiveId=codeEntry.objectId;
            }
        }
        return directiveId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_nurse_order);

        contentLayout=(LinearLayout) findViewById(R.id.content);
        descriptionInput = (EditText) findViewById(R.id.description);
        dayInput = (MaterialEditText) findViewById(R.id.day);
        frequencyInput = (MaterialEditText) findViewById(R.id.frequency);
        progressBar = (ProgressBar) findViewById(R.id.directivesProgress);
        directiveSpinner = (Spinner) findViewById(R.id.directives);

        dateInput = (AutoComplateTvCustom) findViewById(R.id.dateInput);
        // Starts at the current date and time; the input shows only the date part.
        calendar = Calendar.getInstance();
        // Clearing the date input opens the date picker on the calendar's date instead of leaving
        // the field empty.
        dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                DatePickerDialog.newInstance(AddNewNurseOrderActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show(getFragmentManager(), "datePicker");
            }
        });
        dateInput.setText(MDApplication.getDateFormat().format(new Date(calendar.getTimeInMillis())));

        directiveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The stored value is the full "code - description" label, not an id.
                directiveName = (String) parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // An order extra that is present but null is ignored, so the screen stays in new-order
        // mode.
        if (getIntent().hasExtra("order")&& getIntent().getExtras().getSerializable("order")!=null) {
            order = (OrderRecord) getIntent().getExtras().getSerializable("order");
            setTitle("Direktif Düzenle");
        }
        // Called last because its callbacks use the views found above and the order read from the
        // intent.
        loadDirectives();
    }


    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day change; the calendar keeps its time of day, and the input shows
        // only the formatted date.
        calendar.set(year, monthOfYear, dayOfMonth);
        dateInput.setText(MDApplication.getDateFormat().format(new Date(calendar.getTimeInMillis())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_new_nurse_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The ok item runs saveOrder and home closes the screen; both return true, and other items
        // go to the superclass.
        if (id == R.id.ok) {
            saveOrder();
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
