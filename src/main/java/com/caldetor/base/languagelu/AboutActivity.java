/*
 * About screen whose texts are rebuilt from localized strings on every resume, so a changed
 * language shows when the screen returns. The about text with the contact line, and the version
 * label with the installed versionName, are each parsed as HTML with their links made clickable.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.model.Page;

public class AboutActivity extends BaseActivity {
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.about);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	showPage(this, Page.About);
    	Context context = this;
    	
    	String strAbout = LanguageManager.getLocalizedString(context, Strings.aboutText);
    	String strVersion = LanguageManager.getLocalizedString(context, Strings.versionText);
    	String strEmail = LanguageManager.getLocalizedString(context, Strings.aboutContact);
    	
    	TextView txtAbout = (TextView)findViewById(Ids.txtAbout);
		// Stays empty if the package lookup fails, so the label then shows only the localized
		// version text; versionName 1.2 would give " - v1.2".
		String version = "";
		try
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = " - v" + pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException nameEx)
		{
			Log.d("TAG", "exception getting package info for app version");
		}
		// The two strings are joined before parsing, so they form one HTML text.
		CharSequence aboutText = strAbout + strEmail;
		txtAbout.setText(Html.fromHtml(aboutText.toString()));
		txtAbout.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView txtVersion = (TextView)findViewById(Ids.txtVersion);
		CharSequence versionText = strVersion + version;
		txtVersion.setText(Html.fromHtml(versionText.toString()));
		txtVersion.setMovementMethod(LinkMovementMethod.getInstance());
    }
	
    @Override
    public void onPause() {
    	super.onPause();
    }
}
