/*
 * Feature switch whose isEnabled() returns true with no condition.
 */
package com.dordevan.goals.ui;

public abstract class GoalsFeatures {

	public static boolean isEnabled() {
		return true;
	}
}
