package org.alexd.jsonrpc;

/**
 * Replacement for the android-json-rpc client library (no registry serves it): the protocol
 * versions a client can speak.
 */
public class JSONRPCParams {

	public enum Versions {
		VERSION_1, VERSION_2
	}
}
