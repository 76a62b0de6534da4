/*
 * An empty abstract base with no members, for settings classes to extend.
 */
package com.britezo.fertility.application;

public abstract class AppSettingsBase {
}
