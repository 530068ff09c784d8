/*
 * Binds a mixed list of saved cards and payment types to rows of one layout. getView tells the two
 * kinds apart with instanceof: a CreditCardModel row shows its logo, number and expiry, and every
 * other item is cast to PaymentTypeItem and shows only its type's name. Whether a row counts as
 * current is worked out on every bind from the choice that MapUtils holds at that moment, so a
 * changed choice shows after the next refresh.
 */
package com.mivetix.iride.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.mivetix.iride.entity.PaymentType;
import com.mivetix.iride.model.PaymentTypeItem;
import com.mivetix.iride.model.CreditCardModel;

import java.util.ArrayList;

/**
 * Rows of the payment methods lists: saved cards (logo, number, expiry) and payment types
 * (PaymentTypeItem, by name). In select mode the current choice is marked. The list is shared
 * with the fragment, which fills it and calls notifyDataSetChanged.
 */
public final class PaymentMethodAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw list that may hold only CreditCardModel and PaymentTypeItem objects; any other item
     * fails the cast in getView.
     */
    private ArrayList items;
    /**
     * When false, no row ever shows the selected mark.
     */
    private boolean selectMode;

    public PaymentMethodAdapter(Context context, ArrayList items, boolean selectMode) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row may come from the other kind, so each branch below sets the visibility of
        // the logo and expiry again.
        if (row == null) {
            row = inflater.inflate(R.layout.row_payment_method, parent, false);
        }
        ImageView logo = (ImageView) row.findViewById(R.id.row_payment_logo);
        TextView name = (TextView) row.findViewById(R.id.row_payment_name);
        TextView expiry = (TextView) row.findViewById(R.id.row_payment_expiry);
        boolean current;

        Object item = items.get(position);
        if (item instanceof CreditCardModel) {
            CreditCardModel card = (CreditCardModel) item;
            logo.setImageResource(card.getCardLogoResId());
            logo.setVisibility(View.VISIBLE);
            name.setText(card.getCardNumber());
            expiry.setText(card.getExpDate());
            expiry.setVisibility(View.VISIBLE);
            CreditCardModel selected = MapUtils.getCreditCard();
            // A card is current only when the chosen payment type is credit card and the chosen
            // card has the same id; for example, with saved cards 7 and 9 and card 9 chosen, only
            // the second row is marked.
            current = MapUtils.getPaymentType() == PaymentType.CREDIT_CARD && selected != null
                    && selected.getCardId().equals(card.getCardId());
        } else {
            PaymentType type = ((PaymentTypeItem) item).getPaymentType();
            logo.setVisibility(View.GONE);
            name.setText(type.getName());
            expiry.setVisibility(View.GONE);
            // A type row is current whenever the chosen type equals its own, so a credit card type
            // item in the list is marked together with the chosen card.
            current = MapUtils.getPaymentType() == type;
        }

        // INVISIBLE rather than GONE keeps the mark's space, so marked and unmarked rows have the
        // same layout.
        row.findViewById(R.id.row_payment_selected).setVisibility(selectMode && current ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
