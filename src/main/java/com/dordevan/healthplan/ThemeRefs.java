/*
 * Gathers int constants for other code to read: 125 style references named by letter, and aliases
 * that give readable names to entries of R.string. The style references carry no logic; each is a
 * literal fixed at compile time. Each string alias holds the same int as the R.string field it
 * names, so either can be passed to a resource lookup for the same text. Nothing here reads or
 * changes these values; the class only supplies names.
 */
package com.dordevan.healthplan;

/**
 * Abstract, so it cannot be instantiated; every member is static and is read through the class
 * name.
 */
public abstract class ThemeRefs {
  /**
   * Each letter from A to U has five members, LowerX, X, X0, LowerX0 and LowerX1, as A has
   * styleRefLowerA, styleRefA, styleRefA0, styleRefLowerA0 and styleRefLowerA1: 21 letters times 5
   * gives 105 constants.
   */
  public static final int styleRefLowerA = 2132017180;

  /**
   * As static final ints set from literals, these are compile-time constants that javac copies
   * into each class reading them, so a changed value reaches those classes only when they are
   * recompiled.
   */
  public static final int styleRefA = 2132017875;

  public static final int styleRefA0 = 2132019026;

  public static final int styleRefLowerA0 = 2132018184;

  public static final int styleRefLowerA1 = 2132019617;

  public static final int styleRefLowerB = 2132017212;

  public static final int styleRefB = 2132017876;

  public static final int styleRefB0 = 2132019109;

  public static final int styleRefLowerB0 = 2132018185;

  public static final int styleRefLowerB1 = 2132019618;

  public static final int styleRefLowerC = 2132017238;

  public static final int styleRefC = 2132017877;

  public static final int styleRefC0 = 2132019151;

  public static final int styleRefLowerC0 = 2132018186;

  public static final int styleRefLowerC1 = 2132019622;

  public static final int styleRefLowerD = 2132017241;

  public static final int styleRefD = 2132017883;

  public static final int styleRefD0 = 2132019153;

  public static final int styleRefLowerD0 = 2132018187;

  public static final int styleRefLowerD1 = 2132019623;

  public static final int styleRefLowerE = 2132017242;

  public static final int styleRefE = 2132017884;

  public static final int styleRefE0 = 2132019154;

  public static final int styleRefLowerE0 = 2132018191;

  public static final int styleRefLowerE1 = 2132019653;

  /**
   * From F on, the plain and 0-suffixed names are declared before the Lower ones; declaration
   * order has no effect on values or on how callers reach them.
   */
  public static final int styleRefF = 2132017886;

  public static final int styleRefF0 = 2132019156;

  public static final int styleRefLowerF = 2132017246;

  public static final int styleRefLowerF0 = 2132018195;

  public static final int styleRefLowerF1 = 2132019716;

  public static final int styleRefG = 2132017887;

  public static final int styleRefG0 = 2132019176;

  public static final int styleRefLowerG = 2132017324;

  public static final int styleRefLowerG0 = 2132018209;

  public static final int styleRefLowerG1 = 2132019741;

  public static final int styleRefH = 2132017897;

  public static final int styleRefH0 = 2132019178;

  public static final int styleRefLowerH = 2132017325;

  public static final int styleRefLowerH0 = 2132018210;

  public static final int styleRefLowerH1 = 2132019744;

  public static final int styleRefI = 2132017899;

  public static final int styleRefI0 = 2132019181;

  public static final int styleRefLowerI = 2132017420;

  public static final int styleRefLowerI0 = 2132018220;

  public static final int styleRefLowerI1 = 2132019796;

  public static final int styleRefJ = 2132017900;

  public static final int styleRefJ0 = 2132019191;

  public static final int styleRefLowerJ = 2132017458;

  public static final int styleRefLowerJ0 = 2132018221;

  public static final int styleRefLowerJ1 = 2132019797;

  public static final int styleRefK = 2132017920;

  public static final int styleRefK0 = 2132019212;

  public static final int styleRefLowerK = 2132017475;

  public static final int styleRefLowerK0 = 2132018239;

  public static final int styleRefLowerK1 = 2132019798;

  public static final int styleRefL = 2132017922;

  public static final int styleRefL0 = 2132019215;

  public static final int styleRefLowerL = 2132017493;

  public static final int styleRefLowerL0 = 2132018419;

  public static final int styleRefLowerL1 = 2132019799;

  public static final int styleRefM = 2132017923;

  public static final int styleRefM0 = 2132019249;

