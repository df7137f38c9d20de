/*
 * Drives the anamnesis and diagnosis screens of a patient record through Robolectric, opening them
 * from a doctor's patient screen. Each test checks what the screens show, the toasts they raise,
 * and the rows the shared server's store holds afterwards. The static helpers at the top read
 * views, adapter rows, the latest toast and the latest alert dialog without needing the lists to
 * be laid out. Expected texts and counts rest on the rows the server's store is seeded with. A
 * test that changes the store or closes the server only affects the checks made after that step.
 */
package com.alrevel.mdasist.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import com.alrevel.mdasist.AppTest;
import com.alrevel.mdasist.model.GridMenuItem;
import com.alrevel.mdasist.ui.activites.AddNewDiagnosisActivity;
import com.alrevel.mdasist.ui.activites.AnemnesisActivity;
import com.alrevel.mdasist.ui.activites.DiagnosisActivty;
import com.alrevel.mdasist.ui.activites.PatientActivity;
import com.alrevel.mdasist.ui.activites.PatientListActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.alrevel.mdasist.util.DialogUtils;
import com.ees.sarusmobil.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The anamnesis (view, save) and the diagnoses (view, add, delete). */
public class RecordTest extends AppTest {

  // ---- helpers shared with ConsultationTest

  static String toast() {
    // Returns the most recent toast from any screen, so a toast from an earlier step is still
    // returned until a newer one or ShadowToast.reset replaces it.
    return ShadowToast.getTextOfLatestToast();
  }

  static String text(Activity a, int id) {
    // The unchecked cast needs the id to name a TextView or a subclass such as
    // AutoCompleteTextView. A CheckBox also passes the cast but answers its label.
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** The texts a list row shows, joined by " | ". */
  static String row(AdapterView<?> list, int position) {
    // Asks the adapter for a freshly built row view instead of reading an on-screen child, so it
    // works on lists that were never laid out. For example, texts "Kesin Tanı" and "J18.9 Pnömoni,
    // tanımlanmamış" give "Kesin Tanı | J18.9 Pnömoni, tanımlanmamış".
    List<String> texts = new ArrayList<>();
    collect(list.getAdapter().getView(position, null, (ViewGroup) list), texts);
    return String.join(" | ", texts);
  }

  /**
   * Walks the row depth-first in child order, so texts come out in layout order. A TextView with
   * no text still adds an empty string, which shows as two separators in a row.
   */
  private static void collect(View v, List<String> texts) {
    if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
  }

  static int rows(AdapterView<?> list) {
    // -1 marks a list with no adapter yet, keeping it apart from a list whose adapter has no rows
    // (0).
    return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
  }

  /** A long press on row `position`. */
  static void longPress(AdapterView<?> list, int position) {
    // Passes a freshly built row and the adapter's item id, as a real long press would. A list
    // without a long-click listener throws NullPointerException here and fails the test.
    View row = list.getAdapter().getView(position, null, (ViewGroup) list);
    list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getAdapter().getItemId(position));
  }

