package org.alexd.jsonrpc;

/**
 * Replacement for the android-json-rpc client library (no registry serves it): a failed call,
 * from the transport or from an error reply.
 */
public class JSONRPCException extends Exception {

	public JSONRPCException(String message) {
		super(message);
	}

	public JSONRPCException(String message, Throwable cause) {
		super(message, cause);
	}
}
