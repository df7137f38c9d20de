/*
 * Shows the medicines recorded for one reception, read from the "reception" extra, either for a
 * single chosen day or for all dates. Every reload goes through loadMedicines, which calls the
 * hospital service and replaces the list adapter when the result arrives. The date picker, the
 * all-dates check box, a successful delete and a saved-operation bus event all end in that call. A
 * long press on a row asks for confirmation, deletes that medicine through the service and reloads
 * with the current filter on success. The shared calendar holds the selected day, and the activity
 * stays registered on the event bus from onCreate until onDestroy.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.PatientMedicine;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MedicinesActivity extends BaseActivity implements
		DatePickerDialog.OnDateSetListener {

	ListView listView;
	MedicineAdapter adapter;
	/**
	 * Holds the currently selected day; the picker opens at it, and both reload paths format it
	 * with dayFormat.
	 */
	private Calendar calendar;
	private AutoComplateTvCustom dateInput;
	CheckBox allDatesCheckBox;
	private DateFormat dateFormat; 
	private ReceptionDetail reception;
	/**
	 * The delete confirmation currently or last shown. It is kept so a second long press while it
	 * is open does not stack another dialog, and so its buttons can cancel it.
	 */
	private AlertDialog dialog2;
	/**
	 * Formats a day as two-digit day, two-digit month and four-digit year separated by dots. This
	 * is the form sent to the service and shown in the date field.
	 */
	SimpleDateFormat dayFormat = new SimpleDateFormat("dd.MM.yyyy");

	
	
	
	/**
	 * Deletes one medicine on the service, identified by its id and by the user id stored in
	 * preferences, then reloads the list with the filter that is active at that moment.
	 */
	private void deleteMedicine(PatientMedicine obj) {

		HospitalServiceClient patientMedicineAsync = new HospitalServiceClient(
				new TaskCallback() {

					public void onCancel() {

						DialogUtils.dismissDialog();

					}

					public void onComplete() {

						// The progress dialog is raised from this callback and taken down again by
						// DialogUtils.dismissDialog in onCancel.
						DialogUtils.showCancelableProgressDialog(
								MedicinesActivity.this, "İlaç siliniyor...")
								.show();

					}

					public void onFailure(Exception e) {

						e.printStackTrace();

						// The toast is posted with runOnUiThread so it is shown on the UI thread,
						// whichever thread reports the failure.
						runOnUiThread(new Runnable() {

							public void run() {

								Toast.makeText(MedicinesActivity.this, "HATA",
										Toast.LENGTH_SHORT).show();

							}
						});

						
					}

					public void onUpdate(String newValue, Object data) {

						
						// The service answers with a string: "1" means the delete went through,
						// and any other value is shown to the user as it is.
						String result = (String) data;
						if (result.equals("1")) {
							// "all dates" is queried from a fixed early date
							if (allDatesCheckBox.isChecked()) {
								loadMedicines("01.01.2000");
							} else {
								loadMedicines(dateInput.getText().toString());
							}
						}

						else {
							Toast.makeText(MedicinesActivity.this, result, Toast.LENGTH_SHORT).show();
						}
					}
				}, MDApplication.getServiceUrl());
		

		try {

			// An exception thrown while starting the request is only printed; no toast or dialog
			// follows in that case.
			patientMedicineAsync.deletePatientMedicineAsync("YOUR_SERVICE_KEY", obj.id,	getPrefs().getInt("userid").intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns at once when isStatusBlocked() is false or when the previous confirmation is still
	 * on screen, so repeated long presses open at most one dialog.
	 */
	private void confirmDelete(final PatientMedicine obj) {
		
		
		if (!isStatusBlocked()) {
			return;
		}
		
		if (dialog2 != null && dialog2.isShowing())
		{
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Sil");
		// setCancelable(false) means the dialog closes only through its two buttons; both cancel
		// it, and only Evet goes on to deleteMedicine.
		builder.setMessage("İlgili İlacı silmek istediğinize emin misiniz?")
				.setCancelable(false)
				.setNegativeButton("İptal",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								MedicinesActivity.this.dialog2.cancel();
							}
						})
				.setPositiveButton("Evet",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								MedicinesActivity.this.dialog2.cancel();
								deleteMedicine(obj);
							}
						});
		this.dialog2 = builder.create();
		this.dialog2.show();
		
		
	}

	/**
	 * Requests the medicines of this reception for a date string in dayFormat form. On success it
	 * builds a fresh MedicineAdapter over the returned list instead of updating the old one.
	 */
	private void loadMedicines(String date) {

		HospitalServiceClient patientMedicinesAsync = new HospitalServiceClient(
				new TaskCallback() {

					public void onCancel() {

						DialogUtils.dismissDialog();

					}

					public void onComplete() {

						DialogUtils.showProgressDialog(MedicinesActivity.this,
								"İlaçlar alınıyor...").show();

					}

					public void onFailure(Exception e) {
					

						runOnUiThread(new Runnable() {

							public void run() {

								Toast.makeText(MedicinesActivity.this, "HATA",
										Toast.LENGTH_SHORT).show();

							}
						});

					}

					public void onUpdate(String newValue, Object data) {

						
						List<PatientMedicine> result = (List<PatientMedicine>) data;

						// The tablet check becomes the adapter's detailed flag, which picks how
						// each row is bound.
						adapter = new MedicineAdapter(result,
								MedicinesActivity.this,
								DialogUtils
										.isTablet(getApplicationContext()));

						listView.setAdapter(adapter);

					}
				}, MDApplication.getServiceUrl());

		
		try {
			// reception must already have been read from the intent extras, so this call works
			// only after onCreate has done that.
			patientMedicinesAsync.getPatientMedicinesAsync("YOUR_SERVICE_KEY",
					reception.receptionId,
					date);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens NewMedicineActivity for the same reception, but only when isStatusBlocked() is true
	 * and showPendingMessage() returns false.
	 */
	private void openNewMedicine() {

		if (!isStatusBlocked()) {

			return;
			
		}

		if (showPendingMessage()) {
			
			return;
			
		}

		Bundle bd = new Bundle();
		bd.putSerializable("reception", reception);
		Intent i = new Intent(MedicinesActivity.this, NewMedicineActivity.class);
		i.putExtras(bd);
		startActivity(i);

	}

	@Override
	public void onDateSet(DatePickerDialog arg0, int year, int monthOfYear,
			int dayOfMonth) {

		// monthOfYear goes straight into Calendar.set, whose months are zero-based. The picker is
		// opened with Calendar.MONTH from this same calendar, so the value round-trips unchanged.
		calendar.set(year, monthOfYear, dayOfMonth);
		dateInput.setText(dayFormat
				.format(new Date(calendar.getTimeInMillis())));

		// When all dates was on, unchecking the box fires its listener, which reloads with the day
		// just set; loading here as well would send the same request twice.
		if (allDatesCheckBox.isChecked()) {
			allDatesCheckBox.setChecked(false);
		} else {
			this.loadMedicines(dayFormat.format(new Date(calendar
					.getTimeInMillis())));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.activity_medicines);
		
		
		
		dateInput = (AutoComplateTvCustom) findViewById(R.id.dateInput);

		this.allDatesCheckBox = (CheckBox) this.findViewById(R.id.alldates);
		calendar = Calendar.getInstance();
		
		// The clear action of the date field opens the date picker at the calendar's current day.
		dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {
			
			@Override
			public void onClear() {
				
				DatePickerDialog dpd = DatePickerDialog.newInstance(
						MedicinesActivity.this, calendar
						.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				
				dpd.show(getFragmentManager(), "datePicker");
				
			}
		});
		

		dateFormat = DateFormat.getDateInstance(DateFormat.LONG,
				Locale.getDefault());

	
		dateInput.setText(dayFormat.format(new Date(calendar
				.getTimeInMillis())));
		listView = (ListView) findViewById(R.id.listView);
		
		
		// The reception is read before the first loadMedicines call below, which needs its
		// receptionId.
		reception = ((ReceptionDetail) getIntent().getExtras().getSerializable(
				"reception"));
		
		
		
		
		final CompoundButton.OnCheckedChangeListener l = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean b) {

				// Checking the box loads every date and blanks the date field. Unchecking puts the
				// calendar day back in the field and reloads for that day.
				if (b) {
					loadMedicines("01.01.2000");
					dateInput.setText("");
				} else {
					dateInput.setText(dayFormat.format(new Date(calendar
							.getTimeInMillis())));
					loadMedicines(dayFormat.format(new Date(calendar
							.getTimeInMillis())));
				}

			}
		};

		// The listener is attached before the first load. Nothing in onCreate changes the check
		// box, so onCreate itself issues only the load below.
		allDatesCheckBox.setOnCheckedChangeListener(l);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				PatientMedicine obj = (PatientMedicine) arg0.getItemAtPosition(arg2);
				confirmDelete(obj);
				
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
		
		this.loadMedicines(dayFormat.format(new Date(calendar
				.getTimeInMillis())));
		// Registration comes last, after the check box that onSavedNewOp reads has been set up.
		SerializerHolder.getSerializer().register(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SerializerHolder.getSerializer().unregister(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
				
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_medicines, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		
		int id = item.getItemId();

		// Both handled items fall through to return true; any other item goes to the superclass.
		if (id == R.id.add_new) {
			openNewMedicine();
	     }
	     else if (id ==android.R.id.home) {
	     	finish();
	     }
		else {

			return super.onOptionsItemSelected(item);

		}

		return true;
		
		
	}

	/**
	 * After a successful save the list switches to all dates. If the box is already checked it
	 * reloads directly; otherwise checking it lets its listener do the load.
	 */
	@Subscribe
	public void onSavedNewOp(SavedOpEvent event) {

		if (event.saved) {

			if (allDatesCheckBox.isChecked()) {
				loadMedicines("01.01.2000");
			} else {
				allDatesCheckBox.setChecked(true);
			}
		}
	}

	
	/**
	 * Caches the four text views of one row in the row's tag, so a recycled view can be rebound
	 * without findViewById.
	 */
	static class MedicineRowHolder {
		TextView nameView;
		TextView barcodeView;
		TextView dateView;
		TextView amountView;
	}
	
	/**
	 * Binds the medicine list returned by the service; the activity replaces the whole adapter on
	 * each reload.
	 */
	public class MedicineAdapter extends BaseAdapter {

		List<PatientMedicine> medicines;
		Context context;
		boolean detailed;

		public MedicineAdapter(List<PatientMedicine> patientMedicines,
				Context context,boolean dt) {
			super();
			this.medicines = patientMedicines;
			this.context = context;
			this.detailed = dt;
		}

		@Override
		public int getCount() {
			
			return medicines.size();
			
		}

		@Override
		public Object getItem(int arg0) {
			
			return medicines.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			
			return 0;
		}

		/**
		 * Uses the whole value as the text and bolds its first label.length() characters, so value
		 * must start with label. For label "Adet : " (7 characters) and value "Adet : 3", only
		 * "Adet : " is bold.
		 */
		private SpannableStringBuilder buildBoldLabel(final String label,
				final String value) {
			SpannableStringBuilder bLabel = new SpannableStringBuilder(value);
			StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
			bLabel.setSpan(boldSpan, 0, label.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			return bLabel;
		}
		
		
		/**
		 * Fills the row with the raw fields; the amount becomes text by concatenation with an
		 * empty string.
		 */
		private void bindPlainRow(MedicineRowHolder h,PatientMedicine medicine)
		{
			String name = medicine.name;
			String barcode = medicine.barcode;
			String date = medicine.date;
			String amount = "" + medicine.amount;
			
			h.nameView.setText(name);
			h.barcodeView.setText(barcode);
			h.dateView.setText(date);
			h.amountView.setText(amount);
		}
		
		
		/**
		 * Prefixes each field with its label and passes that same label to buildBoldLabel, so
		 * exactly the prefix is bold.
		 */
		private void bindDetailedRow(MedicineRowHolder h,PatientMedicine medicine)
		{
		
			String name = "İlaç Adı : " + medicine.name;
			String barcode = "Barkodu : " + medicine.barcode;
			String date = "Tarih : " + medicine.date;
			String amount = "Adet : " + medicine.amount;
			h.nameView.setText(buildBoldLabel("İlaç Adı : ", name));
			h.barcodeView.setText(buildBoldLabel("Barkodu : ",barcode));
			h.dateView.setText(buildBoldLabel("Tarih : ",date));
			h.amountView.setText(buildBoldLabel("Adet : ", amount));
			
			
		}

		

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			
			
			MedicineRowHolder medicineRowHolder;
			
			// A new row inflates medicine_row without attaching it to the parent and stores its
			// holder as the tag; a recycled row reuses that holder.
			if (view == null) {
				
				LayoutInflater inflater = ((Activity) this.context)
						.getLayoutInflater();
				view = inflater.inflate(R.layout.medicine_row, arg2, false);
				medicineRowHolder = new MedicineRowHolder();
				medicineRowHolder.nameView = (TextView) view
						.findViewById(R.id.patientMedicineName);
				medicineRowHolder.barcodeView = (TextView) view
						.findViewById(R.id.patientMedicineBarcode);
				medicineRowHolder.dateView = (TextView) view.findViewById(R.id.patientMedicineDate);
				medicineRowHolder.amountView = (TextView) view.findViewById(R.id.patientMedicineAmount);
				view.setTag(medicineRowHolder);
			} else {
				
				medicineRowHolder = (MedicineRowHolder) view.getTag();
			}

			
			PatientMedicine medicine = this.medicines.get(position);
			
			if (medicine != null) {
				
				if (this.detailed) {
					
					bindPlainRow(medicineRowHolder,medicine);
				} else {
					bindDetailedRow(medicineRowHolder, medicine);
				}
				
			}
			return view;
		}

	}

	
}
