package cards

import app.viewholders.ProfileSummary
import domain.HealthProfile
import healthdto.BenefitsDto
import healthdto.CareTeamDto

/**
 * The Plus tab's card: the member summary, care team, health profile and benefits sections, in the
 * order the response gives them. Between reset() and refresh() the card is loading, so the member
 * intro shows its progress bar.
 */
class CardModel(
    member: ProfileSummary,
    val careTeam: CareTeamDto,
    val healthProfile: HealthProfile,
    val benefitsSection: BenefitsDto,
) {
    var member: ProfileSummary = member
        private set

    var isLoading: Boolean = false
        private set

    fun reset() {
        isLoading = true
    }

    fun refresh() {
        isLoading = false
    }

    fun setPictureUrl(url: String) {
        member = member.copy(profileImage = url)
    }
}