  public static final int styleRefLowerM = 2132017610;

  public static final int styleRefLowerM0 = 2132018507;

  public static final int styleRefLowerM1 = 2132019804;

  public static final int styleRefN = 2132017942;

  public static final int styleRefN0 = 2132019250;

  public static final int styleRefLowerN = 2132017613;

  public static final int styleRefLowerN0 = 2132018527;

  public static final int styleRefLowerN1 = 2132019874;

  public static final int styleRefO = 2132017944;

  public static final int styleRefO0 = 2132019265;

  public static final int styleRefLowerO = 2132017619;

  public static final int styleRefLowerO0 = 2132018528;

  public static final int styleRefLowerO1 = 2132019882;

  public static final int styleRefP = 2132018047;

  public static final int styleRefP0 = 2132019286;

  public static final int styleRefLowerP = 2132017712;

  public static final int styleRefLowerP0 = 2132018659;

  public static final int styleRefLowerP1 = 2132019884;

  public static final int styleRefQ = 2132018048;

  public static final int styleRefQ0 = 2132019416;

  public static final int styleRefLowerQ = 2132017713;

  public static final int styleRefLowerQ0 = 2132018691;

  public static final int styleRefLowerQ1 = 2132019897;

  public static final int styleRefR = 2132018054;

  public static final int styleRefR0 = 2132019428;

  public static final int styleRefLowerR = 2132017714;

  public static final int styleRefLowerR0 = 2132018735;

  public static final int styleRefLowerR1 = 2132019905;

  public static final int styleRefS = 2132018082;

  public static final int styleRefS0 = 2132019431;

  public static final int styleRefLowerS = 2132017715;

  public static final int styleRefLowerS0 = 2132018829;

  public static final int styleRefLowerS1 = 2132019911;

  public static final int styleRefT = 2132018093;

  public static final int styleRefT0 = 2132019441;

  public static final int styleRefLowerT = 2132017723;

  public static final int styleRefLowerT0 = 2132018899;

  public static final int styleRefLowerT1 = 2132019913;

  public static final int styleRefU = 2132018094;

  public static final int styleRefU0 = 2132019460;

  public static final int styleRefLowerU = 2132017724;

  public static final int styleRefLowerU0 = 2132018980;

  public static final int styleRefLowerU1 = 2132019922;

  public static final int styleRefV = 2132018128;

  public static final int styleRefV0 = 2132019518;

  public static final int styleRefLowerV = 2132017792;

  public static final int styleRefLowerV0 = 2132018993;

  /**
   * Letters V to Z have four members each, with no LowerX1, giving 20 constants; with the 105 for
   * A to U, that makes 125. Code that refers to a name such as styleRefLowerV1 will not compile
   * against this class.
   */
  public static final int styleRefW = 2132018143;

  public static final int styleRefW0 = 2132019563;

  public static final int styleRefLowerW = 2132017793;

  public static final int styleRefLowerW0 = 2132019014;

  public static final int styleRefX = 2132018152;

  public static final int styleRefX0 = 2132019585;

  public static final int styleRefLowerX = 2132017794;

  public static final int styleRefLowerX0 = 2132019016;

  public static final int styleRefY = 2132018157;

  public static final int styleRefY0 = 2132019611;

  public static final int styleRefLowerY = 2132017858;

  public static final int styleRefLowerY0 = 2132019017;

  public static final int styleRefZ = 2132018158;

  public static final int styleRefZ0 = 2132019616;

  public static final int styleRefLowerZ = 2132017867;

  public static final int styleRefLowerZ0 = 2132019024;

