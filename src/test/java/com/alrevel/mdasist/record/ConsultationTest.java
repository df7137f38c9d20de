/*
 * Exercises a patient's consultations under Robolectric against AppTest's service, and reads the
 * service's store to check what was saved. Consultations open through the KONSULTASYON tile. A
 * tapped row shows a ConsultationEditFragment tagged "edit", which edit waits for and returns, and
 * the row, dialog, toast and pick helpers come from RecordTest. Each test pairs a screen action
 * with a check on the stored Consultation row. The reception gates at the end cover a closed
 * reception and a reception in debt.
 */
package com.alrevel.mdasist.record;

import static com.alrevel.mdasist.record.RecordTest.dialog;
import static com.alrevel.mdasist.record.RecordTest.longPress;
import static com.alrevel.mdasist.record.RecordTest.message;
import static com.alrevel.mdasist.record.RecordTest.pick;
import static com.alrevel.mdasist.record.RecordTest.row;
import static com.alrevel.mdasist.record.RecordTest.rows;
import static com.alrevel.mdasist.record.RecordTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import com.alrevel.mdasist.AppTest;
import com.alrevel.mdasist.ui.activites.ConsultationsActivity;
import com.alrevel.mdasist.ui.activites.NewConsultationActivity;
import com.alrevel.mdasist.ui.activites.PatientActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.alrevel.mdasist.ui.edit.ConsultationEditFragment;
import com.ees.sarusmobil.R;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The consultations (view, request, answer or update, delete). */
public class ConsultationTest extends AppTest {

  private ConsultationsActivity consultations(PatientActivity patient) {
    return tile(patient, "KONSULTASYON", ConsultationsActivity.class);
  }

  private static ListView list(Activity a) {
    return a.findViewById(R.id.listView);
  }

  /**
   * Finds the stored consultation by ConsultationID; the delete test expects null once the row is
   * gone.
   */
  private Map<String, Object> consultation(int id) {
    return server.store.first("Consultation", "ConsultationID", id);
  }

  /** Taps a consultation row and answers the edit dialog it shows. */
  private static ConsultationEditFragment edit(ConsultationsActivity c, int position) {
    // Waits for any earlier edit dialog to be gone first, so the next wait cannot be met by a
    // fragment left from a previous tap.
    await(() -> c.getFragmentManager().findFragmentByTag("edit") == null);
    AppTest.clickRow(list(c), position);
    await(() -> c.getFragmentManager().findFragmentByTag("edit") != null);
    return (ConsultationEditFragment) c.getFragmentManager().findFragmentByTag("edit");
  }

  private static View view(ConsultationEditFragment f, int id) {
    return f.getView().findViewById(id);
  }

  // ---- view the consultations

  @Test
  public void consultationsOfThePatientAreListed() {
    ConsultationsActivity c = consultations(patient(DOCTOR, "250001"));
    assertEquals(2, rows(list(c)));
    String first = row(list(c), 0);
    assertTrue(first, first.contains("Gndrln Brm : Kardiyoloji"));
    assertTrue(first, first.contains("Gndrln Doktor : Dr. Ali Çelik"));
    assertTrue(first, first.contains("Durumu : Sırada"));
    assertTrue(first, first.contains("İsteyen : Dr. Ayşe Yılmaz"));
    assertTrue(row(list(c), 1).contains("Durumu : Bitirildi"));
  }

  // ---- request a consultation

