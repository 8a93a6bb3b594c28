/*
 * Plain holder for one delivery entry, read and written through trivial getters and setters; @Keep
 * stops the shrinker from renaming or removing it.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

@Keep
public class Deliveries {

  private String deliveries_name;
  /**
   * _id and isSelected are public, so code may bypass the accessors; get_id/set_id and
   * isSelected/setSelected work on these same fields.
   */
  public String _id;
  private String featured_image;
  public boolean isSelected;

  public String getDeliveries_name() {
    return this.deliveries_name;
  }

  public String getFeatured_image() {
    return this.featured_image;
  }

  public String get_id() {
    return this._id;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setDeliveries_name(String deliveries_name) {
    this.deliveries_name = deliveries_name;
  }

  public void setFeatured_image(String featured_image) {
    this.featured_image = featured_image;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public void set_id(String _id) {
    this._id = _id;
  }
}
