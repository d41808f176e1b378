/*
 * Opens the app store listing when an update control is tapped, then pauses the calling thread for
 * 1500 ms.
 */
package com.caldetor.base.languagelu;

import android.util.Log;
import android.view.View;

import com.caldetor.base.languagelu.core.AppUtils;

final class CheckUpdateClickListener
        implements View.OnClickListener {

    /**
     * Fragment field.
     */
    final MainMenuFragment owner;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.CheckUpdateClickListener}
     * using the specified parameter.
     *
     * @param fragment the fragment instance
     */
    CheckUpdateClickListener(MainMenuFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Any exception from opening the store or from the sleep is only logged, so a failed
        // launch never reaches the caller.
        try
        {
            AppUtils.openAppStore((BaseActivity)owner.activity);
            Thread.sleep(1500L);
        }
        catch(Exception e)
        {
            Log.e("TAG", "error checking for update in listener");
        }
    }

}
