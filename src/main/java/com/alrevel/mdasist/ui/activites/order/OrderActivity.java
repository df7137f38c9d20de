/*
 * Shows four list pages in a ViewPager with tabs, plus an action-bar date item and an add item.
 * The day held in calendar is written as dd.MM.yyyy in three places: the date item's title, the
 * static selectedDate, and a DateSelectedEvent posted through SerializerHolder's serializer. This
 * happens when the menu is built and again each time a day is picked. The add item opens one of
 * four entry screens, chosen by the current page and the login type, and each gets the reception
 * field. onCreate must run before onCreateOptionsMenu, because the menu code reads calendar.
 */
package com.alrevel.mdasist.ui.activites.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.ees.sarusmobil.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.event.DateSelectedEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.ui.orderlists.NurseObservationFragment;
import com.alrevel.mdasist.ui.orderlists.NurseOrderListFragment;
import com.alrevel.mdasist.ui.orderlists.OrderListFragment;
import com.alrevel.mdasist.ui.orderlists.PatientDiaryListFragment;
import com.alrevel.mdasist.util.DialogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,OrderListFragment.OrderListFragmentListener
        , NurseOrderListFragment.OrderSelectionListener, PatientDiaryListFragment.DiaryFragmentListener{
    /**
     * Static, so it holds the last day in dd.MM.yyyy form across instances. It is set when
     * the screen is created, when the menu is built and when a day is picked.
     */
    public static String selectedDate;
    /**
     * Bound to viewPager in onCreate, so its tab labels come from OrderPagerAdapter.getPageTitle.
     */
    public SmartTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Kept from onCreateOptionsMenu so that onDateSet can retitle the date item later.
     */
    private Menu menu;
    OrderPagerAdapter pagerAdapter;
    /**
     * The currently chosen day. It starts at the current time in onCreate, is changed only by
     * onDateSet, and seeds the date picker.
     */
    private Calendar calendar;
    SimpleDateFormat dateFormat;

    private DateFormat displayDateFormat;
    /**
     * Opens the picker at calendar's day. This activity is the listener, so the chosen day comes
     * back through onDateSet.
     */
    private void showDatePicker() {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.show(getFragmentManager(), "datePicker");
    }
    /**
     * Page indices match getItem. Pages 0 to 2 are refused with a toast when isLoginTypeOne() is
     * true, and page 3 is refused when isLoginTypeTwo() is true. Nothing at all happens while
     * showPendingMessage() returns true, and an index above 3 also does nothing.
     */
    private void onAddClicked() {
        int selectedMode = viewPager.getCurrentItem();
        if(!showPendingMessage()){
        switch (selectedMode) {
            case 0:
                if(isLoginTypeOne()) {
                    Toast.makeText(this, "Sadece Doktor kullanıcılar yeni kayıt ekleyebilir.", Toast.LENGTH_SHORT).show();
                }
                else {
                openAddMedicineOrder();
                }
                break;
            case 1:
                if(isLoginTypeOne()) {
                    Toast.makeText(this, "Sadece Doktor kullanıcılar yeni kayıt ekleyebilir.", Toast.LENGTH_SHORT).show();
                }
                else {
                    openAddNurseOrder();
                }
                break;
            case 2:
                if(isLoginTypeOne()) {
                    Toast.makeText(this, "Sadece Doktor kullanıcılar yeni kayıt ekleyebilir.", Toast.LENGTH_SHORT).show();
                }
                else {
                    openAddPatientDiary();
                }
                break;
            case 3:
                if(isLoginTypeTwo()) {
                    Toast.makeText(this, "Sadece Hemşire kullanıcılar yeni kayıt ekleyebilir.", Toast.LENGTH_SHORT).show();
                }
                else {
                    openAddObserve();
                }
                break;
        }
        }
    }

    /**
     * Starts the medicine order entry screen, passing reception in a bundle under the key
     * "reception". The three methods below differ only in the target activity class.
     */
    private void openAddMedicineOrder() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception);
        Intent intent = new Intent(this,
                AddMedicineOrderActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openAddObserve() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception);
        Intent intent = new Intent(this,
                AddNewObserveActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openAddNurseOrder() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception);
        Intent intent = new Intent(this,
                AddNewNurseOrderActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openAddPatientDiary() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("reception", reception);
        Intent intent = new Intent(this,
                AddNewPatientDiaryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * monthOfYear is zero-based, as Calendar.set expects, so it is passed on unchanged. The time
     * of day in calendar is left as it was.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        // The title, selectedDate and the posted event all get the same dd.MM.yyyy text, so the
        // title and the pages stay on one day.
        menu.findItem(R.id.date).setTitle(dateFormat.format(new Date(calendar.getTimeInMillis())));
        selectedDate = dateFormat.format(new Date(calendar.getTimeInMillis()));
        // Pages that listen on the shared serializer receive the newly picked day through this
        // event.
        SerializerHolder.getSerializer().post(new DateSelectedEvent( dateFormat.format(new Date(calendar.getTimeInMillis()))));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // calendar and dateFormat are set here, before the options menu is built, because
        // onCreateOptionsMenu formats calendar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Elevation 0 removes the action bar shadow above the tab strip.
        getSupportActionBar().setElevation(0.0F);

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        // The tab strip takes its tabs and titles from the adapter that was already set on
        // viewPager.
        tabLayout.setViewPager(viewPager);

        // The pattern has no locale argument, so the default locale's formatting applies.
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        calendar = Calendar.getInstance();
        // Until a day is picked, selectedDate holds today.
        selectedDate = dateFormat.format(new Date(calendar.getTimeInMillis()));

        displayDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order, menu);
        // This reference is what onDateSet later uses to find the date item.
        this.menu = menu;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // Uses a local formatter with the same pattern as the field. The title, selectedDate and
        // event therefore match onDateSet's output.
        menu.findItem(R.id.date).setTitle(dateFormat.format(new Date(calendar.getTimeInMillis())));
        selectedDate = dateFormat.format(new Date(calendar.getTimeInMillis()));
        // The event is posted again whenever the menu is built, so listening pages get the current
        // day at that point as well.
        SerializerHolder.getSerializer().post(new DateSelectedEvent( selectedDate));
        return true;
    }

    /**
     * Add, home and date are consumed here and return true. Any other item goes to the superclass,
     * and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        int id = item.getItemId();

        if (id == R.id.add_new) {
            onAddClicked();
        } else if (android.R.id.home == id) {
            finish();
        } else if (R.id.date == id) {
            showDatePicker();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position it has no fragment for yet, so each
     * page is created once with the reception value current at that time.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 3 give the order list, nurse order list, patient diary and nurse
         * observation pages. Each receives reception and an empty second argument, in the same
         * order as onAddClicked's cases.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f;
            switch (position) {
                case 0:
                    return f = OrderListFragment.newInstance(reception, "");
                case 1:
                    return f =  NurseOrderListFragment.newInstance(reception, "");
                case 2:
                    return f = PatientDiaryListFragment.newInstance(reception, "");
                case 3:
                    return f = NurseObservationFragment.newInstance(reception, "");
                default:
                    return f = PatientDiaryListFragment.newInstance(reception, "arg2");
            }
        }

        @Override
        public int getCount() {
            // Four entries, matching the four cases in getItem(int) and getPageTitle(int).
            return 4;
        }

        /**
         * isTablet is checked on every call. On a tablet the title stays on one line, otherwise a
         * newline splits its two words. A position outside 0 to 3 gets "title".
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "title";
            switch (position) {
                case 0:
                    return title = DialogUtils.isTablet (getApplicationContext()) ?"İlaç Order": "İlaç\nOrder";
                case 1:
                    return title = DialogUtils.isTablet(getApplicationContext())?"Hemşire Direktifi": "Hemşire\nDirektifi";
                case 2:
                    return title = DialogUtils.isTablet(getApplicationContext())?"Hasta Güncesi": "Hasta\nGüncesi";
                case 3:
                    return title = DialogUtils.isTablet(getApplicationContext())?"Hemşire Gözlemi": "Hemşire\nGözlemi";
            }

            return title;

        }
    }


}
