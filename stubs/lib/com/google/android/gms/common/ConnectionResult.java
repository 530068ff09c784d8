// Stand-in for Google Play Services (common), not the real library.
package com.google.android.gms.common;

/**
 * Result codes of a Play Services check or connection.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    /**
     * Unlike Play Services, where ConnectionResult has public constructors, this stub cannot be
     * built.
     */
    private ConnectionResult() {
    }
}
