// Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: a FragmentActivity
// of support-v4 and nothing more.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Has no getSupportActionBar, unlike appcompat's ActionBarActivity.
 */
public class ActionBarActivity extends FragmentActivity {
}
