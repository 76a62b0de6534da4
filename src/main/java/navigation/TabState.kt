/*
 * Keeps one back stack per tab, keyed by the tab's TabKey class, plus the selected tab. Because
 * getVisibleTabs reads rootTab, initialize must run before it. Pushing a TabKey switches tabs and
 * any other key is added to the current stack. pop removes the top entry or, at a non-root tab's
 * last entry, returns to the root tab.
 */
package navigation

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation3.runtime.NavKey
import kotlin.reflect.KClass

/**
 * Maintains separate back stacks (`stacks`) for each tab and keeps track of
 * the currently selected tab. The first tab is designated as the `rootTab`.
 */
class TabState {
	val stacks = mutableStateMapOf<KClass<out NavKey>, SnapshotStateList<NavKey>>()
	private val savedStates = mutableMapOf<KClass<out NavKey>, Bundle?>()
	private lateinit var rootTab: KClass<out NavKey>
	var selectedTab: KClass<out NavKey>? by mutableStateOf(null)
		private set

	private val currentStack: SnapshotStateList<NavKey>?
		get() = selectedTab?.let { stacks[it] }

	/**
	 * Example: [Home, Detail] becomes [Home]. A non-root tab with one entry keeps its stack but
	 * selection returns to root. The root with one entry does nothing.
	 */
	fun pop() {
		val tab = selectedTab ?: return
		val stack = stacks[tab] ?: return

		if (stack.size > 1) {
			stack.removeAt(stack.lastIndex)
		} else if (tab != rootTab) {
			selectedTab = rootTab
		}
	}

	fun removeTab(tabClass: KClass<out TabKey>) {
		stacks.remove(tabClass)
		savedStates.remove(tabClass)
	}

	fun getSavedState(tabClass: KClass<out TabKey>): Bundle? {
		return savedStates[tabClass]
	}

	/**
	 * Stores a copy, so later changes to the caller's Bundle don't alter it.
	 */
	fun saveState(tabClass: KClass<out TabKey>, state: Bundle) {
		savedStates[tabClass] = Bundle(state)
	}

	/**
	 * A stack is never empty here, since each starts with one entry and pop keeps at least one.
	 */
	fun currentRoute(): NavKey? {
		return currentStack?.last()
	}

	/**
	 * With root Home and Search selected, this returns [Home, Search].
	 */
	fun getVisibleTabs(): List<KClass<out NavKey>> {
		val selected = selectedTab ?: rootTab
		return if (selected == rootTab) listOf(rootTab) else listOf(rootTab, selected)
	}

	fun isInitialized(): Boolean {
		return ::rootTab.isInitialized
	}

	/**
	 * Selecting a tab again keeps its existing stack. A non-tab route is dropped when no tab is
	 * selected.
	 */
	fun push(route: NavKey) {
		if (route is TabKey) {
			val tab = route::class
			if (!stacks.containsKey(tab)) stacks[tab] = mutableStateListOf(route)
			selectedTab = tab
			return
		}

		currentStack?.add(route)
	}

	/**
	 * Clears all stacks and saved states, so calling it again starts fresh.
	 */
	fun initialize(bottomNavKey: TabKey) {
		stacks.clear()
		savedStates.clear()
		rootTab = bottomNavKey::class
		selectedTab = bottomNavKey::class
		stacks[rootTab] = mutableStateListOf(bottomNavKey)
	}
}
