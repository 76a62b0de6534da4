/*
 * Feature switch whose isEnabled() returns true with no condition.
 */
package com.dordevan.doctorappointment.viewmodel;

public abstract class AppointmentFeatures {

	public static boolean isEnabled() {
		return true;
	}
}
