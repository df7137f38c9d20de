/*
 * Runs the consumables checks against the İLAÇ tile. MedicinesActivity lists usages with their
 * barcode, and NewMedicineActivity picks from stock with a text filter. MedicineOrganizeActivity
 * sets the amounts, and stock is read from the Medicine table of the server's store. Stock and
 * amounts may be fractional, so a stock of 60.5 less 2 leaves 58.5. A save, a delete or a blocked
 * patient follows the same path and messages as for consumables.
 */
package com.alrevel.mdasist.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import com.alrevel.mdasist.ui.activites.MedicineOrganizeActivity;
import com.alrevel.mdasist.ui.activites.MedicinesActivity;
import com.alrevel.mdasist.ui.activites.NewMedicineActivity;
import com.alrevel.mdasist.ui.activites.PatientQueryActivity;
import com.ees.sarusmobil.R;
import java.util.List;
import org.junit.Test;

/** The medicines used on a patient (İLAÇ): view, record from stock, delete. */
public class MedicinesTest extends StockTest {
  /**
   * Logs in as the given user, opens the patient and taps the İLAÇ tile, returning the medicines
   * screen.
   */
  private MedicinesActivity medicines(String user, String receptionNo) {
    return tile(patient(user, receptionNo), "İLAÇ", MedicinesActivity.class);
  }

  @Test
  public void viewsTodaysMedicinesThenAllDates() {
    MedicinesActivity screen = medicines(NURSE, "250001");
    // Only today's usage is loaded at first, shown with name, barcode, date and amount.
    assertEquals(List.of("İlaç Adı : Serum Fizyolojik 500 ml / Barkodu : 8690000000004 / Tarih : " + day(0)
        + " / Adet : 1.0"), loaded(screen));

    ((CheckBox) screen.findViewById(R.id.alldates)).setChecked(true);
    // With all dates ticked the older usage comes first.
    await(() -> rows(screen).size() == 2);
    assertEquals("İlaç Adı : Parol 500 mg Tablet / Barkodu : 8690000000001 / Tarih : " + day(-1) + " / Adet : 2.0",
        rows(screen).get(0));
  }

  @Test
  public void recordsTheTickedMedicineFromStock() {
    MedicinesActivity screen = medicines(DOCTOR, "250001");
    loaded(screen);
    shadowOf(screen).clickMenuItem(R.id.add_new);
    NewMedicineActivity pick = next(screen, NewMedicineActivity.class);
    loaded(pick);
    shadowOf(pick).clickMenuItem(R.id.forward); // nothing ticked yet
    assertEquals("Lütfen en az 1 malzeme seçin", toast());
    assertNull(shadowOf(pick).peekNextStartedActivity());

    type(pick, R.id.query, "cİp"); // the filter folds Turkish case
    assertEquals(List.of("Cipro 500 mg Tablet / Stok Adet : 60.5"), rows(pick));
    clickRow(list(pick), 0);
    // Clearing the filter before going forward checks that the tick made on the filtered row is
    // kept.
    type(pick, R.id.query, "");
    shadowOf(pick).clickMenuItem(R.id.forward);
    MedicineOrganizeActivity organize = next(pick, MedicineOrganizeActivity.class);
    amount(organize, 0, "2");
    assertEquals(List.of("Cipro 500 mg Tablet / Stok Adedi : 60.5 / Adedi : 2"), rows(organize));

    shadowOf(organize).clickMenuItem(R.id.ok);
    await(organize::isFinishing);
    assertEquals("Eklendi", toast());
    assertTrue(pick.isFinishing());
    // The new usage is listed last, after the two earlier ones.
    await(() -> rows(screen).size() == 3 && !progressShowing());
    assertEquals("İlaç Adı : Cipro 500 mg Tablet / Barkodu : 8690000000005 / Tarih : " + day(0) + " / Adet : 2.0",
        rows(screen).get(2));
    // The stock of medicine 5 drops by the amount saved: 60.5 - 2 = 58.5.
    assertEquals(58.5, stock("Medicine", 5), 0);
  }

