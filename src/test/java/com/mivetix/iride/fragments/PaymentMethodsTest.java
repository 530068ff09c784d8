/*
 * Tests of the payment list that Home's menu opens and of the select-mode PaymentMethodsActivity
 * that a ride opens. rows() renders each adapter row and reads its name and visible expiry, so
 * lists can be compared as strings. The choice a click makes lands in MapUtils' static state. For
 * that reason the @Before and @After methods save and restore it around every test.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivetix.iride.AppTestCase;
import com.app.common.util.MapUtils;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.PaymentMethodsActivity;
import com.mivetix.iride.entity.PaymentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentMethodsTest extends AppTestCase {

	/**
	 * Filled by choices() before each test and passed to restore() after it, whatever the test
	 * changed.
	 */
	private Object[] choices;

	@Before
	public void rememberChoices() throws Exception {
		choices = choices();
	}

	@After
	public void restoreChoices() throws Exception {
		restore(choices);
	}

	/** Name (and expiry, for cards) of each row, as the list shows them; header and footer left out. */
	public static List<String> rows(ListView list) {
		// A missing list or adapter yields an empty list rather than an exception, so await
		// conditions keep polling until the list loads.
		ListAdapter adapter = list == null ? null : list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each call inflates a fresh row, because no view is passed for reuse.
			View row = adapter.getView(i, null, list);
			TextView name = row.findViewById(R.id.row_payment_name);
			// Skipped positions still count in the adapter, so adapter positions and indices into
			// rows differ. With the card account, the header is position 0 and Cash is position 1
			// but rows index 0.
			if (name == null) continue;
			TextView expiry = row.findViewById(R.id.row_payment_expiry);
			// Every named row is assumed to have an expiry view. A card row with a visible expiry
			// gives "************1111 12/30".
			rows.add(name.getText() + (expiry.getVisibility() == View.VISIBLE ? " " + expiry.getText() : ""));
		}
		return rows;
	}

	/** Opens Payment Methods from Home's menu and waits until its list is loaded; returns the list. */
	public static ListView openPaymentMethods(HomeActivity home) {
		// The wait compares against the fragment shown before the click, so the old screen's list
		// cannot satisfy it.
		Object before = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		home.findViewById(R.id.menu_link_payment_methods).performClick();
		await("payment methods", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != before
				&& !rows(list(home)).isEmpty());
		return list(home);
	}

	private static ListView list(HomeActivity home) {
		View root = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		View list = root == null ? null : root.findViewById(R.id.list_view);
		// PullToRefreshListView wraps the real ListView, and getRefreshableView unwraps it. A
		// missing view casts to null, while any other view type throws ClassCastException.
		return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
	}

	@Test
	public void listsCardsAndPaymentTypes() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		ListView list = openPaymentMethods(home);
		assertEquals(Arrays.asList("Cash", "Please Submit Payment in Car", "************1111 12/30"), rows(list));
	}

	/** The payment screen a ride opens (select mode), once its list is loaded. */
	private static ListView openForRide(HomeActivity home) {
		PaymentMethodsActivity screen = Robolectric.buildActivity(PaymentMethodsActivity.class,
				new Intent(home, PaymentMethodsActivity.class)).setup().get();
		await("payment choice", () -> !rows(choice(screen)).isEmpty());
		idle(1100);
		return choice(screen);
	}

	private static ListView choice(PaymentMethodsActivity screen) {
		View list = screen.findViewById(R.id.list_view);
		return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
	}

	private static boolean marked(ListView list, int position) {
		return list.getAdapter().getView(position, null, list).findViewById(R.id.row_payment_selected).getVisibility() == View.VISIBLE;
	}

	@Test
	public void choosesCardOrPaymentTypeForRides() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		ListView list = openForRide(home);
		// the pull-to-refresh header comes first: rows 1 Cash, 2 Please Submit Payment in Car, 3 the card
		list.performItemClick(null, 1, 1);
		assertEquals(PaymentType.CASH, MapUtils.getPaymentType());
		assertTrue(((Activity) list.getContext()).isFinishing());

		list = openForRide(home);
		// On reopening, the earlier Cash choice is marked and the card is not.
		assertTrue(marked(list, 1) && !marked(list, 3));
		list.performItemClick(null, 3, 3);
		assertEquals(PaymentType.CREDIT_CARD, MapUtils.getPaymentType());
		assertEquals("************1111", MapUtils.getCreditCard().getCardNumber());
		assertTrue(((Activity) list.getContext()).isFinishing());
	}

	@Test
	public void accountWithoutCardsListsAndChoosesItsPaymentTypes() {
		HomeActivity home = settled(loginAs("bob@rider.example", "bobpass1", 1));
		home.findViewById(R.id.menu_link_payment_methods).performClick();
		await("payment types", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PaymentTypesFragment
				&& !rows(list(home)).isEmpty());
		assertEquals(Arrays.asList("Invoice"), rows(list(home)));

		// Cash is chosen first, so a later result of INVOICE proves the click changed the choice.
		MapUtils.selectPaymentType(PaymentType.CASH, "test: an earlier choice");
		ListView list = openForRide(home);
		// In this account's select list, position 0 is the Invoice row itself.
		list.performItemClick(null, 0, 0);
		assertEquals(PaymentType.INVOICE, MapUtils.getPaymentType());
		assertTrue(((Activity) list.getContext()).isFinishing());
	}
}
