/*
 * Keeps a GoogleMap, three named markers (pickup, car and dropoff) and a list of the MarkerOptions
 * used to add markers. Each show or update method adds its marker on the first call. Later calls
 * slide the existing marker to the new spot with a MarkerAnimator posted on a Handler.
 * zoomToMarkers and zoomToMarkersPadded fit the camera around the positions stored in that options
 * list, and clear empties both the map and the list. zoomToBounds and zoomToRoute frame two
 * points, using a fixed zoom when the points are close and a screen-proportioned box when they are
 * far apart.
 */
package com.mivetix.iride.map;

import android.location.Address;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;

import com.app.common.util.MapUtils;
import com.payments.cards.validation.CardValidator;
import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.Projection;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.DriverModel;
import com.mivetix.iride.model.RideDetails;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles interactions with Google Maps, including adding markers, etc.
 */
public final class MapWrapper {
    
    private com.google.android.gms.maps.GoogleMap map;
    /**
     * Raw list of MarkerOptions, one entry per marker added here. Entries keep the position each
     * marker had when created and stay in the list until clear().
     */
    private ArrayList markers;
    
    private Marker pickupMarker;
    private Marker carMarker;
    private Marker dropoffMarker;
    
    public MapWrapper(com.google.android.gms.maps.GoogleMap map)
    {
        this.map = map;
        this.markers = new ArrayList();
    }

    public MapWrapper(com.google.android.gms.maps.GoogleMap map, LayoutInflater layoutInflater)
    {
        this.map = map;
        this.markers = new ArrayList();
        this.map.setInfoWindowAdapter(new MarkerInfoAdapter(layoutInflater));
    }
    
    /**
     * Returns null and adds nothing when addr is null; otherwise the marker is titled with
     * MapUtils.formatAddress and drawn with the given drawable.
     */
    public Marker addMarker(final Address addr, int resourceId)
    {
        MarkerOptions options = null;
        Marker newMarker = null;
        if (null != addr) {
                    
            double lat = addr.getLatitude();
            double longitude = addr.getLongitude();
            LatLng position = new LatLng(lat, longitude);
            
            options = new MarkerOptions();
            options.position(position);
            options.title(MapUtils.formatAddress(addr));
            
            // add the custom resource
            options.icon(MapUtils.markerIcon(resourceId));
            
            // add a tag
            try {
                options.snippet(new JSONObject("").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            newMarker = map.addMarker(options);
            // The options are recorded so the zoomToMarkers methods can include this position.
            markers.add(options);
        }
        
        return newMarker;
    }
    
    public void showPickup()
    {
        Console.wtf("Map Wrapper", "show pickup1");
        // pickupMarker stays null when MapUtils.getCurrentAddress returns null.
        pickupMarker = addMarker(MapUtils.getCurrentAddress(), R.drawable.me_pin);
    }
    
    public void updatePickup(RideDetails details)
    {
        Console.wtf("Map Wrapper", "show pickup2");
        
        // The first call adds the marker; later calls animate only when the position actually
        // differs.
        if(pickupMarker == null){
            pickupMarker = addMarker(details.getPickupAddress(), R.drawable.me_pin);
        } else {
            // Exact double comparison on both coordinates, so an identical pickup position posts
            // no animation at all.
            if(pickupMarker.getPosition().latitude != details.getPickupAddress().getLatitude() || pickupMarker.getPosition().longitude != details.getPickupAddress().getLongitude()) { // isn't already there
                LatLng latLong = new LatLng(details.getPickupAddress().getLatitude(), details.getPickupAddress().getLongitude());
                animateMarker(pickupMarker, latLong, false);
            }
        }
    }
    
    public void removePickup()
    {
        if (null != pickupMarker) {
            // The marker leaves the map, but its options stay in markers, so the zoomToMarkers
            // methods still include the old pickup position.
            pickupMarker.remove();
            pickupMarker = null;
        }
    }
    
    /**
     * Uses the static MapUtils.destinationAddress; when that is null no marker is added and
     * dropoffMarker stays null.
     */
    public void showDropoff()
    {
        dropoffMarker = addMarker(MapUtils.destinationAddress, R.drawable.dropoff_flag_pin);
    } 
    
    /**
     * Unlike updatePickup, this animates the existing marker even when the dropoff position has
     * not changed.
     */
    public void updateDropoff(RideDetails details) {
        if(dropoffMarker == null){
            dropoffMarker = addMarker(details.getDropoffAddress(), R.drawable.dropoff_flag_pin);
        } else {
            LatLng latLong = new LatLng(details.getDropoffAddress().getLatitude(), details.getDropoffAddress().getLongitude());
            animateMarker(dropoffMarker, latLong, false);
        }
    }
    
    public void moveMapTo(LatLng location)
    {
        Console.wtf("Map Wrapper", "moveMapInitialLL " + location.toString());
        // Jumps with no animation, at zoom level 15.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(location, 15.0F));
    }
    
    private void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, and all animation frames run on that thread.
        final Handler handler = new Handler();
        // Uptime in milliseconds; MarkerAnimator measures its 2000 ms run from this moment.
        final long start = SystemClock.uptimeMillis();
        
        Projection proj = map.getProjection();
        // The start point is the marker position converted to screen pixels and back, so it is
        // snapped to the current projection.
        LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(marker.getPosition()));
        
        final LinearInterpolator interpolator = new LinearInterpolator();

        handler.post(new MarkerAnimator(start,
                                        interpolator,
                                        toPosition,
                                        startLatLng,
                                        marker,
                                        handler,
                                        false));
    }
    
