/*
 * Exercises the login screen and what it stores. It covers the settings screen behind its own
 * credential check, the facility picture chosen through the image selector, and login validation
 * with its failure toasts. It also covers the remember-me box, resuming a stored session with the
 * service down, and logout. Tests move between screens with the base class's launch, configure,
 * login and next helpers, then read views, toasts, dialogs and the main looper. The clinic names
 * cached at login are read from the search screen's drop-down, which shows which server a login
 * reached and for which user.
 */
package com.alrevel.mdasist.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.alrevel.mdasist.AppTest;
import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.alrevel.mdasist.ui.activites.SettingsActivty;
import com.alrevel.mdasist.ui.activites.SplashActivty;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.ees.sarusmobil.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The server settings, logging in, resuming the stored session, logging out. */
public class SessionTest extends AppTest {

  /**
   * Returns null when the field has no error, so tests can assert both states without calling
   * toString on null.
   */
  private static String error(Activity a, int id) {
    CharSequence e = ((TextView) a.findViewById(id)).getError();
    return e == null ? null : e.toString();
  }

  /** The names in the search screen's clinic drop-down (filled from the clinics cached at login). */
  private static String clinics(PatientQueryActivity query) {
    AutoComplateTvCustom clinic = query.findViewById(R.id.clinic_list);
    StringBuilder names = new StringBuilder();
    // Joins the adapter items in order with ", ", giving for example two clinics as one comparable
    // string.
    for (int i = 0; i < clinic.getAdapter().getCount(); i++)
      names.append(i > 0 ? ", " : "").append(clinic.getAdapter().getItem(i));
    return names.toString();
  }

