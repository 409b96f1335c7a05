package com.velvonia.milinagmay;

/**
 * One song row: its name and the URL it streams from.
 */
public class WorldPopulation {
	private String miliname;
	private String url;

	public String getMiliname() {
		return miliname;
	}

	public void setMiliname(String miliname) {
		this.miliname = miliname;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
