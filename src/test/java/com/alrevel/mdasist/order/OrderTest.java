/*
 * Robolectric tests of the inpatient order screen of reception 250001 and the screens opened from
 * its four tabs: medicine orders, nurse orders, diary and observations. The tabs are ViewPager
 * fragments. page taps a tab and waits for that fragment's progress view to hide, then rows and
 * text read the list's laid-out child views, so only rows on screen count. Tests log in as doctor
 * or nurse, add and edit entries, plan administrations and record their outcomes. They check role,
 * reception-type, debt and service-failure gates through toasts, started activities and open
 * dialogs. The record of started activities is shared, so drain empties it before any check that
 * nothing started.
 */
package com.alrevel.mdasist.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrevel.mdasist.AppTest;
import com.alrevel.mdasist.backbone.event.DateSelectedEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.model.GridMenuItem;
import com.alrevel.mdasist.records.Observation;
import com.alrevel.mdasist.ui.activites.PatientActivity;
import com.alrevel.mdasist.ui.activites.PatientListActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.alrevel.mdasist.ui.activites.order.AddMedicineOrderActivity;
import com.alrevel.mdasist.ui.activites.order.AddNewNurseOrderActivity;
import com.alrevel.mdasist.ui.activites.order.AddNewObserveActivity;
import com.alrevel.mdasist.ui.activites.order.AddNewPatientDiaryActivity;
import com.alrevel.mdasist.ui.activites.order.ListPlannedNurseOrdersActivity;
import com.alrevel.mdasist.ui.activites.order.ListPlannedMedicineOrdersActivity;
import com.alrevel.mdasist.ui.activites.order.OrderActivity;
import com.alrevel.mdasist.ui.activites.order.PlanMedicineOrderActivity;
import com.alrevel.mdasist.ui.activites.order.PlanNurseOrderActivity;
import com.alrevel.mdasist.ui.activites.order.SelectMedicineActivity;
import com.ees.sarusmobil.R;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The inpatient orders of reception 250001, its four tabs and the screens they open. */
public class OrderTest extends AppTest {
  /**
   * Both dates are fixed when the class is initialised, and the tests compare row texts against
   * these strings.
   */
  static final String TODAY = day(0);
  static final String YESTERDAY = day(-1);

