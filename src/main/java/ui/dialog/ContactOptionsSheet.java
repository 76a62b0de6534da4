/*
 * Bottom sheet offering phone, email and update actions for a contact. newInstance stores the
 * values in the fragment arguments, and onCreateDialog reads them back. It hides the phone and
 * email rows when their value is empty and routes all three rows to onClick. onClick builds the
 * matching Intent, starts it if there is one, and dismisses the sheet in every case.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.britezo.ovia.ui.view.CompoundTextView;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringRes2;

import app.ui.ViewUtils;

public class ContactOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    private static final String PHONE_KEY = "ContactProvider:Phone";
    private static final String EMAIL_KEY = "ContactProvider:Email";
    private static final String UPDATE_KEY = "ContactProvider:UpdateIntent";
    private String email;
    private String phone;
    private Intent updateIntent;

    /**
     * The values go into the arguments Bundle rather than into fields, so they are restored when
     * the fragment is recreated.
     */
    public static ContactOptionsSheet newInstance(String phone, String email, Intent updateIntent) {
        ContactOptionsSheet fragment = new ContactOptionsSheet();
        Bundle args = new Bundle();
        args.putString(PHONE_KEY, phone);
        args.putString(EMAIL_KEY, email);
        args.putParcelable(UPDATE_KEY, updateIntent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        if (id == ViewIds.phone) {
            intent = new Intent("android.intent.action.DIAL");
            // Trims the number before building the tel: URI, so a phone value of " 12 34 " becomes
            // tel:12 34.
            Uri number = Uri.parse("tel:" + this.phone.trim());
            intent.setData(number);
        } else if (id == ViewIds.email) {
            Intent mailer = new Intent("android.intent.action.SEND");
            mailer.setType("message/rfc822");
            // The recipient extra is a String array even when there is only one address.
            mailer.putExtra("android.intent.extra.EMAIL", new String[]{this.email});
            mailer.putExtra("android.intent.extra.SUBJECT", "");
            mailer.putExtra("android.intent.extra.TEXT", "");
            String chooserTitle = getString(StringRes2.emailChooserTitle);
            // Wrapping the intent in a chooser lets the user pick a mail app and gives the picker
            // a localized title.
            intent = Intent.createChooser(mailer, chooserTitle);
        } else if (id == ViewIds.update) {
            // This is null when no update intent was supplied. The row still shows, and a tap on
            // it then only dismisses the sheet.
            intent = this.updateIntent;
        }
        if (intent != null) {
            v.getContext().startActivity(intent);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // getString with a default turns a missing or null phone into an empty string. That hides
        // the row below and means trim() in onClick never sees null.
        this.phone = getArguments().getString(PHONE_KEY, "");
        this.email = getArguments().getString(EMAIL_KEY, "");
        this.updateIntent = (Intent) getArguments().getParcelable(UPDATE_KEY);
        View listItems = View.inflate(getActivity(), LayoutIds.contactOptions, null);
        dialog.setContentView(listItems);
        CompoundTextView phoneTextView = listItems.findViewById(ViewIds.phone);
        CompoundTextView emailTextView = listItems.findViewById(ViewIds.email);
        // The update row has no visibility rule, so it is always shown.
        TextView updateTextView = listItems.findViewById(ViewIds.update);
        ViewUtils.setVisibleOrGone(phoneTextView, !TextUtils.isEmpty(this.phone));
        ViewUtils.setVisibleOrGone(emailTextView, !TextUtils.isEmpty(this.email));
        phoneTextView.setText(this.phone);
        emailTextView.setText(this.email);
        phoneTextView.setOnClickListener(this);
        emailTextView.setOnClickListener(this);
        updateTextView.setOnClickListener(this);
        return dialog;
    }
}
