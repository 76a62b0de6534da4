/*
 * Abstract type joining the messaging injector with the service-scoped component interfaces, so
 * one component object can be cast to each.
 */
package com.britezo.fertility.application;

import app.fcm.injection.MessagingInjector;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FertilityAppInjector implements MessagingInjector, ServiceComponent, GeneratedComponent {
}
