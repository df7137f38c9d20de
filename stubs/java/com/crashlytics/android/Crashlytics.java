/*
 * Stand-in for com.crashlytics.android.Crashlytics (Fabric's crash-reporting kit, a service): a
 * kit that reports nothing (no network).
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
