/*
 * Stand-in for com.yalantis.cameramodule.ManagerInitializer (Yalantis CameraModule, an AAR): the
 * module's set-up call from Application.onCreate. The stand-in camera (CameraActivity) needs no
 * set-up, so init has nothing to do.
 */
package com.yalantis.cameramodule;

import android.content.Context;

public enum ManagerInitializer {
    i;

    public void init(Context context) {
    }
}
