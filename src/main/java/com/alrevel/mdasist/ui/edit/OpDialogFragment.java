/*
 * Edits the date, count and description of one operation entry, which is either a pathology entry
 * or an operations entry. Each newInstance stores its entry under its own key, and onCreate reads
 * both keys, so one of the two fields is filled and the other is null. onCreateView fills the
 * fields from whichever entry is set, checking the pathology entry first. The date row opens a
 * date picker seeded from calendar, and onDateSet writes the picked day into dateText. Save copies
 * the field values back into the entry, hands it to the host's OpDialogListener and dismisses.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.ees.sarusmobil.R;
import com.alrevel.mdasist.ui.activites.OperationsOrganizeActivity;
import com.alrevel.mdasist.ui.activites.PathologyOpsOrganizeActivty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Custom dialog fragment for editing operation entries
 */
public class OpDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
	EditText descriptionField;
	TextView dateText;
	EditText countField;
    /**
     * Created in onCreate with the current time rather than the entry's date, so the picker first
     * opens on today; each onDateSet moves it to the picked day.
     */
    Calendar calendar;
    ViewGroup dateContainer;
    Button saveButton;
    String formattedDate;

	private PathologyOpsOrganizeActivty.OperationEntry pathologyOperation;
	private OperationsOrganizeActivity.OperationItem operation;
	/**
	 * Day, month and four-digit year, each with leading zeros: day 5 of month index 2 (months
	 * count from 0) shows as 05.03 followed by the year.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

	private OpDialogListener listener;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment OpDialogFragment.
	 */
	public static OpDialogFragment newInstance(OperationsOrganizeActivity.OperationItem operation) {
		OpDialogFragment fragment = new OpDialogFragment();
		Bundle args = new Bundle();
		// "param2" and "param1" must match the keys read back in onCreate.
		args.putSerializable("param2",operation);
		fragment.setArguments(args);
		return fragment;
	}

    public static OpDialogFragment newInstance(PathologyOpsOrganizeActivty.OperationEntry pathologyOps) {
        OpDialogFragment fragment = new OpDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", pathologyOps);
        fragment.setArguments(args);
        return fragment;
    }

	public OpDialogFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view =  inflater.inflate(R.layout.fragment_edit_operation,
				container, false);
		dateText = (TextView) view.findViewById(R.id.date);
		descriptionField = (EditText) view.findViewById(R.id.operationDesc);
		countField = (EditText) view.findViewById(R.id.count);
        dateContainer = (ViewGroup) view.findViewById(R.id.dateCont);
        saveButton = (Button) view.findViewById(R.id.save);

        dateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the date picker library's DatePickerDialog, shown through the activity's
                // platform FragmentManager rather than the support one, and opened on the day
                // currently held in calendar.
                DatePickerDialog.newInstance(
                        OpDialogFragment.this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show(getActivity().getFragmentManager(), "datePicker");
            }
        });
		// The pathology entry is checked first; when it is null the operations entry is assumed to
		// be set.
		if (pathologyOperation != null) {
			dateText.setText(pathologyOperation.date);
			// Concatenating with an empty string turns the int count into text for the field.
			countField.setText(pathologyOperation.count+"");
			descriptionField.setText(pathologyOperation.description);

		}else{
			dateText.setText(operation.date);
			countField.setText(operation.count+"");
			descriptionField.setText(operation.description);
		}

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited values are written into the deserialized object and that same object
                // goes to the listener. The count field is parsed as an int; an empty field, or one
                // that holds no int, keeps the entry's count.
                if(pathologyOperation != null){
                    pathologyOperation.count = countOr(pathologyOperation.count);
                    pathologyOperation.date = dateText.getText().toString();
                    pathologyOperation.description = descriptionField.getText().toString();
                    listener.onOperationSaved(pathologyOperation);
                    dismiss();
                }else{
                    operation.count = countOr(operation.count);
                    operation.date = dateText.getText().toString();
                    operation.description = descriptionField.getText().toString();
                    listener.onOperationSaved(operation);
                    dismiss();
                }

            }
        });


		return view;
	}

	/** The count field's int, or current when the field is empty or holds no int. */
	private int countOr(int current) {
		try {
			return Integer.parseInt(countField.getText().toString());
		} catch (NumberFormatException e) {
			return current;
		}
	}

	/**
	 * The argument is typed as Object, so the host gets either a
	 * PathologyOpsOrganizeActivty.OperationEntry or an OperationsOrganizeActivity.OperationItem
	 * and must tell which one by its type.
	 */
	public static interface OpDialogListener {
		public void onOperationSaved(Object selectedDoctor);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host activity that does not implement OpDialogListener makes the attach itself
			// throw.
			listener = (OpDialogListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			pathologyOperation = (PathologyOpsOrganizeActivty.OperationEntry) getArguments().getSerializable("param1");
			operation = (OperationsOrganizeActivity.OperationItem) getArguments().getSerializable("param2");
		}
        calendar = Calendar.getInstance();
	}




    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

        // Only the year, month and day change, and monthOfYear is passed on unchanged because both
        // the picker and Calendar count months from 0.
        calendar.set(year, monthOfYear, dayOfMonth);


        formattedDate = dateFormat.format(new Date(calendar.getTimeInMillis()));
        dateText.setText(dateFormat.format(
                        new Date(calendar.getTimeInMillis())));

    }



    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle("İşlem Düzenle");
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.WHITE));
		return dialog;
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once the activity exists, to hide any soft keyboard open for the dialog's window as
		// it first appears.
		final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(countField.getWindowToken(), 0);
	}

}
