/*
 * Text entry dialog that is prefilled, validated and retained. Done checks the text with an
 * optional validator. When the text is accepted, it goes to the listener and the dialog closes;
 * otherwise the validator's message is set as the field's error and the dialog stays open. The
 * fragment is retained so its listener and validator survive activity recreation, and
 * onDestroyView keeps that retained dialog from removing itself.
 */
package com.britezo.polonium.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.fragment.BaseDialogFragment;
import com.britezo.polonium.ui.view.EditText;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.utils.Validator;

public class TextInputDialog extends BaseDialogFragment
    implements DialogInterface.OnClickListener, View.OnClickListener {
    private OnTextSetListener setListener;

    private EditText editText;
    private Validator<String> validator;

    public static TextInputDialog newInstance(String title, String value, int inputType,
            Validator<String> validator, OnTextSetListener listener) {
        TextInputDialog fragment = new TextInputDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("value", value);
        args.putInt("input_type", inputType);
        fragment.setArguments(args);
        fragment.setCancelable(true);
        fragment.setListener = listener;
        // The listener and validator live only in fields, not in the arguments, so the fragment is
        // retained to keep them when its activity is recreated.
        fragment.validator = validator;
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_text_input, null);
        editText = (EditText) view.findViewById(R.id.edit);
        // A missing input type defaults to plain text.
        editText.setInputType(getArguments().getInt("input_type",
                InputType.TYPE_CLASS_TEXT));
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("title", ""));
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // A missing value becomes an empty string. The trimmed text is placed in the field with
        // the cursor at its end.
        String initialValue = getArguments().getString("value", "").trim();
        editText.setText(initialValue);
        editText.setSelection(initialValue.length());
        // When the field gains focus, the dialog window is set to keep the soft keyboard visible.
        // onClick requests focus, which can trigger this.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        editText.setFocusable(true);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // While the activity is recreated the retained dialog is only hidden, so its dismissal
        // must not remove the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setListener.onTextSet(editText.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Focus is requested first so the field can show the keyboard or an error.
        editText.requestFocus();
        // With no validator, Done reports the text unchecked and dismisses.
        if (validator == null) {
            if (setListener != null) {
                setListener.onTextSet(editText.getText().toString());
            }
            dismiss();
            return;
        }
        if (validator.validate(editText.getText().toString())) {
            setListener.onTextSet(editText.getText().toString());
            dismiss();
        } else {
            // getThreshold supplies a string resource id that is used as the error text.
            editText.setError(getString(validator.getThreshold()));
        }
    }

}
