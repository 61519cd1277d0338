/*
 * Builds a JSON-RPC request with a per-client incrementing id, POSTs it as UTF-8 JSON to the
 * client's URL and returns the reply's result object, turning error replies, non-200 statuses and
 * JSON or IO failures into JSONRPCException.
 */
package org.alexd.jsonrpc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the android-json-rpc client library (no registry serves it): JSON-RPC calls
 * POSTed over HTTP to one service URL, with named parameters.
 */
public class JSONRPCClient {

	final String uri;
	final JSONRPCParams.Versions version;
	int nextId = 1;

	JSONRPCClient(String uri, JSONRPCParams.Versions version) {
		this.uri = uri;
		this.version = version;
	}

	public static JSONRPCClient create(String uri, JSONRPCParams.Versions version) {
		return new JSONRPCClient(uri, version);
	}

	/** Calls method with params and returns the reply's result object. */
	public JSONObject callJSONObject(String method, JSONObject params) throws JSONRPCException {
		try {
			JSONObject request = new JSONObject();
			if (version == JSONRPCParams.Versions.VERSION_2) request.put("jsonrpc", "2.0");
			request.put("id", nextId++);
			request.put("method", method);
			request.put("params", params);
			JSONObject reply = new JSONObject(post(request.toString()));
			if (!reply.isNull("error") && reply.has("error")) {
				throw new JSONRPCException("JSON-RPC error: " + reply.get("error"));
			}
			return reply.optJSONObject("result");
		} catch (JSONException e) {
			throw new JSONRPCException("Invalid JSON-RPC reply", e);
		} catch (IOException e) {
			throw new JSONRPCException("IO error calling " + uri, e);
		}
	}

	String post(String body) throws IOException, JSONRPCException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new JSONRPCException("HTTP " + status + " from " + uri);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
