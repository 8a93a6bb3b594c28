/*
 * Keeps one shared helper that turns server responses into stored settings, provider data and
 * lists, builds earnings rows for an order payment, and sets the vehicle icon on a map marker.
 * Callers get the instance with getInstance and must call init with a Context first, because the
 * response methods write through the SessionManager taken there and show errors with that Context.
 * Each response method first goes through isResponseSuccessful, then checks the body's success
 * flag, and reports HTTP or server error codes through Utils. The date and price formats are
 * public fields built once in the constructor. saveProviderData stores the vehicle pin url that
 * loadVehiclePin later reads from CurrencyManager.
 */
package api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veldedor.models.datamodels.AvailableOrder;
import com.veldedor.models.datamodels.Cities;
import com.veldedor.models.datamodels.Countries;
import com.veldedor.models.datamodels.Invoice;
import com.veldedor.models.datamodels.OrderPayment;
import com.veldedor.models.datamodels.Provider;
import com.veldedor.models.responsemodels.AppSettingDetailResponse;
import com.veldedor.models.responsemodels.AvailableOrdersResponse;
import com.veldedor.models.responsemodels.CityResponse;
import com.veldedor.models.responsemodels.CountriesResponse;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.feres.delivery.R;

import retrofit2.Response;

import app.helpers.SessionManager;
import app.helpers.AppLogger;
import app.helpers.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.appcompat.content.res.AppCompatResources;
import app.managers.CurrencyManager;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

