/*
 * Config listener for the ride information screen that only refreshes the shared config response.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.client.config.ConfigApi;
import com.mivetix.iride.client.config.ConfigListener;

import org.json.JSONObject;

/**
 * Passes fetched config to ConfigApi.parse and prints parse failures. Fetch errors are ignored,
 * and the fragment is not stored.
 */
final class ConfigParseCallback implements ConfigListener {

    ConfigParseCallback(RideInformationFragment fragment) {}

    @Override
    public void onSuccess(JSONObject object) {
        try {
            // An exception while building ConfigResponse is caught before the assignment happens,
            // so a malformed reply leaves the previous config in place.
            ConfigApi.parse(object);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String context) {
        
    }
}
