/*
 * Compile-time stand-in for the hidden platform interface com.android.internal.telephony.ITelephony
 * (not an app class). The SDK this project builds against lacks the two calls that
 * telephony/CallActivity makes; at run time the device's own interface is loaded in its place, and
 * CallActivity is started only below API 14.
 */
package com.android.internal.telephony;

import android.os.RemoteException;

/**
 * The platform interface declares many more methods.
 */
public interface ITelephony {

	void answerRingingCall() throws RemoteException;

	boolean endCall() throws RemoteException;
}
