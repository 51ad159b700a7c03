/*
 * Stand-in for the MPAndroidChart class of this name, a chart renderer that no registry here
 * serves. It keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
