/*
 * Shows the consultations of one reception in a ListView and sends edits and deletions to the
 * hospital web service through HospitalServiceClient. The first list comes from the launching
 * Intent, and the screen itself makes no network call on start. A fresh server load happens only
 * after the new-consultation screen returns RESULT_OK for request code 1. Every service call
 * follows one pattern: the callback's onComplete shows a progress dialog, onFailure or onCancel
 * dismisses it, and onUpdate handles the result on the activity. A deletion changes the local list
 * and rebuilds the adapter, while an edit saved from ConsultationEditFragment only reports a toast
 * and leaves the list as it is.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.records.Consultation;
import com.alrevel.mdasist.ui.adapter.ConsultationAdapter;
import com.alrevel.mdasist.ui.adapter.ConsultationDetailAdapter;
import com.alrevel.mdasist.ui.edit.ConsultationEditFragment;
import com.alrevel.mdasist.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lists the consultations of one reception. A tap opens the edit fragment, a long press asks to
 * delete, and the menu opens the new-consultation screen. Saves from the edit fragment return
 * through onConsultationSaved.
 */
public class ConsultationsActivity extends BaseActivity implements ConsultationEditFragment.ConsultationSaveListener {

	/**
	 * Backing list for whichever adapter is current. loadConsultations replaces it with a new
	 * list, and deleteConsultation removes one entry from it in place before the adapter is
	 * rebuilt.
	 */
	List<Consultation> consultations;
	/**
	 * Only one of the two adapters is set on listView at a time. DialogUtils.isTablet picks
	 * ConsultationAdapter on tablets and ConsultationDetailAdapter otherwise.
	 */
	ConsultationAdapter consultationsAdapter;
	ConsultationDetailAdapter legacyAdapter;
	ListView listView;
	/**
	 * Read from the "reception" extra. Its receptionId drives loadConsultations, and the object
	 * itself is passed on to the edit fragment and to NewConsultationActivity.
	 */
	ReceptionDetail reception4;
	/**
	 * Kept as a field so a second long press cannot stack another dialog while one is showing, and
	 * so both button handlers can cancel the dialog.
	 */
	private AlertDialog confirmDialog;

