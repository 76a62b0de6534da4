/*
 * Four-digit PIN screen that works in one of two modes read from the launching intent: mode 0 asks
 * for a new PIN twice and stores it, and any other mode checks the entry against the stored PIN.
 * Typing goes into an invisible text field whose watcher lights the four digit dots and calls
 * checkPin on every change, and checkPin acts once four characters are present. In mode 1, with
 * fingerprint enabled in preferences, a fingerprint helper can also unlock the screen; it starts
 * listening in onResume and stops in onPause. Outcomes are written to the shared preferences as
 * the pin-passed flag, and a successful unlock returns RESULT_OK.
 */
package com.britezo.fertility.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britezo.fertility.R;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.application.FertilityPreferences;
import com.britezo.fertility.services.SettingsService;
import com.britezo.ovia.services.fingerprint.FingerprintCallback;
import com.britezo.ovia.services.fingerprint.FingerprintHelper;
import com.britezo.ovia.ui.utils.ViewUtils;
import com.britezo.ovia.ui.view.EditText;
import com.britezo.ovia.utils.KeyboardUtils;
import com.britezo.ovia.utils.ThemeUtils;

public class PinActivity extends BaseActivity implements FingerprintCallback {
    /**
     * Delay after which a self-clearing message, such as a failed fingerprint notice, is wiped.
     */
    private static final int RESET_PIN_TIMEOUT_MS = 2000;
    /**
     * Created only in onCreate for mode 1 with fingerprint enabled, so it is null otherwise and
     * the lifecycle hooks null-check it.
     */
    private FingerprintHelper fingerprintManager;
    private TextView titleView;
    private TextView messageView;
    private View digitsView;
    private ImageView firstDigit;
    private ImageView secondDigit;
    private ImageView thirdDigit;
    private ImageView fourthDigit;
    private EditText pinInput;
    /**
     * First entry while setting a PIN; empty means the first entry is still awaited, and it goes
     * back to null when the two entries differ.
     */
    private String firstPin;
    /**
     * 0 means set a new PIN; 1 also enables the fingerprint path; any nonzero value is checked
     * against the stored PIN.
     */
    private int mode;

