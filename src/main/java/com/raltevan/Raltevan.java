/*
 * Application entry point that sets up ACRA crash reporting with a dialog asking for a user
 * comment. The report collects device, version, stack trace, logcat and preference fields, and the
 * app's release string is added as custom data.
 */
package com.raltevan;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;

@org.acra.annotation.ReportsCrashes(resToastText = 2131362163,
      customReportContent = {
              ReportField.USER_COMMENT,
              ReportField.ANDROID_VERSION,
              ReportField.APP_VERSION_NAME,
              ReportField.BRAND,
              ReportField.PHONE_MODEL,
              ReportField.CUSTOM_DATA,
              ReportField.STACK_TRACE,
              ReportField.LOGCAT,
              ReportField.SHARED_PREFERENCES
      },
      formKey = "",
      logcatArguments = { "-t", "150", "-v", "time" },
      mailTo = "support@helpdesk.example",
      mode = ReportingInteractionMode.DIALOG,
      resDialogCommentPrompt = 2131362166,
      resDialogIcon = android.R.drawable.ic_dialog_info,
      resDialogOkToast = 2131362167,
      resDialogText = 2131362164,
      resDialogTitle = 2131362165
)


public class Raltevan extends Application {


	

	@Override
	public void onCreate() {
		
		super.onCreate();
		// Called after super.onCreate, so reporting is active before any other app code runs.
		ACRA.init(this);
		String releaseString = getResources().getString(R.string.release);
		// The release string is sent under the CUSTOM_DATA field listed in the report content.
		ACRA.getErrorReporter().putCustomData("Raltevan release", releaseString);

	}

}
