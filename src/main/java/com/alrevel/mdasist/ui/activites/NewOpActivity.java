/*
 * Drives a three-step flow for one reception: onCreate wires the views, registers on the bus and
 * calls loadLabs; the lab reply fills the dropdown, and picking a name runs selectLab, which loads
 * that lab's operations into the list. Taps toggle each operation's enabled flag, the query box
 * rebuilds the list from the full operations list, and the forward menu sends the checked ones on.
 * labs, operations and selectedLab are shared by these steps and are replaced, not merged, by each
 * new reply.
 */
package com.alrevel.mdasist.ui.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.alrevel.mdasist.records.LabOperation;
import com.alrevel.mdasist.records.Laboratory;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.alrevel.mdasist.util.views.AutoCompleteAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pathology request: picks a pathology laboratory and its operations for the reception, then hands
 * the checked ones to PathologyOpsOrganizeActivty. The query box filters the operation list.
 */
public class NewOpActivity extends BaseActivity implements TextWatcher {
    AutoComplateTvCustom labSpinner;
    ListView listView;
    ProgressBar progressBar;
    /**
     * labs keeps the same order as the names shown in the dropdown; operations always holds the
     * full, unfiltered reply.
     */
    List<Laboratory> labs;
    List<LabOperation> operations;
    ArrayAdapter<LabOperation> adapter;
    /**
     * Set only when a name matches in selectLab, so a name with no match leaves the earlier lab in
     * place.
     */
    Laboratory selectedLab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_analysis);
        labSpinner = (AutoComplateTvCustom) findViewById(R.id.labs_spinner);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.listView);
        ((EditText) findViewById(R.id.query)).addTextChangedListener(this);
        // Suggestions start after the first typed character.
        labSpinner.setThreshold(1);
        // Clearing only empties the text; the chosen lab and the loaded operations stay.
        labSpinner.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                labSpinner.setText("");
            }
        });
        findViewById(R.id.lab_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(labSpinner.getWindowToken(), 0);
                if (labSpinner.isPopupShowing()) {
                    labSpinner.dismissDropDown();
                } else {
                    labSpinner.showDropDown();
                }
            }
        });
        labSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds plain name strings, so the tapped name is matched back to a
                // Laboratory in selectLab.
                selectLab((String) parent.getItemAtPosition(position));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag lives on the shared LabOperation, so a toggle made in a filtered list
                // counts in getSelectedOperations.
                LabOperation op = (LabOperation) parent.getItemAtPosition(position);
                op.enabled = !op.enabled;
                adapter.notifyDataSetChanged();
            }
        });
        // Registered before any request is made and unregistered in onDestroy, so SavedOpEvent
        // reaches onSavedNewOp only while this screen exists.
        SerializerHolder.getSerializer().register(this);
        loadLabs();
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
        if (item.getItemId() == R.id.forward) {
            proceedWithSelection();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Subscribe
    public void onSavedNewOp(SavedOpEvent event) {
        // A false flag keeps this screen open.
        if (event.saved) {
            finish();
        }
    }

    /** Shows a toast for a failed request; the callback may come off the UI thread. */
    private void showFailure(Exception e) {
        e.printStackTrace();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewOpActivity.this, "HATA", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadLabs() {
        // onComplete shows the dialog before the request is queued; onCancel dismisses it after
        // both success and failure, and on success onUpdate then fills the dropdown.
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showCancelableProgressDialog(NewOpActivity.this, "Labaratuvarlar alınıyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                showFailure(e);
            }

            @Override
            public void onUpdate(String method, Object value) {
                // The cast is unchecked: the reply's LaboratoryList is used as a List<Laboratory>,
                // and index i of names matches index i of labs.
                labs = (List<Laboratory>) value;
                String[] names = new String[labs.size()];
                for (int i = 0; i < labs.size(); i++)
                    names[i] = labs.get(i).laboratoryName;
                labSpinner.setAdapter(new AutoCompleteAdapter<String>(NewOpActivity.this,
                        android.R.layout.simple_dropdown_item_1line, names));
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        client.getPathologyLaboratoriesAsync("SERVICE_KEY");
    }

    /** The first lab whose name matches, ignoring case; with none, lab id 0 is asked for. */
    private void selectLab(String labName) {
        int labId = 0;
        for (Laboratory lab : labs) {
            if (labName.equalsIgnoreCase(lab.laboratoryName)) {
                labId = lab.laboratoryId;
                selectedLab = lab;
                break;
            }
        }
        // On success onCancel runs before onUpdate, so the list is shown again and then refilled;
        // on failure only onCancel runs and the previous list stays visible.
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Exception e) {
                showFailure(e);
            }

            @Override
            public void onUpdate(String method, Object value) {
                // The new reply replaces operations, so checks made for an earlier lab are gone,
                // and the list is shown unfiltered even if the query box has text.
                operations = (List<LabOperation>) value;
                showOperations(operations);
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
                // Also after a failure, so the list and not the progress bar stays.
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, MDApplication.getServiceUrl());
        client.getLaboratoryOperationsAsync("SERVICE_KEY", labId);
    }

    /** A new adapter over the same LabOperation objects, so checks survive filtering. */
    private void showOperations(List<LabOperation> list) {
        // Rows are recycled; the checkbox only shows op.enabled, while taps are handled by the
        // list's item listener.
        adapter = new ArrayAdapter<LabOperation>(this, R.layout.pat_op_row, list) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null)
                    row = getLayoutInflater().inflate(R.layout.pat_op_row, parent, false);
                ((TextView) row.findViewById(R.id.operationTitle)).setText(getItem(position).labOperationName);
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
        // Before the first operations arrive, typing filters nothing.
        if (operations != null) {
            Locale tr = new Locale("tr", "TR");
            List<LabOperation> filtered = new ArrayList<LabOperation>();
            for (LabOperation op : operations)
                if (op.labOperationName.toLowerCase(tr).contains(s.toString().toLowerCase(tr)))
                    filtered.add(op);
            // Each keystroke builds a new adapter over a new sublist.
            showOperations(filtered);
        }
    }

    /**
     * Reads the full operations list, so a checked operation hidden by the current filter is still
     * sent.
     */
    private ArrayList<LabOperation> getSelectedOperations() {
        ArrayList<LabOperation> selected = new ArrayList<LabOperation>();
        if (operations != null)
            for (LabOperation op : operations)
                if (op.enabled)
                    selected.add(op);
        return selected;
    }

    private void proceedWithSelection() {
        // getSelectedOperations is built twice, once for this check and once for the Bundle; both
        // give the same list.
        if (getSelectedOperations().size() == 0) {
            Toast.makeText(this, "Lütfen en az 1 işlem seçin", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bd = new Bundle();
            bd.putSerializable("reception", reception);
            bd.putInt("saveType", 4); // 4 for pathology
            // selectedLab is null if no name has matched yet.
            bd.putSerializable("lab", selectedLab);
            // putParcelableArrayList takes only Parcelable elements, so LabOperation must stay
            // Parcelable.
            bd.putParcelableArrayList("ops", getSelectedOperations());
            Intent i = new Intent(this, PathologyOpsOrganizeActivty.class);
            i.putExtras(bd);
            startActivity(i);
        }
    }
}
