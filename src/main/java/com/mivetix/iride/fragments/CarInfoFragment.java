/*
 * Shows the driver and trip details of a ride in the car-info side panel. createView inflates the
 * layout and keeps references to its views, and onJobUpdated fills them from a RideDetails. Those
 * references are only set once createView has run, so updates must come after the view exists; the
 * base class's runWhenReady can hold an action until then.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.style.views.ViewStyler;
import com.mivetix.iride.model.RideDetails;
import com.mivetix.iride.resource.ServerUrls;

public final class CarInfoFragment extends DeferredViewFragment
{
	private TextView pickupAddressLabel;
	private TextView destinationLabel;
	private TextView pickupAddress;
	private TextView destination;
	private TextView firstName;
	private TextView lastName;
	private TextView confirmation;
	private TextView carNumber;
	private TextView licensePlate;
	private Button callButton;
	private ImageView driverImage;
	private Context context;


	public final View createView(LayoutInflater inflater)
	{
		// The layout is inflated with no parent, so the root keeps no layout params from a
		// container.
		View rootView = inflater.inflate(R.layout.fragment_status_car_info,null);
		// The activity is kept because the driver image URL is built from it on each update.
		this.context = getActivity();
		this.pickupAddressLabel = ((TextView)rootView.findViewById(R.id.textPickupAddressLabel));
		this.destinationLabel = ((TextView)rootView.findViewById(R.id.textDestinationLabel));
		this.pickupAddress = ((TextView)rootView.findViewById(R.id.textPickupAddress));
		this.destination = ((TextView)rootView.findViewById(R.id.textDestination));
		this.firstName = ((TextView)rootView.findViewById(R.id.textFirstName));
		this.lastName = ((TextView)rootView.findViewById(R.id.textLastName));
		this.confirmation = ((TextView)rootView.findViewById(R.id.textConfirmation));
		this.carNumber = ((TextView)rootView.findViewById(R.id.textCarNumber));
		this.licensePlate = ((TextView)rootView.findViewById(R.id.textLicensePlate));
		this.callButton = ((Button)rootView.findViewById(R.id.buttonCall));
		this.driverImage = ((ImageView)rootView.findViewById(R.id.imageDriverInfo));

		ViewStyler.style((ViewGroup)rootView);
		return rootView;
	}

	public final void onJobUpdated(RideDetails job) {
		// With no driver the update stops here, so the names, addresses and image from the
		// previous update stay on screen.
		if (job.getDriver()==null){
			return;
		}
		this.firstName.setText(job.getDriver().getFirstName());

		this.lastName.setText(job.getDriver().getLastName());
		this.confirmation.setText(job.getAffiliateNumber());
		this.carNumber.setText(job.getDriver().getCarNumber());
		this.licensePlate.setText(job.getDriver().getLicensePlate());

		job.getDriver();
		// Each update with a driver disables and hides the call button, whatever its earlier
		// state.
		this.callButton.setEnabled(false);
		this.callButton.setVisibility(View.INVISIBLE);

		// Only the first address line is shown. A missing address hides the label and clears the
		// value; a later address shows both again.
		if (job.getPickupAddress() != null) {
			this.pickupAddress.setText(job.getPickupAddress().getAddressLine(0));
			this.pickupAddressLabel.setVisibility(View.VISIBLE);
		}
		else {
			this.pickupAddressLabel.setVisibility(View.INVISIBLE);
			this.pickupAddress.setText("");
		}
		if (job.getDropoffAddress() != null) {
			this.destination.setText(job.getDropoffAddress().getAddressLine(0));
			this.destinationLabel.setVisibility(View.VISIBLE);
		}
		else {
			this.destinationLabel.setVisibility(View.INVISIBLE);
			this.destination.setText("");
		}
		// A null or empty image path skips loading, so the image already shown stays in place.
		if (job.getDriver().getImagePath() != null && job.getDriver().getImagePath().length() > 0){
			// The path is appended to the base image URL exactly as it is, with no separator added
			// between them.
			String imageUrl = ServerUrls.getDriverImageUrl(this.context) + job.getDriver().getImagePath();
			// With memory and disk caching turned on, later updates for the same URL can be served
			// from the cache.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(imageUrl, this.driverImage, options);
		}
	}
}
