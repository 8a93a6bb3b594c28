/*
 * A saved payment card as returned by the server, with its id, last four digits and default flag.
 * Only the flag can be changed after Gson fills it.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Card {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("last_four")
    private String lastFour;

    /**
     * A missing key reads as false.
     */
    @Expose
    @SerializedName("is_default")
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getLastFour() {
        return lastFour;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
