/*
 * Lists the operations recorded for one reception, either for a chosen day or in an all-dates
 * mode, and lets the user delete an entry or start adding one. Every reload goes through
 * loadOperations with a dd.MM.yyyy string from calendar, or the fixed string "01.01.2000" while
 * the all-dates checkbox is ticked. The date picker, the checkbox listener, a successful delete
 * and a SavedOpEvent all lead back to it. calendar keeps the chosen day between these calls, and
 * the checkbox listener reloads whenever the box changes, so other paths toggle the box instead of
 * loading directly.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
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
import com.alrevel.mdasist.records.Operation;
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

public class OperationsActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener{

    /**
     * Any change to this box, including setChecked from code, fires a reload through its listener.
     */
    CheckBox allDatesCheckBox;
    OperationAdapter adapter;
    ListView listView;
    private ReceptionDetail reception;
    private AutoComplateTvCustom dateInput;
    /**
     * Holds the chosen day; it starts at the current date and only onDateSet changes it.
     */
    private Calendar calendar;
    private DateFormat dateFormat;
    /**
     * The same pattern formats both the text shown in the date field and the date string sent to
     * the service, as two-digit day and month with a four-digit year separated by dots.
     */
    SimpleDateFormat queryFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Kept so that a long press while a confirmation is still open does not stack a second dialog.
     */
    private AlertDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operations);
        dateInput = (AutoComplateTvCustom)findViewById(R.id.dateInput);
        allDatesCheckBox = (CheckBox)findViewById(R.id.alldates);
        calendar = Calendar.getInstance();
        // The field's clear control opens the date picker at calendar's current day instead of
        // emptying the field.
        dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        OperationsActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(), "datePicker");
            }
        });
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // The field starts with the current date in query format, matching the first load below.
        dateInput.setText(queryFormat.format(new Date(calendar.getTimeInMillis())));
        listView = (ListView)findViewById(R.id.listView);
        reception = (ReceptionDetail)getIntent().getExtras().getSerializable("reception");
        allDatesCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticked: query with the fixed all-dates string and blank the field. Unticked: put
                // calendar's day back into the field and query for it. onDateSet and onSavedNewOp
                // rely on this listener to do their reloads.
                if(isChecked) {
                    loadOperations("01.01.2000");
                    dateInput.setText("");
                } else{
                    dateInput.setText(queryFormat.format(new Date(calendar.getTimeInMillis())));
                    loadOperations( queryFormat.format( new Date(calendar.getTimeInMillis()) ) );
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press asks for delete confirmation; returning true consumes the press so
                // no click follows.
                Operation selected = (Operation)parent.getItemAtPosition(position);
                confirmDelete(selected);
                return true;
            }
        });
        // The first load uses the current date, and bus registration follows; onDestroy
        // unregisters.
        loadOperations(queryFormat.format(new Date(calendar.getTimeInMillis()) ));
        SerializerHolder.getSerializer().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SerializerHolder.getSerializer().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_operations, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.add_new){
            openNewOperation();
        } else if ( id == android.R.id.home){
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Fetches the reception's operations for the given date string and replaces the list adapter
     * with the result, using DialogUtils.isTablet for the compact flag. An exception while
     * starting the request is only printed, and a failed request leaves the previous list in
     * place.
     */
    private void loadOperations(final String date){
        HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showProgressDialog(OperationsActivity.this, "Hasta İşlemleri alınıyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                // The toast is posted to the main thread, whichever thread reports the failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OperationsActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String method, Object result) {
                List<Operation> ops = (List<Operation>)result;
                adapter = new OperationAdapter(ops, OperationsActivity.this, DialogUtils.isTablet(getApplicationContext()));
                listView.setAdapter(adapter);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        try {
            hospitalServiceClient.getPatientOperationsAsync("SERVICE_KEY_PLACEHOLDER", reception.receptionId, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openNewOperation(){
        // NewOperationActivity opens only when isStatusBlocked() returns true and
        // showPendingMessage() returns false; showPendingMessage is called only when the first
        // check passes, and otherwise no screen is started.
        if(super.isStatusBlocked() && !showPendingMessage()){
        Bundle parameters = new Bundle();
        parameters.putSerializable("reception", reception);
        Intent i = new Intent(OperationsActivity.this, NewOperationActivity.class);
        i.putExtras(parameters);
        startActivity(i);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields of calendar change; the time of day it already held is kept.
        calendar.set(year, monthOfYear, dayOfMonth);
        dateInput.setText(queryFormat.format(new Date( calendar.getTimeInMillis() ) ) );
        // In all-dates mode, unticking the box makes its listener load the new day, so loading
        // here as well would send the request twice; otherwise the load is done directly.
        if(allDatesCheckBox.isChecked()) {
            allDatesCheckBox.setChecked(false);
        } else{
            loadOperations(queryFormat.format(new Date(calendar.getTimeInMillis()) ));
        }
    }

    /**
     * Renders each Operation into four text views, as bare values when compact is set and as
     * bold-labelled lines otherwise. getItemId returns 0 for every row, and getView needs an
     * Activity context for its inflater.
     */
    public class OperationAdapter extends BaseAdapter {

        List<Operation> items;
        Context context;
        boolean compact;

        public OperationAdapter(List<Operation> items, Context context, boolean compact){
            this.items = items; this.context = context; this.compact = compact;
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
            return 0;
        }

        /**
         * Bolds the first label.length() characters of text, so text has to start with label; for
         * "Tarihi : " that is the first 9 characters, leaving the date itself in normal weight.
         */
        private SpannableStringBuilder boldLabel(String label, String text){
            SpannableStringBuilder str = new SpannableStringBuilder(text);
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return str;
        }

        private void bindCompact(OperationViewHolder holder, Operation item){
            holder.title.setText(item.title);
            holder.date.setText( item.operationDate);
            holder.status.setText(item.status);
            // Concatenating with "" turns performer into its string form, so a null value shows as
            // "null".
            holder.performer.setText( "" + item.performer);
        }

        private void bindDetailed(OperationViewHolder holder, Operation item){
            // Each line gets a Turkish label prefix, which boldLabel then bolds by length.
            String title = "İlaç Adı : " + item.title;
            String date = "Tarihi : " + item.operationDate;
            String status = "Durumu : " + item.status;
            String performer = "Uygulayan : " + item.performer;
            holder.title.setText(boldLabel("İlaç Adı : ", title));
            holder.date.setText( boldLabel("Tarihi : ", date) );
            holder.status.setText(boldLabel("Durumu : ", status));
            holder.performer.setText( boldLabel("Uygulayan : ", performer));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            OperationViewHolder holder;
            if(row == null){
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                row = inflater.inflate(R.layout.operation_row, parent, false);
                holder = new OperationViewHolder();
                holder.title = (TextView)row.findViewById(R.id.operationTitle);
                holder.date = (TextView)row.findViewById(R.id.operationDate);
                holder.status = (TextView)row.findViewById(R.id.operationStatus);
                holder.performer = (TextView)row.findViewById(R.id.operationPerformer);
                row.setTag(holder);
            }else{
                holder = (OperationViewHolder)row.getTag();
            }

            Operation item = items.get(position);
            // A null entry leaves a recycled row showing its old text.
            if(item != null){
                if(compact)
                    bindCompact(holder, item);
                else
                    bindDetailed(holder, item);
            }
            return row;
        }
    }

    static class OperationViewHolder{
        TextView title;
        TextView date;
        TextView status;
        TextView performer;
    }

    /**
     * Shows the delete confirmation only when isStatusBlocked() returns true and no earlier
     * confirmation is still showing. Because of setCancelable(false), back and outside taps do not
     * close it; Evet closes it and then deletes the captured op, İptal just closes it.
     */
    private void confirmDelete(final Operation op) {
        if (super.isStatusBlocked()) {
            if(confirmDialog == null || ! confirmDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Sil");
                builder.setMessage("İlgili İşlemi silmek istediğinize emin misiniz?")
                        .setCancelable(false)
                        .setNegativeButton("İptal", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                confirmDialog.cancel();
                            }
                        })
                        .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                confirmDialog.cancel();
                                deleteOperation(op);
                            }
                        });
                this.confirmDialog = builder.create();
                this.confirmDialog.show();
            }
       }
    }

    /**
     * Asks the service to delete op on behalf of getUserId(). A String result other than "1" goes
     * to showError; any other result, "1" or not a String, reloads in the current mode, using the
     * field's text as the date, which in dated mode holds calendar's day in queryFormat.
     */
    private void deleteOperation(final Operation op){
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showCancelableProgressDialog(OperationsActivity.this, "İşlem siliniyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OperationsActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String method, Object result) {
                if(result instanceof String && !((String) result).equals("1")){
                    showError((String)result);
                } else {
                    if(allDatesCheckBox.isChecked()){
                        loadOperations("01.01.2000");
                    } else {
                        loadOperations(dateInput.getText().toString());
                    }
                }
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        try{
            client.deletePatientOperationAsync("SERVICE_KEY_PLACEHOLDER", op.id, getUserId());
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A saved event always ends in all-dates mode: if the box is already ticked the list reloads
     * here, otherwise ticking it makes the listener reload and clear the date field.
     */
    @Subscribe
    public void onSavedNewOp(SavedOpEvent event){
        if(event.saved){
            if(allDatesCheckBox.isChecked()){
                loadOperations("01.01.2000");
            } else {
                allDatesCheckBox.setChecked(true);
            }
        }
    }
}
