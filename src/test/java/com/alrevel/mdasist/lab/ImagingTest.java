/*
 * Drives the doctor's imaging screen against the test server: listing by one day or all dates,
 * opening a report and its web viewer, requesting a study through the picker and review screens,
 * deleting, and refusing requests for a patient with a debt. It relies on LabScreens helpers for
 * the record, lists and taps, and on AppTest for the server, waits and screen hand-offs. Reception
 * 250001 has an İstekte Batın Ultrasonografisi of day(0) and a Raporlandı Akciğer Grafisi of
 * day(-2); 250007 has one request and a debt.
 */
package com.alrevel.mdasist.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import com.alrevel.mdasist.ui.activites.NewPacsActivity;
import com.alrevel.mdasist.ui.activites.PACSActivity;
import com.alrevel.mdasist.ui.activites.PacsReportActivity;
import com.alrevel.mdasist.ui.activites.PathologyOpsOrganizeActivty;
import com.ees.sarusmobil.R;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Imaging requests of a day or all dates, the report and its viewer, requests, deletes. */
public class ImagingTest extends LabScreens {

  /** The doctor's GÖRÜNTÜLEME screen of the reception, its first (today's) list loaded. */
  private PACSActivity imaging(String receptionNo) {
    PACSActivity screen = tile(record(receptionNo), "GÖRÜNTÜLEME", PACSActivity.class);
    loaded(screen);
    return screen;
  }

  private static List<String> allDates(PACSActivity screen) {
    // The rows returned are those reload gives for the ticked alldates box.
    return reload(screen, () -> ((CheckBox) screen.findViewById(R.id.alldates)).setChecked(true));
  }

  /**
   * Picking day(-2) shows only that day's request, writes the date into dateInput and unticks
   * alldates, so one day and all dates never apply together. day(-1) yields an empty list.
   */
  @Test
  public void imagingRequestsOfADayOrAllDates() {
    PACSActivity screen = imaging("250001");
    assertEquals(List.of("İşlem Tanımı : Batın Ultrasonografisi | İstem Tarihi : " + day(0)
        + " | Durumu : İstekte | Son İşlem Tarihi : "), rows(screen));
    assertEquals(2, allDates(screen).size());

    List<String> picked = reload(screen, () -> pickDate(screen, -2));
    assertEquals(List.of("İşlem Tanımı : Akciğer Grafisi | İstem Tarihi : " + day(-2)
        + " | Durumu : Raporlandı | Son İşlem Tarihi : " + day(-2)), picked);
    assertEquals(day(-2), ((TextView) screen.findViewById(R.id.dateInput)).getText().toString());
    assertFalse(((CheckBox) screen.findViewById(R.id.alldates)).isChecked());
    assertEquals(List.of(), reload(screen, () -> pickDate(screen, -1)));
  }

  /**
   * A request without a result only shows a toast. The reported one opens PacsReportActivity,
   * whose text fills with the full report once the service answers. The viewer button starts
   * ACTION_VIEW on the server's page for 9001, which is then fetched over HTTP.
   */
  @Test
  public void reportShowsWhatTheServiceWroteAndOpensTheViewer() throws Exception {
    PACSActivity screen = imaging("250001");
    allDates(screen);
    tap(screen, "Batın Ultrasonografisi");
    assertEquals("Henüz sonuçlanmadı", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(screen).peekNextStartedActivity());

    tap(screen, "Akciğer Grafisi");
    PacsReportActivity report = next(screen, PacsReportActivity.class);
    TextView text = report.findViewById(R.id.webview);
    await(() -> text.getText().toString().startsWith("PA akciğer grafisinde"));
    assertEquals("PA akciğer grafisinde sağ alt zonda pnömonik infiltrasyon izlendi. Kalp boyutları normal.",
        text.getText().toString());

    click(report, R.id.gotoweb);
    Intent view = shadowOf(report).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("http://" + server.host() + "/sarusmobilestorage/viewer/9001.html", view.getDataString());
    HttpURLConnection page = (HttpURLConnection) new URL(view.getDataString()).openConnection();
    assertEquals(200, page.getResponseCode());
    try (InputStream in = page.getInputStream()) {
      String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(html, html.contains("<h1>Akciğer Grafisi</h1>") && html.contains("Kalp boyutları normal."));
    }
  }

