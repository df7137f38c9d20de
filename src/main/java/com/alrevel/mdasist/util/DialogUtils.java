/*
 * Shows a three-dot progress dialog, converts dp to pixels and answers device questions (tablet or
 * not, Wi-Fi state, SSID) as static helpers. The two progress methods inflate the same layout,
 * give each of its three circles its own animator, link them into a ring through chainAnimation
 * and start the first one before the dialog exists. Both store the built dialog in the shared
 * static field that dismissDialog reads. Neither method shows the dialog, so callers must call
 * show() on the result. isTablet combines the private telephony and screen-size checks.
 */
package com.alrevel.mdasist.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ees.sarusmobil.R;

public class DialogUtils {

    /**
     * Holds only the dialog built most recently by either progress method. A second call replaces
     * the reference, so dismissDialog can then reach only the newer dialog.
     */
    static AlertDialog dialog;

    /**
     * Scales by densityDpi / 160 with no rounding, e.g. densityDpi 480 and dp 10 give 3 * 10 =
     * 30.0 px.
     */
    public static float dpToPxFloat(float dp, Context context){
        Resources r = context.getResources();
        return r.getDisplayMetrics().densityDpi / 160f * dp;
    }

    public static int dpToPx(int dp, Context context){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values, e.g. density 1.5
        // gives 125 dp -> 187.5 + 0.5 = 188 px and 200 dp -> 300.5 -> 300 px.
        return (int) (dp * density + 0.5);
    }

    /**
     * Each call inflates a new Animator, so the three circles get independent instances even
     * though they share one resource; the inflated duration is replaced by the given one.
     */
    private static Animator loadGrowAnimator(Activity a, View v, int duration, int resourceId) {
        Animator anim = AnimatorInflater.loadAnimator(a, resourceId);
        anim.setDuration(duration);
        anim.setTarget(v);
        return anim;
    }

