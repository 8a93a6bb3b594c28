/*
 * A read-only description that Gson fills from a document's document_details: its name and three
 * flags, each exposed through a getter.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The kind of a document: its name and which inputs it needs.
 */
@Keep
public class DocumentDetails {

    @Expose
    @SerializedName("document_name")
    private String documentName;

    /**
     * The three flags are primitives, so any key the server leaves out reads as false.
     */
    @Expose
    @SerializedName("is_expired_date")
    private boolean isExpiredDate;

    @Expose
    @SerializedName("is_mandatory")
    private boolean isMandatory;

    @Expose
    @SerializedName("is_unique_code")
    private boolean isUniqueCode;

    public String getDocumentName() {
        return documentName;
    }

    public boolean isIsExpiredDate() {
        return isExpiredDate;
    }

    public boolean isIsMandatory() {
        return isMandatory;
    }

    public boolean isIsUniqueCode() {
        return isUniqueCode;
    }
}
