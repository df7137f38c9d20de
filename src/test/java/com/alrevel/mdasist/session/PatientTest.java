/*
 * Tests the patient screen reached by logging in, searching a reception number and tapping its
 * row: header texts, the debit icon, and the special-information dialog with its lifecycle. It
 * also covers taking a header photo through the camera screen and uploading it. Helpers build the
 * patient screen by hand from the intent the list started, so tests hold its ActivityController.
 * takePhoto hands the camera screen's result, with the picture set by SearchTest.cameraSees, back
 * through receiveResult. The last test parses a ReceptionDetail from a hand-built SOAP object
 * without any screen.
 */
package com.alrevel.mdasist.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.alrevel.mdasist.AppTest;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.ui.activites.PatientActivity;
import com.alrevel.mdasist.ui.activites.PatientListActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.flyco.dialog.widget.NormalListDialog;
import com.ees.sarusmobil.R;
import com.yalantis.cameramodule.activity.CameraActivity;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The patient record's header, photo, debit icon and special-info dialog; taking and uploading the photo. */
public class PatientTest extends AppTest {

  /** Logs in and finds the reception by its number: the list screen with its one row. */
  private PatientListActivity found(String receptionNo) {
    PatientQueryActivity query = login(DOCTOR);
    type(query, R.id.applyno, receptionNo);
    click(query, R.id.getPatient);
    // open always taps row 0, so the searched reception is expected to be the first row.
    return next(query, PatientListActivity.class);
  }

  /** Taps the row and opens the patient screen it starts, keeping its lifecycle in hand. */
  private static ActivityController<PatientActivity> open(PatientListActivity list) {
    clickRow(list.findViewById(R.id.patientsListView), 0);
    await(() -> shadowOf(list).peekNextStartedActivity() != null);
    // Set up by hand so the caller gets the controller and can pause, stop and resume the screen.
    // The intent is taken from the queue, so every open needs its own tap, which it makes.
    return Robolectric.buildActivity(PatientActivity.class, shadowOf(list).getNextStartedActivity()).setup();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static NormalListDialog infoDialog() {
    // The dialog may appear some time after the screen opens, so this waits until the latest
    // dialog is a showing NormalListDialog.
    await(() -> ShadowDialog.getLatestDialog() instanceof NormalListDialog && ShadowDialog.getLatestDialog().isShowing());
    return (NormalListDialog) ShadowDialog.getLatestDialog();
  }

  /** The colour at the middle of the picture the view shows (Picasso's drawable is a BitmapDrawable). */
  static int middle(ImageView view) {
    Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
    // Samples one pixel at the centre; integer division picks (60, 45) for a 120 by 90 bitmap.
    return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
  }

  static boolean red(int color) {
    // Loose thresholds accept a red slightly shifted by scaling or compression; Color.RED itself
    // is (255, 0, 0).
    return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
  }

  @Test
  public void theRecordShowsHeaderDebitIconAndSpecialInfoOnce() {
    ActivityController<PatientActivity> record = open(found("250007"));
    PatientActivity patient = record.get();
    assertEquals("İbrahim Aslan\nErkek - 63\nÜcretli", text(patient, R.id.infotxt1));
    assertEquals("Klinik : Kardiyoloji", text(patient, R.id.infotxt2));
    assertEquals("Dr. Ali Çelik", text(patient, R.id.docName));
    // The reception date is expected to be the day before the run, so the expected text is
    // computed from the clock.
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DATE, -1);
    assertEquals("250007 / " + new SimpleDateFormat("dd.MM.yyyy").format(yesterday.getTime())
        + " / Yatan / Göğüs ağrısı / Takipte", text(patient, R.id.infotxt3));
    ImageView debit = patient.findViewById(R.id.debit_icon);
    // Reception 250007 has a debt, so an icon is expected to appear.
    await(() -> debit.getDrawable() != null);

    AlertDialog info = infoDialog();
    assertEquals("Hasta Bilgileri", shadowOf(info).getTitle().toString());
    ListView lines = (ListView) shadowOf(info).getView();
    // One special-info line, prefixed with "1)" and two spaces.
    assertEquals(1, lines.getAdapter().getCount());
    assertEquals("1)  Kan sulandırıcı (varfarin) kullanıyor.", lines.getAdapter().getItem(0));
    // Closed when the screen is left; not shown again when it comes back.
    record.pause();
    await(() -> !info.isShowing());
    record.stop().restart().start().resume();
    // An always-true await just lets pending work settle before checking that no newer dialog
    // replaced the first.
    await(() -> true);
    // assertSame shows that no new dialog was created on return.
    assertSame(info, ShadowDialog.getLatestDialog());
  }

