/*
 * Runs the login screen and its entry flow. One second after creation the logo and the form slide
 * up together, and the form then fades in. The login button checks the fields and the saved server
 * settings, then calls the service. On success the user data goes into preferences, the clinic
 * list is fetched, and a worker thread writes it to a Realm file before the patient query screen
 * opens. The progress dialog opened for login stays up through this whole chain. It is closed by
 * whichever failure callback or final step ends it. If preferences already mark the user as logged
 * in, the screen forwards straight away.
 */
package com.alrevel.mdasist.ui.activites;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ees.sarusmobil.R;
import com.squareup.picasso.Picasso;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.realm.RClinic;
import com.alrevel.mdasist.records.Clinic;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.records.UserInfo;
import com.alrevel.mdasist.util.DialogUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Vector;

public class SplashActivty extends BaseActivity {
    Button loginButton;
    /**
     * Negative pixel distance that both the logo and the form move by. It is set at the top of
     * onCreate, before the animators that use it are built.
     */
    float logoOffset;
    CheckBox rememberCheckBox;
    private EditText passwordInput;
    private EditText usernameInput;
    private ImageView settingsIcon;
    AnimatorSet loginAnimator;
    ImageView logoView;
    RelativeLayout loginContainer;
    /**
     * Rebuilt from scratch by the worker thread in storeClinics on each successful clinic fetch.
     */
    ArrayList<RClinic> clinics;
    /**
     * Only the end callback acts: once the slide finishes, the form fades in.
     */
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The explicit start value of 0f makes the container fully transparent when the fade
            // begins, whatever alpha it had before. It then reaches 1 after 500 ms.
            ObjectAnimator apha = ObjectAnimator.ofFloat(loginContainer, View.ALPHA, 0f, 1f);
            apha.setDuration(500);
            apha.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets move the views twice as far as phones, 150 dp against 75 dp, converted to pixels
        // and negated so the movement is upward.
        if (DialogUtils.isTablet(this))
            logoOffset = -1 * DialogUtils.dpToPxFloat(150, this);
        else
            logoOffset = -1 * DialogUtils.dpToPxFloat(75, this);

