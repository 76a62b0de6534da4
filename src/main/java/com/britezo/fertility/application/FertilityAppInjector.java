package com.britezo.fertility.application;

import app.fcm.injection.MessagingInjector;

/**
 * Abstract with no body, so a concrete subclass must supply every interface method.
 */
public abstract class FertilityAppInjector implements MessagingInjector, vk.d_2, cl.a_2 {
}
