/*
 * Robolectric tests of the doctor's TAHLİL screen for receptions 250001 and 250002, run against
 * the seeded store of the test server. Each test opens the screen through analyses, which waits
 * for the first list, then drives it with the LabScreens helpers. The tests switch between all
 * dates and one day, tap rows for a result PDF or a multi-test report, request new tests through
 * the picker and review screens, and delete requests. Some tests change the store or close the
 * server partway through to check how the screens answer changed data and failing calls.
 */
package com.alrevel.mdasist.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.alrevel.mdasist.ui.activites.AnalysisActivity;
import com.alrevel.mdasist.ui.activites.AnalysisReportsActivity;
import com.alrevel.mdasist.ui.activites.NewAnalysisActivity;
import com.alrevel.mdasist.ui.activites.PathologyOpsOrganizeActivty;
import com.ees.sarusmobil.R;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Lab tests of a day or all dates, result PDFs, multi-test orders, requests, deletes. */
public class LabTest extends LabScreens {

  /** The doctor's TAHLİL screen of the reception, its first (today's) list loaded. */
  private AnalysisActivity analyses(String receptionNo) {
    // record waits for any special-info popup before the tile is opened, so the tile is not raced
    // by that dialog.
    AnalysisActivity screen = tile(record(receptionNo), "TAHLİL", AnalysisActivity.class);
    loaded(screen);
    return screen;
  }

  private static List<String> allDates(Activity screen) {
    // Checking the box makes the screen load again, and reload waits for the new adapter. If the
    // box were already checked, setChecked(true) would fire no change and the wait would not end.
    return reload(screen, () -> ((CheckBox) screen.findViewById(R.id.alldates)).setChecked(true));
  }

  /** The PDF viewer intent the screen started, once the download is done; answers the file. */
  private static File viewed(Activity screen, String sampleNo) throws Exception {
    // The intent is peeked first so the wait does not use it up; getNextStartedActivity then takes
    // it off the record.
    await(() -> shadowOf(screen).peekNextStartedActivity() != null);
    Intent view = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("application/pdf", view.getType());
    File pdf = new File(view.getData().getPath());
    // The file is the sample number plus ".pdf" in the screen's external cache dir, so sample
    // 24001 gives 24001.pdf there.
    assertEquals(new File(screen.getExternalCacheDir(), sampleNo + ".pdf"), pdf);
    // ISO-8859-1 maps each byte to exactly one char, so the first five chars are the first five
    // bytes and the "%PDF-" check cannot be thrown off by decoding.
    assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    return pdf;
  }

  @Test
  public void labTestsOfADayOrAllDates() {
    // The assertions rely on the seeded requests of 250001: Kreatinin today, Tam Kan Sayımı
    // yesterday and Glukoz on another date, three in all.
    AnalysisActivity screen = analyses("250001");
    List<String> today = rows(screen);
    assertEquals(1, today.size());
    assertTrue(today.get(0), today.get(0).contains("İşlem Tanımı : Kreatinin | İstem Tarihi : " + day(0) + " | Durumu : Başlanmadı"));

    List<String> all = allDates(screen);
    assertEquals(3, all.size());
    // row reads the same all-dates list that all holds, so the index it returns is valid in all.
    assertTrue(all.get(row(screen, "Glukoz")).endsWith("Test Sonucu : 142 | Referans Aralık : 70-100"));
    assertTrue(all.get(row(screen, "Tam Kan Sayımı")).endsWith("Birden çok test çalışılmış, tıklayınız.."));

    // Picking a date narrows the list to that day and clears the all-dates box again.
    List<String> yesterday = reload(screen, () -> pickDate(screen, -1));
    assertEquals(1, yesterday.size());
    assertTrue(yesterday.get(0).contains("Tam Kan Sayımı | İstem Tarihi : " + day(-1)));
    assertFalse(((CheckBox) screen.findViewById(R.id.alldates)).isChecked());
  }

