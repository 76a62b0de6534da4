/*
 * Lists the kinds of user for ad targeting; LOGGED_OUT is the default used elsewhere.
 */
package com.britezo.ovia.model.ads

enum class UserType {
    CONSUMER, ENTERPRISE, LOGGED_OUT
}
