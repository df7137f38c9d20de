/*
 * Checks the patient consumables screen reached through the SARF tile. It covers today's usages
 * and all dates, and the pick-then-amount flow that records usages and lowers stock. It also
 * covers deletion behind a confirmation dialog, the blocks for queued or indebted patients, and
 * how refused or failed calls are reported. A save runs ConsumablesActivity to
 * NewConsumableActivity for ticking items, then ConsumesOrganizeActivity for amounts, then back to
 * the first screen, which reloads when a saved event is posted. Stock is read straight from the
 * server's store, so each expected number is the listed stock minus what the test saved.
 */
package com.alrevel.mdasist.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.ui.activites.ConsumablesActivity;
import com.alrevel.mdasist.ui.activites.ConsumesOrganizeActivity;
import com.alrevel.mdasist.ui.activites.NewConsumableActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.ees.sarusmobil.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The consumables used on a patient (SARF): view, record from stock, delete. */
public class ConsumablesTest extends StockTest {
  /**
   * Logs in as the given user, opens the patient by reception number and taps the SARF tile,
   * returning the screen that opens.
   */
  private ConsumablesActivity consumables(String user, String receptionNo) {
    return tile(patient(user, receptionNo), "SARF", ConsumablesActivity.class);
  }

  @Test
  public void viewsTodaysConsumablesThenAllDates() {
    ConsumablesActivity screen = consumables(NURSE, "250001");
    // By default only today's usages are loaded.
    assertEquals(List.of("Sarf Malzeme : Gazlı Bez / Tarih : " + day(0) + " / Adet : 5.0"), loaded(screen));

    ((CheckBox) screen.findViewById(R.id.alldates)).setChecked(true);
    // Ticking the box reloads all dates; the wait covers the reply, and the older usage sorts
    // first.
    await(() -> rows(screen).size() == 2);
    assertEquals("Sarf Malzeme : Enjektör 5 ml / Tarih : " + day(-1) + " / Adet : 2.0", rows(screen).get(0));
  }

  @Test
  public void recordsTickedConsumablesWithTheirAmountsAndLowersTheStock() {
    ConsumablesActivity screen = consumables(DOCTOR, "250001");
    loaded(screen);
    shadowOf(screen).clickMenuItem(R.id.add_new);
    NewConsumableActivity pick = next(screen, NewConsumableActivity.class);
    List<String> stock = loaded(pick);
    assertEquals("Steril Eldiven / Stok Adet : 300.0", stock.get(1));

    shadowOf(pick).clickMenuItem(R.id.forward); // nothing ticked yet
    assertEquals("Lütfen en az 1 malzeme seçin", toast());
    assertNull(shadowOf(pick).peekNextStartedActivity());

    // Rows 1 and 4 are ticked; the amount screen keeps the list order, so the first ticked item is
    // at 0, and each starts at amount 1.
    clickRow(list(pick), 1);
    clickRow(list(pick), 4);
    shadowOf(pick).clickMenuItem(R.id.forward);
    ConsumesOrganizeActivity organize = next(pick, ConsumesOrganizeActivity.class);
    assertEquals("Flaster / Stok Adedi : 80.0 / Adedi : 1", rows(organize).get(1));
    amount(organize, 0, ""); // an empty entry keeps the amount
    amount(organize, 0, "3");
    assertEquals("Steril Eldiven / Stok Adedi : 300.0 / Adedi : 3", rows(organize).get(0));

    shadowOf(organize).clickMenuItem(R.id.ok);
    await(organize::isFinishing);
    assertEquals("Eklendi", toast());
    assertTrue(pick.isFinishing());
    // The list shows all dates after the save, the new usages among them.
    await(() -> rows(screen).size() == 4 && !progressShowing());
    // After the save the box is ticked, so the list holds the two earlier usages plus the two new
    // ones.
    assertTrue(((CheckBox) screen.findViewById(R.id.alldates)).isChecked());
    assertTrue(rows(screen).contains("Sarf Malzeme : Steril Eldiven / Tarih : " + day(0) + " / Adet : 3.0"));
    assertTrue(rows(screen).contains("Sarf Malzeme : Flaster / Tarih : " + day(0) + " / Adet : 1.0"));
    // Stock drops by the saved amounts: 300 - 3 = 297 and 80 - 1 = 79.
    assertEquals(297.0, stock("Consumable", 902), 0);
    assertEquals(79.0, stock("Consumable", 905), 0);
  }

  @Test
  public void deletesAConsumableAfterConfirmationAndReturnsItsStock() {
    ConsumablesActivity screen = consumables(DOCTOR, "250001");
    loaded(screen);
    longPress(screen, 0);
    AlertDialog confirm = dialog();
    assertEquals("İlgili Malzemeyi silmek istediğinize emin misiniz?", shadowOf(confirm).getMessage());
    // The rows are counted at once because cancelling makes no call.
    press(confirm, AlertDialog.BUTTON_NEGATIVE); // İptal keeps it
    assertEquals(1, rows(screen).size());

    longPress(screen, 0);
    press(dialog(), AlertDialog.BUTTON_POSITIVE);
    await(() -> rows(screen).isEmpty() && !progressShowing());
    // The record is gone from the store, and the deleted usage's amount has gone back to item
    // 903's stock.
    assertNull(server.store.first("PatientConsumable", "PatientConsumableID", 2));
    assertEquals(1005.0, stock("Consumable", 903), 0);
  }

