/*
 * Shows one reception's nurse observations for a chosen day in a list, fetched through
 * HospitalServiceClient, and switches between a progress bar, the list and a no-data text as the
 * callback reports back. The reception and starting date come in through the newInstance
 * arguments, which onCreate reads. onViewCreated then binds the views, picks the day and starts
 * the first load. While the view exists, the fragment is registered on the event bus, so a
 * DateSelectedEvent reloads the list for the new day. A "show all" row swaps between a day and a
 * fixed early date, and tapping a row opens AddNewObserveActivity only for login type 1.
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
import com.alrevel.mdasist.records.Observation;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.ui.activites.order.AddNewObserveActivity;
import com.alrevel.mdasist.ui.activites.order.OrderActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NurseObservationFragment extends Fragment {
    /**
     * Static like OrderListFragment.selectedDate but a separate field. A new page starts on the
     * day it was given, else on OrderActivity's day, else on today.
     */
    public static String selectedDate;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Date taken from the arguments. onViewCreated uses it once and then clears it, so a later
     * recreated view starts from OrderActivity.selectedDate instead.
     */
    private String initialDate;
    /**
     * Set by a cast in onAttach, so a host that is not an OrderActivity fails there with
     * ClassCastException; it serves as the Context for the client's toasts, preferences, intents
     * and the adapter's inflation.
     */
    private OrderActivity orderActivity;
    private ReceptionDetail reception;
    /**
     * Replaced by a fresh adapter on every non-empty load.
     */
    private ObservationAdapter adapter;
    private CheckBox showAllCheckBox;
    private LinearLayout showAllLayout;
    private LinearLayout mainContent;
    private TextView noDataView;

    /**
     * These argument keys must match the ones read back in onCreate(Bundle).
     */
    public static NurseObservationFragment newInstance(ReceptionDetail param1, String param2) {
        NurseObservationFragment fragment = new NurseObservationFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new adapter for each result rather than updating the old one; the activity is
     * passed as context because the adapter casts it to Activity to inflate rows.
     */
    private void showObservations(List<Observation> value) {
        adapter = new ObservationAdapter(value, orderActivity, R.layout.nurse_order_row);
        listView.setAdapter(adapter);

    }

    /**
     * Passes the current reception and the tapped observation as serializable extras under the
     * keys "reception" and "observation".
     */
    private void openObservation(Observation observation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception);
        bundle.putSerializable("observation", observation);
        Intent myIntent = new Intent(orderActivity, AddNewObserveActivity.class);
        myIntent.putExtras(bundle);
        startActivity(myIntent);
    }

    /**
     * Each call builds a new client whose callback drives the three views; the reception parameter
     * shadows the field of the same name.
     */
    private void loadObservations(final ReceptionDetail reception, String currDate) {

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
                // Unchecked cast: the client's output is taken to be a List of Observation. Unlike
                // onFailure, this method touches views directly without runOnUiThread, so it
                // relies on being called on the UI thread.
                List<Observation> orderList = (List<Observation>) output;

                // A non-empty list shows the list content; an empty one shows only the no-data
                // text.
                if (orderList.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    mainContent.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);

                    showObservations(orderList);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    mainContent.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                // Posted to the UI thread; the exception message replaces the no-data text, while
                // the list content keeps its current visibility.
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

        // An exception thrown while starting the request bypasses the callback, so only a toast
        // appears and the views keep their current state.
        try {
            mClient.getNurseObservations("YOUR_SERVICE_KEY", reception.receptionId, currDate);
        } catch (Exception e) {
            Toast.makeText(orderActivity, "HATA", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // Registers for date events and inflates the layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registration here is paired with the unregister in onDestroyView, so date events only
        // arrive while a view exists.
        SerializerHolder.getSerializer().register(this);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_nurse_obervations, container, false);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SerializerHolder.getSerializer().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.orderActivity = (OrderActivity) activity;
    }

    // Reads the reception and date passed as arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reception = (ReceptionDetail) getArguments().getSerializable("param1");
            initialDate = getArguments().getString("param2");

        }
    }

    // Binds the views and loads the observations of the selected day.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showAllCheckBox = (CheckBox) view.findViewById(R.id.showAllChxBox);
        showAllLayout = (LinearLayout) view.findViewById(R.id.showAll);
        noDataView = (TextView) view.findViewById(R.id.noDATA);
        mainContent = (LinearLayout) view.findViewById(R.id.mainContent);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        listView = (ListView) view.findViewById(R.id.listView);
        // An argument date wins if non-empty; a null or empty one falls back to
        // OrderActivity.selectedDate, and if that is null too, today is formatted with
        // MDApplication's date format below. The static selectedDate is overwritten either way.
        selectedDate = initialDate == null || initialDate.isEmpty() ? OrderActivity.selectedDate : initialDate;
        initialDate = null;

        if (this.selectedDate == null) {
            loadObservations(reception, MDApplication.getDateFormat().format(new Date(Calendar.getInstance().getTimeInMillis())));
        } else {
            loadObservations(reception, selectedDate);
        }
        // The click goes to the surrounding row, and the checkbox is flipped by hand. Unchecked,
        // it loads with the fixed early date string and checks the box. Checked, it unchecks and
        // reloads OrderActivity's day, not this class's selectedDate.
        showAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAllCheckBox.isChecked()) {
                    showAllCheckBox.setChecked(false);
                    loadObservations(reception, OrderActivity.selectedDate);
                } else {
                    loadObservations(reception, "01.01.2000");
                    showAllCheckBox.setChecked(true);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItemAtPosition returns the adapter's getItem value, so the cast to
                // Observation holds for this list.
                Object o = parent.getItemAtPosition(position);
                final Observation observation = (Observation) o;

                // Other login types get no response to a tap.
                if (isPrimaryLoginType()) {
                    openObservation(observation);
                }
            }
        });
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

    @com.squareup.otto.Subscribe
    public void onDateSetToParent(DateSelectedEvent event) {
        // This needs the views from onViewCreated(View, Bundle) to be bound already, because showAllCheckBox
        // is used before the reload.
        selectedDate = event.getDate();
        showAllCheckBox.setChecked(false);
        loadObservations(reception, event.getDate());
    }

    /**
     * Caches a row's two text views in the row's tag so recycled rows skip findViewById.
     */
    static class ObservationViewHolder {
        TextView dateView;
        TextView orderView;
    }

    /**
     * Non-static inner class, so each instance holds its fragment; rows use the layout id passed
     * in.
     */
    public class ObservationAdapter extends BaseAdapter {
        List<Observation> items;
        Context context;
        int layoutId;

        public ObservationAdapter(List<Observation> data, Context context, int layoutId) {
            this.items = data;
            this.context = context;
            this.layoutId = layoutId;
        }

        /**
         * Bolds only the second part: for a 6-character label and a 5-character tail, the span
         * covers offsets 6 to 11. INCLUSIVE_INCLUSIVE also bolds text later inserted at either
         * edge.
         */
        private SpannableStringBuilder buildBoldLabel(String labeledData, String bolded_part) {
            String combined = labeledData + bolded_part;
            SpannableStringBuilder spanText = new SpannableStringBuilder(combined);
            spanText.setSpan(new StyleSpan(Typeface.BOLD), labeledData.length(), combined.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            return spanText;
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
            // Every row reports id 0, so the click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            final ObservationViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = ((Activity) context).getLayoutInflater().inflate(layoutId,
                        parent, false);
                holder = new ObservationViewHolder();
                holder.dateView = (TextView) view.findViewById(R.id.date);
                holder.orderView = (TextView) view.findViewById(R.id.order);
                view.setTag(holder);
            } else {
                holder = (ObservationViewHolder) view.getTag();
            }

            Observation record = items.get(index);
            if (record != null) {
                // Date on the first line, time in bold on the second; the user name goes in the
                // other view.
                holder.dateView.setText(buildBoldLabel(record.date + "\n", record.time));
                holder.orderView.setText(record.userName);
            }
            return view;
        }

    }
}