  // String references of the enrollment screens.
  public static final int bodyText = R.string.health_plan_failed_body;
  /**
   * Unlike the literals above, each alias from here on is set from a field of R.string; with no
   * import of another R, that R resolves to com.dordevan.healthplan.R.
   */
  public static final int checkAccessMessage = R.string.health_plan_check_access;
  public static final int complianceHeading = R.string.health_plan_compliance_heading;
  public static final int complianceSubmitLabel = R.string.health_plan_compliance_submit;
  public static final int confirmationDialogCancel = R.string.health_plan_confirmation_cancel;
  public static final int confirmationDialogContinue = R.string.health_plan_confirmation_continue;
  /**
   * The four confirmationDialog aliases map one to one onto the health_plan_confirmation_ entries
   * for cancel, continue, message and title.
   */
  public static final int confirmationDialogMessage = R.string.health_plan_confirmation_message;
  public static final int confirmationDialogTitle = R.string.health_plan_confirmation_title;
  public static final int confirmedConsumerHeading = R.string.health_plan_confirmed_heading;
  public static final int congratulationsCardText = R.string.health_plan_congratulations_message;
  public static final int congratulationsFooterText = R.string.health_plan_congratulations_footer;
  public static final int congratulationsGreeting = R.string.health_plan_congratulations_title;
  public static final int contactSupportText = R.string.health_plan_contact_support;
  public static final int coverageHeading = R.string.health_plan_coverage_heading;
  public static final int dateOfBirthLabel = R.string.health_plan_date_of_birth_label;
  public static final int dateOfBirthPlaceholder = R.string.health_plan_date_of_birth_placeholder;
  public static final int extraIdAction = R.string.health_plan_extra_id_action;
  public static final int extraIdLabel = R.string.health_plan_extra_id_label;
  public static final int firstNameLabel = R.string.health_plan_first_name_label;
  public static final int getStartedPrimary = R.string.health_plan_get_started;
  /**
   * Alias names need not match their entry: getStartedSecondary reads
   * health_plan_get_started_later, and congratulationsGreeting reads
   * health_plan_congratulations_title, so search by the R.string name when tracing a text.
   */
  public static final int getStartedSecondary = R.string.health_plan_get_started_later;
  public static final int headerGreeting = R.string.health_plan_header_greeting;
  public static final int headerSubtitleText = R.string.health_plan_failed_header_subtitle;
  /**
   * headerSubtitleText, headerTitleText, headingText and screenTitleText, like bodyText, point at
   * health_plan_failed_ entries, while most other aliases use the health_plan_ prefix alone.
   */
  public static final int headerTitleText = R.string.health_plan_failed_header_title;
  public static final int headingText = R.string.health_plan_failed_heading;
  public static final int healthcareInfoTitle = R.string.health_plan_healthcare_info_title;
  public static final int infoCardsButtonText = R.string.health_plan_info_cards_button;
  public static final int lastNameLabel = R.string.health_plan_last_name_label;
  public static final int memberEnrollmentHeading = R.string.health_plan_member_enrollment_heading;
  public static final int memberPartnerHeading = R.string.health_plan_member_partner_heading;
  public static final int membershipLabel = R.string.health_plan_membership;
  /**
   * optimisticStepThreeSubtitle and stepThreeSubtitle name different entries, so editing one text
   * leaves the other unchanged.
   */
  public static final int optimisticStepThreeSubtitle = R.string.health_plan_optimistic_step_three_subtitle;
  public static final int optimisticStepThreeTitle = R.string.health_plan_optimistic_step_three_title;
  public static final int postalCodeLabel = R.string.health_plan_postal_code_label;
  /**
   * privacyLinkTarget and privacyLinkText point at entries without the health_plan_ prefix, as do
   * termsLinkTarget and termsLinkText.
   */
  public static final int privacyLinkTarget = R.string.privacy_policy_url;
  public static final int privacyLinkText = R.string.privacy_policy_link;
  public static final int progressStageDescription = R.string.health_plan_progress_stage_description;
  public static final int screenTitleText = R.string.health_plan_failed_screen_title;
  public static final int stageSubtitle = R.string.health_plan_stage_subtitle;
  public static final int stageTitle = R.string.health_plan_stage_title;
  public static final int stageTwoSubtitle = R.string.health_plan_stage_two_subtitle;
  public static final int stageTwoTitle = R.string.health_plan_stage_two_title;
  public static final int stepThreeSubtitle = R.string.health_plan_step_three_subtitle;
  public static final int stepTwoTitle = R.string.health_plan_step_two_title;
  public static final int submitLabel = R.string.health_plan_submit;
  public static final int supportText = R.string.health_plan_support_text;
  /**
   * termsLinkTarget names terms_of_use and termsLinkText names terms_of_use_link, so the two are
   * separate entries that change independently.
   */
  public static final int termsLinkTarget = R.string.terms_of_use;
  public static final int termsLinkText = R.string.terms_of_use_link;
  public static final int termsSwitchText = R.string.health_plan_terms_switch;
  public static final int unconfirmedConsumerHeading = R.string.health_plan_unconfirmed_heading;
  public static final int updateInformationButton = R.string.health_plan_update_information_button;
  /**
   * updateInformationButton and updateInformationMessage read two separate entries, so the button
   * label and the message text can differ.
   */
  public static final int updateInformationMessage = R.string.health_plan_update_information_message;
}