  /** The message of the dialog on screen (MaterialDialog / AlertDialog). */
  private static String dialogText() {
    // The cast fails if the latest dialog is not an AlertDialog, and assertNotNull names the case
    // where no dialog was shown at all.
    AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
    assertNotNull("no dialog", d);
    return shadowOf(d).getMessage().toString();
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void settingsPassTheGateAndStoreTheServerAndFacilityPicture() throws Exception {
    // An 8 by 8 red PNG is placed under DCIM in external storage so that the image selector finds
    // it as the first picture.
    File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/hastane.png");
    picture.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(picture)) {
      Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
      red.eraseColor(Color.RED);
      red.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    SplashActivty splash = launch();
    click(splash, R.id.setting);
    SettingsActivty settings = next(splash, SettingsActivty.class);
    // The screen's own credential gate: a wrong password is refused, the config stays hidden.
    type(settings, R.id.username, "YOUR_USERNAME");
    click(settings, R.id.auth);
    // A missing password is flagged as required before the credentials are checked at all.
    assertEquals("Bu alan boş geçilemez!", error(settings, R.id.password));
    type(settings, R.id.password, "yanlis");
    click(settings, R.id.auth);
    assertEquals("Hatalı Kullanıcı Adı./Şifre", ShadowToast.getTextOfLatestToast());
    // A wrong password shows the toast and keeps the configuration section hidden.
    assertEquals(View.GONE, settings.findViewById(R.id.configCont).getVisibility());
    type(settings, R.id.password, "YOUR_PASSWORD");
    click(settings, R.id.auth);
    assertEquals(View.VISIBLE, settings.findViewById(R.id.configCont).getVisibility());
    assertEquals(View.GONE, settings.findViewById(R.id.authCont).getVisibility());

    // The facility picture through the image selector, which lists the pictures on the device.
    click(settings, R.id.addPhoto);
    // The settings screen's intent is run in a separately built selector, and its result is handed
    // back with receiveResult, as Robolectric does not pass results between the two activities
    // itself.
    Intent pick = shadowOf(settings).getNextStartedActivity();
    Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
    // The selector's content is expected to have its picture list as the first child view.
    ListView pictures = (ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(picture.getPath(), pictures.getAdapter().getItem(0));
    clickRow(pictures, 0);
    shadowOf(settings).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    ImageView photo = settings.findViewById(R.id.addPhoto);
    // The wait ends once the button shows a bitmap whose middle pixel is red, as judged by
    // PatientTest's helpers, which proves the picked file was loaded.
    await(() -> photo.getDrawable() instanceof BitmapDrawable && PatientTest.red(PatientTest.middle(photo)));
    // A cancelled pick only says so.
    click(settings, R.id.addPhoto);
    shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    assertEquals("İptal edildi.", ShadowToast.getTextOfLatestToast());

    // Every field is required, the first empty one is flagged and nothing is saved.
    type(settings, R.id.tesisAdi, "Test Hastanesi");
    type(settings, R.id.inIP, server.host());
    click(settings, R.id.save);
    // With the name and inner address filled, the outer address is the first empty field, so it
    // alone carries the error and the screen stays open.
    assertEquals("Bu alan boş geçilemez!", error(settings, R.id.outIP));
    assertFalse(settings.isFinishing());
    type(settings, R.id.outIP, server.host());
    type(settings, R.id.inWifiName, "HastaneWifi");
    click(settings, R.id.save);
    assertEquals("Kaydedildi", ShadowToast.getTextOfLatestToast());
    assertTrue(settings.isFinishing());

    // The saved address is the one the login goes to.
    type(splash, R.id.username, DOCTOR);
    type(splash, R.id.password, DOCTOR + "123");
    click(splash, R.id.loginbtn);
    assertEquals("Dahiliye, Kardiyoloji", clinics(next(splash, PatientQueryActivity.class)));
  }

  @Test
  public void theLoginProgressDotsStopOnceTheDialogCloses() {
    login(NURSE);
    // The dialog closed when the search screen opened: its dots post nothing more to the looper.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    // After five idle seconds a zero next-task time means nothing is queued on the main looper, so
    // no timer outlived the dialog.
    assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
  }

  @Test
  public void loginCachesTheUsersClinicsForTheSearchScreen() {
    PatientQueryActivity query = login(NURSE);
    // The nurse's clinics differ from the doctor's, so this checks the clinics were cached for the
    // user who logged in.
    assertEquals("Dahiliye, Genel Cerrahi", clinics(query));
  }

  @Test
  public void loginRefusesMissingSettingsAnEmptyPasswordAWrongPasswordAndAStoppedService() {
    SplashActivty splash = launch();
    type(splash, R.id.username, DOCTOR);
    click(splash, R.id.loginbtn);
    assertEquals("Bu alan boş geçilemez!", error(splash, R.id.password));
    // The empty-password check stops before any dialog is created.
    assertNull(ShadowDialog.getLatestDialog());
    type(splash, R.id.password, DOCTOR + "123");
    click(splash, R.id.loginbtn);
    // Without configured addresses, a filled login only shows this dialog asking for the settings.
    assertEquals("Uygulamanın çalışabilmesi için ayarlar ekranından iç ve dış IP adres bilgilerini girmelisiniz.", dialogText());

    configure(splash);
    type(splash, R.id.password, "yanlis");
    click(splash, R.id.loginbtn);
    await(() -> "Hatalı Kullanıcı Adı/Şifresi".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(splash).peekNextStartedActivity());

    ShadowToast.reset();
    // With the service stopped, the toast is the same one a wrong password gives, so the two cases
    // look alike to the user.
    server.close();
    type(splash, R.id.password, DOCTOR + "123");
    click(splash, R.id.loginbtn);
    await(() -> "Hatalı Kullanıcı Adı/Şifresi".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(splash.isFinishing());
  }

  @Test
  public void aClinicListFailingAfterTheLoginClosesTheDialogAndStays() {
    SplashActivty splash = launch();
    configure(splash);
    type(splash, R.id.username, DOCTOR);
    type(splash, R.id.password, DOCTOR + "123");
    // Each latch from holdCalls is counted down to let its held call go on. Releasing the login
    // first, waiting for isloggedin, then closing the server before releasing the clinic call
    // makes only the clinic list fail.
    CountDownLatch login = holdCalls();
    click(splash, R.id.loginbtn);
    CountDownLatch clinics = holdCalls();
    login.countDown();
    await(() -> PrefsHelper.getInstance(splash).getBoolean("isloggedin"));
    server.close();
    clinics.countDown();
    // This message is all upper case, unlike the search screen's, and the wait compares it
    // exactly.
    await(() -> "HATA".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertNull(shadowOf(splash).peekNextStartedActivity());
  }

  @Test
  public void rememberMeKeepsTheNameWhenTickedAndTheServerSettingsWhenNot() {
    SplashActivty splash = launch();
    configure(splash);
    type(splash, R.id.username, DOCTOR);
    type(splash, R.id.password, "yanlis");
    ((CheckBox) splash.findViewById(R.id.checkbux)).setChecked(true);
    click(splash, R.id.loginbtn);
    await(() -> "Hatalı Kullanıcı Adı/Şifresi".equals(ShadowToast.getTextOfLatestToast()));

    // Started again, the login screen has the remembered name, ticked.
    splash = launch();
    assertEquals(DOCTOR, ((EditText) splash.findViewById(R.id.username)).getText().toString());
    CheckBox remember = splash.findViewById(R.id.checkbux);
    assertTrue(remember.isChecked());
    // Unticked: the name is forgotten, but the server settings stay, so this login reaches them.
    remember.setChecked(false);
    type(splash, R.id.password, DOCTOR + "123");
    click(splash, R.id.loginbtn);
    assertEquals("Dahiliye, Kardiyoloji", clinics(next(splash, PatientQueryActivity.class)));
    // After the unticked login succeeded, a fresh login screen starts with an empty name.
    assertEquals("", ((EditText) launch().findViewById(R.id.username)).getText().toString());
  }

  @Test
  public void aStoredSessionOpensTheSearchScreenAtStartWithoutTheService() {
    login(DOCTOR);
    server.close();
    SplashActivty splash = launch();
    // A stored session finishes the splash screen at once and opens the search screen; the clinics
    // come from the cache because the server is closed.
    assertTrue(splash.isFinishing());
    assertEquals("Dahiliye, Kardiyoloji", clinics(next(splash, PatientQueryActivity.class)));
  }

  @Test
  public void logoutReturnsToTheLoginScreenAndForgetsTheSession() {
    PatientQueryActivity query = login(DOCTOR);
    click(query, R.id.logout);
    // Logout finishes the search screen and starts the login screen, which then stays open instead
    // of resuming.
    assertTrue(query.isFinishing());
    SplashActivty splash = next(query, SplashActivty.class);
    assertFalse(splash.isFinishing());
    assertNull(shadowOf(splash).peekNextStartedActivity());
    // Logout clears every preference, the server settings too (as its comment says): they are asked for again.
    type(splash, R.id.username, DOCTOR);
    type(splash, R.id.password, DOCTOR + "123");
    click(splash, R.id.loginbtn);
    assertEquals("Uygulamanın çalışabilmesi için ayarlar ekranından iç ve dış IP adres bilgilerini girmelisiniz.", dialogText());
  }
}