  @Test
  public void resultPdfDownloadsAndOpensInAViewer() throws Exception {
    AnalysisActivity screen = analyses("250001");
    // Kreatinin has no result yet, so the tap only toasts and starts nothing.
    tap(screen, "Kreatinin");
    assertEquals("Henüz sonuçlanmadı", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(screen).peekNextStartedActivity());

    // Glukoz is listed only with all dates, so the box must be checked before tapping it.
    allDates(screen);
    tap(screen, "Glukoz");
    // The Glukoz row carries sample 24001, and its PDF holds the result seeded for it.
    File pdf = viewed(screen, "24001");
    assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("Glukoz: 142 mg/dL"));
    // The latest dialog must no longer be showing once the viewer has been started.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void multiTestOrderShowsEveryResultAndItsReport() throws Exception {
    AnalysisActivity screen = analyses("250001");
    allDates(screen);
    tap(screen, "Tam Kan Sayımı");
    // A multi-test order opens a report screen that lists each test with its result and reference
    // range, not a PDF.
    AnalysisReportsActivity reports = next(screen, AnalysisReportsActivity.class);
    assertEquals(List.of("Test Adı : Lökosit | Test Sonucu : 12.4 10^3/uL | Referans Aralık : 4-10",
        "Test Adı : Hemoglobin | Test Sonucu : 13.1 g/dL | Referans Aralık : 12-16",
        "Test Adı : Trombosit | Test Sonucu : 245 10^3/uL | Referans Aralık : 150-400"), rows(reports));

