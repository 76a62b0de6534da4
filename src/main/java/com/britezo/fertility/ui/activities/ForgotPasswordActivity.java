/*
 * Lets a user request a password reset by email. A click on the OK button checks the field first
 * for emptiness and then for format, and marks the field with an error on either failure. A valid
 * address hides the soft keyboard and goes to the REST service. A successful reply shows a dialog
 * with the server's message, and its only button ends this screen.
 */
package com.britezo.fertility.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.britezo.fertility.R;
import com.britezo.polonium.model.ResetPasswordData;
import com.britezo.polonium.network.CallbackAdapter;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.utils.UserEmailValidator;

import retrofit.client.Response;

public class ForgotPasswordActivity extends FertilityBaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);
		setTitle(R.string.ovia_forgotpassword_title);

		// Declared final so the click listener can read it at click time.
		final EditText emailField = (EditText) findViewById(R.id.et_forgotpassword_email);
		
		((Button) findViewById(R.id.btn_forgotpassword_ok)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final String email = emailField.getText().toString();
                
                // Checked before the validator so a blank field gets its own message rather than
                // the bad-format one.
                if (TextUtils.isEmpty(email))
                {
                	emailField.requestFocus();
                	emailField.setSelected(true);
                	emailField.setError(getString(R.string.ovia_no_email));
                }
                else if (!new UserEmailValidator().isValid(email))
                {
                    emailField.requestFocus();
                    emailField.setSelected(true);
                    emailField.setError(getString(R.string.ovia_bad_email));
                }
                else
                {
                	// hide keyboard
                	InputMethodManager imm = (InputMethodManager)getSystemService(
                		      Context.INPUT_METHOD_SERVICE);
               		// The keyboard is dismissed using the field's window token before the request
               		// is sent.
               		imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                    // post reset password request
                	getFertilityRestService().resetPassword2(email,
                			new RestCallback<ResetPasswordData>(
							new CallbackAdapter<ResetPasswordData>() {
                				@Override
                				public void success(ResetPasswordData resetPassData, Response response) {
                					showResetDialog(resetPassData, response);
                				}

				public void showResetDialog(ResetPasswordData responseData,
				Response response) {
					// The dialog cannot be dismissed by back or an outside touch, so its OK button
					// is the only way out, and that button also closes the activity.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			    ForgotPasswordActivity.this);

			// set title & message for alert dialog
			alertDialogBuilder
					.setTitle(R.string.ovia_success_title)
					.setMessage(responseData.getMessage())
					.setCancelable(false)
					.setNegativeButton(
							R.string.ovia_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									// close this screen
									dialog.cancel();
									// Ends this activity once the reset message has been
									// acknowledged.
									ForgotPasswordActivity.this.finish();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show alert
			alertDialog.show();
		}
	}));
                }
            }});
    }



}
