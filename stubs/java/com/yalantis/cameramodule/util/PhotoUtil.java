/*
 * Stand-in for com.yalantis.cameramodule.util.PhotoUtil (Yalantis CameraModule, an AAR): deletes
 * a photo file.
 */
package com.yalantis.cameramodule.util;

import java.io.File;

public class PhotoUtil {

    public static void deletePhoto(String path) {
        new File(path).delete();
    }
}