    /**
     * Below 800 as returned by Dialogs.distanceBetween, the camera centers on the midpoint at zoom
     * 16. Otherwise it fits both points in a box of 70% of the screen width by 60% of the height,
     * for example 756 by 1152 on a 1080 by 1920 display.
     */
    public void zoomToBounds(LatLng origin, LatLng destination) {
        
        final LatLngBounds tmpBounds = LatLngBounds.builder().include(origin).include(destination).build();
        
        // With no display metrics, the camera is left where it is and only a log line is written.
        if(AppState.displayMetrics != null){
            LatLng center = tmpBounds.getCenter();
            double distance = Dialogs.distanceBetween(origin, destination);
            if(distance < 800) {
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(center, 16.0F));
            } else {
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(tmpBounds, (int)(AppState.displayMetrics.widthPixels * 0.7), (int)(AppState.displayMetrics.heightPixels * 0.6), 0));
            }
        } else {
            Console.wtf("Map Wrapper", "display metrics null");
        }
    }
    
    /**
     * Same framing rule as zoomToBounds: zoom 16 on the center below 800, otherwise bounds in a
     * 70% by 60% screen box.
     */
    public void zoomToRoute(LatLng start, LatLng finish) {
        final LatLngBounds tmpBounds = LatLngBounds.builder().include(start).include(finish).build();
        if(AppState.displayMetrics != null){
            LatLng center = tmpBounds.getCenter();
            double distance = Dialogs.distanceBetween(start, finish);
            if(distance < 800) {
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(center, 16.0F));
            } else {
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(tmpBounds, (int)(AppState.displayMetrics.widthPixels * 0.7), (int)(AppState.displayMetrics.heightPixels * 0.6), 0));
            }
        } else {
            Console.wtf("Map Wrapper", "display metrics null");
        }
    }

    /**
     * The first call adds the car marker; later calls only slide it to latLng, keeping the title
     * and snippet it was created with.
     */
    public void showCar(DriverModel driver, LatLng latLng) {
        Console.wtf("Map Wrapper", "ShowCar");
        if(driver != null){
            Console.wtf("MapWrapper", "driver not null");
            if(carMarker == null) {
                Console.wtf("MapWrapper", "showCar carMarker was null");
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.title(driver.getCarNumber());
                options.icon(MapUtils.markerIcon(R.drawable.blackcar));

                // These keys are read back by MarkerInfoAdapter, and the presence of car_color
                // decides which make and model line it shows. Color and year are added only when
                // CardValidator.isNotEmpty accepts them.
                try {
                    JSONObject tag = new JSONObject();
                    tag.put("car_num", driver.getCarNumber());
                    tag.put("car_make", driver.getMake());
                    tag.put("car_model", driver.getModel());
                    tag.put("driver_first", driver.getFirstName());
                    tag.put("driver_last", driver.getLastName());
                    tag.put("company", driver.getServicingCompany());
                    if(CardValidator.isNotEmpty(driver.getColor())) {
                        tag.put("car_color", driver.getColor());
                    }
                    if(CardValidator.isNotEmpty(driver.getYear())) {
                        tag.put("car_year", driver.getYear());
                    }
                    options.snippet(tag.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                carMarker = map.addMarker(options);
                markers.add(options);
            } else {
                animateMarker(carMarker, latLng, false);
            }
        } else {
            Console.wtf("MapWrapper", "showCar driver was null");
            // This marker gets no snippet, so its info window shows only coordinates, with the
            // driver lines left empty.
            if(carMarker == null) {
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.title("Driver location");
                options.icon(MapUtils.markerIcon(R.drawable.blackcar));

                carMarker = map.addMarker(options);
                markers.add(options);
            } else {
                animateMarker(carMarker, latLng, false);
            }
        }
    }

    /**
     * pickupMarker, carMarker and dropoffMarker are dropped with the map's markers, so the update
     * methods create them again.
     */
    public void clear() {
        map.clear();
        markers.clear();
        pickupMarker = null;
        carMarker = null;
        dropoffMarker = null;
    }

    /**
     * The 10000 and -10000 start values lie outside any latitude or longitude, so the first marker
     * sets all four bounds. A single point is widened by 0.005 degrees each way, and then the
     * degree padding is added. For example, one marker at latitude 40 with LAT_PADDING 0.01 gives
     * latitudes 39.985 to 40.015.
     */
    public void zoomToMarkers(double LAT_PADDING, double LNG_PADDING) {
        if(!markers.isEmpty()){
            double minlat = 10000;
            double maxlat= -10000;
            double minlng = 10000;
            double maxlng = -10000;
            for (Object marker :markers ) {
                double lat = ((MarkerOptions) marker).getPosition().latitude;
                double lng = ((MarkerOptions) marker).getPosition().longitude;
                maxlat = Math.max(lat, maxlat);
                minlat = Math.min(lat, minlat);
                maxlng = Math.max(lng, maxlng);
                minlng = Math.min(lng, minlng);
            }
            if(maxlat == minlat) {
                maxlat += 0.005;
                minlat -= 0.005;
            }
            if(maxlng == minlng) {
                maxlng += 0.005;
                minlng -= 0.005;
            }
            maxlng += LNG_PADDING;
            minlng -= LNG_PADDING;
            maxlat += LAT_PADDING;
            minlat -= LAT_PADDING;
            LatLng sw = new LatLng(minlat, minlng);
            LatLng ne = new LatLng(maxlat, maxlng);

            LatLngBounds mapBounds = new LatLngBounds(sw, ne);
            // 20 pixels of edge padding inside the map view.
            com.google.android.gms.maps.CameraUpdate movement = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(mapBounds, 20);
            MapUtils.animateCamera(map, movement, 0, null);

        }
    }

    /**
     * Same bounds as zoomToMarkers, but with no degree padding. The width and height go straight
     * into the camera movement.
     */
    public void zoomToMarkersPadded(int width, int height, int sidePadding) {
        if(!markers.isEmpty()) {
            double minlat = 10000;
            double maxlat = -10000;
            double minlng = 10000;
            double maxlng = -10000;
            for (Object marker : markers) {
                double lat = ((MarkerOptions) marker).getPosition().latitude;
                double lng = ((MarkerOptions) marker).getPosition().longitude;
                maxlat = Math.max(lat, maxlat);
                minlat = Math.min(lat, minlat);
                maxlng = Math.max(lng, maxlng);
                minlng = Math.min(lng, minlng);
            }
            if (maxlat == minlat) {
                maxlat += 0.005;
                minlat -= 0.005;
            }
            if (maxlng == minlng) {
                maxlng += 0.005;
                minlng -= 0.005;
            }
            LatLng sw = new LatLng(minlat, minlng);
            LatLng ne = new LatLng(maxlat, maxlng);

            LatLngBounds mapBounds = new LatLngBounds(sw, ne);
            // Zero edge padding; the bounds are fitted into a box of the given width and height.
            com.google.android.gms.maps.CameraUpdate movement = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(mapBounds, width, height, 0);
            MapUtils.animateCamera(map, movement, 0, null);
        }
    }

    /**
     * Scrolls the camera vertically by y screen pixels, with no horizontal scroll.
     */
    public void panMap(final float x, final float y) {
        com.google.android.gms.maps.CameraUpdate movement = com.google.android.gms.maps.CameraUpdateFactory.scrollBy(0.0F, y);
        MapUtils.animateCamera(map, movement, 0, null);
    }
}
