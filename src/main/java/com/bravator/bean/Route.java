/*
 * Plain serializable holder for one route's values: a name, a route string, a type, date and
 * start/end times, an icon, a duration, a distance with its unit, an average pace, calories and a
 * manual-entry flag. Each setter stores its argument as given and each getter returns it
 * unchanged, so parsing, units and nulls are left to callers.
 */
package com.bravator.bean;

import java.io.Serializable;

/**
 * Every field is a String, Double or Boolean, all of which are serializable, so default
 * serialization covers the whole object.
 */
public class Route implements Serializable {


    private String name;
    /**
     * Read and written through getRoute and setRoute, as one String whose format is set by
     * callers.
     */
    private String routeLatLong;
    /**
     * Reached only through getType and setType, whose names differ from this field's.
     */
    private String Jogtype;
    private String startTime;
    private String date;
    private String endTime;
    private String icon;
    private String timeDuration;
    /**
     * Boxed Double fields such as this one stay null until set, so unboxing them before a setter
     * call throws NullPointerException.
     */
    private Double distance;
    private String distance_type;
    private String avgpace;
    private Double calory;
    /**
     * Boxed Boolean, so it is null rather than false until set_is_manually is called.
     */
    private Boolean is_manually;

    public String getType() {
        return Jogtype;
    }

    public void setType(String type) {
        this.Jogtype = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getRoute() {
        return routeLatLong;
    }

    public void setRoute(String routeLatLong) {
        this.routeLatLong = routeLatLong;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String gettimeDuration() {
        return timeDuration;
    }

    public void settimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getDistance_type() {
        return distance_type;
    }

    public void setDistance_type(String distance_type) {
        this.distance_type = distance_type;
    }


    public Boolean get_is_manually() {
        return is_manually;
    }

    public void set_is_manually(Boolean is_manually) {
        this.is_manually = is_manually;
    }

    public String getAvgpace() {
        return avgpace;
    }

    public void setAvgpace(String avgpace) {
        this.avgpace = avgpace;
    }

    public Double getCalory() {
        return calory;
    }

    public void setCalory(Double calory) {
        this.calory = calory;
    }
}
