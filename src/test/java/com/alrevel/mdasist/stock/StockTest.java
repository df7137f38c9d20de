/*
 * Helpers for Robolectric tests of the stock screens. A screen's ListView is read by building each
 * adapter row afresh and joining the texts of its non-empty TextViews. Loading counts as done once
 * await sees an adapter and no showing progress dialog, which is found through the static field
 * DialogUtils keeps. Rows and dialogs are driven by calling their listeners and pressing dialog
 * buttons, and the main looper is idled so the posted clicks run. stock reads an amount straight
 * from server.store.
 */
package com.alrevel.mdasist.stock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alrevel.mdasist.AppTest;
import com.alrevel.mdasist.ui.activites.PatientActivity;
import com.alrevel.mdasist.ui.activites.PatientListActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.alrevel.mdasist.util.DialogUtils;
import com.ees.sarusmobil.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the consumables and medicines job tests: reading the lists, the dialogs, the toasts. */
abstract class StockTest extends AppTest {
  /** Day dd.MM.yyyy, days from today, as the screens show it. */
  static String day(int days) {
    // Calendar.add rolls months and years over, so day(1) on the last day of a month gives the
    // first day of the next.
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, days);
    // The format uses the default locale and time zone; MM is the month, while lowercase mm would
    // be minutes.
    return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
  }

  static ListView list(Activity a) {
    return a.findViewById(R.id.listView);
  }

  /** What each row of the screen's list shows, its texts joined by " / ". */
  static List<String> rows(Activity a) {
    ListView list = list(a);
    List<String> rows = new ArrayList<>();
    // The adapter is checked on every pass, so a list with no adapter yet gives an empty list
    // instead of throwing.
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      StringBuilder sb = new StringBuilder();
      // A null convertView makes the adapter build a new row, so the texts come from that new view
      // and not from a child the list has laid out.
      texts(list.getAdapter().getView(i, null, list), sb);
      rows.add(sb.toString());
    }
    return rows;
  }

  private static void texts(View v, StringBuilder sb) {
    // Views are walked depth first, parents before children, and EditTexts and Buttons count
    // because they are TextViews. Empty texts are skipped so no stray separators appear: texts
    // "A", "" and "B" give "A / B".
    if (v instanceof TextView && ((TextView) v).length() > 0) sb.append(sb.length() > 0 ? " / " : "").append(((TextView) v).getText());
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
  }

  /** Waits until the list has loaded and no progress dialog shows. */
  static List<String> loaded(Activity a) {
    // The rows are read only after both hold: an adapter is set and no progress dialog shows.
    await(() -> list(a).getAdapter() != null && !progressShowing());
    return rows(a);
  }

  /** Whether the app's progress dialog (DialogUtils keeps the newest) shows. */
  static boolean progressShowing() {
    // The private static field is read by reflection, so renaming it in DialogUtils breaks this
    // helper at run time, not at compile time.
    AlertDialog d = ReflectionHelpers.getStaticField(DialogUtils.class, "dialog");
    return d != null && d.isShowing();
  }

  static void longPress(Activity a, int position) {
    ListView list = list(a);
    // The row view passed is built new from the adapter and the id is always 0, so a listener that
    // reads either sees these values and not the list's own child or id.
    View row = list.getAdapter().getView(position, null, list);
    list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
  }

  static AlertDialog dialog() {
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  static void press(AlertDialog d, int button) {
    // The assert fails when performClick reports that no click listener ran.
    assertTrue(d.getButton(button).performClick());
    shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
  }

  /** Taps row `position` of an organize screen and enters the amount in its "Adet" dialog. */
  static void amount(Activity organize, int position, String amount) {
    clickRow(list(organize), position);
    AlertDialog d = dialog();
    ((EditText) shadowOf(d).getView()).setText(amount);
    press(d, AlertDialog.BUTTON_POSITIVE);
  }

  static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  double stock(String table, int id) {
    // The first row whose MedicineID equals id is taken; the cast throws if StockAmount holds
    // another type, and unboxing throws if it is null.
    return (Double) server.store.first(table, "MedicineID", id).get("StockAmount");
  }
}
