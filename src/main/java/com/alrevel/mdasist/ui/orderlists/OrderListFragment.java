/*
 * Shows one reception's medicine orders for a chosen day in a list, fetched through
 * HospitalServiceClient, and switches between a progress bar, the list and a no-data text as the
 * callback reports back. onCreate reads the reception and starting date from the arguments.
 * onCreateView binds the views, registers on the event bus, picks the day and starts the first
 * load, and onDestroyView unregisters. Date events reload the list, and a "show all" row swaps
 * between the selected day and a fixed early date. A tapped order goes to the plan, planned-list
 * or add activity depending on login type and order status.
 */
package com.alrevel.mdasist.ui.orderlists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.DateSelectedEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.MedicineOrder;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.ui.activites.order.AddMedicineOrderActivity;
import com.alrevel.mdasist.ui.activites.order.ListPlannedMedicineOrdersActivity;
import com.alrevel.mdasist.ui.activites.order.OrderActivity;
import com.alrevel.mdasist.ui.activites.order.PlanMedicineOrderActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderListFragment extends Fragment {
    /**
     * Static, so the last chosen date is shared by every instance of this fragment and outlives
     * any one of them. A new page starts on the day it was given, else on OrderActivity's day,
     * else on today.
     */
    public static String selectedDate;
    ListView listView;
    ProgressBar progressBar;
    private MedicineOrderAdapter medicineAdapter;
    /**
     * Date from the arguments; onCreateView uses it once and then clears it, so a recreated view
     * falls back to OrderActivity.selectedDate.
     */
    private String initialDate;
    private LinearLayout showAllLayout;
    private CheckBox showAllCheckBox;
    private TextView noDataView;
    private LinearLayout mainContent;
    private ReceptionDetail reception;
    /**
     * Set in onAttach; serves as the Context for intents, preferences, toasts and the adapter's
     * inflation.
     */
    private OrderActivity orderActivity;
    /**
     * Held from onAttach to onDetach. The interface has no methods, so its only effect here is the
     * type check in onAttach.
     */
    private OrderListFragmentListener listener;

    /**
     * Bolds only the tail: a 9-character label and a 4-character status give a bold span from
     * offset 9 to 13. INCLUSIVE_INCLUSIVE also bolds text later inserted at either edge.
     */
    private SpannableStringBuilder buildBoldLabel(String labeledData, String bolded_part) {
        String combined = labeledData + bolded_part;
        SpannableStringBuilder spanText = new SpannableStringBuilder(combined);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), labeledData.length(), combined.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spanText;
    }

    /**
     * These argument keys must match the ones read back in onCreate(Bundle).
     */
    public static OrderListFragment newInstance(ReceptionDetail param1, String param2) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the reception and order under the keys "reception" and "order", the same keys
     * openPlanOrder and openAddOrder use.
     */
    private void openPlannedOrders(MedicineOrder order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception);
        bundle.putSerializable("order", order);
        Intent myIntent = new Intent(orderActivity, ListPlannedMedicineOrdersActivity.class);
        myIntent.putExtras(bundle);
        startActivity(myIntent);
    }

    /**
     * A new adapter per load; the row layout is the same one the nurse observation list uses.
     */
    private void showOrders(List<MedicineOrder> listItems) {
        medicineAdapter = new MedicineOrderAdapter(listItems, orderActivity, R.layout.nurse_order_row);
        listView.setAdapter(medicineAdapter);
    }

    /**
     * Builds a new client per call whose callback drives the three views; the parameter shadows
     * the reception field.
     */
    private void loadOrders(final ReceptionDetail reception, String currDate) {

        HospitalServiceClient mClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                // Puts the page in its loading state: progress bar shown, list and no-data text
                // hidden.
                progressBar.setVisibility(View.VISIBLE);
                mainContent.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
            }

            @Override
            public void onUpdate(String methodName, final Object output) {
                // Unchecked cast of the client's output to a List of MedicineOrder. Views are
                // touched directly here, unlike onFailure, so this relies on running on the UI
                // thread.
                List<MedicineOrder> orderListMedicine = (List<MedicineOrder>) output;

                // A non-empty list shows the list content. An empty one shows the no-data text and
                // hides the progress bar, leaving mainContent's visibility as it was.
                if (orderListMedicine.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    mainContent.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    showOrders(orderListMedicine);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                // Posted to the UI thread; the exception message replaces the no-data text.
                orderActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(orderActivity, "HATA", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setText(e.getMessage());
                    }
                });

            }

            @Override
            public void onCancel() {

            }
        }, MDApplication.getServiceUrl());

        PrefsHelper prefsHelper = PrefsHelper.getInstance(orderActivity);

        int isFromDoctor = prefsHelper.getInt("logintype");

        if (isFromDoctor == 2) {
        }

        // A synchronous failure to start the request is only logged: no toast, and the views stay
        // as they are.
        try {
            mClient.getMedicineOrders("YOUR_SERVICE_KEY", reception.receptionId, currDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openPlanOrder(MedicineOrder order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception);
        bundle.putSerializable("order", order);
        Intent myIntent = new Intent(orderActivity, PlanMedicineOrderActivity.class);
        myIntent.putExtras(bundle);
        startActivity(myIntent);
    }

    /**
     * Any status other than 1 shows a toast built from the order's statusText and opens nothing;
     * the click handler calls this only for status 1.
     */
    private void openAddOrder(MedicineOrder order) {
        if (order.status != 1) {
            Toast.makeText(orderActivity, order.statusText + " order ı değiştiremezsiniz", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception);
        bundle.putSerializable("order", order);
        Intent myIntent = new Intent(orderActivity, AddMedicineOrderActivity.class);
        myIntent.putExtras(bundle);
        startActivity(myIntent);
    }

    // Builds the view, registers for date events and loads the orders of the selected day.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_medicine_orders, container, false);

        showAllCheckBox = (CheckBox) view.findViewById(R.id.showAllChxBox);
        showAllLayout = (LinearLayout) view.findViewById(R.id.showAll);

        noDataView = (TextView) view.findViewById(R.id.noDATA);
        mainContent = (LinearLayout) view.findViewById(R.id.mainContent);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        listView = (ListView) view.findViewById(R.id.listView);
        // By the time the fragment registers, all the views above are bound, so an incoming date
        // event can safely touch showAllCheckBox.
        SerializerHolder.getSerializer().register(this);
        // A non-empty argument date wins; a null or empty one falls back to
        // OrderActivity.selectedDate, and if that is also null, today is formatted with
        // MDApplication's date format. The static field shared by all instances is overwritten
        // here.
        selectedDate = initialDate == null || initialDate.isEmpty() ? OrderActivity.selectedDate : initialDate;
        initialDate = null;

        if (this.selectedDate == null) {
            loadOrders(reception, MDApplication.getDateFormat().format(new Date(Calendar.getInstance().getTimeInMillis())));
        } else {
            loadOrders(reception, selectedDate);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object o = parent.getItemAtPosition(position);
                final MedicineOrder order = (MedicineOrder) o;

                // Routing by login type and status. For login type 1, status 1 opens the plan
                // screen and status 2 or 12 opens the planned list. For other login types, status
                // 1 opens the add screen and status 2 the planned list. Any other status does
                // nothing.
                if (isPrimaryLoginType()) {
                    if (order.status == 1) {
                        openPlanOrder(order);

                    } else if (order.status == 2) {
                        openPlannedOrders(order);
                    } else if (order.status == 12) {
                        openPlannedOrders(order);
                    }
                } else {
                    if (order.status == 1) {
                        openAddOrder(order);
                    } else if (order.status == 2) {
                        openPlannedOrders(order);
                    }
                }
            }
        });


        // The click goes to the surrounding row, and the checkbox is flipped by hand. Loading with
        // the fixed early date leaves selectedDate untouched, so unchecking can return to that
        // day.
        showAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAllCheckBox.isChecked()) {
                    showAllCheckBox.setChecked(false);
                    // Back to the day the page last loaded.
                    loadOrders(reception, OrderListFragment.selectedDate);
                } else {
                    loadOrders(reception, "01.01.2000");
                    showAllCheckBox.setChecked(true);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SerializerHolder.getSerializer().unregister(this);
    }

    // The host activity must implement the listener and be an OrderActivity.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (OrderListFragmentListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        // This second cast is not wrapped: a host that implements the listener but is not an
        // OrderActivity fails here with a plain ClassCastException.
        this.orderActivity = (OrderActivity) activity;
    }

    // Reads the reception and date passed as arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reception = (ReceptionDetail) getArguments().getSerializable("param1");
            // A null or empty value here makes onCreateView fall back to OrderActivity's day.
            initialDate = getArguments().getString("param2");

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Reads the stored "logintype" integer; true only when it equals 1.
     */
    protected boolean isPrimaryLoginType() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(orderActivity);
        int loginType = prefsHelper.getInt("logintype").intValue();
        boolean doctorLogin = (loginType == 1);
        return doctorLogin;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference taken in onAttach; orderActivity is left as it is.
        listener = null;
    }

    @com.squareup.otto.Subscribe
    public void onDateSetToParent(DateSelectedEvent event) {
        selectedDate = event.getDate();
        showAllCheckBox.setChecked(false);
        loadOrders(reception, event.getDate());
    }

    /**
     * Has no methods; onAttach only checks that the host implements it.
     */
    public interface OrderListFragmentListener {

    }

    /**
     * Caches a row's two text views in the row's tag so recycled rows skip findViewById.
     */
    static class MedicineOrderViewHolder {
        TextView dateView;
        TextView orderView;
    }

    /**
     * Non-static inner class so that getView can call the fragment's buildBoldLabel.
     */
    public class MedicineOrderAdapter extends BaseAdapter {
        List<MedicineOrder> items;
        Context context;
        int layoutId;

        public MedicineOrderAdapter(List<MedicineOrder> data, Context context, int layoutId) {
            this.items = data;
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Every row reports id 0; the click handler relies on the position instead.
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            final MedicineOrderViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = ((Activity) context).getLayoutInflater().inflate(layoutId,
                        parent, false);
                holder = new MedicineOrderViewHolder();
                holder.dateView = (TextView) view.findViewById(R.id.date);
                holder.orderView = (TextView) view.findViewById(R.id.order);
                view.setTag(holder);
            } else {
                holder = (MedicineOrderViewHolder) view.getTag();
            }

            MedicineOrder record = items.get(index);
            if (record != null) {
                // Record date on the first line with the status text in bold below it; the
                // medicine text goes in the second view.
                holder.dateView.setText(buildBoldLabel(record.recordDate + "\n", record.statusText));
                holder.orderView.setText(record.medicineText);
            }
            return view;
        }

    }
}
