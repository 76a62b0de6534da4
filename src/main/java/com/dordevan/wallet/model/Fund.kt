package com.dordevan.wallet.model

/**
 * One enrolled fund as the wallet card shows it: balance is the amount used out of limit.
 */
data class Fund(val name: String, val balance: Float, val limit: Float)
