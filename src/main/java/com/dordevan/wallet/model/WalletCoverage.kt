package com.dordevan.wallet.model

import com.dordevan.health.model.OviaWalletModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * What the wallet section shows: locked until the user has a wallet account, pending while none
 * of the offered funds is enrolled yet, else the enrolled funds.
 */
data class WalletCoverage(
    val isLocked: Boolean,
    val isPendingEnrollment: Boolean,
    val funds: ImmutableList<Fund>?,
    val additionalFundsAvailable: Boolean,
) {
    companion object {
        fun from(wallet: OviaWalletModel): WalletCoverage {
            val enrolled = wallet.funds.orEmpty().filter { it.isEnrolled }
            return WalletCoverage(
                isLocked = !wallet.existingUser,
                isPendingEnrollment = wallet.existingUser && enrolled.isEmpty(),
                funds = enrolled.map { Fund(it.title, it.used ?: 0f, it.total ?: 0f) }.toImmutableList(),
                additionalFundsAvailable = wallet.funds.orEmpty().any { !it.isEnrolled },
            )
        }
    }
}