	/**
	 * Acts only when isStatusBlocked() returns true. Deletion starts only from the positive
	 * button, after the dialog has been cancelled.
	 */
	private void confirmDelete(final Consultation consultation) {
		if (super.isStatusBlocked()) {
			if (confirmDialog != null && confirmDialog.isShowing()) {
				// do nothing
			} else {
				android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
				alert.setTitle("Sil");
				// setCancelable(false) means back presses and outside touches do not close the
				// dialog, so it closes only through one of its two buttons.
				alert.setMessage("İlgili Konsültasyonu silmek istediğinize emin misiniz?").setCancelable(false).setNegativeButton("İptal", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmDialog.cancel();
					}
				}).setPositiveButton("Evet", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmDialog.cancel();
						deleteConsultation(consultation);
					}
				});
				confirmDialog = alert.create();
				confirmDialog.show();
			}
		}
	}

	private void deleteConsultation(final Consultation consultation) {
		HospitalServiceClient hospitalService = new HospitalServiceClient(new TaskCallback() {

			@Override
			public void onComplete() {
				// This progress dialog is closed through DialogUtils.dismissDialog in onFailure
				// and onCancel. The success path in onUpdate does not close it here.
				DialogUtils.showProgressDialog(ConsultationsActivity.this, "Siliniyor...").show();
			}

			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogUtils.dismissDialog();
						Toast.makeText(ConsultationsActivity.this, "Hata", Toast.LENGTH_SHORT).show();
					}
				});

			}

			@Override
			public void onUpdate(String token, Object result) {
				// The result must be a String, because any other type throws ClassCastException
				// here. "1" is the branch that removes the item, and any other string is shown to
				// the user unchanged as the toast text.
				String auth = (String) result;
				if (auth.equals("1")) {
					// List.remove(Object) removes the first element equal to the given one, so
					// this depends on how Consultation defines equals.
					consultations.remove(consultation);
					// The adapter is rebuilt around the shortened list instead of being notified,
					// using the same tablet/phone choice as showConsultations.
					if (DialogUtils.isTablet(ConsultationsActivity.this)) {
						consultationsAdapter = new ConsultationAdapter(consultations, ConsultationsActivity.this, R.layout.consultationrow);
						listView.setAdapter(consultationsAdapter);
					} else {
						legacyAdapter = new ConsultationDetailAdapter(consultations, ConsultationsActivity.this, R.layout.consultationrow);
						listView.setAdapter(legacyAdapter);
					}
				} else {
					Toast.makeText(ConsultationsActivity.this, auth, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel() {
				DialogUtils.dismissDialog();

			}
		}, MDApplication.getServiceUrl());
		try {
			// An exception thrown while starting the request is only printed, so the user sees no
			// toast from this path.
			hospitalService.deleteConsultationAsync("YOUR_SERVICE_KEY", consultation.consultationId, getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void openNewConsultation() {
		if (super.isStatusBlocked()) {
			// When showPendingMessage() returns true, the new screen is not opened.
			if(super.showPendingMessage())
				return;
			Bundle b = new Bundle();
			b.putSerializable("reception", reception4);
			Intent newActivityIntent = new Intent(ConsultationsActivity.this, NewConsultationActivity.class);
			newActivityIntent.putExtras(b);
			// Request code 1 is the value that onActivityResult checks before it reloads the list.
			startActivityForResult(newActivityIntent, 1);
		}
	}

	private void loadConsultations() {
		HospitalServiceClient hospitalService = new HospitalServiceClient(new TaskCallback() {

			@Override
			public void onComplete() {
				DialogUtils.showProgressDialog(ConsultationsActivity.this, "Hasta Konsultasyonları alınıyor...").show();
			}

			@Override
			public void onFailure(Exception e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(ConsultationsActivity.this, "HATA", Toast.LENGTH_SHORT).show();
					}
				});

			}

			@Override
			public void onUpdate(String token, Object result) {
				@SuppressWarnings("unchecked")
				Vector<Consultation> patientsVector = (Vector<Consultation>) result;
				consultations = new ArrayList<Consultation>(patientsVector);
				showConsultations();
			}

			@Override
			public void onCancel() {
				DialogUtils.dismissDialog();

			}
		}, MDApplication.getServiceUrl());
		try {
			hospitalService.getPatientConsultationsAsync("YOUR_SERVICE_KEY", reception4.receptionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the adapter around the current consultations and rewires the tap and long-press
	 * listeners. It gives the same setup that onCreate performs with the Intent's list.
	 */
	private void showConsultations() {
		if (DialogUtils.isTablet(this)) {
			consultationsAdapter = new ConsultationAdapter(consultations, this, R.layout.consultationrow);
			listView.setAdapter(consultationsAdapter);
		} else {
			legacyAdapter = new ConsultationDetailAdapter(consultations, this, R.layout.consultationrow);
			listView.setAdapter(legacyAdapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Consultation tappedMedicine = (Consultation) parent.getItemAtPosition(position);
				ConsultationEditFragment cif = ConsultationEditFragment.newInstance(tappedMedicine, reception4);
				// The edit fragment is shown as a dialog tagged "edit". A save made in it comes
				// back through onConsultationSaved, because this activity implements its listener.
				cif.show(getSupportFragmentManager().beginTransaction(), "edit");
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Consultation tappedMedicine = (Consultation) parent.getItemAtPosition(position);
				confirmDelete(tappedMedicine);
				// Returning true consumes the long press, so the item click listener does not also
				// fire and open the edit fragment.
				return true;
			}
		});
	}

	@Override
	public void onConsultationSaved(final Consultation consultation, int value) {
		HospitalServiceClient hospitalService = new HospitalServiceClient(new TaskCallback() {

			@Override
			public void onComplete() {
				DialogUtils.showProgressDialog(ConsultationsActivity.this, "Kaydediliyor...").show();
			}

			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogUtils.dismissDialog();
						Toast.makeText(ConsultationsActivity.this, "Hata", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onUpdate(String token, Object result) {
				String auth = (String) result;
				if (auth.equals("1")) {
					Toast.makeText(ConsultationsActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ConsultationsActivity.this, auth, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onCancel() {
				DialogUtils.dismissDialog();

			}
		}, MDApplication.getServiceUrl());
		try {
			hospitalService
					.saveConsultationAsync("YOUR_SERVICE_KEY", consultation.consultationId, consultation.consultationResult, consultation.consultationStatus, value,
							getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from request code 1, started by openNewConsultation, reloads the list
		// from the server.
		if (resultCode == RESULT_OK && requestCode == 1) {
			loadConsultations();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultations);
		listView = (ListView) findViewById(R.id.listView);

		// The launching Intent must carry both the "consultations" and "reception" extras. A
		// missing extras bundle makes getExtras() return null and throw here.
		consultations = (List<Consultation>) getIntent().getExtras().getSerializable("consultations");

		reception4 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");

		if (DialogUtils.isTablet(this)) {
			consultationsAdapter = new ConsultationAdapter(consultations, this, R.layout.consultationrow);
			listView.setAdapter(consultationsAdapter);
		} else {
			legacyAdapter = new ConsultationDetailAdapter(consultations, this, R.layout.consultationrow);
			listView.setAdapter(legacyAdapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Consultation tappedMedicine = (Consultation) parent.getItemAtPosition(position);
				ConsultationEditFragment cif = ConsultationEditFragment.newInstance(tappedMedicine, reception4);
				cif.show(getSupportFragmentManager().beginTransaction(), "edit");
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Consultation tappedMedicine = (Consultation) parent.getItemAtPosition(position);
				confirmDelete(tappedMedicine);
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_consultations, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = false;
		// The add_new item opens the new-consultation screen and the home button closes this
		// activity. Any other item falls through to BaseActivity.
		switch (item.getItemId()) {
		case R.id.add_new:
			openNewConsultation();
			result = true;
			break;
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
