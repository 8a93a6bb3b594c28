/*
 * Holds one vehicle of the provider. Gson parses it from a server answer, callers fill it through
 * setters to use it as a request body, and it is passed between components in a Parcel. The Parcel
 * constructor and writeToParcel share one field order that covers everything except serverToken.
 * Reading and writing use different fields: id, approved and vehicleDetail have getters but no
 * setters, while vehicleId, providerId and serverToken have setters but no getters.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A vehicle of the provider. The same object is the body of the add and update requests,
 * which also carry vehicle_id, provider_id and server_token; the token is not written to a
 * Parcel.
 */
@Keep
public class Vehicle implements Parcelable {

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    /**
     * The id as the server returns it; vehicleId below is a separate field that a caller sets.
     */
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("vehicle_name")
    private String vehicleName;

    @Expose
    @SerializedName("vehicle_model")
    private String vehicleModel;

    @Expose
    @SerializedName("vehicle_plate_no")
    private String vehiclePlateNo;

    @Expose
    @SerializedName("vehicle_color")
    private String vehicleColor;

    @Expose
    @SerializedName("vehicle_passing_year")
    private String vehiclePassingYear;

    /**
     * Gson leaves approved and isDocumentUploaded false when their keys are absent.
     */
    @Expose
    @SerializedName("approved")
    private boolean approved;

    @Expose
    @SerializedName("is_document_uploaded")
    private boolean isDocumentUploaded;

    /**
     * VehicleDetail is itself Parcelable, since its CREATOR is used when reading; a null list
     * stays null through the Parcel.
     */
    @Expose
    @SerializedName("vehicle_detail")
    private List<VehicleDetail> vehicleDetail;

    @Expose
    @SerializedName("vehicle_id")
    private String vehicleId;

    @Expose
    @SerializedName("provider_id")
    private String providerId;

    @Expose
    @SerializedName("server_token")
    private String serverToken;

    public Vehicle() {
    }

    /**
     * Reads exactly what writeToParcel writes, ending with vehicleId and providerId. serverToken
     * is not read, so a rebuilt Vehicle has it null until setServerToken is called.
     */
    protected Vehicle(Parcel in) {
        id = in.readString();
        vehicleName = in.readString();
        vehicleModel = in.readString();
        vehiclePlateNo = in.readString();
        vehicleColor = in.readString();
        vehiclePassingYear = in.readString();
        // One byte per boolean, where any nonzero byte means true.
        approved = in.readByte() != 0;
        isDocumentUploaded = in.readByte() != 0;
        vehicleDetail = in.createTypedArrayList(VehicleDetail.CREATOR);
        vehicleId = in.readString();
        providerId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getApproved() {
        return approved;
    }

    public String getId() {
        return id;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public List<VehicleDetail> getVehicleDetail() {
        return vehicleDetail;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehiclePassingYear() {
        return vehiclePassingYear;
    }

    public String getVehiclePlateNo() {
        return vehiclePlateNo;
    }

    public boolean isIsDocumentUploaded() {
        return isDocumentUploaded;
    }

    /**
     * Changes the flag in this object only; the next writeToParcel or JSON serialization carries
     * the new value.
     */
    public void setIsDocumentUploaded(boolean isDocumentUploaded) {
        this.isDocumentUploaded = isDocumentUploaded;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    /**
     * vehicleId and providerId are set on a request object and, unlike serverToken, also travel in
     * the Parcel.
     */
    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehiclePassingYear(String vehiclePassingYear) {
        this.vehiclePassingYear = vehiclePassingYear;
    }

    public void setVehiclePlateNo(String vehiclePlateNo) {
        this.vehiclePlateNo = vehiclePlateNo;
    }

    /**
     * vehicleDetail is written between the two booleans and vehicleId, so the Parcel constructor
     * must read the list at that same point; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(vehicleName);
        dest.writeString(vehicleModel);
        dest.writeString(vehiclePlateNo);
        dest.writeString(vehicleColor);
        dest.writeString(vehiclePassingYear);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeByte((byte) (isDocumentUploaded ? 1 : 0));
        dest.writeTypedList(vehicleDetail);
        dest.writeString(vehicleId);
        dest.writeString(providerId);
    }
}
