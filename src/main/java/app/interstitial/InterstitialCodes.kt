/*
 * Each call to the companion function builds and returns a new read-only set of fixed integer
 * codes, so repeated values would collapse into one.
 */
package app.interstitial

abstract class InterstitialCodes {
    companion object {
        fun getCodes(): Set<Int> {
            return setOf(
                16, 20, 21, 10, 97, 282, 11, 139, 29, 14, 15, 145, 141, 143, 144, 101, 64, 163,
                19, 68, 96, 66, 17, 67, 18, 510, 511, 573, 574, 1167, 501, 502, 505, 138, 2050, 167, 2051, 2052,
                2053, 2054, 2056, 2057, 2058, 2060, 2061, 552, 576, 279, 594, 320, 592, 321, 593, 322
            )
        }
    }
}