    // The report screen's settings menu item fetches the order's PDF, sample 24002, which goes
    // through the same viewer checks.
    shadowOf(reports).clickMenuItem(R.id.action_settings);
    assertTrue(new String(Files.readAllBytes(viewed(reports, "24002").toPath()), StandardCharsets.ISO_8859_1)
        .contains("Trombosit: 245"));
  }

  @Test
  public void aReusedRowShowsNoSampleNumberOfTheRowBefore() {
    // The laboratory has not numbered the Kreatinin sample yet.
    server.store.first("Operation", "OperationID", 3).put("SampleNo", null);
    // The store edit is made before the screen loads, so Kreatinin arrives with no sample number.
    AnalysisActivity screen = analyses("250001");
    allDates(screen);
    ListView list = screen.findViewById(R.id.listView);
    // Builds the Glukoz row fresh, then passes that same view back as convertView for Kreatinin,
    // as a ListView does when it recycles rows. The sample-number field must then read empty, not
    // still "24001".
    View row = list.getAdapter().getView(row(screen, "Glukoz"), null, list);
    assertEquals("Örnek No : 24001", ((TextView) row.findViewById(R.id.sampleNo)).getText().toString());
    list.getAdapter().getView(row(screen, "Kreatinin"), row, list);
    assertEquals("", ((TextView) row.findViewById(R.id.sampleNo)).getText().toString());
  }

  @Test
  public void requestLabTestsWithDateCountAndNote() {
    AnalysisActivity screen = analyses("250001");
    // Going forward with nothing selected must only toast and start no screen.
    shadowOf(screen).clickMenuItem(R.id.add_new);
    NewAnalysisActivity picker = next(screen, NewAnalysisActivity.class);
    shadowOf(picker).clickMenuItem(R.id.forward);
    assertEquals("Lütfen en az 1 işlem seçin", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(picker).peekNextStartedActivity());

    // Choosing the haematology laboratory loads its two procedures, and tapping Sedimantasyon
    // selects it for the forward step.
    pickLab(picker, "Hematoloji Laboratuvarı");
    assertEquals(List.of("Tam Kan Sayımı", "Sedimantasyon"), rows(picker));
    tap(picker, "Sedimantasyon");
    shadowOf(picker).clickMenuItem(R.id.forward);
    PathologyOpsOrganizeActivty review = next(picker, PathologyOpsOrganizeActivty.class);
    // A review row starts with today's date, count 1 and an empty note.
    assertEquals(List.of("Sedimantasyon | " + day(0) + " | Adedi : 1 | Açıklama : "), rows(review));

    tap(review, "Sedimantasyon");
    // Tapping a review row opens an edit dialog; the wait ends once the latest dialog holds the
    // count field.
    await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.count) != null);
    Dialog edit = ShadowDialog.getLatestDialog();
    ((android.widget.EditText) edit.findViewById(R.id.count)).setText("2");
    ((android.widget.EditText) edit.findViewById(R.id.operationDesc)).setText("Açlık");
    edit.findViewById(R.id.save).performClick();
    assertEquals(List.of("Sedimantasyon | " + day(0) + " | Adedi : 2 | Açıklama : Açlık"), rows(review));

    // The ok item sends the request. The review screen finishes, then the toast is shown and the
    // picker is finished too.
    shadowOf(review).clickMenuItem(R.id.ok);
    await(review::isFinishing);
    assertEquals("Eklendi", ShadowToast.getTextOfLatestToast());
    assertTrue(picker.isFinishing());
    // Count 2 adds two Sedimantasyon requests for today, so the three rows become five, and the
    // screen is left on all dates.
    await(() -> rows(screen).size() == 5);
    assertTrue(((CheckBox) screen.findViewById(R.id.alldates)).isChecked());
    assertEquals(2, rows(screen).stream().filter(r -> r.contains("Sedimantasyon | İstem Tarihi : " + day(0)
        + " | Durumu : Başlanmadı")).count());
  }

  @Test
  public void deleteALabRequestOnlyWhileNotStarted() {
    AnalysisActivity screen = analyses("250001");
    allDates(screen);
    // The dialog seen before the long press must still be the latest one after it: a finished
    // request is refused with a toast and no confirmation opens.
    Dialog before = ShadowDialog.getLatestDialog();
    longPress(screen, "Glukoz");
    assertEquals("Sonuçlandı durumundaki işlemleri silemezsiniz.", ShadowToast.getTextOfLatestToast());
    assertSame(before, ShadowDialog.getLatestDialog());

    longPress(screen, "Kreatinin");
    // The delete reloads the list. Two rows are left, and OperationID 3 is gone from the store,
    // which shows that the delete reached the server.
    List<String> after = reload(screen, () -> confirm("İlgili Tahlili silmek istediğinize emin misiniz?"));
    assertEquals(2, after.size());
    assertFalse(after.toString().contains("Kreatinin"));
    assertNull(server.store.first("Operation", "OperationID", 3));
  }

  @Test
  public void aDeleteTheServiceRefusesShowsItsAnswer() {
    AnalysisActivity screen = analyses("250001");
    // The laboratory takes the sample while the list is on the screen.
    server.store.first("Operation", "OperationID", 3).put("OperationStatus", "Numune Alındı");
    // The status was changed after the list loaded, so the screen still offers the delete and the
    // refusal comes back from the service in an alert titled Hata.
    longPress(screen, "Kreatinin");
    confirm("İlgili Tahlili silmek istediğinize emin misiniz?");
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && "Hata".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
    assertEquals("Numune Alındı durumundaki işlemler silinemez.",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    // The refused delete leaves today's single row in place.
    assertEquals(1, rows(screen).size());
  }

  @Test
  public void onlyPatientsInFollowUpTakeNewTests() {
    // Reception 250002 has no requests today. Its add_new is refused with a toast, and no picker
    // starts.
    AnalysisActivity screen = analyses("250002");
    assertEquals(0, rows(screen).size());
    shadowOf(screen).clickMenuItem(R.id.add_new);
    assertEquals("Sırada hastalara işlem yapamazsınız", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(screen).peekNextStartedActivity());
  }

  @Test
  public void aFailingServiceOrDownloadShowsAnError() {
    AnalysisActivity screen = analyses("250001");
    allDates(screen);
    // With the server closed, both the PDF download and the next list load fail.
    server.close();
    tap(screen, "Glukoz");
    // String.valueOf turns a null toast text into "null", so the check works before any toast has
    // been shown.
    await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Hata \n"));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertNull(shadowOf(screen).peekNextStartedActivity());

    ((CheckBox) screen.findViewById(R.id.alldates)).setChecked(false);
    // Unchecking the box triggers a load that fails with HATA. The progress dialog closes, and the
    // three all-dates rows stay on screen.
    await(() -> "HATA".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(3, rows(screen).size());
  }
}
