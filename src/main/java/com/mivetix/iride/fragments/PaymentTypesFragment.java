/*
 * Shows the payment methods screen. onCreateView inflates the list, and under HomeActivity fits a
 * custom action bar header whose menu button toggles the sliding menu through
 * PaymentTypesMenuListener. onResume rebuilds the rows from MapUtils.getPaymentTypes each time the
 * screen returns and highlights the matching menu link. Taps reach onItemClick, which acts only
 * after enableSelection was called: it stores the choice in MapUtils and closes the activity.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.corporatetrans.omni.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.app.common.util.MapUtils;
import com.style.views.ViewStyler;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.adapters.PaymentMethodAdapter;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.PaymentTypeItem;
import com.mivetix.iride.entity.PaymentType;

import java.util.ArrayList;

/**
 * Lists every payment type except credit card. In selection mode, a tap selects the type and
 * finishes the activity.
 */
public class PaymentTypesFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {


	public PaymentTypesFragment() {
		// Asks the host to include this fragment in options menu callbacks from the moment it is
		// built.
		setHasOptionsMenu(true);


	}




	private ListView listView;
	/**
	 * Taken from the hosting activity in onCreateView and handed to the adapter; null until then.
	 */
	private Context context;
    private PaymentMethodAdapter adapter;
    /**
     * Made empty in onCreateView and refilled in onResume; onItemClick reads a row from it by
     * position.
     */
    private ArrayList items;
	/**
	 * False unless enableSelection runs; it decides whether a tap selects and closes.
	 */
	private boolean selecting;
	/**
	 * Set only under HomeActivity; PaymentTypesMenuListener reads it when the header button is
	 * clicked.
	 */
	SlidingMenu slidingMenu;
    /**
     * Call before the first onResume. selecting is read only when the adapter is created, and the
     * adapter is created once.
     */
    public final void enableSelection(){
		selecting = true;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so layout parameters from the container are not applied to the
		// root.
		View rootView = inflater.inflate(
				R.layout.fragment_static_payment_methods, null);

		context = getSherlockActivity();


		SherlockFragmentActivity sherlockActivity = getSherlockActivity();
		// The custom header and its menu button are set up only under HomeActivity. The
		// layoutButton area stays hidden.
		if (sherlockActivity instanceof HomeActivity){
			slidingMenu = ((HomeActivity)sherlockActivity).getSlidingMenu();

			View v = inflater.inflate(R.layout.main_header, null);

			ImageButton btn = (ImageButton)v.findViewById(R.id.btn_list);
			btn.setOnClickListener(new PaymentTypesMenuListener(this));

			LinearLayout layoutButton = (LinearLayout)v.findViewById(R.id.layoutButton);
			layoutButton.setVisibility(View.INVISIBLE);

			ActionBar ab = sherlockActivity.getSupportActionBar();

			Dialogs.setupActionBar(ab,v);
		}


        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
		// If no data, show and set "empty" view
		listView.setEmptyView(rootView.findViewById(R.id.empty_view));

        items = new ArrayList();


		// Runs after the whole tree is built and before it is returned, so every text view in the
		// layout is covered; rows the adapter makes later are not part of this pass.
		ViewStyler.style((ViewGroup)rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		MenuFragment.highlight(R.id.menu_link_payment_methods);

		// Items are rebuilt on every resume, while the adapter is created only on the first resume
		// and notified afterwards.
		this.items.clear();
		if (this.adapter == null) {
			this.adapter = new PaymentMethodAdapter(this.context,
					this.items, this.selecting);
			this.listView.setAdapter(this.adapter);
		}
		else {
			this.adapter.notifyDataSetChanged();
		}

		// Add a list item for every payment type except credit card
		final PaymentType[] paymentTypes =
				MapUtils.getPaymentTypes();
		// start counts the inserted items, so add(start, ...) keeps the order of getPaymentTypes.
		// For example, types A, CREDIT_CARD, B give items A at 0 and B at 1.
		int start = 0;

		for (int i=0;i<paymentTypes.length;++i){
			PaymentType paymentType = paymentTypes[i];
			PaymentTypeItem item;

			if (paymentType==PaymentType.CREDIT_CARD){
				continue;
			}
			item = new PaymentTypeItem(paymentType);
			this.items.add(start,item);
			++start;
		}

		// One notify after the loop covers the whole refill, including the clear done earlier.
		this.adapter.notifyDataSetChanged();
	}
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// position is used straight as an index into items, so it lines up with the rows only
		// while the list adds no header rows.
		PaymentTypeItem item = (PaymentTypeItem)(items.get(position));


		// Outside selection mode a tap does nothing.
		if (this.selecting)
		{
			// The choice is recorded before finish, so it is already stored when the activity
			// closes.
			MapUtils.selectPaymentType(item.getPaymentType(),"SPMF1");
			getActivity().finish();
		}

	}
}
