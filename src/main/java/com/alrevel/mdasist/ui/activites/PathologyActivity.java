/*
 * Shows the pathology operations of one reception, either for a single picked day or for all dates
 * when the check box is ticked. Every reload goes through loadPathology, which asks
 * HospitalServiceClient for the list and swaps in a new adapter built from the reply. Tapping a
 * row opens the result editor, a long press asks to delete it, and the menu opens NewOpActivity.
 * Ticking the box fires its change listener, which reloads, so a deletion or a SavedOpEvent from
 * the event bus either reloads directly when the box is already ticked or ticks it.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.Operation;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.ui.adapter.PathologyAdapter;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PathologyActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    CheckBox allDatesCheckBox;
    PathologyAdapter adapter;
    ListView listView;
    /**
     * Formats dates as two-digit day, two-digit month and four-digit year separated by dots; the
     * same text fills the date field and is sent to the service as the query date.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
    private AutoComplateTvCustom dateInput;
    private Calendar calendar;
    private DateFormat uiDateFormat;
    /**
     * Read from the "reception" intent extra in onCreate; its receptionId selects the operations
     * to load, and the whole record is passed on to the editor and new-operation screens.
     */
    private ReceptionDetail reception20;
    /**
     * Kept so that a second long press while the dialog is open does nothing, and so the button
     * handlers can close it.
     */
    private AlertDialog deleteDialog;

    private void startResultEditor(Operation op) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception20);
        bundle.putSerializable("op", op);
        Intent intent = new Intent(this, PathologyResultEditActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void confirmDelete(final Operation op) {
        // The dialog opens only when the base class's isStatusBlocked() returns true; otherwise a
        // long press does nothing.
        if (!super.isStatusBlocked())
            return;
        if (deleteDialog != null && deleteDialog.isShowing())
            return;
        // Not cancelable, so only one of the two buttons closes the dialog; the confirm button
        // closes it before the delete request starts.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sil");
        builder.setMessage("İlgili İşlemi silmek istediğinize emin misiniz?")
                .setCancelable(false)
                .setNegativeButton("İptal", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        deleteDialog.cancel();

                    }
                })
                .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        deleteDialog.cancel();
                        deleteOperation(op);
                    }
                });
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    private void deleteOperation(final Operation op) {
        // A second check, on the operation's own status, after the screen-level check in
        // confirmDelete.
        if (isDeleteBlocked(op.status))
            return;
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // onComplete shows a cancelable progress dialog and onCancel dismisses it through
                // DialogUtils; a failure only prints the trace and shows a short toast on the UI
                // thread.
                DialogUtils.showCancelableProgressDialog(PathologyActivity.this, "Patoloji işlemi siliniyor...").show();
            }

            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PathologyActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(final String msg, final Object result) {

                // A String reply other than "1" is shown as an error; "1", or a reply of any other
                // type, counts as success and leads to a reload of all dates.
                if (result instanceof String && !((String) result).equals("1")) {
                    showError((String) result);
                } else if (allDatesCheckBox.isChecked()) {
                    loadPathology("01.01.2000");
                } else {
                    allDatesCheckBox.setChecked(true);
                }
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());

        try {
            // If starting the request throws, the trace is only printed and the list stays as it
            // was.
            client.deletePatientOperationAsync("SERVICE_KEY", op.id, getPrefs().getInt("userid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the reception's pathology operations from the given date, passed in the dd.MM.yyyy
     * form; each reply replaces the whole list.
     */
    private void loadPathology(String date) {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showCancelableProgressDialog(PathologyActivity.this, "Patoloji işlemleri alınıyor...").show();
            }

            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PathologyActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(final String msg, final Object result) {
                // The reply is cast to a list of Operation without a check, and a fresh adapter is
                // built on every reply, given the DialogUtils.isTablet flag.
                List<Operation> res = (List<Operation>) result;
                adapter = new PathologyAdapter(res, PathologyActivity.this, DialogUtils.isTablet(getApplicationContext()));
                listView.setAdapter(adapter);

            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();

            }
        }, MDApplication.getServiceUrl());

        try {
            client.getPatientPathologyOperationsAsync("SERVICE_KEY", reception20.receptionId, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens NewOpActivity with the reception only when isStatusBlocked() returns true and
     * showPendingMessage() returns false.
     */
    private void openNewOperation() {
        if (!super.isStatusBlocked())
            return;
        if (showPendingMessage())
            return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception20);
        Intent intent = new Intent(this, NewOpActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, as Calendar.set expects, so it passes through
        // unchanged; calendar keeps the picked day for later reloads and for the next picker.
        calendar.set(year, month, day);
        dateInput.setText(dateFormatter.format(new Date(calendar.getTimeInMillis())));
        // Unticking the box fires its listener, which already loads the picked day, so returning
        // here avoids a second identical request.
        if (allDatesCheckBox.isChecked()) {
            allDatesCheckBox.setChecked(false);
            return;
        }
        loadPathology(dateFormatter.format(new Date(calendar.getTimeInMillis())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pathology);
        dateInput = (AutoComplateTvCustom) findViewById(R.id.dateInput);
        allDatesCheckBox = (CheckBox) findViewById(R.id.alldates);
        calendar = Calendar.getInstance();
        dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                DatePickerDialog dpd = DatePickerDialog.newInstance(PathologyActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dpd.show(getFragmentManager(), "datePicker");
            }
        });
        uiDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // The field starts with today's date, matching the first load at the end of onCreate.
        dateInput.setText(dateFormatter.format(new Date(calendar.getTimeInMillis())));

        listView = (ListView) findViewById(R.id.listView);
        // Requires the starting intent to carry extras holding a ReceptionDetail under
        // "reception"; without extras getExtras() returns null and this line throws.
        reception20 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
        allDatesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // an early start date lists the operations of all dates
                    loadPathology("01.01.2000");
                    dateInput.setText("");
                } else {
                    // Unticking restores the last picked day, or today if none was picked, and
                    // loads that day.
                    dateInput.setText(dateFormatter.format(new Date(calendar.getTimeInMillis())));
                    loadPathology(dateFormatter.format(new Date(calendar.getTimeInMillis())));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id_) {
                Operation op = (Operation) adapterView.getItemAtPosition(i);
                confirmDelete(op);
                // Returning true consumes the long press, so the item click listener does not also
                // open the editor.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Operation op = (Operation) adapterView.getItemAtPosition(i);
                startResultEditor(op);
            }
        });
        loadPathology(dateFormatter.format(new Date(calendar.getTimeInMillis())));
        // Registers on the event bus so onSavedNewOp receives SavedOpEvent; onDestroy unregisters
        // the same instance.
        SerializerHolder.getSerializer().register(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SerializerHolder.getSerializer().unregister(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_pathology, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        boolean handled = true;

        if (id == R.id.add_new) {
            openNewOperation();

        } else if (id == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Called by the event bus when a SavedOpEvent is posted, such as after the organize screen
     * saves all its entries; an event with saved false is ignored.
     */
    @com.squareup.otto.Subscribe
    public void onSavedNewOp(SavedOpEvent event) {
        if (event.saved) {
            if (allDatesCheckBox.isChecked()){
                loadPathology("01.01.2000");
            }else {
                allDatesCheckBox.setChecked(true);
            }
        }
    }
}
