/*
 * Lets the provider rate and review the other side of a finished order: it shows that party's
 * photo and name, takes a star rating and a text review, and posts them to the server. onCreate
 * stores the host, which must be a CompleteOrderActivity, and onCreateView binds the views.
 * onActivityCreated then fills the header from the host and wires the listeners. A button tap and
 * the keyboard Done action both go through validateAndSubmit. That method refuses a zero rating
 * and otherwise calls submitFeedback, which picks the user or the store endpoint and pops the
 * screen once the server reports success.
 */
package app.delivery.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.Utils;
import com.veldedor.CompleteOrderActivity;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment implements TextView.OnEditorActionListener, View.OnClickListener {

    private ImageView providerImageView;
    private CustomFontTextView providerNameView;
    private RatingBar ratingBar;
    private CustomFontEditTextView reviewEdit;
    private CustomFontButton submitButton;
    /**
     * Set in onCreate by casting getActivity(), so any other host type throws ClassCastException
     * there. The other methods read order, userDetail, storeDetail, requestId, preferences and
     * apiManager from it.
     */
    private CompleteOrderActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        ratingBar = (RatingBar) view.findViewById(R.id.ratingBarFeedback);
        providerImageView = (ImageView) view.findViewById(R.id.ivProviderImageFeedback);
        providerNameView = (CustomFontTextView) view.findViewById(R.id.tvProviderNameFeedback);
        reviewEdit = (CustomFontEditTextView) view.findViewById(R.id.etFeedbackReview);
        submitButton = (CustomFontButton) view.findViewById(R.id.btnSubmitFeedback);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs activity from onCreate and the views from onCreateView, both of which have run by
        // this point in the fragment lifecycle.
        bindProvider();
        submitButton.setOnClickListener(this);
        reviewEdit.setOnEditorActionListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                FeedbackFragment.this.ratingBar.setRating(rating);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (textView.getId()) {
            case R.id.etFeedbackReview:
                // Only IME_ACTION_DONE submits and consumes the event; for any other action it
                // returns false, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndSubmit();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (CompleteOrderActivity) getActivity();
        activity.setToolbarTitle(getResources().getString(R.string.text_feedback));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmitFeedback:
                validateAndSubmit();
                break;
        }
    }

    /**
     * The body always holds the token, provider id and request id, plus the float rating (e.g.
     * 3.5) and the review text under user or store keys. The progress shown here is dismissed in
     * onResponse only when isResponseSuccessful accepts the response; onFailure logs the error and
     * shows the unreachable message.
     */
    private void submitFeedback() {
        Utils.showProgress(activity, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject json = new JSONObject();
        try {
            Call<IsSuccessResponse> call = null;
            json.put("server_token", activity.preferences.getServerToken());
            json.put("provider_id", activity.preferences.getProviderId());
            json.put("request_id", activity.requestId);
            // A null storeDetail means the feedback is about the customer and goes to
            // setFeedbackUser; otherwise the store keys go to setFeedbackStore.
            if (activity.storeDetail == null) {
                json.put("provider_rating_to_user", ratingBar.getRating());
                json.put("provider_review_to_user", reviewEdit.getText().toString());
                call = apiInterface.setFeedbackUser(ApiClient.toRequestBody(json));
            } else {
                json.put("provider_rating_to_store", ratingBar.getRating());
                json.put("provider_review_to_store", reviewEdit.getText().toString());
                call = apiInterface.setFeedbackStore(ApiClient.toRequestBody(json));
            }
            // the server token is left out of the logged parameters
            JSONObject logJson = new JSONObject(json.toString());
            // The copy is parsed from json's text, so removing the token here leaves json, already
            // turned into the request body, unchanged.
            logJson.remove("server_token");
            AppLogger.log("FEED_BACK_PARAM", logJson.toString());
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call,
                                       Response<IsSuccessResponse> response) {
                    if (activity.apiManager.isResponseSuccessful(response)) {
                        Utils.dismissProgress();
                        // On success the server message is shown and onBackPressed leaves the
                        // screen; on a server error only the error code message appears, and the
                        // filled form stays open for another try.
                        if (response.body().isSuccess()) {
                            Utils.showMessageCode(response.body().getMessage(), activity);
                            activity.onBackPressed();
                        } else {
                            Utils.showErrorCode(response.body().getErrorCode(), activity);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLogger.handleThrowable(FeedbackFragment.class.getName(), t);
                    Utils.showServerUnreachable(activity);
                }
            });

        } catch (JSONException e) {
            // If building the body throws, nothing is enqueued and the exception is only logged.
            AppLogger.logException(FeedbackFragment.class.getName(), e);
        }
    }

    /**
     * Picks whose photo and name to show: the order's customer when only order is set, userDetail
     * when only it is set, otherwise storeDetail. For example, order and storeDetail both set
     * falls to the store branch, so that branch needs storeDetail to be non-null.
     */
    private void bindProvider() {
        if (activity.order != null && activity.userDetail == null && activity.storeDetail == null) {
            // The launcher icon stands in while the image loads and also when loading fails.
            Glide.with(activity).load(activity.order.getUserImage()).centerCrop().placeholder(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher2, null)).error(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher2, null)).into(providerImageView);
            providerNameView.setText(activity.order.getUserFirstName() + " " + activity.order.getUserLastName());
        } else if (activity.userDetail != null && activity.storeDetail == null && activity.order == null) {
            Glide.with(activity).load(activity.userDetail.getImageUrl()).centerCrop().placeholder(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher2, null)).error(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher2, null)).into(providerImageView);
            providerNameView.setText(activity.userDetail.getFirstName() + " " + activity.userDetail.getLastName());
        } else {
            Glide.with(activity).load(activity.storeDetail.getImageUrl()).centerCrop().placeholder(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher2, null)).error(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher2, null)).into(providerImageView);
            providerNameView.setText(activity.storeDetail.getName());

        }
    }

    /**
     * A rating of exactly zero blocks the submit with a toast; any positive value, such as 0.5,
     * goes on to submitFeedback.
     */
    private void validateAndSubmit() {
        if (ratingBar.getRating() == 0.0f) {
            Utils.showToast(getResources().getString(R.string.msg_plz_give_rating), activity);
        } else {
            submitFeedback();
        }
    }
}
