/*
 * Wraps a success flag and a list of Deliveries with plain accessors.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DeliveriesResponse {

  /**
   * success is a boxed Boolean, so it is null rather than false when never set, and unboxing it
   * directly would throw.
   */
  private Boolean success;
  private List<Deliveries> deliveries;


  public List<Deliveries> getDeliveries() {
    return this.deliveries;
  }

  public Boolean getSuccess() {
    return this.success;
  }

  public void setDeliveries(List<Deliveries> deliveries) {
    this.deliveries = deliveries;
  }

  public void setSuccess(Boolean success) {
    this.success = success;
  }
}
