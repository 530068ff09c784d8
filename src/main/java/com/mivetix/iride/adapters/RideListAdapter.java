/*
 * Adapter that shows each Ride in one reused row layout, reading every value from the Ride on each
 * getView call. The pickup address is formatted through MapUtils.formatAddress, and the other
 * values are shown as the Ride returns them.
 */
package com.mivetix.iride.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.mivetix.iride.model.Ride;

import java.util.ArrayList;

/**
 * One row per ride of the history lists: pickup time, pickup address, confirmation and status. The
 * list is shared with the fragment, which adds pages to it and calls notifyDataSetChanged.
 */
public final class RideListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; getCount reads the list's current size, so pages added by the
     * caller show after notifyDataSetChanged.
     */
    private ArrayList<Ride> rides;

    public RideListAdapter(Context context, ArrayList<Ride> rides) {
        this.inflater = LayoutInflater.from(context);
        this.rides = rides;
    }

    @Override
    public int getCount() {
        return rides.size();
    }

    @Override
    public Object getItem(int position) {
        return rides.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when rides are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when no recycled one is offered; all four text views are set
        // below, so a reused row keeps nothing from its previous ride.
        if (row == null) {
            row = inflater.inflate(R.layout.row_ride, parent, false);
        }
        Ride ride = rides.get(position);
        ((TextView) row.findViewById(R.id.row_ride_time)).setText(ride.getPickupTime());
        ((TextView) row.findViewById(R.id.row_ride_pickup)).setText(MapUtils.formatAddress(ride.getPickupAddress()));
        ((TextView) row.findViewById(R.id.row_ride_confirmation)).setText(ride.getConfirmationToShow());
        ((TextView) row.findViewById(R.id.row_ride_status)).setText(ride.getStatus());
        return row;
    }
}