    /**
     * Runs on every text change and does nothing below four characters, so the setText(null) calls
     * below re-enter here harmlessly with length 0.
     */
    private void checkPin() {
        if (pinInput.length() >= 4) {
            // Only the first four characters count, e.g. an entry of 123456 is checked as 1234.
            final String input = pinInput.getText().toString().substring(0, 4);
            if (0 == mode) {
                // Step one of setting a PIN: remember the entry, clear the field and ask for it
                // again.
                if (TextUtils.isEmpty(firstPin)) {
                    firstPin = input;
                    pinInput.setText(null);
                    titleView.setText(R.string.pin_re_enter);
                    messageView.setText(null);
                } else {
                    // Both entries match, so the PIN is stored and the screen closes without
                    // setting a result.
                    if (input.equals(firstPin)) {
                        FertilityApplication.getInstance().getPreferences().setPin(input);
                        FertilityApplication.getInstance().getPreferences().setPinPassed(true);
                        finish();
                    } else {
                        // A mismatch restarts from the first entry.
                        firstPin = null;
                        pinInput.setText(null);
                        titleView.setText(R.string.pin_enter);
                        messageView.setText(R.string.pin_not_match);
                    }
                }

            } else {
                if (input.equals(FertilityApplication.getInstance().getPreferences().getPin())) {
                    finishWithSuccess();
                } else {
                    // A wrong PIN clears the passed flag, empties the field, shakes the dots and
                    // shows a message that stays until something replaces it.
                    FertilityApplication.getInstance().getPreferences().setPinPassed(false);
                    pinInput.setText(null);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                                                            R.anim.view_shake);
                    digitsView.startAnimation(shakeAnimation);
                    showMessage(getString(
                            R.string.pin_invalid), false);
                }
            }
        }

    }

    /**
     * Builds the launch intent with the mode extra; CLEAR_TOP removes activities above an existing
     * instance of this screen in the task.
     */
    public static Intent createIntent(final Context context, final int mode) {
        final Intent intent = new Intent(context, PinActivity.class);
        intent.putExtra("mode", mode);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Mode defaults to 0 when the extra is missing; in mode 0 the stored PIN is blanked here,
     * before any new entry is made.
     */
    private void readMode() {
        mode = getIntent().getIntExtra("mode", 0);
        if (0 == mode) {
            // empty PIN to indicate change
            FertilityApplication.getInstance().getPreferences().setPin("");
        }
    }

    public static void start(final Context context, final int mode) {
        final Intent intent = createIntent(context, mode);
        context.startActivity(intent);
    }

    /**
     * Shows the message as white text on a rounded red background; with resetAfterSomeTime the
     * text and background are cleared after RESET_PIN_TIMEOUT_MS, otherwise they stay until the
     * next setText.
     */
    private void showMessage(final String message, final boolean resetAfterSomeTime) {
        messageView.setText(message);

        messageView.setTextColor(ContextCompat.getColor(this, R.color
                .white));
        messageView.setBackground(
                ThemeUtils.getDrawableFromAttr(this, R.attr
                        .drawableRoundSquarePinkRedDark));

        if (resetAfterSomeTime) {
            messageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageView.setText(null);
                    messageView.setBackground(null);
                }
            }, RESET_PIN_TIMEOUT_MS);
        }
    }

    /**
     * Shared by a correct typed PIN and a recognised fingerprint.
     */
    private void finishWithSuccess() {
        // reset wrong pin flag
        FertilityApplication.getInstance().getPreferences().setPinPassed(true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Lights one dot per typed character, e.g. length 2 activates the first two dots and leaves
     * the last two off.
     */
    private void updateDigits() {
        final int length = pinInput.length();
        firstDigit.setActivated(length > 0);
        secondDigit.setActivated(length > 1);
        thirdDigit.setActivated(length > 2);
        fourthDigit.setActivated(length > 3);
    }

    @Override
    public void onAuthenticated() {
        finishWithSuccess();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        titleView = (TextView) findViewById(R.id.pin_title);
        messageView = (TextView) findViewById(R.id.pin_message);
        digitsView = findViewById(R.id.pin_digits_view);

        firstDigit = (ImageView) findViewById(R.id.pin_first_digit);
        secondDigit = (ImageView) findViewById(R.id.pin_second_digit);
        thirdDigit = (ImageView) findViewById(R.id.pin_third_digit);
        fourthDigit = (ImageView) findViewById(R.id.pin_fourth_digit);

        pinInput = (EditText) findViewById(R.id.invis_edit_text);
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int
                    count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                updateDigits();
                checkPin();
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        pinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent
                    event) {
                // Done is reported as handled so its default action is skipped; other actions fall
                // through to the default handling.
                return isSubmitAction(actionId);
            }
        });

        final ImageView icFingerPrintImage = (ImageView) findViewById(R.id.ic_fingerprint);
        final CheckBox checkBox = (com.britezo.ovia.ui.view.CheckBox) findViewById(R.id
                .fingerprint_checkbox);
        final FertilityPreferences model = FertilityApplication.getInstance().getPreferences();

        // Must run before the mode check below, which decides whether the fingerprint icon or the
        // checkbox is shown.
        readMode();
        updateDigits();

        if (1 == mode) {
            // Fingerprint scanner available only in unlock mode
            if (model.isFingerprintEnabled()) {
                fingerprintManager = new FingerprintHelper(this, "default_key", this);
                // The icon shows only when the helper reports the scanner as available.
                ViewUtils.setVisible(icFingerPrintImage, fingerprintManager.isAvailable());
            } else {
                ViewUtils.setVisible(icFingerPrintImage, false);
            }

            // Do not show Fingerprint checkbox in unlock mode
            ViewUtils.setVisible(checkBox, false);

        } else {
            // hide fingerprint scanner icon
            ViewUtils.setVisible(icFingerPrintImage, false);
            // Show Fingerprint checkbox
            ViewUtils.setVisible(checkBox, true);
        }

        // In mode 0, dismissing the keyboard syncs settings and closes the screen; otherwise, with
        // four or fewer characters, the whole task moves to the background instead of this screen
        // closing.
        pinInput.setOnKeyboardDismissListener(new EditText.OnKeyboardDismissListener() {
            @Override
            public boolean onKeyboardDismissed() {
                if (mode == 0) {
                    SettingsService.sync(PinActivity.this);
                    finish();
                } else if (pinInput.length() <= 4) {
                    moveTaskToBack(true);
                }
                return true;
            }
        });

        // The checkbox mirrors the fingerprint preference and writes every change straight back to
        // it.
        checkBox.setChecked(model.isFingerprintEnabled());
        checkBox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    final CompoundButton compoundButton,
                    final boolean checked) {
                model.setFingerprintEnabled(checked);
            }
        });
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets readMode see the new mode extra.
        setIntent(intent);
        readMode();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != fingerprintManager) {
            fingerprintManager.stopListening();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fingerprint listening runs only while the screen is resumed, paired with stopListening
        // in onPause.
        if (null != fingerprintManager) {
            fingerprintManager.startListening();
        }

        // clear all digits
        pinInput.setText("");
        pinInput.requestFocus();

        // after a new intent delay soft keyboard show
        pinInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(PinActivity.this, pinInput);
            }
        }, 200);
    }

    @Override
    public void onAuthenticationFailed(final CharSequence message) {
        // An empty message falls back to the not_recognized text, and the message clears itself
        // after the timeout.
        showMessage(TextUtils.isEmpty(message) ? getString(R.string.not_recognized) : message
                .toString(), true);
    }

    private boolean isSubmitAction(final int actionId) {
        return actionId == EditorInfo.IME_ACTION_DONE;
    }
}
