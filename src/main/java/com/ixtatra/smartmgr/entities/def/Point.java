/*
 * Serializable pair of boxed x and y coordinates; the no-argument constructor leaves both null,
 * and the two-argument one sets both.
 */
package com.ixtatra.smartmgr.entities.def;

import java.io.Serializable;

public class Point implements Serializable {

    /**
     * A fixed version id keeps serialized Points readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7049213528893360412L;

    private Double x;
    private Double y;

    public Point() {
    }

    public Point(Double x, Double y) {
        this.x = x;
        this.y = y;
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }
}
