/*
 * Lets the user tick medicines in stock for a reception and forwards the ticked ones to
 * MedicineOrganizeActivity. loadItems fetches the medicines for the reception's id into items. A
 * text watcher rebuilds a MedicineAdapter from the items whose titles match the query. Each row
 * tap flips the enabled flag on a MedicineStock object held by both the full and filtered lists,
 * so getSelectedItems finds ticks made in any filtered view. The screen listens on the event bus
 * between onCreate and onDestroy and finishes when a SavedOpEvent has saved set.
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
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.MedicineStock;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewMedicineActivity extends BaseActivity implements TextWatcher {
    private ProgressBar progressBar;
    private ListView listView;
    private EditText queryInput;
    /**
     * Medicines from the last reply, null before one arrives. Filtered adapters hold these same
     * objects, not copies made here.
     */
    List<MedicineStock> items;
    /**
     * The adapter currently on the list; filterItems and loadItems replace it, and the row click
     * notifies this field.
     */
    MedicineAdapter adapter;
    private ReceptionDetail reception;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_medicine);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.listView);
        queryInput = (EditText) findViewById(R.id.query);
        reception = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
        queryInput.addTextChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Taken from the current adapter, so in a filtered view it is still the same
                // object as in items. Notifying redraws the checkbox to follow the flipped flag.
                MedicineStock selected = (MedicineStock) arg0.getItemAtPosition(arg2);
                if(selected.enabled)
                    selected.enabled = false;
                else
                    selected.enabled = true;
                adapter.notifyDataSetChanged();
            }
        });
        // Bus registration lasts until onDestroy unregisters it.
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

        getMenuInflater().inflate(R.menu.menu_new_medicine, menu);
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
     * Closes the picker only when the posted SavedOpEvent has saved set.
     */
    @Subscribe
    public void onSavedNewOp(SavedOpEvent ev) {
        if(ev.saved) {
            finish();
        }
    }

    /**
     * Keeps items whose title contains the query after lowercasing both with the Turkish locale;
     * for example, "ilaç" matches "İLAÇ" because İ lowers to a plain i. An empty query matches all
     * items. While items is null the current adapter stays.
     */
    private void filterItems(String query) {
        List<MedicineStock> newList = new ArrayList<>();
        if(items != null) {
            for (MedicineStock s : items) {
                if(s.medicineTitle.toLowerCase(new Locale("tr","TR")).contains(query.toLowerCase(new Locale("tr","TR")))) {
                    newList.add(s);
                }
            }
            adapter = new MedicineAdapter(newList,NewMedicineActivity.this,DialogUtils.isTablet(getApplicationContext()));
            listView.setAdapter(adapter);
        }
    }
    /**
     * Requests the reception's medicines. The progress bar replaces the list in onComplete, and
     * onUpdate shows the list again.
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
                        Toast.makeText(NewMedicineActivity.this,"HATA",Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onUpdate(String name, Object value) {
                // The reply replaces items with a fresh adapter; any query already typed is not
                // reapplied.
                items = ((List<MedicineStock>)value);
                adapter = new MedicineAdapter(items,NewMedicineActivity.this,DialogUtils.isTablet(getApplicationContext()));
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
            client.getMedicinesAsync("YOUR_DEVICE_ID",reception.receptionId );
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

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text of the query box is the filter.
        filterItems(s.toString());
    }
    /**
     * With no ticked item, a toast is shown and the screen stays. Otherwise the reception and a
     * new list of ticked items go to the next screen under "meds".
     */
    private void proceed() {
        if(getSelectedItems().size() == 0) {
            Toast.makeText(NewMedicineActivity.this,"Lütfen en az 1 malzeme seçin",Toast.LENGTH_SHORT).show();
        } else {
            Bundle b = new Bundle();
            b.putSerializable("reception", reception);
            b.putParcelableArrayList("meds", getSelectedItems());
            Intent intent = new Intent(NewMedicineActivity.this, MedicineOrganizeActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }
    /**
     * Collects the enabled items from the full list in their original order, ignoring the current
     * filter.
     */
    private ArrayList<MedicineStock> getSelectedItems() {
        ArrayList<MedicineStock> list = new ArrayList<MedicineStock>();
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
     * Cached child views of one row, kept in the row's tag so recycled rows reuse them.
     */
    static class ViewHolder {
        TextView title;
        TextView count;
        CheckBox checkbox;
    }
    public class MedicineAdapter extends BaseAdapter {
        List<MedicineStock> items;
        Context context;
        /**
         * The DialogUtils.isTablet result passed in; true shows the bare stockAmount, false the
         * bold "Stok Adet : " label.
         */
        boolean plainCount;
        public MedicineAdapter(List<MedicineStock> items, Context context,boolean plain) {
            this.items = items;
            this.context = context;
            plainCount = plain;
        }
        /**
         * Bolds fullString up to targetString's length, which must not exceed fullString's. For
         * "Stok Adet : 7", the 12-character label is bold and "7" is not.
         */
        private SpannableStringBuilder makeBoldLabel(String targetString, String fullString) {
            SpannableStringBuilder str = new SpannableStringBuilder(fullString);
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, targetString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            return  str;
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
         * All rows share id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses the new_consumable row layout and builds a ViewHolder only for newly inflated rows.
         * Every bind resets the checkbox from item.enabled, so a recycled row shows the right
         * tick.
         */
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
