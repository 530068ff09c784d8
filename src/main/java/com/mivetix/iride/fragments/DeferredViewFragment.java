/*
 * Base for fragments whose view is built by a subclass in createView. runWhenReady runs an action
 * at once if the view exists; otherwise it queues the action, and onCreateView runs the queued
 * actions in arrival order right after building the view. onJobUpdated is an empty hook for
 * subclasses.
 */
package com.mivetix.iride.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivetix.iride.model.RideDetails;

import java.util.LinkedList;
import java.util.Queue;

public abstract class DeferredViewFragment extends BaseFragment
{
	private View rootView;
	// Actions waiting for the view to be created
	private Queue pendingActions;


	public static void clearState() {

	}
	// No status view shows the location yet.
	public static void setLocation() {

	}
	public DeferredViewFragment()
	{
		this.pendingActions = new LinkedList();
	}
	public void onJobUpdated(RideDetails job)
	{
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView is set before the queue is drained, so an action that calls runWhenReady again
		// runs at once instead of being queued.
		this.rootView = createView(inflater);
		if (this.pendingActions.isEmpty()) {
			return this.rootView;
		}
		while (this.pendingActions.size() > 0){
			Runnable action = (Runnable)this.pendingActions.poll();
			action.run();
		}
		return this.rootView;
	}

	public abstract View createView(LayoutInflater inflater);

	public final void runWhenReady(Runnable action)
	{
		if (action == null) {
			return;
		}
		if (this.rootView != null){
			action.run();
		} else{
			this.pendingActions.add(action);
		}
	}
}
