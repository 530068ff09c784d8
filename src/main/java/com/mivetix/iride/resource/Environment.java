/*
 * Lists the server environments. Each holds an API base, a socket endpoint and a driver-image
 * base. ServerUrls reads these package-private fields from whichever constant it holds as current.
 */
package com.mivetix.iride.resource;

public enum Environment {

    DEV("https://dev.fleetapp.example/API/",
            "wss://dev.fleetapp.example:9443/consumerService",
            "https://dev.fleetapp.example/DriverImages"),

    STAGING("https://staging-api.fleetapp.example/API/",
            "wss://staging-api.fleetapp.example:9443/consumerServiceSecure",
            ""),

    PHOTON("https://photon.fleetapp.example/API/",
            "wss://photon.fleetapp.example:9443/consumerServiceSecure",
            "https://photon.fleetapp.example/DriverImages"),

    /**
     * LOCAL uses the plain http and ws schemes, while the other constants use https and wss.
     */
    LOCAL("http://local.fleetapp.example/API/",
            "ws://local.fleetapp.example:9000/consumerService",
            "http://local.fleetapp.example/DriverImages"),

    MY("https://api.fleetapp.example/API/",
            "wss://api.fleetapp.example:9443/consumerServiceSecure",
            "");

    /**
     * Package-private and not final, so any class in this package can read or reassign them.
     */
    String apiUrl;
    String socketUrl;
    String driverImageUrl;

    Environment(String apiUrl, String socketUrl, String driverImageUrl) {
        this.apiUrl = apiUrl;
        this.socketUrl = socketUrl;
        this.driverImageUrl = driverImageUrl;
    }
}
