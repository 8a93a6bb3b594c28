/*
 * Checks that model classes read the server's snake_case JSON through Gson and keep their contents
 * through the Bundle that screens use to pass them along. Each round trip puts the value into a
 * Bundle, writes that Bundle into a Parcel, reads it back into a new Bundle and takes the value
 * out. The copy that is checked has therefore passed through the class's own Parcelable writing
 * and reading. Each test then compares selected fields of the copy, or of the parsed answer, with
 * the JSON it started from.
 */
package com.veldedor.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.veldedor.models.datamodels.CartDetail;
import com.veldedor.models.datamodels.Order;
import com.veldedor.models.datamodels.Vehicle;
import com.veldedor.models.responsemodels.ProviderDataResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    /**
     * This is Gson with default settings, so each key below has to match a field name or a field's
     * serialized name.
     */
    private final Gson gson = new Gson();

    /**
     * Only Parcelable values fit here, because the round trip goes through putParcelable.
     */
    private static <T extends android.os.Parcelable> T throughBundle(T value, String key) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, value);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinding to the start is needed before reading; otherwise the read would begin after
        // the written data.
        parcel.setDataPosition(0);
        // The value's own class loader is passed so the Bundle can find the model class when it
        // unparcels the value.
        Bundle read = parcel.readBundle(value.getClass().getClassLoader());
        parcel.recycle();
        // The key must be the one the value was stored under; any other key returns null.
        return read.getParcelable(key);
    }

    @Test
    public void providerAnswerIsReadUnderTheServerKeys() {
        // A wallet of 12.5 and a one-element social_id list check that numbers and arrays are
        // mapped as well as strings.
        ProviderDataResponse response = gson.fromJson("{\"success\":true,\"provider\":{\"_id\":\"p1\","
                + "\"server_token\":\"tok\",\"first_name\":\"Abebe\",\"is_approved\":true,\"wallet\":12.5,"
                + "\"social_id\":[\"g-1\"]},\"vehicle_detail\":{\"map_pin_image_url\":\"pin.png\"},"
                + "\"is_vehicle_document_uploaded\":true}", ProviderDataResponse.class);
        assertTrue(response.isSuccess());
        assertEquals("p1", response.getProvider().getId());
        assertEquals("tok", response.getProvider().getServerToken());
        assertTrue(response.getProvider().isIsApproved());
        assertEquals(12.5, response.getProvider().getWallet(), 0);
        assertEquals("g-1", response.getProvider().getSocialId().get(0));
        assertEquals("pin.png", response.getVehicleDetail().getMapPinImageUrl());
        assertTrue(response.isVehicleDocumentUploaded());
    }

    @Test
    public void vehicleCarriedToTheEditScreenKeepsItsDetail() {
        // Here vehicle_detail is a list of image entries, unlike the object under the same key in
        // the provider answer.
        Vehicle vehicle = gson.fromJson("{\"_id\":\"v1\",\"vehicle_name\":\"Bajaj\",\"vehicle_plate_no\":\"AA-123\","
                + "\"approved\":true,\"vehicle_detail\":[{\"image_url\":\"car.png\"}]}", Vehicle.class);
        Vehicle copy = throughBundle(vehicle, "BUNDLE");
        assertEquals("v1", copy.getId());
        assertEquals("Bajaj", copy.getVehicleName());
        assertEquals("AA-123", copy.getVehiclePlateNo());
        assertTrue(copy.getApproved());
        assertEquals("car.png", copy.getVehicleDetail().get(0).getImageUrl());
    }

    @Test
    public void orderCarriedToTheInvoiceKeepsAddressesAndItems() {
        // The stores array is read back through getOrderDetails, so items are reached as order
        // detail, then item, then name and quantity.
        Order order = gson.fromJson("{\"_id\":\"o1\",\"order_unique_id\":7,\"total_provider_income\":40.5,"
                + "\"is_confirmation_code_required_at_complete_delivery\":true,"
                + "\"pickup_addresses\":[{\"address\":\"Bole\",\"location\":[9.0,38.7]}],"
                + "\"destination_addresses\":[{\"address\":\"Piassa\",\"location\":[9.03,38.75]}],"
                + "\"stores\":[{\"product_name\":\"Food\",\"items\":[{\"item_name\":\"Injera\",\"quantity\":2,"
                + "\"item_price\":3.5}]}]}", Order.class);
        Order copy = throughBundle(order, "USER_DETAIL");
        assertEquals("o1", copy.getId());
        assertEquals(7, copy.getOrderUniqueId());
        assertEquals(40.5, copy.getTotalProviderIncome(), 0);
        assertTrue(copy.isConfirmationCodeRequiredAtCompleteDelivery());
        assertEquals("Bole", copy.getPickupAddresses().get(0).getAddress());
        // Index 1 of the destination location [9.03, 38.75] is 38.75.
        assertEquals(38.75, copy.getDestinationAddresses().get(0).getLocation().get(1), 0);
        assertEquals("Injera", copy.getOrderDetails().get(0).getItems().get(0).getItemName());
        assertEquals(2, copy.getOrderDetails().get(0).getItems().get(0).getQuantity());
    }

    @Test
    public void cartCarriedThroughABundleKeepsItsProducts() {
        // Only the last name and one item are given; every other field keeps Gson's default.
        CartDetail cart = gson.fromJson("{\"_id\":\"c1\",\"user_last_name\":\"Tesfaye\","
                + "\"stores\":[{\"items\":[{\"item_name\":\"Injera\",\"quantity\":2}]}]}", CartDetail.class);
        CartDetail copy = throughBundle(cart, "CART");
        assertEquals("Tesfaye", copy.getUserLastName());
        assertEquals("Injera", copy.getOrderDetails().get(0).getItems().get(0).getItemName());
    }
}