  @Test
  public void consultationRequestedIsListedAfterTheSave() {
    ConsultationsActivity c = consultations(patient(DOCTOR, "250001"));
    shadowOf(c).clickMenuItem(R.id.add_new);
    // The started intent is kept before next consumes it, so the new screen's result can later be
    // handed back to the list.
    Intent started = shadowOf(c).peekNextStartedActivity();
    NewConsultationActivity n = next(c, NewConsultationActivity.class);
    pick(n.findViewById(R.id.clinic_list), "Genel Cerrahi");
    pick(n.findViewById(R.id.doc_list), "Dr. Zeynep Arslan");
    type(n, R.id.reason, "Ameliyat sonrası kontrol");
    n.findViewById(R.id.acil).performClick();
    shadowOf(n).clickMenuItem(R.id.save);
    await(n::isFinishing);
    assertEquals("Kaydedildi", toast());

    // Robolectric does not deliver the finished activity's result on its own; once it is passed to
    // the list, the list reloads to three rows.
    shadowOf(c).receiveResult(started, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
    await(() -> rows(list(c)) == 3);
    String added = row(list(c), 2);
    assertTrue(added, added.contains("Gndrln Brm : Genel Cerrahi"));
    assertTrue(added, added.contains("Gndrln Doktor : Dr. Zeynep Arslan"));
    assertTrue(added, added.contains("Durumu : Sırada"));
    assertTrue(added, added.contains("İsteyen : Dr. Ayşe Yılmaz"));
    // The new request is stored under ID 6; pressing acil sets IsUrgent while IsImmobile stays
    // false.
    Map<String, Object> saved = consultation(6);
    assertEquals("Ameliyat sonrası kontrol", saved.get("ConsultationReason"));
    assertEquals(true, saved.get("IsUrgent"));
    assertEquals(false, saved.get("IsImmobile"));
  }

  @Test
  public void consultationRequestNeedsAClinicAndOneOfItsDoctors() {
    ConsultationsActivity c = consultations(patient(DOCTOR, "250001"));
    shadowOf(c).clickMenuItem(R.id.add_new);
    NewConsultationActivity n = next(c, NewConsultationActivity.class);
    AutoCompleteTextView clinic = n.findViewById(R.id.clinic_list);
    AutoCompleteTextView doctor = n.findViewById(R.id.doc_list);
    await(() -> clinic.getAdapter() != null);
    // Saving with no clinic puts "Lütfen Doldurun" on the clinic field, and with no doctor on the
    // doctor field.
    shadowOf(n).clickMenuItem(R.id.save);
    assertEquals("Lütfen Doldurun", String.valueOf(clinic.getError()));
    pick(clinic, "Dahiliye");
    shadowOf(n).clickMenuItem(R.id.save);
    assertEquals("Lütfen Doldurun", String.valueOf(doctor.getError()));
    pick(doctor, "Dr. Mehmet Kaya");
    pick(clinic, "Kardiyoloji"); // the doctor picked for Dahiliye is dropped with it
    assertEquals("", doctor.getText().toString());
    // The error is cleared first so the assertion shows that the new save set it again.
    doctor.setError(null);
    shadowOf(n).clickMenuItem(R.id.save);
    assertEquals("Lütfen Doldurun", String.valueOf(doctor.getError()));
    await(() -> true);
    // After the refusals the screen is still open and the reception still has just its two
    // consultations.
    assertFalse(n.isFinishing());
    assertEquals(2, server.store.where("Consultation", "ReceptionID", 1001).size());
  }

  // ---- answer or update a consultation

  @Test
  public void consultationAnsweredByADoctorIsFinishedWithItsResult() {
    PatientActivity patient = patient(DOCTOR, "250001");
    ConsultationsActivity c = consultations(patient);
    ConsultationEditFragment f = edit(c, 0);
    // For a doctor the doctor picker is hidden; the answer is signed by the logged-in doctor, as
    // the reopened row shows.
    assertEquals(View.GONE, view(f, R.id.doctorSelectCont).getVisibility());
    assertEquals("Göğüs ağrısı değerlendirmesi", ((TextView) view(f, R.id.sebebi)).getText().toString());
    // Bitirildi without a result is refused both by a toast and by an error on the result field.
    view(f, R.id.radio_bitirildi).performClick();
    view(f, R.id.save).performClick();
    assertEquals("Lütfen sonucunu yazın", toast());
    assertEquals("Lütfen sonucunu yazın", String.valueOf(((TextView) view(f, R.id.bilgis)).getError()));
    ((TextView) view(f, R.id.bilgis)).setText("Kardiyak patoloji saptanmadı.");
    view(f, R.id.save).performClick();
    await(() -> "Kaydedildi".equals(toast()));
    assertEquals("Bitirildi", consultation(1).get("ConsultationStatus"));
    assertEquals("Kardiyak patoloji saptanmadı.", consultation(1).get("ConsultationResult"));

    // The list is finished and opened again to read fresh rows; a finished consultation then opens
    // with save and the result field disabled.
    c.finish();
    ConsultationsActivity again = consultations(patient);
    String answered = row(list(again), 0);
    assertTrue(answered, answered.contains("Durumu : Bitirildi"));
    assertTrue(answered, answered.contains("Gndrln Doktor : Dr. Ayşe Yılmaz"));
    ConsultationEditFragment done = edit(again, 0);
    assertFalse(view(done, R.id.save).isEnabled());
    assertFalse(view(done, R.id.bilgis).isEnabled());
  }

  @Test
  public void consultationAnsweredByANurseNeedsTheDoctorSheNames() {
    ConsultationsActivity c = consultations(patient(NURSE, "250008"));
    ConsultationEditFragment f = edit(c, 0);
    // For a nurse the picker is shown, and saving without a named doctor is refused.
    assertEquals(View.VISIBLE, view(f, R.id.doctorSelectCont).getVisibility());
    view(f, R.id.radio_bitirildi).performClick();
    ((TextView) view(f, R.id.bilgis)).setText("Ameliyata engel durum yok.");
    view(f, R.id.save).performClick();
    assertEquals("Lütfen doktor seçin!", toast());
    pick((AutoCompleteTextView) view(f, R.id.doc_list), "Dr. Ayşe Yılmaz");
    view(f, R.id.save).performClick();
    await(() -> "Kaydedildi".equals(toast()));
    // The doctor picked by the nurse is stored as ConsultationDoctor.
    assertEquals("Dr. Ayşe Yılmaz", consultation(4).get("ConsultationDoctor"));
    assertEquals("Bitirildi", consultation(4).get("ConsultationStatus"));
  }

  @Test
  public void theDoctorListAnsweringAfterTheDialogClosedIsHarmless() {
    ConsultationsActivity c = consultations(patient(NURSE, "250008"));
    for (boolean reachable : new boolean[] {true, false}) {
      // Each pass holds the service calls, opens the dialog, dismisses it and waits until it is
      // detached, then releases the calls. In the reachable pass the doctor list still arrives on
      // the detached view; in the other the server is closed and only a Hata toast appears.
      CountDownLatch held = holdCalls();
      ConsultationEditFragment f = edit(c, 0);
      AutoCompleteTextView doctor = (AutoCompleteTextView) view(f, R.id.doc_list);
      f.dismiss();
      await(() -> f.getActivity() == null);
      if (!reachable) server.close();
      held.countDown();
      if (reachable) await(() -> doctor.getAdapter() != null);
      else await(() -> "Hata".equals(toast()));
    }
  }

  // ---- delete a consultation

  @Test
  public void consultationDeletedAfterConfirmationLeavesTheList() {
    ConsultationsActivity c = consultations(patient(DOCTOR, "250001"));
    longPress(list(c), 0);
    // The long press asks for confirmation; after "Evet" the first consultation leaves both the
    // list and the store.
    assertEquals("İlgili Konsültasyonu silmek istediğinize emin misiniz?", message(dialog()));
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> rows(list(c)) == 1);
    assertTrue(row(list(c), 0).contains("Gndrln Brm : Genel Cerrahi"));
    assertNull(consultation(1));

    // With the server closed a second delete fails with Hata and the list keeps its row.
    server.close();
    longPress(list(c), 0);
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> "Hata".equals(toast()));
    assertEquals(1, rows(list(c)));
  }

  // ---- the reception gates of requesting, answering and deleting

  @Test
  public void consultationChangesAreRefusedForAClosedReceptionOrADebt() {
    PatientQueryActivity query = login(DOCTOR);
    // A completed reception refuses adding, deleting and answering with the same toast;
    // ShadowToast.reset between steps makes each check see only its own toast.
    ConsultationsActivity closed = consultations(open(query, "250004"));
    shadowOf(closed).clickMenuItem(R.id.add_new);
    assertEquals("Tamamlandı hastalara işlem yapamazsınız", toast());
    ShadowToast.reset();
    longPress(list(closed), 0);
    assertEquals("Tamamlandı hastalara işlem yapamazsınız", toast());
    ShadowToast.reset();
    ConsultationEditFragment f = edit(closed, 0);
    ((TextView) view(f, R.id.bilgis)).setText("Ritim normal.");
    view(f, R.id.save).performClick();
    assertEquals("Tamamlandı hastalara işlem yapamazsınız", toast());
    assertNull(shadowOf(closed).getNextStartedActivity());
    // The store keeps consultation 5 unanswered, in Sırada with an empty result.
    assertEquals("Sırada", consultation(5).get("ConsultationStatus"));
    assertEquals("", consultation(5).get("ConsultationResult"));

    ConsultationsActivity debt = consultations(open(query, "250007"));
    shadowOf(debt).clickMenuItem(R.id.add_new);
    // A reception in debt refuses adding and answering with the debt toast, and consultation 3
    // stays in Takipte.
    assertEquals("Hastanın 1.250,00 TL borcu bulunmaktadır.", toast());
    assertNull(shadowOf(debt).getNextStartedActivity());
    ShadowToast.reset();
    f = edit(debt, 0);
    view(f, R.id.save).performClick();
    assertEquals("Hastanın 1.250,00 TL borcu bulunmaktadır.", toast());
    assertEquals("Takipte", consultation(3).get("ConsultationStatus"));
  }
}
