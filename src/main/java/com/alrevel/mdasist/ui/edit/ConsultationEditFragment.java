/*
 * Edits one consultation of a reception: the consultation and reception arrive as serialized
 * arguments in onCreate, onViewCreated copies the reason, result and status into the fields and
 * radios, and a finished or rejected status locks every control. A save click first checks the
 * reception's status, then writes the result and the checked radio's status into the consultation,
 * then lets the reception's debit message and the finished-status checks decide whether the host
 * hears of it. A doctor picker is shown and filled from the hospital service only when the stored
 * login type is 1. The id passed on with the consultation is the picked doctor's id, or the stored
 * user personnel id when no doctor is picked.
 */
package com.alrevel.mdasist.ui.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.records.Consultation;
import com.alrevel.mdasist.records.Doctor;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.views.AutoCompleteAdapter;
import com.alrevel.mdasist.util.views.AutoComplateTvCustom;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Edits one consultation's result and status for a reception and passes the edited object to the
 * host activity through ConsultationSaveListener. The window title, full-screen flag and white
 * background are set in onCreateDialog(Bundle).
 */
public class ConsultationEditFragment extends DialogFragment {
    /**
     * Set in onAttach from the host activity and cleared in onDetach; validateAndSave reports only
     * while it is set.
     */
    private ConsultationSaveListener listener;

    EditText reasonField;
    RadioGroup statusGroup;
    EditText resultField;
    RadioButton queuedRadio;
    RadioButton followUpRadio;
    RadioButton finishedRadio;
    RadioButton rejectedRadio;
    private RelativeLayout doctorContainer;

    Button saveButton;

    /**
     * Read from the arguments in onCreate and edited in place, so the listener receives this same
     * deserialized object.
     */
    Consultation consultation;
    ReceptionDetail reception;

    private AutoComplateTvCustom doctorField;
    private ImageView doctorArrow;
    /**
     * Stays null until the service reply arrives; the item-click handler matches picked names
     * against it.
     */
    private ArrayList<Doctor> doctors;
    /**
     * Set by a dropdown pick and cleared by the clear button; while null, the stored personnel id
     * is reported instead.
     */
    private Doctor selectedDoctor;

    private Activity hostActivity;

    /**
     * The reception gate runs before anything is written, so a blocked reception leaves the
     * consultation untouched. Once past it, the result and status are written before validation,
     * so they stay on the object even when a later check stops the save.
     */
    private void saveConsultation() {
        if(isPatientActionable()){
            consultation.consultationResult = resultField.getText().toString();
            if (queuedRadio.isChecked()) {
                consultation.consultationStatus = "Sırada";
            } else if (followUpRadio.isChecked()) {
                consultation.consultationStatus = "Takipte";
            } else if (finishedRadio.isChecked()) {
                consultation.consultationStatus = "Bitirildi";
            } else {
                consultation.consultationStatus = "Reddedildi";
            }

            validateAndSave();
        }
    }

    private boolean isDoctorSelectionRequired() {
        // Only login type 1 shows the doctor picker and requires a pick for a finished
        // consultation; any other value hides the picker.
        int loginType = PrefsHelper.getInstance(hostActivity)
                .getInt("logintype").intValue();
        return loginType == 1;
    }

