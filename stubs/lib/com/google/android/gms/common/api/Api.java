// Stand-in for Google Play Services (common), not the real library.
package com.google.android.gms.common.api;

/**
 * Names a service that a GoogleApiClient is built for, such as LocationServices.API.
 */
public final class Api {
    public Api() {
    }
}
