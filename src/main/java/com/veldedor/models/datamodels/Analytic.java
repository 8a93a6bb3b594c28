package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bar of the earnings chart; title is the date the bar stands for, value its height (the
 * provider's profit of that day).
 */
@Keep
public class Analytic {

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * A missing value reads as 0, so the bar has no height.
     */
    @Expose
    @SerializedName("value")
    private double value;

    public String getTitle() {
        return title;
    }

    public double getValue() {
        return value;
    }
}
