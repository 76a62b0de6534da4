/*
 * Pairs a block's validation requirement code with its message text.
 */
package com.britezo.ovia.data.model.logpage

class BlockValidation(val requirement: Int, val message: String)
