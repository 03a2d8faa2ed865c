// Stand-in for Google Play services (a host program that does not run here): names an API a client uses.
package com.google.android.gms.common.api;

public final class Api {
}
