package com.lorrivia.mobile.apps.languagelu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.lorrivia.mobile.apps.languagelu.model.ConfigItem;
import com.lorrivia.mobile.apps.languagelu.model.Screen;
import com.lorrivia.mobile.apps.languagelu.helper.ConfigCache;

public class AboutActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Must run after setContentView, because setScreen looks up the header and ad views in
		// this layout.
		setScreen(Screen.About);
		
		ConfigItem description = ConfigCache.configItems.get("configitem_about_description");
		ConfigItem copyrightLink = ConfigCache.configItems.get("configitem_about_copyright");
		ConfigItem contactInfo = ConfigCache.configItems.get("configitem_about_contactinfo");	
		TextView uxAboutTextView = (TextView)this.findViewById(R.id.uxAboutTextView);	
		String descriptionString = description.value;
		
	    String version = "";
	    try {
	        PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
	        version = " - v" + pInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    	Log.d("TAG","exception getting package info for app version");
	    }
		

		uxAboutTextView.setText(Html.fromHtml(descriptionString + contactInfo.value));
		
		TextView uxFooterTextView = (TextView)this.findViewById(R.id.uxFooterTextView);
		String copyightLinkString = copyrightLink.value;		
		uxFooterTextView.setText(Html.fromHtml(copyightLinkString + version));
	    // Makes links in the footer HTML respond to taps; the about text above gets no movement
	    // method.
	    uxFooterTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
}
