// Stand-in for Google Play Services (common), not the real library.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** The stand-in is always present, so the answer is SUCCESS. */
    public static int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored; the library checks the installed services and can return other
        // codes.
        return ConnectionResult.SUCCESS;
    }

    /** There is never an error to resolve, so there is no dialog. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
