/*
 * Handles the add-new-memo button. In admin mode it builds a choice dialog with local, remote and
 * cancel buttons. Each button gets its own listener holding this dialog, and those listeners reach
 * the fragment back through this listener's fragment field. Outside admin mode the dialog is
 * skipped and MemoMaskActivity is started directly as a local memo.
 */
package com.raltevan.memo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;

class MemoAddClickListener implements View.OnClickListener {
    final MemoFragment fragment;

    MemoAddClickListener(MemoFragment aFragment){
        this.fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("Memo Fragment", "memo_add_new clicked");

        // Only admin mode offers the remote option; every other user goes straight to a local
        // memo.
        if (fragment.adminMode) {
            final CaptureDialog dialog = new CaptureDialog(fragment.getHostContext(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.container_memo_add_choice);
            TextView dialogTitle = (TextView) dialog.findViewById(R.id.alert_title);
            dialogTitle.setText(fragment.getHostResources().getString(R.string.memo_add_choose_title));

            Button localButton = (Button) dialog.findViewById(R.id.alert_local);
            localButton.setText(fragment.getHostResources().getString(R.string.memo_local_button));
            localButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_cal, 0, 0);
            // Local and remote buttons get separate listeners so each can set the fragment's
            // remote flag differently before opening the mask.
            localButton.setOnClickListener(new LocalAddClickListener(this, dialog));

            Button remoteButton = (Button) dialog.findViewById(R.id.alert_remote);
            remoteButton.setText(fragment.getHostResources().getString(R.string.memo_remote_button));
            remoteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_acc, 0, 0);
            remoteButton.setOnClickListener(new RemoteAddClickListener(this, dialog));

            Button cancelButton = (Button) dialog.findViewById(R.id.alert_cancel);
            cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
            dialog.show();
        } else {
            // Same path as the local dialog button. An empty fill_data extra makes the mask treat
            // this as a new memo and ask for a name.
            fragment.remoteAction = false;

            Intent memoMaskIntent = new Intent();
            memoMaskIntent.setClass(fragment.getHostContext(), MemoMaskActivity.class);
            memoMaskIntent.putExtra("fill_data", "");
            memoMaskIntent.putExtra("remote_action", fragment.remoteAction);
            fragment.startMemoMask(memoMaskIntent);
        }
    }
}
