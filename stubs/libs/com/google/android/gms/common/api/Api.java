/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api), not the real
 * library, which no allowed registry serves. Names an API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
