/*
 * Lets the user pick a laboratory and tick some of its operations for the reception passed in the
 * "reception" extra, then hands the choice on to PathologyOpsOrganizeActivty. onCreate starts
 * loadLabs, whose result fills the lab autocomplete. Choosing a name calls selectLab, which looks
 * up the lab and loads its operations into the list. Ticks are stored in each LabOperation's
 * enabled flag, which the filtered list shares with the full operations list, so the query filter
 * never loses a selection. The forward menu item collects the enabled operations, and a saved
 * event on the bus closes the activity.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.LabOperation;
import com.alrevel.mdasist.records.Laboratory;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;
import com.alrevel.mdasist.util.views.AutoCompleteAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewAnalysisActivity extends BaseActivity implements TextWatcher {

	
	AutoComplateTvCustom labSpinner;
	private ReceptionDetail reception;
	ListView listView;
	/**
	 * The full operation list of the selected lab. Filtered lists hold the same objects, and the
	 * selection is always read from this list.
	 */
	List<LabOperation> operations;
	List<Laboratory> labs;

	EditText queryInput;
	
	ProgressBar progressBar;

	OperationAdapter operationAdapter;

	/**
	 * Set by selectLab on a name match; it keeps its earlier value when no lab matches.
	 */
	Laboratory selectedLab;

	ImageView labArrow;

	/**
	 * Shows the progress bar in place of the list while the request runs and swaps back when the
	 * operations or a failure arrive. A new result replaces operations, so ticks on the previous
	 * lab's list are dropped.
	 */
	private void loadOperations(int labId) {

		HospitalServiceClient opts = new HospitalServiceClient(new TaskCallback() {

					public void onCancel() {

						DialogUtils.dismissDialog();

					}

					public void onComplete() {

						listView.setVisibility(ListView.GONE);
						progressBar.setVisibility(ProgressBar.VISIBLE);

					}

					public void onFailure(Exception e) {

						e.printStackTrace();

						runOnUiThread(new Runnable() {

							public void run() {

								Toast.makeText(NewAnalysisActivity.this, "HATA", Toast.LENGTH_SHORT).show();
								listView.setVisibility(ListView.VISIBLE);
								progressBar.setVisibility(ProgressBar.GONE);

							}
						});

						

					}

					public void onUpdate(String newValue, Object data) {


						operations = (List<LabOperation>) data;

						operationAdapter = new OperationAdapter(operations,	NewAnalysisActivity.this);

						listView.setAdapter(operationAdapter);

						listView.setVisibility(ListView.VISIBLE);
						progressBar.setVisibility(ProgressBar.GONE);

					}
				}, MDApplication.getServiceUrl());

		

		
		try {
			opts .getLaboratoryOperationsAsync("YOUR_SERVICE_KEY", labId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Finds the lab by case-insensitive name, and the first match wins. With no match, labId stays
	 * 0 and operations for 0 are still requested.
	 */
	private void selectLab(String labSelected) {

		int labId = 0;
		for (Laboratory lab : labs) {

			if (labSelected.equalsIgnoreCase(lab.laboratoryName)) {
				labId = lab.laboratoryId;
				this.selectedLab = lab;
				break;
			}

		}

		loadOperations(labId);
	}

	/**
	 * Matches by substring after lowercasing both sides in the Turkish locale, where "I" lowers to
	 * "ı" and "İ" to "i". An empty query matches every operation, and nothing happens before
	 * operations have loaded.
	 */
	private void filterOperations(String s) {

		if (this.operations != null) {

			List<LabOperation> filtred = new ArrayList<LabOperation>();

			for (LabOperation op : operations) {

				if (op.labOperationName.toLowerCase(new Locale("tr", "TR")).contains(
						s.toLowerCase(new Locale("tr", "TR")))) {

					filtred.add(op);

				}

			}
			// The new adapter wraps the same LabOperation objects, so a tick made in the filtered
			// list changes the shared enabled flag.
			operationAdapter = new OperationAdapter(filtred, this);

			listView.setAdapter(operationAdapter);

		}
	}

	/**
	 * Fetches the laboratories at startup. The result is kept in labs for selectLab and passed to
	 * populateLabSpinner.
	 */
	private void loadLabs() {

		HospitalServiceClient labs = new HospitalServiceClient(new TaskCallback() {
					
					public void onCancel() {

						DialogUtils.dismissDialog();

					}

					public void onComplete() {

						DialogUtils.showCancelableProgressDialog(NewAnalysisActivity.this, "Labaratuvarlar alınıyor...").show();

					}

					public void onFailure(Exception e) {

						e.printStackTrace();

						runOnUiThread(new Runnable() {

							public void run() {

								Toast.makeText(NewAnalysisActivity.this, "HATA", Toast.LENGTH_SHORT).show();

							}
						});

					
					}

					public void onUpdate(String newValue, Object data) {

						NewAnalysisActivity.this.labs = (List<Laboratory>) data;
						populateLabSpinner(NewAnalysisActivity.this.labs);

					}
				}, MDApplication.getServiceUrl());

		

		
		try {
			
			labs.getLisLaboratoriesAsync("YOUR_SERVICE_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Scans the full list, not the filtered one, so operations hidden by the query still count.
	 * Returns an empty list when nothing has loaded.
	 */
	private ArrayList<LabOperation> getSelectedOperations() {

		ArrayList<LabOperation> selected = new ArrayList<LabOperation>();

		if (operations != null) {
			for (LabOperation op : operations) {

				if (op.enabled) {
					selected.add(op);
				}

			}
		}
		return selected;

	}

	/**
	 * Stops with a toast when nothing is ticked. Otherwise it passes the reception, saveType 2,
	 * the selected lab and the ticked operations as a parcelable list to the next screen.
	 */
	private void proceedWithSelection() {

		int size = getSelectedOperations().size();

		if (size == 0) {

			Toast.makeText(NewAnalysisActivity.this, "Lütfen en az 1 işlem seçin",
					Toast.LENGTH_SHORT).show();

			return;

		}

		Bundle bd = new Bundle();
		bd.putSerializable("reception", reception);
		bd.putInt("saveType", 2);
		bd.putSerializable("lab", selectedLab);
		bd.putParcelableArrayList("ops", getSelectedOperations());

		Intent i = new Intent(NewAnalysisActivity.this, PathologyOpsOrganizeActivty.class);
		i.putExtras(bd);
		startActivity(i);

	}

	
	/**
	 * Builds the dropdown from lab names in list order; selectLab later resolves a pick by its
	 * name, not its position.
	 */
	public void populateLabSpinner(List<Laboratory> list) {

		String[] labNames = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {

			Laboratory lab = list.get(i);

			labNames[i] = lab.laboratoryName;
		}

		AutoCompleteAdapter<String> adapter = new AutoCompleteAdapter<String>(
				NewAnalysisActivity.this,
				android.R.layout.simple_dropdown_item_1line, labNames);

		this.labSpinner.setAdapter(adapter);

	}

	/**
	 * Refilters on every edit of the query field; the other two TextWatcher callbacks do nothing.
	 */
	@Override
	public void afterTextChanged(Editable editable) {

		filterOperations(editable.toString());

	}

	@Override
	public void beforeTextChanged(CharSequence s, int argStart, int count,
			int argAfter) {


	}

	@Override
	public void onTextChanged(CharSequence s, int argStart, int argBefore, int count) {


	}

	/**
	 * Holds a row's title and check box in the view's tag so recycled rows can be rebound.
	 */
	static class OperationRowHolder {
		TextView titleView;
		CheckBox checkBox;
	}

	public class OperationAdapter extends BaseAdapter {

		List<LabOperation> operations;
		Context context;

		public OperationAdapter(List<LabOperation> labops, Context context) {
			super();
			this.operations = labops;
			this.context = context;
		}

		@Override
		public int getCount() {

			return operations.size();

		}

		@Override
		public Object getItem(int arg0) {

			return operations.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {

			OperationRowHolder medicineRowHolder;
			if (view == null) {
				LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
				view = inflater.inflate(R.layout.pat_op_row, arg2, false);
				medicineRowHolder = new OperationRowHolder();
				medicineRowHolder.titleView = (TextView) view
						.findViewById(R.id.operationTitle);
				medicineRowHolder.checkBox = (CheckBox) view
						.findViewById(R.id.checkbox);
				view.setTag(medicineRowHolder);
			} else {
				medicineRowHolder = (OperationRowHolder) view.getTag();
			}

			LabOperation op = this.operations.get(position);

			if (op != null) {

				medicineRowHolder.titleView.setText(op.labOperationName);
				// The check box only mirrors op.enabled. Ticking happens through the list's item
				// click, which flips the flag and refreshes the list.
				medicineRowHolder.checkBox.setChecked(op.enabled);

			}
			return view;
		}

	}

	/**
	 * Uses the lab field's window token to close the soft keyboard before the dropdown is toggled.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(labSpinner.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_analysis);

		labSpinner = (AutoComplateTvCustom) findViewById(R.id.labs_spinner);

		labArrow = (ImageView) findViewById(R.id.lab_arrow);
		progressBar = (ProgressBar) findViewById(R.id.progress);

		listView = (ListView) findViewById(R.id.listView);

		queryInput = (EditText) findViewById(R.id.query);
		// Threshold 1 makes suggestions appear after the first typed character.
		labSpinner.setThreshold(1);

		labSpinner.setListener(new AutoComplateTvCustom.OnClearListener() {
			
			@Override
			public void onClear() {
				labSpinner.setText("");
				
			}
		});
		
		// The arrow opens or closes the lab dropdown depending on whether it is showing now.
		labArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hideKeyboard();

				if (labSpinner.isPopupShowing()) {
					labSpinner.dismissDropDown();
				} else {
					labSpinner.showDropDown();

				}

			}
		});

		this.reception = ((ReceptionDetail) getIntent().getExtras().getSerializable(
				"reception"));

		labSpinner
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String item = (String) parent
								.getItemAtPosition(position);

						selectLab(item);

					}
				});

		this.queryInput.addTextChangedListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				LabOperation op = (LabOperation) arg0.getItemAtPosition(arg2);
				// Flips the tapped operation's flag, then redraws the current adapter, which may
				// be the filtered one, so its check box follows.
				if (op.enabled) {
					op.enabled = false;
				} else {
					op.enabled = true;
				}

				operationAdapter.notifyDataSetChanged();
			}
		});
		
		
		// Registration pairs with unregister in onDestroy; loadLabs starts last, once all
		// listeners are in place.
		SerializerHolder.getSerializer().register(this);
		this.loadLabs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SerializerHolder.getSerializer().unregister(this);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_new_op, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		if (id == R.id.forward) {
			proceedWithSelection();
			return true;
		}
		else if (id ==android.R.id.home) {
			    	finish();
			    	return true;
		   }
		
		return super.onOptionsItemSelected(item);
	}

	@Subscribe
	public void onSavedNewOp(SavedOpEvent event) {

		// Only a successful save closes this screen; otherwise it stays open.
		if (event.saved) {

			
			finish();
		
		}
	}
}
