package com.britezo.fertility.application;

/**
 * Abstract with no body; it must stay an AppInitializer because the application casts its
 * component to that type.
 */
public abstract class FertilityModuleInjector implements AppInitializer, wk.a_2.a_3, al.b_2.b_3,
        al.h_2.a_2, cl.a_2 {
}
