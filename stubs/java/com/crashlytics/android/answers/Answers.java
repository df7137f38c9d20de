/*
 * Stand-in for com.crashlytics.android.answers.Answers (Fabric's analytics kit, a service): a kit
 * that reports nothing (no network).
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
