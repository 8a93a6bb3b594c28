package app.managers;

import android.graphics.Bitmap;

/**
 * In-memory state shared by the screens while the app runs: the currency of the current order and
 * the vehicle map pin (its url from the provider data and the downloaded bitmap). clear() starts
 * from an empty state, as at a new sign-in; a new pin url drops the bitmap of the old one.
 */
public class CurrencyManager {

    private static final CurrencyManager instance = new CurrencyManager();

    private String currency = "";
    private String vehiclePinUrl;
    private Bitmap vehiclePinBitmap;

    private CurrencyManager() {
    }

    public static CurrencyManager getInstance() {
        return instance;
    }

    public void clear() {
        currency = "";
        vehiclePinUrl = null;
        vehiclePinBitmap = null;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        // A null currency is stored as an empty string, so getCurrency never returns null.
        this.currency = currency == null ? "" : currency;
    }

    public String getVehiclePinUrl() {
        return vehiclePinUrl;
    }

    public void setVehiclePinUrl(String vehiclePinUrl) {
        // A null-safe comparison. The bitmap is dropped only when the url actually changes, so
        // setting the same url again keeps the downloaded pin.
        if (vehiclePinUrl == null ? this.vehiclePinUrl != null : !vehiclePinUrl.equals(this.vehiclePinUrl)) {
            vehiclePinBitmap = null;
        }
        this.vehiclePinUrl = vehiclePinUrl;
    }

    public Bitmap getVehiclePinBitmap() {
        return vehiclePinBitmap;
    }

    public void setVehiclePinBitmap(Bitmap vehiclePinBitmap) {
        this.vehiclePinBitmap = vehiclePinBitmap;
    }
}
