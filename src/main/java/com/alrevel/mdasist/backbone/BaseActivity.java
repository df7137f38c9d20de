/*
 * Shared base for the app's screens. On creation it fixes the screen orientation, hides the soft
 * keyboard and takes the ReceptionDetail passed in the "reception" intent extra, which the status
 * checks and messages then read. It keeps the last error dialog so that onStop can close it, and
 * it reads the login type and user id from PrefsHelper.
 */
package com.alrevel.mdasist.backbone;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.util.DialogUtils;

@SuppressWarnings("deprecation")
public class BaseActivity extends AppCompatActivity {
	/**
	 * Stays null when the intent carries no "reception" extra; the status helpers dereference it,
	 * so they need it set first.
	 */
	protected ReceptionDetail reception;
	MaterialDialog dialog;
	/**
	 * True only between onResume and onPause; callers read it through isScreenResumed.
	 */
	protected boolean resumed;

	/**
	 * Returns true and shows a toast naming the status unless status matches one of the listed
	 * values, ignoring case; a null status throws.
	 */
	protected boolean isDeleteBlocked(String status) {
		boolean block = false;
		if (!status.equalsIgnoreCase("Başlanmadı")
				&& !status.equalsIgnoreCase("İstekte")
				&& !status.equalsIgnoreCase("istekte")) {
			Toast.makeText(
					this,
					status
							+ " durumundaki işlemleri silemezsiniz.",
					Toast.LENGTH_SHORT).show();
			block = true;
		}

		return block;
	}

	/**
	 * Any '&' in message becomes a line break; the dialog is kept in the field so that onStop can
	 * dismiss it.
	 */
	protected void showError(String message) {
		dialog = new MaterialDialog.Builder(BaseActivity.this)
                .title("Hata")
                .content(message.replace("&","\n"))
                .titleGravity(GravityEnum.END)
                .neutralText("TAMAM").build();

        dialog.show();
	}

	/**
	 * Despite its name, this returns true when work may go on, which is only for "Takipte" or
	 * "Yatıyor"; any other status shows the blocked toast and gives false.
	 */
	protected boolean isStatusBlocked() {
		boolean canContinue;

		if (reception.receptionStatus.equalsIgnoreCase("Takipte")
				|| reception.receptionStatus.equalsIgnoreCase("Yatıyor")) {
			canContinue = true;
		} else {
			showStatusBlockedMessage();
			canContinue = false;
		}

		return canContinue;
	}

	/**
	 * Returns true only when a non-empty debit status was found and shown as a toast.
	 */
	protected boolean showPendingMessage() {
		boolean message = false;

		if (reception.patientDebitStatus != null && !reception.patientDebitStatus.equals("")) {
			Toast.makeText(this, reception.patientDebitStatus, Toast.LENGTH_SHORT).show();
			message = true;
		}

		return message;
	}

	protected void showStatusBlockedMessage() {
		Toast.makeText(BaseActivity.this,
				reception.receptionStatus
						+ " hastalara işlem yapamazsınız", Toast.LENGTH_LONG).show();
	}

	protected boolean isLoginTypeOne() {
		return getPrefs().getInt("logintype") == 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Example: a tablet 600 px wide gets portrait and one 800 px wide gets landscape;
		// non-tablets are always portrait.
		if (DialogUtils.isTablet(this)) {
			if (getResources().getDisplayMetrics().widthPixels < 601)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getSerializable("reception") != null)
				reception = (ReceptionDetail) getIntent().getExtras()
						.getSerializable("reception");
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
	protected void onStart() {
		super.onStart();
		Log.i("Opening Screen", getLocalClassName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	protected boolean isLoginTypeTwo() {
		return getPrefs().getInt("logintype") == 2;
	}

	public PrefsHelper getPrefs() {
		return PrefsHelper.getInstance(this);
	}

	public int getUserId() {
		return getPrefs().getInt("userid");
	}

    public boolean isScreenResumed() {
        return resumed;
    }
}
