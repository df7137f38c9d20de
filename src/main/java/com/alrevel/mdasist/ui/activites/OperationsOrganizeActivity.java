/*
 * Lets the user set a date, count and description for each operation passed in through the intent,
 * then sends every unsaved one to the hospital service for the reception in the extras. onCreate
 * reads the "reception" and "ops" extras and builds one OperationItem per operation. Tapping a row
 * opens OpDialogFragment, whose listener callback onOperationSaved refreshes the list. The OK menu
 * item runs saveOperations, which counts successful replies in savedCount. Once every item is
 * saved, the screen closes and posts a SavedOpEvent on the shared bus, which PACSActivity
 * subscribes to.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.Operation2;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.ui.edit.OpDialogFragment;
import com.alrevel.mdasist.util.DialogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OperationsOrganizeActivity extends BaseActivity  implements OpDialogFragment.OpDialogListener {

    ListView listView;
    /**
     * Filled from the "ops" parcelable extra in onCreate; populateList needs it set before it
     * runs.
     */
    ArrayList<Operation2> operations;
    /**
     * One row model per entry of operations, in the same order; saveOperations walks this list and
     * savedCount is compared with its size.
     */
    List<OperationItem> items;
    OperationsAdapter adapter;
    private ReceptionDetail reception18;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");


    /**
     * Bolds the first label.length() characters of text, so text must start with label. For
     * example, label "Adedi : " (8 characters) and text "Adedi : 3" give the 8 label characters in
     * bold and "3" in normal weight.
     */
    private SpannableStringBuilder buildBoldLabel(String label, String text) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, label.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return  span;
    }

    /**
     * The dialog gets the OperationItem through OpDialogFragment.newInstance and answers through
     * onOperationSaved, which this activity implements.
     */
    private void showEditDialog(OperationItem item) {

        // Show the edit dialog
        OpDialogFragment editNameDialogFragment = OpDialogFragment.newInstance(item);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        editNameDialogFragment.show(transaction, "edit");
    }


    private void populateList() {
        items =new ArrayList<>();
        // The date is formatted once, so every row starts with the same day, written as
        // day.month.four-digit year to match dateFormat. Every count starts at 1 and every
        // description starts empty.
        Date sysDate = new Date(Calendar.getInstance().getTimeInMillis());
        String date = dateFormat.format(sysDate);
        for(Operation2 o:operations){
            items.add(new OperationItem(o,date,1,""));
        }

        // On tablets, plainText is true and rows show bare values; otherwise each count and
        // description gets a bold label.
        adapter = new OperationsAdapter(items,this,DialogUtils.isTablet(getApplicationContext()));
        listView.setAdapter(adapter);

    }

    /**
     * One request per item not yet saved, all sent at once; each reply arrives separately through
     * onUpdate, in the order the requests were sent.
     */
    private void saveOperations() {
        // A single progress dialog covers all requests, and the first reply handled in onUpdate
        // dismisses it.
        DialogUtils.showProgressDialog(this,"\u0130\u015flemler kaydediliyor...").show();
        // Holds the items in the order they were sent, so the replies counter can map each reply
        // back to its item.
        final List<OperationItem> sent = new ArrayList<>();
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            /** Replies so far: the client calls onCancel once per reply, before any onUpdate. */
            int replies = 0;

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissDialog();
                        Toast.makeText(OperationsOrganizeActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onUpdate(String method, Object item) {
                String res = (String) item;
                DialogUtils.dismissDialog();
                // A reply other than "1" is shown as an error and leaves the item unsaved, so
                // pressing OK again sends only the items still missing.
                if(!res.equals("1")) {
                    showError(res);
                }else
                {
                    // For example, with three unsaved items sent, the second reply arrives with
                    // replies at 2 and marks sent.get(1).
                    sent.get(replies - 1).saved = true;
                    savedCount++;
                    // savedCount carries over between tries. For example, with 3 items, a first
                    // try that saves 2 and a second try that saves the last one reach 3 and close
                    // the screen.
                    if(savedCount==items.size())
                    {
                        Toast.makeText(OperationsOrganizeActivity.this, "Eklendi", Toast.LENGTH_SHORT).show();
                        finish();
                        // Tells other screens listening on the bus that a save succeeded. finish
                        // only asks for the activity to close, so this post still runs.
                        SerializerHolder.getSerializer().post(new SavedOpEvent(true));
                    }
                }
            }

            @Override
            public void onCancel() {
                replies++;
            }
        }, MDApplication.getServiceUrl());

        // An exception from the client ends the loop. Items after the one that threw are not sent
        // this time and remain unsaved, and the progress dialog stays shown.
        try {
            for(OperationItem i:items){
                if (i.saved) continue; // saved by an earlier try
                sent.add(i);
                // Sends the row's current date, count and description, as edited in the dialog.
                client.newOperationAsync("YOUR_SERVICE_KEY",reception18.receptionId,getUserId(),0,i.operation.operationId,i.description,i.date,i.count,1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Items saved ("1" replies), over every try; the screen closes when all are. */
    int savedCount = 0;

    @Override
    public void onOperationSaved(Object item) {
        // The list is redrawn only when showPendingMessage returns false, so the rows read their
        // OperationItem fields again.
        if(!showPendingMessage()) {
            OperationItem op = (OperationItem) item;
            for (OperationItem operation : items) {
                if (op.operation.operationId == op.operation.operationId) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Row model: the operation plus the user-editable date string, count and description.
     */
    public static class OperationItem implements Serializable {
        public Operation2 operation;public String date;public int count;public String description;
        /** Set once the service has saved the item, so a later try does not send it again. */
        public boolean saved;
        public OperationItem(Operation2 operation, String date, int count, String description) {
            this.operation = operation;
            this.date = date;
            this.count = count;
            this.description = description;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operations_organize);
        listView = (ListView)findViewById(R.id.listView);
        // Both the "reception" and "ops" extras are required; without the extras bundle, these
        // lines throw.
        reception18 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
        operations = getIntent().getExtras().getParcelableArrayList("ops");
        populateList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem result, which is the
                // OperationItem at that position.
                OperationItem item = (OperationItem) parent.getItemAtPosition(position);
                showEditDialog(item);
            }

        });
    }

    static  class OperationViewHolder{
        TextView titleView;
        TextView dateView;
        TextView countView;
        TextView descriptionView;
    }

    /**
     * A non-static inner class, so getView can call the activity's buildBoldLabel.
     */
    public class OperationsAdapter  extends BaseAdapter {
        List<OperationItem> items;
        Context context;
        boolean plainText;

        public OperationsAdapter(List<OperationItem> items,Context context,boolean plainText) {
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
            // Every row reports id 0; the click handler looks items up by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            OperationViewHolder row;
            // Inflates a row and looks up its four TextViews only when there is no view to
            // recycle. Recycled views bring their holder back through the tag.
            if (convertView == null) {


                // context must be an Activity for this cast; populateList passes the activity
                // itself.
                convertView = ((Activity) context)
                        .getLayoutInflater()
                        .inflate(R.layout.ops_orginizing_row, parent, false);
                row = new OperationViewHolder();
                row.titleView = (TextView)convertView.findViewById(R.id.operationTitle);
                row.dateView = (TextView)convertView.findViewById(R.id.operationDate);
                row.countView = (TextView)convertView.findViewById(R.id.operationCount);
                row.descriptionView = (TextView)convertView.findViewById(R.id.operationDesc);

                convertView.setTag(row);
            } else {
                row = (OperationViewHolder) convertView.getTag();
            }

            OperationItem item = items.get(position);
            // A null entry leaves the recycled row showing whatever it showed before.
            if(item!=null) {


                if(plainText) {
                    row.titleView.setText(item.operation.operationTitle);
                    row.dateView.setText(item.date);
                    row.countView.setText( ""+item.count);
                    row.descriptionView.setText(item.description);
                }else{
                    row.titleView.setText(item.operation.operationTitle);
                    row.dateView.setText(item.date);
                    row.countView.setText(buildBoldLabel("Adedi : ", "Adedi : " + item.count));
                    row.descriptionView.setText(buildBoldLabel("A\u00e7\u0131klama : ", "A\u00e7\u0131klama : " + item.description));
                }

            }

            return convertView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_operations_organize, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.ok) {
            // Can be pressed again after an error; items already marked saved are skipped.
            saveOperations();
            return true;
        }else if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
