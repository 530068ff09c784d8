package com.mivetix.iride.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import java.util.HashMap;

/**
 * Cache for {@link Resources} values
 * <p>
 * All resource type you can find in <code>enum ResourceType</code>
 */
public final class ResourceCache {

    /**
     * Cached resource values, grouped by resource type
     */
    @SuppressWarnings("all")
    private static HashMap cache = new HashMap(); // <integer of type (enum), <integer of resource, Object of type (enum)>

    /**
     * Returns resource of any accessed <code>enum ResourceType resource type</code>
     *
     * @param context      for accessing {@link android.content.res.Resources}
     * @param resId        of type <code>int</code>
     * @param resourceType of type <code>enum ResourceType resource type</code>
     * @return resource value of <code>Object</code> type, or null
     */
    @SuppressWarnings("all")
    private static Object getResource(Context context, int resId, ResourceType resourceType) {

        // The outer map is keyed by ResourceType. Each type's inner map is created on first use.
        HashMap map;

        map = (HashMap) cache.get(resourceType);
        if (map == null) {
            map = new HashMap(); // <integer of resource, Object of type (enum)>
            cache.put(resourceType, map);
        }

        // The key is the boxed resId within its type's map, so one id asked for as two types is
        // cached twice.
        Object value = map.get(resId);
        // null means not cached yet. The Context is touched only on a miss, so cached values keep
        // the configuration of the first Context that loaded them.
        if (value == null) {
            Resources res = context.getResources();
            switch (resourceType) {
                case BOOLEAN: {
                    value = res.getBoolean(resId);
                }
                break;
                case COLOR: {
                    value = res.getColor(resId);
                }
                break;
                case INTEGER: {
                    value = res.getInteger(resId);
                }
                break;
                case INTEGER_ARRAY: {
                    value = res.getIntArray(resId);
                }
                break;
                case STRING: {
                    value = res.getString(resId);
                }
                break;
                case STRING_ARRAY: {
                    value = res.getStringArray(resId);
                }
                break;
                case DIMENSION: {
                    value = res.getDimension(resId);
                }
                break;
                case DRAWABLE: {
                    // Drawables and animations are cached as single instances that every caller
                    // shares.
                    value = res.getDrawable(resId);
                }
                break;
                case ANIMATION: {
                    value = AnimationUtils.loadAnimation(context, resId);
                }
                break;
                // A type without a case yields null, and nothing is cached.
                default: {
                    value = null;
                }
                break;
            }
            // Only non-null values are stored, so a null result is loaded again on every call.
            if (value != null) {
                map.put(resId, value);
            }
        }
        return value;
    }

    /**
     * Queries a resource by passing an integer as a resource id of type R.boolean.*
     *
     * @param resId   - integer index of a <code>R.boolean.*</code>
     */
    public static boolean getBoolean(Context context, int resId) {
        // Unboxing a null result throws NullPointerException. An unknown id makes Resources throw
        // NotFoundException instead.
        return (boolean) getResource(context, resId, ResourceType.BOOLEAN);
    }

    /**
     * Queries a resource by passing an integer as a resource id of type R.string.*
     *
     * @param resId   - integer index of a <code>R.string.*</code>
     */
    public static String getString(Context context, int resId) {
        return (String) getResource(context, resId, ResourceType.STRING);
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        // String.format uses the default locale.
        return String.format(getString(context, resId), args);
    }

    public static float getDimension(Context context, int resId) {
        return (float) getResource(context, resId, ResourceType.DIMENSION);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return (Drawable) getResource(context, resId, ResourceType.DRAWABLE);
    }
}
