/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric, a crash-reporting service): with() starts
 * nothing and reports nothing anywhere (no network); it answers the one Fabric instance.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null)
            singleton = new Fabric();
        return singleton;
    }
}
