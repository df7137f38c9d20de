/*
 * Drives a patient's pathology and procedure screens end to end under Robolectric, against the
 * service AppTest provides. Each test opens a patient tile as a given user and reads the list
 * through rows and text, which flatten each row into one string. It then walks menus, dialogs and
 * follow-up activities, and asserts on toasts, dialog messages and row contents. Every helper
 * follows an action with an await on a visible change, such as a new adapter or a fragment tagged
 * "edit", because the screens answer asynchronously. Tests that send a screen to the background
 * build it through an ActivityController so its lifecycle can be stepped.
 */
package com.alrevel.mdasist.pathology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrevel.mdasist.AppTest;
import com.alrevel.mdasist.ui.activites.NewOpActivity;
import com.alrevel.mdasist.ui.activites.NewOperationActivity;
import com.alrevel.mdasist.ui.activites.OperationsActivity;
import com.alrevel.mdasist.ui.activites.OperationsOrganizeActivity;
import com.alrevel.mdasist.ui.activites.PathologyActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.alrevel.mdasist.ui.activites.PathologyOpsOrganizeActivty;
import com.alrevel.mdasist.ui.activites.PathologyResultEditActivity;
import com.ees.sarusmobil.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pathology operations and results, pathology requests, the patient's procedures,
 * adding procedures through the review screen and its edit dialog, deleting either.
 */
public class PathologyTest extends AppTest {

  /**
   * Opens the PATOLOJİ tile of the patient with this reception number, as the given user; 250001
   * is the reception whose pathology rows the tests below expect.
   */
  private PathologyActivity pathology(String user, String receptionNo) {
    return tile(patient(user, receptionNo), "PATOLOJİ", PathologyActivity.class);
  }

  private OperationsActivity procedures(String user, String receptionNo) {
    return tile(patient(user, receptionNo), "İŞLEM", OperationsActivity.class);
  }

  /** The texts of the list's rows, once the service has filled it. */
  private static List<String> rows(Activity a) {
    ListView list = a.findViewById(R.id.listView);
    // The list counts as filled only once it has an adapter and is visible, so a list that is
    // still loading is not read as empty.
    await(() -> list.getAdapter() != null && a.findViewById(R.id.listView).getVisibility() == View.VISIBLE);
    List<String> rows = new ArrayList<>();
    // Each row is built fresh with a null convertView, so its text comes from the adapter's
    // current data rather than from a recycled view.
    for (int i = 0; i < list.getAdapter().getCount(); i++)
      rows.add(text(list.getAdapter().getView(i, null, list)));
    return rows;
  }

  private static String text(View v) {
    // Flattens a row depth first: each TextView adds its text plus a space, and other leaf views
    // add nothing. A TextView "A" next to a TextView "B" yields "A B ", so substring checks still
    // work across sibling views.
    if (v instanceof TextView) return ((TextView) v).getText() + " ";
    StringBuilder sb = new StringBuilder();
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
    return sb.toString();
  }

