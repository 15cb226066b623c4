// Stand-in for Google Play services (a map renderer): the status codes of the services.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
