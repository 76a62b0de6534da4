package app.welcome.routes

/**
 * The steps of the registration flow. The steps of the period, postpartum and pregnancy branches
 * are grouped, so the flow picks the next step within the branch the user is in.
 */
sealed interface RegistrationRoute {
    sealed interface PeriodStep : RegistrationRoute
    sealed interface PostpartumStep : RegistrationRoute
    sealed interface PregnancyStep : RegistrationRoute

    data object FirstName : RegistrationRoute
    data object LastName : RegistrationRoute
    data object DateOfBirth : RegistrationRoute
    data object Goal : RegistrationRoute

    data object TryingToConceive : PeriodStep
    data object PeriodTracking : PeriodStep
    data object PeriodLength : PeriodStep
    data object CycleLength : PeriodStep
    data object LastPeriod : PeriodStep

    data object PostpartumDeliveryDate : PostpartumStep
    data object PostpartumDeliveryMethod : PostpartumStep
    data object PostpartumPeriodTracking : PostpartumStep

    data object PregnancyHeight : PregnancyStep
    data object PregnancyWeight : PregnancyStep
    data object PregnancyBabyNickname : PregnancyStep
    data object PregnancyDueDateMethod : PregnancyStep
    data object LMPDate : PregnancyStep
    data object EstimatedDueDate : PregnancyStep
    data object DateOfConception : PregnancyStep
    data object WeeksPregnant : PregnancyStep
    data object EmbryoTransferDay3Date : PregnancyStep
    data object EmbryoTransferDay5Date : PregnancyStep
    data object EmbryoTransferDay6Date : PregnancyStep

    data object TermsAndConditions : RegistrationRoute
    data object CreateAccount : RegistrationRoute
    data object OviaPlus : RegistrationRoute
}
