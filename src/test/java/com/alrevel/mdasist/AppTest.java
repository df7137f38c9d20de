/*
 * Shared base for the job tests. Each test gets its own HisServer, started before it and closed
 * after it, and the helpers drive the real screens with clicks, typed text and row taps. Service
 * calls run on a worker thread, so every wait goes through await, which keeps pumping the main
 * looper until a condition holds or ten seconds pass. Screens chain through next, which takes the
 * intent the previous screen started and builds the target from it. The usual flow is launch,
 * configure, login, open, then tile for a record screen.
 */
package com.alrevel.mdasist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.model.GridMenuItem;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.ui.activites.PatientActivity;
import com.alrevel.mdasist.ui.activites.PatientListActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.alrevel.mdasist.ui.activites.SettingsActivty;
import com.alrevel.mdasist.ui.activites.SplashActivty;
import com.ees.sarusmobil.R;
import his.HisServer;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Base of the job tests: starts the stand-in hospital service in-process for each test and drives
 * the app's own screens as a user would (settings, login, search, the patient, a record screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  protected static final String DOCTOR = "doktor";
  protected static final String NURSE = "hemsire";
  protected HisServer server;

  /**
   * Runs before each test, so no test inherits another's animator scale, bus subscribers or
   * server.
   */
  @Before
  public void startServer() throws Exception {
    // The progress dialog's dots animate in a ring while it is open, which would keep the looper busy.
    ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
        ClassParameter.from(float.class, 0f));
    // The app's event bus is static and tests leave their screens open: forget those of earlier tests.
    ((Map<?, ?>) ReflectionHelpers.getField(SerializerHolder.getSerializer(), "handlersByType")).clear();
    server = HisServer.start(0);
  }

  @After
  public void stopServer() {
    server.close();
  }

  /** Runs the main looper, letting time pass, until cond holds (the service answers on worker threads). */
  protected static void await(BooleanSupplier cond) {
    // The ten-second limit is wall-clock time. Each round moves the looper 100 ms of clock time,
    // checks the condition, then sleeps 10 ms of real time for the worker threads. The condition
    // is first checked after one idle round, never before.
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (cond.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) fail("timed out waiting for the screen");
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** The one worker thread on which the service client runs its calls, in order. */
  protected static ExecutorService serviceWorker() {
    // Read by reflection from the client's static WORKER field, so the tests share the executor
    // the app uses.
    return ReflectionHelpers.getStaticField(HospitalServiceClient.class, "WORKER");
  }

  /** Holds the service client's calls, in their order, until the latch is opened (at most 10 s). */
  protected static CountDownLatch holdCalls() {
    CountDownLatch latch = new CountDownLatch(1);
    // The worker runs one task at a time, so this blocking task delays every call queued after it
    // until countDown is called or ten seconds pass.
    serviceWorker().execute(() -> {
      try {
        latch.await(10, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    });
    return latch;
  }

  /** Waits for a toast with that text, then forgets the toasts so far (a later wait needs a new one). */
  protected static void awaitToast(String text) {
    await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    // Without the reset, the same toast would satisfy the next awaitToast at once.
    ShadowToast.reset();
  }

  /** Opens the screen that `from` started, as the system would, once it has started one. */
  protected static <T extends Activity> T next(Activity from, Class<T> type) {
    // Peeking waits without consuming. getNextStartedActivity then takes the intent off the queue,
    // so the same start is never opened twice.
    await(() -> shadowOf(from).peekNextStartedActivity() != null);
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    // Building from the started intent passes on its extras.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  protected static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
  }

  protected static void click(Activity a, int id) {
    View v = a.findViewById(id);
    assertNotNull(v);
    // performClick returns true only when a click listener ran, so a button without one fails
    // here.
    assertTrue(v.performClick());
  }

  /** Taps row `position` of a list or grid. */
  protected static void clickRow(AdapterView<?> list, int position) {
    // The row comes from the adapter with no recycled view, so the list need not have laid out any
    // children.
    View row = list.getAdapter().getView(position, null, list);
    list.performItemClick(row, position, list.getAdapter().getItemId(position));
  }

  /** Starts the app at its launcher screen. */
  protected static SplashActivty launch() {
    return Robolectric.buildActivity(SplashActivty.class).setup().get();
  }

  /** The settings screen as a user fills it: its own credential gate, then the service's address. */
  protected void configure(SplashActivty splash) {
    click(splash, R.id.setting);
    SettingsActivty settings = next(splash, SettingsActivty.class);
    // The settings screen asks for its own credentials before the address fields; both addresses
    // point at this test's server.
    type(settings, R.id.username, "YOUR_USERNAME");
    type(settings, R.id.password, "YOUR_PASSWORD");
    click(settings, R.id.auth);
    type(settings, R.id.tesisAdi, "Test Hastanesi");
    type(settings, R.id.inIP, server.host());
    type(settings, R.id.outIP, server.host());
    type(settings, R.id.inWifiName, "HastaneWifi");
    click(settings, R.id.save);
    // Saving must finish the settings screen; the toast is then awaited.
    assertTrue(settings.isFinishing());
    awaitToast("Kaydedildi");
  }

  /** Configures the service from the launcher, logs in and lands on the search screen. */
  protected PatientQueryActivity login(String user) {
    SplashActivty splash = launch();
    configure(splash);
    type(splash, R.id.username, user);
    // The password is the user name followed by 123, as in doktor123.
    type(splash, R.id.password, user + "123");
    click(splash, R.id.loginbtn);
    return next(splash, PatientQueryActivity.class);
  }

  /** Logs in, finds the patient by reception number and opens the record. */
  protected PatientActivity patient(String user, String receptionNo) {
    return open(login(user), receptionNo);
  }

  /** Finds the patient by reception number from the search screen and opens the record. */
  protected static PatientActivity open(PatientQueryActivity query, String receptionNo) {
    type(query, R.id.applyno, receptionNo);
    click(query, R.id.getPatient);
    PatientListActivity list = next(query, PatientListActivity.class);
    // The first search result is opened.
    clickRow(list.findViewById(R.id.patientsListView), 0);
    return next(list, PatientActivity.class);
  }

  /** Taps the patient screen's tile with that title and opens the screen it starts. */
  protected static <T extends Activity> T tile(PatientActivity patient, String title, Class<T> type) {
    AdapterView<?> grid = patient.findViewById(R.id.gridView);
    // Searches the tiles by title. An unknown title fails the test instead of returning null.
    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
      if (((GridMenuItem) grid.getAdapter().getItem(i)).title.equals(title)) {
        clickRow(grid, i);
        return next(patient, type);
      }
    }
    throw new AssertionError("no tile " + title);
  }
}
