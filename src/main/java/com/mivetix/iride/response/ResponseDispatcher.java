/*
 * Routes a successful JSON reply by the last path segment of its URL, doing all its work in the
 * constructor. It extracts the command, looks for a Data object or array, builds the matching
 * response model, stores it in the matching MapUtils field and posts it on a new MainThreadBus. A
 * reply with no Data is acted on only for activejob, which is then read from Result. A reservation
 * reply starts a web socket connection, a password reply posts a PasswordResponse, and unknown
 * commands are logged and dropped.
 */
package com.mivetix.iride.response;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;
import com.mivetix.iride.response.model.ActiveJobResponse;
import com.mivetix.iride.response.model.CheckAvailabilityResponse;
import com.mivetix.iride.response.model.ConfigResponse;
import com.mivetix.iride.response.model.CreditCardResponse;
import com.mivetix.iride.response.model.FrequentAddressesResponse;
import com.mivetix.iride.response.model.HoursResponse;
import com.mivetix.iride.response.model.NearbyCarsResponse;
import com.mivetix.iride.response.model.PasswordResponse;
import com.mivetix.iride.response.model.ProfileResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseDispatcher
{ 
  /**
   * These names are compared with String.matches, which must match the whole command, so config
   * matches only config and not configs. None of them contain regular-expression characters.
   */
  private String configCommand = "config";
  private String creditCardCommand = "creditcard";
  private String profileCommand = "profile";
  private String checkAvailabilityCommand = "checkavailability";
  private String activeJobCommand = "activejob";
  private String frequentAddressesCommand = "frequentaddresses";
  private String nearbyCarsCommand = "nearbycars";
  private String getHoursCommand = "gethours";
  private String passwordCommand = "password";

  public ResponseDispatcher(String response_URL, JSONObject response_DATA )
  {
	  JSONObject object;
	  JSONArray array;

	  String response_COMMAND;
	  Console.warn("SuccessfulJSONResponse", "response_URL = " + response_URL);
	  // The command is the text after the last slash before any query string: .../api/config?x=1
	  // gives config.
	  if (response_URL.contains("?"))
		  response_COMMAND = response_URL.substring(response_URL.lastIndexOf("/", response_URL.indexOf("?")) + 1, response_URL.indexOf("?"));
	  else {
		  // Without a query string, the command is everything after the last slash, so
		  // .../api/profile gives profile. A URL with no slash yields the whole URL.
		  response_COMMAND = response_URL.substring(response_URL.lastIndexOf("/") + 1);
	  }
	  Console.wtf("SuccessfulJSONResponse", "response_COMMAND = " + response_COMMAND);
	  Console.warn("SuccessfulJSONResponse", "response_DATA = " + response_DATA);

	  // optJSONObject and optJSONArray return null rather than throw when Data is missing or of
	  // the other type. So at most one of the two is non-null, and both are null when Data is, for
	  // example, a string.
	  object = response_DATA.optJSONObject("Data");
	  array = response_DATA.optJSONArray("Data");

	  if (object == null && array == null)
	  {
		  // Here the model is built from Result, which may itself be null, and it is stored but
		  // not posted on the bus.
		  if (response_COMMAND.matches(this.activeJobCommand))
		  {
			  MapUtils.activeJobResponse = new ActiveJobResponse(response_DATA.optJSONObject("Result"));
		  }

	  }
	  else
	  {
		  // A new bus wrapper around the AppComponent instance is made for each reply that has
		  // Data.
		  MainThreadBus bus = new MainThreadBus(AppComponent.getInstance());
		  if (response_COMMAND.matches(this.configCommand))
		  {
			  // config, profile, checkavailability, activejob and gethours read the object form of
			  // Data. creditcard, frequentaddresses and nearbycars read the array form.
			  MapUtils.configResponse = new ConfigResponse(object);
			  bus.post(MapUtils.configResponse);
		  }
		  else if (response_COMMAND.matches(this.creditCardCommand))
		  {
			  MapUtils.creditCardResponse = new CreditCardResponse(array);
			  bus.post(MapUtils.creditCardResponse);
		  }
		  else if (response_COMMAND.matches(this.profileCommand))
		  {
			  MapUtils.profileResponse = new ProfileResponse(object);
			  bus.post(MapUtils.profileResponse);
		  } 
		  else if (response_COMMAND.matches(this.checkAvailabilityCommand)) 
		  {
			  MapUtils.checkAvailabilityResponse = new CheckAvailabilityResponse(object);
			  bus.post(MapUtils.checkAvailabilityResponse);
		  }
		  else if (response_COMMAND.matches(this.activeJobCommand))
		  {
			  MapUtils.activeJobResponse = new ActiveJobResponse(object);
			  bus.post(MapUtils.activeJobResponse);
		  } 
		  else if (response_COMMAND.matches(this.frequentAddressesCommand))
		  {
			  MapUtils.frequentAddressesResponse = new FrequentAddressesResponse(array);
			  bus.post(MapUtils.frequentAddressesResponse);
		  } 
		  else if (response_COMMAND.matches(this.nearbyCarsCommand))
		  {
			  MapUtils.nearbyCarsResponse = new NearbyCarsResponse(array);
			  bus.post(MapUtils.nearbyCarsResponse);
		  } 
		  else if (response_COMMAND.matches(this.getHoursCommand))
		  {
			  MapUtils.hoursResponse = new HoursResponse(object);
			  bus.post(MapUtils.hoursResponse);
		  } 
		  else if (response_COMMAND.matches("reservation"))
		  {
			  // The connection is started only once AppState has an app context; otherwise a
			  // reservation reply does nothing.
			  if (AppState.appContext != null) {
				  TransportationJsonClient.connectWebSocketAsync(AppState.appContext, new SocketCallback(this));
			  }
		  } 
		  else if (response_COMMAND.matches(this.passwordCommand))
		  {
			  // Tests the raw reply text for the exact token "Status":"true". A boolean true,
			  // which serialises without quotes, or any other value posts PasswordResponse(false).
			  if (response_DATA.toString().contains("\"Status\":\"true\""))
				  bus.post(new PasswordResponse(true));
			  else bus.post(new PasswordResponse(false));
		  }
		  else {
			  Console.wtf("SuccessfulJSONResponse", "Unregistered command " + response_COMMAND);
		  }
	  }
  }
}
