package com.caldetor.base.languagelu.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetor.base.languagelu.R;

/**
 * The app's one dialog kind: icon, title, message, an optional progress indicator and one or two
 * buttons. A button press only runs its listener; the listener dismisses the dialog itself.
 * dismiss() may be called from any thread (Dialog posts it to the thread that made the dialog).
 */
public class AppDialog extends Dialog {

	/**
	 * All views are looked up once in the constructor, so every setter below only changes a view
	 * that already exists.
	 */
	private final ImageView iconView;
	private final TextView titleView;
	private final TextView messageView;
	private final Button positiveButton;
	private final Button negativeButton;

	/**
	 * @param singleButton true for the dialogs that set only the positive (single) button
	 * @param showProgress shows an indeterminate progress indicator under the message
	 */
	public AppDialog(Context context, boolean singleButton, boolean showProgress) {
		super(context);
		// This has to come before setContentView; Android rejects a window feature request once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_dialog);
		iconView = (ImageView) findViewById(R.id.appDialogIcon);
		titleView = (TextView) findViewById(R.id.appDialogTitle);
		messageView = (TextView) findViewById(R.id.appDialogMessage);
		positiveButton = (Button) findViewById(R.id.appDialogPositive);
		negativeButton = (Button) findViewById(R.id.appDialogNegative);
		((ProgressBar) findViewById(R.id.appDialogProgress)).setVisibility(showProgress ? View.VISIBLE : View.GONE);
	}

	/**
	 * Overridden because the window has no title bar, so the title has to go into the layout's own
	 * title view.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	/**
	 * Setting a button also makes it visible, so a button that is never set keeps the visibility
	 * the layout gives it.
	 */
	public void setPositiveButton(String label, View.OnClickListener listener) {
		positiveButton.setText(label);
		positiveButton.setOnClickListener(listener);
		positiveButton.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String label, View.OnClickListener listener) {
		negativeButton.setText(label);
		negativeButton.setOnClickListener(listener);
		negativeButton.setVisibility(View.VISIBLE);
	}
}
