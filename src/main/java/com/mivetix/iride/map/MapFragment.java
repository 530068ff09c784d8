/*
 * Wraps the Google Maps support fragment so that touches and options-menu callbacks pass through
 * it. onCreateView takes the map's own view and clears the background of every SurfaceView in its
 * tree. It then wraps that view in a TouchInterceptLayout, which sets the touch flag on touch down
 * and clears it on touch up. The host must be an ActionBarSherlock activity, held from onAttach
 * until onDetach. The final platform menu callbacks wrap their arguments and forward them to
 * Sherlock overloads, which subclasses may override.
 */
package com.mivetix.iride.map;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Watson.OnCreateOptionsMenuListener;
import android.support.v4.app.Watson.OnOptionsItemSelectedListener;
import android.support.v4.app.Watson.OnPrepareOptionsMenuListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.google.android.gms.maps.SupportMapFragment;

public class MapFragment extends SupportMapFragment implements OnCreateOptionsMenuListener,
                                              OnOptionsItemSelectedListener,
                                              OnPrepareOptionsMenuListener
{
    private View contentView;
    /**
     * Starts false; TouchInterceptLayout sets it true on touch down and false on touch up.
     */
    private Boolean isTouchEnabled = false;

    private TouchInterceptLayout container;
    public void setTouchEnabled(Boolean touchEnabled) {
        isTouchEnabled = touchEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        contentView =  super.onCreateView(layoutInflater, container, savedInstanceState);
        // The cast requires the map view returned by the superclass to be a ViewGroup, otherwise a
        // ClassCastException is thrown here.
        makeSurfacesTransparent((ViewGroup)contentView);
        
        // The wrapper, not the map view, is what gets returned, so every touch on the map is
        // dispatched through the wrapper first.
        this.container = new TouchInterceptLayout(this, getActivity());
        this.container.addView(contentView);
        return this.container;
    }
    
    /**
     * Walks the tree depth-first: ViewGroups are recursed into, SurfaceViews get a transparent
     * background, and any other view is left unchanged.
     */
    private void makeSurfacesTransparent(ViewGroup parent) 
    {
        int childCount = parent.getChildCount();
        
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            
            if (child instanceof ViewGroup) {
                makeSurfacesTransparent((ViewGroup) child);
            }
            else if (child instanceof SurfaceView) {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
    
    private SherlockFragmentActivity activity = null;
    
    @Override
    public void onAttach(Activity activity)
    {
        // Fails at attach time with any other activity, because onCreateOptionsMenu needs its
        // getSupportMenuInflater.
        if (!(activity instanceof SherlockFragmentActivity)) {
            throw new IllegalStateException(
                getClass().getSimpleName() + " must be attached to a SherlockFragmentActivity.");
        }
        
        // Held only between attach and detach; the menu bridge below reads it.
        this.activity = (SherlockFragmentActivity)activity;
        
        super.onAttach(activity);
    }
    
    @Override
    public void onDetach()
    {
        // Cleared so the fragment keeps no reference to an activity it no longer belongs to.
        activity = null;
        
        super.onDetach();
    }
    
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Final, so subclasses hook menu creation through the Sherlock overload below, which gets
        // a wrapped menu and the Sherlock inflater.
        onCreateOptionsMenu(new MenuWrapper(menu), activity.getSupportMenuInflater());
    }
    
    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
                                    com.actionbarsherlock.view.MenuInflater inflater) { }
    
    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        onPrepareOptionsMenu(new MenuWrapper(menu));
    }
    
    @Override
    public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) { }
    
    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item)
    {
        return onOptionsItemSelected(new MenuItemWrapper(item));
    }
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
    {
        // Returning false reports the item as not handled, so other handlers still get to see it.
        return false;
    }
}
