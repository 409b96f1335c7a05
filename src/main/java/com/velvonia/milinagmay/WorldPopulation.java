package com.velvonia.milinagmay;

/**
 * One song row: its name and, in lanka, the URL it streams from.
 */
public class WorldPopulation {
	private String miliname;
	private String lanka;

	public String getMiliname() {
		return miliname;
	}

	public void setMiliname(String miliname) {
		this.miliname = miliname;
	}

	public String getLanka() {
		return lanka;
	}

	public void setLanka(String lanka) {
		this.lanka = lanka;
	}
}
