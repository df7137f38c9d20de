/*
 * Shows one reception's patient diary entries for a day, with a toggle that instead lists every
 * entry from a fixed early date onward. The date starts from the fragment arguments, else
 * OrderActivity.selectedDate, else today; DateSelectedEvents from the event bus replace it and
 * reload. loadDiaries calls the service, and its callback shows the entries through DiaryAdapter,
 * an empty-list message, or the error text. Tapping an entry opens it in the add diary screen,
 * except for admin logins.
 */
package com.alrevel.mdasist.ui.orderlists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.alrevel.mdasist.records.Appointment;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.ui.activites.order.AddNewPatientDiaryActivity;
import com.alrevel.mdasist.ui.activites.order.OrderActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PatientDiaryListFragment.DiaryFragmentListener} interface
 * to handle interaction events.
 * Use the {@link PatientDiaryListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PatientDiaryListFragment extends Fragment {
    /**
     * Bundle keys for the reception and the starting date, written by newInstance and read back in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Replaced by a new adapter on every successful load.
     */
    DiaryAdapter adapter;
    ProgressBar progressBar;
    private DiaryFragmentListener listener;
    private ReceptionDetail reception;
    /**
     * Date from the arguments, used once by onCreateView and then nulled, so a recreated view
     * opens on OrderActivity.selectedDate instead.
     */
    private String dateText;
    private OrderActivity activity;
    private LinearLayout mainContent;
    private TextView noDataView;
    private CheckBox showAllCheckBox;
    private LinearLayout showAllContainer;
    /**
     * An instance field, unlike the static filter in the order list; a new fragment starts on
     * the day it was given, else on OrderActivity's day.
     */
    private String dateFilter;
    ListView diaryListView;


    /**
     * Stores the reception and date as fragment arguments so a recreated fragment gets them back
     * in onCreate.
     */
    public static PatientDiaryListFragment newInstance(ReceptionDetail record, String dateFromParent) {
        PatientDiaryListFragment fragment = new PatientDiaryListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, record);
        args.putString(ARG_PARAM2, dateFromParent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached in each row's tag so findViewById runs once per inflated row.
     */
    static class DiaryRowHolder {
        TextView topicView;
        TextView timeView;
        TextView diagnosisView;
    }

    public PatientDiaryListFragment() {
        // Required empty public constructor
    }

    /**
     * Opens the diary screen for the tapped entry, passing the reception and the entry under the
     * "reception" and "diary" keys.
     */
    private void openDiaryEntry(Appointment diaryItem) {
        Bundle args = new Bundle();
        args.putSerializable("reception", reception);
        args.putSerializable("diary", diaryItem);
        Intent intent = new Intent(activity, AddNewPatientDiaryActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Entries are shown in the order the service returned them; no sorting is done here.
     */
    private void showDiaries(List<Appointment> diaries) {
        adapter = new DiaryAdapter(diaries, activity, R.layout.diary_row);
        diaryListView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_patient_diary, container, false);
        showAllCheckBox = (CheckBox) v.findViewById(R.id.showAllChxBox);
        showAllContainer = (LinearLayout) v.findViewById(R.id.showAll);
        noDataView = (TextView) v.findViewById(R.id.noDATA);
        mainContent = (LinearLayout) v.findViewById(R.id.mainContent);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        diaryListView = (ListView) v.findViewById(R.id.listView);
        // Registers on the event bus so onDateSetToParent receives DateSelectedEvent;
        // onDestroyView unregisters, matching the view's lifetime.
        SerializerHolder.getSerializer().register(this);
        // Precedence: a non-empty argument date, else OrderActivity.selectedDate; when both are
        // missing dateFilter stays null and today is loaded below.
        dateFilter = dateText == null || dateText.isEmpty() ? OrderActivity.selectedDate : dateText;
        dateText = null;

        if (dateFilter == null) {
            loadDiaries(reception, MDApplication.getDateFormat().format(new Date(Calendar
                    .getInstance().getTimeInMillis())));
        } else {
            loadDiaries(reception, dateFilter);
        }

        // Taps open the entry only for logins other than admin type 1; admin taps do nothing.
        diaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isAdminLogin()) {
                    Appointment diarySelected = (Appointment) parent.getItemAtPosition(position);
                    openDiaryEntry(diarySelected);
                }
            }
        });

        showAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAllCheckBox.isChecked()) {
                    showAllCheckBox.setChecked(false);
                    // Reloads the last picked day; if dateFilter is null, loadDiaries falls back
                    // to OrderActivity.selectedDate.
                    loadDiaries(reception, dateFilter);
                } else {
                    // "Show all" queries from a date far in the past
                    loadDiaries(reception, "01.01.2000");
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
     * The host must implement DiaryFragmentListener and be an OrderActivity, or attaching throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (DiaryFragmentListener) activity;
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
     * Requests a reception's diary entries for a date. A non-empty result fills the list, an empty
     * one shows a fixed message in the no-data view, and a failure shows a toast and the exception
     * message there.
     */
    public void loadDiaries(ReceptionDetail receptionDetail, String dateSearch) {
        // Without a date, fall back to the date selected in the hosting activity
        if (dateSearch == null) {
            OrderActivity activity = (OrderActivity) getActivity();
            dateSearch = OrderActivity.selectedDate;
        }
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
                List<Appointment> customers = (List<Appointment>) value;
                if (customers.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    mainContent.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    showDiaries(customers);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    // Unlike the order list, the empty case also sets the no-data text, which
                    // replaces any earlier error message.
                    noDataView.setText("Hiç Günce Yok.");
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
        try {
            // Sends the reception id and the date together with fixed values for the other
            // parameters of the diary query.
            serviceClient.loadPatientDiaryAsync("YOUR_SERVICE_KEY", receptionDetail.receptionId, 0, 1, null, dateSearch, "patient");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Records the picked date so unchecking "show all" returns to it, resets the checkbox and
     * reloads for that day.
     */
    @com.squareup.otto.Subscribe
    public void onDateSetToParent(DateSelectedEvent e) {
        dateFilter = e.getDate();
        showAllCheckBox.setChecked(false);
        loadDiaries(reception, e.getDate());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds Appointments to rows of the given layout; context must be an Activity because getView
     * casts it to get the inflater.
     */
    public class DiaryAdapter extends BaseAdapter {
        List<Appointment> diaries;
        Context context;
        int layoutId;

        public DiaryAdapter(List<Appointment> dataArrayList, Context context, int appointmentlistview) {
            diaries = dataArrayList;
            this.context = context;
            this.layoutId = appointmentlistview;
        }

        @Override
        public int getCount() {
            return diaries.size();
        }

        @Override
        public Object getItem(int position) {
            return diaries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener reads items by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            DiaryRowHolder holder;

            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
                holder = new DiaryRowHolder();
                holder.topicView = (TextView) row.findViewById(R.id.tanituru);
                holder.timeView = (TextView) row.findViewById(R.id.saat);
                holder.diagnosisView = (TextView) row.findViewById(R.id.tani);

                row.setTag(holder);

            } else {
                holder = (DiaryRowHolder) row.getTag();
            }

            Appointment temp = diaries.get(position);
            if (temp != null) {
                // The row shows the entry's date, time and description in its three text views.
                holder.topicView.setText(temp.date);
                holder.timeView.setText(temp.time);
                holder.diagnosisView.setText(temp.description);
            }

            return row;
        }
    }

    public interface DiaryFragmentListener {
    }

}
