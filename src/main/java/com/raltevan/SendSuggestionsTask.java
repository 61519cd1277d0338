/*
 * Background task that sends the survey's improvement data to the configured server as a JSON-RPC
 * 2.0 call to send_improvement_suggestions. The request object has one key, improvement_data,
 * which holds the activity's JSON object. The task logs both the request and the response. Errors
 * are logged and swallowed, and the task returns null, so no result reaches the UI thread.
 */
package com.raltevan;

import android.os.AsyncTask;
import android.util.Log;

import org.alexd.jsonrpc.JSONRPCClient;
import org.alexd.jsonrpc.JSONRPCException;
import org.alexd.jsonrpc.JSONRPCParams;
import org.json.JSONException;
import org.json.JSONObject;

class SendSuggestionsTask extends AsyncTask<Void,Void,Void> {

	final TutorialSurveyActivity activity;

	SendSuggestionsTask(TutorialSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {

		JSONObject jsonResponse = null;

		JSONObject jsonData = new JSONObject();
		try {
			JSONRPCClient client = JSONRPCClient.create(activity.serverUrl, JSONRPCParams.Versions.VERSION_2);
			jsonData.put("improvement_data", activity.improvementData);
			Log.d("AsyncSurvey", "jsonRequest = " + jsonData);

			jsonResponse = client.callJSONObject("send_improvement_suggestions", jsonData);

		} catch (JSONRPCException e) {
			Log.e("AsyncSurvey", "JSONRPC Exception: " + e);
			Log.e("AsyncSurvey", "JSONRPC jsonData: " + jsonData);
			if (e != null) e.printStackTrace();

		} catch (JSONException e) {
			Log.e("AsyncSurvey", "JSON Exception: " + e);
			Log.e("AsyncSurvey", "JSON jsonData: " + jsonData);
			if (e != null) e.printStackTrace();		
		}
		finally {
			// Runs on every path, so a failed call logs a null response.
			Log.e("AsyncSurvey", "jsonResponse: " + jsonResponse);
		}

		return null;
	}

}
