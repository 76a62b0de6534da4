package com.britezo.fertility.application;

import components.ServiceComponentContract;

import hooks.ContextHooks;
import hooks.ServiceHooks;

import markers.ComponentMarker;

/**
 * Service-side counterpart of FertilityActivityContracts; declares no methods of its own.
 */
public abstract class FertilityServiceContracts implements
        ServiceComponentContract,
        ServiceHooks.EntryPoint,
        ContextHooks.EntryPoint,
        ComponentMarker {
}
