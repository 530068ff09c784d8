/*
 * Checks what the client layer hands to its callback for card, password and configuration calls.
 * Each asynchronous call is given a fresh Reply, and the test waits on the Reply's finished flag
 * before reading its data or failure. The card and password calls are made only after login has
 * started the next activity. The configuration check is synchronous: parse stores the company
 * contact details, which MapUtils reads back at once.
 */
package com.mivetix.iride.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.app.common.util.MapUtils;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.client.api.auth.LoginApi;
import com.mivetix.iride.client.config.ConfigApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * TransportationJsonClient against the stand-in server, through HttpJsonRequests, the reply
 * handler, ResponseDispatcher and ApiCallback.
 */
public class TransportationJsonClientTest extends AppTestCase {

	/** Keeps what the client layer hands to the callback. */
	private static final class Reply extends ApiCallback {
		JSONArray data;
		String failure;
		/**
		 * Set by onFinish. The awaits poll this flag, and data and failure are read only once it
		 * is true.
		 */
		boolean finished;

		@Override
		public void onSuccess(JSONArray data) {
			this.data = data;
		}

		@Override
		public void onFailure(String message) {
			failure = message;
		}

		@Override
		public void onFinish() {
			finished = true;
		}
	}

	@Test
	public void cardsComeMaskedAndAShortPasswordIsRefused() throws Exception {
		LoginApi.login(app, "ann@rider.example", "annpass1");
		// Login counts as done once the next activity has been started on the application.
		await("login", () -> shadowOf(app).peekNextStartedActivity() != null);

		Reply cards = new Reply();
		TransportationJsonClient.getCreditCards(app, cards);
		await("cards", () -> cards.finished);
		assertNull(cards.failure);
		assertEquals(1, cards.data.length());
		// Only the last four digits of the card number come through; the rest are masked with
		// asterisks.
		assertEquals("************1111", cards.data.getJSONObject(0).getString("MaskCCNumber"));

		Reply password = new Reply();
		// A three-character password is sent so the server refuses it and the refusal reaches
		// onFailure as the message.
		TransportationJsonClient.changePassword(app, "abc", password);
		await("password refused", () -> password.finished);
		assertEquals("Password must be at least 6 characters", password.failure);
	}

	@Test
	public void configWithoutItsNumberFieldsStillSetsTheCompany() throws Exception {
		// Only three fields are given. parse must not throw on the absent ones and must still
		// store the phone and email.
		ConfigApi.parse(new JSONObject("{UserID:'7',CompanyTelephone:'3125550100',CompanyEmail:'desk@fleet.example'}"));
		assertEquals("3125550100", MapUtils.getDispatchPhone(app));
		assertEquals("desk@fleet.example", MapUtils.getEmail(app));
	}
}
