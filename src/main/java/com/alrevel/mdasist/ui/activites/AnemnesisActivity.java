/*
 * Loads, edits and saves the anamnesis record of the reception passed under the intent extra
 * "reception". onStart calls loadAnamnesis while examinations is still null. On success,
 * loadAnamnesis stores the record in the shared anamnesis field and calls fillFields. fillFields
 * fetches the examination results list for the autocomplete suggestions, then copies the record's
 * non-null fields into the widgets. The save button runs saveAnamnesis, which checks the reception
 * status and pending state, then sends a record rebuilt from the widgets. Every
 * HospitalServiceClient call shows a progress dialog from onComplete, and the error paths dismiss
 * it on the UI thread.
 */
package com.alrevel.mdasist.ui.activites;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.records.Anamnesis;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ObjectRecord;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;

import java.util.List;

/**
 * Doctors panel anemnesis data editor over here
 */
public class AnemnesisActivity extends BaseActivity {

	EditText chiefComplaint,historyOfPresentIllness,pastMedicalHistory,presentMedication,familyDiseases;
	EditText examinationDetail;
	AutoComplateTvCustom examinationResult;
	CheckBox tobaccoBox,alcoholBox;
	Button saveButton;
	/**
	 * Set in onCreate; its receptionId keys every service call, and its receptionStatus decides
	 * whether saving is allowed.
	 */
	private ReceptionDetail reception3;
	private ImageView examArrow;
	/**
	 * Assigned by loadAnamnesis's onUpdate and read by fillFields; saveAnamnesis builds its own
	 * local record instead.
	 */
	Anamnesis anamnesis;
	/**
	 * Stays null until fillFields' request returns; onStart treats null as "form not yet loaded".
	 */
	List<ObjectRecord> examinations;

