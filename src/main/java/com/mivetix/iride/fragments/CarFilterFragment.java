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
import com.shared.views.ViewStyler;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.model.ResponseData;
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
		View view = inflater.inflate(R.layout.fragment_car_filter, null);

		this.serviceTypeWheel = (WheelView) view
				.findViewById(R.id.service_type_wheel);
		serviceTypeWheel.a(5);
		serviceTypeWheel.a(new ServiceTypeChangedListener(this));
		serviceTypeWheel.a(new ServiceTypeScrollListener(this));

		this.vehicleTypeWheel = (WheelView) view
				.findViewById(R.id.vehicle_type_wheel);
		vehicleTypeWheel.a(5);
		vehicleTypeWheel.a(new VehicleTypeChangedListener(this));
		vehicleTypeWheel.a(new VehicleTypeScrollListener(this));

		this.carFilterLabel = (TextView) view.findViewById(R.id.car_filter_label);

		ViewStyler.applyStyles((ViewGroup) view);

		ViewStyler.applyStylesToView(getView());

		return view;
	}

	public void populateWheels() {
		ResponseData[] serviceTypes = VehicleFilter.getServiceTypes();

		if (serviceTypes != null && serviceTypes.length > 0) {
			ResponseData currentServiceType = VehicleFilter.getSelectedServiceType();

			ItemWheelAdapter serviceAdapter = new ItemWheelAdapter(getActivity(), serviceTypes);
			this.serviceTypeWheel.a(serviceAdapter);
			this.serviceTypeWheel.b(VehicleFilter.indexOfServiceType(serviceTypes, currentServiceType));

			VehicleType currentVehicleType = VehicleFilter.getSelectedVehicleType();

			VehicleType[] vehicleTypes = currentServiceType.vehicleTypes;
			ItemWheelAdapter vehicleAdapter = new ItemWheelAdapter(getActivity(), vehicleTypes);
			this.vehicleTypeWheel.a(vehicleAdapter);
			this.vehicleTypeWheel.b(VehicleFilter.indexOfVehicleType(vehicleTypes, currentVehicleType));

			onFilterSelected(currentServiceType, currentVehicleType);
		}

	}

	@SuppressWarnings("unused")
	void onFilterSelected(ResponseData serviceType, VehicleType vehicleType) {
		// broadcast the filter change and update the car filter label
		Intent intent = new Intent("NewRideFragment.CAR_FILTER_CHANGED");
		getActivity().sendBroadcast(intent);

		String user_message = String.format("%s, %s", serviceType.toString(), vehicleType.toString());
		this.carFilterLabel.setText(user_message);
	}

	static void onServiceTypeSelected(CarFilterFragment fragment) {
		// remember the current choice so it can be restored on error
		ResponseData previousServiceType = VehicleFilter.getSelectedServiceType();
		VehicleType previousVehicleType = VehicleFilter.getSelectedVehicleType();
		try {
			int serviceIndex = fragment.serviceTypeWheel.d();
			ResponseData[] serviceTypes = VehicleFilter.getServiceTypes();
			if (serviceTypes.length > 0 && serviceTypes[serviceIndex].vehicleTypes.length > 0) {
				ResponseData serviceType = serviceTypes[serviceIndex];
				VehicleType vehicleType = serviceTypes[serviceIndex].vehicleTypes[0];
				fragment.vehicleTypeWheel.a(new ItemWheelAdapter(fragment.getActivity(), serviceType.vehicleTypes));
				fragment.vehicleTypeWheel.b(0);
				VehicleFilter.setSelectedServiceType(serviceType);
				VehicleFilter.setSelectedVehicleType(vehicleType);
				fragment.onFilterSelected(serviceType, vehicleType);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			Console.wtf("CarFilterFragment", "filter error " + e.toString());
			Dialogs.showNotice(fragment.getActivity(), "Not available, selecting last choice.");
			fragment.onFilterSelected(previousServiceType, previousVehicleType);
		}
	}

	static void onVehicleTypeSelected(CarFilterFragment fragment) {
		int serviceIndex = fragment.serviceTypeWheel.d();
		int vehicleIndex = fragment.vehicleTypeWheel.d();
		ResponseData serviceType = VehicleFilter.getServiceTypes()[serviceIndex];
		VehicleType vehicleType = serviceType.vehicleTypes[vehicleIndex];
		VehicleFilter.setSelectedVehicleType(vehicleType);
		fragment.onFilterSelected(serviceType, vehicleType);
	}

}
