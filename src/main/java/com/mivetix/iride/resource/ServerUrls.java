/*
 * Resolves server addresses, preferring the fields of the current Environment. It falls back to
 * cached string resources only when current is null.
 */
package com.mivetix.iride.resource;

import android.content.Context;

import com.corporatetrans.omni.R;

/**
 * Repository for all server urls
 */
public final class ServerUrls {

    /**
     * Because this starts as MY and is non-null, every getter below returns the enum's value, not
     * the resource.
     */
    private static Environment current = Environment.MY;

    public static String getDriverImageUrl(Context context) {
        return current != null
                ? current.driverImageUrl
                : ResourceCache.getString(context, R.string.driver_image_url);
    }

    public static String getApiUrl(Context context) {
        return current != null
                ? current.apiUrl
                : ResourceCache.getString(context, R.string.api_url);
    }

    /**
     * Every "API/" substring is removed, so a base ending in "/API/" ends in "/" instead.
     */
    public static String getApiUrlWithoutPrefix(Context context) {
        return (current != null
                ? current.apiUrl
                : ResourceCache.getString(context, R.string.api_url)).replace("API/", "");
    }

    public static String getSocketUrl(Context context) {
        return current != null
                ? current.socketUrl
                : ResourceCache.getString(context, R.string.socket_url);
    }
}
