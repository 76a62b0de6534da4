package com.dordevan.doctorappointment.ui;

/**
 * inject() casts the component from generatedComponent() to this type, so that component must implement it.
 */
public interface AppointmentActivityInjector {

    void inject(AppointmentActivity appointmentActivity);
}
