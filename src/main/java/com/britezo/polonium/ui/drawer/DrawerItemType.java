/*
 * Kinds of drawer row; only NORMAL rows are enabled for clicks by the adapter.
 */
package com.britezo.polonium.ui.drawer;

public enum DrawerItemType {
    HEADER, NORMAL
}
