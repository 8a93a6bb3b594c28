package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the courier-orders request: the provider, its token and the order status asked for.
 */
@Keep
public class Request {

  @Expose
  @SerializedName("provider_id")
  private String providerId;

  @Expose
  @SerializedName("server_token")
  private String serverToken;

  @Expose
  @SerializedName("status")
  private String status;

  public Request(String providerId, String serverToken, String status) {
    this.providerId = providerId;
    this.serverToken = serverToken;
    this.status = status;
  }
}