  static AlertDialog dialog() {
    // This is the latest alert dialog of the whole run, which may already be dismissed; callers
    // that need an open one check isShowing.
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  static String message(AlertDialog d) {
    // String.valueOf turns a missing message into "null" instead of throwing, so a contains check
    // on it just fails.
    return String.valueOf(shadowOf(d).getMessage());
  }

  /** Opens the field's dropdown and taps the entry with that text. */
  static void pick(AutoCompleteTextView field, String entry) {
    // Waits until the field's adapter has entries before opening the dropdown, since the popup
    // list is filled from that adapter.
    await(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
    field.showDropDown();
    // The popup is reached through the framework's private mPopup field by reflection, because
    // AutoCompleteTextView offers no public way to get its list.
    ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Items are compared whole with equals, so a partial or differently cased text matches
      // nothing and ends in the AssertionError.
      if (entry.equals(list.getAdapter().getItem(i))) {
        // The index is passed as the id too. The click runs the popup list's item listener, which
        // makes the field take the entry as its text.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return;
      }
    }
    throw new AssertionError("no entry " + entry);
  }

  Map<String, Object> stored(String table, String column, Object value) {
    // Answers the first stored row whose column equals the value, or null when none matches; the
    // absent-row assertions rely on that null.
    return server.store.first(table, column, value);
  }

  // ---- view the anamnesis

  @Test
  public void anamnesisShowsTheStoredHistoryWithTheExaminationChoices() {
    // The wait for the result field's adapter is taken as the sign the screen has loaded before
    // any field is read.
    AnemnesisActivity a = tile(patient(DOCTOR, "250001"), "ANEMNEZ", AnemnesisActivity.class);
    AutoCompleteTextView result = a.findViewById(R.id.examinationResult);
    await(() -> result.getAdapter() != null);
    assertEquals("Öksürük, ateş", text(a, R.id.chiefComplaint));
    assertEquals("Beş gündür öksürük ve ateş yakınması var.", text(a, R.id.historyOfPresentIllness));
    assertEquals("Metformin 1000 mg", text(a, R.id.presentMedication));
    assertEquals("Sağ alt zonda raller", text(a, R.id.examinationDetail));
    assertEquals("Patolojik bulgu var", result.getText().toString());
    assertTrue(((CheckBox) a.findViewById(R.id.tobacco)).isChecked());
    assertFalse(((CheckBox) a.findViewById(R.id.alchol)).isChecked());
  }

  // ---- edit and save the anamnesis

  @Test
  public void anamnesisSavedIsShownWhenTheScreenOpensAgain() {
    // The patient screen is kept so the anamnesis can be opened a second time from the same
    // record.
    PatientActivity patient = patient(DOCTOR, "250003");
    AnemnesisActivity a = tile(patient, "ANEMNEZ", AnemnesisActivity.class);
    AutoCompleteTextView result = a.findViewById(R.id.examinationResult);
    await(() -> result.getAdapter() != null);
    // Reception 250003 starts with an empty chief complaint, so what the second screen shows must
    // come from this save.
    assertEquals("", text(a, R.id.chiefComplaint));
    type(a, R.id.chiefComplaint, "Baş dönmesi");
    type(a, R.id.familyDiseases, "Annede hipertansiyon");
    pick(result, "Normal");
    // performClick toggles the box the way a tap does, running its click handling.
    a.findViewById(R.id.alchol).performClick();
    click(a, R.id.save);
    // The screen finishes itself after a successful save, and the toast is only read after that.
    await(a::isFinishing);
    assertEquals("Kaydedildi", toast());

    // A fresh screen from the same tile must show what the first one saved, including the
    // untouched tobacco box staying unchecked.
    AnemnesisActivity again = tile(patient, "ANEMNEZ", AnemnesisActivity.class);
    await(() -> ((AutoCompleteTextView) again.findViewById(R.id.examinationResult)).getAdapter() != null);
    assertEquals("Baş dönmesi", text(again, R.id.chiefComplaint));
    assertEquals("Annede hipertansiyon", text(again, R.id.familyDiseases));
    assertEquals("Normal", text(again, R.id.examinationResult));
    assertTrue(((CheckBox) again.findViewById(R.id.alchol)).isChecked());
    assertFalse(((CheckBox) again.findViewById(R.id.tobacco)).isChecked());
  }

  @Test
  public void anamnesisEditsStayWhenTheUserLeavesAndComesBack() {
    PatientActivity patient = patient(DOCTOR, "250001");
    clickTile(patient, "ANEMNEZ");
    await(() -> shadowOf(patient).peekNextStartedActivity() != null);
    // Built by hand instead of through tile, so the test holds the controller and can drive the
    // lifecycle itself.
    ActivityController<AnemnesisActivity> screen =
        Robolectric.buildActivity(AnemnesisActivity.class, shadowOf(patient).getNextStartedActivity()).setup();
    AnemnesisActivity a = screen.get();
    await(() -> ((AutoCompleteTextView) a.findViewById(R.id.examinationResult)).getAdapter() != null);
    type(a, R.id.chiefComplaint, "Baş dönmesi");
    // A full leave-and-return cycle; the typed text must survive whatever the screen does on
    // resume.
    screen.pause().stop().restart().start().resume();
    // Waits until the dialog held in DialogUtils' static field is closed before reading the field.
    // If that field was never set, the call throws NullPointerException.
    await(() -> !((AlertDialog) ReflectionHelpers.getStaticField(DialogUtils.class, "dialog")).isShowing());
    assertEquals("Baş dönmesi", text(a, R.id.chiefComplaint));
  }

  @Test
  public void anamnesisSaveIsRefusedForAClosedReceptionOrADebt() {
    // One login serves both refusals: 250004 answers with the closed-reception toast and 250007
    // with the debt toast.
    PatientQueryActivity query = login(DOCTOR);
    AnemnesisActivity closed = tile(open(query, "250004"), "ANEMNEZ", AnemnesisActivity.class);
    await(() -> ((AutoCompleteTextView) closed.findViewById(R.id.examinationResult)).getAdapter() != null);
    type(closed, R.id.chiefComplaint, "Baş ağrısı");
    click(closed, R.id.save);
    assertEquals("Tamamlandı hastalara işlem yapamazsınız", toast());
    assertFalse(closed.isFinishing());
    // The refused save leaves no anamnesis row for that reception.
    assertNull(stored("Anamnesis", "ReceptionID", 1004));

    AnemnesisActivity debt = tile(open(query, "250007"), "ANEMNEZ", AnemnesisActivity.class);
    await(() -> ((AutoCompleteTextView) debt.findViewById(R.id.examinationResult)).getAdapter() != null);
    type(debt, R.id.chiefComplaint, "Nefes darlığı");
    click(debt, R.id.save);
    assertEquals("Hastanın 1.250,00 TL borcu bulunmaktadır.", toast());
    // The stored chief complaint keeps its seeded value instead of the typed one, showing the
    // refusal came before any write.
    assertEquals("Göğüs ağrısı", stored("Anamnesis", "ReceptionID", 1007).get("ChiefComplaint"));
  }

  @Test
  public void anamnesisFailsWithHataWhenTheServiceIsDown() {
    PatientActivity patient = patient(DOCTOR, "250001");
    // The server is closed before the tile is tapped, so loading fails: the toast reads HATA and
    // the fields stay empty.
    server.close();
    AnemnesisActivity a = tile(patient, "ANEMNEZ", AnemnesisActivity.class);
    await(() -> "HATA".equals(toast()));
    assertEquals("", text(a, R.id.chiefComplaint));
  }

  // ---- view the diagnoses

  @Test
  public void diagnosesOfThePatientAreListed() {
    DiagnosisActivty d = tile(patient(DOCTOR, "250001"), "TEŞHİSLER", DiagnosisActivty.class);
    ListView list = d.findViewById(R.id.listView);
    assertEquals(2, rows(list));
    assertEquals("Kesin Tanı | J18.9 Pnömoni, tanımlanmamış", row(list, 0));
    assertEquals("Ön tanı | E11.9 Tip 2 diabetes mellitus, komplikasyonsuz", row(list, 1));
  }

  @Test
  public void hubShowsAMessageInsteadOfAnEmptyListAndHataWhenTheServiceIsDown() {
    // Reception 250002 has neither diagnoses nor consultations, so each tile answers with a toast
    // instead of opening a list.
    PatientActivity patient = patient(DOCTOR, "250002");
    clickTile(patient, "TEŞHİSLER");
    await(() -> "Hiş teşhis bulunamadı.".equals(toast()));
    clickTile(patient, "KONSULTASYON");
    await(() -> "Hiç konsültasyon bulunamadı".equals(toast()));
    server.close();
    clickTile(patient, "TEŞHİSLER");
    await(() -> "HATA".equals(toast()));
    // getNextStartedActivity takes the queued intent, so null means none of the three taps started
    // a screen.
    assertNull(shadowOf(patient).getNextStartedActivity());
  }

  /**
   * Finds the tile by its exact title and clicks it, which runs the grid's item listener with a
   * freshly built view. Grid items must be GridMenuItem, or the cast throws.
   */
  static void clickTile(PatientActivity patient, String title) {
    AdapterView<?> grid = patient.findViewById(R.id.gridView);
    for (int i = 0; i < grid.getAdapter().getCount(); i++)
      if (((GridMenuItem) grid.getAdapter().getItem(i)).title.equals(title)) {
        grid.performItemClick(grid.getAdapter().getView(i, null, (ViewGroup) grid), i, i);
        return;
      }
    throw new AssertionError("no tile " + title);
  }

  // ---- add a diagnosis

  /** Opens the add screen from the list's menu; answers the add screen and the intent that started it. */
  private static Object[] openAdd(DiagnosisActivty d) {
    // clickMenuItem runs the options-menu handler directly. The intent is peeked, not taken, so it
    // stays queued for next.
    shadowOf(d).clickMenuItem(R.id.add_new);
    Intent started = shadowOf(d).peekNextStartedActivity();
    // An untyped pair, because callers need both the screen to drive and the intent to hand back
    // with receiveResult.
    return new Object[] { next(d, AddNewDiagnosisActivity.class), started };
  }

  /** Types a query and waits for the search to end (its list or its no-data view shows). */
  private static ListView search(AddNewDiagnosisActivity add, String query) {
    type(add, R.id.query, query);
    ListView hits = add.findViewById(R.id.listView);
    // The condition is already true when the progress view never became visible, as for a
    // one-letter query, so the caller's checks then run at once.
    await(() -> add.findViewById(R.id.progress).getVisibility() == View.GONE);
    return hits;
  }

  @Test
  public void diagnosisPickedFromTheSearchIsAddedWithItsTypeAndListed() {
    DiagnosisActivty d = tile(patient(DOCTOR, "250001"), "TEŞHİSLER", DiagnosisActivty.class);
    Object[] opened = openAdd(d);
    AddNewDiagnosisActivity add = (AddNewDiagnosisActivity) opened[0];
    ListView hits = search(add, "astım");
    assertEquals(1, rows(hits));
    // The hit row shows the code and the name as separate texts.
    assertEquals("J45.9 | Astım, tanımlanmamış", row(hits, 0));
    clickRow(hits, 0);
    AlertDialog types = dialog();
    // -1 is ListView.INVALID_POSITION, so the type dialog opens with no type checked.
    assertEquals(-1, types.getListView().getCheckedItemPosition());
    // Item 1 of the type list is the type the list later shows as Kesin Tanı.
    shadowOf(types).clickOnItem(1);
    await(add::isFinishing);
    assertEquals("Kaydedildi", toast());
    assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

    // Robolectric does not return the result by itself, so the add screen's result is delivered by
    // hand with the intent that started it; the list then grows to three rows.
    shadowOf(d).receiveResult((Intent) opened[1], Activity.RESULT_OK, shadowOf(add).getResultIntent());
    ListView list = d.findViewById(R.id.listView);
    await(() -> rows(list) == 3);
    assertEquals("Kesin Tanı | J45.9 Astım, tanımlanmamış", row(list, 2));
  }

  @Test
  public void diagnosisSearchNeedsTwoLettersAndShowsNoDataOrHata() {
    DiagnosisActivty d = tile(patient(DOCTOR, "250001"), "TEŞHİSLER", DiagnosisActivty.class);
    AddNewDiagnosisActivity add = (AddNewDiagnosisActivity) openAdd(d)[0];
    // A one-letter query shows neither the no-data view nor an adapter.
    ListView hits = search(add, "I");
    assertEquals(View.GONE, add.findViewById(R.id.noData).getVisibility());
    assertNull(hits.getAdapter());
    search(add, "zzz");
    // A query with no hits shows the no-data view and hides the list.
    assertEquals(View.VISIBLE, add.findViewById(R.id.noData).getVisibility());
    assertEquals(View.GONE, hits.getVisibility());
    server.close();
    // type is used instead of search so the wait can be on the error toast. Here its text is Hata,
    // not the HATA of the record screens.
    type(add, R.id.query, "pnömoni");
    await(() -> "Hata".equals(toast()));
  }

  @Test
  public void diagnosisAlreadyAddedIsRefusedAndTheTypeDialogPrechecksTheLastType() {
    DiagnosisActivty d = tile(patient(DOCTOR, "250001"), "TEŞHİSLER", DiagnosisActivty.class);
    AddNewDiagnosisActivity add = (AddNewDiagnosisActivity) openAdd(d)[0];
    ListView hits = search(add, "E11");
    clickRow(hits, 0);
    shadowOf(dialog()).clickOnItem(0); // Ön tanı, which the patient already has
    // The refusal comes in a new dialog once the service answers, so the wait reads the latest
    // dialog's message.
    await(() -> message(dialog()).contains("zaten"));
    assertEquals("Bu tanı hastaya Ön tanı olarak zaten eklenmiş", message(dialog()));
    assertFalse(add.isFinishing());
    dialog().dismiss();
    clickRow(hits, 0);
    assertEquals(0, dialog().getListView().getCheckedItemPosition()); // type 1 is index 0
    shadowOf(dialog()).clickOnItem(1);
    await(add::isFinishing);
    assertEquals("Kaydedildi", toast());
    // The two diagnoses listed at the start plus the accepted one make three; a row stored by the
    // refused attempt would make four.
    assertEquals(3, server.store.where("PatientDiagnosis", "ReceptionID", 1001).size());
  }

  @Test
  public void diagnosisChangesAreRefusedForAClosedReceptionOrADebt() {
    PatientQueryActivity query = login(DOCTOR);
    DiagnosisActivty closed = tile(open(query, "250004"), "TEŞHİSLER", DiagnosisActivty.class);
    shadowOf(closed).clickMenuItem(R.id.add_new);
    assertEquals("Tamamlandı hastalara işlem yapamazsınız", toast());
    // The menu refusal's toast is cleared so the next check proves the long press raised its own
    // toast.
    ShadowToast.reset();
    longPress(closed.findViewById(R.id.listView), 0);
    assertEquals("Tamamlandı hastalara işlem yapamazsınız", toast());
    assertNull(shadowOf(closed).getNextStartedActivity());
    // No delete confirmation may be open; the null check covers a run in which no alert dialog was
    // ever shown.
    assertFalse(dialog() != null && dialog().isShowing());
    // The closed reception keeps its single stored diagnosis.
    assertEquals(1, server.store.where("PatientDiagnosis", "ReceptionID", 1004).size());

    DiagnosisActivty debt = tile(open(query, "250007"), "TEŞHİSLER", DiagnosisActivty.class);
    shadowOf(debt).clickMenuItem(R.id.add_new);
    assertEquals("Hastanın 1.250,00 TL borcu bulunmaktadır.", toast());
    assertNull(shadowOf(debt).getNextStartedActivity());
  }

  // ---- delete a diagnosis

  @Test
  public void diagnosisDeletedAfterConfirmationLeavesTheList() {
    DiagnosisActivty d = tile(patient(DOCTOR, "250001"), "TEŞHİSLER", DiagnosisActivty.class);
    ListView list = d.findViewById(R.id.listView);
    // Long press on the second row, the one shown as Ön tanı.
    longPress(list, 1);
    AlertDialog confirm = dialog();
    assertEquals("İlgili Tanıyı silmek istediğinize emin misiniz?", message(confirm));
    // Cancelling with the negative button must leave both rows.
    confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertEquals(2, rows(list));
    longPress(list, 1);
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The list shrinks to one row once the confirmed delete is answered, and the toast carries the
    // service's answer, 1 here.
    await(() -> rows(list) == 1);
    assertEquals("Silindi : 1", toast());
    assertEquals("Kesin Tanı | J18.9 Pnömoni, tanımlanmamış", row(list, 0));
    assertNull(stored("PatientDiagnosis", "DiagnosisOrderID", 2));
  }

  @Test
  public void diagnosisDeleteShowsTheServiceAnswerOrHata() {
    DiagnosisActivty d = tile(patient(DOCTOR, "250001"), "TEŞHİSLER", DiagnosisActivty.class);
    ListView list = d.findViewById(R.id.listView);
    server.store.delete("PatientDiagnosis", "DiagnosisOrderID", 1); // removed meanwhile elsewhere
    longPress(list, 0);
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The service's own message becomes the toast, and the list is not reloaded, so it keeps two
    // rows.
    await(() -> "Tanı bulunamadı".equals(toast()));
    assertEquals(2, rows(list));
    // With the server closed the delete fails with Hata and the list again stays at two rows.
    server.close();
    longPress(list, 1);
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> "Hata".equals(toast()));
    assertEquals(2, rows(list));
  }
}
