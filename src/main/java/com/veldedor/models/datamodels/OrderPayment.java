/*
 * Holds the price breakdown and payment split of one order, filled by Gson from the JSON keys in
 * the @SerializedName tags and carried between Android components as a Parcel. A Parcel stores
 * bare values in sequence without names, so the Parcel constructor and writeToParcel must list the
 * same fields in the same order with the same types, and CREATOR links that constructor to the
 * platform. The class has only getters and does no arithmetic, so nothing here checks that the
 * parts add up to total.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The price breakdown and payment of a completed order.
 */
@Keep
public class OrderPayment implements Parcelable {

    /**
     * Android looks up this static field by its exact name when rebuilding an OrderPayment.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an array of nulls.
     */
    public static final Creator<OrderPayment> CREATOR = new Creator<OrderPayment>() {
        @Override
        public OrderPayment createFromParcel(Parcel in) {
            return new OrderPayment(in);
        }

        @Override
        public OrderPayment[] newArray(int size) {
            return new OrderPayment[size];
        }
    };

    /**
     * Gson leaves any boolean whose key is missing at false and any missing number at 0, so an
     * absent key reads the same as a real zero or false.
     */
    @Expose
    @SerializedName("is_distance_unit_mile")
    private boolean isDistanceUnitMile;

    @Expose
    @SerializedName("is_payment_mode_cash")
    private boolean isPaymentModeCash;

    @Expose
    @SerializedName("total_time")
    private double totalTime;

    @Expose
    @SerializedName("total_distance")
    private double totalDistance;

    @Expose
    @SerializedName("base_price")
    private double basePrice;

    @Expose
    @SerializedName("base_price_distance")
    private double basePriceDistance;

    @Expose
    @SerializedName("total_base_price")
    private double totalBasePrice;

    @Expose
    @SerializedName("price_per_unit_distance")
    private double pricePerUnitDistance;

    @Expose
    @SerializedName("distance_price")
    private double distancePrice;

    @Expose
    @SerializedName("price_per_unit_time")
    private double pricePerUnitTime;

    @Expose
    @SerializedName("total_time_price")
    private double totalTimePrice;

    @Expose
    @SerializedName("total_service_price")
    private double totalServicePrice;

    @Expose
    @SerializedName("service_tax")
    private double serviceTax;

    @Expose
    @SerializedName("total_admin_tax_price")
    private double totalAdminTaxPrice;

    @Expose
    @SerializedName("surge_charges")
    private double surgeCharges;

    @Expose
    @SerializedName("total_surge_price")
    private double totalSurgePrice;

    @Expose
    @SerializedName("total_delivery_price")
    private double totalDeliveryPrice;

    /**
     * The only int among the payment values, written with writeInt and read with readInt, so its
     * size in the Parcel differs from the doubles around it.
     */
    @Expose
    @SerializedName("total_item")
    private int totalItem;

    @Expose
    @SerializedName("total_order_price")
    private double totalOrderPrice;

    @Expose
    @SerializedName("wallet_payment")
    private double walletPayment;

    @Expose
    @SerializedName("cash_payment")
    private double cashPayment;

    @Expose
    @SerializedName("card_payment")
    private double cardPayment;

    @Expose
    @SerializedName("promo_payment")
    private double promoPayment;

    /**
     * Stored as sent; this class never recomputes it from the parts above.
     */
    @Expose
    @SerializedName("total")
    private double total;

    @Expose
    @SerializedName("provider_have_cash_payment")
    private double providerHaveCashPayment;

    @Expose
    @SerializedName("provider_paid_order_payment")
    private double providerPaidOrderPayment;

    @Expose
    @SerializedName("total_provider_income")
    private double totalProviderIncome;

