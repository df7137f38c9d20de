/*
 * Stand-in for android.support.v4.app.DialogFragment (support-v4, an AAR): the framework
 * DialogFragment (show, dismiss, onCreateDialog, onActivityCreated and the Fragment members).
 */
package android.support.v4.app;

/**
 * Extends the framework class, not this package's Fragment as the library does.
 */
public class DialogFragment extends android.app.DialogFragment {
}
