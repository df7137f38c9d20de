/*
 * Lets the user pick a warehouse for the reception passed in the extras, browse and search its
 * medicine stock, and choose one item. onCreate reads the reception and calls loadWarehouses. The
 * warehouse names fill the spinner, and each spinner selection calls loadMedicines for that
 * warehouse. The loaded list is kept in medicines, and each edit of the search box filters it
 * again. A row tap posts a MedicineSelectedEvent with the stock and the warehouse id, then closes
 * the screen. warehouses, selectedWarehouse and medicines are shared by these steps.
 */
package com.alrevel.mdasist.ui.activites.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.MedicineSelectedEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.MedicineStock;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.records.Warehouse;
import com.alrevel.mdasist.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectMedicineActivity extends BaseActivity {

    /**
     * Full list from the last load of the chosen warehouse and the source for every filter pass.
     * It stays null until the first load arrives.
     */
    List<MedicineStock> medicines;
    /**
     * Warehouses of the reception in the order the service returned them; used to turn the
     * spinner's selected name back into an id.
     */
    List<Warehouse> warehouses;
    private Spinner warehouseSpinner;
    private ListView medicinesList;
    private EditText searchBox;
    private ProgressBar loadingProgress;
    private LinearLayout mainContent;
    private ProgressBar medicinesLoading;
    MedicineAdapter medicineAdapter;
    /**
     * The name, not the id, of the spinner's current item; the id is looked up again each time it
     * is needed.
     */
    String selectedWarehouse;

    /**
     * Starts an asynchronous stock query for one warehouse. onComplete hides the list and search
     * box behind the small loader, and a matching update shows them again. A spinner change during
     * a query starts a second one, and the guard below keeps only the result for the current
     * choice.
     */
    private void loadMedicines(int warehouseId) {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                medicinesLoading.setVisibility(View.VISIBLE);
                medicinesList.setVisibility(View.GONE);
                searchBox.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectMedicineActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        medicinesLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onUpdate(String message, Object param) {
                // The stock of a warehouse no longer chosen is dropped, so the list never shows
                // stock other than that of the warehouse whose id a tap sends.
                if (warehouseId != warehouseIdFor(selectedWarehouse))
                    return;
                // The cast expects the service to deliver a List<MedicineStock>; the full list is
                // shown unfiltered, whatever the search box holds, and kept so later filters start
                // from it.
                medicines = (List<MedicineStock>) param;
                showMedicines(medicines);
                medicinesLoading.setVisibility(View.GONE);
                medicinesList.setVisibility(View.VISIBLE);
                searchBox.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
            }
        }, MDApplication.getServiceUrl());

        try {
            client.getOrderMedicinesAsync("029282727227772", warehouseId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the adapter instead of updating it; the DialogUtils.isTablet result is passed as
     * compactMode and picks the row format.
     */
    private void showMedicines(List<MedicineStock> medicines) {
        medicineAdapter = new MedicineAdapter(medicines, this, DialogUtils.isTablet(this));
        medicinesList.setAdapter(medicineAdapter);
    }

    /**
     * Spinner items are only the names, in the same order as warehouses; setting the adapter lets
     * the spinner report its first item as selected, which starts the first stock load through
     * onWarehouseSelected.
     */
    private void populateWarehouses(List<Warehouse> warehouses) {
        List<String> warehouseNames = new ArrayList<String>();
        for (Warehouse warehouse : warehouses) {
            warehouseNames.add(warehouse.warehouseName);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, warehouseNames);
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        warehouseSpinner.setAdapter(dataAdapter);
    }

    private void filterMedicines(String query) {
        List<MedicineStock> results = new ArrayList<MedicineStock>();
        if (this.medicines != null) {
            for (MedicineStock medicine : medicines) {
                if (medicine.medicineTitle.toLowerCase(new Locale("tr", "TR")).contains(query.toLowerCase(new Locale("tr", "TR")))) {
                    results.add(medicine);
                }
            }
            medicineAdapter = new MedicineAdapter(results, this, DialogUtils.isTablet(getApplicationContext()));
            medicinesList.setAdapter(medicineAdapter);
        }
    }

    private void onWarehouseSelected(String warehouseName) {
        int warehouseId = warehouseIdFor(warehouseName);
        loadMedicines(warehouseId);
    }

    /**
     * Scans every warehouse, so the last one whose name equals the given name wins; 0 is returned
     * when none matches. Names A and B with ids 3 and 7 give 7 for B. Needs warehouses loaded and
     * a non-null name.
     */
    private int warehouseIdFor(String selectedCenterName) {
        int SIid = 0;
        for (Warehouse warehouse : warehouses) {
            SIid = selectedCenterName.equals(warehouse.warehouseName) ? warehouse.warehouseId : SIid;
        }
        return SIid;
    }

    /**
     * Needs reception set first, since its receptionId goes with the query; the whole content
     * stays hidden behind the main loader until the list arrives.
     */
    private void loadWarehouses() {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                loadingProgress.setVisibility(View.VISIBLE);
                mainContent.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectMedicineActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                        loadingProgress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onUpdate(String message, Object param) {
                // The cast expects a List<Warehouse>. It is stored before the spinner is filled
                // because the selection that follows looks ids up in it.
                warehouses = (List<Warehouse>) param;
                populateWarehouses(warehouses);
                loadingProgress.setVisibility(View.GONE);
                mainContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
            }
        }, MDApplication.getServiceUrl());

        try {
            client.getOrderWarehousesAsync("029282727227772", reception.receptionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_medicine);
        searchBox = (EditText) findViewById(R.id.medicine_search_box);
        medicinesLoading = (ProgressBar) findViewById(R.id.medicines_loading);
        mainContent = (LinearLayout) findViewById(R.id.mainContent);
        medicinesList = (ListView) findViewById(R.id.medicinesListView);
        warehouseSpinner = (Spinner) findViewById(R.id.warehousesSpinner);
        loadingProgress = (ProgressBar) findViewById(R.id.loading);
        Bundle extras = getIntent().getExtras();
        // Read before loadWarehouses, which sends reception.receptionId.
        reception = (ReceptionDetail) extras.getSerializable("reception");
        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the name is kept; its id is resolved when medicines load and again when a
                // row is tapped.
                selectedWarehouse = (String) parent.getSelectedItem();
                onWarehouseSelected(selectedWarehouse);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        loadWarehouses();
        // Filtering runs after every edit and starts from the full list each time.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchQ = s.toString();
                filterMedicines(searchQ);
            }
        });
        medicinesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter currently set, so while a search is active the
                // position refers to the filtered list.
                MedicineStock clickedStock = (MedicineStock) parent.getItemAtPosition(position);
                int warehouseId = warehouseIdFor(selectedWarehouse);
                // Posts the chosen stock and warehouse id through the object SerializerHolder
                // returns, then closes this screen.
                SerializerHolder.getSerializer().post(new MedicineSelectedEvent(clickedStock, warehouseId));
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_medicine, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The ok item is consumed and does nothing; a choice is made only by tapping a row.
        if (id == R.id.ok) {
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches a row's two text views so a recycled row skips findViewById.
     */
    static class MedicineViewHolder {
        TextView titleView;
        TextView countView;
    }

    /**
     * Shows the list it is given without copying it; compactMode true shows only the stock number,
     * and false shows it after a bold label.
     */
    public class MedicineAdapter extends BaseAdapter {

        Context context;
        List<MedicineStock> items;
        boolean compactMode;

        public MedicineAdapter(List<MedicineStock> items, Context context, boolean compactMode) {
            this.items = items;
            this.context = context;
            this.compactMode = compactMode;
        }

        /**
         * Bolds the first textToBold.length() characters of source, so source must begin with that
         * text: for "Stok Adet : " (12 characters) and "Stok Adet : 40", characters 0 to 11 are
         * bold and 40 is not. EXCLUSIVE_INCLUSIVE extends the bold to text inserted at the span's
         * end.
         */
        private SpannableStringBuilder styledText(String textToBold, String source) {
            SpannableStringBuilder builder = new SpannableStringBuilder(source);
            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            builder.setSpan(boldSpan, 0, textToBold.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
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
            // Every row reports id 0; clicks are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MedicineViewHolder holder;
            if (convertView == null) {
                // The cast needs an Activity context; both callers in this class pass the
                // activity.
                LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
                convertView = mInflater.inflate(R.layout.order_medicine_row, parent, false);
                holder = new MedicineViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.operationTitle);
                holder.countView = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (MedicineViewHolder) convertView.getTag();
            }

            MedicineStock stock = items.get(position);

            // A null entry leaves a recycled row showing whatever text it had before.
            if (stock != null) {
                if(compactMode){
                    holder.titleView.setText(stock.medicineTitle);
                    holder.countView.setText(stock.stockAmount + "");
                } else{
                    holder.titleView.setText(stock.medicineTitle);
                    holder.countView.setText(styledText("Stok Adet : ", "Stok Adet : " + stock.stockAmount));
                }


            }
            return convertView;
        }
    }
}