    /**
     * Any non-empty debit message blocks the save. Only a finished status, compared ignoring case,
     * needs a result text and, under login type 1, a picked doctor. Other statuses skip both
     * checks.
     */
    private void validateAndSave() {
        if(!showReceptionMessage()){
            if (consultation.consultationStatus.equalsIgnoreCase("Bitirildi")) {
                // matches("") is true only for an empty string, so a result of spaces alone passes
                // this check.
                if (resultField.getText().toString().matches("")) {
                    resultField.setError("Lütfen sonucunu yazın");
                    Toast.makeText(getActivity(), "Lütfen sonucunu yazın", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedDoctor == null && isDoctorSelectionRequired()) {
                    Toast.makeText(getActivity(), "Lütfen doktor seçin!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // With no listener attached, nothing is reported and dismiss() is not reached.
            if(listener!=null){
                // With the picker hidden, selectedDoctor stays null, so the personnel id stored
                // under "userpersonelid" is what the listener gets.
                int personelId = selectedDoctor != null ? selectedDoctor.doctorId :
                        PrefsHelper.getInstance(hostActivity).getInt("userpersonelid").intValue();
                listener.onConsultationSaved(consultation, personelId);
                dismiss();
            }

        }


    }

    /**
     * The keys "CONS" and "reception" must match the ones read back in onCreate(Bundle).
     */
    public static ConsultationEditFragment newInstance(Consultation cons, ReceptionDetail reception) {
        ConsultationEditFragment fragment = new ConsultationEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("CONS", cons );
        args.putSerializable("reception", reception );
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a client whose callback fills the picker and starts the clinic's doctor request.
     * onUpdate treats the reply object as a Vector of Doctor, copies it into doctors and builds a
     * name array with the same order. An exception thrown by the request call is printed and
     * swallowed, so the picker stays empty with no message.
     */
    private void loadDoctors(int clinicId) {
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            @Override
            public void onUpdate(String action, Object object) {
                Vector<Doctor> doctorVector = (Vector<Doctor>) object;
                doctors = new ArrayList<Doctor>(doctorVector);
                String[] doctorsArray = new String[doctors.size()];
                for (int i = 0; i < doctors.size(); i++) {
                    doctorsArray[i] = doctors.get(i).doctorFullName;
                }
                // The adapter holds only names, so the Doctor for a pick has to be found again by
                // name in the item-click handler.
                AutoCompleteAdapter<String> adapter = new AutoCompleteAdapter<String>(hostActivity,
                        android.R.layout.simple_dropdown_item_1line, doctorsArray);
                doctorField.setAdapter(adapter);

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(final Exception exception) {
                // On failure only a toast is shown, posted with runOnUiThread. The picker keeps no
                // suggestions. hostActivity, not getActivity(), which is null once the dialog has
                // closed.
                exception.printStackTrace();
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(hostActivity, "Hata", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        }, MDApplication.getServiceUrl());

        try {
            client.fetchClinicDoctors("SERVICE_KEY_PLACEHOLDER", clinicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard
     */
    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(doctorField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(resultField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(reasonField.getWindowToken(), 0);

    }

    /**
     * Only receptions whose status equals "Takipte" or "Yatıyor", ignoring case, can be edited;
     * any other status shows a toast naming that status and returns false.
     */
    protected boolean isPatientActionable() {
        boolean actionable = true;

        if (!reception.receptionStatus.equalsIgnoreCase("Takipte") && !reception.receptionStatus.equalsIgnoreCase("Yatıyor")) {
            actionable = false;
            showNotAllowedToast();
        } else {
            actionable = true;
        }
        return actionable;
    }

    protected void showNotAllowedToast() {
        Toast.makeText(hostActivity, reception.receptionStatus +
                " hastalara işlem yapamazsınız", Toast.LENGTH_LONG).show();
    }


    /**
     * Shows the reception's debit message as a toast. A return of true is taken by validateAndSave
     * as a reason to stop, so any non-empty message blocks saving.
     */
    protected boolean showReceptionMessage(){
        boolean showMsg = false;
        if(reception.patientDebitStatus!=null && !reception.patientDebitStatus.equals("")){
            Toast.makeText(hostActivity, reception.patientDebitStatus, Toast.LENGTH_SHORT).show();
            showMsg = true;
        }
        return showMsg;
    }

    public interface ConsultationSaveListener {
        /**
         * The int argument is the picked doctor's doctorId or the stored personnel id, chosen in
         * validateAndSave.
         */
        public void onConsultationSaved(Consultation cons, int selectedDoctor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_consultation_edit, container, false);
        reasonField = (EditText) view.findViewById(R.id.sebebi);
        statusGroup = (RadioGroup) view.findViewById(R.id.consStatusCont);
        resultField = (EditText) view.findViewById(R.id.bilgis);
        finishedRadio = (RadioButton) view.findViewById(R.id.radio_bitirildi);
        followUpRadio = (RadioButton) view.findViewById(R.id.radio_takipte);
        queuedRadio = (RadioButton) view.findViewById(R.id.radio_sirada);
        rejectedRadio = (RadioButton) view.findViewById(R.id.radio_reddedildi);

        doctorContainer = (RelativeLayout) view.findViewById(R.id.doctorSelectCont);


        saveButton = (Button) view.findViewById(R.id.save);

        doctorField = (AutoComplateTvCustom) view.findViewById(R.id.doc_list);
        doctorArrow = (ImageView) view.findViewById(R.id.docArrow);

        saveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                saveConsultation();
            }
        });




        // Suggestions start after one typed character.
        doctorField.setThreshold(1);

        // Clearing also drops the selection, so text typed afterwards counts as a doctor only once
        // a suggestion is picked.
        doctorField.setListener(new AutoComplateTvCustom.OnClearListener() {
            @Override
            public void onClear() {
                doctorField.setText("");
                selectedDoctor = null;
            }
        });

        // The arrow and the field share one toggle: hide the keyboard, then close an open dropdown
        // or open a closed one.
        doctorArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboard();
                if (doctorField.isPopupShowing()) {
                    doctorField.dismissDropDown();
                } else {
                    doctorField.showDropDown();
                }
            }
        });

        doctorField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboard();
                if (doctorField.isPopupShowing()) {
                    doctorField.dismissDropDown();
                } else {
                    doctorField.showDropDown();
                }
            }
        });

        doctorField.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View itemView,
                                    final int position, final long id) {
                // The lookup goes by name and stops at the first match, so with two doctors of the
                // same name the first one in the list is chosen.
                String doctorName = (String) parent.getItemAtPosition(position);
                for (Doctor doc : doctors) {
                    if (doc.doctorFullName.equals(doctorName)) {
                        selectedDoctor = doc;
                        break;
                    }
                }
            }
        });

        // The request starts every time the view is created, using the consultation's clinic id.
        if(isDoctorSelectionRequired()){
            doctorContainer.setVisibility(View.VISIBLE);
            loadDoctors(consultation.consultationClinicId);
        }else{
            doctorContainer.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement ConsultationSaveListener makes the attach
            // itself throw.
            listener = (ConsultationSaveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must come from newInstance: with no arguments, consultation and reception stay
        // null, and onViewCreated and the save path dereference both.
        if (getArguments() != null) {
            consultation = (Consultation) getArguments().getSerializable("CONS");
            reception = (ReceptionDetail) getArguments().getSerializable("reception");
        }

        // Kept for toasts and preference reads made from click handlers, and for the doctor list's
        // replies, which may come after the dialog has closed.
        hostActivity=getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the fields are already bound. The status is matched ignoring
        // case; finished, and any status other than the first two, disable the text fields, every
        // radio and the save button. The loop casts each child of statusGroup, so the group must
        // hold only RadioButtons.
        reasonField.setText(consultation.consultationReason);
        resultField.setText(consultation.consultationResult);
        String status = consultation.consultationStatus;
        if (status.equalsIgnoreCase("Sırada")) {
            queuedRadio.setChecked(true);
        } else if (status.equalsIgnoreCase("Takipte")) {
            followUpRadio.setChecked(true);
        } else if (status.equalsIgnoreCase("Bitirildi")) {
            reasonField.setEnabled(false);
            resultField.setEnabled(false);
            finishedRadio.setChecked(true);
            for (int index = 0; index < statusGroup.getChildCount(); index++) {
                ((RadioButton)statusGroup.getChildAt(index)).setEnabled(false);
            }
            saveButton.setEnabled(false);
        } else {
            rejectedRadio.setChecked(true);
            reasonField.setEnabled(false);
            resultField.setEnabled(false);
            for (int index = 0; index < statusGroup.getChildCount(); index++) {
                ((RadioButton)statusGroup.getChildAt(index)).setEnabled(false);
            }
            saveButton.setEnabled(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Konsültasyon Bilgisi");
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach a save reaches validateAndSave with no listener, so nothing is reported.
        listener = null;
    }
}
