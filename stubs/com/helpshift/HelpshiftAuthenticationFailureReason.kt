// Stand-in for the Helpshift support SDK (com.helpshift, SDK X generation), which no registry serves: no support service is reachable.
package com.helpshift

/** Why the support service refused the signed-in user. */
enum class HelpshiftAuthenticationFailureReason {
    INVALID_TOKEN,
    UNKNOWN
}
