/*
 * Plain holder for one invoice line: four strings set and read through accessors, with no Gson
 * annotations, unlike the server models beside it.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

/**
 * One line of the invoice, built on the device from an OrderPayment.
 */
@Keep
public class Invoice {

    private String title;

    private String subTitle;

    /**
     * Held as text, so number and currency formatting happens before setPrice.
     */
    private String price;

    /**
     * An extra label that stays null unless setTagTitle is called.
     */
    private String tagTitle;

    public String getPrice() {
        return price;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