  /**
   * The server is closed after the list has loaded, so the report fetch fails. The text view keeps
   * the shorter text the list carried, and the progress dialog is closed.
   */
  @Test
  public void reportFetchFailingKeepsTheListsText() {
    PACSActivity screen = imaging("250001");
    allDates(screen);
    server.close();
    tap(screen, "Akciğer Grafisi");
    PacsReportActivity report = next(screen, PacsReportActivity.class);
    await(() -> "HATA".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("Sağ alt zonda pnömonik infiltrasyon.",
        ((TextView) report.findViewById(R.id.webview)).getText().toString());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  /**
   * Forward with nothing ticked is refused. After choosing Radyoloji and ticking Beyin BT, the
   * review screen lists it with count 1 and today's date. Saving finishes both the review and the
   * picker, and the list grows to three rows.
   */
  @Test
  public void requestImaging() {
    PACSActivity screen = imaging("250001");
    shadowOf(screen).clickMenuItem(R.id.add_new);
    NewPacsActivity picker = next(screen, NewPacsActivity.class);
    shadowOf(picker).clickMenuItem(R.id.forward);
    assertEquals("Lütfen en az 1 işlem seçin", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(picker).peekNextStartedActivity());

    pickLab(picker, "Radyoloji");
    assertEquals(List.of("Akciğer Grafisi", "Batın Ultrasonografisi", "Beyin BT"), rows(picker));
    tap(picker, "Beyin BT");
    shadowOf(picker).clickMenuItem(R.id.forward);
    PathologyOpsOrganizeActivty review = next(picker, PathologyOpsOrganizeActivty.class);
    assertEquals(List.of("Beyin BT | " + day(0) + " | Adedi : 1 | Açıklama : "), rows(review));
    shadowOf(review).clickMenuItem(R.id.ok);
    await(review::isFinishing);
    assertEquals("Eklendi", ShadowToast.getTextOfLatestToast());
    assertTrue(picker.isFinishing());
    await(() -> rows(screen).size() == 3);
    assertTrue(rows(screen).get(row(screen, "Beyin BT")).contains("İstem Tarihi : " + day(0) + " | Durumu : İstekte"));
  }

  /**
   * The server is closed between review and save, so the save fails: the dialog is gone and the
   * review screen stays open.
   */
  @Test
  public void aFailedSaveClosesItsProgressDialog() {
    PACSActivity screen = imaging("250001");
    shadowOf(screen).clickMenuItem(R.id.add_new);
    NewPacsActivity picker = next(screen, NewPacsActivity.class);
    pickLab(picker, "Radyoloji");
    tap(picker, "Beyin BT");
    shadowOf(picker).clickMenuItem(R.id.forward);
    PathologyOpsOrganizeActivty review = next(picker, PathologyOpsOrganizeActivty.class);
    server.close();
    shadowOf(review).clickMenuItem(R.id.ok);
    await(() -> "HATA".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(review.isFinishing());
  }

  /**
   * The Raporlandı request is refused without a new dialog, which assertSame checks. Confirming
   * the İstekte one leaves one row and removes OperationID 9002 from the store.
   */
  @Test
  public void deleteAnImagingRequestOnlyBeforeItIsDone() {
    PACSActivity screen = imaging("250001");
    allDates(screen);
    Dialog before = ShadowDialog.getLatestDialog();
    longPress(screen, "Akciğer Grafisi");
    assertEquals("Raporlandı durumundaki işlemleri silemezsiniz.", ShadowToast.getTextOfLatestToast());
    assertSame(before, ShadowDialog.getLatestDialog());

    longPress(screen, "Batın Ultrasonografisi");
    List<String> after = reload(screen, () -> confirm("İlgili Tetkiki silmek istediğinize emin misiniz?"));
    assertEquals(1, after.size());
    assertTrue(after.get(0).contains("Akciğer Grafisi"));
    assertNull(server.store.first("PacsOperation", "OperationID", 9002));
  }

  /**
   * The debt toast replaces the picker, so no screen is started.
   */
  @Test
  public void aPatientWithADebtTakesNoNewRequests() {
    PACSActivity screen = imaging("250007");
    assertEquals(1, rows(screen).size());
    shadowOf(screen).clickMenuItem(R.id.add_new);
    assertEquals("Hastanın 1.250,00 TL borcu bulunmaktadır.", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(screen).peekNextStartedActivity());
  }
}
