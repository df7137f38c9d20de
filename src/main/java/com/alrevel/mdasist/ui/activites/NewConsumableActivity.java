/*
 * Lets the user tick consumable stock items for a reception and forwards the ticked ones to
 * ConsumesOrganizeActivity. loadItems fetches the consumables for the reception's id into items. A
 * text watcher filters them by title into a fresh ConsumableAdapter on each edit. Tapping a row
 * flips the enabled flag on the MedicineStock object that the full and filtered lists share, so
 * ticks survive filtering and getSelectedItems reads them back from items. The activity stays on
 * the event bus from onCreate to onDestroy and closes itself when a SavedOpEvent reports saved.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.alrevel.mdasist.records.MedicineStock;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewConsumableActivity extends BaseActivity implements TextWatcher {
    private ProgressBar progressBar;
    private ListView listView;
    private EditText queryInput;
    /**
     * Full list from the service, null until a reply arrives. Filtered lists hold these same
     * objects, so their enabled flags are shared.
     */
    List<MedicineStock> items;
    /**
     * Adapter currently on the list, replaced on every filter and reload; the row click notifies
     * whichever one is current.
     */
    ConsumableAdapter adapter;
    private ReceptionDetail reception;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consumable);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.listView);
        queryInput = (EditText) findViewById(R.id.query);
        reception = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
        queryInput.addTextChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The tapped item comes from the current, possibly filtered, adapter. Flipping its
                // enabled flag and notifying redraws its checkbox to match.
                MedicineStock selected = (MedicineStock) arg0.getItemAtPosition(arg2);
                if(selected.enabled)
                    selected.enabled = false;
                else
                    selected.enabled = true;
                adapter.notifyDataSetChanged();
            }
        });
        // Registered for bus events here and unregistered in onDestroy, so onSavedNewOp can fire
        // only between the two.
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

        getMenuInflater().inflate(R.menu.menu_new_consumable, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        boolean retValue = true;
        if (id == R.id.forward) {
            proceed();
        } else if (id == android.R.id.home) {
            finish();
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }
    /**
     * A SavedOpEvent with saved true closes this picker; saved false leaves it open.
     */
    @Subscribe
    public void onSavedNewOp(SavedOpEvent  ev) {
        if(ev.saved) {
            finish();
        }
    }
    /**
     * Bolds the first targetString.length() characters of fullString, so targetString must be a
     * prefix no longer than it. "Stok Adet : " has 12 characters, so in "Stok Adet : 5" indices 0
     * to 12 are bold and "5" stays plain.
     */
    private SpannableStringBuilder makeBoldLabel(String targetString, String fullString) {
        SpannableStringBuilder str = new SpannableStringBuilder(fullString);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, targetString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return  str;
    }
    private void filterItems(String query) {
        List<MedicineStock> newList = new ArrayList<>();
        if(items != null) {
            for (MedicineStock s : items) {
                if(s.medicineTitle.toLowerCase(new Locale("tr","TR")).contains(query.toLowerCase(new Locale("tr","TR")))) {
                    newList.add(s);
                }
            }
            adapter = new ConsumableAdapter(newList,NewConsumableActivity.this,DialogUtils.isTablet(getApplicationContext()));
            listView.setAdapter(adapter);
        }
    }
    /**
     * Fetches the consumables for the reception's id. onComplete swaps the list for the progress
     * bar, and onUpdate swaps them back.
     */
    private void loadItems() {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Exception p1) {
                p1.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewConsumableActivity.this,"HATA",Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onUpdate(String name, Object value) {
                // The reply list replaces items and gets a new adapter; text already in the query
                // box is not applied to it.
                items = ((List<MedicineStock>)value);
                adapter = new ConsumableAdapter(items,NewConsumableActivity.this,DialogUtils.isTablet(getApplicationContext()));
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        },MDApplication.getServiceUrl());
        try {
            client.getConsumablesAsync("YOUR_DEVICE_ID",reception.receptionId );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Refilters after every edit of the query box, using its whole current text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        filterItems(s.toString());
    }
    /**
     * At least one ticked item is required, or a toast is shown and the screen stays. Otherwise
     * the reception and a fresh list of ticked items go under "consumes".
     */
    private void proceed() {
        if(getSelectedItems().size() == 0) {
            Toast.makeText(NewConsumableActivity.this,"Lütfen en az 1 malzeme seçin",Toast.LENGTH_SHORT).show();
        } else {
            Bundle b = new Bundle();
            b.putSerializable("reception", reception);
            b.putParcelableArrayList("consumes", getSelectedItems());
            Intent intent = new Intent(NewConsumableActivity.this, ConsumesOrganizeActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }
    /**
     * Builds a new list of the items with enabled set, in items order, taken from the full list
     * rather than the filtered view.
     */
    private ArrayList<MedicineStock> getSelectedItems() {
        ArrayList<MedicineStock> list = new ArrayList<>();
        // The list is not loaded yet or loading failed
        if(items == null) {
            return list;
        }
        for (MedicineStock it : items) {
            if(it.enabled) {
                list.add(it);
            }
        }
        return list;
    }
    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView title;
        TextView count;
        CheckBox checkbox;
    }
    public class ConsumableAdapter extends BaseAdapter {
        List<MedicineStock> items;
        Context context;
        /**
         * Holds the DialogUtils.isTablet result given at construction. When true, the count shows
         * the bare stockAmount; otherwise it shows the bold-labelled text.
         */
        boolean plainCount;
        public ConsumableAdapter(List<MedicineStock> items, Context context,boolean plain) {
            this.items = items;
            this.context = context;
            plainCount = plain;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MedicineStock item;
            ViewHolder viewHolder;
            if(convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.new_consumable, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.operationTitle);
                viewHolder.count = (TextView) convertView.findViewById(R.id.count);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            item = this.items.get(position);
            if(item != null) {
                if(plainCount) {
                    viewHolder.title.setText(item.medicineTitle);
                    viewHolder.count.setText(item.stockAmount + "");
                    viewHolder.checkbox.setChecked(item.enabled);
                } else {
                    viewHolder.title.setText(item.medicineTitle);
                    viewHolder.count.setText(makeBoldLabel("Stok Adet : ", "Stok Adet : " + item.stockAmount));
                    viewHolder.checkbox.setChecked(item.enabled);
                }
            }
            return convertView;
        }
    }
}
