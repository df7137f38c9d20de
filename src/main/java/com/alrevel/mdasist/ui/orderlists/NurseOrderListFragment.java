/*
 * Shows one reception's nurse orders for a day in a list, with a toggle that instead lists every
 * order from a fixed early date onward. Order definitions are fetched once into the static
 * sharedOrderDetails cache: fetchOrders fills it and then calls loadOrders, while loadOrders asks
 * the service for the orders of a reception and date, and its callback sorts them and hands them
 * to NurseOrderAdapter. The adapter fills each row's order text from the cached definitions in a
 * background task. The first date comes from the fragment arguments, else
 * OrderActivity.selectedDate, else today; later DateSelectedEvents from the event bus reload the
 * list, and row taps open the plan, planned-list or edit screen depending on the order status and
 * login type.
 */
package com.alrevel.mdasist.ui.orderlists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import com.alrevel.mdasist.records.CodeEntry;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.OrderRecord;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.ui.activites.order.AddNewNurseOrderActivity;
import com.alrevel.mdasist.ui.activites.order.ListPlannedNurseOrdersActivity;
import com.alrevel.mdasist.ui.activites.order.OrderActivity;
import com.alrevel.mdasist.ui.activites.order.PlanNurseOrderActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link NurseOrderListFragment.OrderSelectionListener} interface
 * to handle interaction events.
 * Use the {@link NurseOrderListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NurseOrderListFragment extends Fragment {
    /**
     * Bundle keys for the reception and the starting date, written by newInstance and read back in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Order definitions shared by every instance and kept after a fragment is destroyed, so the
     * service is called only while this is null or empty; row descriptions are looked up here by
     * objectId.
     */
    public static List<CodeEntry> sharedOrderDetails;
    /**
     * The last date picked through a DateSelectedEvent. A new instance opens on the day it was
     * given, else on OrderActivity's day, else on today.
     */
    public static String dateFilter;
    /**
     * Set in onAttach and cleared in onDetach; the interface has no methods, so only the cast in
     * onAttach uses it.
     */
    private OrderSelectionListener selectionListener;
    private ReceptionDetail reception;
    /**
     * Date from the arguments, used once by onCreateView and then nulled, so a recreated view
     * opens on OrderActivity.selectedDate instead.
     */
    private String dateText;
    private OrderActivity activity;
    private LinearLayout mainContent;
    ListView orderListView;
    private TextView noDataView;
    private CheckBox showAllCheckBox;
    private LinearLayout showAllContainer;
    private NurseOrderAdapter orderAdapter;
    ProgressBar progressBar;


    /**
     * Builds label + value with only the value part bold. For example, label "ab\n" (3 chars) and
     * value "Open" give a bold span over 3..7; INCLUSIVE_INCLUSIVE makes text inserted at either
     * edge of the span bold too.
     */
    private SpannableStringBuilder buildBoldLabel(String label, String value) {
        String orig = label + value;
        SpannableStringBuilder wordToSpan = new SpannableStringBuilder(orig);
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), label.length(), label.length() + value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return wordToSpan;
    }


    /**
     * Stores the reception and date as fragment arguments, which Android hands back to a recreated
     * fragment so onCreate can read them again.
     */
    public static NurseOrderListFragment newInstance(ReceptionDetail record, String dateFromParent) {
        NurseOrderListFragment fragment = new NurseOrderListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, record);
        args.putString(ARG_PARAM2, dateFromParent);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Cached in each row's tag so findViewById runs once per inflated row; orderType holds the
     * orderId of the record the row currently shows, matched against CodeEntry.objectId.
     */
    static class OrderRowHolder {
        TextView dateView;
        TextView orderView;
        int orderType;
    }

    public NurseOrderListFragment() {
        // Required empty public constructor
    }

    /**
     * Opens the list of planned entries for an order, passing the reception and the order under
     * the "reception" and "order" keys.
     */
    private void openPlannedOrders(OrderRecord dateSelected) {
        Bundle args = new Bundle();
        args.putSerializable("reception", reception);
        args.putSerializable("order", dateSelected);
        Intent intent = new Intent(activity, ListPlannedNurseOrdersActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Sorts in place by OrderRecord's natural ordering, so the list must be mutable; each call
     * builds a new adapter that replaces the previous one.
     */
    private void showOrders(List<OrderRecord> orders) {
        Collections.sort(orders);
        orderAdapter = new NurseOrderAdapter(orders, activity, R.layout.nurse_order_row);
        orderListView.setAdapter(orderAdapter);
    }

    private void openPlanOrder(OrderRecord nurseOrderRecord) {
        Bundle args = new Bundle();
        args.putSerializable("reception", reception);
        args.putSerializable("order", nurseOrderRecord);
        Intent intent = new Intent(activity, PlanNurseOrderActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * True only when the cache is non-null and non-empty, so an empty definitions result leads to
     * another fetch on the next load.
     */
    private boolean hasOrders() {
        return (sharedOrderDetails == null || sharedOrderDetails.size() == 0) ? false : true;
    }


    /**
     * Loads order definitions into the cache, then loads the orders for the same reception and
     * date, so rows are only shown once definitions exist. A failed call shows a short error
     * toast; an exception thrown while starting the call is only printed.
     */
    private void fetchOrders(final ReceptionDetail reception, final String dateToSearch) {
        final HospitalServiceClient serviceClient;
        serviceClient = new HospitalServiceClient(new TaskCallback() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onUpdate(String key, Object value) {
                // The value is cast unchecked to a list of CodeEntry; it replaces the whole cache.
                List<CodeEntry> customerList = (List<CodeEntry>) value;
                sharedOrderDetails = customerList;
                loadOrders(reception, dateToSearch);
            }

            @Override
            public void onFailure(final Exception ex) {
                ex.printStackTrace();
                // The toast is posted through runOnUiThread so it can be shown from whatever
                // thread delivers the failure.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        }, MDApplication.getServiceUrl());

        try {
            serviceClient.loadNurseOrderDefinitionsAsync("YOUR_SERVICE_KEY");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Only status 1 orders open in the edit screen; any other status shows a toast built from
     * statusText and returns.
     */
    private void editOrder(OrderRecord recorddate) {
        if (recorddate.status != 1) {
            Toast.makeText(activity, recorddate.statusText + " order ı değiştiremezsiniz", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("reception", reception);
        args.putSerializable("order", recorddate);
        Intent intent = new Intent(activity, AddNewNurseOrderActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_list_nurse_orders, container, false);

        showAllCheckBox = (CheckBox) v.findViewById(R.id.showAllChxBox);
        showAllContainer = (LinearLayout) v.findViewById(R.id.showAll);
        noDataView = (TextView) v.findViewById(R.id.noDATA);
        mainContent = (LinearLayout) v.findViewById(R.id.mainContent);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        orderListView = (ListView) v.findViewById(R.id.listView);
        // Registers on the event bus so onDateSetToParent receives DateSelectedEvent;
        // onDestroyView unregisters, so events arrive only while the view exists.
        SerializerHolder.getSerializer().register(this);
        // Precedence: a non-empty argument date, else OrderActivity.selectedDate; when both are
        // missing dateFilter stays null and today is used below.
        dateFilter = dateText == null || dateText.isEmpty() ? OrderActivity.selectedDate : dateText;
        dateText = null;

        // Order definitions are fetched once and cached in the static list
        if (dateFilter == null) {
            if (hasOrders()) {
                // Today's date, formatted with the app's date format so it matches the strings the
                // service receives.
                loadOrders(reception, MDApplication.getDateFormat().format(new Date(Calendar
                        .getInstance().getTimeInMillis())));
            } else {
                fetchOrders(reception, MDApplication.getDateFormat().format(new Date(Calendar
                        .getInstance().getTimeInMillis())));
            }

        } else {
            if (hasOrders()) {
                loadOrders(reception, dateFilter);
            } else {
                fetchOrders(reception, dateFilter);
            }

        }

        // Admin logins (logintype 1) plan status 1 orders and view status 2 plans; other logins
        // edit status 1 orders and also view status 2 plans. Any other status does nothing.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderRecord dateSelected = (OrderRecord) parent.getItemAtPosition(position);
                if (isAdminLogin()) {
                    if (dateSelected.status == 1) {
                        openPlanOrder(dateSelected);
                        return;
                    } else if (dateSelected.status == 2) {
                        openPlannedOrders(dateSelected);
                        return;
                    }
                }

                if (dateSelected.status == 1) {
                    editOrder(dateSelected);
                } else if (dateSelected.status == 2) {
                    openPlannedOrders(dateSelected);
                }
            }
        });

        showAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. Unchecking reloads dateFilter, the day last loaded.
                if (showAllCheckBox.isChecked()) {
                    showAllCheckBox.setChecked(false);
                    // Reloads the last picked day; with dateFilter null this passes null on to
                    // loadOrders.
                    loadOrders(reception, dateFilter);
                } else {
                    // "Show all" queries from a date far in the past
                    loadOrders(reception, "01.01.2000");
                    showAllCheckBox.setChecked(true);
                }

            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SerializerHolder.getSerializer().unregister(this);
    }

    /**
     * The host must implement OrderSelectionListener and be an OrderActivity, or attaching throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            selectionListener = (OrderSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        this.activity = (OrderActivity) activity;
    }

    /**
     * Reads the reception and starting date that newInstance stored; without arguments both stay
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reception = ((ReceptionDetail) getArguments().getSerializable(ARG_PARAM1));
            dateText = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Treats logintype 1 in PrefsHelper as an admin login.
     */
    protected boolean isAdminLogin() {
        PrefsHelper prefs = PrefsHelper.getInstance(activity);
        int i = prefs.getInt("logintype");
        return i == 1;
    }


    /**
     * Requests the orders of a reception for a date. In the callback a non-empty list shows the
     * content and fills the adapter, an empty one shows the no-data view, and a failure shows a
     * toast and puts the exception message in the no-data view.
     */
    public void loadOrders(ReceptionDetail receptionDetail, String dateSearch) {
        HospitalServiceClient serviceClient = null;
        serviceClient = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onComplete() {
                progressBar.setVisibility(View.VISIBLE);
                mainContent.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
            }

            @Override
            public void onUpdate(String key, Object value) {
                List<OrderRecord> customers = (List<OrderRecord>) value;
                if (customers.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    mainContent.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    showOrders(customers);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(final Exception ex) {
                ex.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "HATA", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setText(ex.getMessage());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        }, MDApplication.getServiceUrl());
        boolean adminMode = false;
        if (PrefsHelper.getInstance(activity).getInt("logintype") == 2) {
            adminMode = true;
        }
        try {
            // The reception id and the date string go to the service; "show all" passes the early
            // date here.
            serviceClient.loadNurseOrderAsync("YOUR_SERVICE_KEY", receptionDetail.receptionId, dateSearch);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        selectionListener = null;
    }

    /**
     * Records the picked date in the static dateFilter so unchecking "show all" returns to it,
     * resets the checkbox, and fetches definitions first when the cache is empty.
     */
    @com.squareup.otto.Subscribe
    public void onDateSetToParent(DateSelectedEvent e) {
        dateFilter = e.getDate();
        showAllCheckBox.setChecked(false);
        if (hasOrders()) {
            loadOrders(reception, e.getDate());
        } else {
            fetchOrders(reception, e.getDate());
        }
    }

    /**
     * Binds OrderRecords to rows of the given layout; context must be an Activity because getView
     * casts it to get the inflater.
     */
    public class NurseOrderAdapter extends BaseAdapter {
        List<OrderRecord> orderItems;
        Context context;
        int layoutId;

        public NurseOrderAdapter(List<OrderRecord> dataArrayList, Context context, int appointmentlistview) {
            orderItems = dataArrayList;
            this.context = context;
            this.layoutId = appointmentlistview;
        }

        @Override
        public int getCount() {
            return orderItems.size();
        }

        @Override
        public Object getItem(int position) {
            return orderItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener reads items by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            OrderRowHolder holder;

            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
                holder = new OrderRowHolder();
                holder.dateView = (TextView) row.findViewById(R.id.date);
                holder.orderView = (TextView) row.findViewById(R.id.order);
                row.setTag(holder);

            } else {
                holder = (OrderRowHolder) row.getTag();
            }

            OrderRecord temp = orderItems.get(position);
            if (temp != null) {
                // The record date, then on the next line the status text in bold.
                String dateToShowToUser = temp.recordDate + "\n";
                holder.dateView.setText(buildBoldLabel(dateToShowToUser, temp.statusText));
                holder.orderType = temp.orderId;
                // Looks up the order definition text for this row off the UI thread
                new AsyncTask() {
                    private OrderRowHolder holder;

                    protected String lookupDescription(OrderRowHolder... params) {
                        holder = params[0];
                        String description = "";
                        // Scans the whole cache; the last entry whose objectId matches wins and is
                        // formatted as "code - description", and no match leaves an empty string.
                        for (CodeEntry code : sharedOrderDetails) {
                            description = code.objectId == holder.orderType ? code.code + " - " + code.description : description;
                        }
                        return description;
                    }

                    // Runs on the main thread as onPostExecute, so it may set the row's text view
                    // directly.
                    protected void showResult(String result) {
                        super.onPostExecute(result);
                        holder.orderView.setText(result);
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        return lookupDescription((OrderRowHolder[]) params);
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        showResult((String) result);
                    }
                }.execute(new OrderRowHolder[]{holder});

            }

            return row;
        }
    }


    /**
     * Marker interface with no methods; the host activity only has to implement it.
     */
    public interface OrderSelectionListener {
    }

}
