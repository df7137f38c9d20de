/*
 * Loads the reception's requestable operations from the hospital service, lets the user tick some,
 * and passes the ticked ones to OperationsOrganizeActivity. The full list stays in items. Each
 * filter pass builds a new adapter over a subset of those same objects, so a flag set on any row
 * is seen by getSelectedItems whatever filter is showing. The activity is on the shared event bus
 * from onCreate to onDestroy, and it closes itself when a saved SavedOpEvent arrives. Typing
 * before the service answers does nothing, because filtering waits for items.
 */
package com.alrevel.mdasist.ui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.Operation2;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the operations that may be requested for the reception. Tapping a row toggles it, the
 * query box filters by title, and forward sends the checked ones to OperationsOrganizeActivity.
 */
public class NewOperationActivity extends BaseActivity implements TextWatcher {
    private ProgressBar progressBar;
    private ListView listView;
    /**
     * Every operation the service returned, unfiltered; it stays null until onUpdate runs, and
     * both filtering and selection check for that.
     */
    List<Operation2> items;
    /**
     * The adapter currently on the list; each showItems call replaces it, and the click listener
     * notifies whichever one is current.
     */
    ArrayAdapter<Operation2> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_medicine);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.listView);
        ((EditText) findViewById(R.id.query)).addTextChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag lives on the shared Operation2, so a toggle made in a filtered list
                // counts in getSelectedItems.
                Operation2 selected = (Operation2) parent.getItemAtPosition(position);
                selected.enabled = !selected.enabled;
                // Redraws the rows so the checkbox follows the flipped flag, since getView sets
                // the checkbox from enabled.
                adapter.notifyDataSetChanged();
            }
        });
        // Registered here and unregistered in onDestroy, so onSavedNewOp can only be reached while
        // this screen exists.
        SerializerHolder.getSerializer().register(this);
        loadItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SerializerHolder.getSerializer().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_op, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Forward and home are consumed by returning true; any other item goes to the base class.
        if (item.getItemId() == R.id.forward) {
            proceed();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Subscribe
    public void onSavedNewOp(SavedOpEvent event) {
        // An event with saved false leaves the screen open.
        if (event.saved) {
            finish();
        }
    }

    private void loadItems() {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // The failure path is posted to the UI thread because it touches views; the toast
                // shows and the list comes back without data.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewOperationActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        listView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onUpdate(String method, Object value) {
                // The value is cast unchecked to a list of Operation2 and becomes the full list
                // that filtering and selection read.
                items = (List<Operation2>) value;
                showItems(items);
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        // The request is keyed on the id of the reception inherited from BaseActivity; its result
        // arrives in onUpdate or onFailure.
        client.getOperationsAsync("SERVICE_KEY_PLACEHOLDER", reception.receptionId);
    }

    /** A new adapter over the same Operation2 objects, so checks survive filtering. */
    private void showItems(List<Operation2> list) {
        adapter = new ArrayAdapter<Operation2>(this, R.layout.pat_op_row, list) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Rows are reused, so both the title and the checkbox are always set. Skipping
                // setChecked would leave a recycled row showing the previous operation's state.
                if (row == null)
                    row = getLayoutInflater().inflate(R.layout.pat_op_row, parent, false);
                ((TextView) row.findViewById(R.id.operationTitle)).setText(getItem(position).operationTitle);
                ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(getItem(position).enabled);
                return row;
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (items != null) {
            Locale tr = new Locale("tr", "TR");
            List<Operation2> filtered = new ArrayList<Operation2>();
            for (Operation2 item : items)
                if (item.operationTitle.toLowerCase(tr).contains(s.toString().toLowerCase(tr)))
                    filtered.add(item);
            showItems(filtered);
        }
    }

    private ArrayList<Operation2> getSelectedItems() {
        // Walks the full items, not the filtered view. With A, B and C loaded, filtering to B,
        // ticking it and then clearing the query gives [B]. Before loading, the result is empty.
        ArrayList<Operation2> selected = new ArrayList<Operation2>();
        if (items != null)
            for (Operation2 item : items)
                if (item.enabled)
                    selected.add(item);
        return selected;
    }

    private void proceed() {
        // With nothing ticked, a toast is shown and no screen is started.
        if (getSelectedItems().size() == 0) {
            Toast.makeText(this, "Lütfen en az 1 işlem seçin", Toast.LENGTH_SHORT).show();
        } else {
            Bundle b = new Bundle();
            b.putSerializable("reception", reception);
            // The ticked operations go as a parcelable list under ops, beside the reception. This
            // screen is not finished here; it waits for a saved SavedOpEvent instead.
            b.putParcelableArrayList("ops", getSelectedItems());
            Intent intent = new Intent(this, OperationsOrganizeActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }
}
