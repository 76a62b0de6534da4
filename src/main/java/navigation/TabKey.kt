package navigation

import androidx.navigation3.runtime.NavKey

/**
 * A route that roots a bottom-bar tab: TabState keeps one back stack per TabKey class.
 */
interface TabKey : NavKey
