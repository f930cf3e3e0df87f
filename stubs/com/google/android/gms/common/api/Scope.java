package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services sign-in scope, which no registry here serves.
 */
public final class Scope {

    /**
     * The URI is ignored here; the real Scope keeps it.
     */
    public Scope(String scopeUri) {
    }
}
