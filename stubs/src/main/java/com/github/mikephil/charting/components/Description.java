/*
 * Stand-in for the MPAndroidChart class of this name, a chart renderer that no registry here
 * serves. It keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