  @Test
  public void aRecordWithoutDebitOrNotesShowsNeitherAndAnUnreachableServiceIsSaid() {
    // Reception 250003 has neither debt nor special info.
    PatientListActivity list = found("250003");
    PatientActivity patient = open(list).get();
    assertEquals("Hasan Demir\nErkek - 52\nÖzel Sigorta", text(patient, R.id.infotxt1));
    await(() -> true);
    assertNull(((ImageView) patient.findViewById(R.id.debit_icon)).getDrawable());
    // Only the type of the latest dialog is checked.
    assertFalse(ShadowDialog.getLatestDialog() instanceof NormalListDialog);

    // After closing the server, tapping the same row again must report HATA and start no screen.
    server.close();
    clickRow(list.findViewById(R.id.patientsListView), 0);
    await(() -> "HATA".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(list).peekNextStartedActivity());
  }

  /** Taps the header photo and hands the camera's result back to the patient screen. */
  private static void takePhoto(PatientActivity patient) {
    // The photo view has the id gender; tapping it starts the camera screen.
    click(patient, R.id.gender);
    Intent shot = shadowOf(patient).getNextStartedActivity();
    Activity camera = Robolectric.buildActivity(CameraActivity.class, shot).setup().get();
    // Whatever result code and data the camera screen set during setup are passed back, so
    // cancelled and successful shots take the same path.
    shadowOf(patient).receiveResult(shot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aPhotoTakenIsUploadedShownAndServedBack() throws Exception {
    PatientListActivity list = found("250003");
    PatientActivity patient = open(list).get();
    // An all-red 120 by 90 picture makes the upload checkable by its size and by the colour at its
    // centre.
    Bitmap shot = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
    shot.eraseColor(Color.RED);
    SearchTest.cameraSees(patient, shot);
    takePhoto(patient);
    ImageView photo = patient.findViewById(R.id.gender);
    // Waits until the file is stored as 500003.jpg, the header shows a bitmap, and that bitmap's
    // centre is red.
    await(() -> server.store.files.containsKey("500003.jpg") && photo.getDrawable() instanceof BitmapDrawable
        && red(middle(photo)));

    // The storage serves it back, and the record opened again shows it in the header.
    byte[] served;
    try (InputStream in = new URL(server.storageUrl() + "500003.jpg").openStream()) {
      served = in.readAllBytes();
    }
    // The served bytes equal the stored ones exactly, and decoding them gives width 120 and a red
    // centre at (60, 45).
    assertArrayEquals(server.store.files.get("500003.jpg"), served);
    Bitmap back = BitmapFactory.decodeByteArray(served, 0, served.length);
    assertEquals(120, back.getWidth());
    assertTrue(red(back.getPixel(60, 45)));
    // A second patient screen from the same list must show the uploaded photo too.
    PatientActivity again = open(list).get();
    ImageView header = again.findViewById(R.id.gender);
    await(() -> header.getDrawable() instanceof BitmapDrawable && red(middle(header)));
  }

  @Test
  public void aCancelledPhotoIsSaidAndItsFileDeletedAndAFailedUploadToo() throws Exception {
    PatientActivity patient = open(found("250003")).get();
    // The file is created first so its deletion after a cancelled shot can be observed.
    File local = new File(Environment.getExternalStorageDirectory(), "PatientPictures/500003.jpg");
    local.getParentFile().mkdirs();
    assertTrue(local.createNewFile());
    // No picture in the camera: it comes back cancelled.
    takePhoto(patient);
    assertEquals("İptal edildi.", ShadowToast.getTextOfLatestToast());
    assertFalse(local.exists());
    assertTrue(server.store.files.isEmpty());

    Bitmap shot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    // A 40 by 40 picture is supplied this time, but the local file is deleted before the result is
    // delivered.
    SearchTest.cameraSees(patient, shot);
    // The photo is gone before it is read: said, and nothing is sent.
    click(patient, R.id.gender);
    Intent camera = shadowOf(patient).getNextStartedActivity();
    Activity taken = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
    // assertTrue shows the file existed, so the HATA comes from it being gone when read.
    assertTrue(local.delete());
    shadowOf(patient).receiveResult(camera, shadowOf(taken).getResultCode(), shadowOf(taken).getResultIntent());
    await(() -> "HATA".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(server.store.files.isEmpty());
    // Reset so the final wait cannot pass on the HATA left from the previous step.
    ShadowToast.reset();

    server.close();
    // With the server closed the upload fails and also reports HATA.
    takePhoto(patient);
    await(() -> "HATA".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void aReceptionWhoseSpecialInfoIsEmptyStillReads() {
    // The reply's special info is an empty primitive; the constructor must turn it into null
    // instead of failing.
    SoapObject reply = new SoapObject(HospitalServiceClient.NAMESPACE, "GetReceptionDetailsResult");
    reply.addProperty("ReceptionNo", "250003");
    reply.addProperty("PatientSpecialInfo", new SoapPrimitive(HospitalServiceClient.NAMESPACE, "PatientSpecialInfo", ""));
    ReceptionDetail detail = new ReceptionDetail(reply);
    assertEquals("250003", detail.receptionNo);
    assertNull(detail.patientSpecialInfo);
  }
}
