/* Stand-in for MPAndroidChart (not served here): a part of a chart that can be shown or hidden. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stored; labels ignore it.
     */
    public void setTextSize(float size) {
        textSize = size;
    }
}
