/*
 * Stores login and profile data in the private "i_ride_preferences" SharedPreferences file. One
 * Editor is created in the constructor and reused for every save, and each save ends with commit,
 * which writes synchronously. The password is written only in the form returned by
 * MapUtils.scramble, and getPassword shifts the stored characters back one at a time.
 */
package com.mivetix.iride.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.common.util.MapUtils;

public final class LoginPrefs {

	private SharedPreferences prefs;
	private Context context;
	private SharedPreferences.Editor editor;

	public LoginPrefs(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("i_ride_preferences", Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	public void saveLogin(String email, String password, String user_id) {

		// isLoggedIn reads this flag; within this class only clearLogin removes it.
		this.editor.putBoolean("is_logged_in", true);
		this.editor.putString("email", email);
		this.editor.putString("password", MapUtils.scramble(password));
		this.editor.putString("user_id", user_id);

		this.editor.commit();
	}

	public void saveProfile(String first_name, String last_name, String phone) {

		this.editor.putString("first_name", first_name);
		this.editor.putString("last_name", last_name);
		this.editor.putString("phone", phone);

		this.editor.commit();
	}

	public String getFirstName() {
		return this.prefs.getString("first_name", null);
	}

	public String getLastName() {
		return this.prefs.getString("last_name", null);
	}

	public String getUserId() {
		return this.prefs.getString("user_id", null);
	}

	public String getEmail() {
		return this.prefs.getString("email", null);
	}

	public void saveEmail(String email) {
		this.editor.putString("email", email);
		this.editor.commit();
	}

	public String getPassword() {
		final String scrambled = this.prefs.getString("password", null);
		if (scrambled != null) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < scrambled.length(); ++i) {
				char c = scrambled.charAt(i);
				// shift printable characters back by 13, wrapping within the printable range
				if (c >= 32 && c <= 126) {
					c -= 13;
					if (c < 32) {
						c += 95;
					}
				}
				builder.append(c);
			}
			return builder.toString();
		}

		return null;
	}

	public void savePassword(String password) {
		this.editor.putString("password", MapUtils.scramble(password));
		this.editor.commit();
	}

	public void clearLogin() {

		String email = this.getEmail();

		// Clearing wipes the login flag, user id, password and profile fields; the email read
		// beforehand is written back so it survives logout.
		this.editor.clear();
		this.editor.commit();

		this.saveEmail(email);

	}

	public boolean isLoggedIn() {
		return this.prefs.getBoolean("is_logged_in", false);
	}
}
