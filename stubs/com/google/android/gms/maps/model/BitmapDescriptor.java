// Stand-in for Google Play services maps (a map renderer): the image of a marker; nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
