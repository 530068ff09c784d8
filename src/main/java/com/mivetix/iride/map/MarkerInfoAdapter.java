/*
 * Builds the entire info-window view for a marker. Latitude and longitude are always shown. The
 * car and driver lines come from the JSON snippet that MapWrapper.showCar writes, and they are
 * blanked when that snippet cannot be read.
 */
package com.mivetix.iride.map;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the formatting of the info shown in a marker window
 */
final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter
{
    private LayoutInflater inflater=null;

    MarkerInfoAdapter(LayoutInflater inflater){
        this.inflater = inflater;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getInfoWindow(Marker marker) {
        // A null root suits a window the map draws itself, with no parent; the layout root's own
        // layout params are ignored.
        View v = inflater.inflate(R.layout.custom_marker_infowindow, null);

        LatLng latLng = marker.getPosition();
        TextView lat = (TextView)v.findViewById(R.id.tv_lat);
        TextView lng = (TextView)v.findViewById(R.id.tv_lng);
        TextView carNumber = (TextView)v.findViewById(R.id.tv_carnum);
        TextView carMakeModelYear = (TextView)v.findViewById(R.id.tv_carmakemodelyear);
        TextView driverName = (TextView)v.findViewById(R.id.tv_drivername);
        lat.setText("Latitude:" + latLng.latitude);
        lng.setText("Longitude:"+ latLng.longitude);
        try {
            
            // A missing snippet or any missing required key ends in the catch below.
            JSONObject tag = new JSONObject(marker.getSnippet());
            carNumber.setText(tag.getString("company") + " car " + tag.getString("car_num"));
            // With car_color the line reads color, year, make and model; optString gives an empty
            // string when car_year is absent.
            if(tag.has("car_color")){
                carMakeModelYear.setText(tag.optString("car_color") + " " + tag.optString("car_year") + " " + tag.getString("car_make") + " " + tag.getString("car_model"));
            } else {
                carMakeModelYear.setText(tag.getString("car_make") + " " + tag.getString("car_model"));
            }
            driverName.setText("Driver: " + tag.getString("driver_first") + " " + tag.getString("driver_last"));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            carNumber.setText("");
            carMakeModelYear.setText("");
            driverName.setText("");
        }
        
        return v;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Under the Maps API, null here means default contents, but this is consulted only when
        // getInfoWindow returns null, which it never does.
        return null;
    }
}
