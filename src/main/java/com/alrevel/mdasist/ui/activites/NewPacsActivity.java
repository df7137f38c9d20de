/*
 * Lets the user pick a radiology laboratory, browse and filter its operations, tick the ones
 * wanted and pass them on to the organize screen. onCreate wires the views, reads the reception
 * from the launching intent, subscribes to the event bus and starts loadLabs. The loaded labs fill
 * the autocomplete, and picking a name runs onLabSelected, which fetches that lab's operations
 * into pacsItems. The query field rebuilds the list from pacsItems on every edit, and row taps
 * flip each LabOperation's enabled flag in place. The forward menu item hands the enabled items to
 * PathologyOpsOrganizeActivty, and a saved SavedOpEvent closes this screen.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.alrevel.mdasist.util.views.AutoCompleteAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewPacsActivity extends BaseActivity implements TextWatcher {

    private ReceptionDetail reception;
    /**
     * Full operation list of the selected lab as last returned by the service; filtered adapters
     * hold sublists of these same objects, so ticks made while filtering land here and
     * getSelectedItems sees them.
     */
    List<LabOperation> pacsItems;
    /**
     * Laboratories from the last successful load; onLabSelected searches this list by name, so it
     * has to be filled before a suggestion is picked.
     */
    List<Laboratory> labs;
    PacsAdapter adapter;
    ProgressBar progressBar;
    AutoComplateTvCustom labsSpinner;
    ListView listView;
    ImageView labArrow;
    EditText queryInput;
    /**
     * Lab whose name matched the last picked suggestion; it is sent to the organize screen
     * together with the ticked operations.
     */
    Laboratory selectedLab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_analysis);
        this.labsSpinner = (AutoComplateTvCustom) findViewById(R.id.labs_spinner);
        this.labArrow = (ImageView) findViewById(R.id.lab_arrow);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.listView = (ListView) findViewById(R.id.listView);
        this.queryInput = (EditText) findViewById(R.id.query);
        // With a threshold of 1, suggestions appear as soon as one character is typed.
        this.labsSpinner.setThreshold(1);
        // Clearing only empties the text; selectedLab and the operations already shown stay as
        // they were.
        this.labsSpinner.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                labsSpinner.setText("");
            }
        });
        this.labArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles the full suggestion list after hiding the soft keyboard: it
                // closes the popup if it is showing and opens it otherwise.
                hideKeyboard();
                if(labsSpinner.isPopupShowing()){
                    labsSpinner.dismissDropDown();
                } else {
                    labsSpinner.showDropDown();
                }
            }
        });
        // The launching intent has to carry extras with a serializable ReceptionDetail under
        // "reception"; it is forwarded as is to the organize screen.
        reception = (ReceptionDetail)getIntent().getExtras().getSerializable("reception");
        labsSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestion adapter holds plain Strings, so the picked item is a lab name
                // that onLabSelected maps back to a Laboratory.
                String selected = (String) parent.getItemAtPosition(position);
                onLabSelected(selected);
            }
        });
        queryInput.addTextChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ticking works through the model: getView sets each checkbox from enabled, so
                // flipping the flag and redrawing is what changes the checkbox; the checkbox state
                // itself is never read.
                LabOperation item = (LabOperation)parent.getItemAtPosition(position);
                if(item.enabled){
                    item.enabled = false;
                } else {
                    item.enabled = true;
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Registration lets onSavedNewOp receive events; onDestroy undoes it.
        SerializerHolder.getSerializer().register(this); // receive bus events
        loadLabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SerializerHolder.getSerializer().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_op, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Forward checks the selection and moves on, home closes the screen, and any other id goes
        // to the superclass.
        if (id == R.id.forward){
            goToOrganize();
        }else if ( id == android.R.id.home){
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This is the only TextWatcher hook that does anything; every edit refilters the list.
        filterPacsItems(editable.toString());
    }

    /**
     * Keeps items whose name contains the query, lowercasing both with the Turkish locale so that,
     * for example, "I" becomes "ı" and "İ" becomes "i" on both sides. An empty query matches every
     * item, and nothing happens before a lab's operations have loaded.
     */
    private void filterPacsItems(String query){
        if(pacsItems != null) {
            List<LabOperation> filtered = new ArrayList<LabOperation>();
            for (LabOperation item : pacsItems) {
                if (item.labOperationName.toLowerCase(new Locale("tr", "TR")).contains(query.toLowerCase(new Locale("tr", "TR"))))
                    filtered.add(item);
            }
            // A new adapter replaces the old one on every edit; it wraps the filtered sublist of
            // the same LabOperation objects.
            adapter = new PacsAdapter(filtered, this);
            listView.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onSavedNewOp(SavedOpEvent event){
        // A SavedOpEvent with saved set finishes this screen too, so it does not stay in the back
        // stack after a save; events without saved leave it open.
        if(event.saved){
            finish();
        }
    }

    /**
     * Requests the radiology laboratories asynchronously; onUpdate stores them in labs and fills
     * the suggestions. An exception thrown while starting the request is only printed.
     */
    private void loadLabs(){
        HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showCancelableProgressDialog(NewPacsActivity.this, "Labaratuvarlar alınıyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is posted through runOnUiThread so it appears on the main
                        // thread, whichever thread reports the failure.
                        Toast.makeText(NewPacsActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String method, Object result) {
                labs = (List<Laboratory>) result;
                setupLabSuggestions(labs);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        try {
            hospitalServiceClient.getRadiologyLaboratoriesAsync("SERVICE_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the operations of one lab and swaps them into the list, hiding the list behind the
     * progress bar while the request runs.
     */
    private void loadPacsForLab(int labId){
        HospitalServiceClient hospitalServiceClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // The list stays hidden behind the progress bar until onUpdate installs the new
                // adapter or the request fails.
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure undoes what onComplete did: the old list comes back and the
                        // progress bar goes away.
                        Toast.makeText(NewPacsActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        listView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onUpdate(String method, Object result) {
                // The result replaces pacsItems and is shown unfiltered; ticks made under a
                // previously chosen lab are dropped because those objects are no longer in
                // pacsItems.
                pacsItems = (List<LabOperation>) result;
                adapter = new PacsAdapter(pacsItems, NewPacsActivity.this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        }, MDApplication.getServiceUrl());
        try {
            hospitalServiceClient.getLaboratoryOperationsAsync("SERVICE_KEY_PLACEHOLDER", labId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first lab whose name equals the picked title, ignoring case, and loads its
     * operations. With no match labId stays 0, selectedLab keeps its earlier value, and the
     * request is still sent with id 0.
     */
    private void onLabSelected(String labTitle){
        int labId = 0;
        for(Laboratory item : labs){
            if(labTitle.equalsIgnoreCase(item.laboratoryName)){
                labId = item.laboratoryId;
                selectedLab = item;
                break;
            }
        }
        loadPacsForLab(labId);
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The autocomplete's window token identifies the window whose keyboard is closed.
        inputManager.hideSoftInputFromWindow(labsSpinner.getWindowToken(), 0);
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    static class PacsViewHolder{
        TextView title;
        CheckBox checkBox;
    }

    /**
     * Scans the full pacsItems rather than the filtered list, so items ticked and then filtered
     * out of view still count; before any operations load it returns an empty list.
     */
    private ArrayList<LabOperation> getSelectedItems(){
        ArrayList<LabOperation> selectedItems = new ArrayList<LabOperation>();
        if(pacsItems != null) {
            for(LabOperation item : pacsItems){
                if(item.enabled) selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    private void goToOrganize(){
        // At least one ticked operation is needed before the organize screen opens.
        if(getSelectedItems().size() == 0){
            Toast.makeText(this, "Lütfen en az 1 işlem seçin", Toast.LENGTH_SHORT).show();
        } else {
            Bundle parameters = new Bundle();
            parameters.putSerializable("reception", reception);
            parameters.putInt("saveType", 3); //3 for PACS
            parameters.putSerializable("lab", selectedLab);
            // A second getSelectedItems call builds the list that is sent; putParcelableArrayList
            // requires LabOperation to be Parcelable.
            parameters.putParcelableArrayList("ops", getSelectedItems());
            Intent i = new Intent(NewPacsActivity.this, PathologyOpsOrganizeActivty.class);
            i.putExtras(parameters);
            startActivity(i);
        }
    }

    /**
     * Shows one row per LabOperation with its name and a checkbox mirroring enabled. getItemId
     * returns 0 for every row, and the context has to be an Activity because getView casts it to
     * get a LayoutInflater.
     */
    public class PacsAdapter extends BaseAdapter {

        List<LabOperation> items;
        Context context;

        public PacsAdapter(List<LabOperation> items, Context context){
            this.items = items; this.context = context;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            PacsViewHolder holder;
            if(row == null){
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                row = inflater.inflate(R.layout.pat_op_row, parent, false);
                holder = new PacsViewHolder();
                holder.title = (TextView)row.findViewById(R.id.operationTitle);
                holder.checkBox = (CheckBox)row.findViewById(R.id.checkbox);
                row.setTag(holder);
            } else{
                holder = (PacsViewHolder)row.getTag();
            }
            LabOperation item = items.get(position);
            // A null entry leaves a recycled row showing its previous contents.
            if(item != null){
                holder.title.setText(item.labOperationName);
                holder.checkBox.setChecked(item.enabled);
            }
            return row;
        }
    }

    /**
     * Builds the name array in the same order as labs, so suggestions follow the service's order;
     * onLabSelected turns a name back into a Laboratory by searching labs.
     */
    public void setupLabSuggestions(List<Laboratory> labs) {
        String[] strings = new String[labs.size()];
        for (int i=0; i < labs.size(); i++) {
            strings[i] = labs.get(i).laboratoryName;
        }

        AutoCompleteAdapter<String> adapter = new AutoCompleteAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                strings);

        labsSpinner.setAdapter(adapter);
    }
}