  @Test
  public void addAndDeleteNeedAFollowedPatientWithoutDebit() {
    PatientQueryActivity query = login(DOCTOR);
    ConsumablesActivity queued = tile(open(query, "250002"), "SARF", ConsumablesActivity.class); // Sırada
    assertEquals(1, loaded(queued).size());
    // A queued patient is refused before the confirmation dialog could appear, and the add item
    // starts nothing.
    longPress(queued, 0);
    assertEquals("Sırada hastalara işlem yapamazsınız", toast());
    assertFalse(dialog().isShowing());
    shadowOf(queued).clickMenuItem(R.id.add_new);
    assertNull(shadowOf(queued).peekNextStartedActivity());

    ConsumablesActivity debtor = tile(open(query, "250007"), "SARF", ConsumablesActivity.class); // Takipte, in debt
    loaded(debtor);
    shadowOf(debtor).clickMenuItem(R.id.add_new);
    // For a followed patient in debt, adding is refused with the amount owed and no pick screen
    // opens.
    assertEquals("Hastanın 1.250,00 TL borcu bulunmaktadır.", toast());
    assertNull(shadowOf(debtor).peekNextStartedActivity());
  }

  @Test
  public void aFailedSaveClosesTheProgressAndKeepsTheScreen() {
    ConsumablesActivity screen = consumables(DOCTOR, "250001");
    loaded(screen);
    shadowOf(screen).clickMenuItem(R.id.add_new);
    NewConsumableActivity pick = next(screen, NewConsumableActivity.class);
    loaded(pick);
    clickRow(list(pick), 4);
    shadowOf(pick).clickMenuItem(R.id.forward);
    ConsumesOrganizeActivity organize = next(pick, ConsumesOrganizeActivity.class);

    // With the server closed the save fails; the progress must close and the amount screen stays
    // for another try.
    server.close();
    amount(organize, 0, "2");
    shadowOf(organize).clickMenuItem(R.id.ok);
    awaitToast("HATA");
    assertFalse(progressShowing());
    assertFalse(organize.isFinishing());
  }

  @Test
  public void aRefusedSaveKeepsTheScreenAndATryAgainSendsOnlyTheItemsNotYetSaved() {
    ConsumablesActivity screen = consumables(DOCTOR, "250001");
    loaded(screen);
    shadowOf(screen).clickMenuItem(R.id.add_new);
    NewConsumableActivity pick = next(screen, NewConsumableActivity.class);
    loaded(pick);
    clickRow(list(pick), 1);
    clickRow(list(pick), 4);
    shadowOf(pick).clickMenuItem(R.id.forward);
    ConsumesOrganizeActivity organize = next(pick, ConsumesOrganizeActivity.class);
    // 81 is more than the 80 in stock, so the service refuses that item.
    amount(organize, 1, "81"); // Flaster: more than the stock

    shadowOf(organize).clickMenuItem(R.id.ok);
    awaitToast("Flaster için yeterli stok yok (stok: 80.0)");
    assertFalse(progressShowing());
    assertFalse(organize.isFinishing());
    // The first item, at its default amount 1, was saved before the refusal: 300 - 1 = 299, so
    // items are sent one after another.
    assertEquals(299.0, stock("Consumable", 902), 0); // Steril Eldiven saved
    assertEquals(80.0, stock("Consumable", 905), 0);

    amount(organize, 1, "2");
    shadowOf(organize).clickMenuItem(R.id.ok);
    awaitToast("Eklendi");
    assertTrue(organize.isFinishing());
    // The retry sends only the second item: the first stays at 299, and the second drops from 80
    // to 78.
    assertEquals(299.0, stock("Consumable", 902), 0);
    assertEquals(78.0, stock("Consumable", 905), 0);
  }

  @Test
  public void aDeleteTheServiceRefusesOrCannotReachIsReported() {
    ConsumablesActivity screen = consumables(DOCTOR, "250001");
    loaded(screen);
    // Removing the record behind the screen makes the service answer not found, and the row is
    // kept.
    server.store.delete("PatientConsumable", "PatientConsumableID", 2); // gone meanwhile
    longPress(screen, 0);
    press(dialog(), AlertDialog.BUTTON_POSITIVE);
    awaitToast("Sarf malzemesi kaydı bulunamadı");
    assertEquals(1, rows(screen).size());

    server.close();
    longPress(screen, 0);
    press(dialog(), AlertDialog.BUTTON_POSITIVE);
    awaitToast("HATA");
    assertFalse(progressShowing());
  }

  @Test
  public void aClosedScreenNoLongerHearsASave() {
    ConsumablesActivity screen = consumables(NURSE, "250001");
    loaded(screen);
    ConsumablesActivity closed =
        Robolectric.buildActivity(ConsumablesActivity.class, screen.getIntent()).setup().destroy().get();
    SerializerHolder.getSerializer().post(new SavedOpEvent(true));
    // Only the live screen reacts to the event by switching to all dates; the destroyed one stays
    // unticked.
    assertTrue(((CheckBox) screen.findViewById(R.id.alldates)).isChecked());
    assertFalse(((CheckBox) closed.findViewById(R.id.alldates)).isChecked());
    await(() -> !progressShowing()); // the reload's reply, so none is left for the next test
  }
}
