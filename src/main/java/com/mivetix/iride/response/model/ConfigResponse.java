/*
 * Reads the config reply into fields and locals, then hands four company values and the whole
 * reply to MapUtils. Most reads use opt methods with defaults. Phone falls back to CellPhone when
 * Phone is missing or empty, and becomes an empty string when both are missing. Only one field is
 * required, as noted at UserID.
 */
package com.mivetix.iride.response.model;

import com.app.common.util.MapUtils;
import com.mivetix.iride.common.Console;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the config reply and pushes the company fields, and the reply itself, into MapUtils. The
 * other fields are kept only for toString.
 */
public final class ConfigResponse
{
		private String phone;
		private String companyID;
		private String accountID;
		private String lastName;
		private String firstName;
		private String email;
		private String userID;
		private String companyPhone;
		private String companyEmail;
		private int defaultServiceType;
		private int defaultPaymentType;
		private int minimumMinutes;
		private String companyTermsUrl;

  public ConfigResponse(JSONObject data)
  {
    // This runs before the try, so a null reply throws NullPointerException instead of being
    // caught.
    Console.wtf("ConfigResponse", "handleResponse " + data.toString());
	  // Only JSONException is caught. A missing or non-numeric DefaultServiceType,
	  // DefaultPaymentType, DefaultVehicleClass or flag field reads as 0.
	  try
	  {
		  // Parse vehicle types
		  JSONArray vehicleTypes = data.optJSONArray("VehicleTypes");
		  JSONArray paymentTypes = data.optJSONArray("PaymentTypes");
 
		  // Set default service type
		  this.defaultServiceType = data.optInt("DefaultServiceType", 0);
		  // Set default payment type
		  this.defaultPaymentType = data.optInt("DefaultPaymentType", 0);
		  String defaultVehicleClass = data.optString("DefaultVehicleClass");
		  int defaultVehicleClassId = data.optInt("DefaultVehicleClass", 0);

		  // Set user attributes
		  phone = data.optString("Phone");
		  // Phone
		  if (phone == null || phone.length() == 0)
			  phone = data.optString("CellPhone", "");

		  lastName = data.optString("LastName");
		  firstName = data.optString("FirstName");
		  email = data.optString("Email");
		  // The only required read. A missing UserID throws JSONException, which skips every line
		  // below, including all the MapUtils updates. The company fields then stay null, while
		  // phone, names and email keep the values already read.
		  userID = data.getString("UserID");

		  // Company attributes
		  companyEmail = data.optString("CompanyEmail"); 
		  companyPhone = data.optString("CompanyTelephone");
		  String companyFax = data.optString("CompanyFax");
		  companyTermsUrl = data.optString("CompanyTermsURL");

		  int paymentTypeCashAccount = data.optInt("CashAccount", 0);
		  int voiceNotification = data.optInt("VoiceNotification", 0);
		  int smsNotification = data.optInt("SMSNotification", 0);
		  int pushNotification = data.optInt("PushNotification", 0);
		  int emailNotification = data.optInt("EmailNotification", 0);
		  minimumMinutes = data.optInt("MinimumMinutes", 0);
		  this.accountID = data.optString("AccountID");
		  companyID = data.optString("CompanyID");
		  String ccId = data.optString("CCID");

		  JSONArray accountUdfs = data.optJSONArray("AccountUDFs");
		  JSONArray companyUdfs = data.optJSONArray("CompanyUDFs");
		  JSONArray statusColors = data.optJSONArray("StatusColors");
		  JSONArray withoutAccountOptions = data.optJSONArray("WhoIsPaying");
		  JSONArray blackoutDates = data.optJSONArray("BlackoutDates");

		  // optString returns an empty string for a missing key, so absent company values reach
		  // MapUtils as empty strings, not nulls.
		  MapUtils.setCompanyId(companyID);
		  MapUtils.setCompanyEmail(companyEmail);
		  MapUtils.setCompanyPhone(companyPhone);
		  MapUtils.setCompanyTermsUrl(companyTermsUrl);
		  // payment types, UDFs and blackout dates are read from the kept reply
		  MapUtils.setConfig(data);
		  Console.wtf("ConfigResponse", this.toString());
	  }
	  catch (JSONException e)
	  {
		  // The error is only printed; the object is still constructed, with the fields set before
		  // the throw.
		  e.printStackTrace();
	  }
  }

  @Override
  public final String toString() {
    // Fields never reached before a throw print as null, and the int fields print as 0.
    return
            "ConfigResponse{" +
                    "mPhone='" + phone + '\'' +
                    ", mCompanyID='" + companyID + '\'' +
                    ", mAccountID='" + accountID + '\'' +
                    ", mLastName='" + lastName + '\'' +
                    ", mFirstName='" + firstName + '\'' +
                    ", mEmail='" + email + '\'' +
                    ", mUserID='" + userID + '\'' +
                    ", mCompanyPhone='" + companyPhone + '\'' +
                    ", mCompanyEmail='" + companyEmail + '\'' +
                    ", defaultServiceType=" + defaultServiceType +
                    ", defaultPaymentType=" + defaultPaymentType +
                    ", minimumMinutes=" + minimumMinutes +
                    '}';
  }
}
