/*
 * Shows an email and password form that works in two modes chosen by an integer argument: 0 labels
 * the buttons for login, any other value for sign-up, and 1 also requires a password of at least 6
 * characters. The primary button validates the fields and hands the credentials, the mode and a
 * ProgressShowToggle to the host activity, which must implement OnLoginListener. The toggle
 * reports its state changes back to onToggleStateChanged, which keeps both buttons disabled until
 * the toggle returns to CONTENT. The secondary button and the forgot-password link start other
 * flows.
 */
package com.britezo.fertility.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.britezo.fertility.R;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.ui.activities.ForgotPasswordActivity;
import com.britezo.fertility.ui.listeners.OnLoginListener;
import com.britezo.polonium.ui.fragment.BaseFragment;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.utils.UserEmailValidator;

public class LoginFragment extends BaseFragment implements ProgressShowToggle.OnToggleStateChangeListener {

	/**
	 * Set to the host activity in onAttach and cleared in onDetach; every click handler checks it
	 * for null, so a tap after detach does nothing.
	 */
	OnLoginListener listener;
	EditText emailField;
	EditText passwordField;
	Button primaryButton;
	Button secondaryButton;
	ProgressShowToggle progressToggle;
	/**
	 * Read from the arguments in onCreate and stays 0 if no arguments were set.
	 */
	int mode;

	/**
	 * The mode goes into the argument bundle rather than a field, because the framework keeps
	 * arguments when it recreates the fragment and onCreate reads it back from there.
	 */
	public static LoginFragment newInstance(int mode) {
		LoginFragment fragment = new LoginFragment();

		Bundle arguments = new Bundle();
		arguments.putInt("mode", mode);
		fragment.setArguments(arguments);

		return fragment;
	}

	public LoginFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host does not implement OnLoginListener, so
		// the fragment only works inside such an activity.
		this.listener = (OnLoginListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mode = getArguments().getInt("mode", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		emailField = (EditText) view.findViewById(R.id.login_edittext_email);
		passwordField = (EditText) view.findViewById(R.id.login_edittext_password);

		// The email field is the toggle's first content view; the password field and the forgot
		// link are added at the end of this method, once they have been found.
		progressToggle = new ProgressShowToggle(getActivity(), view.findViewById(R.id.toggle_progress), emailField);
		progressToggle.setOnToggleStateChangeListener(this);

		TextView forgotPasswordView = (TextView) view.findViewById(R.id.login_textview_forgot);
		forgotPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FertilityApplication.getInstance().getAnalytics().trackEvent("Forgot password pressed");
				startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
			}
		});

		primaryButton = (Button) view.findViewById(R.id.login_button_primary);
		secondaryButton = (Button) view.findViewById(R.id.login_button_secondary);

		if (mode == 0) {
			primaryButton.setText(R.string.button_login_primary);
			secondaryButton.setText(R.string.button_login_secondary);
		} else {
			primaryButton.setText(R.string.button_signup_primary);
			secondaryButton.setText(R.string.button_signup_secondary);
		}

		primaryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order and stop at the first failure, which focuses that field and
				// shows its error; for example, with a valid email and the password "abc12" (5
				// characters), mode 1 fails the length check while mode 0 submits.
				String email = emailField.getText().toString();
				String password = passwordField.getText().toString();

				if (TextUtils.isEmpty(email)) {
					emailField.requestFocus();
					emailField.setSelected(true);
					emailField.setError(getString(R.string.error_state_empty_email));
				} else if (!new UserEmailValidator().isValid(email)) {
					emailField.requestFocus();
					emailField.setSelected(true);
					emailField.setError(getString(R.string.error_state_wrong_email));
				} else if (TextUtils.isEmpty(password)) {
					passwordField.requestFocus();
					passwordField.setSelected(true);
					passwordField.setError(getString(R.string.error_state_empty_password));
				} else if (mode == 1 && password.length() < 6) {
					passwordField.requestFocus();
					passwordField.setSelected(true);
					passwordField.setError(getString(R.string.error_state_password_length));
				} else if (listener != null) {
					// Hides the keyboard before handing off, then disables both buttons so the
					// form cannot be submitted twice; they come back on through
					// onToggleStateChanged.
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(primaryButton.getWindowToken(), 0);
					listener.onCredentialsSubmitted(mode, email, password, progressToggle);
					primaryButton.setEnabled(false);
					secondaryButton.setEnabled(false);
				}
			}
		});

		secondaryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLoginProgress(mode, progressToggle);
				}
			}
		});

		progressToggle.addContentViews(passwordField, forgotPasswordView);

	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}

	@Override
	public void onToggleStateChanged(ProgressShowToggle.State currentState, ProgressShowToggle.State previousState) {
		// Buttons are enabled only in the CONTENT state, so any other toggle state blocks both of
		// them.
		final boolean enabled = currentState == ProgressShowToggle.State.CONTENT;
		primaryButton.setEnabled(enabled);
		secondaryButton.setEnabled(enabled);
	}
}
