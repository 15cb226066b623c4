// Stand-in for Google Play services maps (a map renderer): the map's controls; nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
