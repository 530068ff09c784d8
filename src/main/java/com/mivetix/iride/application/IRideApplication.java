/*
 * Application subclass that stores itself as a process-wide context, both here and in AppState,
 * and sets up the image loader with default settings once when the process starts.
 */
package com.mivetix.iride.application;

import android.app.Application;
import android.content.Context;

import com.mivetix.iride.common.AppState;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class IRideApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both copies of the context stay null until onCreate has run, so nothing that runs
		// earlier may read them.
		appContext = this;
		AppState.appContext = this;
		// image loads throw until the loader is set up
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getAppContext() {
		return appContext;
	}
}
