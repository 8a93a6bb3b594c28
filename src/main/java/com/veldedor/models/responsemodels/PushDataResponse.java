/*
 * Gson target for the new-order push payload. It holds the request and order identifiers, the
 * store name and image, the timing strings, the price and provider income with their currency, and
 * the pickup and destination address lists. All values are only stored and returned; nothing here
 * formats, converts or totals them.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Addresses;

import java.util.List;

/**
 * The new-order push (data "push_data1"): the request offered and how many are waiting.
 */
@Keep
public class PushDataResponse {

  @Expose
  @SerializedName("request_id")
  private String requestId;

  /**
   * Number of orders waiting, as sent by the server; it is 0 both when none are waiting and when
   * the key is missing.
   */
  @Expose
  @SerializedName("order_count")
  private int orderCount;

  @Expose
  @SerializedName("order_unique_id")
  private int orderUniqueId;

  @Expose
  @SerializedName("created_at")
  private String createdAt;

  /**
   * Kept as a string, so any arithmetic on the ready time needs the caller to parse it first.
   */
  @Expose
  @SerializedName("estimated_time_for_ready_order")
  private String estimatedTimeForReadyOrder;

  @Expose
  @SerializedName("store_name")
  private String storeName;

  @Expose
  @SerializedName("store_image")
  private String storeImage;

  @Expose
  @SerializedName("currency")
  private String currency;

  @Expose
  @SerializedName("total_order_price")
  private double totalOrderPrice;

  /**
   * Separate from total_order_price; the class does not derive one from the other, so both must
   * come from the payload.
   */
  @Expose
  @SerializedName("total_provider_income")
  private double totalProviderIncome;

  @Expose
  @SerializedName("pickup_addresses")
  private List<Addresses> pickupAddresses;

  @Expose
  @SerializedName("destination_addresses")
  private List<Addresses> destinationAddresses;

  public String getCreatedAt() {
    return createdAt;
  }

  public String getCurrency() {
    return currency;
  }

  public List<Addresses> getDestinationAddresses() {
    return destinationAddresses;
  }

  public String getEstimatedTimeForReadyOrder() {
    return estimatedTimeForReadyOrder;
  }

  public int getOrderCount() {
    return orderCount;
  }

  public int getOrderUniqueId() {
    return orderUniqueId;
  }

  public List<Addresses> getPickupAddresses() {
    return pickupAddresses;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getStoreImage() {
    return storeImage;
  }

  public String getStoreName() {
    return storeName;
  }

  public double getTotalOrderPrice() {
    return totalOrderPrice;
  }

  public double getTotalProviderIncome() {
    return totalProviderIncome;
  }
}