  private static int row(Activity a, String title) {
    List<String> rows = rows(a);
    // Returns the first row that contains the title, so a fragment such as "Biyopsi" is enough;
    // with no match the error lists every row.
    for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(title)) return i;
    throw new AssertionError("no row " + title + " in " + rows);
  }

  /** Ticks "all dates" (again) once the list is loaded, and waits for each reload. */
  private static List<String> allDates(Activity a) {
    // Reads the loaded list first so that tick compares against the filled adapter rather than a
    // null one.
    rows(a);
    CheckBox box = a.findViewById(R.id.alldates);
    // CheckBox.setChecked with the value it already has fires no change, so a ticked box is
    // unticked and its reload awaited first; this lets a test call allDates again after a save and
    // get fresh rows.
    if (box.isChecked()) tick(a, box, false);
    tick(a, box, true);
    return rows(a);
  }

  private static void tick(Activity a, CheckBox box, boolean checked) {
    ListView list = a.findViewById(R.id.listView);
    // The wait ends only when the screen installs a different adapter object, which is how the
    // reload is detected.
    Object before = list.getAdapter();
    box.setChecked(checked);
    await(() -> list.getAdapter() != before);
  }

  /** Long-presses the row and answers the confirmation with "Evet". */
  private static void delete(Activity a, String title) {
    ListView list = a.findViewById(R.id.listView);
    int i = row(a, title);
    // Calls the long-click listener directly with row i's position, a freshly built row view and
    // id 0, as a real long press would.
    list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, 0);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("İlgili İşlemi silmek istediğinize emin misiniz?", shadowOf(confirm).getMessage().toString());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Only the dialog closing is awaited; callers check the toast, the message dialog or the
    // reloaded rows that follow.
    await(() -> !confirm.isShowing());
  }

  private static Menu optionsMenu(Activity a) {
    // The ok item's visibility lives on the menu object the screen keeps in its optionsMenu field,
    // which is read by reflection.
    return ReflectionHelpers.getField(a, "optionsMenu");
  }

  private static void menu(Activity a, int id) {
    shadowOf(a).clickMenuItem(id);
  }

  /** Taps the review row and saves count and description in its edit dialog. */
  private static void editRow(Activity review, String title, String count, String description) {
    // The tap shows a DialogFragment tagged "edit"; its count and description are filled and saved
    // as typed, leaving any validation to the screen.
    clickRow(review.findViewById(R.id.listView), row(review, title));
    await(() -> review.getFragmentManager().findFragmentByTag("edit") != null);
    View dialog = ((DialogFragment) review.getFragmentManager().findFragmentByTag("edit")).getView();
    ((TextView) dialog.findViewById(R.id.count)).setText(count);
    ((TextView) dialog.findViewById(R.id.operationDesc)).setText(description);
    dialog.findViewById(R.id.save).performClick();
  }

  /** Opens a row's edit dialog, sends the screen to the background and back (its state is parcelled), and gives the dialog. */
  private static View backgroundWithEditOpen(ActivityController<? extends Activity> screen, String title) {
    Activity review = screen.get();
    clickRow(review.findViewById(R.id.listView), row(review, title));
    await(() -> review.getFragmentManager().findFragmentByTag("edit") != null);
    Bundle state = new Bundle();
    // Pause, saveInstanceState, stop, restart, start and resume in order make the fragment manager
    // save and restore the open dialog.
    screen.pause().saveInstanceState(state).stop().restart().start().resume();
    Parcel parcel = Parcel.obtain();
    // Writing the saved Bundle into a Parcel forces every value in it to be parcelled, so a state
    // entry that cannot be written fails here; the parcel is then recycled.
    state.writeToParcel(parcel, 0);
    parcel.recycle();
    // The fragment is looked up again by tag, so the caller gets the dialog present after
    // resuming.
    return ((DialogFragment) review.getFragmentManager().findFragmentByTag("edit")).getView();
  }

  private PathologyResultEditActivity result(PathologyActivity list, String title) {
    clickRow(list.findViewById(R.id.listView), row(list, title));
    PathologyResultEditActivity edit = next(list, PathologyResultEditActivity.class);
    // Returns once the screen has either finished itself, as it does for a nurse opening an
    // unreported result, or loaded its doctor list, so callers can assert either outcome.
    await(() -> edit.isFinishing() || ((AutoCompleteTextView) edit.findViewById(R.id.doc_list)).getAdapter() != null);
    return edit;
  }

  @Test
  public void pathologyOperationsOfTheDayThenAllDates() {
    PathologyActivity list = pathology(DOCTOR, "250001");
    // Without "all dates" only the day's requested cytology is listed; ticking it adds the
    // finished biopsy, which comes first.
    List<String> today = rows(list);
    assertEquals(1, today.size());
    assertTrue(today.get(0), today.get(0).contains("İşlem Tanımı : Sitolojik İnceleme") && today.get(0).contains("İstekte"));
    List<String> all = allDates(list);
    assertEquals(2, all.size());
    assertTrue(all.get(0), all.get(0).contains("Biyopsi Materyali İncelemesi") && all.get(0).contains("Bitirildi"));
  }

  @Test
  public void pathologistEditsTheResultAndReportsIt_thenItIsReadOnly() {
    PathologyActivity list = pathology(DOCTOR, "250001");
    allDates(list);
    PathologyResultEditActivity edit = result(list, "Biyopsi");
    TextView diagnosis = edit.findViewById(R.id.pathologicalDiagnosis);
    assertEquals("Tru-cut biyopsi", ((TextView) edit.findViewById(R.id.material)).getText().toString());
    assertEquals("Kronik inflamasyon", diagnosis.getText().toString());
    assertTrue(((RadioButton) edit.findViewById(R.id.radio_bitirildi)).isChecked());
    // The pathologist may edit; the signing doctor is the logged-in user.
    assertTrue(diagnosis.isEnabled());
    AutoCompleteTextView doctor = edit.findViewById(R.id.doc_list);
    assertEquals("Dr. Ayşe Yılmaz", doctor.getText().toString());
    assertFalse(doctor.isEnabled());
    diagnosis.setText("Granülomatöz inflamasyon");
    ((RadioButton) edit.findViewById(R.id.radio_raporlandi)).setChecked(true);
    // Saving with Raporlandı shows Kaydedildi and finishes the edit screen.
    menu(edit, R.id.ok);
    awaitToast("Kaydedildi");
    assertTrue(edit.isFinishing());

    // allDates unticks and reticks the box to force a reload that shows the new status.
    allDates(list);
    await(() -> rows(list).get(0).contains("Raporlandı"));
    PathologyResultEditActivity again = result(list, "Biyopsi");
    assertEquals("Granülomatöz inflamasyon", ((TextView) again.findViewById(R.id.pathologicalDiagnosis)).getText().toString());
    assertEquals("Dr. Ayşe Yılmaz", ((TextView) again.findViewById(R.id.doc_list)).getText().toString());
    assertTrue(((RadioButton) again.findViewById(R.id.radio_raporlandi)).isChecked());
    // Once reported, the result is read-only: the diagnosis is disabled and ok hidden, and the
    // doctor still gets the screen rather than being sent back.
    assertFalse(again.findViewById(R.id.pathologicalDiagnosis).isEnabled());
    assertFalse(optionsMenu(again).findItem(R.id.ok).isVisible());
    assertFalse(again.isFinishing());
  }

  @Test
  public void aNewRequestOpensEmptyForThePathologist() {
    PathologyActivity list = pathology(DOCTOR, "250001");
    PathologyResultEditActivity blank = result(list, "Sitolojik");
    // A request with no result yet opens in Sırada with an empty, editable material and a visible
    // ok.
    assertTrue(((RadioButton) blank.findViewById(R.id.radio_sirada)).isChecked());
    assertEquals("", ((TextView) blank.findViewById(R.id.material)).getText().toString());
    assertTrue(blank.findViewById(R.id.material).isEnabled());
    assertTrue(optionsMenu(blank).findItem(R.id.ok).isVisible());
  }

  @Test
  public void anUnreportedResultIsNotReadyForANurse() {
    PathologyActivity nurse = pathology(NURSE, "250001");
    allDates(nurse);
    PathologyResultEditActivity notReady = result(nurse, "Biyopsi");
    // For a nurse the unreported biopsy is refused with a toast and the screen finishes itself.
    awaitToast("Sonuç Raporu Henüz hazır değil.");
    assertTrue(notReady.isFinishing());
  }

  @Test
  public void requestAPathologyOperation() {
    PathologyActivity list = pathology(DOCTOR, "250001");
    menu(list, R.id.add_new);
    NewOpActivity request = next(list, NewOpActivity.class);
    // Going forward before choosing anything is refused with a toast and opens nothing.
    menu(request, R.id.forward);
    assertEquals("Lütfen en az 1 işlem seçin", ShadowToast.getTextOfLatestToast());

    AutoCompleteTextView labs = request.findViewById(R.id.labs_spinner);
    await(() -> labs.getAdapter() != null);
    assertEquals("Patoloji Laboratuvarı", labs.getAdapter().getItem(0));
    labs.showDropDown();
    // The dropdown's ListPopupWindow is taken from the AutoCompleteTextView's mPopup field to
    // click the first lab, which loads that lab's two operations.
    clickRow(((ListPopupWindow) ReflectionHelpers.getField(labs, "mPopup")).getListView(), 0);
    assertEquals(2, rows(request).size());
    clickRow(request.findViewById(R.id.listView), row(request, "Biyopsi"));
    menu(request, R.id.forward);

    PathologyOpsOrganizeActivty review = next(request, PathologyOpsOrganizeActivty.class);
    assertEquals(1, rows(review).size());
    menu(review, R.id.ok);
    awaitToast("Eklendi");
    assertTrue(review.isFinishing());
    // Adding closes both the review and the request screen and leaves the list in all-dates mode,
    // so the new request is a third row after the two existing ones.
    assertTrue(request.isFinishing());
    assertTrue(((CheckBox) list.findViewById(R.id.alldates)).isChecked());
    await(() -> rows(list).size() == 3);
    assertTrue(rows(list).get(2), rows(list).get(2).contains("Biyopsi Materyali İncelemesi")
        && rows(list).get(2).contains("İstekte"));
  }

  @Test
  public void theReviewKeepsItsEditDialogOverASavedState_aZeroCountIsRefused_aRetrySendsOnlyTheRefusedRow() {
    PathologyActivity list = pathology(DOCTOR, "250001");
    menu(list, R.id.add_new);
    NewOpActivity request = next(list, NewOpActivity.class);
    AutoCompleteTextView labs = request.findViewById(R.id.labs_spinner);
    await(() -> labs.getAdapter() != null);
    labs.showDropDown();
    clickRow(((ListPopupWindow) ReflectionHelpers.getField(labs, "mPopup")).getListView(), 0);
    clickRow(request.findViewById(R.id.listView), row(request, "Biyopsi"));
    clickRow(request.findViewById(R.id.listView), row(request, "Sitolojik"));
    menu(request, R.id.forward);
    await(() -> shadowOf(request).peekNextStartedActivity() != null);
    // The review is built from the started intent through a controller rather than through next,
    // so backgroundWithEditOpen can step its lifecycle.
    ActivityController<PathologyOpsOrganizeActivty> screen = Robolectric.buildActivity(
        PathologyOpsOrganizeActivty.class, shadowOf(request).getNextStartedActivity()).setup();
    PathologyOpsOrganizeActivty review = screen.get();

    View dialog = backgroundWithEditOpen(screen, "Sitolojik");
    ((TextView) dialog.findViewById(R.id.count)).setText("0");
    dialog.findViewById(R.id.save).performClick();

    menu(review, R.id.ok);
    // The refusal comes as a MaterialDialog, and the review stays open.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof MaterialDialog);
    assertEquals("Adet en az 1 olmalıdır.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertFalse(review.isFinishing());
    editRow(review, "Sitolojik", "1", "");
    menu(review, R.id.ok);
    awaitToast("Eklendi");
    assertTrue(review.isFinishing());
    // After the retry the list holds the two existing rows plus the biopsy and the cytology;
    // asserting exactly four shows the biopsy added by the first send was not sent again.
    await(() -> rows(list).size() >= 4);
    assertEquals(4, rows(list).size());
  }

  @Test
  public void newRequestsAreGatedByTheReceptionStatusAndDebit() {
    PatientQueryActivity query = login(DOCTOR);
    PathologyActivity waiting = tile(open(query, "250002"), "PATOLOJİ", PathologyActivity.class);
    while (shadowOf(waiting).getNextStartedActivity() != null);
    menu(waiting, R.id.add_new);
    // A reception in Sırada refuses new requests with a toast and starts nothing.
    assertEquals("Sırada hastalara işlem yapamazsınız", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(waiting).getNextStartedActivity());

    OperationsActivity debit = tile(open(query, "250007"), "İŞLEM", OperationsActivity.class);
    while (shadowOf(debit).getNextStartedActivity() != null);
    menu(debit, R.id.add_new);
    // The debt check uses the procedures tile of reception 250007 and refuses in the same way.
    assertEquals("Hastanın 1.250,00 TL borcu bulunmaktadır.", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(debit).getNextStartedActivity());
  }

  @Test
  public void deleteARequestedPathologyOperation_butNotAFinishedOne() {
    PathologyActivity list = pathology(DOCTOR, "250001");
    allDates(list);
    // The confirmation still shows for the finished biopsy, but the screen then refuses it with a
    // toast.
    delete(list, "Biyopsi");
    assertEquals("Bitirildi durumundaki işlemleri silemezsiniz.", ShadowToast.getTextOfLatestToast());

    delete(list, "Sitolojik");
    // The requested cytology is deleted, leaving only the biopsy.
    await(() -> rows(list).size() == 1);
    assertTrue(rows(list).get(0).contains("Biyopsi"));
  }

  @Test
  public void proceduresOfTheDayThenAllDates() {
    OperationsActivity list = procedures(NURSE, "250001");
    List<String> today = rows(list);
    assertEquals(1, today.size());
    // Procedures follow the same pattern: the day's requested catheter first, the finished
    // dressing with its performer after ticking all dates.
    assertTrue(today.get(0), today.get(0).contains("Sonda takılması") && today.get(0).contains("İstekte"));
    List<String> all = allDates(list);
    assertEquals(2, all.size());
    assertTrue(all.get(0), all.get(0).contains("Pansuman") && all.get(0).contains("Uygulayan : Fatma Demir"));
  }

  @Test
  public void addProceduresEditingARowInTheReviewDialog() {
    OperationsActivity list = procedures(NURSE, "250001");
    menu(list, R.id.add_new);
    NewOperationActivity pick = next(list, NewOperationActivity.class);
    // Five procedures are offered; the query field filters them, so "ekg" leaves one.
    assertEquals(5, rows(pick).size());
    menu(pick, R.id.forward);
    assertEquals("Lütfen en az 1 işlem seçin", ShadowToast.getTextOfLatestToast());
    ((TextView) pick.findViewById(R.id.query)).setText("ekg");
    assertEquals(1, rows(pick).size());
    clickRow(pick.findViewById(R.id.listView), 0);
    ((TextView) pick.findViewById(R.id.query)).setText("");
    clickRow(pick.findViewById(R.id.listView), row(pick, "Sütur"));
    menu(pick, R.id.forward);

    OperationsOrganizeActivity review = next(pick, OperationsOrganizeActivity.class);
    assertEquals(2, rows(review).size());
    editRow(review, "EKG", "2", "Kontrol");
    String edited = rows(review).get(row(review, "EKG"));
    // The review row reflects the dialog's count and description right after saving.
    assertTrue(edited, edited.contains("Adedi : 2") && edited.contains("Açıklama : Kontrol"));

    menu(review, R.id.ok);
    awaitToast("Eklendi");
    assertTrue(review.isFinishing() && pick.isFinishing());
    // After adding, the list shows all dates: the two existing procedures plus three new rows,
    // because a count of 2 becomes two EKG rows.
    await(() -> rows(list).size() == 5);
    assertEquals(2, rows(list).stream().filter(r -> r.contains("EKG çekimi")).count());
    assertEquals(1, rows(list).stream().filter(r -> r.contains("Sütur alınması")).count());
  }

  @Test
  public void aProcedureReviewKeepsItsEditDialogOverASavedState_anEmptyCountKeepsTheCount_aRetrySendsOnlyTheRowsNotYetSaved() {
    OperationsActivity list = procedures(NURSE, "250001");
    menu(list, R.id.add_new);
    NewOperationActivity pick = next(list, NewOperationActivity.class);
    clickRow(pick.findViewById(R.id.listView), row(pick, "EKG"));
    clickRow(pick.findViewById(R.id.listView), row(pick, "Sütur"));
    menu(pick, R.id.forward);
    await(() -> shadowOf(pick).peekNextStartedActivity() != null);
    ActivityController<OperationsOrganizeActivity> screen = Robolectric.buildActivity(
        OperationsOrganizeActivity.class, shadowOf(pick).getNextStartedActivity()).setup();
    OperationsOrganizeActivity review = screen.get();
    View dialog = backgroundWithEditOpen(screen, "EKG");
    ((TextView) dialog.findViewById(R.id.count)).setText("");
    ((TextView) dialog.findViewById(R.id.operationDesc)).setText("Kontrol");
    dialog.findViewById(R.id.save).performClick();
    assertTrue(rows(review).get(row(review, "EKG")).contains("Adedi : 1"));
    // A zero count on the second row is refused when sending, after the first send.
    editRow(review, "Sütur", "0", "");

    menu(review, R.id.ok);
    await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof MaterialDialog);
    assertEquals("Adet en az 1 olmalıdır.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    editRow(review, "Sütur", "1", "");
    menu(review, R.id.ok);
    awaitToast("Eklendi");
    // Four rows with one EKG show the retry sent only Sütur and not the EKG row already saved.
    await(() -> rows(list).size() == 4);
    assertEquals(1, rows(list).stream().filter(r -> r.contains("EKG çekimi")).count());
    assertEquals(1, rows(list).stream().filter(r -> r.contains("Sütur alınması")).count());
  }

  @Test
  public void deleteAProcedure_aFinishedOneIsRefusedByTheService() {
    OperationsActivity list = procedures(NURSE, "250001");
    // The day's only procedure is requested, so its deletion empties the today list.
    delete(list, "Sonda");
    await(() -> rows(list).isEmpty());

    allDates(list);
    delete(list, "Pansuman");
    // The finished dressing passes the screen's own check and is refused by the service, whose
    // message arrives in a MaterialDialog; the list keeps its row.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof MaterialDialog);
    assertEquals("Bitirildi durumundaki işlemler silinemez.",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertEquals(1, rows(list).size());
  }

  @Test
  public void aFailingServiceShowsHata() {
    PathologyActivity list = pathology(DOCTOR, "250001");
    rows(list);
    // Closing the server makes every later call fail.
    server.close();
    ((CheckBox) list.findViewById(R.id.alldates)).setChecked(true);
    // The failed reload shows HATA and keeps the previous single row.
    awaitToast("HATA");
    assertEquals(1, ((AdapterView<?>) list.findViewById(R.id.listView)).getAdapter().getCount());

    // Opening a result with the service down also reports HATA and leaves no dialog showing.
    clickRow(list.findViewById(R.id.listView), 0);
    next(list, PathologyResultEditActivity.class);
    awaitToast("HATA");
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }
}