public class AppDataManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but preferences and
     * context stay null until init runs.
     */
    private static AppDataManager instance = new AppDataManager();
    /**
     * Set only by init; every save method writes to it, so calling them before init throws a
     * NullPointerException.
     */
    private SessionManager preferences;
    /**
     * Kept from init and used for error dialogs and for the string resources in
     * buildInvoiceSections; loadVehiclePin uses its own Context argument instead.
     */
    private Context context;
    public SimpleDateFormat isoDateFormat;
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat dayFormat;
    public SimpleDateFormat monthYearFormat;
    public SimpleDateFormat time12Format;
    public SimpleDateFormat dateTimeFormat;
    public SimpleDateFormat usDateFormat;
    public SimpleDateFormat shortDateFormat;
    public SimpleDateFormat weekdayDateFormat;
    public SimpleDateFormat dateTime12Format;
    public DecimalFormat priceFormat;

    /**
     * All formats use Locale.US, so digits and month or weekday names stay in English whatever the
     * device language. Only isoDateFormat is pinned to UTC, matching its literal Z suffix; the
     * others use the device's default time zone.
     */
    private AppDataManager() {
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        dayFormat = new SimpleDateFormat("d", Locale.US);
        monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.US);
        time12Format = new SimpleDateFormat("h:mm a", Locale.US);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        usDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        shortDateFormat = new SimpleDateFormat("dd MMM yy", Locale.US);
        weekdayDateFormat = new SimpleDateFormat("EEE, dd MMMM", Locale.US);
        dateTime12Format = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US);
        // US symbols force a dot as the decimal separator, so priceFormat always gives two
        // decimals: 12.5 becomes "12.50" and 0 becomes "0.00", even on locales that use a comma.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        priceFormat = new DecimalFormat("0.00", otherSymbols);
    }

    public static AppDataManager getInstance() {
        return instance;
    }

    /**
     * Must run before any response or invoice method; each call replaces both the context and the
     * preferences.
     */
    public void init(Context context) {
        preferences = SessionManager.getInstance(context);
        this.context = context;
    }


    /**
     * Supplies the vehicle map pin: downloads it once from the stored url and caches it,
     * falling back to the bundled drawable when no url is set or the download fails.
     */
    public void loadVehiclePin(final Context context, final Marker marker) {
        // Three cases: with no url stored the bundled drawable is used, a url with no cached
        // bitmap starts a download, and a cached bitmap is reused at once. When marker is null,
        // only the download case does any work.
        if (!TextUtils.isEmpty(CurrencyManager.getInstance().getVehiclePinUrl())) {
            if (CurrencyManager.getInstance().getVehiclePinBitmap() == null) {
                // The request targets a fixed pixel size from dimension resources rather than a
                // view, so the result reaches the marker only through the listener callbacks
                // below.
                Glide.with(context).load(CurrencyManager.getInstance().getVehiclePinUrl())
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.new_car_mark_icon).listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        AppLogger.logException(getClass().getSimpleName(), e);
                        AppLogger.log("VEHICLE_PIN", "Download failed");
                        if (marker != null)
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(Utils.drawableToBitmap(AppCompatResources.getDrawable(context,
                                    R.drawable.new_car_mark_icon))));
                        // Returning true tells Glide the failure is handled, so the fallback
                        // drawable set just above is the icon that stays.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        // The downloaded bitmap is only cached when a marker was given. Without
                        // a marker the next call downloads it again.
                        if (marker != null) {
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(resource));
                            CurrencyManager.getInstance().setVehiclePinBitmap(resource);
                        }
                        AppLogger.log("VEHICLE_PIN", "Download Successfully");
                        // Returning true marks the bitmap as consumed by the listener; the icon
                        // has already been applied to the marker above.
                        return true;
                    }
                }).dontAnimate()
                        .override(context.getResources().getDimensionPixelSize(R.dimen.vehicle_pin_width),
                                context.getResources().getDimensionPixelSize(R.dimen.vehicle_pin_height))
                        .into(context.getResources().getDimensionPixelSize(R.dimen.vehicle_pin_width),
                                context.getResources().getDimensionPixelSize(R.dimen.vehicle_pin_height));
                // This runs right after the request is queued, so it logs the requested size, not
                // the size of a finished download.
                AppLogger.log("VEHICLE_PIN_SIZE", context.getResources().getDimensionPixelSize(R.dimen.vehicle_pin_width) + "*" + context.getResources()
                        .getDimensionPixelSize(R.dimen.vehicle_pin_height));

            } else if (marker != null) {
                // Reuses the bitmap kept by an earlier download that had a marker, so no network
                // request is made.
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(CurrencyManager.getInstance().getVehiclePinBitmap()));
            }
        } else if (marker != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(Utils.drawableToBitmap(AppCompatResources.getDrawable(context, R.drawable.new_car_mark_icon))));
        }
    }

    /**
     * A non-2xx code shows an HTTP error built from response.code() with the init Context and
     * hides the progress indicator before returning false; a 2xx code returns true with no side
     * effects.
     */
    public boolean isResponseSuccessful(Response<?> response) {
        if (response.isSuccessful()) {
            return true;
        } else {
            Utils.showHttpError(response.code(), context);
            Utils.dismissProgress();
            return false;
        }
    }

    /**
     * Copies each flag and url from a successful body into preferences and returns true. A
     * server-side failure shows its error code, and both kinds of failure return false. Unlike the
     * parse methods, it does not dismiss progress on success.
     */
    public boolean saveAppSettings(Response<AppSettingDetailResponse> response) {
        AppLogger.log("SETTING_DETAIL", String.valueOf(response.code()));
        if (isResponseSuccessful(response)) {
            if (response.body().isSuccess()) {
                preferences.setShowOptionalField(response.body().isShowOptionalField());
                preferences.setEmailVerification(response.body().isVerifyEmail());
                preferences.setPhoneVerification(response.body().isVerifyPhone());
                preferences.setProfilePictureRequired(response.body().isProfilePictureRequired());
                preferences.setDocumentRequired(response.body().isUploadDocumentsMandatory());
                preferences.setGoogleKey(response.body().getGoogleKey());
                preferences.setLoginByEmail(response.body().isLoginByEmail());
                preferences.setLoginByPhone(response.body().isLoginByPhone());
                preferences.setAdminContactEmail(response.body().getAdminContactEmail());
                preferences.setUseReferral(response.body().isUseReferral());
                preferences.setSocialLoginEnabled(response.body().isLoginBySocial());
                preferences.setAdminContactPhone(response.body().getAdminContactPhoneNumber());
                preferences.setTermsAndConditionUrl(response.body().getTermsAndConditionUrl());
                preferences.setPolicyUrl(response.body().getPrivacyPolicyUrl());
                preferences.setDeliveryTermsAndCondition(response.body().getTerms_and_condition_delivery());
                return true;
            } else {
                Utils.showErrorCode(response.body().getErrorCode(), context);
            }
        }
        return false;
    }

    /**
     * Three outcomes let callers tell failures apart: null after an HTTP error, an empty list
     * after a server error whose code was shown, and the server list, or an empty one if the body
     * had none, on success.
     */
    public ArrayList<Cities> parseCities(Response<CityResponse> response) {
        if (isResponseSuccessful(response)) {
            Utils.dismissProgress();

            if (response.body().isSuccess()) {


                // The cast needs getCities to return an ArrayList; any other List type throws
                // ClassCastException here.
                ArrayList<Cities> citiesArrayList = (ArrayList<Cities>) response.body().getCities();
                if (citiesArrayList == null) {
                    citiesArrayList = new ArrayList<>();
                }
                return citiesArrayList;
            } else {
                Utils.showErrorCode(response.body().getErrorCode(), context);
                return new ArrayList<>();
            }
        } else {

            return null;
        }
    }

    /**
     * Same three outcomes as parseCities: null on HTTP error, an empty list after showing a server
     * error code, otherwise the countries list or an empty one.
     */
    public ArrayList<Countries> parseCountries(Response<CountriesResponse> response) {
        if (isResponseSuccessful(response)) {
            Utils.dismissProgress();

            if (response.body().isSuccess()) {


                ArrayList<Countries> countriesArrayList = (ArrayList<Countries>) response.body().getCountries();
                if (countriesArrayList == null) {
                    countriesArrayList = new ArrayList<>();
                }
                return countriesArrayList;
            } else {
                Utils.showErrorCode(response.body().getErrorCode(), context);
                return new ArrayList<>();
            }
        } else {

            return null;
        }
    }

    /**
     * Builds lastTitle, then the price if positive, then "/", the distance if above 1 and the
     * unit, the last three only when a unit is given. Example: "$", 1.5, 3.0, "km" gives
     * "$1.50/3.00km"; with distance 1 it gives "$1.50/km"; with price 0 and no unit it gives just
     * "$".
     */
    private String buildSubTitle(String lastTitle, Double price, Double distance, String distanceUnit) {
        StringBuilder subTitle = new StringBuilder();
        subTitle.append(lastTitle);
        if (price > 0) {
            subTitle.append(priceFormat.format(price));
        }
        if (!TextUtils.isEmpty(distanceUnit)) {
            subTitle.append("/");

            // Distances of 1 or less are left out so a per-unit rate reads "/km" rather than
            // "/1.00km"; distances go through priceFormat and so also show two decimals.
            if (distance > 1) {
                subTitle.append(priceFormat.format(distance));
            }
            subTitle.append(distanceUnit);
        }
        return subTitle.toString();
    }

    /**
     * The price line is the unit followed by the two-decimal total, so "$" and 7 give "$7.00". The
     * subtitle comes from the per-unit arguments, so a caller passes 0 and "" to get an empty
     * subtitle.
     */
    private Invoice createInvoice(String titles, double totalPrice, String priceUnit, double pricePerDistance, String pricePerDistanceUnit, double distance, String distanceUnit, String tagTitles) {
        Invoice invoice = new Invoice();
        invoice.setPrice(priceUnit + priceFormat.format(totalPrice));
        invoice.setSubTitle(buildSubTitle(pricePerDistanceUnit, pricePerDistance, distance, distanceUnit));
        invoice.setTitle(titles);
        invoice.setTagTitle(tagTitles);
        return invoice;
    }

    /**
     * Returns two sections. The first lists only the charge rows whose total is positive, in the
     * order base, distance, time, service, tax, surge, delivery, items. The second always has
     * three rows, cash held, paid order amount and profit, each tagged with the other-earning
     * title, even when an amount is zero.
     */
    public ArrayList<ArrayList<Invoice>> buildInvoiceSections(OrderPayment payment) {
        String currencyUnit = CurrencyManager.getInstance().getCurrency();
        // Picks the mile or km label from the payment so every distance subtitle matches the unit
        // the payment was charged in.
        String deliveryUnit = payment.isDistanceUnitMile() ? context.getResources().getString(R.string.unit_mile)
                : context.getResources().getString(R.string.unit_km);
        ArrayList<ArrayList<Invoice>> invoices = new ArrayList<>();
        ArrayList<Invoice> subInvoices = new ArrayList<>();
        // The subtitle shows the base rate over the distance it covers: a base price of 5 for 3 km
        // gives "$5.00/3.00km", and a covered distance of 1 gives "$5.00/km".
        if (payment.getTotalBasePrice() > 0) {
            subInvoices.add(createInvoice(context.getResources().getString(R.string.text_base_price), payment.getTotalBasePrice(),
                    currencyUnit, payment.getBasePrice(), currencyUnit, payment.getBasePriceDistance(), deliveryUnit
                    , ""));
        }

        if (payment.getDistancePrice() > 0) {
            // Distance 0 is passed so the subtitle is just the rate per unit, such as "$1.20/km".
            subInvoices.add(createInvoice(context.getResources().getString(R.string.text_distance_price), payment.getDistancePrice(),
                    currencyUnit, payment.getPricePerUnitDistance(), currencyUnit, 0, deliveryUnit
                    , ""));
        }

        if (payment.getTotalTimePrice() > 0) {
            subInvoices.add(createInvoice(context.getResources().getString(R.string.text_time_price), payment.getTotalTimePrice(),
                    currencyUnit, payment.getPricePerUnitTime(), currencyUnit, 0, context.getResources().getString(R.string.unit_mins)
                    , ""));
        }

        if (payment.getTotalServicePrice() > 0) {
            subInvoices.add(createInvoice(context.getResources().getString(R.string.text_service_price), payment.getTotalServicePrice(),
                    currencyUnit, 0, "", 0, "", ""));
        }
        if (payment.getTotalAdminTaxPrice() > 0) {
            // The tax rate is passed in the title slot with a price of 0, so the subtitle is just
            // the rate followed by "%".
            subInvoices.add(createInvoice(context.getResources().getString(R.string.text_service_tax), payment.getTotalAdminTaxPrice(),
                    currencyUnit, 0, payment.getServiceTax() + "%", 0, "", ""));
        }
        if (payment.getTotalSurgePrice() > 0) {
            // The multiplier follows the "x" prefix, so a surge of 1.5 shows "x1.50"; a multiplier
            // of 0 would show just "x".
            subInvoices.add(createInvoice(context.getResources().getString(R.string.text_surge_price), payment.getTotalSurgePrice(),
                    currencyUnit, payment.getSurgeCharges(), "x", 0, "", ""));
        }
        if (payment.getTotalDeliveryPrice() > 0) {
            subInvoices.add(createInvoice(context.getResources().getString(R.string.text_total_service_cost), payment.getTotalDeliveryPrice(),
                    currencyUnit, 0, "", 0, "", ""));
        }
        if (payment.getTotalOrderPrice() > 0) {
            // With a price of 0 and no unit, the subtitle is just the item count followed by the
            // items label.
            subInvoices.add(createInvoice(context.getResources().getString(R.string.text_total_item_cost), payment.getTotalOrderPrice(),
                    currencyUnit, 0, payment.getTotalItem() + " " + context.getResources().getString(R.string.text_items), 0, "", ""));
        }
        invoices.add(subInvoices);
        // A fresh list is needed because the first one is already stored in invoices; clearing it
        // instead would empty the first section.
        subInvoices = new ArrayList<>();
        String tagTitle = context.getResources().getString(R.string.text_other_earning);
        subInvoices.add(createInvoice(context.getResources().getString(R.string.text_cash_amount), payment.getProviderHaveCashPayment(),
                currencyUnit, 0, "", 0, "", tagTitle));
        subInvoices.add(createInvoice(context.getResources().getString(R.string.text_paid_order_amount), payment.getProviderPaidOrderPayment(),
                currencyUnit, 0, "", 0, "", tagTitle));
        subInvoices.add(createInvoice(context.getResources().getString(R.string.text_profit), payment.getTotalProviderIncome(),
                currencyUnit, 0, "", 0, "", tagTitle));
        invoices.add(subInvoices);
        return invoices;

    }


    /**
     * Unlike parseCities, every failure returns an empty list and no server error code is shown,
     * so callers cannot tell a failed request from having no orders. Progress is dismissed here
     * only after HTTP success; on HTTP failure isResponseSuccessful has already dismissed it.
     */
    public ArrayList<AvailableOrder> parseAvailableOrders(Response<AvailableOrdersResponse> response) {
        if (isResponseSuccessful(response)) {
            Utils.dismissProgress();
            if (response.body().isSuccess()) {
                ArrayList<AvailableOrder> availableOrders = (ArrayList<AvailableOrder>
                ) response.body().getAvailableOrder();
                if (availableOrders == null) {
                    availableOrders = new ArrayList<>();
                }
                return availableOrders;
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * On success it copies the provider profile, status flags, wallet and vehicle data into
     * preferences and returns true. On a server error it shows the code and returns false; on an
     * HTTP error it returns false after isResponseSuccessful has reported it.
     */
    public boolean saveProviderData(Response<ProviderDataResponse> response) {

        AppLogger.log("PROVIDER_DETAIL", String.valueOf(response.code()));
        if (isResponseSuccessful(response)) {
            Utils.dismissProgress();
            if (response.body().isSuccess()) {
                Provider provider = response.body().getProvider();
                preferences.setProviderId(provider.getId());
                preferences.setServerToken(provider.getServerToken());
                preferences.setFirstName(provider.getFirstName());
                preferences.setLastName(provider.getLastName());
                preferences.setAddress(provider.getAddress());
                preferences.setZipCode(provider.getZipcode());
                preferences.setPhoneNumber(provider.getPhone());
                preferences.setCountryPhoneCode(provider.getCountryPhoneCode());
                preferences.setEmail(provider.getEmail());
                preferences.setProfilePic(provider.getImageUrl());
                preferences.setProviderOnline(provider.isIsOnline());
                preferences.setActiveForJob(provider.isActiveForJob());
                preferences.setDocumentUploaded(provider.isIsDocumentUploaded());
                preferences.setApprovedByAdmin(provider.isIsApproved());
                preferences.setPhoneVerified(provider.isIsPhoneNumberVerified());
                preferences.setEmailVerified(provider.isIsEmailVerified());
                preferences.setReferralCode(provider.getReferralCode());
                preferences.setWalletCurrencyCode(provider.getWalletCurrencyCode());
                // The wallet balance is narrowed to float for storage, so very large or very
                // precise amounts can lose digits.
                preferences.setWalletAmount((float) provider.getWallet());
                preferences.setCityId(provider.getCityId());
                preferences.setSelectedVehicleId(provider.getSelectedVehicleId());
                preferences.setVehicleDocumentUploaded(response.body().isVehicleDocumentUploaded());
                preferences.setUniqueId(provider.getUniqueId());
                // Only the first social id is kept; a null or empty list stores "" so an earlier
                // social id does not remain.
                if (provider.getSocialId() != null && !provider.getSocialId().isEmpty()) {
                    preferences.setSocialId(provider.getSocialId().get(0));
                }else preferences.setSocialId("");
                preferences.setMaxPhoneNumberLength(response.body().getMaxPhoneNumberLength());
                preferences.setMinPhoneNumberLength(response.body().getMinPhoneNumberLength());


                // The pin url is replaced only when the body carries a non-empty one; otherwise
                // this method leaves the url held by CurrencyManager unchanged, and loadVehiclePin
                // keeps using that url or the bundled icon.
                if (response.body().getVehicleDetail() != null && !TextUtils.isEmpty(response.body().getVehicleDetail().getMapPinImageUrl())) {
                    CurrencyManager.getInstance().setVehiclePinUrl(response.body().getVehicleDetail().getMapPinImageUrl());
                    AppLogger.log("VEHICLE_PIN_IMAGE_URL", response.body().getVehicleDetail().getMapPinImageUrl());

                } else {
                    AppLogger.log("VEHICLE_PIN", "is Empty");

                }

                return true;
            } else {
                Utils.showErrorCode(response.body().getErrorCode(), context);
                return false;

            }
        } else {
            return false;
        }
    }


}