    /**
     * No-argument constructor for Gson, which sets the fields directly afterwards.
     */
    public OrderPayment() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. If writeToParcel gained a new double
     * before totalTime and this constructor did not, totalTime would receive that new value and
     * every later field would receive the value meant for the field before it.
     */
    protected OrderPayment(Parcel in) {
        // A boolean travels as one byte, and any nonzero byte is read as true, so the 1 written
        // for true and the 0 written for false round-trip exactly.
        isDistanceUnitMile = in.readByte() != 0;
        isPaymentModeCash = in.readByte() != 0;
        totalTime = in.readDouble();
        totalDistance = in.readDouble();
        basePrice = in.readDouble();
        basePriceDistance = in.readDouble();
        totalBasePrice = in.readDouble();
        pricePerUnitDistance = in.readDouble();
        distancePrice = in.readDouble();
        pricePerUnitTime = in.readDouble();
        totalTimePrice = in.readDouble();
        totalServicePrice = in.readDouble();
        serviceTax = in.readDouble();
        totalAdminTaxPrice = in.readDouble();
        surgeCharges = in.readDouble();
        totalSurgePrice = in.readDouble();
        totalDeliveryPrice = in.readDouble();
        // Must stay readInt to match writeInt; a readDouble here would consume more bytes than
        // were written and misread every field after it.
        totalItem = in.readInt();
        totalOrderPrice = in.readDouble();
        walletPayment = in.readDouble();
        cashPayment = in.readDouble();
        cardPayment = in.readDouble();
        promoPayment = in.readDouble();
        total = in.readDouble();
        providerHaveCashPayment = in.readDouble();
        providerPaidOrderPayment = in.readDouble();
        totalProviderIncome = in.readDouble();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public double getBasePriceDistance() {
        return basePriceDistance;
    }

    public double getCardPayment() {
        return cardPayment;
    }

    public double getCashPayment() {
        return cashPayment;
    }

    public double getDistancePrice() {
        return distancePrice;
    }

    public double getPricePerUnitDistance() {
        return pricePerUnitDistance;
    }

    public double getPricePerUnitTime() {
        return pricePerUnitTime;
    }

    public double getPromoPayment() {
        return promoPayment;
    }

    public double getProviderHaveCashPayment() {
        return providerHaveCashPayment;
    }

    public double getProviderPaidOrderPayment() {
        return providerPaidOrderPayment;
    }

    public double getServiceTax() {
        return serviceTax;
    }

    public double getSurgeCharges() {
        return surgeCharges;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalAdminTaxPrice() {
        return totalAdminTaxPrice;
    }

    public double getTotalBasePrice() {
        return totalBasePrice;
    }

    public double getTotalDeliveryPrice() {
        return totalDeliveryPrice;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public double getTotalOrderPrice() {
        return totalOrderPrice;
    }

    public double getTotalProviderIncome() {
        return totalProviderIncome;
    }

    public double getTotalServicePrice() {
        return totalServicePrice;
    }

    public double getTotalSurgePrice() {
        return totalSurgePrice;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public double getTotalTimePrice() {
        return totalTimePrice;
    }

    public double getWalletPayment() {
        return walletPayment;
    }

    /**
     * Named without a get prefix; Gson maps JSON to the field, not to getters, so this name
     * affects only Java callers.
     */
    public boolean isDistanceUnitMile() {
        return isDistanceUnitMile;
    }

    public boolean isPaymentModeCash() {
        return isPaymentModeCash;
    }

    /**
     * Writes in the same order the Parcel constructor reads; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is written as byte 1 and false as byte 0, matching the nonzero test on the reading
        // side.
        dest.writeByte((byte) (isDistanceUnitMile ? 1 : 0));
        dest.writeByte((byte) (isPaymentModeCash ? 1 : 0));
        dest.writeDouble(totalTime);
        dest.writeDouble(totalDistance);
        dest.writeDouble(basePrice);
        dest.writeDouble(basePriceDistance);
        dest.writeDouble(totalBasePrice);
        dest.writeDouble(pricePerUnitDistance);
        dest.writeDouble(distancePrice);
        dest.writeDouble(pricePerUnitTime);
        dest.writeDouble(totalTimePrice);
        dest.writeDouble(totalServicePrice);
        dest.writeDouble(serviceTax);
        dest.writeDouble(totalAdminTaxPrice);
        dest.writeDouble(surgeCharges);
        dest.writeDouble(totalSurgePrice);
        dest.writeDouble(totalDeliveryPrice);
        dest.writeInt(totalItem);
        dest.writeDouble(totalOrderPrice);
        dest.writeDouble(walletPayment);
        dest.writeDouble(cashPayment);
        dest.writeDouble(cardPayment);
        dest.writeDouble(promoPayment);
        dest.writeDouble(total);
        dest.writeDouble(providerHaveCashPayment);
        dest.writeDouble(providerPaidOrderPayment);
        dest.writeDouble(totalProviderIncome);
    }
}