  @Test
  public void deletesAMedicineAfterConfirmationAndReturnsItsStock() {
    MedicinesActivity screen = medicines(DOCTOR, "250001");
    loaded(screen);
    longPress(screen, 0);
    AlertDialog confirm = dialog();
    assertEquals("İlgili İlacı silmek istediğinize emin misiniz?", shadowOf(confirm).getMessage());
    press(confirm, AlertDialog.BUTTON_NEGATIVE); // İptal keeps it
    assertEquals(1, rows(screen).size());

    longPress(screen, 0);
    press(dialog(), AlertDialog.BUTTON_POSITIVE);
    await(() -> rows(screen).isEmpty() && !progressShowing());
    // The deleted record is gone, and its amount has gone back to the stock of medicine 4.
    assertNull(server.store.first("PatientMedicine", "PatientMedicineID", 2));
    assertEquals(121.0, stock("Medicine", 4), 0);
  }

  @Test
  public void addAndDeleteNeedAFollowedPatientWithoutDebit() {
    PatientQueryActivity query = login(DOCTOR);
    MedicinesActivity queued = tile(open(query, "250002"), "İLAÇ", MedicinesActivity.class); // Sırada
    assertEquals(1, loaded(queued).size());
    longPress(queued, 0);
    assertEquals("Sırada hastalara işlem yapamazsınız", toast());
    // The confirmation dialog is not showing, so a queued patient cannot reach the delete.
    assertFalse(dialog().isShowing());
    shadowOf(queued).clickMenuItem(R.id.add_new);
    assertNull(shadowOf(queued).peekNextStartedActivity());

    MedicinesActivity debtor = tile(open(query, "250007"), "İLAÇ", MedicinesActivity.class); // Takipte, in debt
    loaded(debtor);
    shadowOf(debtor).clickMenuItem(R.id.add_new);
    assertEquals("Hastanın 1.250,00 TL borcu bulunmaktadır.", toast());
    assertNull(shadowOf(debtor).peekNextStartedActivity());
  }

  @Test
  public void aRefusedOrFailedSaveClosesTheProgressAndKeepsTheScreen() {
    MedicinesActivity screen = medicines(DOCTOR, "250001");
    loaded(screen);
    shadowOf(screen).clickMenuItem(R.id.add_new);
    NewMedicineActivity pick = next(screen, NewMedicineActivity.class);
    loaded(pick);
    clickRow(list(pick), 4);
    shadowOf(pick).clickMenuItem(R.id.forward);
    MedicineOrganizeActivity organize = next(pick, MedicineOrganizeActivity.class);
    // 61 is more than the 60.5 in stock, so the save is refused and the stock stays as it was.
    amount(organize, 0, "61");

    shadowOf(organize).clickMenuItem(R.id.ok);
    awaitToast("Cipro 500 mg Tablet için yeterli stok yok (stok: 60.5)");
    assertFalse(progressShowing());
    assertFalse(organize.isFinishing());
    assertEquals(60.5, stock("Medicine", 5), 0);

    server.close();
    // With the server closed, a valid amount still fails, and the screen stays open for another
    // try.
    amount(organize, 0, "1");
    shadowOf(organize).clickMenuItem(R.id.ok);
    awaitToast("HATA");
    assertFalse(progressShowing());
    assertFalse(organize.isFinishing());
  }

  @Test
  public void aDeleteTheServiceRefusesOrCannotReachIsReported() {
    MedicinesActivity screen = medicines(DOCTOR, "250001");
    loaded(screen);
    // Deleting the record from the store first makes the service answer not found, and the row
    // stays in the list.
    server.store.delete("PatientMedicine", "PatientMedicineID", 2); // gone meanwhile
    longPress(screen, 0);
    press(dialog(), AlertDialog.BUTTON_POSITIVE);
    awaitToast("İlaç kaydı bulunamadı");
    assertEquals(1, rows(screen).size());

    // With the server closed the delete cannot reach the service; the error toast appears and the
    // progress closes.
    server.close();
    longPress(screen, 0);
    press(dialog(), AlertDialog.BUTTON_POSITIVE);
    awaitToast("HATA");
    assertFalse(progressShowing());
  }
}
