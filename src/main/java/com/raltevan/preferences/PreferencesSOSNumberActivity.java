package com.raltevan.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.raltevan.keyboard.KeyboardNumFragment;
import com.raltevan.keyboard.NumNegativeButtonListener;
import com.raltevan.keyboard.NumPositiveButtonListener;

/**
 * Activity that edits one of three stored emergency numbers with the numeric keyboard fragment.
 * The intent action picks which preference key is read and written.
 */
public class PreferencesSOSNumberActivity extends FragmentActivity
      implements NumNegativeButtonListener, NumPositiveButtonListener {

   private final String tag = "PreferencesSOSNumberActivity";
   private String sosNumber = null;
   private String intentAction = null;
   private FragmentManager fragmentManager = null;
   private final String keyboardTag = "SOSNUMBERKEYBOARD";

   /*
    * (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Log.d(tag, "+++ onCreate +++");

      Intent intent = getIntent();
      // The action is kept in a field because onPositiveClick uses it again to pick the preference
      // key to save under.
      intentAction = intent.getAction();

      /* Exit if I don't know what to do */
      if (null == intentAction) {
         finish();
         return;
      }

      /* Prepare the list of arguments */
      String[] args = new String[4];
      args[0] = getResources().getString(2131361974); //OK label
      args[1] = getResources().getString(2131361971); //Cancel label

      SharedPreferences sharedPrefs = PreferenceManager
            .getDefaultSharedPreferences(getBaseContext());

      /* Get the text to show from different locations
       * depending on the calling action */
      if (intentAction.equals("set_emergency_number")) {
         Log.d(tag, "set_emergency_number action received!");
         // Only the first number falls back to a resource default when unset; the second and third
         // fall back to an empty string.
         sosNumber = sharedPrefs.getString("sos_phone_number",
               getResources().getString(2131361948));
         args[2] = getResources().getString(2131361859);
      } else if (intentAction.equals("set_contact2_call_number")) {
         Log.d(tag, "set_contact2_call_number!");
         sosNumber = sharedPrefs.getString("sos_phone_number_2", "");
         args[2] = getResources().getString(2131361860);
      } else if (intentAction.equals("set_contact3_call_number")) {
         Log.d(tag, "set_contact3_call_number!");
         sosNumber = sharedPrefs.getString("sos_phone_number_3", "");
         args[2] = getResources().getString(2131361861);
      }

      Log.d(tag, "SOS number read from prefs: " + sosNumber);

      args[3] = sosNumber;

      Log.d(tag, "Helper string = " + args[2]);

      showKeyboard(args);

   }

   private void showKeyboard(String[] args)
   {
      // The fragment manager is stored in a field so removeKeyboard can find the fragment again by
      // its tag.
      fragmentManager = getSupportFragmentManager();

      if (null == fragmentManager) {
         Log.e(tag, "Cannot find FragmentManager");
      }

      // The content view has to be set before the transaction, because the keyboard is added into
      // a container of this layout.
      setContentView(2130903067);

      Log.d(tag, "Creating Keyboard fragment");

      // Without a fragment manager the layout still shows but holds no keyboard, so the user
      // cannot save or cancel from it.
      // A recreated screen keeps the keyboard restored under the tag instead of adding another.
      if (null != fragmentManager && null == fragmentManager.findFragmentByTag(keyboardTag)) {
         FragmentTransaction fragmentTransaction =
               fragmentManager.beginTransaction();
         Fragment keyboard = KeyboardNumFragment.newInstance(args);
         fragmentTransaction.add(com.raltevan.R.id.fragment_alpha_keyboard_container, keyboard,
               keyboardTag);
         fragmentTransaction.attach(keyboard);
         fragmentTransaction.show(keyboard);
         fragmentTransaction.commit();
         fragmentManager.executePendingTransactions();
      } else if (null == fragmentManager) {
         Log.e(tag, "Cannot instantiate keyboard!");
      }
   }

   /*
    * (non-Javadoc)
    * @see com.raltevan.keyboard.NumNegativeButtonListener#
    * onNegativeClick(java.lang.String)
    * This method is called when the negative button is clicked on the keyboard
    * closing the fragment and doing nothing else.
    */
   @Override
   public void onNegativeClick(String numberBuffer)
   {
      Log.d(tag, "+++ Negative button clicked +++");
      removeKeyboard();
      finish();
   }

   /*
    * (non-Javadoc)
    * @see com.raltevan.keyboard.NumPositiveButtonListener#
    * onPositiveClick(java.lang.String)
    * This method is called when the positive button is clicked on the keyboard
    * It records the data into the shared preferences
    */
   @Override
   public void onPositiveClick(String numberBuffer)
   {
      Log.d(tag, "+++ Positive button clicked +++");
      // The typed buffer is stored as it is, so an empty buffer overwrites the saved number with
      // an empty string.
      sosNumber = numberBuffer;
      SharedPreferences sharedPrefs = PreferenceManager
            .getDefaultSharedPreferences(getBaseContext());
      Editor editor = sharedPrefs.edit();

      if (null == intentAction) {
         Log.d(tag, "intentAction NULL!");
         removeKeyboard();
         finish();
      } else {
         Log.d(tag, "sosNumber = " + sosNumber);
         // These keys must match the ones read in onCreate, or the edit will not show up the next
         // time the screen opens.
         if (intentAction.equals("set_emergency_number")) {
            Log.d(tag, "Setting sos_phone_number");
            editor.putString("sos_phone_number", sosNumber);
         } else if (intentAction.equals("set_contact2_call_number")) {
            Log.d(tag, "Setting sos_phone_number_2");
            editor.putString("sos_phone_number_2", sosNumber);
         } else if (intentAction.equals("set_contact3_call_number")) {
            Log.d(tag, "Setting sos_phone_number_3");
            editor.putString("sos_phone_number_3", sosNumber);
         }
         // commit writes synchronously, so the value is stored before the activity finishes.
         editor.commit();
         removeKeyboard();
         finish();
      }
   }

   private void removeKeyboard()
   {
      // If the keyboard was never added, this does nothing and finish still closes the activity.
      if (null != fragmentManager) {
         Fragment fragment = fragmentManager.findFragmentByTag(keyboardTag);
         FragmentTransaction fragmentTransaction =
               fragmentManager.beginTransaction();
         if (null != fragment) {
            Log.d(tag, "Removing keyboard fragment");
            fragmentTransaction.detach(fragment);
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
         }
      }
   }
}
