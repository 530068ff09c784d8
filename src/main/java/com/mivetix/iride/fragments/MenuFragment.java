/*
 * Side menu that builds one clickable row per entry in linkIds, hides the promo-code row and its
 * divider when that feature is off, and shows the app version. Each row gets a
 * MenuItemClickListener with its index and the shared row array. A static MenuSelectionListener
 * lets other screens highlight their entry by calling highlight from onResume.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.resource.FeatureFlags;
import com.style.views.ViewStyler;

public final class MenuFragment extends Fragment {

    /**
     * Parallel to targetClasses by index: both hold nine entries, and the call link at the last
     * index pairs with NewRideFragment.
     */
    static final int[] linkIds = new int[]{R.id.menu_link_ride_now, R.id.menu_link_current_ride, R.id.menu_link_upcoming_rides, R.id.menu_link_past_rides, R.id.menu_link_profile, R.id.menu_link_payment_methods, R.id.menu_link_promo_codes, R.id.menu_link_about, R.id.menu_link_call};
    static final Class[] targetClasses = new Class[]{NewRideFragment.class, CurrentRideStatusFragment.class, UpcomingRidesFragment.class, PastRidesFragment.class, ProfileFragment.class, PaymentMethodsFragment.class, PromoCodeFragment.class, AboutFragment.class, NewRideFragment.class};
    /**
     * Static so highlight can be called without a menu reference. It stays null, and highlight
     * does nothing, until a menu view has been created.
     */
    private static SelectionListener selector;
    static int selectedIndex;
    Context context;
    private TextView versionText;

    /**
     * Shows the fragment only when the menu is attached to a HomeActivity; otherwise it only logs.
     */
    static void switchFragment(MenuFragment menu, BaseFragment fragment) {
        FragmentActivity activity = menu.getActivity();
        if (activity != null && activity instanceof HomeActivity) {
            ((HomeActivity) menu.getActivity()).showFragment(fragment);
        } else {
            Console.wtf("Menu Fragment", "worstr fragment was null");
        }
    }

    public static void highlight(int menuLinkId) {
        if (selector != null) {
            selector.onSelectionChanged(menuLinkId);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View root = inflater.inflate(R.layout.menu_list, null);
        this.context = root.getContext();
        this.versionText = (TextView) root.findViewById(R.id.textVersion);
        ScrollView menuContainer = (ScrollView) root.findViewById(R.id.menu_scroll);
        try {
            // A failed version lookup is ignored, which leaves the layout's default text.
            this.versionText.setText(String.format("V %s", new Object[]{this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName}));
        } catch (Exception e) {
        }
        // Every listener gets this same array. Later rows are filled in during the loop, so the
        // array is complete before any click can happen.
        View[] menuItems = new View[linkIds.length];
        for (int i = 0; i < linkIds.length; i++) {
            View item = root.findViewById(linkIds[i]);
            menuItems[i] = item;
            if (linkIds[i] == R.id.menu_link_promo_codes) {
                if (!FeatureFlags.isPromoCodeEnabled(this.context)) {
                    item.setVisibility(8);
                    root.findViewById(R.id.promo_codes_divider).setVisibility(8);
                }
            }
            item.setOnClickListener(new MenuItemClickListener(this, this, menuItems, i));
        }
        selector = new MenuSelectionListener(this, menuItems, menuContainer);
        root.findViewById(R.id.menu_link_logout).setOnClickListener(new LogOutClickListener(this));
        // The first row (menu_link_ride_now) starts out selected.
        menuItems[0].setSelected(true);
        ViewStyler.style((ViewGroup) root);
        return root;
    }
}
