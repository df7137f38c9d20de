/*
 * Stand-in for com.yalantis.cameramodule.activity.CameraActivity (Yalantis CameraModule, an AAR
 * over the camera, a device): the picture taken is the file camera.jpg in the app's external
 * files dir. It is copied to the "path" extra plus ".jpg" and that file's path is returned under
 * "path" (RESULT_OK); without camera.jpg the result is RESULT_CANCELED.
 */
package com.yalantis.cameramodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File picture = new File(getExternalFilesDir(null), "camera.jpg");
        File photo = new File(getIntent().getStringExtra("path") + ".jpg");
        setResult(RESULT_CANCELED);
        if (picture.exists()) {
            try {
                copy(picture, photo);
                setResult(RESULT_OK, new Intent().putExtra("path", photo.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private static void copy(File from, File to) throws IOException {
        if (to.getParentFile() != null)
            to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    out.write(buffer, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
