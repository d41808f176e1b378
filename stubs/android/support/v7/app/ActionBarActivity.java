// Stand-in for appcompat-v7's ActionBarActivity (appcompat-v7 is not served): a support-v4
// FragmentActivity whose support action bar hands on to the platform action bar of the theme.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	public ActionBar getSupportActionBar() {
		// Never null here, unlike appcompat, which gives null when there is no action bar.
		return new ActionBar(getActionBar());
	}
}
