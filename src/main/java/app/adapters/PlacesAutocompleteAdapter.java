/*
 * Supplies Google Places place predictions to an autocomplete text field, acting as both its
 * Filterable and its list adapter. When the user types, the Filter's performFiltering calls
 * fetchPredictions for queries longer than two trimmed characters. That call sends an asynchronous
 * request whose success callback replaces the shared predictions list and calls
 * notifyDataSetChanged. getCount, getItem and getView all read that same list, so the dropdown
 * shows whatever the latest successful response held. A separate PlacesResponseListener path,
 * onResponse, only parses responses carrying request code 12000 into a JSONObject.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.feres.delivery.R;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Autocomplete source for a text field: typing fetches place predictions from the Places SDK,
 * limited to country code "et" and biased toward the bounds set through setLocationBias.
 */
public class PlacesAutocompleteAdapter extends BaseAdapter implements Filterable, PlacesResponseListener {

    /**
     * Created in the constructor once Places has been initialized; it is used for every prediction
     * request.
     */
    PlacesClient placesClient;
    /**
     * Shared by the success callback, which clears and refills it, and by getCount, getItem,
     * getView and the Filter.
     */
    private ArrayList<AutocompletePrediction> predictions;
    /**
     * Null until setLocationBias is called; whatever value it holds at request time is passed to
     * the request builder.
     */
    private RectangularBounds locationBias;
    /**
     * One holder field reused across getView calls; it always points to the holder of the view
     * currently being bound.
     */
    private PlaceViewHolder holder;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Passed to getPrimaryText and getSecondaryText so the parts of each suggestion that match the
     * query appear in bold.
     */
    private CharacterStyle boldStyle = new StyleSpan(android.graphics.Typeface.BOLD);
    private String hint;
    private AutocompleteSessionToken sessionToken;
    private List<Place.Field> placeFields;

    public PlacesAutocompleteAdapter(Context context) {
        // Places must be initialized, here with the key from the GOOGLE_ANDROID_API_KEY string
        // resource, before Places.createClient can be called.
        Places.initializeWithNewPlacesApiEnabled(context,context.getResources().getString(R.string.GOOGLE_ANDROID_API_KEY));
        this.context=context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placesClient = Places.createClient(context);
        sessionToken = AutocompleteSessionToken.newInstance();
        predictions = new ArrayList<AutocompletePrediction>();
        placeFields = Arrays.asList(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.LOCATION);
    }

    /**
     * Only builds a JSONObject from the response; malformed JSON prints a stack trace and nothing
     * else happens.
     */
    private void parseJson(String response) {
        try {
            JSONObject results = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new request is built for every qualifying query; results are limited to country code "et"
     * and biased toward locationBias.
     */
    private void fetchPredictions(CharSequence constraint) {
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(locationBias)
                .setCountries("et")
                .setQuery(constraint.toString())
                .build();

        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                    @Override
                    public void onSuccess(FindAutocompletePredictionsResponse response) {
                        // Clearing before addAll makes each response replace the previous
                        // suggestions instead of adding to them.
                        predictions.clear();
                        predictions.addAll(response.getAutocompletePredictions());
                        notifyDataSetChanged();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            // A failed request is ignored, so the suggestions from the last success stay on
            // screen.
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // A null or empty response is dropped before the request code is checked.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        if (requestCode == 12000) {
            parseJson(response);
        }
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return predictions.get(position);
    }

    public void setLocationBias(RectangularBounds locationBias) {
        this.locationBias = locationBias;
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Example: "ab " trims to 2 characters and returns empty results without a
                // request, while "abc" triggers a fetch.
                if (constraint != null && constraint.toString().trim().length() > 2) {
                    fetchPredictions(constraint);
                    if (predictions != null) {
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With zero results the adapter is invalidated instead of merely changed, which
                // tells the list its data is no longer valid.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // getFullText(null) returns the text without styling, and that text becomes
                    // the value placed in the field when a suggestion is picked.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no view to recycle; a recycled view brings its
        // holder back through its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_autocomplete_list, parent, false);
            holder = new PlaceViewHolder();
            holder.placeName = (TextView) convertView.findViewById(R.id.tvPlaceName);
            holder.placeAddress = (TextView) convertView.findViewById(R.id.tvPlaceAddress);

            convertView.setTag(holder);
        } else {
            holder = (PlaceViewHolder) convertView.getTag();
        }
        AutocompletePrediction prediction = getItem(position);
        holder.placeName.setText(prediction.getPrimaryText(boldStyle));
        holder.placeAddress.setText(prediction.getSecondaryText(boldStyle));
        return convertView;
    }

    /**
     * Only stores the hint on this adapter.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    private class PlaceViewHolder {
        TextView placeName;
        TextView placeAddress;
    }
}
