/*
 * Stores a boxed Double coordinates array; the setter keeps the caller's array reference.
 */
package com.ixtatra.smartmgr.entities.def;

public class Geo {

    private Double[] coordinates;

    public Double[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Double[] coordinates) {
        this.coordinates = coordinates;
    }
}
