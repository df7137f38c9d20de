/*
 * Keeps the application context in a static field, starts the camera module and crash reporting at
 * launch, and derives the web service and storage base URLs from saved settings. The static URL
 * helpers read appContext, so they work only after onCreate has run.
 */
package com.alrevel.mdasist.backbone;

import android.app.Application;
import android.content.Context;

import com.alrevel.mdasist.prefs.PrefsHelper;
import com.alrevel.mdasist.util.DialogUtils;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;

public class MDApplication extends Application {

    private static Context appContext;
    private static SimpleDateFormat dateFormat;

    /**
     * Created on the first call, then the same instance is returned to every caller.
     */
    public static SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        }
        return dateFormat;
    }

	// On the configured Wi-Fi network the internal address is used, otherwise the external one
	public static String getServiceUrl() {
        // The "icip" host is chosen only when Wi-Fi is connected and its SSID equals the saved
        // "wifiname"; every other case uses "disip" with the same service path.
        if (DialogUtils.isWifiConnected(appContext)) {
            String connectedWifiSsid = DialogUtils.getWifiSsid(appContext);
            if (connectedWifiSsid.equals(getSettings().getString("wifiname")))
                return "http://" + getSettings().getString("icip") + "/sarus/hospitalmanagement/remoteHIS/HISService.asmx";
            else
                return "http://" + getSettings().getString("disip") + "/sarus/hospitalmanagement/remoteHIS/HISService.asmx";
        } else
            return "http://" + getSettings().getString("disip") + "/sarus/hospitalmanagement/remoteHIS/HISService.asmx";
	}

    public static String getStorageUrl() {
        // Uses the same host choice as getServiceUrl but ends in the storage path instead.
        if (DialogUtils.isWifiConnected(appContext)) {
            String connectedWifiSsid = DialogUtils.getWifiSsid(appContext);
            if (connectedWifiSsid.equals(getSettings().getString("wifiname")))
                return "http://" + getSettings().getString("icip") + "/sarusmobilestorage/";
            else
                return "http://" + getSettings().getString("disip") + "/sarusmobilestorage/";
        } else
            return "http://" + getSettings().getString("disip") + "/sarusmobilestorage/";
    }

    private static PrefsHelper getSettings() {
        return PrefsHelper.getInstance(appContext);
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
        com.yalantis.cameramodule.ManagerInitializer.i.init(getApplicationContext());
        // Must be set before any URL helper or getSettings call, since they all read this static
        // field.
        appContext = getApplicationContext();
        Fabric.with(this, new com.crashlytics.android.Crashlytics(), new com.crashlytics.android.answers.Answers());
	}

}
