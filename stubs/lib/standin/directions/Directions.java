/*
 * Stand-in for the outside directions, arrival-time (ETA) and airport-detection services. The app
 * has no endpoint for them in its tree and reaches them through its own facades
 * (client.api.RouteApi, client.estimate.EstimateService, client.rides.AirportService). Every answer
 * is computed from the input: straight-line distance, a fixed average speed, a straight route and a
 * small list of airports with their positions.
 */
package standin.directions;

public final class Directions {

	/** Average speed used for every trip, in miles per hour */
	public static final double AVERAGE_SPEED_MPH = 20;

	/** A point closer than this to an airport counts as that airport, in miles */
	public static final double AIRPORT_RADIUS_MILES = 2;

	private static final double EARTH_RADIUS_MILES = 3958.8;

	private static final String[] AIRPORT_CODES = { "LGA", "JFK", "EWR", "BOS", "ORD", "SFO", "LAX" };

	private static final double[][] AIRPORT_POSITIONS = {
		{ 40.7769, -73.8740 },
		{ 40.6413, -73.7781 },
		{ 40.6895, -74.1745 },
		{ 42.3656, -71.0096 },
		{ 41.9742, -87.9073 },
		{ 37.6213, -122.3790 },
		{ 33.9416, -118.4085 } };

	/** Great-circle distance between the two points, in miles */
	public static double distanceMiles(double fromLat, double fromLng, double toLat, double toLng) {
		double dLat = Math.toRadians(toLat - fromLat);
		double dLng = Math.toRadians(toLng - fromLng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(fromLat))
				* Math.cos(Math.toRadians(toLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_MILES * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Driving time for the distance at the average speed, in minutes */
	public static double durationMinutes(double miles) {
		return miles / AVERAGE_SPEED_MPH * 60;
	}

	/** The route's points as {latitude, longitude} pairs: a straight line from start to end */
	public static double[][] route(double fromLat, double fromLng, double toLat, double toLng) {
		return new double[][] { { fromLat, fromLng }, { toLat, toLng } };
	}

	/** Code of the airport within AIRPORT_RADIUS_MILES of the point, or null when there is none */
	public static String airportAt(double lat, double lng) {
		for (int i = 0; i < AIRPORT_CODES.length; i++) {
			if (distanceMiles(lat, lng, AIRPORT_POSITIONS[i][0], AIRPORT_POSITIONS[i][1]) <= AIRPORT_RADIUS_MILES) {
				return AIRPORT_CODES[i];
			}
		}
		return null;
	}
}
