// Stand-in for Google Play Services (location), not the real library.
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationSettingsStates {
    private LocationSettingsStates() {
    }

    /**
     * The states travel in an extra of the settings dialog's result; the stand-in never shows that
     * dialog, so no intent carries them and the answer is null, as the real one answers then.
     */
    public static LocationSettingsStates fromIntent(Intent intent) {
        return null;
    }
}
