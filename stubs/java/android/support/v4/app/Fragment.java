/*
 * Stand-in for android.support.v4.app.Fragment (support-v4, an AAR): the framework Fragment,
 * which has every member the app calls (setArguments, getArguments, getActivity, startActivity,
 * onCreateView, onAttach, onCreate, onViewCreated, onDetach ...).
 */
package android.support.v4.app;

/**
 * Unlike the library's, a subclass of the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
