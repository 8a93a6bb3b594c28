/*
 * Holds one payment row: a title, a value already in text form and an icon id, all set and read
 * through plain accessors.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

/**
 * One payment row of the invoice screen; imageId is a drawable resource.
 */
@Keep
public class InvoicePayment {

    private String title;

    private String value;

    /**
     * 0 until set, which Android treats as no resource.
     */
    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
