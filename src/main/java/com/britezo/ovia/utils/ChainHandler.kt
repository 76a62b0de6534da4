package com.britezo.ovia.utils

/**
 * One link of a chain of responsibility: [handle] gives [process]'s answer, or, when that is null,
 * hands the same input to the next link set with [setNext] (null at the end of the chain).
 */
abstract class ChainHandler {
    private var next: ChainHandler? = null

    fun setNext(next: ChainHandler?) {
        this.next = next
    }

    fun handle(input: Any?): Any? = process(input) ?: next?.handle(input)

    protected abstract fun process(input: Any?): Any?
}
