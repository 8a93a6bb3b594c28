package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the courier-orders request: the provider, its token, the order status asked for and,
 * for the history's date filter, the range of days.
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

  @Expose
  @SerializedName("start_date")
  private String startDate;

  @Expose
  @SerializedName("end_date")
  private String endDate;

  /**
   * Leaves startDate and endDate null, and Gson by default leaves null fields out of the JSON
   * body.
   */
  public Request(String providerId, String serverToken, String status) {
    this.providerId = providerId;
    this.serverToken = serverToken;
    this.status = status;
  }

  /**
   * Sets the three common fields through the shorter constructor first, then the date range as
   * given, unchecked.
   */
  public Request(String providerId, String serverToken, String status, String startDate, String endDate) {
    this(providerId, serverToken, status);
    this.startDate = startDate;
    this.endDate = endDate;
  }
}
