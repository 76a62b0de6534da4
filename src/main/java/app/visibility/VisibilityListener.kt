package app.visibility

/**
 * Watches the rows that report their visibility; a row keeps the listener it is given.
 */
interface VisibilityListener
