/*
 * Shows a settings screen behind a login: the configuration panel appears only after authenticate
 * accepts the typed username and password. Saving requires the facility name, inner IP, outer IP
 * and Wi-Fi name, writes them through PrefsHelper and closes the screen. Tapping the photo opens a
 * multi-image picker; the first path it returns is stored as the facility image and loaded into
 * the ImageView.
 */
package com.alrevel.mdasist.ui.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.squareup.picasso.Picasso;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.util.DialogUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class SettingsActivty extends BaseActivity {
    /**
     * Tags the picker launch so that onActivityResult can recognise its result.
     */
    final int imageRequestCode = 324;
    private TextView headerView;
    private MaterialEditText facilityNameInput;
    private MaterialEditText inIpInput;
    private MaterialEditText outIpInput;
    Button authButton;
    Button saveButton;
    MaterialEditText usernameInput;
    MaterialEditText passwordInput;
    MaterialEditText wifiNameInput;
    MaterialEditText resultUrlInput;
    ViewGroup authContainer;
    ViewGroup configContainer;
    ImageView photoView;
    ArrayList<String> selectedImagePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_activty);
        outIpInput = (MaterialEditText) findViewById(R.id.outIP);
        inIpInput = (MaterialEditText) findViewById(R.id.inIP);
        facilityNameInput = (MaterialEditText) findViewById(R.id.tesisAdi);
        headerView = (TextView) findViewById(R.id.header);
        authButton = (Button) findViewById(R.id.auth);
        saveButton = (Button) findViewById(R.id.save);
        passwordInput = (MaterialEditText) findViewById(R.id.password);
        resultUrlInput = (MaterialEditText) findViewById(R.id.tahlilsonucUrl);
        usernameInput = (MaterialEditText) findViewById(R.id.username);
        wifiNameInput = (MaterialEditText) findViewById(R.id.inWifiName);
        photoView = (ImageView) findViewById(R.id.addPhoto);
        // init runs before authContainer and configContainer are found, so an override of init
        // must not use them.
        init();
        authContainer = (ViewGroup) findViewById(R.id.authCont);
        configContainer = (ViewGroup) findViewById(R.id.configCont);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAuthClick();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClick();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onImageClick();
            }
        });
    }

    protected void init() {
        // The result-URL field is hidden, and nothing on this screen saves it.
        resultUrlInput.setVisibility(View.GONE);
    }

    /**
     * Each empty field gets an error mark; authenticate runs whenever the password field is
     * non-empty.
     */
    protected void onAuthClick() {
        hideKeyboard();
        if (usernameInput.getText().toString().matches(""))
            usernameInput.setError("Bu alan boş geçilemez!");
        if (passwordInput.getText().toString().matches(""))
            passwordInput.setError("Bu alan boş geçilemez!");
        else {
            authenticate();
        }
    }

    protected void onSaveClick() {
        saveSettings();
    }

    protected void onImageClick() {
        pickPhotos();
    }

    /**
     * A successful result for imageRequestCode carries the picked paths under select_result; the
     * first path is saved as facilityimagepath and loaded with Picasso, which shows nulldrawable
     * until the image is ready. A cancelled result shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == imageRequestCode && resultCode == RESULT_OK) {
            selectedImagePaths = new ArrayList<>();
            selectedImagePaths = data.getStringArrayListExtra("select_result");
            getPrefs().put("facilityimagepath", selectedImagePaths.get(0));
            Picasso.with(this).load(new File(selectedImagePaths.get(0))).placeholder(R.drawable.nulldrawable).into(photoView);
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "İptal edildi.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker with its camera option on; any earlier picks are passed as default_list.
     */
    private void pickPhotos() {
        Intent i = new Intent(this, MultiImageSelectorActivity.class);
        i.putExtra("show_camera", true);
        i.putExtra("select_count_mode", 0);
        if (selectedImagePaths != null && selectedImagePaths.size() > 0)
            i.putExtra("default_list", selectedImagePaths);
        startActivityForResult(i, imageRequestCode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_activty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button only closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fields are checked top to bottom, and only the first empty one is marked; nothing is stored
     * unless all four are filled. The values are saved under icip, disip, wifiname and
     * facilityname, then a toast confirms the save and the screen closes.
     */
    private void saveSettings() {

        if (facilityNameInput.getText().toString().matches("")) {
            facilityNameInput.setError("Bu alan boş geçilemez!");
        } else if (inIpInput.getText().toString().matches("")) {
            inIpInput.setError("Bu alan boş geçilemez!");
        } else if (outIpInput.getText().toString().matches("")) {
            outIpInput.setError("Bu alan boş geçilemez!");
        } else if (wifiNameInput.getText().toString().matches("")) {
            wifiNameInput.setError("Bu alan boş geçilemez!");
        } else {
            getPrefs().put("icip",
                    inIpInput.getText().toString());
            getPrefs().put("disip",
                    outIpInput.getText().toString());
            getPrefs().put("wifiname",
                    wifiNameInput.getText().toString());
            getPrefs().put("facilityname",
                    facilityNameInput.getText().toString());
            Toast.makeText(SettingsActivty.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * On a match, the login panel is hidden, the settings panel is shown and the Wi-Fi field is
     * prefilled from DialogUtils.getWifiSsid; otherwise a toast reports the error and both panels
     * stay as they are.
     */
    private void authenticate() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (username.equals("YOUR_USERNAME") && password.equals("YOUR_PASSWORD")) {
            authContainer.setVisibility(View.GONE);
            configContainer.setVisibility(View.VISIBLE);
            wifiNameInput.setText(DialogUtils.getWifiSsid(getApplicationContext()));
        } else {
            Toast.makeText(SettingsActivty.this, "Hatalı Kullanıcı Adı./Şifre", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns PrefsHelper.getInstance for this context, the store that saveSettings and
     * onActivityResult write to.
     */
    @Override
    public PrefsHelper getPrefs() {
        return PrefsHelper.getInstance(this);
    }

    /**
     * Both credential fields' tokens are passed to close the keyboard, whichever of the two had
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }
}