	/**
	 * Saving goes ahead only when receptionStatus equals one of the three listed values, ignoring
	 * case; any other status shows the blocked message. After that, a true result from
	 * showPendingMessage also stops the save. receptionStatus must be non-null for this check.
	 */
	private void saveAnamnesis(){


		if(!reception3.receptionStatus.equalsIgnoreCase("Takipte") && !reception3.receptionStatus.equalsIgnoreCase("Yatıyor") && !reception3.receptionStatus.equalsIgnoreCase("Sırada")){
			showStatusBlockedMessage();
			return;
		}
		if(showPendingMessage())
			return;

		// The record is rebuilt entirely from the widgets, so an empty text field is sent as an
		// empty string.
		Anamnesis anamnesis = new Anamnesis();
		anamnesis.alcoholUse=alcoholBox.isChecked();
		anamnesis.tobaccoUse=tobaccoBox.isChecked();
		anamnesis.presentMedication=presentMedication.getText().toString();
		anamnesis.pastMedicalHistory=pastMedicalHistory.getText().toString();
		anamnesis.examinationResult=examinationResult.getText().toString();
		anamnesis.chiefComplaint=chiefComplaint.getText().toString();
		anamnesis.familyDiseases=familyDiseases.getText().toString();
		anamnesis.historyOfPresentIllness=historyOfPresentIllness.getText().toString();
		anamnesis.examinationDetail=examinationDetail.getText().toString();
		anamnesis.presentMedication=presentMedication.getText().toString();
		HospitalServiceClient task = new HospitalServiceClient(new TaskCallback() {
			@Override
			public void onCancel() {
				DialogUtils.dismissDialog();
			}

			@Override
			public void onUpdate(String taskName, Object result) {
				String data=(String) result;
				// The reply "1" means saved, and the screen closes. Any other reply string is
				// shown to the user and the form stays open for another try.
				if(!data.equals("1")){
					Toast.makeText(AnemnesisActivity.this, data, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(AnemnesisActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void onFailure(Exception e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(AnemnesisActivity.this, "HATA", Toast.LENGTH_SHORT).show();
						DialogUtils.dismissDialog();
					}
				});
			}

			@Override
			public void onComplete() {
				DialogUtils.showProgressDialog(AnemnesisActivity.this, "Anemnez Bilgisi kaydediliyor...").show();
			}
		}
		, MDApplication.getServiceUrl());
		try {
			// Sends the record keyed by the reception id together with the current user's id from
			// getUserId.
			task.saveAnamnesis("029282727227772", reception3.receptionId, anamnesis, getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A null result counts as an error just like a failure: it shows a toast and dismisses the
	 * dialog.
	 */
	private void loadAnamnesis(){
		HospitalServiceClient task = new HospitalServiceClient(new TaskCallback() {
			@Override
			public void onCancel() {	}

			@Override
			public void onUpdate(String taskName, Object result) {
				anamnesis=(Anamnesis) result;
				if(anamnesis==null){
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(AnemnesisActivity.this, "HATA", Toast.LENGTH_SHORT).show();
							DialogUtils.dismissDialog();
						}
					});
				}else{
					// fillFields is chained here only after anamnesis has been assigned, because
					// its callback reads that field.
					fillFields();
				}
			}

			@Override
			public void onFailure(Exception e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(AnemnesisActivity.this, "HATA", Toast.LENGTH_SHORT).show();
						DialogUtils.dismissDialog();
					}
				});
			}

			@Override
			public void onComplete() {
				DialogUtils.showProgressDialog(AnemnesisActivity.this, "Hasta Anamnez Bilgisi alınıyor...").show();
			}
		}
		, MDApplication.getServiceUrl());
		try {
			task.getAnamnesis("029282727227772", reception3.receptionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A second request whose callback fills the suggestion list first and then the form, so the
	 * fields are set only once both requests have succeeded.
	 */
	private void fillFields(){
		HospitalServiceClient task = new HospitalServiceClient(new TaskCallback() {
			@Override
			public void onCancel() {
				DialogUtils.dismissDialog();
			}

			@Override
			public void onUpdate(String taskName, Object result) {
				examinations=(List<ObjectRecord>) result;
				// Titles are copied in list order, so dropdown position i matches
				// examinations.get(i).
				String texty[]=new String[examinations.size()];
				for(int counter=0;counter<examinations.size();counter++){
					texty[counter]=examinations.get(counter).title;
				}
				ArrayAdapter<String> adapter = 
						new ArrayAdapter<String>(AnemnesisActivity.this,android.R.layout.simple_dropdown_item_1line, texty);
				examinationResult.setAdapter(adapter);
				// Null fields are skipped, leaving the layout's default text in place.
				if(anamnesis.chiefComplaint!=null)
					chiefComplaint.setText(anamnesis.chiefComplaint);
				if(anamnesis.examinationDetail!=null)
					examinationDetail.setText(anamnesis.examinationDetail);
				if(anamnesis.historyOfPresentIllness!=null)
					historyOfPresentIllness.setText(anamnesis.historyOfPresentIllness);
				if(anamnesis.familyDiseases!=null)
					familyDiseases.setText(anamnesis.familyDiseases);
				if(anamnesis.pastMedicalHistory!=null)
					pastMedicalHistory.setText(anamnesis.pastMedicalHistory);
				if(anamnesis.presentMedication!=null)
					presentMedication.setText(anamnesis.presentMedication);
				if(anamnesis.examinationResult!=null)
					examinationResult.setText(anamnesis.examinationResult);
				// Checkboxes are only ever set to true here; a false value leaves the box as the
				// layout has it.
				if(anamnesis.alcoholUse)
					alcoholBox.setChecked(true);
				if(anamnesis.tobaccoUse)
					tobaccoBox.setChecked(true);
			}

			@Override
			public void onFailure(Exception e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(AnemnesisActivity.this, "HATA", Toast.LENGTH_SHORT).show();
						DialogUtils.dismissDialog();
					}
				});
			}

			@Override
			public void onComplete() {				

			}
		}
		,MDApplication.getServiceUrl());
		try {
			task.getExaminationResults("029282727227772", reception3.receptionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anemnesis);
		// The launching intent must carry a ReceptionDetail under "reception"; every later call
		// depends on it.
		reception3=(ReceptionDetail) getIntent().getExtras().getSerializable("reception");
		chiefComplaint=(EditText) findViewById(R.id.chiefComplaint);
		examinationResult=(AutoComplateTvCustom) findViewById(R.id.examinationResult);
		historyOfPresentIllness=(EditText) findViewById(R.id.historyOfPresentIllness);
		pastMedicalHistory=(EditText) findViewById(R.id.pastMedicalHistory);
		presentMedication=(EditText) findViewById(R.id.presentMedication);
		familyDiseases=(EditText) findViewById(R.id.familyDiseases);
		examinationDetail=(EditText) findViewById(R.id.examinationDetail);
		examArrow=(ImageView) findViewById(R.id.exam_arrow);
		tobaccoBox=(CheckBox) findViewById(R.id.tobacco);
		alcoholBox=(CheckBox) findViewById(R.id.alchol);
		saveButton=(Button) findViewById(R.id.save);

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveAnamnesis();

			}
		});

		// Suggestions appear after a single typed character.
		examinationResult.setThreshold(1);

		// The custom view's clear action empties the text, so the full suggestion list applies
		// again.
		examinationResult.setListener(new AutoComplateTvCustom.OnClearListener() {

			@Override
			public void onClear() {
				examinationResult.setText("");
			}
		});
		// The arrow hides the keyboard, then toggles the dropdown: it closes an open popup and
		// opens a closed one.
		examArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				if(examinationResult.isPopupShowing()){
					examinationResult.dismissDropDown();
				}else{

					examinationResult.showDropDown();
				}
			}
		});
		examinationResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				String selection = (String)parent.getItemAtPosition(position);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_anemnesis, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		boolean status=true;

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:

			break;
		case android.R.id.home:
			finish();
			break;
		default:
			status=super.onOptionsItemSelected(item);
			break;
		}
		return status;
	}


	@Override
	protected void onStart() {

		super.onStart();
		// Loaded until the form has been filled once; coming back later keeps the user's edits.
		if(examinations==null)
			loadAnamnesis();
	}


	/**
	 * Close on screen keyboard
	 * */
	public void hideKeyboard(){
		// The window token is taken from examinationResult; the call hides the keyboard for the
		// whole window that view belongs to.
		InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(examinationResult.getWindowToken(), 0);
	}
}
