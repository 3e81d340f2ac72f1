/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), the location device's
 * answer: one position fix with its city. Written from the app's callers; the app's
 * BDLocationHelper fills it from the Android host's LocationManager and Geocoder. It never
 * invents a position.
 */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private String city;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** 城市名, 如 "北京市"; 不知道时为 null */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
