/*
 * Hosts the phone dialpad. onActivityCreated finds the number display and fifteen keys in the host
 * activity and gives each key a listener that shares the one display. The call and SMS listeners
 * write the chosen number into the package-visible number field. On resume, outside demo mode, a
 * non-empty number there that matches no contact name triggers a prompt to add it, and number is
 * then cleared. The call key also passes the display text to handleSecretCode, which flips a
 * stored preference.
 */
package com.raltevan.dialpad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;
import com.raltevan.tools.AppTools;
import com.raltevan.tools.AutoResizeTextView;

public class DialpadFragment extends Fragment {
    /**
     * Five-digit code that handleSecretCode expects between * and #.
     */
    private final int secretCode;
    /**
     * Last number called or messaged from this pad. CallButtonListener and SmsButtonListener set
     * it; onResume and a matched secret code clear it.
     */
    String number;
    /**
     * Text chosen by handleSecretCode and shown by CallButtonListener after a match.
     */
    String statusMessage;
    /**
     * Set by CallButtonListener from the secret-code check and reset to false once a match is
     * handled.
     */
    boolean handledCode;

    public DialpadFragment() {
        this.handledCode = false;
        this.secretCode = 12357;
        this.statusMessage = "";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("Dialpad Fragment", "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("Dialpad Fragment", "onCreateView()");
        Log.v("container: ", container == null ? "true" : "false");
        Log.v("savedInstance: ", savedInstanceState == null ? "true" : "false");
        // Without a container no view is inflated, and the fragment shows no UI of its own.
        return container == null ? null : inflater.inflate(R.layout.dialpad, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("Dialpad Fragment", "onActivityCreated");
        Log.d("Dialpad Fragment", "Enter initDialPadManagement()");
        // The keys and display are looked up in the activity's view tree, not the fragment's, so
        // the dialpad layout must already be in the activity when this runs.
        Activity dialpadHost = getActivity();
        this.number = "";
        AutoResizeTextView phoneNumberInput = (AutoResizeTextView) dialpadHost.findViewById(R.id.homePhone);
        phoneNumberInput.setMovementMethod(new ScrollingMovementMethod());
        Button oneButton = (Button) dialpadHost.findViewById(R.id.clickOne);
        Button twoButton = (Button) dialpadHost.findViewById(R.id.clickTwo);
        Button threeButton = (Button) dialpadHost.findViewById(R.id.clickThree);
        Button fourButton = (Button) dialpadHost.findViewById(R.id.clickFour);
        Button fiveButton = (Button) dialpadHost.findViewById(R.id.clickFive);
        Button sixButton = (Button) dialpadHost.findViewById(R.id.clickSix);
        Button sevenButton = (Button) dialpadHost.findViewById(R.id.clickSeven);
        Button eightButton = (Button) dialpadHost.findViewById(R.id.clickEight);
        Button nineButton = (Button) dialpadHost.findViewById(R.id.clickNine);
        Button starButton = (Button) dialpadHost.findViewById(R.id.TextView01);
        Button zeroButton = (Button) dialpadHost.findViewById(R.id.clickZero);
        Button hashButton = (Button) dialpadHost.findViewById(R.id.closeButton);
        Button smsButton = (Button) dialpadHost.findViewById(R.id.smsButton);
        Button callButton = (Button) dialpadHost.findViewById(R.id.callButton);
        Button clearButton = (Button) dialpadHost.findViewById(R.id.clearButton);
        oneButton.setOnClickListener(new Digit1Listener(this, phoneNumberInput));
        twoButton.setOnClickListener(new Digit2Listener(this, phoneNumberInput));
        threeButton.setOnClickListener(new Digit3Listener(this, phoneNumberInput));
        fourButton.setOnClickListener(new Digit4Listener(this, phoneNumberInput));
        fiveButton.setOnClickListener(new DialKey5Listener(this, phoneNumberInput));
        sixButton.setOnClickListener(new DialKey6Listener(this, phoneNumberInput));
        sevenButton.setOnClickListener(new DialKey7Listener(this, phoneNumberInput));
        eightButton.setOnClickListener(new DialKey8Listener(this, phoneNumberInput));
        nineButton.setOnClickListener(new DialKey9Listener(this, phoneNumberInput));
        zeroButton.setOnClickListener(new Digit0Listener(this, phoneNumberInput));
        // Zero also takes a long press, which appends + instead of 0.
        zeroButton.setOnLongClickListener(new PlusLongClickListener(this, phoneNumberInput));
        starButton.setOnClickListener(new StarKeyListener(this, phoneNumberInput));
        hashButton.setOnClickListener(new HashKeyListener(this, phoneNumberInput));
        smsButton.setOnClickListener(new SmsButtonListener(this, phoneNumberInput));
        clearButton.setOnClickListener(new BackspaceListener(this, phoneNumberInput));
        callButton.setOnClickListener(new CallButtonListener(this, phoneNumberInput));
    }

    @Override
    public void onResume() {
        // The number is captured before super.onResume() runs.
        String tmpNr = this.number;
        super.onResume();
        // Runs only when demo mode is explicitly off (absent counts as on) and the call or SMS key
        // left a number.
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("enable_demomode", true) && !this.number.equals("")) {
            String name = AppTools.getInstance().getContactName(getActivity(), tmpNr);
            // Only an empty string counts as no contact; a null name skips the prompt just as a
            // found name does.
            if (name != null && name.equals("")) {
                CaptureDialog dialog = new CaptureDialog(getActivity(), R.style.Theme_Fullscreen);
                dialog.setContentView(2130903115);
                String labelAddQuery = getResources().getString(R.string.dialog_add_contact);
                ((TextView) dialog.findViewById(R.id.delete_label_pattern)).setText(labelAddQuery);
                dialog.show();
                Button addDialogYes = (Button) dialog.findViewById(R.id.delete_dialogYes);
                addDialogYes.setText(R.string.common_yes);
                // Yes receives tmpNr, the value saved at the start of this method.
                addDialogYes.setOnClickListener(new AddContactDialogListener(this, tmpNr, dialog));
                Button addDialogNo = (Button) dialog.findViewById(R.id.delete_dialogNo);
                addDialogNo.setText(R.string.common_no);
                addDialogNo.setOnClickListener(new DismissDialogListener(this, dialog));
            }
            // Cleared whether or not the prompt appeared, so each number is offered at most once.
            this.number = "";
        }
    }

    // Input of the form *<secretCode># toggles the free app mode
    boolean handleSecretCode(String input) {
        boolean result = true;
        // Accepts exactly seven characters. For "*12357#", charAt(0) is '*', charAt(6) is '#' and
        // substring(1, 6) is "12357", which equals the code. "*1235#" fails on length.
        if (input.length() != 7 || input.charAt(0) != '*' || input.charAt(6) != '#' || !input.substring(1, 6).equals(String.valueOf(this.secretCode))) {
            return false;
        }
        SharedPreferences extras = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference reads as true when absent, so the first valid entry stores false, and
        // later entries alternate.
        if (extras.getBoolean("free_app_mode", true)) {
            SharedPreferences.Editor editor = extras.edit();
            editor.putBoolean("free_app_mode", false);
            // commit() writes synchronously, so the new value is stored before the message is
            // chosen and shown.
            editor.commit();
            this.statusMessage = getResources().getString(R.string.dialog_free_app_mode_switched_off_message);
            return result;
        } else {
            SharedPreferences.Editor editor = extras.edit();
            editor.putBoolean("free_app_mode", true);
            editor.commit();
            this.statusMessage = getResources().getString(R.string.dialog_free_app_mode_switched_on_message);
            return result;
        }
    }
}
