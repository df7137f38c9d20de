/*
 * Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7, an AAR that Maven Central
 * does not serve as a jar): the framework Activity with the framework action bar and fragment
 * manager under the support names.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * Gives the framework ActionBar, not the library's own action bar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
