package com.bravator.bean;

/**
 * One point of a route: latitude and longitude in degrees.
 */
public class LocationBean {

    private double lati;
    private double longi;

    public double getLati() {
        return lati;
    }

    public void setLati(double lati) {
        this.lati = lati;
    }

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }
}
