/*
 * Builds the main menu screen: it inflates the layout, attaches share, update and feedback click
 * listeners to its controls, and fills four text views with strings looked up through
 * LanguageManager. The update listener is bound to both a button and an icon, so either one starts
 * the same store launch.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.LanguageManager;

public final class MainMenuFragment extends Fragment {

    private View rootView;
    Context activity;
    /**
     * The listeners are created with the fragment before onCreate runs; CheckUpdateClickListener
     * reads activity only on a click, by which time onCreate has set it.
     */
    View.OnClickListener checkUpdateListener = new CheckUpdateClickListener(this);
    private View.OnClickListener feedbackListener = new FeedbackClickListener(this);
    private View.OnClickListener supportListener = new SupportClickListener(this);

    @Override
    public final void onCreate(Bundle savedState)
	{
	    super.onCreate(savedState);
        // Cached for the localized labels and for the update listener's store launch.
        activity = getActivity();
	}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        rootView = inflater.inflate(Layouts.mainMenuFragment, container, false);
        rootView.findViewById(Ids.supportButton).setOnClickListener(supportListener);
        rootView.findViewById(Ids.checkUpdateButton).setOnClickListener(checkUpdateListener);
        rootView.findViewById(Ids.checkUpdateIcon).setOnClickListener(checkUpdateListener);
        rootView.findViewById(Ids.feedbackButton).setOnClickListener(feedbackListener);
        // Each label is looked up through LanguageManager every time the view is created.
        String mainMenuTitle = (LanguageManager.getLocalizedString(activity, Strings.mainMenuTitle));
        String shareApp = (LanguageManager.getLocalizedString(activity, Strings.shareApp));
        String credit = (LanguageManager.getLocalizedString(activity, Strings.credit));
        String feedback = (LanguageManager.getLocalizedString(activity, Strings.feedback));
        TextView mainMenuTitleTextview = (TextView)rootView.findViewById(Ids.mainMenuTitle);
        TextView shareAppTextview = (TextView)rootView.findViewById(Ids.shareAppText);
        TextView creditTextview = (TextView)rootView.findViewById(Ids.creditText);
        TextView feedbackTextview = (TextView)rootView.findViewById(Ids.feedbackText);
        feedbackTextview.setText(feedback);
        mainMenuTitleTextview.setText(mainMenuTitle);
        shareAppTextview.setText(shareApp);
        creditTextview.setText(credit);
		return rootView;
	}
}
