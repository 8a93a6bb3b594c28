/*
 * Declares the server's endpoints for Retrofit, which builds the implementation. Each method
 * returns an unstarted Call that the caller runs with execute or enqueue. Most endpoints are POSTs
 * that take an already built RequestBody, and the Retrofit instance's converter turns each reply
 * into the declared model. Paths have no leading slash, so they are resolved against the base
 * URL's path instead of replacing it. Endpoints typed Call<JsonObject> hand back the raw JSON tree
 * for the caller to read by key.
 */
package com.veldedor.parser;

import com.google.gson.JsonObject;
import com.veldedor.models.responsemodels.AllDocumentsResponse;
import com.veldedor.models.responsemodels.AppSettingDetailResponse;
import com.veldedor.models.responsemodels.AvailableOrdersResponse;
import com.veldedor.models.responsemodels.BankDetailResponse;
import com.veldedor.models.responsemodels.CardsResponse;
import com.veldedor.models.responsemodels.CencelOrderResponse;
import com.veldedor.models.responsemodels.CityResponse;
import com.veldedor.models.responsemodels.CompleteOrderResponse;
import com.veldedor.models.responsemodels.CountriesResponse;
import com.veldedor.models.responsemodels.DayEarningResponse;
import com.veldedor.models.responsemodels.DegDegOrderResponse;
import com.veldedor.models.responsemodels.DocumentResponse;
import com.veldedor.models.responsemodels.InvoiceResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.OrderHistoryDetailResponse;
import com.veldedor.models.responsemodels.OrderHistoryResponse;
import com.veldedor.models.responsemodels.OrderStatusResponse;
import com.veldedor.models.responsemodels.OtpResponse;
import com.veldedor.models.responsemodels.PaymentGatewayResponse;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.models.responsemodels.Request;
import com.veldedor.models.responsemodels.VehicleAddResponse;
import com.veldedor.models.responsemodels.VehicleDetailResponse;
import com.veldedor.models.responsemodels.WalletHistoryResponse;
import com.veldedor.models.responsemodels.WalletResponse;
import com.veldedor.models.responsemodels.WalletTopUpResponse;
import com.veldedor.models.responsemodels.WalletTransactionResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The server's endpoints, relative to the base URL that ApiClient reads from its settings.
 */
public interface ApiInterface {

    @POST("api/admin/app_settings")
    Call<AppSettingDetailResponse> getAppSettingDetail(@Body RequestBody body);

    /**
     * This is the only GET in the interface; it takes no parameters and sends no body.
     */
    @GET("api/admin/countries")
    Call<CountriesResponse> getCountries();

    @POST("api/admin/cities")
    Call<CityResponse> getCities(@Body RequestBody body);

    /**
     * Shares CityResponse with getCities, so both replies are read through the same model.
     */
    @POST("api/admin/city_services")
    Call<CityResponse> get_city_services(@Body RequestBody body);

    @POST("api/provider/check_referral")
    Call<IsSuccessResponse> getCheckReferral(@Body RequestBody body);

    @POST("api/provider/otp_verification")
    Call<OtpResponse> getOtpVerify(@Body RequestBody body);

    @POST("api/provider/send_otp")
    Call<OtpResponse> send_otp_to_provider(@Body RequestBody body);

    @POST("api/provider/otp_login")
    Call<ProviderDataResponse> provider_otp_login(@Body RequestBody body);

    /**
     * Multipart registration sends the image as its own part and every other field as a named part
     * from the map; each map key becomes that part's name.
     */
    @Multipart
    @POST("api/provider/register")
    Call<ProviderDataResponse> register(@Part MultipartBody.Part image, @PartMap Map<String, RequestBody> params);

    @POST("api/provider/login")
    Call<ProviderDataResponse> login(@Body RequestBody body);

    @POST("api/provider/forgot_password")
    Call<IsSuccessResponse> forgotPassword(@Body RequestBody body);

    /**
     * Returns the untyped JSON tree, so the caller reads fields by key, and a key the server
     * renames shows up only at run time.
     */
    @POST("api/provider/verify_otp")
    Call<JsonObject> verify_otp(@Body RequestBody body);

    /**
     * Sends the new password as multipart form fields with no file part, unlike the JSON bodies of
     * forgotPassword and verify_otp.
     */
    @Multipart
    @POST("api/provider/new_password")
    Call<IsSuccessResponse> new_password(@PartMap Map<String, RequestBody> params);

    @POST("api/provider/logout")
    Call<IsSuccessResponse> logOut(@Body RequestBody body);

    @POST("api/provider/get_detail")
    Call<ProviderDataResponse> getProviderDetail(@Body RequestBody body);

    @POST("api/provider/update_location")
    Call<IsSuccessResponse> updateProviderLocation(@Body RequestBody body);

    /**
     * getNewOrder and getActiveOrders share AvailableOrdersResponse, so both lists are read
     * through the same model.
     */
    @POST("api/provider/new_requests")
    Call<AvailableOrdersResponse> getNewOrder(@Body RequestBody body);

    @POST("api/provider/active_requests")
    Call<AvailableOrdersResponse> getActiveOrders(@Body RequestBody body);

    /**
     * Reading the status and changing it (setRequestStatus) both reply with OrderStatusResponse.
     */
    @POST("api/provider/request_status")
    Call<OrderStatusResponse> getRequestStatus(@Body RequestBody body);

