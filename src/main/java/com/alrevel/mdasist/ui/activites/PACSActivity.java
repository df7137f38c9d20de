/*
 * Lists the PACS operations of the reception passed in the "reception" extra, either for one
 * chosen day or, with the all-dates box checked, for a fixed date string. loadPacsItems asks
 * HospitalServiceClient for the list and replaces the adapter on each reply. It runs at start, on
 * each date pick, on each change of the check box, after a delete and after a SavedOpEvent.
 * Clearing the date field opens a date picker, whose result is stored in calendar. Tapping a row
 * opens PacsReportActivity. A long press goes through confirmDelete, a confirmation dialog and
 * deleteItem. The activity is registered on the shared bus from onCreate until onDestroy.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.PatientOperation;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PACSActivity extends BaseActivity implements  DatePickerDialog.OnDateSetListener  {

    ListView listView;
    CheckBox allDatesBox;
    PacsAdapter adapter;
    /**
     * The same day.month.four-digit-year pattern is used both for the text field and for the date
     * sent to the service.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Holds the day last picked. The picker opens on it, and unchecking all-dates reloads it.
     */
    private Calendar calendar;
    private AutoComplateTvCustom dateInput;
    private DateFormat timeFormat;
    /**
     * Kept in a field so that a repeated long press does not open a second dialog while one is
     * showing.
     */
    private AlertDialog confirmDialog;
    private ReceptionDetail reception19;

    /**
     * A null or empty viewerUrl shows a toast instead of opening the report. Otherwise the
     * reception and the operation go to PacsReportActivity as serializable extras.
     */
    private void openReport(PatientOperation item) {
        if(item.viewerUrl == null || item.viewerUrl.equals("")) {
            Toast.makeText(this, "Hen\u00fcz sonu\u00e7lanmad\u0131", Toast.LENGTH_LONG).show();
            return;
        }else
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("reception", reception19);
            bundle.putSerializable("op", item);

            Intent myIntent = new Intent(PACSActivity.this, PacsReportActivity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);
        }
    }

    private void confirmDelete(final PatientOperation item) {
        // When isStatusBlocked returns false, a long press does nothing.
        if(super.isStatusBlocked()) {
            // Deletion is offered only for the four listed statuses, compared ignoring case. Any
            // other status gets a toast naming it.
            if(item.operationStatus.equalsIgnoreCase("Yap\u0131lmayacaklar") ||
                    item.operationStatus.equalsIgnoreCase("\u0130stekte") ||
                    item.operationStatus.equalsIgnoreCase("Randevuda") ||
                    item.operationStatus.equalsIgnoreCase("Sevkte")) {
                if (confirmDialog == null || !confirmDialog.isShowing()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Sil");
                    // The dialog is not cancelable, so only its two buttons close it.
                    builder.setMessage("\u0130lgili Tetkiki silmek istedi\u011finize emin misiniz?")
                            .setCancelable(false)
                            .setNegativeButton("\u0130ptal", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, final int id) {

                                    confirmDialog.cancel();
                                }
                            })
                            .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, final int id) {
                                    // Closes the dialog before the delete request is sent; the
                                    // list reloads when the reply comes back.
                                    confirmDialog.cancel();
                                    deleteItem(item);
                                }
                            });
                    confirmDialog = builder.create();
                    confirmDialog.show();
                }
            }else
            {
                Toast.makeText(PACSActivity.this, item.operationStatus+" durumundaki i\u015flemleri silemezsiniz.", Toast.LENGTH_SHORT).show();
            }
        }else {
            return;
        }
    }

    /**
     * Calls deletePatientOperationAsync with the operation id and user id. A String reply other than
     * "1" is shown as an error; any other reply reloads the list with the current filter.
     */
    private void deleteItem(final PatientOperation item) {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // This callback shows the progress dialog and onCancel dismisses it, so the order
                // in which the client calls the two decides when the dialog is visible.
                DialogUtils.showCancelableProgressDialog(PACSActivity.this,"\u0130\u015flem siliniyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PACSActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onUpdate(String method, Object item) {
                if (item instanceof String) {
                        if(!((String)item).equals("1")) {
                            showError((String)item);
                            return;
                        }
                    }

                // Reloads with whichever filter is active: the fixed date while all-dates is
                // checked, otherwise the text in the date field.
                if (allDatesBox.isChecked()) {
                    loadPacsItems("01.01.2000");
                } else {
                    loadPacsItems(dateInput.getText().toString());
                }
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        try {
            client.deletePatientOperationAsync("YOUR_SERVICE_KEY", item.operationId, getUserId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadPacsItems(String aDate) {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {

                // As in deleteItem, the progress dialog is shown here and dismissed in onCancel.
                DialogUtils.showCancelableProgressDialog(PACSActivity.this,"PACS i\u015flemleri al\u0131n\u0131yor...").show();

            }

            @Override
            public void onFailure(Exception e) {

                e.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PACSActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onUpdate(String method, Object item) {
                 // The reply is cast without a check, so it must be a List of PatientOperation. A
                 // new adapter replaces the old one rather than updating it.
                 List<PatientOperation> list = (List<PatientOperation>) item;
                adapter = new PacsAdapter(list,PACSActivity.this, DialogUtils.isTablet(getApplicationContext()));
                listView.setAdapter(adapter);
            }

            @Override
            public void onCancel() {

                DialogUtils.dismissDialog();

            }
        }, MDApplication.getServiceUrl());
        try {
            // aDate is sent as text in dateFormat's pattern, or as the fixed date string when all
            // dates are wanted.
            client.getPatientPacsOperationsAsync("YOUR_SERVICE_KEY", reception19.receptionId,aDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // Month indexes pass straight through, because the picker was seeded from the same
        // calendar's MONTH field.
        calendar.set(year, monthOfYear, dayOfMonth);
        dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
        // Unchecking fires the checked listener, which loads the chosen day itself.
        if (allDatesBox.isChecked()) {
            allDatesBox.setChecked(false);
        } else {
            loadPacsItems(dateFormat.format(new Date(calendar.getTimeInMillis())));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pacs);
        dateInput = (AutoComplateTvCustom) findViewById(R.id.dateInput);
        allDatesBox = (CheckBox)findViewById(R.id.alldates);
        // Starts at the moment the screen opens, so the field and the first load both use that
        // day.
        calendar = Calendar.getInstance();
        // Clearing the date field opens a picker seeded from calendar, which holds the day last
        // picked (at first the day the screen opened).
        dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        PACSActivity.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.show(getFragmentManager(), "datePicker");
            }
        });
        // timeFormat is set here but nothing else in this class reads it.
        timeFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
        listView = (ListView)findViewById(R.id.listView);

        reception19 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
        allDatesBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box loads the fixed date and empties the field. Unchecking it
                // restores the calendar's day in the field and loads that day.
                if(isChecked) {
                    loadPacsItems("01.01.2000");
                    dateInput.setText("");
                }else
                {
                    dateInput.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
                    loadPacsItems(dateFormat.format(new Date(calendar.getTimeInMillis())));
            }

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                PatientOperation item = (PatientOperation) adapterView.getItemAtPosition(i);
                confirmDelete(item);
                // Returning true consumes the long press, so the tap listener does not also open
                // the report.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PatientOperation item = (PatientOperation) parent.getItemAtPosition(position);
                openReport(item);
            }

        });
        // The first load always uses a single day, because the check box starts unchecked unless
        // the layout checks it.
        loadPacsItems(dateFormat.format(new Date(calendar.getTimeInMillis())));
        // Registered after the views are set up, because onSavedNewOp uses allDatesBox. onDestroy
        // unregisters so the bus stops delivering to this activity.
        SerializerHolder.getSerializer().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SerializerHolder.getSerializer().unregister(this);
    }

    /**
     * Called through the bus when OperationsOrganizeActivity posts a SavedOpEvent after saving.
     */
    @Subscribe
    public void onSavedNewOp(SavedOpEvent object){
        SavedOpEvent event = object;

        if(event.saved) {
            // When the box is already checked, setChecked(true) would change nothing and fire no
            // listener, so the list is reloaded directly. Otherwise checking the box lets its
            // listener load all dates and clear the field.
            if (allDatesBox.isChecked()) {
                loadPacsItems("01.01.2000");
            } else {
                allDatesBox.setChecked(true);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pathology, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.add_new) {
            // Opens the screen for adding a PACS request; a successful save there can come back
            // here as a SavedOpEvent.
            openNewPacs();
            return true;
        }else if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openNewPacs(){
        // Needs isStatusBlocked to be true and showPendingMessage to be false. In any other case
        // nothing opens.
        if(super.isStatusBlocked()) {
            if (showPendingMessage()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("reception", reception19);
            Intent myIntent = new Intent(PACSActivity.this, NewPacsActivity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);
        }else {

            return;
        }
    }

    static class PacsRowHolder{
        TextView titleView;
        TextView requestDateView;
        TextView statusView;
        TextView dateView;
    }

    /**
     * plainText comes from DialogUtils.isTablet. When it is true, values are shown bare; otherwise
     * each value is prefixed by a bold label.
     */
    public class PacsAdapter extends BaseAdapter {
        List<PatientOperation> items;
        Context context;
         boolean plainText;

        public PacsAdapter(List<PatientOperation> items,Context context, boolean plainText) {
            this.items = items;
            this.context = context;
            this.plainText = plainText;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; both click handlers look items up by position.
            return 0;
        }

        /**
         * Same rule as the activity-level helper: text must begin with label, and the first
         * label.length() characters are bolded.
         */
        private SpannableStringBuilder buildBoldLabel(String label, String text) {
            SpannableStringBuilder span = new SpannableStringBuilder(text);
            span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, label.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return  span;
        }

        private void fillPlain(PacsRowHolder holder,PatientOperation item) {
            holder.titleView.setText(item.operationTitle);
            holder.requestDateView.setText(item.requestDate);
            holder.statusView.setText(item.operationStatus);
            // String concatenation shows operationDate as text, and a null value becomes "null".
            holder.dateView.setText(""+item.operationDate);
        }

        private void fillLabeled(PacsRowHolder holder,PatientOperation item) {
            String fl1 = "\u0130\u015flem Tan\u0131m\u0131 : "+  item.operationTitle;
            String fl2 = "\u0130stem Tarihi : "+ item.requestDate;
            // For example, a status of Sevkte becomes "Durumu : Sevkte", and its first 9
            // characters, the label, are bold.
            String fl3 = "Durumu : "+ item.operationStatus;
            String fl4 = "Son \u0130\u015flem Tarihi : "+ item.operationDate;
            holder.titleView.setText(buildBoldLabel("\u0130\u015flem Tan\u0131m\u0131 : " , fl1));
            holder.requestDateView.setText(buildBoldLabel("\u0130stem Tarihi : " , fl2));
            holder.statusView.setText(buildBoldLabel("Durumu : " , fl3));
            holder.dateView.setText(buildBoldLabel("Son \u0130\u015flem Tarihi : ",fl4));
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PacsRowHolder row;
            // Inflates and looks up the four TextViews only for a new row; a recycled row brings
            // its holder back through its tag.
            if (convertView == null) {


                convertView = ((Activity) context)
                        .getLayoutInflater()
                        .inflate(R.layout.pacs_row, parent, false);
                row = new PacsRowHolder();
                row.titleView = (TextView)convertView.findViewById(R.id.operationTitle);
                row.requestDateView = (TextView)convertView.findViewById(R.id.requestDate);
                row.statusView = (TextView)convertView.findViewById(R.id.operationStatus);
                row.dateView = (TextView)convertView.findViewById(R.id.operationDate);
                convertView.setTag(row);
            } else {
                row = (PacsRowHolder) convertView.getTag();
            }

            PatientOperation item = items.get(position);
            // A null entry leaves a recycled row showing its previous content.
            if(item!=null) {

                if(plainText) {
                    fillPlain(row,item);
                }else{
                    fillLabeled(row,item);
                }

            }

            return convertView;
        }
    }
}
