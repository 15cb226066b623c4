package com.midevia.appsl.score.utils;

/**
 * The location a user picked: its type ("exact", "100", "1000" or "custom") and its coordinates.
 */
public class LocationParams {
	private String locationSelect;
	private String latitud;
	private String longitude;

	public String getLocationSelect() {
		return locationSelect;
	}
	public void setLocationSelect(String locationSelect) {
		this.locationSelect = locationSelect;
	}
	public String getLatitud() {
		return latitud;
	}
	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
