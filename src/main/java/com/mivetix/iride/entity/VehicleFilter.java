/*
 * Keeps one process-wide vehicle selection in static fields: the service types last parsed from a
 * server payload, the chosen service type and the chosen vehicle type. updateFilters rebuilds the
 * service list from JSON. It then either checks the existing choice against that list or, when
 * nothing is chosen yet, picks entries using the stored serviceTypeId and vehicleTypeId. Callers
 * can set those ids before an update and read the outcome through the getters or
 * isSelectionComplete.
 */
package com.mivetix.iride.entity;

import com.mivetix.iride.common.Console;
import com.mivetix.iride.model.ServiceType;
import com.mivetix.iride.model.VehicleType;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VehicleFilter {
    private static String TAG = "VehicleFilter";
    private static ServiceType currentServiceType;
    private static VehicleType currentVehicleType;
    private static ServiceType[] serviceTypes;

    /**
     * These defaults are used only when no full selection exists at update time; serviceTypeId is
     * matched against a service's code.
     */
    private static int serviceTypeId = 2;
    /**
     * findVehicleTypeByClass compares this value with VehicleType.vehicleClass, not with
     * VehicleType.id.
     */
    private static int vehicleTypeId = 2045;

    public static void setVehicleTypeId(int vehicleTypeId) {
        VehicleFilter.vehicleTypeId = vehicleTypeId;
    }

    public static int getServiceTypeId() {
        return serviceTypeId;
    }

    public static void setServiceTypeId(int serviceTypeId) {
        VehicleFilter.serviceTypeId = serviceTypeId;
    }

    public static boolean isSelectionComplete() {
        return currentServiceType != null && currentVehicleType != null;
    }

    /**
     * Matches by code rather than by reference, so an object kept from an earlier update still
     * finds its counterpart in a freshly parsed array; search must be non-null.
     */
    public static int indexOfServiceType(ServiceType[] serviceTypes, ServiceType search) {
        for (int i = 0; i < serviceTypes.length; i++) {
            if (search.code == serviceTypes[i].code) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by id and returns -1 for an empty array; search must be non-null.
     */
    public static int indexOfVehicleType(VehicleType[] vehicleTypes, VehicleType search) {
        for (int i = 0; i < vehicleTypes.length; i++) {
            if (search.id == vehicleTypes[i].id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears only the current choice and keeps serviceTypes and the stored ids, so the next
     * updateFilters takes the stored-id branch.
     */
    public static void clearSelection() {
        VehicleFilter.setCurrentServiceType(null);
        VehicleFilter.setCurrentVehicleType(null);
    }

    public static ServiceType[] getServiceTypes() {
        return serviceTypes;
    }

    public static ServiceType getCurrentServiceType() {
        return currentServiceType;
    }

    public static void setCurrentServiceType(ServiceType currentServiceType) {
        try {
            // Calling toString on a null argument throws NullPointerException, which the catch
            // logs as "null"; the assignment below runs in both cases.
            Console.wtf(TAG, "setCurrentServiceType " + currentServiceType.toString());
        } catch (NullPointerException ex) {
            Console.wtf(TAG, "setCurrentServiceType null");
        }
        VehicleFilter.currentServiceType = currentServiceType;
    }

    public static VehicleType getCurrentVehicleType() {
        return currentVehicleType;
    }

    public static void setCurrentVehicleType(VehicleType currentVehicleType) {
        try {
            Console.wtf(TAG, "setCurrentVehicleType " + currentVehicleType.toString());

        } catch (NullPointerException ex) {
            Console.wtf(TAG, "setCurrentVehicleType null");
        }
        VehicleFilter.currentVehicleType = currentVehicleType;
    }

    /**
     * Caller request to update filters
     *
     * @param object - data to process
     * @param from   - caller name
     * @return 1 if the current selection is still valid, 2 if the selection was changed, 3 otherwise
     */
    public static int updateFilters(JSONObject object, final String from) {
        Console.wtf(TAG, "updateFilters from " + from + " " + object.toString());
        Console.wtf(TAG, "updateFilters from " + from);

        // Stays 3 for an empty Service array, or when an exception stops processing before a
        // branch assigns a result.
        int result = 3;

        try {

            final JSONArray typeArray = object.getJSONArray("Service");
            final int typeArrayLength = typeArray.length();
            if (typeArrayLength == 0) {
                result = 3;
            } else {
                HashMap<Integer, ServiceType> typeMap = new HashMap<>();

                HashMap<Integer, VehicleType> map = new HashMap<>();

                // The array is replaced before parsing, so if a later key is missing it keeps the
                // services parsed so far, with null in the remaining slots.
                serviceTypes = new ServiceType[typeArrayLength];

                for (int i = 0; i < typeArrayLength; i++) {
                    final JSONObject serviceJson = typeArray.getJSONObject(i);
                    ServiceType serviceTypeEntity = new ServiceType();

                    final JSONArray classArray = serviceJson.getJSONArray("VehicleTypes");
                    final int classArrayLength = classArray.length();
                    serviceTypeEntity.items = new VehicleType[classArrayLength];
                    for (int j = 0; j < classArrayLength; j++) {

                        final JSONObject vehicleData = classArray.getJSONObject(j);
                        VehicleType vehicleTypeModel = new VehicleType();

                        // ID and MaxPassenger arrive as strings and go through Integer.parseInt.
                        // Description and Type must be present. Any failure here ends the update
                        // through the outer catch.
                        vehicleTypeModel.id = Integer.parseInt(vehicleData.getString("ID"));
                        final int maxPassenger = Integer.parseInt(vehicleData.getString("MaxPassenger"));
                        // VehicleClass is optional; when it is absent, vehicleClass becomes -1.
                        vehicleTypeModel.vehicleClass = Integer.parseInt(vehicleData.optString("VehicleClass", "-1"));
                        final String description = vehicleData.getString("Description");
                        vehicleTypeModel.typeName = vehicleData.getString("Type");
                        int rideLaterAllowed = vehicleData.optInt("RideLater", 1);

                        serviceTypeEntity.items[j] = vehicleTypeModel;


                        // Keyed by vehicle id across all services, so a duplicate id in a later
                        // service replaces the earlier entry.
                        map.put(vehicleTypeModel.id, vehicleTypeModel);

                    }

                    final String type = serviceJson.getString("Type");
                    serviceTypeEntity.label = type;
                    serviceTypeEntity.code = Integer.parseInt(serviceJson.getString("ID"));
                    serviceTypes[i] = serviceTypeEntity;


                    // Keyed by service code, so a duplicate code keeps the last service while
                    // serviceTypes holds both.
                    typeMap.put(serviceTypeEntity.code, serviceTypeEntity);


                }
                for (Integer integer : map.keySet()) {
                    int type = integer;
                    Console.wtf(TAG, "found type = " + type);
                }

                if ((currentServiceType != null && currentVehicleType != null)) // priority to local user choice
                {
                    boolean missingData = false;
                    // If the chosen code has disappeared, the first parsed service takes its
                    // place. Example: chosen code 5, payload codes 2 and 3, so code 2 becomes
                    // current and result ends as 2.
                    if (indexOfServiceType(serviceTypes, VehicleFilter.getCurrentServiceType()) == -1) {
                        // no current service type in updated servicetypes
                        setCurrentServiceType(serviceTypes[0]);
                        missingData = true;
                    } else {
                        // The kept service is taken from the updated list, so the vehicle check
                        // below runs against its updated vehicle types.
                        setCurrentServiceType(typeMap.get(getCurrentServiceType().code));
                    }

                    // Checked against the service chosen just above, so the vehicle survives only
                    // if that service lists the same vehicle id.
                    if (indexOfVehicleType(VehicleFilter.getCurrentServiceType().items, getCurrentVehicleType()) == -1) {
                        // no current vehicle type in updated vehcile types
                        setCurrentVehicleType(VehicleFilter.getCurrentServiceType().items[0]);
                        missingData = true;
                    }
                    // missing one of desired value
                    if (missingData) {
                        // 2 when either part was replaced, 1 when both were found again by code
                        // and id.
                        result = 2;
                    } else {
                        result = 1;
                    }
                } else  // no current selection yet, use the stored ids
                {
                    // look for a vehicle whose class is vehicleTypeId
                    ServiceType serviceType = typeMap.get(serviceTypeId);
                    Console.wtf(TAG, "setting veh type = " + vehicleTypeId);
                    Console.wtf(TAG, "map has type = " + map.containsKey(vehicleTypeId));
                    VehicleType vehicleType = map.get(vehicleTypeId);


                    // If serviceTypeId is not among the parsed codes, serviceType is null. The
                    // class lookup below then throws, and the catch leaves result at 3 with the
                    // service choice already set to null.
                    setCurrentServiceType(serviceType);
                    // Returns null when no item has that class, so the vehicle choice is cleared,
                    // yet result is still 2.
                    VehicleType actualType = findVehicleTypeByClass(vehicleTypeId, serviceType);
                    setCurrentVehicleType(actualType);

                    result = 2;
                }

            }

        } catch (Exception ex) {
        }

        // Any Exception is caught above, so callers only receive the 1/2/3 code.
        return result;
    }

    /**
     * Returns the first item whose vehicleClass equals the code, or null; service must be
     * non-null.
     */
    private static VehicleType findVehicleTypeByClass(int vehicleClassCode, ServiceType service) {
        for (VehicleType type : service.items) {
            if (type.vehicleClass == vehicleClassCode) {
                return type;
            }
        }
        return null;
    }
}