  /**
   * Uses the dd.MM.yyyy form of the screens' date fields; offset is in days and may be negative.
   */
  static String day(int offset) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, offset);
    return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
  }

  /** Logs in, opens reception 250001 and its Orders tile. */
  OrderActivity orders(String user) {
    // Opens the grid tile titled "ORDER" on the patient screen and answers the OrderActivity it
    // starts.
    return tile(patient(user, "250001"), "ORDER", OrderActivity.class);
  }

  /** Taps tab i and answers its page once its list has loaded. */
  static View page(OrderActivity a, int i) {
    ((ViewGroup) a.findViewById(R.id.viewpagertab)).getChildAt(i).performClick();
    // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + item id, and
    // the item id defaults to the position, so tab i maps to this tag.
    String tag = "android:switcher:" + R.id.viewpager + ":" + i;
    await(() -> {
      Fragment f = a.getFragmentManager().findFragmentByTag(tag);
      // The fragment must exist and have a view, and its progress view must not be VISIBLE; that
      // last state is taken as the list having loaded.
      return f != null && f.getView() != null && f.getView().findViewById(R.id.progress).getVisibility() != View.VISIBLE;
    });
    // Answers the fragment's root view. Tests keep this view and read it again after later
    // reloads.
    return a.getFragmentManager().findFragmentByTag(tag).getView();
  }

  /** The texts of the rows a shown page's (or screen's) list shows, one line per row. */
  static String rows(View page) {
    ListView list = page.findViewById(R.id.listView);
    StringBuilder sb = new StringBuilder();
    // Counts laid-out children, not the adapter's items, so rows scrolled out of view are left
    // out. A list that is not VISIBLE gives "". Each row ends with '\n'.
    for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++)
      sb.append(text(list.getChildAt(i))).append('\n');
    return sb.toString();
  }

  static String text(View v) {
    // Each TextView adds its text plus one space, so a row with "Yeni" and "Augmentin 1 g Tablet"
    // reads "Yeni Augmentin 1 g Tablet ".
    if (v instanceof TextView) return ((TextView) v).getText() + " ";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
      if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE) sb.append(text(((ViewGroup) v).getChildAt(i)));
    return sb.toString();
  }

  /** Picks a day in the Orders screen's date menu. */
  static void pickDay(OrderActivity a, int offset) {
    // The screen's date menu item opens a DatePickerDialog, which the loop below finds among the
    // shown dialogs.
    shadowOf(a).clickMenuItem(R.id.date);
    await(() -> datePicker() != null);
    android.app.DatePickerDialog dialog = datePicker();
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, offset);
    // Calendar.MONTH is zero-based, as DatePickerDialog expects, and the positive click delivers
    // the date.
    dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** The date picker on screen (another dialog, such as the patient's info popup, may have come after it). */
  static android.app.DatePickerDialog datePicker() {
    // Dialogs are scanned in the order they were shown, and the first DatePickerDialog still
    // showing is answered. Taking the latest dialog could miss the picker when another dialog came
    // after it.
    for (android.app.Dialog d : ShadowDialog.getShownDialogs())
      if (d instanceof android.app.DatePickerDialog && d.isShowing()) return (android.app.DatePickerDialog) d;
    return null;
  }

  /** Taps the row of a page's (or screen's) list whose text holds the given text. */
  static void tap(View page, String text) {
    // Waits until the text appears among laid-out rows, then clicks the first child holding it.
    // The child index i is passed as the position, which matches the adapter position while the
    // list starts at its first row. If the text has gone by the time of the loop, nothing is
    // clicked.
    await(() -> rows(page).contains(text));
    ListView list = page.findViewById(R.id.listView);
    for (int i = 0; i < list.getChildCount(); i++)
      if (text(list.getChildAt(i)).contains(text)) {
        // performItemClick calls the list's OnItemClickListener with this child, position i and id
        // 0.
        list.performItemClick(list.getChildAt(i), i, 0);
        return;
      }
  }

  static void menu(Activity a, int id) {
    // Fires the options menu item with this id, as a user's tap on it would.
    shadowOf(a).clickMenuItem(id);
  }

  static String field(Activity a, int id) {
    // Reads the current text of a TextView or EditText field as a plain String.
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** No dialog of the screen (its progress dialog) is left open. */
  static boolean noDialogOpen(Activity a) {
    // Each showing dialog's context is unwrapped through ContextWrapper base contexts until it
    // reaches a or a context that is not a wrapper. A showing dialog that reaches a is one of this
    // screen's own, while dialogs of other screens are ignored.
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      Context c = d.getContext();
      while (c != a && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
      if (c == a && d.isShowing()) return false;
    }
    return true;
  }

  /** Taps a planned row, marks it in the "Değiştir" dialog with a note and saves. */
  static void record(Activity list, String row, int status, String note) {
    // android.R.id.content is the activity's content root, so tap finds listView inside whatever
    // layout the planned list uses.
    tap(list.findViewById(android.R.id.content), row);
    // The cast assumes the tap opened a MaterialDialog as the latest dialog; any other dialog
    // fails here before the title check.
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals("Değiştir", shadowOf(dialog).getTitle().toString());
    // status is the id of an outcome option in the dialog's custom view, such as R.id.uygulandi or
    // R.id.zamanigecti.
    dialog.getCustomView().findViewById(status).performClick();
    ((TextView) dialog.getCustomView().findViewById(R.id.description)).setText(note);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void tabsShowTheDayOrAllDaysAndReloadOnADateChange() {
    OrderActivity orders = orders(DOCTOR);
    View medicines = page(orders, 0);
    // Today shows only the new Augmentin order. showAll adds Parol, which is dated yesterday, and
    // keeps Augmentin.
    assertEquals(TODAY + "\nYeni Augmentin 1 g Tablet \n", rows(medicines));
    medicines.findViewById(R.id.showAll).performClick();
    await(() -> rows(medicines).contains("Parol"));
    assertTrue(rows(medicines).contains("Augmentin"));

    // A date pick reaches every tab: the open medicines tab reloads in place, and each tab opened
    // afterwards loads that day.
    pickDay(orders, -1);
    await(() -> rows(medicines).equals(YESTERDAY + "\nPlanlandı Parol 500 mg Tablet \n"));
    View nurseOrders = page(orders, 1);
    await(() -> rows(nurseOrders).equals(YESTERDAY + "\nPlanlandı KS - Kan şekeri takibi \n"));
    View diary = page(orders, 2);
    await(() -> rows(diary).equals(YESTERDAY + " 10:30 Hasta vizitte değerlendirildi, antibiyotik başlandı. \n"));
    View observations = page(orders, 3);
    // substring(6) keeps the yyyy part of dd.MM.yyyy, so this checks that the observation rows
    // begin with that year.
    await(() -> rows(observations).startsWith(YESTERDAY.substring(6)));

    pickDay(orders, 0);
    // page runs inside each await, so every retry taps the tab again and reads the fragment's
    // current view.
    await(() -> rows(page(orders, 2)).equals(TODAY + " 09:15 Ateşi düştü, genel durumu iyi. \n"));
    await(() -> rows(page(orders, 1)).equals(TODAY + "\nYeni VS - Vital bulguların takibi \n"));
    await(() -> rows(page(orders, 0)).contains("Augmentin"));
    pickDay(orders, 1);
    page(orders, 2);
    // Tomorrow has no diary entries, so the kept diary view shows its noDATA text instead of rows.
    await(() -> ((TextView) diary.findViewById(R.id.noDATA)).getText().toString().equals("Hiç Günce Yok."));
    assertEquals(View.VISIBLE, diary.findViewById(R.id.noDATA).getVisibility());
  }

  @Test
  public void doctorOrdersAMedicineThenEditsTheNewOrder() {
    OrderActivity orders = orders(DOCTOR);
    View medicines = page(orders, 0);
    menu(orders, R.id.add_new);
    AddMedicineOrderActivity add = next(orders, AddMedicineOrderActivity.class);
    Spinner usages = add.findViewById(R.id.useagesSpinner);
    // The usage spinner becomes visible once the usages have loaded; the validation checks below
    // need it.
    await(() -> usages.getVisibility() == View.VISIBLE);
    menu(add, R.id.ok);
    assertEquals("Lütfen bir ilaç seçin.", ShadowToast.getTextOfLatestToast());

    click(add, R.id.select_medicine_btn);
    SelectMedicineActivity select = next(add, SelectMedicineActivity.class);
    ListView stock = select.findViewById(R.id.medicinesListView);
    // The first warehouse lists three medicines and the second lists two, so the counts show which
    // warehouse's stock is on screen.
    await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 3);
    // As the spinner's own pick does (Robolectric's setSelection(int) would also call the listener at once).
    ((Spinner) select.findViewById(R.id.warehousesSpinner)).setSelection(1, false);
    await(() -> stock.getAdapter().getCount() == 2);
    // The upper-case search text "CİPRO" still leaves exactly one laid-out row, Cipro, with its
    // stock.
    type(select, R.id.medicine_search_box, "CİPRO");
    await(() -> stock.getChildCount() == 1);
    assertEquals("Cipro 500 mg Tablet Stok Adet : 60.5 ", text(stock.getChildAt(0)));
    // Picking a stock row finishes the select screen and writes the medicine's name back to the
    // add screen.
    clickRow(stock, 0);
    assertTrue(select.isFinishing());
    assertEquals("Cipro 500 mg Tablet", field(add, R.id.selected_medicine_name_textview));

    menu(add, R.id.ok);
    assertEquals("Lütfen Sıklık bilgisi girin.", ShadowToast.getTextOfLatestToast());
    type(add, R.id.amountPerDayInput, "2");
    type(add, R.id.DoseInput, "1,5");
    type(add, R.id.validForInput, "3");
    type(add, R.id.descriptionInput, "Tok karnına");
    usages.setSelection(1);
    menu(add, R.id.ok);
    // With the dose "1,5" the save answers HATA and the screen stays open; changing only the dose
    // to "1" then saves.
    assertEquals("HATA", ShadowToast.getTextOfLatestToast());
    assertFalse(add.isFinishing());
    type(add, R.id.DoseInput, "1");
    menu(add, R.id.ok);
    awaitToast("Kaydedildi");
    assertTrue(add.isFinishing());
    await(() -> rows(medicines).contains("Cipro 500 mg Tablet"));

    tap(medicines, "Cipro");
    // Tapping the doctor's own new order reopens the add screen as an edit, filled from the stored
    // order; the dose comes back as "1.0".
    AddMedicineOrderActivity edit = next(orders, AddMedicineOrderActivity.class);
    assertEquals("Order Düzenle", edit.getTitle().toString());
    await(() -> ((Spinner) edit.findViewById(R.id.useagesSpinner)).getSelectedItemPosition() == 1);
    assertEquals("1.0", field(edit, R.id.DoseInput));
    assertEquals("Tok karnına", field(edit, R.id.descriptionInput));
    type(edit, R.id.DoseInput, "2");
    menu(edit, R.id.ok);
    awaitToast("Kaydedildi");
    assertTrue(edit.isFinishing());
    // page taps the tab again and waits for the reload, so the next edit shows the saved dose 2.0.
    page(orders, 0);
    tap(medicines, "Cipro");
    assertEquals("2.0", field(next(orders, AddMedicineOrderActivity.class), R.id.DoseInput));
  }

  @Test
  public void stockOfAWarehouseLeftBeforeItsReplyIsNotShown() throws Exception {
    OrderActivity orders = orders(DOCTOR);
    page(orders, 0);
    menu(orders, R.id.add_new);
    AddMedicineOrderActivity add = next(orders, AddMedicineOrderActivity.class);
    click(add, R.id.select_medicine_btn);
    SelectMedicineActivity select = next(add, SelectMedicineActivity.class);
    ListView stock = select.findViewById(R.id.medicinesListView);
    await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == 3);
    // The service client's one worker is held, so both picks are asked before either answers.
    CountDownLatch hold = holdCalls();
    Spinner warehouses = select.findViewById(R.id.warehousesSpinner);
    warehouses.setSelection(1, false);
    // The stock list hides while the second warehouse's call is pending.
    await(() -> stock.getVisibility() == View.GONE);
    warehouses.setSelection(0, false);
    // Runs a second of main-looper time while both calls are still held.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // Releasing the single worker runs the held calls in the order they were asked: warehouse 1
    // first, then warehouse 0.
    hold.countDown();
    // An empty task submitted to the same single worker finishes only after both earlier calls
    // have finished.
    serviceWorker().submit(() -> null).get(); // both picks answered
    // Runs main-looper tasks one at a time, at most 100, until the list shows again. It must then
    // hold warehouse 0's three items, not the two of the warehouse that was left.
    for (int i = 0; i < 100 && stock.getVisibility() != View.VISIBLE; i++) shadowOf(Looper.getMainLooper()).runOneTask();
    assertEquals(3, stock.getAdapter().getCount());
  }

  @Test
  public void aFailedUsageLoadStopsItsProgressAndSavingWithoutUsagesSaysHata() {
    OrderActivity orders = orders(DOCTOR);
    View medicines = page(orders, 0);
    await(() -> rows(medicines).contains("Augmentin"));
    // The server is closed before the edit opens, so the usage load of the edit fails.
    server.close();
    tap(medicines, "Augmentin");
    AddMedicineOrderActivity edit = next(orders, AddMedicineOrderActivity.class);
    // The usage loading view must hide even when the load fails.
    await(() -> edit.findViewById(R.id.usagesLoading).getVisibility() != View.VISIBLE);
    // The reset makes the HATA checked below come from the save, not from the failed load.
    ShadowToast.reset();
    menu(edit, R.id.ok);
    assertEquals("HATA", ShadowToast.getTextOfLatestToast());
    assertFalse(edit.isFinishing());
  }

  @Test
  public void aClosedOrderTabNoLongerHearsADatePick() {
    OrderActivity orders = orders(DOCTOR);
    View medicines = page(orders, 0);
    // commitNow removes the first tab's fragment at once. A DateSelectedEvent posted afterwards on
    // the shared serializer must not start a reload in its old view, as the progress view staying
    // GONE shows.
    orders.getFragmentManager().beginTransaction()
        .remove(orders.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")).commitNow();
    SerializerHolder.getSerializer().post(new DateSelectedEvent(YESTERDAY));
    assertEquals(View.GONE, medicines.findViewById(R.id.progress).getVisibility());
  }

  @Test
  public void nursePlansAMedicineOrderSeesItsAdministrationsAndRecordsOne() {
    OrderActivity orders = orders(NURSE);
    tap(page(orders, 0), "Augmentin");
    PlanMedicineOrderActivity plan = next(orders, PlanMedicineOrderActivity.class);
    // The plan screen opens filled with today, a count of 10 and an interval of 12.
    assertEquals(TODAY, field(plan, R.id.dateInput));
    assertEquals("10", field(plan, R.id.opCount));
    assertEquals("12", field(plan, R.id.saatAraligi));
    // An empty count is refused before any progress dialog opens.
    type(plan, R.id.opCount, "");
    click(plan, R.id.planlaBtn);
    assertEquals("İşlem Sayısı girin", ShadowToast.getTextOfLatestToast());
    assertTrue(noDialogOpen(plan));
    type(plan, R.id.opCount, "3");
    // A slash-separated date is refused; the start date is accepted only in dd.MM.yyyy form.
    type(plan, R.id.dateInput, TODAY.replace('.', '/'));
    click(plan, R.id.planlaBtn);
    assertEquals("Başlama Tarihi girin", ShadowToast.getTextOfLatestToast());

    type(plan, R.id.dateInput, TODAY);
    type(plan, R.id.timeInput, "08:00");
    type(plan, R.id.description, "Tok karnına verilecek");
    // Three administrations from today 08:00 every 12 hours give today 08:00, today 20:00 and
    // tomorrow 08:00.
    click(plan, R.id.planlaBtn);
    awaitToast("Planlandı");
    ListPlannedMedicineOrdersActivity planned = next(plan, ListPlannedMedicineOrdersActivity.class);
    View list = planned.findViewById(android.R.id.content);
    // split drops trailing empty strings, so three rows each ending in '\n' give length 3.
    await(() -> rows(list).split("\n").length == 3 && noDialogOpen(planned));
    assertTrue(rows(list).contains(TODAY + " - 08:00 Planlandı Tok karnına verilecek"));
    assertTrue(rows(list).contains(TODAY + " - 20:00 Planlandı"));
    assertTrue(rows(list).contains(day(1) + " - 08:00 Planlandı"));

    record(planned, TODAY + " - 20:00", R.id.uygulandi, "Verildi");
    await(() -> rows(list).contains(TODAY + " - 20:00 Uygulandı Verildi") && noDialogOpen(planned));
    // Once recorded, an administration no longer opens the dialog: the latest dialog is the same
    // after tapping it again.
    Dialog last = ShadowDialog.getLatestDialog();
    tap(list, TODAY + " - 20:00");
    assertEquals(last, ShadowDialog.getLatestDialog());
  }

  @Test
  public void doctorGivesANurseOrderThenEditsTheNewOrder() {
    OrderActivity orders = orders(DOCTOR);
    View nurseOrders = page(orders, 1);
    menu(orders, R.id.add_new);
    AddNewNurseOrderActivity add = next(orders, AddNewNurseOrderActivity.class);
    Spinner directives = add.findViewById(R.id.directives);
    await(() -> directives.getVisibility() == View.VISIBLE);
    // The directives spinner holds five entries once it is shown.
    assertEquals(5, directives.getCount());
    assertEquals(TODAY, field(add, R.id.dateInput));
    menu(add, R.id.ok);
    // Validation goes description first, then day, each with its own toast.
    assertEquals("Lütfen Açıklama Yazın", ShadowToast.getTextOfLatestToast());
    type(add, R.id.description, "Yatak başı pozisyon");
    menu(add, R.id.ok);
    assertEquals("Gün!", ShadowToast.getTextOfLatestToast());
    type(add, R.id.day, "2");
    type(add, R.id.frequency, "3");
    // Position 4 is the directive that the list then shows as "POZ - Pozisyon değişikliği".
    directives.setSelection(4);
    menu(add, R.id.ok);
    awaitToast("Kaydedildi");
    assertTrue(add.isFinishing());
    await(() -> rows(nurseOrders).contains("Yeni POZ - Pozisyon değişikliği"));

    tap(nurseOrders, "POZ - ");
    AddNewNurseOrderActivity edit = next(orders, AddNewNurseOrderActivity.class);
    assertEquals("Direktif Düzenle", edit.getTitle().toString());
    await(() -> field(edit, R.id.description).equals("Yatak başı pozisyon"));
    assertEquals("3", field(edit, R.id.frequency));
    // The edit restores the directive's spinner position and the frequency from the stored order.
    assertEquals(4, ((Spinner) edit.findViewById(R.id.directives)).getSelectedItemPosition());
    type(edit, R.id.description, "İki saatte bir pozisyon");
    menu(edit, R.id.ok);
    awaitToast("Kaydedildi");
    // page taps the tab again and waits for the reload before the order is reopened.
    page(orders, 1);
    tap(nurseOrders, "POZ - ");
    AddNewNurseOrderActivity again = next(orders, AddNewNurseOrderActivity.class);
    await(() -> field(again, R.id.description).equals("İki saatte bir pozisyon"));
  }

  @Test
  public void nursePlansANurseOrderOffWeekendsSeesItsTasksAndRecordsOne() {
    OrderActivity orders = orders(NURSE);
    tap(page(orders, 1), "VS - Vital");
    PlanNurseOrderActivity plan = next(orders, PlanNurseOrderActivity.class);
    assertEquals("12", field(plan, R.id.opCount));
    assertEquals("6", field(plan, R.id.saatAraligi));
    type(plan, R.id.saatAraligi, "");
    click(plan, R.id.planlaBtn);
    assertEquals("Saat aralığı girin", ShadowToast.getTextOfLatestToast());
    assertTrue(noDialogOpen(plan));
    type(plan, R.id.saatAraligi, "6");
    type(plan, R.id.dateInput, TODAY.replace('.', '/'));
    click(plan, R.id.planlaBtn);
    assertEquals("Başlama Tarihi girin", ShadowToast.getTextOfLatestToast());

    Calendar friday = Calendar.getInstance();
    while (friday.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) friday.add(Calendar.DATE, 1);
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
    type(plan, R.id.dateInput, format.format(friday.getTime()));
    type(plan, R.id.timeInput, "08:00");
    type(plan, R.id.opCount, "2");
    type(plan, R.id.saatAraligi, "24");
    // Two tasks 24 hours apart from Friday 08:00 give Friday and then Monday: the weekend days are
    // passed over, so the second task lands three days later.
    click(plan, R.id.planlaBtn);
    awaitToast("Planlandı");
    ListPlannedNurseOrdersActivity planned = next(plan, ListPlannedNurseOrdersActivity.class);
    View list = planned.findViewById(android.R.id.content);
    await(() -> rows(list).split("\n").length == 2 && noDialogOpen(planned));
    String fri = format.format(friday.getTime());
    friday.add(Calendar.DATE, 3);
    String monday = format.format(friday.getTime());
    assertTrue(rows(list), rows(list).contains(fri + " - 08:00 Planlandı"));
    assertTrue(rows(list), rows(list).contains(monday + " - 08:00 Planlandı"));

    // Monday's task is marked with the zamanigecti option; the row then shows that status followed
    // by the note.
    record(planned, monday, R.id.zamanigecti, "Hasta bölüm dışında");
    await(() -> rows(list).contains(monday + " - 08:00 Zamanı Geçti Hasta bölüm dışında") && noDialogOpen(planned));
  }

  @Test
  public void doctorAddsADiaryEntryThenEditsIt() {
    OrderActivity orders = orders(DOCTOR);
    View diary = page(orders, 2);
    menu(orders, R.id.add_new);
    AddNewPatientDiaryActivity add = next(orders, AddNewPatientDiaryActivity.class);
    assertEquals(TODAY, field(add, R.id.dateInput));
    menu(add, R.id.ok);
    assertEquals("Lütfen Açıklama Yazın", ShadowToast.getTextOfLatestToast());
    type(add, R.id.timeInput, "14:30");
    type(add, R.id.description, "Oral alım başlandı.");
    menu(add, R.id.ok);
    awaitToast("Kaydedildi");
    assertTrue(add.isFinishing());
    // The new entry shows today's date, the typed time and its text as one row.
    await(() -> rows(diary).contains(TODAY + " 14:30 Oral alım başlandı."));

    tap(diary, "Oral alım");
    AddNewPatientDiaryActivity edit = next(orders, AddNewPatientDiaryActivity.class);
    assertEquals("Günce Düzenle", edit.getTitle().toString());
    assertEquals("Oral alım başlandı.", field(edit, R.id.description));
    type(edit, R.id.description, "Oral alımı tolere ediyor.");
    menu(edit, R.id.ok);
    awaitToast("Kaydedildi");
    // The edit replaces the entry rather than adding one, so the old text must be gone.
    await(() -> rows(diary).contains(TODAY + " 14:30 Oral alımı tolere ediyor.") && !rows(diary).contains("başlandı"));
  }

  @Test
  public void nurseRecordsAnObservationThenEditsIt() {
    OrderActivity orders = orders(NURSE);
    View diary = page(orders, 2);
    // The started-activity record is emptied, so the null check below sees only what the diary tap
    // starts.
    drain(orders);
    tap(diary, "Ateşi düştü");
    // A nurse's tap on a diary entry opens nothing, and adding to the diary is refused for a
    // nurse.
    assertNull(shadowOf(orders).getNextStartedActivity());
    menu(orders, R.id.add_new);
    assertEquals("Sadece Doktor kullanıcılar yeni kayıt ekleyebilir.", ShadowToast.getTextOfLatestToast());

    View observations = page(orders, 3);
    // On the observations tab a nurse may add, and the add screen starts.
    menu(orders, R.id.add_new);
    AddNewObserveActivity add = next(orders, AddNewObserveActivity.class);
    type(add, R.id.BodyTemperature, "36.8");
    type(add, R.id.Pulse, "82");
    menu(add, R.id.ok);
    awaitToast("Kaydedildi");
    assertTrue(add.isFinishing());
    // Each observation row shows the author's name once and the rows end in '\n', so three pieces
    // mean two rows: the seeded one and the new one.
    await(() -> rows(observations).split("Fatma Demir").length == 3);

    // Finds the row by the Observation's pulse field in the adapter. Child index i is used as the
    // adapter position, which holds while the list starts at its first row, and every match is
    // clicked.
    ListView list = observations.findViewById(R.id.listView);
    for (int i = 0; i < list.getChildCount(); i++)
      if ("82".equals(((Observation) list.getAdapter().getItem(i)).pulse))
        list.performItemClick(list.getChildAt(i), i, 0);
    AddNewObserveActivity edit = next(orders, AddNewObserveActivity.class);
    assertEquals("Gözlem Düzenle", edit.getTitle().toString());
    assertEquals("36.8", field(edit, R.id.BodyTemperature));
    type(edit, R.id.Pulse, "90");
    menu(edit, R.id.ok);
    awaitToast("Kaydedildi");
    page(orders, 3);
    // After the edit the row with temperature 36.8 reopens showing pulse 90.
    await(() -> rows(observations).split("Fatma Demir").length == 3);
    for (int i = 0; i < list.getChildCount(); i++)
      if ("36.8".equals(((Observation) list.getAdapter().getItem(i)).bodyTemperature))
        list.performItemClick(list.getChildAt(i), i, 0);
    assertEquals("90", field(next(orders, AddNewObserveActivity.class), R.id.Pulse));
  }

  /** Forgets the screens started so far (the record of started screens is the app's, not one screen's). */
  static void drain(Activity a) {
    while (shadowOf(a).getNextStartedActivity() != null) continue;
  }

  /** From the search screen: the reception's patient screen. */
  @Test
  public void receptionTypeDebtAndDoctorRoleGateWhatMayBeOrderedAndChanged() {
    PatientQueryActivity doctor = login(DOCTOR);
    // 250002 is an outpatient reception. Its ORDER tile is found by its GridMenuItem title and
    // clicked, and it is refused with a toast.
    PatientActivity outpatient = open(doctor, "250002");
    AdapterView<?> grid = outpatient.findViewById(R.id.gridView);
    // The record is emptied before the tile click, so the null check sees only what that click
    // starts.
    drain(outpatient);
    for (int i = 0; i < grid.getCount(); i++)
      if (((GridMenuItem) grid.getItemAtPosition(i)).title.equals("ORDER")) clickRow(grid, i);
    assertEquals("Sadece Yatan hastalar için Order verilebilir", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(outpatient).getNextStartedActivity());

    // Reception 250007 carries a debt, so add_new toasts the amount and starts nothing.
    OrderActivity indebted = tile(open(doctor, "250007"), "ORDER", OrderActivity.class);
    page(indebted, 0);
    drain(indebted);
    menu(indebted, R.id.add_new);
    assertEquals("Hastanın 1.250,00 TL borcu bulunmaktadır.", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(indebted).getNextStartedActivity());

    OrderActivity orders = tile(open(doctor, "250001"), "ORDER", OrderActivity.class);
    // On the observations tab a doctor may not add.
    page(orders, 3);
    menu(orders, R.id.add_new);
    assertEquals("Sadece Hemşire kullanıcılar yeni kayıt ekleyebilir.", ShadowToast.getTextOfLatestToast());
    View medicines = page(orders, 0);
    // showAll brings in yesterday's Parol order. A doctor tapping it gets its planned
    // administrations, not an edit screen.
    medicines.findViewById(R.id.showAll).performClick();
    tap(medicines, "Parol");
    ListPlannedMedicineOrdersActivity planned = next(orders, ListPlannedMedicineOrdersActivity.class);
    View list = planned.findViewById(android.R.id.content);
    await(() -> rows(list).split("\n").length == 3);
    // Yesterday's 08:00 administration was recorded as given, with the note "Uygulandı".
    assertTrue(rows(list).contains(YESTERDAY + " - 08:00 Uygulandı Uygulandı"));
    Dialog last = ShadowDialog.getLatestDialog();
    // For a doctor, tapping a still-planned row opens no dialog: the latest dialog is unchanged.
    tap(list, TODAY + " - 16:00 Planlandı");
    assertEquals(last, ShadowDialog.getLatestDialog());
  }

  @Test
  public void aFailingServiceShowsHataAndLeavesNoDialogOpen() {
    OrderActivity orders = orders(NURSE);
    View medicines = page(orders, 0);
    tap(medicines, "Augmentin");
    PlanMedicineOrderActivity plan = next(orders, PlanMedicineOrderActivity.class);
    // The server is closed after the plan screen has opened, so only the planning call fails.
    server.close();
    // The record is emptied, so the null check below sees only what the failed planning might
    // start.
    drain(plan);
    click(plan, R.id.planlaBtn);
    awaitToast("HATA");
    // The progress dialog must close after the failure.
    await(() -> noDialogOpen(plan));
    assertNull(shadowOf(plan).getNextStartedActivity());

    // The reset makes the HATA awaited next come from the failed date reload.
    ShadowToast.reset();
    pickDay(orders, -1);
    awaitToast("HATA");
    // The failed reload shows the noDATA view with a non-empty message.
    await(() -> medicines.findViewById(R.id.noDATA).getVisibility() == View.VISIBLE);
    assertFalse(((TextView) medicines.findViewById(R.id.noDATA)).getText().toString().isEmpty());

    page(orders, 3);
    menu(orders, R.id.add_new);
    AddNewObserveActivity add = next(orders, AddNewObserveActivity.class);
    ShadowToast.reset();
    // Saving an observation with the server closed answers HATA and leaves the add screen open
    // with no dialog.
    menu(add, R.id.ok);
    awaitToast("HATA");
    await(() -> noDialogOpen(add));
    assertFalse(add.isFinishing());
  }
}
