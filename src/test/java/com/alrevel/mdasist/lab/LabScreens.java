/*
 * Shared helpers for the lab and imaging screen tests. They read a screen's listView as one string
 * per row by walking each row's visible views. They also drive a screen the way a user would:
 * tapping and long-pressing rows found by text, answering the latest alert dialog, picking a date
 * and picking a laboratory. Loading is asynchronous, so reload, loaded and pickLab wait on the
 * list's adapter before reading it, while rows and row read whatever adapter is set when they are
 * called. Every helper works on the view with id listView, so callers pass the screen whose list
 * they mean.
 */
package com.alrevel.mdasist.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import com.alrevel.mdasist.AppTest;
import com.alrevel.mdasist.ui.activites.PatientActivity;
import com.flyco.dialog.widget.NormalListDialog;
import com.ees.sarusmobil.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Reading and driving the lab and imaging screens: their lists, date pickers and lab pickers. */
abstract class LabScreens extends AppTest {

  /** dd.MM.yyyy of today plus days, as the screens show and send dates. */
  static String day(int days) {
    // Calendar.add rolls over month and year boundaries, so day(-1) on the first of a month gives
    // the last day of the month before.
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, days);
    return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
  }

  /** The rows of the screen's list, each the texts of its shown views joined by " | ". */
  static List<String> rows(Activity a) {
    ListView list = a.findViewById(R.id.listView);
    List<String> rows = new ArrayList<>();
    // The null check sits in the loop condition, so a list that has not loaded yet gives an empty
    // list rather than an exception. getView gets no convertView, so each row is freshly inflated
    // and shows only its own data.
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      rows.add(texts(list.getAdapter().getView(i, null, list)));
    }
    return rows;
  }

  /**
   * Flattens a view tree to text depth-first. A view that is not VISIBLE counts as empty together
   * with all its children, and a TextView or subclass gives its text. A group joins its children's
   * non-empty texts with " | ", and any other leaf gives "". For example, a row holding a visible
   * "A", a gone view and a group with "B" and "C" reads "A | B | C".
   */
  private static String texts(View v) {
    if (v.getVisibility() != View.VISIBLE) return "";
    if (v instanceof TextView) return ((TextView) v).getText().toString();
    StringBuilder sb = new StringBuilder();
    // The instanceof test in the loop condition lets a plain leaf view end the loop at once
    // without a failing cast.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      String t = texts(((ViewGroup) v).getChildAt(i));
      // Empty children are skipped, so hidden views leave no doubled separators.
      if (!t.isEmpty()) sb.append(sb.length() > 0 ? " | " : "").append(t);
    }
    return sb.toString();
  }

  /** Does what the user does, then waits for the list the screen loads in answer. */
  static List<String> reload(Activity a, Runnable userAction) {
    ListView list = a.findViewById(R.id.listView);
    // The wait compares adapters by identity: it ends only when the screen sets a new adapter
    // object. If the screen only changed the data of the same adapter, the condition would stay
    // false. A null before means any adapter counts as new.
    ListAdapter before = list.getAdapter();
    userAction.run();
    await(() -> list.getAdapter() != before);
    return rows(a);
  }

  /** The list once its first load has arrived. */
  static List<String> loaded(Activity a) {
    ListView list = a.findViewById(R.id.listView);
    // Only the first adapter is waited for; a later load into another adapter is not awaited here.
    await(() -> list.getAdapter() != null);
    return rows(a);
  }

  /** The index of the first row containing text. */
  static int row(Activity a, String text) {
    List<String> rows = rows(a);
    // Matches by substring and returns the first hit, so a text shared by several rows picks the
    // topmost one. The failure message lists every row.
    for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
    throw new AssertionError("no row " + text + " in " + rows);
  }

  /**
   * Calls the list's long-click listener directly with a freshly built row view, the row's
   * position and id 0, rather than sending touches; a list with no listener set throws a
   * NullPointerException.
   */
  static void longPress(Activity a, String text) {
    ListView list = a.findViewById(R.id.listView);
    int i = row(a, text);
    list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, 0);
  }

  static void tap(Activity a, String text) {
    // The row index is found by text first, so an unknown text fails with the list of rows instead
    // of clicking anything.
    clickRow(a.findViewById(R.id.listView), row(a, text));
  }

  /** Answers the latest confirmation dialog with its positive button, after checking its message. */
  static void confirm(String message) {
    // The message is checked before the positive click, so an unexpected dialog fails the test
    // instead of being confirmed.
    ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(message, dialog.getMessage().toString());
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** Taps the date field's icon and picks today plus days in the picker it opens. */
  static void pickDate(Activity a, int days) {
    View field = a.findViewById(R.id.dateInput);
    // Both events share one time and one point, two pixels in from the field's right edge and 5
    // pixels down, so the touch lands at the icon end of the field rather than on its text.
    long t = SystemClock.uptimeMillis();
    field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, field.getWidth() - 2, 5, 0));
    field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, field.getWidth() - 2, 5, 0));
    // The picker arrives through a fragment transaction, and executing pending transactions makes
    // findFragmentByTag see it now rather than after the main looper runs.
    a.getFragmentManager().executePendingTransactions();
    DialogFragment picker = (DialogFragment) a.getFragmentManager().findFragmentByTag("datePicker");
    assertNotNull(picker);
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, days);
    DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
    // DatePickerDialog takes zero-based months, as Calendar.MONTH gives them, so the three values
    // pass across unchanged.
    dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    // The positive click is what delivers the date to the screen's listener; updateDate alone only
    // moves the picker.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** The patient's record as the doctor opens it, once its special-info popup (if any) is up. */
  PatientActivity record(String receptionNo) {
    PatientActivity record = patient(DOCTOR, receptionNo);
    // Looks up the reception's ReceptionID in the server's store. The popup is awaited only when
    // SpecialInfo rows exist for it, so a record without special info returns at once instead of
    // waiting for a dialog that never opens.
    Object id = server.store.first("Reception", "ReceptionNo", receptionNo).get("ReceptionID");
    if (!server.store.where("SpecialInfo", "ReceptionID", id).isEmpty()) {
      await(() -> ShadowDialog.getLatestDialog() instanceof NormalListDialog && ShadowDialog.getLatestDialog().isShowing());
    }
    return record;
  }

  /** Opens the laboratory drop-down with its arrow, once the labs have loaded, and taps one. */
  static void pickLab(Activity a, String name) {
    AutoCompleteTextView labs = a.findViewById(R.id.labs_spinner);
    // The arrow is clicked only after the adapter is set, so the drop-down has items to show.
    await(() -> labs.getAdapter() != null);
    click(a, R.id.lab_arrow);
    for (int i = 0; i < labs.getAdapter().getCount(); i++) {
      if (labs.getAdapter().getItem(i).equals(name)) {
        // AutoCompleteTextView keeps its drop-down in the private field mPopup. Reading that field
        // by reflection gives the popup's ListView, whose row i is the same item as adapter index
        // i.
        ListPopupWindow dropDown = ReflectionHelpers.getField(labs, "mPopup");
        clickRow(dropDown.getListView(), i);
        // A lab pick is taken as done once the screen's list has an adapter and is shown.
        await(() -> ((ListView) a.findViewById(R.id.listView)).getAdapter() != null
            && a.findViewById(R.id.listView).getVisibility() == View.VISIBLE);
        return;
      }
    }
    throw new AssertionError("no laboratory " + name);
  }
}
