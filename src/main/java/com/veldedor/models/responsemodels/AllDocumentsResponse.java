/*
 * Server answer listing the provider's documents. success and is_document_uploaded are booleans
 * that read as false when their keys are absent, and the list stays null if its key is missing.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Documents;

import java.util.List;

@Keep
public class AllDocumentsResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("documents")
  private List<Documents> documents;

  @Expose
  @SerializedName("is_document_uploaded")
  private boolean isDocumentUploaded;

  public List<Documents> getDocuments() {
    return documents;
  }

  public boolean isDocumentUploaded() {
    return isDocumentUploaded;
  }

  public boolean isSuccess() {
    return success;
  }
}