    @POST("api/provider/change_request_status")
    Call<OrderStatusResponse> setRequestStatus(@Body RequestBody body);

    @POST("api/provider/cancel_or_reject_request")
    Call<IsSuccessResponse> rejectOrCancelDelivery(@Body RequestBody body);

    @POST("api/provider/cancel_reasons")
    Call<CencelOrderResponse> getAvailableCencel(@Body RequestBody body);

    @POST("api/provider/show_invoice")
    Call<IsSuccessResponse> setShowInvoice(@Body RequestBody body);

    @POST("api/provider/get_invoice")
    Call<InvoiceResponse> getInvoice(@Body RequestBody body);

    @POST("api/provider/complete_request")
    Call<CompleteOrderResponse> completeOrder(@Body RequestBody body);

    @POST("api/provider/rating_to_user")
    Call<IsSuccessResponse> setFeedbackUser(@Body RequestBody body);

    @POST("api/provider/rating_to_store")
    Call<IsSuccessResponse> setFeedbackStore(@Body RequestBody body);

    /**
     * Both deg_deg order calls return raw JSON, while listing those orders below uses a typed
     * model.
     */
    @POST("api/provider/deg_deg_order")
    Call<JsonObject> deg_deg_order_request(@Body RequestBody body);

    @POST("api/provider/deg_deg_order_status")
    Call<JsonObject> update_deg_deg_order_status(@Body RequestBody body);

    /**
     * Unlike its neighbours, this takes a Request model that the configured converter serializes,
     * not a ready-made RequestBody.
     */
    @POST("api/provider/deg_deg_orders")
    Call<DegDegOrderResponse> get_deg_deg_orders_on_provider(@Body Request request);

    @POST("api/provider/order_history")
    Call<OrderHistoryResponse> getOrdersHistory(@Body RequestBody body);

    @POST("api/provider/earning")
    Call<DayEarningResponse> getDailyEarning(@Body RequestBody body);

    /**
     * The chat endpoints return raw JSON for the caller to read by key.
     */
    @POST("api/chat/get_chat")
    Call<JsonObject> getadminChat(@Body RequestBody body);

    @POST("api/chat/send_message")
    Call<JsonObject> sendMessage(@Body RequestBody body);

    @POST("api/provider/vehicles")
    Call<VehicleDetailResponse> getVehicleDetail(@Body RequestBody body);

    @POST("api/provider/add_vehicle")
    Call<VehicleAddResponse> addVehicle(@Body RequestBody body);

    @POST("api/provider/update_vehicle")
    Call<VehicleAddResponse> updateVehicle(@Body RequestBody body);

    @POST("api/admin/documents")
    Call<AllDocumentsResponse> getAllDocument(@Body RequestBody body);

    /**
     * The document upload follows the same shape as register: one file part plus named fields from
     * the map.
     */
    @Multipart
    @POST("api/admin/upload_document")
    Call<DocumentResponse> uploadDocument(@Part MultipartBody.Part image, @PartMap Map<String, RequestBody> params);

    @POST("api/admin/bank_details")
    Call<BankDetailResponse> getBankDetail(@Body RequestBody body);

    @POST("api/admin/add_bank_detail")
    Call<IsSuccessResponse> getAddBankDetail(@Body RequestBody body);

    /**
     * Deleting a bank detail replies with a BankDetailResponse, not just a success flag like
     * adding or selecting one.
     */
    @POST("api/admin/delete_bank_detail")
    Call<BankDetailResponse> deleteBankDetail(@Body RequestBody body);

    @POST("api/admin/select_bank_detail")
    Call<IsSuccessResponse> selectBankDetail(@Body RequestBody body);

    @POST("api/admin/wallet_history")
    Call<WalletHistoryResponse> getWalletHistory(@Body RequestBody body);

    @POST("api/admin/wallet_requests")
    Call<WalletTransactionResponse> getWalletTransaction(@Body RequestBody body);

    @POST("api/admin/create_wallet_request")
    Call<IsSuccessResponse> createWithdrawalRequest(@Body RequestBody body);

    @POST("api/admin/cancel_wallet_request")
    Call<IsSuccessResponse> cancelWithdrawalRequest(@Body RequestBody body);

    /**
     * The top-up reply is read only for its success flag, unlike getAddWalletAmount, whose reply
     * also carries the balance and currency.
     */
    @POST("api/provider/wallet_top_up")
    Call<WalletTopUpResponse> topUpWallet(@Body RequestBody body);

    /**
     * The payment-gateway and card calls use api/user paths, unlike the provider and admin paths
     * above.
     */
    @POST("api/user/payment_gateways")
    Call<PaymentGatewayResponse> getPaymentGateway(@Body RequestBody body);

    @POST("api/user/add_wallet_amount")
    Call<WalletResponse> getAddWalletAmount(@Body RequestBody body);

    @POST("api/user/cards")
    Call<CardsResponse> getAllCreditCards(@Body RequestBody body);

    @POST("api/user/add_card")
    Call<CardsResponse> getAddCreditCard(@Body RequestBody body);

    @POST("api/user/delete_card")
    Call<IsSuccessResponse> deleteCreditCard(@Body RequestBody body);

    @POST("api/user/select_card")
    Call<CardsResponse> selectCreditCard(@Body RequestBody body);

    @POST("api/provider/order_detail")
    Call<OrderHistoryDetailResponse> getOrderHistoryDetail(@Body RequestBody body);
}
