/*
 * Names string resource ids for units, the edit, remove and hide actions, submit and interstitial
 * text, consent and privacy links, and account deletion and unsubscribe messages. The class is
 * abstract and only holds static ids, and each is resolved against a Context.
 */
package app.resources;

/**
 * String resources, by name; each field is the id of the string of the same name in snake case.
 */
public abstract class StringRes {

    public static final int unitsButton = R.string.units_button;
    public static final int titleDescriptionSuffix = R.string.title_description_suffix;
    public static final int unitsTitle = R.string.units_title;
    /**
     * deeplinkPrefix, supportEmail and privacyPolicyUrl keep values that code depends on in string
     * resources, so they can vary through resource qualifiers without a code change.
     */
    public static final int deeplinkPrefix = R.string.deeplink_prefix;
    public static final int actionEdit = R.string.action_edit;
    public static final int actionRemove = R.string.action_remove;
    public static final int actionHide = R.string.action_hide;
    public static final int submitButtonLabel = R.string.submit_button_label;
    public static final int interstitialTitle = R.string.interstitial_title;
    public static final int supportEmail = R.string.support_email;
    public static final int consentAgreement = R.string.consent_agreement;
    public static final int privacyPolicyLinkText = R.string.privacy_policy_link_text;
    public static final int privacyPolicyUrl = R.string.privacy_policy_url;
    public static final int securityPromptText = R.string.security_prompt_text;
    public static final int delete_account_error = R.string.delete_account_error;
    public static final int unsubscribe_error = R.string.unsubscribe_error;
    public static final int delete_account_title = R.string.delete_account_title;
    public static final int delete_account_message = R.string.delete_account_message;

}
