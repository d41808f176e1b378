// Stand-in for appcompat-v7's ActionBar (appcompat-v7 is not served): the members the app calls,
// handed on to the platform android.app.ActionBar, so a custom view set here is part of the
// window and Activity.findViewById finds its views.
package android.support.v7.app;

public class ActionBar {

	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setDisplayShowCustomEnabled(boolean showCustom) {
		actionBar.setDisplayShowCustomEnabled(showCustom);
	}

	public void setDisplayOptions(int options) {
		actionBar.setDisplayOptions(options);
	}

	public void setCustomView(int resId) {
		actionBar.setCustomView(resId);
	}
}
