/*
 * Sends the login GET with the username, the password and the chosen account id as query
 * parameters, and handles the reply in LoginCallback. On success the session id is stored for
 * HttpJsonRequests, the credentials and the profile are written through LoginPrefs, AppState is
 * marked signed in and HomeActivity starts. On failure the message is shown in a dialog. onFinish
 * closes the login progress dialog and then runs the optional onDone.
 */
package com.mivetix.iride.client.api.auth;

import android.content.Context;
import android.content.Intent;

import com.app.common.util.MapUtils;
import com.loopj.android.http.RequestParams;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.HttpJsonRequests;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;

import org.json.JSONObject;

/**
 * Logs in to the account chosen with MapUtils.setAccountId. On success the login is saved, the
 * session is kept for later requests and HomeActivity opens.
 */
public final class LoginApi {

	public static ApiRequest login(Context context, String username, String password) {
		return login(context, username, password, null);
	}

	/**
	 * onDone, when given, runs once the login has finished, whatever its outcome
	 */
	public static ApiRequest login(Context context, String username, String password, Runnable onDone) {
		RequestParams params = new RequestParams();
		params.put("Username", username);
		params.put("Password", password);
		// The account id is read when the request is sent, so setAccountId must have run before
		// login.
		params.put("AccountID", String.valueOf(MapUtils.getAccountId(context)));
		return HttpJsonRequests.getWithParams(context, "login", params, new LoginCallback(context, username, password, onDone));
	}

	static final class LoginCallback extends ApiCallback {
		private Context context;
		private String username;
		private String password;
		private Runnable onDone;

		LoginCallback(Context context, String username, String password, Runnable onDone) {
			this.context = context;
			this.username = username;
			this.password = password;
			this.onDone = onDone;
		}

		@Override
		public final void onSuccess(JSONObject user) {
			// The session is set first so that requests started from HomeActivity carry the
			// Session header; a reply without SessionID gives an empty string rather than null,
			// and the header is then still sent.
			HttpJsonRequests.getSession().setId(user.optString("SessionID"));
			LoginPrefs prefs = new LoginPrefs(context);
			prefs.saveLogin(username, password, user.optString("UserID"));
			prefs.saveProfile(user.optString("FirstName"), user.optString("LastName"), user.optString("CellPhone"));
			AppState.isSignedIn = true;
			Intent home = new Intent(context, HomeActivity.class);
			// NEW_TASK lets a context that is not an activity start the screen, and CLEAR_TOP
			// removes any activities above an existing HomeActivity.
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(home);
		}

		@Override
		public final void onFailure(String message) {
			Dialogs.showMessage(context, message);
		}

		@Override
		public final void onFinish() {
			Dialogs.dismissProgress("LoginApi");
			if (onDone != null) {
				onDone.run();
			}
		}
	}
}
