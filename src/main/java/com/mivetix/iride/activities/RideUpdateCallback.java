/*
 * Callback that receives the changed values and the server response after a ride update.
 */
package com.mivetix.iride.activities;

import org.json.JSONObject;

import com.mivetix.iride.common.KeyValueStore;

public interface RideUpdateCallback {
    void onRideUpdated(KeyValueStore keyValueStore, JSONObject jSONObject);
}
