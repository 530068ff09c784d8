/*
 * Receives the route for the ride map and reaches the activity through CameraChangeListener's
 * parent. A route is drawn on the activity's map; an error shows a message dialog.
 */
package com.mivetix.iride.activities;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivetix.iride.client.api.RouteListener;
import com.mivetix.iride.common.Dialogs;

final class RideRouteCallback implements RouteListener {
    private CameraChangeListener parent;

    RideRouteCallback(CameraChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onRouteReady(PolylineOptions polyline) {
        // A null polyline draws nothing and shows no message.
        if (polyline != null) {
            // Each call adds one more polyline; the ones already drawn stay on the map.
            this.parent.parent.activity.map.addPolyline(polyline);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        // The server's message is dropped; the user always sees the fixed cant_obtain_way string.
        Dialogs.showMessage(this.parent.parent.activity.context, this.parent.parent.activity.getString(R.string.cant_obtain_way));
    }
}
