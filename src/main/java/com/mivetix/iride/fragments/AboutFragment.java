/*
 * Builds the About screen: it inflates the layout and a custom header, reads an email address and
 * a dispatch phone through MapUtils, and wires the call, email and legal rows to listener objects
 * that receive this fragment. The call row is shown only when a dispatch phone exists. sendEmail
 * is a static helper those listeners can call to open a mail chooser. onResume marks the About
 * entry in the side menu.
 */
package com.mivetix.iride.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.app.common.util.MapUtils;
import com.payments.cards.validation.CardValidator;
import com.corporatetrans.omni.R;
import com.mivetix.iride.application.IRideApplication;
import com.mivetix.iride.common.Dialogs;
import com.style.views.ViewStyler;

public class AboutFragment extends BaseFragment {

    /**
     * Filled in onCreateView from MapUtils, so it has a value only after the view has been
     * created.
     */
    String email;
    String dispatchPhone;
    Context context;

    /**
     * Builds a SEND intent and shows a chooser for it; the recipient and subject are added only
     * when non-null. If no app can handle the intent, a message is shown through the fragment's
     * context instead.
     */
    static void sendEmail(AboutFragment fragment, String address, String subject, String body) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("plain/text");
            if (address != null) {
                intent.putExtra("android.intent.extra.EMAIL", new String[]{address});
            }
            if (subject != null) {
                intent.putExtra("android.intent.extra.SUBJECT", subject);
            }
            if (0 != 0) {
                intent.putExtra("android.intent.extra.TEXT", (String) null);
            }
            fragment.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Dialogs.showMessage(fragment.context, (CharSequence) "Can not find email client");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle state) {
        View root = inflater.inflate(R.layout.fragment_about, null);
        this.context = getActivity();

        View customActionBar = inflater.inflate(R.layout.main_header, null);
        ((ImageButton) customActionBar.findViewById(R.id.btn_list)).setOnClickListener(new HomeMenuClickListener(this));

        // getActivity can return null when the fragment is detached; falling back to the
        // application context keeps the MapUtils lookups below working.
        if (this.context == null) {
            this.context = IRideApplication.getAppContext();
        }

        this.email = MapUtils.getEmail(this.context);
        this.dispatchPhone = MapUtils.getDispatchPhone(this.context);

        LinearLayout callLayout = (LinearLayout) root.findViewById(R.id.buttonCallDispatch);
        if (CardValidator.isNotEmpty(this.dispatchPhone)) {
            callLayout.setOnClickListener(new DispatchCallClickListener(this));
        } else {
            callLayout.setVisibility(8);
        }
        ((LinearLayout) root.findViewById(R.id.buttonEmailDispatch)).setOnClickListener(new EmailClickListener(this));
        ((LinearLayout) root.findViewById(R.id.buttonLegal)).setOnClickListener(new LegalClickListener(this));
        Dialogs.setupActionBar(getSherlockActivity().getSupportActionBar(), customActionBar);
        ViewStyler.style((ViewGroup) root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        MenuFragment.highlight((int) R.id.menu_link_about);
    }
}
