/*
 * Server answer that may carry one card under card, a list under cards, or both, alongside success
 * and error_code. Each part is null when its key is absent, so callers check the one they expect.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Card;

import java.util.List;

@Keep
public class CardsResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("card")
  private Card card;

  @Expose
  @SerializedName("cards")
  private List<Card> cards;

  public Card getCard() {
    return card;
  }

  public List<Card> getCards() {
    return cards;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public boolean isSuccess() {
    return success;
  }
}
