/*
 * One document record that Gson fills from the server, with its kind nested as DocumentDetails.
 * The three setters change the image URL, code and expiry of this copy, while id and details stay
 * read-only.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document of the provider or of a vehicle, with its uploaded image, number and expiry.
 */
@Keep
public class Documents {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("document_details")
    private DocumentDetails documentDetails;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("unique_code")
    private String uniqueCode;

    /**
     * Kept as a String, so parsing and format checks are left to the code that reads or sets it.
     */
    @Expose
    @SerializedName("expired_date")
    private String expiredDate;

    public DocumentDetails getDocumentDetails() {
        return documentDetails;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }
}
