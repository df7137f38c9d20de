/*
 * Drives the patient search screen through its widgets, against the base class's test server. It
 * covers a clinic-and-date search, the consultation-request search, a search by reception number,
 * a search from a scanned QR code and the list screen's status menu. Each test logs in, then picks
 * a clinic and starts a search through the shared helpers. It then compares what shown reads off
 * the list screen: the column header followed by one pair of texts per row. Tests that close the
 * server do it last, because every later call in that test fails with it.
 */
package com.alrevel.mdasist.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import com.alrevel.mdasist.AppTest;
import com.alrevel.mdasist.ui.activites.PatientListActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.alrevel.mdasist.ui.activites.SimpleScannerActivity;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.ees.sarusmobil.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The clinic's patients for a date, consultation requests, a reception number, its barcode, the status filter. */
public class SearchTest extends AppTest {

  /**
   * Formats today moved by offset days as dd.MM.yyyy in the default zone. For example, day(-2) is
   * the date two days back, in the form the date field shows and accepts. A new SimpleDateFormat
   * per call keeps the formatter unshared.
   */
  private static String day(int offset) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, offset);
    return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
  }

  /** Clears the field, opens the drop-down with its arrow and taps the clinic, as a user does. */
  private static void pickClinic(PatientQueryActivity query, String name) {
    AutoComplateTvCustom clinic = query.findViewById(R.id.clinic_list);
    clinic.setText("");
    // Waits until the adapter holds more than one clinic, since the popup opened on an empty
    // adapter would offer nothing to tap.
    await(() -> clinic.getAdapter().getCount() > 1);
    click(query, R.id.clinic_arrow);
    // Asserting the popup right after tapping the arrow proves the arrow itself opens the
    // drop-down, not typed text.
    assertTrue(clinic.isPopupShowing());
    // The popup list is reached by reflection through the widget's mPopup field, so this helper
    // depends on that field's name.
    ListView rows = ((ListPopupWindow) ReflectionHelpers.getField(clinic, "mPopup")).getListView();
    for (int i = 0; i < rows.getAdapter().getCount(); i++) {
      // Items are matched with equals on the whole name and the first match is tapped; the field
      // must then hold exactly that name.
      if (name.equals(rows.getAdapter().getItem(i))) {
        clickRow(rows, i);
        assertEquals(name, clinic.getText().toString());
        return;
      }
    }
    // Reached only when no row matched, so a clinic missing from the user's list fails the test
    // here.
    throw new AssertionError("no clinic " + name);
  }

  /** What the list screen shows: its column header, then each row's two texts. */
  private static String shown(PatientListActivity list) {
    ListView rows = list.findViewById(R.id.patientsListView);
    // The header text differs by search kind: clinic and number searches show the reception-number
    // column, consultation requests the treatment-type column.
    StringBuilder sb = new StringBuilder(((TextView) list.findViewById(R.id.column1)).getText());
    for (int i = 0; i < rows.getAdapter().getCount(); i++) {
      // getView with a null convertView builds a fresh row, so the texts read are what the adapter
      // binds now rather than a recycled view.
      android.view.View row = rows.getAdapter().getView(i, null, rows);
      sb.append(" | ").append(((TextView) row.findViewById(R.id.name)).getText())
          .append(' ').append(((TextView) row.findViewById(R.id.applicantNo)).getText());
    }
    return sb.toString();
  }

  /**
   * Fills the clinic, date and radio choice that both list searches share; consults selects the
   * consultation radio instead of the clinic one, and the list screen the button opens is
   * returned.
   */
  private PatientListActivity search(PatientQueryActivity query, String clinic, String date, boolean consults) {
    pickClinic(query, clinic);
    type(query, R.id.dateInput, date);
    query.findViewById(consults ? R.id.radio_consultation : R.id.radio_clinic).performClick();
    click(query, R.id.getPatientListbtn);
    return next(query, PatientListActivity.class);
  }

  @Test
  public void aClinicsPatientsOfTheDay() {
    PatientQueryActivity query = login(DOCTOR);
    pickClinic(query, "Dahiliye");
    // The date field is filled with today before any input, so the search can run without typing a
    // date.
    assertEquals(day(0), ((TextView) query.findViewById(R.id.dateInput)).getText().toString());
    click(query, R.id.getPatientListbtn);
    assertEquals("Başvuru No | Elif Koç 250002 | Hasan Demir 250003 | Zehra Aksoy 250004 | Mustafa Şen 250005"
        + " | Ayten Kurt 250006 | Derya Ak 250010 | Nuri Çetin 250011", shown(next(query, PatientListActivity.class)));
  }

  @Test
  public void theListSearchNeedsAPickedClinicAndADateAndSaysWhenNoneCameOrTheServiceFails() {
    PatientQueryActivity query = login(DOCTOR);
    AutoComplateTvCustom clinic = query.findViewById(R.id.clinic_list);
    clinic.setText("Dahiliye");
    click(query, R.id.getPatientListbtn);
    // Text typed without a pick from the drop-down is refused with a field error, which is why
    // pickClinic taps a row.
    assertEquals("Hatalı Klinik", clinic.getError().toString());
    pickClinic(query, "Kardiyoloji");
    type(query, R.id.dateInput, "");
    click(query, R.id.getPatientListbtn);
    assertEquals("Lütfen Tarih giriniz", ((TextView) query.findViewById(R.id.dateInput)).getError().toString());
    // Five days ahead has no patients in the server data, so the toast appears and no list screen
    // is started.
    type(query, R.id.dateInput, day(5));
    click(query, R.id.getPatientListbtn);
    await(() -> "Hiç hasta bulunamadı".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(query).peekNextStartedActivity());

    server.close();
    for (int radio : new int[] {R.id.radio_clinic, R.id.radio_consultation}) {
      // Resetting the toast each pass keeps the previous pass's message from satisfying the wait;
      // both radio modes must show the error and leave the progress dialog closed.
      ShadowToast.reset();
      query.findViewById(radio).performClick();
      click(query, R.id.getPatientListbtn);
      await(() -> "Hata".equals(ShadowToast.getTextOfLatestToast()));
      assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
    assertNull(shadowOf(query).peekNextStartedActivity());
  }

  @Test
  public void theConsultationRequestsOfAClinicHideTheFinishedOnes() {
    PatientQueryActivity query = login(NURSE);
    PatientListActivity list = search(query, "Dahiliye", day(0), true);
    assertEquals("Tedavi Tipi | İbrahim Aslan Yatan | Selin Öz Yatan", shown(list));
    // The menu filters the rows already loaded; each status item leaves only the request in that
    // state.
    shadowOf(list).clickMenuItem(R.id.acilveyerinde);
    assertEquals("Tedavi Tipi | İbrahim Aslan Yatan", shown(list));
    shadowOf(list).clickMenuItem(R.id.bekliyor);
    assertEquals("Tedavi Tipi | Selin Öz Yatan", shown(list));

    // The only request to Genel Cerrahi that day is finished: hidden until "all" is picked.
    list = search(query, "Genel Cerrahi", day(-2), true);
    assertEquals("Tedavi Tipi", shown(list));
    shadowOf(list).clickMenuItem(R.id.all);
    assertEquals("Tedavi Tipi | Ahmet Yıldız Yatan", shown(list));
  }

  @Test
  public void aPatientByReceptionNumber() {
    PatientQueryActivity query = login(NURSE);
    // A number search ignores the clinic and date, and one match shows one row under the
    // reception-number header.
    type(query, R.id.applyno, "250003");
    click(query, R.id.getPatient);
    assertEquals("Başvuru No | Hasan Demir 250003", shown(next(query, PatientListActivity.class)));
  }

  @Test
  public void theNumberSearchNeedsANumberAndSaysWhenNoneOrTheServiceFails() {
    PatientQueryActivity query = login(NURSE);
    // The empty number is flagged on the field before any call is made.
    click(query, R.id.getPatient);
    assertEquals("Başvuru Numarası Girin", ((TextView) query.findViewById(R.id.applyno)).getError().toString());
    type(query, R.id.applyno, "999999");
    click(query, R.id.getPatient);
    await(() -> "Hiç hasta bulunamadı".equals(ShadowToast.getTextOfLatestToast()));
    server.close();
    type(query, R.id.applyno, "250003");
    click(query, R.id.getPatient);
    await(() -> "Hata".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(query).peekNextStartedActivity());
  }

  /** Puts the picture the camera "sees" in place (the camera stand-ins read it). */
  static void cameraSees(Activity a, Bitmap picture) throws Exception {
    // The picture goes to camera.jpg in the app's external files folder; it is written as PNG,
    // whose lossless encoding ignores the quality argument.
    try (FileOutputStream out = new FileOutputStream(new File(a.getExternalFilesDir(null), "camera.jpg"))) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aScannedBarcodeFindsThePatient() throws Exception {
    PatientQueryActivity query = login(DOCTOR);
    // A picture without a code: the scanner finds nothing and stays open.
    cameraSees(query, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
    click(query, R.id.barcodeContainer);
    SimpleScannerActivity scanner = next(query, SimpleScannerActivity.class);
    // An always-true wait just lets pending work run once; a blank picture leaves the scanner open
    // and starts nothing.
    await(() -> true);
    assertFalse(scanner.isFinishing());
    assertNull(shadowOf(query).peekNextStartedActivity());

    // The QR matrix is drawn pixel for pixel at 200 by 200, black where a module is set and white
    // elsewhere.
    BitMatrix code = new QRCodeWriter().encode("250007", BarcodeFormat.QR_CODE, 200, 200);
    Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    for (int x = 0; x < 200; x++)
      for (int y = 0; y < 200; y++)
        picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
    cameraSees(query, picture);
    click(query, R.id.barcodeContainer);
    scanner = next(query, SimpleScannerActivity.class);
    // Once the code is decoded the scanner finishes, the number lands in the field and the number
    // search runs without a tap.
    await(scanner::isFinishing);
    assertEquals("250007", ((TextView) query.findViewById(R.id.applyno)).getText().toString());
    assertEquals("Başvuru No | İbrahim Aslan 250007", shown(next(query, PatientListActivity.class)));
  }

  @Test
  public void theStatusMenuFiltersTheList() {
    PatientListActivity list = search(login(DOCTOR), "Dahiliye", day(0), false);
    // Each status item filters the same loaded clinic list; one status matches no row, leaving
    // only the header.
    shadowOf(list).clickMenuItem(R.id.takipte);
    assertEquals("Başvuru No | Hasan Demir 250003 | Nuri Çetin 250011", shown(list));
    shadowOf(list).clickMenuItem(R.id.sirada);
    assertEquals("Başvuru No | Elif Koç 250002", shown(list));
    shadowOf(list).clickMenuItem(R.id.kurulagitti);
    assertEquals("Başvuru No", shown(list));
    shadowOf(list).clickMenuItem(R.id.all);
    // All statuses again gives eight parts: the header plus the seven rows of the full clinic
    // list.
    assertEquals(8, shown(list).split(" \\| ").length);
  }
}
