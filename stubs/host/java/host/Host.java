package host;

import org.robolectric.Robolectric;

/**
 * Host stand-in: registers the replacements for Android's own content providers that
 * Robolectric does not serve. Used by the start (StartApp) and the tests; not part of the app.
 */
public final class Host {

	private Host() {
	}

	public static void registerProviders() {
		Robolectric.setupContentProvider(SmsStandInProvider.class, "sms");
		Robolectric.setupContentProvider(CallLogStandInProvider.class, "call_log");
		Robolectric.setupContentProvider(ContactsStandInProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(MediaStandInProvider.class, "media");
	}
}
