/*
 * Carries success, error_code and the list of orders. Each order stays a Gson JsonObject, so no
 * schema is enforced at parse time; readers fetch members by key and must handle absent ones
 * themselves.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Courier ("deg deg") orders of the provider, each kept as the raw JSON object.
 */
@Keep
public class DegDegOrderResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("degdeg_orders")
  private ArrayList<JsonObject> degdegOrders;

  public ArrayList<JsonObject> getDegdegOrders() {
    return degdegOrders;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public boolean isSuccess() {
    return success;
  }
}
