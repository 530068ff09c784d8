/*
 * Three outcomes of a car search; the list is raw-typed, so callers cast each element.
 */
package com.mivetix.iride.client.jobs;

import java.util.ArrayList;

/**
 * Outcome of a nearby cars search. The list holds one JSONObject per car.
 */
public interface CarSearchListener {

	void onFound(ArrayList cars);

	void onNotFound();

	void onFailure(String message);
}
