/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), not the
 * real library, which no allowed registry serves. Play services are absent: connect and disconnect
 * only record the state; the client never becomes connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final List<Api> apis;
    private boolean connecting;

    private GoogleApiClient(List<Api> apis) {
        this.apis = apis;
    }

    public void connect() {
        connecting = true;
    }

    public void disconnect() {
        connecting = false;
    }

    public static final class Builder {
        private final List<Api> apis = new ArrayList<Api>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
