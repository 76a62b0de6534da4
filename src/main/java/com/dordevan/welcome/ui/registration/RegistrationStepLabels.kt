/*
 * Derives the text of each registration step from its route: a header title and a section subtitle
 * as string resource ids, the analytics screen name, and the bottom button's label. title names
 * every route in a when with no else, so a route added to RegistrationRoute does not compile until
 * it gets a title here. progress ends in else, so a new route that matches none of its branches
 * quietly gets the about-you section instead of failing.
 */
package com.dordevan.welcome.ui.registration

import androidx.annotation.StringRes
import appresources.R
import app.welcome.routes.RegistrationRoute

/**
 * The header title of each registration step. The due-date steps share one title; their date
 * label comes from the picker itself.
 */
@get:StringRes
internal val RegistrationRoute.title: Int
    get() = when (this) {
        // Some steps reuse strings outside the registration_title_ set, such as goal_title and
        // delivery_date, so check their other uses before editing those texts.
        RegistrationRoute.FirstName -> R.string.registration_title_first_name
        RegistrationRoute.LastName -> R.string.registration_title_last_name
        RegistrationRoute.DateOfBirth -> R.string.registration_title_date_of_birth
        RegistrationRoute.Goal -> R.string.goal_title
        RegistrationRoute.TryingToConceive -> R.string.registration_title_trying_to_conceive
        RegistrationRoute.PeriodTracking -> R.string.period_type_title
        RegistrationRoute.PeriodLength -> R.string.registration_title_period_length
        RegistrationRoute.CycleLength -> R.string.registration_title_cycle_length
        RegistrationRoute.LastPeriod -> R.string.last_period_title
        RegistrationRoute.PostpartumDeliveryDate -> R.string.delivery_date
        RegistrationRoute.PostpartumDeliveryMethod -> R.string.delivery_method_title
        RegistrationRoute.PostpartumPeriodTracking -> R.string.registration_title_postpartum_period
        RegistrationRoute.PregnancyHeight -> R.string.registration_title_height
        RegistrationRoute.PregnancyWeight -> R.string.registration_title_weight
        RegistrationRoute.PregnancyBabyNickname -> R.string.registration_title_baby_nickname
        RegistrationRoute.PregnancyDueDateMethod -> R.string.due_date_method_title
        RegistrationRoute.LMPDate,
        RegistrationRoute.EstimatedDueDate,
        RegistrationRoute.DateOfConception,
        RegistrationRoute.EmbryoTransferDay3Date,
        RegistrationRoute.EmbryoTransferDay5Date,
        RegistrationRoute.EmbryoTransferDay6Date -> R.string.registration_title_due_date
        RegistrationRoute.WeeksPregnant -> R.string.registration_title_weeks_pregnant
        RegistrationRoute.TermsAndConditions -> R.string.registration_title_terms
        // The same resource that buttonLabelRes returns for this step's button, so the header and
        // the button read alike.
        RegistrationRoute.CreateAccount -> R.string.create_account
        RegistrationRoute.OviaPlus -> R.string.registration_title_ovia_plus
    }

/** The header subtitle: the part of the flow the step belongs to. */
@get:StringRes
internal val RegistrationRoute.progress: Int
    get() = when (this) {
        is RegistrationRoute.PeriodStep -> R.string.registration_section_cycle
        is RegistrationRoute.PostpartumStep -> R.string.registration_section_postpartum
        is RegistrationRoute.PregnancyStep -> R.string.registration_section_pregnancy
        // when takes the first branch that matches, so a route that is also one of the step types
        // above gets that step's section, not the account one.
        RegistrationRoute.TermsAndConditions,
        RegistrationRoute.CreateAccount,
        RegistrationRoute.OviaPlus -> R.string.registration_section_account
        else -> R.string.registration_section_about_you
    }

/** The analytics screen name logged on each visit to a step, e.g. "RegistrationFirstName". */
internal val RegistrationRoute.screenName: String
    get() = "Registration$this"

/** The bottom button reads "Create account" on the account step and "Next" everywhere else. */
@StringRes
internal fun RegistrationRoute.buttonLabelRes(): Int =
    if (this == RegistrationRoute.CreateAccount) R.string.create_account else R.string.next
