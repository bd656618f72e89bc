/*
 * Stand-in for Google Play services, play-services-basement (an ad service that can't be reached
 * here): the exception the advertising id lookup declares when Play services need an update. The
 * stand-in AdvertisingIdClient never throws it.
 */
package com.google.android.gms.common;

import android.content.Intent;

/**
 * Extends Exception; the library's class extends UserRecoverableException.
 */
public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;
    private final Intent intent;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg, Intent intent) {
        super(msg);
        this.connectionStatusCode = connectionStatusCode;
        this.intent = intent;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }

    public Intent getIntent() {
        return new Intent(intent);
    }
}