        setContentView(R.layout.activity_splash_activty);
        loginButton = (Button) findViewById(R.id.loginbtn);
        rememberCheckBox = (CheckBox) findViewById(R.id.checkbux);
        passwordInput = (EditText) findViewById(R.id.password);
        usernameInput = (EditText) findViewById(R.id.username);
        logoView = (ImageView) findViewById(R.id.logo);
        settingsIcon=(ImageView)findViewById(R.id.setting);
        loginContainer = (RelativeLayout) findViewById(R.id.loginCont);
        Picasso.with(this).load(R.drawable.sarus_logo_original).placeholder(R.drawable.nulldrawable).into(logoView);
        // With a single value, each animator runs from the view's current translation to
        // logoOffset.
        ObjectAnimator va1 = ObjectAnimator.ofFloat(logoView, View.TRANSLATION_Y, logoOffset);
        ObjectAnimator va2 = ObjectAnimator.ofFloat(loginContainer, View.TRANSLATION_Y, logoOffset);
        loginAnimator = new AnimatorSet();
        // A duration set on the AnimatorSet applies to both child animators.
        loginAnimator.setDuration(1000);
        loginAnimator.addListener(animationListener);
        loginAnimator.playTogether(va2, va1);
        // The form is fully visible only after 2.5 seconds: 1 s delay, then 1 s slide, then 0.5 s
        // fade.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginAnimator.start();
            }
        }, 1000);
        Picasso.with(this).load(R.drawable.settings).placeholder(R.drawable.nulldrawable).into(settingsIcon);
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent s = new Intent(SplashActivty.this, SettingsActivty.class);
                startActivity(s);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        // The code treats "empty" as the value for a name that was never remembered. A remembered
        // name fills the field and ticks the box, so the next login keeps remembering it.
        String checkName = getPrefs().getString("userloginname");
        if (!checkName.equals("empty")) {
            usernameInput.setText(checkName);
            rememberCheckBox.setChecked(true);
        }
        // An earlier successful login leaves this flag true, so the user goes straight to the
        // patient query screen. This runs after the listeners and the delayed animation are
        // already set up.
        if (getPrefs().getBoolean("isloggedin")) {
            Intent patientQueryActivtyIntent = new Intent(SplashActivty.this, PatientQueryActivity.class);
            startActivity(patientQueryActivtyIntent);
            finish();
        }
    }

    /**
     * Called from fetchClinics' onUpdate. The storage work runs on a new thread, and only the
     * final navigation is posted back to the UI thread.
     */
    private void storeClinics(final Vector<Clinic> clinicVector) {
        Runnable clinicStoreRunnable=new Runnable() {
            @Override
            public void run() {
                // Copies the vector into a list before iterating it.
                final ArrayList<Clinic> myClinics = new ArrayList<Clinic>(clinicVector);
                clinics = new ArrayList<RClinic>();
                for (Clinic c : myClinics) {
                    RClinic rc = new RClinic(c);
                    // A clinic with id 0 is only logged; it is still converted and stored like the
                    // others.
                    if (c.clinicId == 0)
                        Log.e("SplashActivty", "clinic ıd 0");
                    clinics.add(rc);
                }
                // The Realm instance is opened, used and closed on this worker thread, as Realm
                // instances are tied to the thread that opened them.
                Realm rlm = Realm.getInstance(SplashActivty.this, "clinics.realm");
                rlm.beginTransaction();
                // Clearing inside the same transaction before copying leaves the table holding
                // exactly the fetched list. Clinics the server no longer returns are dropped.
                rlm.clear(RClinic.class);
                rlm.copyToRealmOrUpdate(clinics);
                rlm.commitTransaction();
                rlm.close();
                // Dismissing the dialog and starting the next activity are done on the UI thread,
                // which ends the login chain.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissDialog();
                        Intent patientQueryActivtyIntent = new Intent(SplashActivty.this, PatientQueryActivity.class);
                        startActivity(patientQueryActivtyIntent);
                        finish();
                    }
                });

            }
        };
        new Thread(clinicStoreRunnable).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void hideKeyboard() {
        // Hide soft keyboard
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden through both fields' window tokens, whichever field had focus.
        inputManager.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    private void attemptLogin() {
        hideKeyboard();
        // matches("") is true only for completely empty text, so a value of spaces passes. Each
        // field is checked separately, so both can show an error at once.
        if (usernameInput.getText().toString().matches("")) {
            usernameInput.setError("Bu alan boş geçilemez!");
        }
        if (passwordInput.getText().toString().matches("")) {
            passwordInput.setError("Bu alan boş geçilemez!");
        } else {
            // checkIpSettings returns true when settings are missing and it has already shown the
            // dialog, so the login request goes out only on false, and only with a user name.
            if (!usernameInput.getText().toString().matches("") && !checkIpSettings()) {
                // This dialog stays open across the login and clinic requests. It is closed by
                // onFailure, by the catch blocks or by storeClinics.
                DialogUtils.showProgressDialog(this, "Giriş...").show();
                final String uname = usernameInput.getText().toString();
                String password = passwordInput.getText().toString();
                // The remembered name is written or removed before the request goes out, so a
                // failed login still updates it.
                if (rememberCheckBox.isChecked())
                    getPrefs().put("userloginname", uname);
                else
                    getPrefs().remove("userloginname");

                TaskCallback callBack = new TaskCallback() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.dismissDialog();
                                Toast.makeText(SplashActivty.this, "Hatalı Kullanıcı Adı/Şifresi", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    // KEY is ignored and VALUE is cast to UserInfo. userType is stored under both
                    // "logintype" and "usertitle". isloggedin becomes true before the clinics are
                    // fetched, so it stays true even if that fetch fails.
                    @Override
                    public void onUpdate(String KEY, Object VALUE) {
                        UserInfo user = (UserInfo) VALUE;
                        getPrefs().put("logintype", user.userType);
                        getPrefs().put("userpersonelid", user.personnelId);
                        getPrefs().put("userid", user.userId);
                        getPrefs().put("username", user.userFullName);
                        getPrefs().put("usertitle", user.userType);
                        getPrefs().put("isloggedin", true);
                        fetchClinics();
                    }

                    @Override
                    public void onCancel() {

                    }
                };

                HospitalServiceClient hsc = new HospitalServiceClient(callBack, MDApplication.getServiceUrl());
                try {
                    hsc.login("YOUR_SERVICE_CODE", uname, password);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    DialogUtils.dismissDialog();
                    Toast.makeText(SplashActivty.this, "Hatalı Kullanıcı Adı/Şifresi", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Returns true when any one of the three address and network preferences still holds "empty",
     * after showing the settings dialog. It returns false when all three are set.
     */
    private boolean checkIpSettings() {
        boolean result;
        if (getPrefs().getString("icip").equals("empty")||getPrefs().getString("disip").equals("empty")||getPrefs().getString("wifiname").equals("empty")) {
            showIpSettingsDialog();
            result = true;
        }
        else
            result=false;
        return result;
    }

    private void showIpSettingsDialog() {
        new MaterialDialog.Builder(this)
                .title("Hata")
                .content("Uygulamanın çalışabilmesi için ayarlar ekranından iç ve dış IP adres bilgilerini girmelisiniz.")
                .positiveText("TAMAM")
                .show();

    }

    /**
     * Uses the "userid" that the login onUpdate stored just before calling this, so it must run
     * after those preference writes.
     */
    private void fetchClinics() {
        TaskCallback callBack = new TaskCallback() {
            @Override
            public void onComplete() {

            }

            // A failed clinic list ends the login: the dialog closes, HATA shows and the screen
            // stays.
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissDialog();
                        Toast.makeText(SplashActivty.this, "HATA", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String KEY, Object VALUE) {
                // Unchecked cast: the callback's VALUE is assumed to be a Vector of Clinic.
                Vector<Clinic> clinics = (Vector<Clinic>) VALUE;
                storeClinics(clinics);
            }

            @Override
            public void onCancel() {

            }
        };

        HospitalServiceClient hsc = new HospitalServiceClient(callBack, MDApplication.getServiceUrl());
        try {
            hsc.getClinics("YOUR_SERVICE_CODE", this.getPrefs().getInt("userid"));
        } catch (Exception ex) {
            ex.printStackTrace();
            DialogUtils.dismissDialog();
            Toast.makeText(SplashActivty.this, "HATA", Toast.LENGTH_SHORT).show();
        }
    }
}
