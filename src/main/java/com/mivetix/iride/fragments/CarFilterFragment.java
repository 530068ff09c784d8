/*
 * Fragment with two linked wheels, one for service types and one for the vehicle types of the
 * chosen service, with the choice stored in VehicleFilter. populateWheels fills both wheels from
 * VehicleFilter and needs onCreateView to have found them first. Each committed choice broadcasts
 * a "NewRideFragment.CAR_FILTER_CHANGED" intent and rewrites the label as "service, vehicle",
 * using the types' toString values.
 */
package com.mivetix.iride.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.style.views.ViewStyler;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.model.ServiceType;
import com.mivetix.iride.model.VehicleType;

import kankan.wheel.widget.WheelView;

public final class CarFilterFragment extends Fragment {

	private TextView carFilterLabel;

	WheelView vehicleTypeWheel;

	WheelView serviceTypeWheel;

	boolean filtersApplied;

	boolean ignoreWheelChanges;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no layout parameters from the container are applied.
		View view = inflater.inflate(R.layout.fragment_car_filter, null);

		this.serviceTypeWheel = (WheelView) view
				.findViewById(R.id.service_type_wheel);
		serviceTypeWheel.setVisibleItems(5);
		serviceTypeWheel.addChangingListener(new ServiceTypeChangedListener(this));
		serviceTypeWheel.addScrollingListener(new ServiceTypeScrollListener(this));

		this.vehicleTypeWheel = (WheelView) view
				.findViewById(R.id.vehicle_type_wheel);
		vehicleTypeWheel.setVisibleItems(5);
		vehicleTypeWheel.addChangingListener(new VehicleTypeChangedListener(this));
		vehicleTypeWheel.addScrollingListener(new VehicleTypeScrollListener(this));

		this.carFilterLabel = (TextView) view.findViewById(R.id.car_filter_label);

		ViewStyler.style((ViewGroup) view);

		return view;
	}

	/**
	 * Does nothing when VehicleFilter has no service types; otherwise it sets both wheels to the
	 * stored choice and announces it once.
	 */
	public void populateWheels() {
		ServiceType[] serviceTypes = VehicleFilter.getServiceTypes();

		if (serviceTypes != null && serviceTypes.length > 0) {
			// Filling the wheels moves them; those moves are not user choices.
			ignoreWheelChanges = true;
			ServiceType currentServiceType = VehicleFilter.getCurrentServiceType();

			ItemWheelAdapter serviceAdapter = new ItemWheelAdapter(getActivity(), serviceTypes);
			this.serviceTypeWheel.setViewAdapter(serviceAdapter);
			this.serviceTypeWheel.setCurrentItem(VehicleFilter.indexOfServiceType(serviceTypes, currentServiceType));

			VehicleType currentVehicleType = VehicleFilter.getCurrentVehicleType();

			// The vehicle wheel lists only the items of the current service type, so it has to be
			// rebuilt whenever the service changes.
			VehicleType[] vehicleTypes = currentServiceType.items;
			ItemWheelAdapter vehicleAdapter = new ItemWheelAdapter(getActivity(), vehicleTypes);
			this.vehicleTypeWheel.setViewAdapter(vehicleAdapter);
			this.vehicleTypeWheel.setCurrentItem(VehicleFilter.indexOfVehicleType(vehicleTypes, currentVehicleType));
			ignoreWheelChanges = false;

			// Announces the restored choice even though nothing changed, so the label is filled on
			// first display.
			onFilterSelected(currentServiceType, currentVehicleType);
		}

	}

	@SuppressWarnings("unused")
	void onFilterSelected(ServiceType serviceType, VehicleType vehicleType) {
		// broadcast the filter change and update the car filter label
		Intent intent = new Intent("NewRideFragment.CAR_FILTER_CHANGED");
		// getActivity() is dereferenced here, so this must run while the fragment is attached.
		getActivity().sendBroadcast(intent);

		String user_message = String.format("%s, %s", serviceType.toString(), vehicleType.toString());
		this.carFilterLabel.setText(user_message);
	}

	/**
	 * A new service always resets the vehicle wheel to its first item. Example: choosing the
	 * service at wheel index 2 stores service 2 and vehicle 0 of its items. An empty service list,
	 * or a service with no vehicle types, changes nothing.
	 */
	static void onServiceTypeSelected(CarFilterFragment fragment) {
		// remember the current choice so it can be restored on error
		ServiceType previousServiceType = VehicleFilter.getCurrentServiceType();
		VehicleType previousVehicleType = VehicleFilter.getCurrentVehicleType();
		try {
			int serviceIndex = fragment.serviceTypeWheel.getCurrentItem();
			ServiceType[] serviceTypes = VehicleFilter.getServiceTypes();
			if (serviceTypes.length > 0 && serviceTypes[serviceIndex].items.length > 0) {
				ServiceType serviceType = serviceTypes[serviceIndex];
				VehicleType vehicleType = serviceTypes[serviceIndex].items[0];
				fragment.vehicleTypeWheel.setViewAdapter(new ItemWheelAdapter(fragment.getActivity(), serviceType.items));
				fragment.vehicleTypeWheel.setCurrentItem(0);
				VehicleFilter.setCurrentServiceType(serviceType);
				VehicleFilter.setCurrentVehicleType(vehicleType);
				fragment.onFilterSelected(serviceType, vehicleType);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// An index past the list, such as index 3 with three services, throws before
			// VehicleFilter is changed, so the user is told and the previous choice is announced
			// again.
			Console.wtf("CarFilterFragment", "filter error " + e.toString());
			Dialogs.showMessage(fragment.getActivity(), "Not available, selecting last choice.");
			fragment.onFilterSelected(previousServiceType, previousVehicleType);
		}
	}

	/**
	 * Keeps the current service and stores the vehicle found at the wheel's index within that
	 * service's items.
	 */
	static void onVehicleTypeSelected(CarFilterFragment fragment) {
		int serviceIndex = fragment.serviceTypeWheel.getCurrentItem();
		int vehicleIndex = fragment.vehicleTypeWheel.getCurrentItem();
		ServiceType serviceType = VehicleFilter.getServiceTypes()[serviceIndex];
		VehicleType vehicleType = serviceType.items[vehicleIndex];
		VehicleFilter.setCurrentVehicleType(vehicleType);
		fragment.onFilterSelected(serviceType, vehicleType);
	}

}
