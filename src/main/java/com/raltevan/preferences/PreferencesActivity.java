/*
 * Builds the settings screen from the preference XML and attaches a click or change listener to
 * each keyed entry. It then adjusts the entries for the free or licensed mode, for TTS
 * availability and for the Android version. Child screens report back through onActivityResult,
 * where request codes 1, 2 and 3 lead to a reset, an autostart choice or a refresh, each followed
 * by closing this screen. resetPreferences rewrites the stored values from XML defaults.
 * startLocationService turns the stored SOS and localization switches into a single enable flag
 * for the location service.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.widget.Button;

import com.raltevan.MainActivityAgent;
import com.raltevan.R;
import com.raltevan.localization.LocationManagementService;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for application preferences
 */
public class PreferencesActivity extends PreferenceActivity {

    /**
     * Static and set in onCreate, so startLocationService depends on onCreate having run first;
     * until then it is null.
     */
    static Context appContext = null;
    /**
     * True only when the launching intent says a text-to-speech engine exists;
     * SettingsOpenListener sets this extra from the main activity.
     */
    private boolean ttsEnabled = false;
    String tag = "PreferencesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        ttsEnabled = getIntent().getBooleanExtra("TTS", false);

        setupPreferences();

    }

    private void setupPreferences() {

        // The default shared preferences are the same store that the preference XML entries write
        // their values to.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The preference XML must be loaded before any findPreference call. Most lookups below are
        // not null-checked, so every key they use must exist in that XML. A second setup (after a
        // configuration change) starts from an empty screen instead of appending a copy.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.preference);

        // Replaces the default content with a layout that holds the exit button. A custom layout
        // for PreferenceActivity must contain the ListView with id android.R.id.list that shows
        // the preferences.
        setContentView(R.layout.preferences_header);

        Preference quitPreference = findPreference("quit_preference");
        quitPreference.setOnPreferenceClickListener(new QuitDialogClickListener(this));


        // The TTS entry is the only one with a null check, so it may be absent from the XML.
        CheckBoxPreference enable_tts = (CheckBoxPreference) findPreference("enable_tts");
        if (enable_tts != null) {
            // Without TTS, the entry is greyed out. setDefaultValue only affects keys that have no
            // stored value yet.
            if (!ttsEnabled) {
                enable_tts.setDefaultValue(false);
                enable_tts.setEnabled(false);
            }
        }

        Preference gpsPreference = findPreference("enable_gps");
        gpsPreference.setOnPreferenceClickListener(new LocationSettingsClickListener(this));

        Preference timePreference = findPreference("set_date_time");
        timePreference.setOnPreferenceClickListener(new DateSettingsClickListener(this));

        Preference languagePreference = findPreference("choose_language");
        languagePreference.setOnPreferenceClickListener(new LanguageListener(this));

        Preference ringtonePreference = findPreference("sounds_ringtone");
        ringtonePreference.setOnPreferenceClickListener(new SoundSettingsClickListener(this));

        Preference backgroundPreference = findPreference("background_image");
        backgroundPreference.setOnPreferenceClickListener(new BackgroundClickListener(this));

        Preference androidSettingsPreference = findPreference("global_android_settings");
        androidSettingsPreference.setOnPreferenceClickListener(new SystemSettingsClickListener(this));

        Preference contactSortingPreference = findPreference("contact_sorting");
        contactSortingPreference.setOnPreferenceClickListener(new RefreshContactsClickListener(this));

        Preference resetDefaultPreference = findPreference("restore_defaults");
        resetDefaultPreference.setOnPreferenceClickListener(new ResetDefaultClickListener(this));

        Preference pageSelectionPreference = findPreference("page_selection");
        pageSelectionPreference.setOnPreferenceClickListener(new PageSelectionClickListener(this));


        Preference preference = findPreference("sos_global_switch");
        preference.setOnPreferenceClickListener(new SosGlobalSwitchClickListener(this));

        preference = findPreference("sos_button_switch");
        preference.setOnPreferenceClickListener(new SosButtonSwitchClickListener(this));

        // The shaker switch receives both a click listener and a change listener. The change
        // listener runs before the new value is saved and can reject it by returning false.
        preference = findPreference("sos_shaker_switch");
        preference.setOnPreferenceClickListener(new SosShakerSwitchClickListener(this));

        preference = findPreference("sos_shaker_switch");
        preference.setOnPreferenceChangeListener(new ShakerSensitivityChangeListener(this));


        preference = findPreference("request_location_name");
        preference.setOnPreferenceChangeListener(new LocationLearningChangeListener(this));

        preference = findPreference("sos_send_position_sms");
        preference.setOnPreferenceClickListener(new SosPositionSmsClickListener(this));

        preference = findPreference("remote_localization");
        preference.setOnPreferenceClickListener(new RemoteLocalizationClickListener(this));

        Preference freePreference = findPreference("free_app_mode");
        // A missing key counts as free mode, so a fresh install shows the lite summary and the buy
        // entry.
        boolean freeMode = preferences.getBoolean("free_app_mode", true);
        if (freeMode) {
            freePreference.setSummary("Raltevan Lite version");
            preference = findPreference("buy_full_version");
            preference.setOnPreferenceClickListener(new NoOpPreferenceClickListener(this));
        } else {
            Preference buyPreference = findPreference("buy_full_version");
            // In licensed mode the buy entry is taken off the root screen, so it has no listener
            // to attach.
            getPreferenceScreen().removePreference(buyPreference);
            freePreference.setSummary("Raltevan Licensed version");
        }

        Preference answerModePreference = findPreference("raltevan_answer_mode");
        // Below Ice Cream Sandwich the answer mode can be chosen. From that version on, it is
        // forced off in storage and locked.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            answerModePreference.setEnabled(true);
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("raltevan_answer_mode", false);
            // commit writes synchronously, so the forced false value is stored before the entry is
            // disabled.
            editor.commit();
            answerModePreference.setEnabled(false);
        }

        // The exit button is in the preferences_header layout set above, so this lookup must
        // follow setContentView.
        Button mExitButton = (Button) findViewById(R.id.exit_preferences);
        mExitButton.setOnClickListener(new ExitButtonClickListener(this));

    }

    /**
     * Works out whether the location service is needed and starts it with that answer. Every key
     * defaults to true, so a fresh install enables it. Example: with remote_localization false and
     * the others true, sosGPS & (true | true) & true is true and negated is false, so the service
     * is enabled. If sos_send_position_sms is also false, the service is disabled.
     */
    final void startLocationService() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        boolean localizationMode = preferences.getBoolean("remote_localization", true);
        boolean sosMode = preferences.getBoolean("sos_global_switch", true);
        boolean sosButton = preferences.getBoolean("sos_button_switch", true);
        boolean sosShaker = preferences.getBoolean("sos_shaker_switch", true);
        boolean sosGPS = preferences.getBoolean("sos_send_position_sms", true);
        Intent i = new Intent(appContext, LocationManagementService.class);
        // The service is disabled only when remote localization is off and the SOS path does not
        // need a position, which requires the SMS option, the master switch and at least one
        // trigger. The & and | operators evaluate both sides, and with plain booleans the result
        // is the same as with && and ||.
        if (!localizationMode && (!(sosGPS & (sosButton | sosShaker) & sosMode))) {
            i.putExtra("enable_location_service", false);
            Log.d(tag, "Disabling localization service");
        } else {
            i.putExtra("enable_location_service", true);
            Log.d(tag, "Enabling localization service");
        }
        // The service is started in both cases; the extra tells it whether to enable itself.
        startService(i);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // The request codes are separate ifs but distinct values, so at most one block runs for a
        // given result.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            // Code 1 with RESULT_OK restores the defaults, refreshes the main activity and closes
            // settings.
            resetPreferences();
            MainActivityAgent.getInstance().refreshActivity();
            finish();
        }
        // Code 2 stores the autostart choice: RESULT_OK turns it on and RESULT_CANCELED turns it
        // off. Any other result code leaves it unchanged.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                Editor editor = sharedPreferences.edit();
                editor.putBoolean("enable_autostart", true);
                editor.commit();
                // When this package is the preferred home app, its launcher preference is cleared
                // before the main activity is finished.
                if (isDefaultLauncher()) {
                    getPackageManager().clearPackagePreferredActivities(getPackageName());
                }
                MainActivityAgent.getInstance().finishActivity();
                finish();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                Editor editor = sharedPreferences.edit();
                editor.putBoolean("enable_autostart", false);
                editor.commit();
                if (isDefaultLauncher()) {
                    getPackageManager().clearPackagePreferredActivities(getPackageName());
                }
                MainActivityAgent.getInstance().finishActivity();
                finish();
            }
        }
        // Code 3 with RESULT_OK is what PageSelectionDoneListener returns; the main activity is
        // then refreshed to show the new page order.
        if ((requestCode == 3) && (resultCode == Activity.RESULT_OK)) {
            MainActivityAgent.getInstance().refreshActivity();
            finish();
        }

    }


    /**
     * Called instead of a restart when the activity handles configuration changes itself. The
     * whole screen and all listeners are rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        setupPreferences();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // A missing key counts as the screen lock being on.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("screen_lock", true)) {
            MainActivityAgent.getInstance().enableScreenLock();
        } else {
            MainActivityAgent.getInstance().disableScreenLock();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag, "+++ onDestroy +++ Leaving Preferences");

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Returning true lets the menu be shown, but nothing is added to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Resets every stored setting to the XML defaults, then writes the page order that suits the
     * device.
     */
    public void resetPreferences() {
        SharedPreferences prefences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Editor editor = prefences.edit();
        // Clearing first removes all keys, including any not declared in the XML, such as "view
        // order".
        editor.clear().commit();

        // With readAgain set to true the defaults are applied even if they were applied before, so
        // every XML default is written back after the clear.
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preference, true);

        Editor ed = prefences.edit();
        // The page order must be written after the clear, or the clear would erase it. Devices
        // without a camera flash get the order without the flash page.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            ed.putString("view order", getResources().getString(R.string.view_order));
        } else {
            ed.putString("view order", getResources().getString(R.string.view_order_noflash));
        }

        ed.commit();

        Log.i(tag, "reset default +++");

    }

    /**
     * Reports whether this package holds a preferred activity for the MAIN/HOME intent, which
     * means the user chose it as the default home app.
     */
    private boolean isDefaultLauncher() {

        Log.d(tag, "isDefaultLauncher begins...");
        boolean selektAsDefault = false;

        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        final List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
        intentFilters.add(filter);

        final String packageName = getPackageName();

        final List<ComponentName> activities = new ArrayList<ComponentName>();
        final PackageManager packageManager = getPackageManager();
        // The null package argument asks for preferred activities of every package; only those
        // matching the HOME filter are added to the list.
        packageManager.getPreferredActivities(intentFilters, activities, null);


        // The method returns true at the first component that belongs to this package; an empty
        // list gives false.
        for (ComponentName activity : activities) {
            if (packageName.equals(activity.getPackageName())) {
                selektAsDefault = true;
                Log.w(tag, "isDefaultLauncher TRUE");
                return selektAsDefault;
            }
        }
        Log.w(tag, "isDefaultLauncher FALSE");
        return selektAsDefault;
    }


}
