/*
 * Shows saved payment methods in a pull-to-refresh list and, in select mode, lets a tap choose the
 * active card or payment type. Each resume and each pull clears the row list and queues a
 * CreditCardsRequest through QueueDispatcher. The adapter is created once and shares that same
 * list, so later changes to it reach the view after a notify. When hosted by HomeActivity, the
 * fragment also installs a header with a menu toggle and an add-card button.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.corporatetrans.omni.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.iride.activities.CreditCardActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.adapters.PaymentMethodAdapter;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.QueueDispatcher;
import com.mivetix.iride.entity.PaymentType;
import com.mivetix.iride.model.PaymentTypeItem;
import com.mivetix.iride.model.CreditCardModel;
import com.app.common.util.MapUtils;
import com.style.views.ViewStyler;

import java.util.ArrayList;

/**
 * Fragment for displaying saved credit cards. Has the ability to be selectable
 * so that a card can be set as the active one
 * */
public class PaymentMethodsFragment extends BaseFragment implements
AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

	/**
	 * The hosting activity, set in onCreateView; used for the adapter, the intents and the date
	 * label.
	 */
	Context context;
	PullToRefreshListView listView;
	/**
	 * Rows backing the adapter; list position n maps to index n - 1 here.
	 */
	ArrayList items;

	/**
	 * Created on the first reload and reused afterwards.
	 */
	PaymentMethodAdapter adapter;
	/**
	 * Set only when the host is HomeActivity, otherwise null.
	 */
	SlidingMenu slidingMenu;

	/**
	 * Read at click time, and also given to the adapter when it is created, so enableSelectMode
	 * must be called before the first onResume for the adapter to see it.
	 */
	boolean selectMode;
	boolean loading = false;

	public PaymentMethodsFragment() {
		super();
		// Lets this fragment add entries to the activity's options menu.
		setHasOptionsMenu(true);
	}

	/**
	 * Enables selection mode, where picking a card in the list makes it the
	 * active card
	 * */
	public final void enableSelectMode() {
		selectMode = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_refreshable_payment_methods, null);
		context = getSherlockActivity();

		SherlockFragmentActivity activity = getSherlockActivity();
		// The custom header is built only inside HomeActivity; other hosts get no header from
		// here.
		if (activity instanceof HomeActivity) {
			slidingMenu = ((HomeActivity) activity).getSlidingMenu();

			View actionBarView = inflater.inflate(R.layout.main_header, null);

			ImageButton creditCardButton = (ImageButton) actionBarView.findViewById(R.id.buttonExtra);
			if (creditCardButton.getVisibility() == View.INVISIBLE)
			{
				creditCardButton.setVisibility(View.VISIBLE);
			}

			ImageButton menuButton = (ImageButton) actionBarView.findViewById(R.id.btn_list);
			menuButton.setOnClickListener(new ToggleClickListener(this));

			// The header's extra button becomes a plus icon that opens the card screen through
			// OpenCreditCardListener.
			creditCardButton.setImageResource(R.drawable.ico_plus);
			creditCardButton.setOnClickListener(new OpenCreditCardListener(this));

			LinearLayout layoutButton = (LinearLayout) actionBarView.findViewById(R.id.layoutButton);
			layoutButton.setVisibility(View.VISIBLE);

			final ActionBar actionBar = activity.getSupportActionBar();
			Dialogs.setupActionBar(actionBar, actionBarView);
		}

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(rootView.findViewById(R.id.empty_view));
		listView.setOnRefreshListener(this);

		// Starts empty; onResume runs after this view exists and triggers the first load.
		items = new ArrayList();
		ViewStyler.style((ViewGroup) rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuFragment.highlight(R.id.menu_link_payment_methods);
		reloadPaymentMethods();
	}

	private void reloadPaymentMethods() {
		// Clearing first empties the visible list at once; an existing adapter is only notified,
		// since it wraps this same list.
		items.clear();

		if (adapter == null) {
			adapter = new PaymentMethodAdapter(context, items, selectMode);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		/*Card account service method starts here*/
		QueueDispatcher.enqueueTask(new CreditCardsRequest(this));
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		// Builds an abbreviated date-and-time label for the current moment, shown as the
		// last-updated text before the reload.
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		reloadPaymentMethods();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position 0 is ignored; for example, position 1 reads items[0].
		if (position > 0) {
			com.mivetix.iride.model.ListItem item = (com.mivetix.iride.model.ListItem) items.get(position - 1); // zero-index
			// In select mode a card sets both the selected card and the CREDIT_CARD type;
			// otherwise the card is attached to a CreditCardActivity intent.
			if (item instanceof CreditCardModel) {
				CreditCardModel card = (CreditCardModel) item;

				if (selectMode) {   
					// dispatch event so app state maintains it
					MapUtils.selectCreditCard(card);
					MapUtils.selectPaymentType(PaymentType.CREDIT_CARD, "RPMF1");
					// Ends the host activity once the choice is stored.
					getActivity().finish();
				} else  {
					Intent showCardIntent = new Intent(context, CreditCardActivity.class);
					showCardIntent.putExtra(CreditCardActivity.CARD_OBJECT, card);
					startActivity(showCardIntent);
				}
			} else {
				// Any other row is treated as a PaymentTypeItem. In select mode its value
				// becomes the payment type. Otherwise the screen closes and HomeActivity opens.
				if (selectMode) {
					Console.wtf("Refreshable Payment Methods Fragment","if did run" );
					MapUtils.selectPaymentType(((PaymentTypeItem) item).getPaymentType(), "RPMF2");
					getActivity().finish();
				} else {
					Console.wtf("Refreshable Payment Methods Fragment","else did run" );
					Intent mainActivity = new Intent(context,HomeActivity.class);
					getActivity().finish();
					context.startActivity(mainActivity);

				}
			}
		}
	}



}
