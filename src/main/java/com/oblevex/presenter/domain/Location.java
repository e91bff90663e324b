package com.oblevex.presenter.domain;

/**
 * A (Geo) Location within the body of an item
 * 
 */
public class Location  {

	private String location = "";
	private String name = "";
	
	public Location(final String aName, final String aLocation){
		this.name = aName;
		this.location = aLocation;
	}

	public Location(final String aLocation){
		// The name defaults to an empty string.
		this("",aLocation);
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param aName the name to set
	 */
	public void setName(final String aName) {
		this.name = aName;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param aLocation the location to set
	 */
	public void setLocation(final String aLocation) {
		this.location = aLocation;
	}	
	
}
