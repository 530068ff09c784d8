/*
 * Lays out the destination map once the screen's views have sizes: shows the address, fits the
 * pickup and dropoff markers into the space between the top and bottom bars, and requests the
 * drawn route. It then enables the clear button and requests the ETA. Route and ETA replies go to
 * DestinationRouteCallback and DestinationEtaListener.
 */
package com.mivetix.iride.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.view.View;

import com.payments.cards.validation.CardValidator;
import com.corporatetrans.omni.R;
import com.app.common.util.MapUtils;
import com.mivetix.iride.client.api.RouteApi;

final class MapLayoutRunnable implements Runnable {
	private View topView, bottomView, containerView;
	final DestinationActivity activity;

	MapLayoutRunnable(DestinationActivity activity, View topView,
		View bottomView, View containerView) {
		this.activity = activity;
		this.topView = topView;
		this.bottomView = bottomView;
		this.containerView = containerView;
	}

	@Override
	public final void run() {
		// View sizes are 0 before the first layout pass, so this must run after layout.
		final int topViewHeight = topView.getHeight();
		final int bottomViewHeight = bottomView.getHeight();
		final int parentViewWidth = containerView.getWidth();
		final int parentViewHeight = (containerView.getHeight()
			- ((bottomViewHeight) + (topViewHeight)));

		final Address currentLocation = MapUtils.getCurrentAddress();
		final Address destination = MapUtils.destinationAddress;

		// Nothing happens without a destination address. Map work also needs a map, but the clear
		// button and ETA fetch need only the address.
		if (destination != null) {
			activity.addressText.setText(MapUtils.formatAddress(destination));
			if(activity.map != null) {

				activity.mapWrapper.clear();
				activity.mapWrapper.showPickup();
				activity.mapWrapper.showDropoff();

				// Worked example: bottom 300 and top 100 px give offsetY 100; with a 60 px car
				// image the markers are fitted into width and height minus 120, and the map pans
				// by 70.
				final int offsetY = (int) Math.ceil(((bottomViewHeight) - (topViewHeight)) / 2.0);
				final Bitmap carImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.blackcar);
				final int carPin = Math.max(carImage.getWidth(), carImage.getHeight());

				activity.mapWrapper.zoomToMarkersPadded(
					parentViewWidth - (carPin << 1),
					parentViewHeight - (carPin << 1), 0);
				activity.mapWrapper.panMap(0, offsetY - carPin / 2);

				// Route line width is 2.5 dp converted to pixels, rounded up.
				final int finalRouteWidth = (int) Math.ceil(CardValidator.dpToPx(activity.context, 2.5f));

				RouteApi.getRoute(
					currentLocation,
					destination,
					finalRouteWidth,
					new DestinationRouteCallback(this));
			}

			activity.clearDestinationButton.setEnabled(true);
			activity.clearDestinationButton.setVisibility(View.VISIBLE);

			RouteApi.calculateRoute(currentLocation, destination, new DestinationEtaListener(this));
		}
	}
}
