// Stand-in for Google Play services' GooglePlayServicesNotAvailableException; the Places stand-in never throws it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
