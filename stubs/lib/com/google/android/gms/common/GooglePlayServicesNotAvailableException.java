/*
 * Stand-in for Google Play services, play-services-basement (an ad service that can't be reached
 * here): the exception the advertising id lookup declares when Play services are missing. The
 * stand-in AdvertisingIdClient never throws it.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
