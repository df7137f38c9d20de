/*
 * Turns a list of laboratory operations passed in the intent into editable entries, each starting
 * with today's date, a count of 1 and an empty description. Tapping a row opens OpDialogFragment
 * on that entry, and the activity takes the result as its OpDialogListener. The OK menu item sends
 * each entry not yet marked saved through one HospitalServiceClient; savedCount and each entry's
 * saved flag persist across presses, so a partly failed save can be retried without resending
 * saved entries. Once every entry is saved the activity finishes and posts SavedOpEvent(true) on
 * the event bus.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.LabOperation;
import com.alrevel.mdasist.records.Laboratory;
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

public class PathologyOpsOrganizeActivty extends BaseActivity implements OpDialogFragment.OpDialogListener {

    ListView listView;
    /**
     * Read from the "ops" parcelable list extra; populateRows builds one entry per element, in the
     * same order.
     */
    ArrayList<LabOperation> operations;
    List<OperationEntry> operationEntries;
    PathologyRowAdapter adapter;
    private ReceptionDetail reception21;
    private Laboratory lab;
    public SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Read from the "saveType" extra and sent unchanged with every save request.
     */
    int saveType;
    /**
     * Entries saved so far across all presses of OK; it is never reset, so a retry can bring it up
     * to the total.
     */
    int savedCount = 0;

    /**
     * Bolds the first lbl.length() characters of text, so text must start with lbl; for lbl "Adedi
     * : " (8 characters) and text "Adedi : 3", characters 0 to 7 are bold and the count stays
     * plain. A text shorter than lbl makes setSpan throw.
     */
    private SpannableStringBuilder makeBoldLabel(String lbl, String text) {
        SpannableStringBuilder biggerText = new SpannableStringBuilder(text);
        biggerText.setSpan(new StyleSpan(Typeface.BOLD), 0, lbl.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return biggerText;
    }

    /**
     * The fragment is given the entry object itself, and this activity implements OpDialogListener
     * for its result.
     */
    private void showEditDialog(final OperationEntry operationEntry) {
        OpDialogFragment dialogFragment = OpDialogFragment.newInstance(operationEntry);
        dialogFragment.show(getSupportFragmentManager().beginTransaction(), "edit");


    }

    /**
     * Runs once, from onCreate; all entries share one date string taken at that moment, and the
     * adapter holds this same list, so later changes to entries appear after a redraw.
     */
    private void populateRows() {
        operationEntries = new ArrayList<>();
        String date = dateFormatter.format(new Date(Calendar.getInstance().getTimeInMillis()));
        for (LabOperation op : operations) {
            operationEntries.add(new OperationEntry(op, date, 1, ""));
        }
        adapter = new PathologyRowAdapter(operationEntries, this, DialogUtils.isTablet(getApplicationContext()));
        listView.setAdapter(adapter);
    }

    /**
     * Sends one request per entry not yet saved through a single client, and all responses share
     * savedCount. Replies come in the order of the requests, so each belongs to the next sent entry.
     */
    private void saveOperations() {
        DialogUtils.showProgressDialog(this, "İşlemler kaydediliyor...").show();
        // With three entries where A and B were saved and C got an error reply, savedCount is 2;
        // the next OK sends only C, its reply raises replies to 1, marks sent.get(0), which is C,
        // and brings savedCount to 3, equal to the size, so the screen closes.
        final List<OperationEntry> sent = new ArrayList<>();


        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            /** Replies so far: the client calls onCancel once per reply, before any onUpdate. */
            int replies = 0;

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissDialog();
                        Toast.makeText(PathologyOpsOrganizeActivty.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onUpdate(final String msg, final Object result) {
                // Each reply closes the progress dialog; any text other than "1" is shown as an
                // error and leaves that entry unsaved, so the next OK resends it.
                String res = (String) result;
                DialogUtils.dismissDialog();
                if (!res.equals("1")) {
                    showError(res);
                } else {
                    // savedCount only grows, and a saved entry is not sent again, so the == check
                    // below fires once, when it reaches the number of entries.
                    sent.get(replies - 1).saved = true;
                    savedCount++;
                    // finish once every entry has been saved
                    if (savedCount == operationEntries.size()) {
                        Toast.makeText(PathologyOpsOrganizeActivty.this, "Eklendi", Toast.LENGTH_SHORT).show();
                        // The activity finishes before posting, and the event lets a registered
                        // PathologyActivity reload its list.
                        finish();
                        SerializerHolder.getSerializer().post(new SavedOpEvent(true));
                    }

                }

            }

            @Override
            public void onCancel() {
                replies++;
            }
        }, MDApplication.getServiceUrl());
        // If one newOperationAsync call throws, the loop stops and the remaining entries are not
        // sent; the dialog closes and HATA is shown.
        try {
            for (final OperationEntry oe : operationEntries) {
                if (oe.saved) continue; // saved by an earlier try
                sent.add(oe);
                // Each request carries the entry's own operation id, description, date and count,
                // together with the shared reception, user id, lab and saveType.
                client.newOperationAsync("SERVICE_KEY", reception21.receptionId, getPrefs().getInt("userid"),
                        lab.laboratoryId, oe.operation.labOperationId, oe.description, oe.date, oe.count, saveType);
            }


        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.dismissDialog();
            Toast.makeText(PathologyOpsOrganizeActivty.this, "HATA", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOperationSaved(Object entry) {
        // While showPendingMessage() returns true the dialog's result is ignored; otherwise the
        // adapter is told its data changed, so the rows show the entries' current values.
        if (showPendingMessage())
            return;
        OperationEntry updEntry = (OperationEntry) entry;
        for (OperationEntry ops : operationEntries) {
            if (updEntry.operation.labOperationId == updEntry.operation.labOperationId) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ops_organize_activty);

        listView = (ListView) findViewById(R.id.listView);

        // All four values come from the starting intent's extras; without extras getExtras()
        // returns null and these lines throw.
        reception21 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
        lab = (Laboratory) getIntent().getExtras().getSerializable("lab");
        operations = getIntent().getExtras().getParcelableArrayList("ops");
        saveType = getIntent().getExtras().getInt("saveType");
        populateRows();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                OperationEntry op = (OperationEntry) adapterView.getItemAtPosition(i);
                showEditDialog(op);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_ops_organize_activty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        boolean handled = true;

        if (id == R.id.ok) {
            saveOperations();

        } else if (id == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * One row of the screen: a laboratory operation with the date, count and description sent when
     * it is saved; Serializable so it can be handed to OpDialogFragment.newInstance.
     */
    public static class OperationEntry implements Serializable {
        public LabOperation operation;
        public String date;
        public int count;
        public String description;
        /** Set once the service has saved the entry, so a later try does not send it again. */
        public boolean saved;

        public OperationEntry(LabOperation op, String date, int count, String desc) {
            this.operation = op;
            this.date = date;
            this.count = count;
            this.description = desc;
        }
    }


    /**
     * Inner class so getView can use the activity's makeBoldLabel; the context must be an Activity
     * because getView casts it to get an inflater.
     */
    public class PathologyRowAdapter extends BaseAdapter {

        Context context;
        /**
         * Set from DialogUtils.isTablet; true shows bare values, false prefixes count and
         * description with bold labels.
         */
        boolean plainMode;
        List<OperationEntry> items;

        public PathologyRowAdapter(List<OperationEntry> items, Context context, boolean plainMode) {
            this.items = items;
            this.context = context;
            this.plainMode = plainMode;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the click listener reads rows by position through
            // getItemAtPosition instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            View row = null;
            OperationRowHolder holder = null;
            // A row is inflated only when no recycled view is given; its TextViews are kept in a
            // holder stored as the row's tag, and a recycled row gets them back from the tag.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(R.layout.ops_orginizing_row, viewGroup, false);
                holder = new OperationRowHolder();
                holder.title = (TextView) row.findViewById(R.id.operationTitle);
                holder.date = (TextView) row.findViewById(R.id.operationDate);
                holder.count = (TextView) row.findViewById(R.id.operationCount);
                holder.description = (TextView) row.findViewById(R.id.operationDesc);
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (OperationRowHolder) row.getTag();
            }

            OperationEntry op = items.get(position);
            // A null entry leaves the row showing whatever text a recycled view already held.
            if (op != null) {
                if (plainMode) {
                    holder.title.setText(op.operation.labOperationName);
                    holder.date.setText(op.date);
                    holder.count.setText(op.count + "");
                    holder.description.setText(op.description);

                } else {
                    holder.title.setText(op.operation.labOperationName);
                    holder.date.setText(op.date);
                    // The label given to makeBoldLabel is the exact prefix of the text, so only
                    // the label turns bold.
                    holder.count.setText(makeBoldLabel("Adedi : ", "Adedi : " + op.count));
                    holder.description.setText(makeBoldLabel("Açıklama : ", "Açıklama : " + op.description));
                }
            }
            return row;
        }

    }


    /**
     * Caches the four TextViews of one row so getView finds them without searching the layout
     * again.
     */
    static class OperationRowHolder {
        TextView title, date, description, count;
    }
}
