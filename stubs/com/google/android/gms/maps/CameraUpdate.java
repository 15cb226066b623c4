// Stand-in for Google Play services maps (a map renderer): a move of the map's camera; nothing is
// drawn, so only the zoom is kept.
package com.google.android.gms.maps;

public final class CameraUpdate {

    /** Null keeps the zoom the camera has. */
    final Float zoom;

    CameraUpdate(Float zoom) {
        this.zoom = zoom;
    }
}