    /**
     * Builds a dialog that the back key cannot cancel and returns it unshown. The circle animation
     * is already running when the method returns.
     */
    public static AlertDialog showProgressDialog(Activity activity, String msg)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View layoutView = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);
        View pd_circle1 = layoutView.findViewById(R.id.pd_circle1);
        View pd_circle2 = layoutView.findViewById(R.id.pd_circle2);
        View pd_circle3 = layoutView.findViewById(R.id.pd_circle3);
        TextView message = (TextView) layoutView.findViewById(R.id.message);

        // With a null msg the text from the layout stays.
        if (msg != null) {
            message.setText(msg);
        }

        // Each next circle starts duration - 100 = 300 ms after the current one starts, so
        // neighbours overlap by 100 ms. The ring restarts circle 1 at 900 ms.
        final int ANIMATION_DURATION = 400;

        Animator animator1 = loadGrowAnimator(activity, pd_circle1, ANIMATION_DURATION, R.animator.growndisappear);
        Animator animator2 = loadGrowAnimator(activity, pd_circle2, ANIMATION_DURATION, R.animator.growndisappear);
        Animator animator3 = loadGrowAnimator(activity, pd_circle3, ANIMATION_DURATION, R.animator.growndisappear);

        // Three links form the ring 1 -> 2 -> 3 -> 1, so the loop has no natural end and stops
        // only when the circles detach.
        chainAnimation(pd_circle1, animator1, animator2, ANIMATION_DURATION);
        chainAnimation(pd_circle2, animator2, animator3, ANIMATION_DURATION);
        chainAnimation(pd_circle3, animator3, animator1, ANIMATION_DURATION);

        //call first animator to start
        animator1.start();

        dialogBuilder.setView(layoutView);
        dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Called after create() but before the dialog is shown, which is when a window feature can
        // still be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // getWindow() is available once create() has run; the size is fixed at 200 x 125 dp
        // converted by dpToPx.
        window.setLayout(DialogUtils.dpToPx(200, activity), DialogUtils.dpToPx(125, activity));

        return dialog;
    }

    public static void dismissDialog()
    {
        // Is a no-op when no dialog was ever built or the last one is already gone. The field is
        // not cleared afterwards.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Links current to next: when current starts, next.start is posted to run duration - 100 ms
     * later. Only the start event is handled, so ending or cancelling current does not stop the
     * next start once it is posted. When parent leaves its window (the dialog is dismissed or its
     * activity goes), current drops its listeners, so the ring ends there.
     */
    private static void chainAnimation(final View parent,
                                       final Animator current,
                                       final Animator next,
                                       final int duration) {
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { }
            @Override public void onViewDetachedFromWindow(View v) {
                // A start already posted by the previous circle can still run on this animator.
                // With the listeners removed first, that start schedules nothing further, and
                // cancel stops the current run.
                current.removeAllListeners();
                current.cancel();
            }
        });
        //add listener to current animator to start next one
        current.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator anim) {
                // Only INVISIBLE becomes VISIBLE here; a circle set to GONE stays hidden.
                if (parent.getVisibility() == View.INVISIBLE) {
                    parent.setVisibility(View.VISIBLE);
                }

                // The Handler binds to the Looper of the thread that started the animator, so
                // next.start runs on that same thread after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        next.start();
                    }
                }, duration - 100);
            }

            @Override public void onAnimationEnd(Animator anim) { }
            @Override public void onAnimationCancel(Animator anim) { }
            @Override public void onAnimationRepeat(Animator anim) { }
        });
    }

    /**
     * Needs both conditions, so a large-screen device with a phone radio, or a radio-less small
     * device, returns false.
     */
    public static boolean isTablet(Context context) {
        return ( isPhoneTypeNone(context) && isLargeScreen(context));
    }

    /**
     * Same as showProgressDialog except that the back key cancels the dialog; a touch outside it
     * still does not.
     */
    public static AlertDialog showCancelableProgressDialog(Activity activity, String msg)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View layoutView = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);
        View pd_circle1 = layoutView.findViewById(R.id.pd_circle1);
        View pd_circle2 = layoutView.findViewById(R.id.pd_circle2);
        View pd_circle3 = layoutView.findViewById(R.id.pd_circle3);
        TextView message = (TextView) layoutView.findViewById(R.id.message);

        if (msg != null) {
            message.setText(msg);
        }

        final int ANIMATION_DURATION = 400;

        Animator animator1 = loadGrowAnimator(activity, pd_circle1, ANIMATION_DURATION, R.animator.growndisappear);
        Animator animator2 = loadGrowAnimator(activity, pd_circle2, ANIMATION_DURATION, R.animator.growndisappear);
        Animator animator3 = loadGrowAnimator(activity, pd_circle3, ANIMATION_DURATION, R.animator.growndisappear);

        chainAnimation(pd_circle1, animator1, animator2, ANIMATION_DURATION);
        chainAnimation(pd_circle2, animator2, animator3, ANIMATION_DURATION);
        chainAnimation(pd_circle3, animator3, animator1, ANIMATION_DURATION);

        //call first animator to start
        animator1.start();

        dialogBuilder.setView(layoutView);
        dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.setLayout(DialogUtils.dpToPx(200, activity), DialogUtils.dpToPx(125, activity));

        return dialog;
    }

    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reports only the Wi-Fi network, so a device online over mobile data alone gives false.
        return mWifi.isConnected();
    }

    public static String getWifiSsid(Context context)
    {
        // Returns "" rather than null when Wi-Fi is not connected.
        if(!isWifiConnected(context)) return "";

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String wifiSsid = wifiInfo.getSSID();

        // Removes every Unicode punctuation and symbol character, which includes the quotes around
        // the SSID and any inside it, e.g. "\"Office-2\"" becomes "Office2".
        return wifiSsid.replaceAll("[\\p{P}\\p{S}]", "");
    }

    private static boolean isPhoneTypeNone(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Only PHONE_TYPE_NONE counts; any radio type, such as GSM or CDMA, gives false.
        return tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    private static boolean isLargeScreen(Context context)
    {
        // Masks screenLayout down to its size bits and accepts either the literal 4 or
        // SCREENLAYOUT_SIZE_LARGE. Any other size gives false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
