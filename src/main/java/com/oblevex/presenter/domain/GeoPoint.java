/*
 * Holds an address with a float latitude and longitude, each set by its own setter; the
 * coordinates stay 0 until set.
 */
package com.oblevex.presenter.domain;

/**
 * A geocoded address.
 * 
 */
public class GeoPoint {

	private String address;
	private float latitude;
	private float longitude;

	public void setAddress(String anAddress) {
		this.address = anAddress;
	}

	public void setLatitude(float aLatitude) {
		this.latitude = aLatitude;
	}

	public void setLongitude(float aLongitude) {
		this.longitude = aLongitude;
	}
}
