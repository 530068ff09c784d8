/*
 * Turns address lookups for the map center into the stored pickup address and the address button's
 * text. A found address is stored and shown. A failed or cleared lookup stores no pickup and shows
 * a message instead.
 */
package com.mivetix.iride.fragments;

import android.location.Address;

import com.corporatetrans.omni.R;
import com.app.common.util.MapUtils;
import com.mivetix.iride.geocoding.GeocodeCallback;

import java.util.List;

final class PickupAddressCallback extends GeocodeCallback {

    private CameraIdleListener parent;

    PickupAddressCallback(CameraIdleListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onAddressFound(final List value)
    {
        // Only the first result is used; the lookup asks for a single one.
        Address address = (Address) value.get(0);
        MapUtils.setPickupAddress(address, "nrf1");
        String addr = MapUtils.formatAddress(address);

        if ( addr.startsWith("START: ") )
        {
            // Drops the seven-character "START: " prefix so that the button shows just the
            // address.
            addr = addr.substring(7);
        }

        parent.fragment.addressButton.setText(addr);
    }

    @Override
    public final void onLookupFailed(String message)
    {
        MapUtils.setPickupAddress(null, "nrf2");
        parent.fragment.addressButton.setText(R.string.can_not_obtain_location);
    }

    @Override
    public final void onLookupCleared()
    {
        MapUtils.setPickupAddress(null, "nrf3");
        parent.fragment.addressButton.setText(R.string.select_pickup);
    }
}
