/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric, a crash-reporting service): the base of the
 * kits handed to Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
