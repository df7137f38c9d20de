/*
 * Shows the nurse order lines for one parent OrderRecord and lets the user change the state and
 * observation note of a line. onCreate stores the parent taken from the intent and calls
 * fetchOrders, whose callback passes the MedicationOrder list to displayOrders. displayOrders
 * sorts the list and binds a NurseOrderAdapter to the ListView. A tap opens showStatusDialog
 * unless the login is restricted, and saving there edits the line in place and calls saveOrder,
 * whose success callback reloads the list for the same parent. The load request is dated with the
 * current day, while the save request carries the parent's own orderDate.
 */
package com.alrevel.mdasist.ui.activites.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.MedicationOrder;
import com.alrevel.mdasist.records.OrderRecord;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * getUserId, used by saveOrder, is inherited from BaseActivity or above rather than declared here.
 */
public class ListPlannedNurseOrdersActivity extends BaseActivity {

    private ListView listView;
    private ListPlannedNurseOrdersActivity.NurseOrderAdapter adapter;
    /**
     * Parent record from the intent. fetchOrders reads only its objectId, while saveOrder reads
     * both its objectId and its orderDate.
     */
    private OrderRecord order;

    /**
     * Starts the asynchronous load. The list only appears through onUpdate, which casts the
     * payload to a list of MedicationOrder, so any other payload type throws ClassCastException
     * there.
     */
    private void fetchOrders(OrderRecord order) {
        TaskCallback t = new TaskCallback() {
            @Override
            public void onComplete() {
                // Progress dialog shown through DialogUtils; onCancel closes it with the
                // argument-less dismissDialog.
                DialogUtils.showProgressDialog(ListPlannedNurseOrdersActivity.this, "Orderlar Alınıyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // The toast is posted to the main thread, because a toast cannot be shown from any
                // other thread.
                ListPlannedNurseOrdersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ListPlannedNurseOrdersActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String status, Object o) {
                List<MedicationOrder> orders = (List<MedicationOrder>) o;
                // displayOrders sets the adapter without switching threads, so this depends on
                // onUpdate running on the main thread.
                displayOrders(orders);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        };
        // One client per request, tied to this callback and to the service address from
        // MDApplication.
        HospitalServiceClient server = new HospitalServiceClient(t, MDApplication
                .getServiceUrl());
        try {
            String userId = "000000000000000";
            int docId = order.objectId;
            // A fixed refresh type string. Unlike the medicine load, this request takes no
            // resource argument.
            String refreshType = "Direktif";
            // Today's date in the application's shared date format, not the parent's orderDate. A
            // screen opened on a later day therefore asks for that later day's lines.
            String orderDate = MDApplication.getDateFormat().format(new Date(Calendar.getInstance().getTimeInMillis()));
            int indexNo = 0;
            String refreshRecordType = "patient";
            server.loadNurseOrderDetailAsync(userId, docId, refreshType, orderDate,
                    indexNo, refreshRecordType);

        } catch (Exception e) {
            // Errors raised while starting the request are printed only. No toast is shown and the
            // list stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Lines with status 4 or 5 return before any dialog opens. Example: a line with status 1 opens
     * with no button checked, and saving it as is leaves status 1 but overwrites the observation
     * with the field's text.
     */
    private void showStatusDialog(final MedicationOrder order) {
        // Applied (4) and expired (5) orders can no longer be changed.
        if (order.status == 4 || order.status == 5)
            return;
        String[] typeStrings = new String[]{"Planlandı", "Uygulandı", "Zamanı Geçti"};

        LayoutInflater inflater = LayoutInflater.from(this);
        // Passed to MaterialDialog as its custom view, so it is inflated without a parent.
        View view = inflater.inflate(R.layout.nurseorderchangedialog, null);

        // Only statuses 2, 4 and 5 have a matching button; any other status leaves the group
        // unchecked.
        switch (order.status) {
            case 2:
                ((RadioButton) view.findViewById(R.id.planlandi)).setChecked(true);
                break;
            case 4:
                ((RadioButton) view.findViewById(R.id.uygulandi)).setChecked(true);
                break;
            case 5:
                ((RadioButton) view.findViewById(R.id.zamanigecti)).setChecked(true);
                break;
        }
        ((EditText) view.findViewById(R.id.description)).setText(order.nurseObservation);

        new MaterialDialog.Builder(this)
                .title("Değiştir")
                .positiveText("Kaydet")
                .negativeText("İptal")
                .customView(view, false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // Reads back the radio group from the same view that was passed to
                        // customView.
                        RadioGroup choices = (RadioGroup) materialDialog.getCustomView().findViewById(R.id.radioGrup);
                        int selected = choices.getCheckedRadioButtonId();

                        // A checked button sets status 2, 4 or 5. When nothing is checked, the id
                        // is -1 and the status is untouched.
                        if (selected == R.id.planlandi)
                            order.status = 2;
                        else if (selected == R.id.uygulandi)
                            order.status = 4;
                        else if (selected == R.id.zamanigecti)
                            order.status = 5;

                        // The line is changed in place, so the adapter's item already shows the
                        // new values if the list is redrawn before the reload.
                        order.nurseObservation = ((EditText) materialDialog.getCustomView().findViewById(
                                R.id.description)).getText().toString();

                        saveOrder(order);
                    }
                }).show();
    }

    /**
     * Sorts in place by MedicationOrder's natural ordering, then binds a fresh adapter that holds
     * this same list.
     */
    private void displayOrders(List<MedicationOrder> orders) {
        Collections.sort(orders);
        adapter = new ListPlannedNurseOrdersActivity.NurseOrderAdapter(orders, this, R.layout.order_detail_row);
        listView.setAdapter(adapter);
    }

    /**
     * Holds the row's TextViews for reuse, plus the orderId of the line last bound to that row.
     */
    static class NurseViewHolder {
        TextView dateText;
        TextView statusText;
        TextView descText;
        int quantity;
    }

    /**
     * Builds one row per MedicationOrder from the given layout. The context must be an Activity,
     * because getView casts it to reach its LayoutInflater.
     */
    public class NurseOrderAdapter extends BaseAdapter {
        List<MedicationOrder> items;
        Context context;
        int layoutId;

        public NurseOrderAdapter(List<MedicationOrder> items, Context context, int layoutId) {
            this.items = items;
            this.context = context;
            this.layoutId = layoutId;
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
            // All rows report id 0; the click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            NurseViewHolder holder = null;
            String statusText = "";

            // A new row gets a fresh holder stored as its tag, while a recycled row reuses the
            // holder already attached to it.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(layoutId, parent, false);

                holder = new NurseViewHolder();

                holder.dateText = (TextView) convertView.findViewById(R.id.date);
                holder.statusText = (TextView) convertView.findViewById(R.id.stat);
                holder.descText = (TextView) convertView.findViewById(R.id.desc);

                convertView.setTag(holder);
            } else {
                holder = (NurseViewHolder) convertView.getTag();
            }

            MedicationOrder order = items.get(position);
            // A null item leaves the row untouched, so a recycled row would still show its earlier
            // item's texts.
            if (order != null) {
                // Status codes 1 to 16 have labels. Any other code, such as 17, leaves the status
                // text empty.
                switch (order.status) {
                    case 1:
                        statusText = "Yeni";
                        break;
                    case 2:
                        statusText = "Planlandı";
                        break;
                    case 3:
                        statusText = "Onaylandı";
                        break;
                    case 4:
                        statusText = "Uygulandı";
                        break;
                    case 5:
                        statusText = "Zamanı Geçti";
                        break;
                    case 6:
                        statusText = "Red";
                        break;
                    case 7:
                        statusText = "Uzman Onayı Bekliyor";
                        break;
                    case 8:
                        statusText = "Onay Bekliyor";
                        break;
                    case 9:
                        statusText = "Reçete Onay Bekliyor";
                        break;
                    case 10:
                        statusText = "Uzmanınca Reddedildi";
                        break;
                    case 11:
                        statusText = "Uzmanınca İptal Edildi";
                        break;
                    case 12:
                        statusText = "Teslim Edildi";
                        break;
                    case 13:
                        statusText = "Kısmi Teslim Edildi";
                        break;
                    case 14:
                        statusText = "İade";
                        break;
                    case 15:
                        statusText = "İade Alındı";
                        break;
                    case 16:
                        statusText = "İptal Edildi";
                        break;
                }
                // Date and time are shown together, joined by a spaced hyphen.
                holder.dateText.setText(order.orderDate + " - " + order.orderTime);
                holder.statusText.setText(statusText);
                // Stores the line's orderId in the holder of the row that now shows it.
                holder.quantity = order.orderId;
                // The note is always set and never hidden, so a null observation leaves an empty
                // but still visible TextView.
                holder.descText.setText(order.nurseObservation);
            }
            return convertView;
        }
    }

    /**
     * Sends the edited line with the parent's objectId and orderDate and with getUserId as the
     * resource. Unlike the medicine save, no refresh type is passed. A successful save reloads the
     * whole list.
     */
    private void saveOrder(final MedicationOrder order) {
        TaskCallback t = new TaskCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showProgressDialog(ListPlannedNurseOrdersActivity.this, "Kaydediliyor...").show();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ListPlannedNurseOrdersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ListPlannedNurseOrdersActivity.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String status, Object o) {
                // Reloads by the activity's parent record, so the list shows the server's data
                // after the save.
                fetchOrders(ListPlannedNurseOrdersActivity.this.order);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
            }
        };
        HospitalServiceClient server = new HospitalServiceClient(t, MDApplication
                .getServiceUrl());
        try {
            String userId = "000000000000000";
            int docId = this.order.objectId;
            String orderDate = this.order.orderDate;
            int indexNo = 0;
            // Inherited user id, sent as the resource argument of the save.
            int resource = getUserId();
            server.saveNurseOrderDetailAsync(userId, order, docId, orderDate,
                    indexNo, resource);
        } catch (Exception e) {
            // A failure to start the save is printed only; the dialog is already closed and no
            // toast appears.
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent must hold a serializable OrderRecord under the key "order". Without any
        // extras, getExtras returns null and startup fails here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_planned_nurse_orders);

        listView = (ListView) this.findViewById(R.id.listView);


        // Together with the home branch in onOptionsItemSelected, this gives the action bar a way
        // back that finishes the activity.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        order = (OrderRecord) this.getIntent().getExtras().getSerializable("order");
        fetchOrders(order);

        // Taps can only happen after onUpdate has bound an adapter with rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A restricted login sees the list, but its taps open no dialog.
                if (!isRestrictedLogin()) {
                    // This is the adapter's own list item, so the dialog's edits change the object
                    // the list shows.
                    final MedicationOrder selItem = (MedicationOrder) parent.getItemAtPosition(position);
                    showStatusDialog(selItem);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list_planned_nurse_orders, menu);
        return true;
    }

    /**
     * Home closes the screen; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            result = true;
        } else
            result = super.onOptionsItemSelected(item);

        return result;
    }

    /**
     * Returns true only when the stored "logintype" value is 2, after unboxing the Integer that
     * PrefsHelper returns.
     */
    protected boolean isRestrictedLogin() {
        Integer logintype = PrefsHelper.getInstance(this).getInt("logintype");
        return logintype == 2;
    }


}
