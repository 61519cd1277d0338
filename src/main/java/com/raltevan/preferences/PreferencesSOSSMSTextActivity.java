package com.raltevan.preferences;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.raltevan.keyboard.KeyboardAlphaFragment;
import com.raltevan.keyboard.NegativeButtonListener;
import com.raltevan.keyboard.PositiveButtonListener;

/**
 * Activity that edits the stored SOS SMS text with the alphabetic keyboard fragment.
 */
public class PreferencesSOSSMSTextActivity extends FragmentActivity
      implements NegativeButtonListener, PositiveButtonListener {

   private final String tag = "PreferencesSOSSMSTextActivity";
   private String smsText = null;
   private FragmentManager fragmentManager = null;
   private final String keyboardTag = "SOSALPHAKEYBOARD";

   /*
    * (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Log.d(tag, "+++ onCreate +++");

      /* Prepare the list of arguments */
      String[] args = new String[5];
      args[0] = getResources().getString(2131361974); //OK label
      args[1] = getResources().getString(2131361971); //Cancel label
      args[2] = "NORESIZE"; //Resize type
      args[3] = getResources().getString(2131361862); // Helper message

      SharedPreferences sharedPrefs = PreferenceManager
            .getDefaultSharedPreferences(getBaseContext());

      /* Current SOS text, shown as the initial keyboard content */
      smsText = sharedPrefs.getString("sms_sos_text", "");
      args[4] = smsText;

      Log.d(tag, "Helper string = " + args[3]);

      showKeyboard(args);

   }

   private void showKeyboard(String[] args)
   {
      // The fragment manager is stored in a field so removeKeyboard can find the keyboard again by
      // its tag.
      fragmentManager = getSupportFragmentManager();

      if (null == fragmentManager) {
         Log.e(tag, "Cannot find FragmentManager");
      }

      // The layout is set before the transaction so the keyboard's container exists when the
      // fragment is added.
      setContentView(2130903067);

      Log.d(tag, "Creating Keyboard fragment");

      // A recreated screen keeps the keyboard restored under the tag instead of adding another.
      if (null != fragmentManager && null == fragmentManager.findFragmentByTag(keyboardTag)) {
         FragmentTransaction fragmentTransaction =
               fragmentManager.beginTransaction();
         Fragment keyboard = KeyboardAlphaFragment.newInstance(args);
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
    * @see com.raltevan.keyboard.NegativeButtonListener#
    * onAlphaNegativeClick(java.lang.String)
    * This method is called when the negative button is clicked on the keyboard
    * closing the fragment and doing nothing else.
    */
   @Override
   public void onAlphaNegativeClick(String textBuffer)
   {
      // Nothing is written here, so the stored SMS text stays as it was.
      Log.d(tag, "+++ Negative button clicked +++");
      removeKeyboard();
      finish();
   }

   /*
    * (non-Javadoc)
    * @see com.raltevan.keyboard.PositiveButtonListener#
    * onAlphaPositiveClick(java.lang.String)
    * This method is called when the positive button is clicked on the keyboard
    * It records the data into the shared preferences
    */
   @Override
   public void onAlphaPositiveClick(String textBuffer)
   {
      Log.d(tag, "+++ Positive button clicked +++");

      // An empty buffer is ignored: the saved text is not cleared and the keyboard stays open.
      // Only the cancel button leaves this screen without saving.
      if (textBuffer == null || textBuffer.length() <= 0 || textBuffer.equals("")) {
         // Do nothing. Wait for user to press CANCEL button.
      } else {
         smsText = textBuffer;
         SharedPreferences sharedPrefs = PreferenceManager
               .getDefaultSharedPreferences(getBaseContext());
         Editor editor = sharedPrefs.edit();

         editor.putString("sms_sos_text", smsText);

         // commit writes synchronously, so the text is stored before the activity finishes.
         editor.commit();
         removeKeyboard();
         finish();
      }
   }

   private void removeKeyboard()
   {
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
