package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A wallet top-up option; is_ussd is 1 for options paid by USSD, which need no PIN.
 */
@Keep
public class payment_options {

  @Expose
  @SerializedName("_id")
  private String id;

  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("is_ussd")
  private int isUssd;

  private boolean isSelected;

  public String getId() {
    return id;
  }

  /**
   * An int as sent, not a boolean; 1 marks a USSD option.
   */
  public int getIs_ussd() {
    return isUssd;
  }

  public String getName() {
    return name;
  }

  public void setSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }
}
