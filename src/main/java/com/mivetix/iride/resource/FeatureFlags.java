/*
 * Answers feature checks by reading boolean resources through ResourceCache. After the first read,
 * each id's value comes from that cache, not from the resources again. isRideNowForced also
 * requires the static enabled switch.
 */
package com.mivetix.iride.resource;

import android.content.Context;

import com.corporatetrans.omni.R;

public final class FeatureFlags {

    /**
     * Starts true; it affects only isRideNowForced.
     */
    private static boolean enabled = true;

    public FeatureFlags() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isRegisterButtonVisible(Context context) {
        return ResourceCache.getBoolean(context, R.bool.show_register_button);
    }

    public static boolean isPromoCodeEnabled(Context context) {
        return ResourceCache.getBoolean(context, R.bool.can_use_promo_code);
    }

    public static boolean isCurrentRideVisible(Context context) {
        return ResourceCache.getBoolean(context, R.bool.show_current_ride);
    }

    public static boolean isRideNowForced(Context context) {
        // Both the resource and enabled must be true for ride-now to be forced.
        return ResourceCache.getBoolean(context, R.bool.force_allow_ride_now) && enabled;
    }

    public static boolean isInvoiceButtonVisible(Context context) {
        return ResourceCache.getBoolean(context, R.bool.show_invoice_botton);
    }

    public static boolean isMapScrollingSelectionAllowed(Context context) {
        return ResourceCache.getBoolean(context, R.bool.allowMapScrollingSelections);
    }

    public static boolean isBrokeredSwitchToReserved(Context context) {
        return ResourceCache.getBoolean(context, R.bool.switchBrokeredToReserved);
    }

    public static boolean isRegistrationCodeFieldVisible(Context context) {
        return ResourceCache.getBoolean(context, R.bool.showRegistrationCodeField);
    }
}
