/*
 * Runs the settings screen, where the user picks native and foreign learning languages, checks the
 * status of each language package and reaches share, rate and contact actions. Each onResume
 * rebuilds the layout from ConfigCache labels: setupMenuItems fills the collapsible headers and
 * the two language spinners, setupSettingsLabels fills the download rows and legend, and
 * loadMessages caches the toast texts. The spinner listeners only record choices in the two
 * pending fields, and saveLanguageChanges writes them to ConfigCache, reloads its configuration
 * and rebuilds the labels. Package status comes from PackageInstaller and picks the coloured dot
 * on each download row.
 */
package com.lorrivia.mobile.apps.languagelu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivia.mobile.apps.languagelu.helper.AdConfig;
import com.lorrivia.mobile.apps.languagelu.helper.ConfigCache;
import com.lorrivia.mobile.apps.languagelu.helper.PackageInstaller;
import com.lorrivia.mobile.apps.languagelu.model.ConfigItem;
import com.lorrivia.mobile.apps.languagelu.model.Language;
import com.lorrivia.mobile.apps.languagelu.model.LanguageItem;
import com.lorrivia.mobile.apps.languagelu.model.PackageStatus;
import com.lorrivia.mobile.apps.languagelu.model.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * App Settings / Language Settings Menu
 *
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Native-language choice made in the spinner but not yet saved; null means there is nothing to
     * apply. Set by nativeLanguageSelectedListener, cleared when saveLanguageChanges applies it
     * and at the end of every setupMenuItems.
     */
    LanguageItem pendingNativeItem;
    /**
     * Foreign-language counterpart of pendingNativeItem, with the same life cycle through
     * foreignLanguageSelectedListener, saveLanguageChanges and setupMenuItems.
     */
    LanguageItem pendingForeignItem;

    /**
     * Toast texts read from ConfigCache by loadMessages. The spinner listeners use them, so they
     * must be loaded before the user changes a spinner, and they are reloaded after a save because
     * the config items may change with the language.
     */
    String matchMessage;
    private String sameAsExistingMessage;
    String updatedMessage;
    private String notSavedMessage;

    /**
     * Builds nothing beyond the base class; the whole layout is created in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the content view on every resume gives a new view tree each time. Every listener
        // and label below must therefore be wired again here, and expanded sections return to
        // their layout defaults.
        setContentView(R.layout.activity_settings);
        setScreen(Screen.Settings);

        // setupMenuItems also resets both pending selections to null, so unsaved spinner choices
        // are dropped whenever the screen resumes.
        setupMenuItems();
        setupSettingsLabels();

        // Must run in this method because the views are replaced above; the spinner listeners read
        // these strings when a selection toasts.
        loadMessages();

        findViewById(R.id.uxLayoutShareAppContainer).setOnClickListener(shareAppClickListener);
        // The rate row and the check-for-updates button share one listener, so both open the same
        // store page.
        findViewById(R.id.uxLayoutRateAppContainer).setOnClickListener(rateAppClickListener);
        findViewById(R.id.uxCheckForUpdatesButton).setOnClickListener(rateAppClickListener);
        findViewById(R.id.uxContactUs).setOnClickListener(contactUsClickListener);
    }


    /**
     * Toggles the section that belongs to the tapped menu header and swaps its arrow icon to
     * match. The headers share one id, so each is told apart by the id tag set in
     * setupMenuItems, which must have a case here; an unknown tag leaves containerId at 0 and
     * findViewById finds no view.
     */
    private View.OnClickListener menuItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays 0 only if the tag matches no case below, which happens only for a header that
            // setupMenuItems did not tag.
            int containerId = 0;

            // The tag is the Integer layout id stored by setupMenuItems; unboxing a missing tag
            // would throw NullPointerException.
            switch ((Integer) v.getTag()) {
                case R.id.uxLanguageSettingsLayout:
                    containerId = R.id.uxLanguageSettingsLayoutContainer;
                    break;
                case R.id.uxDownloadManagerLayout:
                    containerId = R.id.uxDownloadStatusImageLayout;
                    // The download statuses are recomputed on every tap of this header, whether it
                    // opens or closes, so an install made while the screen is open shows up the
                    // next time the section is toggled.
                    setupDownloadManagerItems();
                    break;
                case R.id.uxOtherSettingsLayout:
                    containerId = R.id.uxOtherSettingsLayoutContainer;
                    break;
            }

            // Only GONE and VISIBLE are handled; a container left INVISIBLE by the layout would
            // ignore taps.
            int visibility = findViewById(containerId).getVisibility();

            if (visibility == View.GONE) {
                findViewById(containerId).setVisibility(View.VISIBLE);
                // The arrow is looked up inside the tapped header, so each header swaps only its
                // own icon.
                v.findViewById(R.id.uxSettingsMenuItemLeftImage).setBackgroundResource(R.drawable.ic_arrow_open);

            } else if (visibility == View.VISIBLE) {
                findViewById(containerId).setVisibility(View.GONE);
                v.findViewById(R.id.uxSettingsMenuItemLeftImage).setBackgroundResource(R.drawable.ic_arrow_closed);
            }
        }
    };

    /**
     * Opens Contact email with the App name and ID in the message
     */
    private View.OnClickListener contactUsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The subject carries the package name, for example "Feedback for " followed by the
            // application id and " Android App", so feedback can be matched to the app.
            String subject = "Feedback for " + getPackageName() + " Android App";
            String body = " ";
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            // EXTRA_EMAIL takes an array of addresses; here it holds the single address from
            // resources.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);

            // The chooser lets the user pick any app that handles ACTION_SEND with text/plain.
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }
    };

    /**
     * Uses default device Sharing feature to share the app
     */
    private View.OnClickListener shareAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The app name comes from ConfigCache, so it follows the loaded language; the store
            // URL is a fixed string resource.
            String shareText = "Check out the " + ((ConfigItem) ConfigCache.configItems.get("configitem_app_name")).value +
                    " app at: " + getString(R.string.appstore_googleplay_url);

            String shareTitle = getResources().getString(R.string.menuitem_share_message);

            // ShareCompat builds an ACTION_SEND intent and shows the system chooser with
            // shareTitle as its title.
            ShareCompat.IntentBuilder.from(SettingsActivity.this)
                    .setType("text/plain")
                    .setText(shareText)
                    .setChooserTitle(shareTitle)
                    .startChooser();
        }
    };

    /**
     * Goes to the App's Google Play Page
     */
    View.OnClickListener rateAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // ACTION_VIEW on the store URL lets whatever app handles that URL open it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.appstore_googleplay_url)));
            startActivity(intent);

        }
    };


    /**
     * Public entry point that re-reads each package status and redraws the download rows without
     * rebuilding the rest of the screen.
     */
    public final void refreshDownloadManager() {
        setupDownloadManagerItems();
    }

    /**
     * Each of the four keys must be present in ConfigCache.configItems; a missing key gives null,
     * and reading .value then throws NullPointerException.
     */
    private void loadMessages(){
        ConfigItem matchMessageConfig = (ConfigItem) ConfigCache.configItems.get("configitem_languages_match_message");
        ConfigItem sameAsExistingMsgConfig = (ConfigItem) ConfigCache.configItems.get("configitem_language_changes_same_as_existing_message");
        ConfigItem updatedMessageConfig = (ConfigItem) ConfigCache.configItems.get("configitem_language_changes_updated");
        ConfigItem notSavedMessageConfig = (ConfigItem) ConfigCache.configItems.get("configitem_language_not_saved_none_selected_message");

        matchMessage = matchMessageConfig.value;
        sameAsExistingMessage = sameAsExistingMsgConfig.value;
        updatedMessage = updatedMessageConfig.value;
        notSavedMessage = notSavedMessageConfig.value;
    }

    /**
     * Fills the seven download rows. Each include holds the same inner ids, so every lookup is
     * scoped to its include view, and each row is tagged with its Language for
     * downloadItemClickListener. For each row the status dot is drawn from getPackageStatus and
     * the label is set from ConfigCache.
     */
    private void setupDownloadManagerItems() {
        ConfigItem englishItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_english");
        ConfigItem chineseItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_chinese");
        ConfigItem frenchItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_french");
        ConfigItem germanItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_german");
        ConfigItem spanishItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_spanish");
        ConfigItem japaneseItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_japanese");
        ConfigItem koreanItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_korean");


        View chinese = findViewById(R.id.uxDownloadManagerChineseInclude);
        RelativeLayout chineseRelativeLayout = (RelativeLayout) chinese.findViewById(R.id.uxDownloadManagerLayout);

        // The row tag is a Language, unlike the Integer ids tagged on the menu headers;
        // downloadItemClickListener casts it back to Language.
        chineseRelativeLayout.setTag(Language.ZH_CN);
        // ZH_CN always reports CURRENT, so the Chinese row is always green.
        updateStatusImage(chineseRelativeLayout, getPackageStatus(Language.ZH_CN));

        TextView chineseItemNameTextView = (TextView) chineseRelativeLayout.findViewById(R.id.uxDownloadManagerItemName);
        chineseItemNameTextView.setText(chineseItem.value);

        View english = findViewById(R.id.uxDownloadManagerEnglishInclude);
        RelativeLayout englishRelativeLayout = (RelativeLayout) english.findViewById(R.id.uxDownloadManagerLayout);

        englishRelativeLayout.setTag(Language.EN_US);
        updateStatusImage(englishRelativeLayout, getPackageStatus(Language.EN_US));

        TextView englishItemNameTextView = (TextView) englishRelativeLayout.findViewById(R.id.uxDownloadManagerItemName);
        englishItemNameTextView.setText(englishItem.value);


        View french = findViewById(R.id.uxDownloadManagerFrenchInclude);
        RelativeLayout frenchRelativeLayout = (RelativeLayout) french.findViewById(R.id.uxDownloadManagerLayout);

        frenchRelativeLayout.setTag(Language.FR_FR);
        updateStatusImage(frenchRelativeLayout, getPackageStatus(Language.FR_FR));

        TextView frenchItemNameTextView = (TextView) frenchRelativeLayout.findViewById(R.id.uxDownloadManagerItemName);
        frenchItemNameTextView.setText(frenchItem.value);


        View german = findViewById(R.id.uxDownloadManagerGermanInclude);
        RelativeLayout germanRelativeLayout = (RelativeLayout) german.findViewById(R.id.uxDownloadManagerLayout);

        germanRelativeLayout.setTag(Language.DE_DE);
        updateStatusImage(germanRelativeLayout, getPackageStatus(Language.DE_DE));

        TextView germanItemNameTextView = (TextView) germanRelativeLayout.findViewById(R.id.uxDownloadManagerItemName);
        germanItemNameTextView.setText(germanItem.value);


        View japanese = findViewById(R.id.uxDownloadManagerJapaneseInclude);
        RelativeLayout japaneseRelativeLayout = (RelativeLayout) japanese.findViewById(R.id.uxDownloadManagerLayout);

        japaneseRelativeLayout.setTag(Language.JA_JP);
        updateStatusImage(japaneseRelativeLayout, getPackageStatus(Language.JA_JP));

        TextView japaneseItemNameTextView = (TextView) japaneseRelativeLayout.findViewById(R.id.uxDownloadManagerItemName);
        japaneseItemNameTextView.setText(japaneseItem.value);


        View korean = findViewById(R.id.uxDownloadManagerKoreanInclude);
        RelativeLayout koreanRelativeLayout = (RelativeLayout) korean.findViewById(R.id.uxDownloadManagerLayout);

        koreanRelativeLayout.setTag(Language.KO_KR);
        updateStatusImage(koreanRelativeLayout, getPackageStatus(Language.KO_KR));

        TextView koreanItemNameTextView = (TextView) koreanRelativeLayout.findViewById(R.id.uxDownloadManagerItemName);
        koreanItemNameTextView.setText(koreanItem.value);


        View spanish = findViewById(R.id.uxDownloadManagerSpanishInclude);
        RelativeLayout spanishRelativeLayout = (RelativeLayout) spanish.findViewById(R.id.uxDownloadManagerLayout);

        spanishRelativeLayout.setTag(Language.ES_ES);
        updateStatusImage(spanishRelativeLayout, getPackageStatus(Language.ES_ES));

        TextView spanishItemNameTextView = (TextView) spanishRelativeLayout.findViewById(R.id.uxDownloadManagerItemName);
        spanishItemNameTextView.setText(spanishItem.value);


        //Set click listeners for download items
        chineseRelativeLayout.setOnClickListener(downloadItemClickListener);
        // Assigned on every call, replacing the listener set on the previous run rather than
        // adding another.
        englishRelativeLayout.setOnClickListener(downloadItemClickListener);
        frenchRelativeLayout.setOnClickListener(downloadItemClickListener);
        germanRelativeLayout.setOnClickListener(downloadItemClickListener);
        japaneseRelativeLayout.setOnClickListener(downloadItemClickListener);
        koreanRelativeLayout.setOnClickListener(downloadItemClickListener);
        spanishRelativeLayout.setOnClickListener(downloadItemClickListener);

    }

    /**
     * Handles a tap on a download row. It plays the scale animation, recomputes the status of the
     * row's Language and redraws the dot, so the row reflects the current install state even if it
     * changed after the list was built. It then shows a toast for that status.
     */
    View.OnClickListener downloadItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Decrease the scale on item click for visual UI feedback
            RelativeLayout relativeLayout = (RelativeLayout) v;
            final Animation scaleDown = AnimationUtils.loadAnimation(SettingsActivity.this, R.anim.scale);
            relativeLayout.startAnimation(scaleDown);

            // Relies on setupDownloadManagerItems having tagged this row; any other view would
            // fail this cast.
            Language selectedLanguage = (Language) v.getTag();

            PackageStatus selectedItemPackageStatus = getPackageStatus(selectedLanguage);

            updateStatusImage(relativeLayout, selectedItemPackageStatus);

            Log.d("TAG", "package installed status: " + selectedItemPackageStatus);

            if (selectedItemPackageStatus == PackageStatus.NOT_INSTALLED) {

                Toast.makeText(getApplicationContext(), "Get this at our website!", Toast.LENGTH_SHORT).show();

            } else if (selectedItemPackageStatus == PackageStatus.OUTDATED) {

                Toast.makeText(getApplicationContext(), "Get this update at our website!", Toast.LENGTH_SHORT).show();

            } else if (selectedItemPackageStatus == PackageStatus.CURRENT) {

                // The name shown is the enum's string form, not the localized label on the row.
                Toast.makeText(getApplicationContext(), selectedLanguage + " is up to date!", Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * Works out a language's package status. ZH_CN is reported CURRENT without any check. Any
     * other language is looked up by PackageInstaller.isInstalled at the external learning-items
     * path followed by the language code: if it is not installed the status is NOT_INSTALLED. If
     * it is installed, PackageInstaller.isOutdated decides between OUTDATED and CURRENT. For
     * example, an installed package that isOutdated reports as stale gives OUTDATED, and the row
     * turns orange.
     */
    private PackageStatus getPackageStatus(Language selectedLanguage) {
        PackageStatus packageStatus;

        if (selectedLanguage == Language.ZH_CN) {
            Log.d("TAG", "package pre-installed and is updated");
            packageStatus = PackageStatus.CURRENT;
        } else {
            // The path is the string resource with the code appended directly, with no separator
            // added here, so the resource must end where the code should begin.
            boolean isInstalled = PackageInstaller.isInstalled(getString(R.string.appsettings_external_learningitems_path) + selectedLanguage.getCode(), SettingsActivity.this);

            if (!isInstalled) {
                Log.d("TAG", "package is not installed");
                packageStatus = PackageStatus.NOT_INSTALLED;
            } else {
                // isOutdated takes only the code, not the full path that isInstalled needed.
                boolean isOutdated = PackageInstaller.isOutdated(selectedLanguage.getCode(), SettingsActivity.this);

                if (isOutdated) {
                    Log.d("TAG", "package is outdated");
                    packageStatus = PackageStatus.OUTDATED;
                } else if (isInstalled && !isOutdated) {
                    Log.d("TAG", "package installed and is updated");
                    packageStatus = PackageStatus.CURRENT;
                } else {
                    packageStatus = PackageStatus.NOT_INSTALLED;
                }
            }

        }

        return packageStatus;
    }

    /**
     * Maps a status to the row's dot: CURRENT gives green, OUTDATED gives orange, and any other
     * value, NOT_INSTALLED included, gives gray, matching the three legend texts set in
     * setupSettingsLabels.
     */
    private void updateStatusImage(RelativeLayout relativeLayout, PackageStatus packageStatus) {
        Resources res = getResources();
        ImageView statusImage = (ImageView) relativeLayout.findViewById(R.id.uxDownloadManagerStatusImage);

        if (packageStatus == PackageStatus.CURRENT) {
            statusImage.setImageDrawable(res.getDrawable(R.drawable.ic_status_green));
        } else if (packageStatus == PackageStatus.OUTDATED) {
            statusImage.setImageDrawable(res.getDrawable(R.drawable.ic_status_orange));
        } else {
            statusImage.setImageDrawable(res.getDrawable(R.drawable.ic_status_gray));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Applies the pending selections and refreshes the screen. Foreign is written before native,
     * and each is written only when it differs from the value ConfigCache holds. ConfigCache then
     * reloads its language config and config items, and the menus, messages and labels are rebuilt
     * so their text follows the new language. Ends by showing an ad when AdConfig allows one, and
     * returns false in every case.
     */
    public final boolean saveLanguageChanges() {

        if (pendingForeignItem != null) {
            if (ConfigCache.getForeignLanguage() != pendingForeignItem.language) {
                ConfigCache.setForeignLanguage(this, pendingForeignItem.language);
                // The pending item is cleared only when it was applied; if it equals the saved
                // value it stays set until setupMenuItems below resets it.
                pendingForeignItem = null;
            }
        }

        if (pendingNativeItem != null) {
            if (ConfigCache.getNativeLanguage() != pendingNativeItem.language) {
                ConfigCache.setNativeLanguage(this, pendingNativeItem.language);
                pendingNativeItem = null;
            }
        }

        // Reloading must come before the setup calls below, because they all read
        // ConfigCache.configItems and would otherwise show labels from the old language.
        ConfigCache.loadLanguageConfig(SettingsActivity.this);

        ConfigCache.loadConfigItems(this);

        // Rebuilds both spinners with the new saved languages as their selections and nulls both
        // pending fields.
        setupMenuItems();

        loadMessages();

        setupSettingsLabels();

        Log.d("langchangessaved", "language changes saved");

        if (AdConfig.shouldShowAd(this)) {
            AdConfig.showAd((Context) this);
        }

        return false;
    }

    /**
     * Sets the download-manager legend and the other-settings labels from ConfigCache. The
     * download rows are refreshed first, so their names and dots come from the same config items.
     */
    private void setupSettingsLabels() {

        // Runs on every resume and every save, so the rows are filled before the user ever opens
        // the download section.
        setupDownloadManagerItems();

        ConfigCache.configItems.get("configitem_settings_settings_options_label");

        ConfigItem installedMessage = (ConfigItem) ConfigCache.configItems.get("configitem_settings_packagemgr_installed_message");
        ConfigItem updateMessage = (ConfigItem) ConfigCache.configItems.get("configitem_settings_packagemgr_outdated_message");
        ConfigItem notInstalledMessage = (ConfigItem) ConfigCache.configItems.get("configitem_settings_packagemgr_notinstalled_message");

        ConfigItem checkForUpdatesButtonItem = (ConfigItem) ConfigCache.configItems.get("configitem_check_updates_label");
        ConfigItem shareAppButtonItem = (ConfigItem) ConfigCache.configItems.get("configitem_shareapp_label");
        ConfigItem rateAppButtonItem = (ConfigItem) ConfigCache.configItems.get("configitem_rateapp_label");
        ConfigItem contactUsLabelItem = (ConfigItem) ConfigCache.configItems.get("configitem_contactus_label");

        /** Download Manager */
        TextView downloadManagerInstalledTextView = (TextView) findViewById(R.id.uxDownloadStatusLegendInstalledTextView);
        TextView downloadManagerUpdateTextView = (TextView) findViewById(R.id.uxDownloadStatusLegendUpdateTextView);
        TextView downloadManagerNotInstalledTextView = (TextView) findViewById(R.id.uxDownloadStatusLegendNotInstalledTextView);

        TextView updateAppTextView = (TextView) findViewById(R.id.uxUpdateAppLabel);
        TextView shareAppTextView = (TextView) findViewById(R.id.uxShareAppLabel);
        TextView rateAppTextView = (TextView) findViewById(R.id.uxRateAppLabel);
        TextView contactUsTextView = (TextView) findViewById(R.id.uxContactUsLabel);

        /** Settings Labels */


        downloadManagerInstalledTextView.setText(Html.fromHtml(installedMessage.value));
        downloadManagerUpdateTextView.setText(Html.fromHtml(updateMessage.value));
        downloadManagerNotInstalledTextView.setText(Html.fromHtml(notInstalledMessage.value));

        contactUsTextView.setText(contactUsLabelItem.value);
        updateAppTextView.setText(checkForUpdatesButtonItem.value);
        shareAppTextView.setText(shareAppButtonItem.value);
        rateAppTextView.setText(rateAppButtonItem.value);

    }

    /**
     * Checks whether the learning package of the pending language is installed,
     * starting its download when it is missing.
     */
    private boolean isSelectedPackageInstalled() {
        boolean installed = true;
        if (pendingNativeItem.language != null) {
            if (pendingNativeItem != null) {
                if (!pendingNativeItem.language.getCode().equalsIgnoreCase("zh_cn")) {
                    String packagePath = getString(R.string.appsettings_external_learningitems_path) + pendingNativeItem.language.getCode();
                    Log.d("TAG", "selected foreign lang: " + packagePath);
                    boolean isInstalled = PackageInstaller.isInstalled(packagePath, this);
                    if (!isInstalled) {
                        if (!isInstalled && !pendingNativeItem.language.getCode()
                                .endsWith(ConfigCache.getForeignLanguage().getCode())) {
                            String packageName = pendingNativeItem.language.getCode().toLowerCase()
                                    + getString(R.string.appsetting_downloadpackge_packagename_guide);
                            Log.d("TAG", "package name: " + packageName);
                            PackageInstaller packageInstaller = PackageInstaller.forPackage(this, packageName);
                            // Two false flags are passed to downloadPackage; their meaning is
                            // defined in PackageInstaller.
                            packageInstaller.downloadPackage(this, packageInstaller, false, false);
                        }
                        // False is returned whether or not a download was started, so callers
                        // cannot tell the two cases apart from the result.
                        installed = false;
                    }
                }
            } else {
                installed = false;
            }
        }
        return installed;
    }

    /**
     * Settings - Language Settings
     */
    private void setupMenuItems() {

        ConfigItem languageSettigsLabelItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_settings_options_item_language");
        ConfigItem packageManagerLabelItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_settings_options_packagemgr");
        ConfigItem otherSettingsLabelItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_settings_options_options");

        View languageSettings = findViewById(R.id.uxLanguageSettingsInclude);
        View languageSettingsMenuItem = languageSettings.findViewById(R.id.uxSettingsMenuItemLayout);
        // This Integer tag is the only thing that tells the shared click listener which section to
        // toggle.
        languageSettingsMenuItem.setTag(R.id.uxLanguageSettingsLayout);
        languageSettingsMenuItem.setOnClickListener(menuItemClickListener);

        View packageManager = findViewById(R.id.uxDownloadManagerInclude);
        View packageManagerMenuItem = packageManager.findViewById(R.id.uxSettingsMenuItemLayout);
        packageManagerMenuItem.setTag(R.id.uxDownloadManagerLayout);
        packageManagerMenuItem.setOnClickListener(menuItemClickListener);

        View otherSettings = findViewById(R.id.uxOtherSettingsInclude);
        View otherSettingsMenuItem = otherSettings.findViewById(R.id.uxSettingsMenuItemLayout);
        otherSettingsMenuItem.setTag(R.id.uxOtherSettingsLayout);
        otherSettingsMenuItem.setOnClickListener(menuItemClickListener);

        TextView languageSettingsTextView = (TextView) languageSettings.findViewById(R.id.uxSettingsMenuItemName);
        // The label is set only when the include has a name view; the listener wiring above still
        // applies either way.
        if (languageSettingsTextView != null)
            languageSettingsTextView.setText(languageSettigsLabelItem.value);

        TextView packageManagerTextView = (TextView) packageManager.findViewById(R.id.uxSettingsMenuItemName);
        if (packageManagerTextView != null)
            packageManagerTextView.setText(packageManagerLabelItem.value);

        TextView otherSettingsTextView = (TextView) otherSettings.findViewById(R.id.uxSettingsMenuItemName);
        if (otherSettingsTextView != null)
            otherSettingsTextView.setText(otherSettingsLabelItem.value);


        /**
         * Spinner Drop down menu for Choosing Learning Languages
         */

        ConfigItem selectNativeLanguageItem = (ConfigItem) ConfigCache.configItems.get("configitem_select_nativelang");
        List<LanguageItem> nativeLanguageItems = new ArrayList<>();
        // The prompt item has no language, so its language stays null; the listeners treat a null
        // language as "nothing chosen", and indexOfLanguage matches it when the saved language is
        // null.
        LanguageItem nativePromptItem = new LanguageItem();
        nativePromptItem.name = selectNativeLanguageItem.value;
        nativeLanguageItems.add(nativePromptItem);
        for (LanguageItem languageItem : getLanguageItems()) {
            nativeLanguageItems.add(languageItem);
        }

        // Because of the prompt at index 0, the languages are shifted by one: a saved EN_US gives
        // index 1 and KO_KR gives index 7. A language missing from the list gives -1.
        int nativeLanguageSelectedIndex = indexOfLanguage(nativeLanguageItems, ConfigCache.getNativeLanguage());
        LanguageSpinnerAdapter adapterNative  =
                new LanguageSpinnerAdapter(SettingsActivity.this, nativeLanguageItems, nativeLanguageSelectedIndex);
        // Only the native spinner gets this drop-down layout; the foreign adapter keeps whatever
        // its constructor sets.
        adapterNative.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        Spinner spinnerNative = (Spinner) findViewById(R.id.uxNativeLanguageSpinner);
        spinnerNative.setAdapter(adapterNative);
        spinnerNative.setOnItemSelectedListener(nativeLanguageSelectedListener);

        // Built by getForeignLanguageItems with the same layout as the native list: a prompt, then
        // the seven languages in the same order.
        List<LanguageItem> foreignLanguageItems = getForeignLanguageItems();
        int foreignLanguageSelectedIndex = indexOfLanguage(foreignLanguageItems, ConfigCache.getForeignLanguage());
        LanguageSpinnerAdapter adapterForeign =
                new LanguageSpinnerAdapter(SettingsActivity.this, foreignLanguageItems, foreignLanguageSelectedIndex);
        Spinner spinnerForeign = (Spinner) findViewById(R.id.uxForeignLanguageSpinner);
        spinnerForeign.setAdapter(adapterForeign);
        spinnerForeign.setOnItemSelectedListener(foreignLanguageSelectedListener);

        // Both pending choices are reset because the spinners now show the saved languages; any
        // selection callback that arrives later sets them again.
        pendingNativeItem = null;
        pendingForeignItem = null;

    }

    /**
     * Linear search that compares enum values by identity and returns the first matching position,
     * or -1 for a null or unmatched list. With the lists built here, a null language matches the
     * prompt at index 0.
     */
    private static int indexOfLanguage(List<LanguageItem> languageItems, Language language) {
        int index = -1;

        if (languageItems != null) {
            for (int i = 0; i < languageItems.size(); i++) {
                if (languageItems.get(i).language == language) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Same shape as the native list in setupMenuItems, only with the foreign prompt text, so both
     * spinners share the same index mapping.
     */
    private static List<LanguageItem> getForeignLanguageItems() {
        ConfigItem selectForeignLanguageItem = (ConfigItem) ConfigCache.configItems.get("configitem_select_foreignlang");
        List<LanguageItem> languageItems = new ArrayList<>();
        LanguageItem selectForeignLang = new LanguageItem();
        selectForeignLang.name = selectForeignLanguageItem.value;
        languageItems.add(selectForeignLang);
        for (LanguageItem languageItem : getLanguageItems()) {
            languageItems.add(languageItem);
        }
        return languageItems;
    }

    /**
     * Builds a fresh list on each call of the seven supported languages, each with its localized
     * name from ConfigCache, its Language value and its flag drawable. The order is English,
     * Chinese, French, German, Spanish, Japanese, Korean, and the spinner indices and the
     * indexOfLanguage results depend on it.
     */
    private static List<LanguageItem> getLanguageItems() {
        List<LanguageItem> languageItems = new ArrayList<>();

        ConfigItem englishLanguageItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_english");
        ConfigItem chineseLanguageItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_chinese");
        ConfigItem frenchLanguageItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_french");
        ConfigItem germanLanguageItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_german");
        ConfigItem spanishLanguageItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_spanish");
        ConfigItem japaneseLanguageItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_japanese");
        ConfigItem koreanLanguageItem = (ConfigItem) ConfigCache.configItems.get("configitem_settings_language_korean");

        LanguageItem english = new LanguageItem();
        english.name = englishLanguageItem.value;
        english.language = Language.EN_US;
        english.flagResId = R.drawable.flag_america;

        LanguageItem chinese = new LanguageItem();
        chinese.name = chineseLanguageItem.value;
        chinese.language = Language.ZH_CN;
        chinese.flagResId = R.drawable.flag_china;

        LanguageItem french = new LanguageItem();
        french.name = frenchLanguageItem.value;
        french.language = Language.FR_FR;
        french.flagResId = R.drawable.flag_france;

        LanguageItem german = new LanguageItem();
        german.name = germanLanguageItem.value;
        german.language = Language.DE_DE;
        german.flagResId = R.drawable.flag_german;

        LanguageItem spanish = new LanguageItem();
        spanish.name = spanishLanguageItem.value;
        spanish.language = Language.ES_ES;
        spanish.flagResId = R.drawable.flag_spain;

        LanguageItem japanese = new LanguageItem();
        japanese.name = japaneseLanguageItem.value;
        japanese.language = Language.JA_JP;
        japanese.flagResId = R.drawable.flag_japan;

        LanguageItem korean = new LanguageItem();
        korean.name = koreanLanguageItem.value;
        korean.language = Language.KO_KR;
        korean.flagResId = R.drawable.flag_southkorea;

        // The order of these adds sets each language's spinner position; reordering them moves
        // every preselected index.
        languageItems.add(english);
        languageItems.add(chinese);
        languageItems.add(french);
        languageItems.add(german);
        languageItems.add(spanish);
        languageItems.add(japanese);
        languageItems.add(korean);

        return languageItems;
    }

    /**
     * Native Language Selection
     */
    private AdapterView.OnItemSelectedListener nativeLanguageSelectedListener = new AdapterView.OnItemSelectedListener() {

        // Records the chosen native language as pending without saving it; saveLanguageChanges
        // applies it. Choosing the prompt, a language equal to the current native one, or the
        // current foreign language clears the pending item.
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

            // The item comes from the adapter's list, so position 0 is the prompt with a null
            // language.
            LanguageItem languageItem = (LanguageItem) adapterView.getItemAtPosition(pos);

            if (languageItem.language == null) {

                //No Language Selected, do nothing!
                pendingNativeItem = null;

            } else if (languageItem.language == ConfigCache.getForeignLanguage()) {

                // Language selected, but same as predefined foreign language
                pendingNativeItem = null;

            } else if (ConfigCache.getNativeLanguage() == languageItem.language) {

                // Language selected, but same as existing language selection
                pendingNativeItem = null;

            } else {

                if (languageItem.language != ConfigCache.getForeignLanguage()) {

                    if (ConfigCache.getNativeLanguage() == languageItem.language) {
                        pendingNativeItem = null;
                        Toast.makeText(getApplicationContext(), sameAsExistingMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        // Only this path records a pending change; nothing is saved until
                        // saveLanguageChanges runs.
                        pendingNativeItem = languageItem;
                        // "{1}" in the configured message is replaced by the chosen item's
                        // localized name; a message without "{1}" is shown unchanged.
                        Toast.makeText(getApplicationContext(), updatedMessage.replace("{1}", languageItem.name), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    pendingNativeItem = null;
                    Toast.makeText(getApplicationContext(), matchMessage, Toast.LENGTH_SHORT).show();
                }

            }

        }

        // Leaves pendingNativeItem as it is when the selection is cleared.
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Foreign Language Selection
     */
    private AdapterView.OnItemSelectedListener foreignLanguageSelectedListener = new AdapterView.OnItemSelectedListener() {

        // Mirrors the native listener for the foreign spinner: the prompt, the current foreign
        // language or the current native language clears the pending item, and any other
        // language becomes pending until saveLanguageChanges runs.
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // Position 0 is the prompt item, whose language is null, as in the native list.
            LanguageItem languageItem = (LanguageItem) adapterView.getItemAtPosition(pos);
            if (languageItem.language == null) {

                //No Language Selected, do nothing!
                pendingForeignItem = null;

            } else if (languageItem.language == ConfigCache.getNativeLanguage()) {

                // Language selected, but same as predefined native language
                pendingForeignItem = null;

            } else if (ConfigCache.getForeignLanguage() == languageItem.language) {

                // Language selected, but same as existing language selection
                pendingForeignItem = null;

            } else {

                if (languageItem.language != ConfigCache.getNativeLanguage()) {

                    if (ConfigCache.getForeignLanguage() == languageItem.language) {
                        pendingForeignItem = null;
                        Toast.makeText(getApplicationContext(), sameAsExistingMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        // Stored as the whole LanguageItem; saveLanguageChanges reads only its
                        // language field.
                        pendingForeignItem = languageItem;
                        // Same "{1}" substitution as in the native listener, using the chosen
                        // item's localized name.
                        Toast.makeText(getApplicationContext(), updatedMessage.replace("{1}", languageItem.name), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    pendingForeignItem = null;
                    Toast.makeText(getApplicationContext(), matchMessage, Toast.LENGTH_SHORT).show();
                }

            }


        }

        // Leaves pendingForeignItem unchanged when the spinner reports no selection.
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };


}
