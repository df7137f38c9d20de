/*
 * Lists the consumables used for one reception, filtered either by a single chosen date or by an
 * "all dates" checkbox, and deletes entries after the user confirms. Every load goes through
 * loadConsumables, which asks HospitalServiceClient for the reception's consumables from a date
 * string and replaces the adapter with the result. The checkbox listener is the hub of the filter.
 * Picking a date, finishing a delete and receiving a saved event each either call loadConsumables
 * directly or toggle the checkbox so its listener does the reload. The activity registers on the
 * SerializerHolder event bus in onCreate and unregisters in onDestroy, so onSavedNewOp receives
 * SavedOpEvent only while the activity exists.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.records.PatientConsumable;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConsumablesActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

	private AutoComplateTvCustom dateInput;
	ListView listView;
	CheckBox allDatesCheckBox;
	ConsumablesAdapter consumablesAdapter;
	/**
	 * Read from the "reception" extra in onCreate. Its receptionId scopes every load, and the
	 * object is passed on to NewConsumableActivity.
	 */
	private ReceptionDetail reception5;
	/**
	 * Holds the selected date and starts at the current time. It seeds the date picker and is
	 * formatted for both the field text and the load request.
	 */
	private Calendar calendar;
	private DateFormat dateFormat;
	private AlertDialog confirmDialog;
	/**
	 * Gives a two-digit day and month and a four-digit year separated by dots. For example, a
	 * Calendar with day 5 and month index 2 produces text starting "05.03.".
	 */
	SimpleDateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Adapter over one service result. getView reuses rows through ConsumableViewHolder and then
	 * fills them either plainly or with bold labels, depending on simpleMode.
	 */
	public class ConsumablesAdapter extends BaseAdapter {
		Context context;
		List<PatientConsumable> items;
		/**
		 * Set from DialogUtils.isTablet in loadConsumables, so tablets get the plain binding and
		 * other devices get the labelled binding.
		 */
		boolean simpleMode;
		public ConsumablesAdapter(List<PatientConsumable> items, Context context, final boolean simpleMode) {
			this.items = items;
			this.context = context;
			this.simpleMode = simpleMode;
		}

		/**
		 * Bolds the first label.length() characters of allText. For example, the seven-character
		 * amount label prefixed to an amount of 3 bolds positions 0 to 6 and leaves "3" in normal
		 * weight.
		 */
		private SpannableStringBuilder highlightLabel(String label, String allText) {
			SpannableStringBuilder spannable = new SpannableStringBuilder(allText);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			return spannable;
		}
		private void bindPlain(ConsumableViewHolder holder, PatientConsumable consume) {
			holder.nameView.setText(consume.patientConsumableName);
			holder.dateView.setText(consume.patientConsumableDate);
			// Concatenating with "" turns the number into a String, so setText takes a
			// CharSequence and not an int that would be read as a resource id.
			holder.amountView.setText(consume.patientConsumableAmount+"");
		}
		/**
		 * Prefixes each value with its label and passes the label through highlightLabel, so only
		 * the label part is bold.
		 */
		private void bindStyled(ConsumableViewHolder holder, PatientConsumable consume) {
			String patientConYearTypeLabel = "Sarf Malzeme : ";
			String patientConYearDateLabel = "Tarih : ";
			String patientConYearAmountLabel = "Adet : ";

			String patientConYearTypeAll = patientConYearTypeLabel + consume.patientConsumableName;
			String patientConYearDateAll = patientConYearDateLabel + consume.patientConsumableDate;
			String patientConYearAmountAll = patientConYearAmountLabel + consume.patientConsumableAmount;


			SpannableStringBuilder tipDesSpan = highlightLabel(patientConYearTypeLabel, patientConYearTypeAll);
			SpannableStringBuilder tipDesSpanDate = highlightLabel(patientConYearDateLabel, patientConYearDateAll);
			SpannableStringBuilder tipDesSpanAmount = highlightLabel(patientConYearAmountLabel, patientConYearAmountAll);



			holder.nameView.setText(tipDesSpan);
			holder.dateView.setText(tipDesSpanDate);
			holder.amountView.setText(tipDesSpanAmount);
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click and long-press handlers cannot tell rows apart by
			// id and use the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConsumableViewHolder holder = null;
			View v = convertView;
			// A new row is inflated and its three TextViews are cached in a tag only when no
			// recycled view is offered. Recycled rows reuse the cached holder.
			if (convertView == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				v = inflater.inflate(R.layout.consume_row, parent, false);
				holder = new ConsumableViewHolder();
				holder.nameView = (TextView) v.findViewById(R.id.patientConsumableName);
				holder.dateView = (TextView) v.findViewById(R.id.patientConsumableDate);
				holder.amountView = (TextView) v.findViewById(R.id.patientConsumableAmount);
				v.setTag(holder);
			} else {
				holder = (ConsumableViewHolder) v.getTag();
			}
			PatientConsumable consume = items.get(position);
			// For a null item the row is not bound, so a recycled row keeps the text it showed
			// before.
			if(consume!=null) {
				if(simpleMode)
					bindPlain(holder, consume);
				else
					bindStyled(holder, consume);
			}
			return v;
		}
	}

	static class ConsumableViewHolder {
		TextView nameView;
		TextView dateView;
		TextView amountView;
	}


	/**
	 * Follows the same rule as the consultation screen: it acts only when isStatusBlocked() is
	 * true, and it is skipped while a previous confirmation dialog is still showing.
	 */
	private void confirmDelete(final PatientConsumable consumable) {
		if (super.isStatusBlocked()) {
			if (confirmDialog != null && confirmDialog.isShowing()) {
				// do nothing
			} else {
				android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
				alert.setTitle("Sil");
				alert.setMessage("İlgili Malzemeyi silmek istediğinize emin misiniz?").setCancelable(false).setNegativeButton("İptal", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmDialog.cancel();
					}
				}).setPositiveButton("Evet", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmDialog.cancel();
						deleteConsumable(consumable);
					}
				});
				confirmDialog = alert.create();
				confirmDialog.show();
			}
		}
	}

	private void deleteConsumable(final PatientConsumable consumable) {
		HospitalServiceClient hospitalService = new HospitalServiceClient(new TaskCallback() {

			@Override
			public void onComplete() {
				// Unlike the load dialog, this progress dialog can be cancelled by the user.
				DialogUtils.showCancelableProgressDialog(ConsumablesActivity.this, "Sarf Malzemesi siliniyor...").show();
			}

			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(ConsumablesActivity.this, "HATA", Toast.LENGTH_SHORT).show();
					}
				});

			}

			@Override
			public void onUpdate(String token, Object result) {
				String auth = (String) result;
				if (auth.equals("1")) {
					// After a successful delete the list is reloaded with the current filter: the
					// fixed all-dates string when the box is checked, or else the field's text.
					if (allDatesCheckBox.isChecked()) {
						loadConsumables("01.01.2000");
					} else {
						loadConsumables(dateInput.getText().toString());
					}
				} else {
					Toast.makeText(ConsumablesActivity.this, auth, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel() {
				DialogUtils.dismissDialog();

			}
		}, MDApplication.getServiceUrl());
		try {
			// The user id is read from the stored preferences with intValue(), so a missing
			// "userid" entry would throw here instead of sending a request.
			hospitalService.deletePatientMaterialAsync("YOUR_SERVICE_KEY", consumable.patientConsumableId, getPrefs().getInt("userid").intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * dateString is sent to the service unchanged, either in displayFormat or as the fixed early
	 * date that stands for all dates. Each successful result replaces the adapter instead of
	 * updating the old one.
	 */
	private void loadConsumables(final String dateString) {
		HospitalServiceClient hospitalService = new HospitalServiceClient(new TaskCallback() {

			@Override
			public void onComplete() {
				DialogUtils.showProgressDialog(ConsumablesActivity.this, "Sarf malzemeleri alınıyor...").show();
			}

			@Override
			public void onFailure(Exception e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(ConsumablesActivity.this, "HATA", Toast.LENGTH_SHORT).show();
					}
				});

			}

			@Override
			public void onUpdate(String token, Object result) {
				// The result is cast unchecked to a List of PatientConsumable. Any other type
				// fails here.
				List<PatientConsumable> fams = (List<PatientConsumable>) result;
				consumablesAdapter = new ConsumablesAdapter(fams, ConsumablesActivity.this, DialogUtils.isTablet(getApplicationContext()));
				listView.setAdapter(consumablesAdapter);
			}

			@Override
			public void onCancel() {
				DialogUtils.dismissDialog();

			}
		}, MDApplication.getServiceUrl());
		try {
			hospitalService.getPatientConsumablesAsync("YOUR_SERVICE_KEY", reception5.receptionId, dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the new-consumable screen without asking for a result. A refresh afterwards comes only
	 * through onSavedNewOp when a SavedOpEvent arrives.
	 */
	private void openNewConsumable() {
		if (super.isStatusBlocked()) {
			if(super.showPendingMessage())
				return;

			Bundle b = new Bundle();
			b.putSerializable("reception", reception5);
			Intent newActivityIntent = new Intent(ConsumablesActivity.this, NewConsumableActivity.class);
			newActivityIntent.putExtras(b);
			startActivity(newActivityIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consumables);
		dateInput = (AutoComplateTvCustom) findViewById(R.id.dateInput);

		allDatesCheckBox = (CheckBox) findViewById(R.id.alldates);
		// initialize with today's date
		calendar = Calendar.getInstance();

		// The field's clear callback opens the date picker seeded with the calendar's current
		// year, zero-based month and day.
		dateInput.setListener(new AutoComplateTvCustom.OnClearListener() {

			@Override
			public void onClear() {
				DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ConsumablesActivity.this,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show(getFragmentManager(), "datePicker");
			}
		});
		dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

		dateInput.setText(displayFormat.format(new Date(calendar.getTimeInMillis())));

		listView = (ListView) findViewById(R.id.listView);


		reception5 = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");

		// When checked, the listener loads with the fixed early date string and empties the field.
		// When unchecked, it restores the calendar's date in the field and reloads for that date.
		allDatesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					loadConsumables("01.01.2000");
					dateInput.setText("");
				} else {
					dateInput.setText(displayFormat.format(new Date(calendar.getTimeInMillis())));
					loadConsumables(displayFormat.format(new Date(calendar.getTimeInMillis())));
				}

			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				PatientConsumable tappedMedicine = (PatientConsumable) parent.getItemAtPosition(position);
				confirmDelete(tappedMedicine);
				return true;
			}
		});
		// The first load uses today's date, because the calendar has not changed since onCreate
		// created it.
		loadConsumables(displayFormat.format(new Date(calendar.getTimeInMillis())));
		// Registration must be paired with the unregister call in onDestroy, or the bus would keep
		// delivering events to a destroyed activity.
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
		getMenuInflater().inflate(R.menu.menu_consumables, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.add_new:
			openNewConsumable();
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

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, like Calendar.MONTH, so it is passed to Calendar.set as
		// received.
		calendar.set(year, monthOfYear, dayOfMonth);
		dateInput.setText(displayFormat.format(new Date(calendar.getTimeInMillis())));
		// If the box is checked, unchecking it fires the checkbox listener, which reloads for the
		// new date. Calling loadConsumables here as well would load the list twice.
		if (allDatesCheckBox.isChecked()) {
			allDatesCheckBox.setChecked(false);
		} else {
			loadConsumables(displayFormat.format(new Date(calendar.getTimeInMillis())));
		}
	}

	/**
	 * Reloads the consumables list after a new one has been saved.
	 *
	 * @param event {@link com.alrevel.mdasist.backbone.event.SavedOpEvent}
	 */
	@Subscribe
	public void onSavedNewOp(SavedOpEvent event) {
		// If the box is already checked, the list reloads all dates directly. Otherwise checking
		// the box fires its listener, which clears the date field and loads all dates.
		if (event.saved) {
			if (allDatesCheckBox.isChecked()) {
				loadConsumables("01.01.2000");
			} else {
				allDatesCheckBox.setChecked(true);
			}
		}
	}
}
