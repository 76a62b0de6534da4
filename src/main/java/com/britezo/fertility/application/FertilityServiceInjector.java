package com.britezo.fertility.application;

/**
 * Abstract with no body, so a subclass implements all three interfaces.
 */
public abstract class FertilityServiceInjector implements vk.e_2, zk.c_2.d_2, cl.a_2 {
}
