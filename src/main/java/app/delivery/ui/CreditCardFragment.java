/*
 * Manages a payment screen's saved cards: loads them from the server into a list, shows them in a
 * RecyclerView, and lets the user add, delete or pick the default card. The cards list and the
 * defaultCard cache are the shared state that every server callback updates; after each change
 * updateDefaultCard rescans the list and the adapter is notified. Adding a card runs through a
 * dialog: text watchers format the number and move focus, validateInputs checks for empty fields,
 * submitCard asks the Stripe library for a token, and saveCard sends that token to the server.
 * proceedWithDefaultCard passes the cached default card to the host activity for payment.
 */
package app.delivery.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CardAdapter;
import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Token;

import com.veldedor.component.CustomAlertDialog;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Card;
import com.veldedor.models.responsemodels.CardsResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardFragment extends PaymentBaseFragment implements CardListener {
    public static final String TAG = CreditCardFragment.class.getSimpleName();
    /**
     * Matches text that is already grouped, so the number watcher leaves it alone. It accepts up
     * to four digits ("4242"), one or more "dddd-" groups ("4242-4242-"), or such groups ending in
     * up to four digits ("4242-42"). Because matches() is used, the whole text must fit one
     * alternative, so a plain "424242" fails and is reformatted.
     */
    private static final Pattern CARD_NUMBER_PATTERN = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");

    private RecyclerView cardsRecycler;
    private CardAdapter cardAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place (clear, add, remove);
     * it is replaced only together with the adapter, when the view is created again.
     */
    public ArrayList<Card> cards;
    /**
     * Bound by showAddCardDialog to the views of the most recent add-card dialog; they stay null
     * until that dialog is first opened, and both the watchers and submitCard read them.
     */
    private CustomFontEditTextView cardNumberInput, monthInput, yearInput, cvvInput;
    private Dialog addCardDialog;
    /**
     * Brand name that the number watcher detected on the latest text change; saveCard sends it
     * along with the token.
     */
    private String cardType;
    private CustomFontTextView addCardButton;
    /**
     * First card in cards that carries the default flag, cached by updateDefaultCard; null when no
     * card is flagged or the list is empty.
     */
    private Card defaultCard;

    /**
     * Registers a token with the server. A JSONException is only logged, so the request is still
     * sent with whatever fields were put before it.
     */
    private void saveCard(String paymentToken, String lastFour, String cardType, String paymentId) {
        Utils.showProgress(activity, false);
        JSONObject json = new JSONObject();

        try {
            json.put("server_token", activity.preferences.getServerToken());
            json.put("user_id", activity.preferences.getProviderId());
            json.put("payment_token", paymentToken);
            json.put("last_four", lastFour);
            json.put("card_type", cardType);
            json.put("payment_id", paymentId);
            json.put("type", 8);

        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }

        // The call is asynchronous, so this method returns at once and the list changes only when
        // onResponse runs.
        final Call<CardsResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .getAddCreditCard(ApiClient.toRequestBody(json));
        call.enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                if (activity.apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // The returned card is appended and the default is rescanned, since the
                        // server's card may carry the flag. The dialog closes last; on an error
                        // code it stays open so the user can correct the fields and retry.
                        cards.add(response.body().getCard());
                        refreshCardList();
                        updateDefaultCard();
                        dismissDialog();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardsResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.showServerUnreachable(activity);
            }
        });
    }

    /**
     * Checks for a dialog that exists and is showing, because saveCard reaches here after every
     * successful save, whether or not a dialog is still open.
     */
    private void dismissDialog() {
        if (addCardDialog != null && addCardDialog.isShowing()) {
            addCardDialog.dismiss();
        }
    }

    /**
     * Deletes the card at position in cards. The position is read twice: for card_id now and for
     * the removal in the callback, so it must still point at the same card when the response
     * arrives.
     */
    private void deleteCard(final int position) {
        Utils.showProgress(activity, false);
        JSONObject json = new JSONObject();

        try {
            json.put("server_token", activity.preferences.getServerToken());
            json.put("user_id", activity.preferences.getProviderId());
            json.put("card_id", cards.get(position).getId());
            json.put("type", 8);
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }

        final Call<IsSuccessResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .deleteCreditCard(ApiClient.toRequestBody(json));
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (activity.apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // If the removed card was the default and others remain, the server is
                        // asked to make the first remaining card default. onCardSelected then updates
                        // defaultCard in its own callback. With no cards left, the rescan leaves
                        // defaultCard null.
                        if (cards.get(position).isIsDefault()) {
                            cards.remove(position);
                            if (!cards.isEmpty()) {
                                onCardSelected(0);
                            } else {
                                updateDefaultCard();
                            }
                        } else {
                            cards.remove(position);
                            updateDefaultCard();
                        }

                        // Runs after both branches, so the removed row disappears at once; when
                        // onCardSelected was called, it notifies again once the server answers.
                        cardAdapter.notifyDataSetChanged();

                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.showServerUnreachable(activity);
            }
        });

    }

    /**
     * Fetches every saved card. The list is cleared and refilled in place rather than replaced,
     * because the adapter holds this same instance; on the first load refreshCardList also builds
     * the adapter.
     */
    private void loadCards() {
        Utils.showProgress(activity, false);
        JSONObject json = new JSONObject();

        try {
            json.put("server_token", activity.preferences.getServerToken());
            json.put("user_id", activity.preferences.getProviderId());
            json.put("type", 8);
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }

        final Call<CardsResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .getAllCreditCards(ApiClient.toRequestBody(json));
        call.enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                if (activity.apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        cards.clear();
                        cards.addAll(response.body().getCards());
                        updateDefaultCard();
                        refreshCardList();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardsResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.showServerUnreachable(activity);
            }
        });
    }

    /**
     * Maps the number's leading digits to a brand name using the prefix arrays on the Stripe Card
     * model. The checks run in the order written and the first match wins; blank input or no match
     * gives "Unknown".
     */
    private String detectCardType(String cardNumber) {
        String resType = "Unknown";
        if (!Utils.isBlank(cardNumber)) {
            if (Utils.startsWithAny(cardNumber, com.stripe.android.model.Card.PREFIXES_AMERICAN_EXPRESS)) {
                resType = "American Express";
            } else if (Utils.startsWithAny(cardNumber, com.stripe.android.model.Card.PREFIXES_DISCOVER)) {
                resType = "Discover";
            } else if (Utils.startsWithAny(cardNumber, com.stripe.android.model.Card.PREFIXES_JCB)) {
                resType = "JCB";
            } else if (Utils.startsWithAny(cardNumber, com.stripe.android.model.Card.PREFIXES_DINERS_CLUB)) {
                resType = "Diners Club";

            } else if (Utils.startsWithAny(cardNumber, com.stripe.android.model.Card.PREFIXES_VISA)) {
                resType = "Visa";
            } else if (Utils.startsWithAny(cardNumber, com.stripe.android.model.Card.PREFIXES_MASTERCARD)) {
                resType = "MasterCard";
            }
        }

        return resType;
    }

    /**
     * Only reached after validateInputs, so month and year are non-empty before parseInt runs. The
     * progress shown here is dismissed by the tokenizer error path, the validation branch, or
     * saveCard's callbacks.
     */
    private void submitCard() {
        Utils.showProgress(activity, false);
        /*
         * Create card details object
         */
        com.stripe.android.model.Card cardDetails = new com.stripe.android.model.Card(
                cardNumberInput.getText().toString(),
                Integer.parseInt(monthInput.getText().toString()),
                Integer.parseInt(yearInput.getText().toString()),
                cvvInput.getText().toString());

        // validateCard checks number, expiry and CVC together on the device; only when it passes
        // is the selected gateway's key used to request a token.
        if (cardDetails.validateCard()) {
            String stripePublishKey = activity.selectedGateway.getPaymentKeyId();
            AppLogger.log("STRIPE_KEY", stripePublishKey);
            new Stripe().
                    createToken(
                            cardDetails, /*Card details obj*/
                            stripePublishKey, /*Stripe key*/
                            new TokenCallback() {
                                @Override
                                public void onSuccess(Token token) {
                                    // cardType is whatever the number watcher detected last, and
                                    // the selected gateway id is sent as the payment id.
                                    saveCard(token.getId(), token.getCard().getLast4(), cardType, activity.selectedGateway.getId());
                                }

                                @Override
                                public void onError(Exception error) {
                                    Utils.showToast(error.getMessage(), activity);
                                    Utils.dismissProgress();
                                }
                            });
        } else {
            // Picks the first failing check, in this order: number, expiry, CVC, then a generic
            // message. Example: a valid number with a past expiry and a bad CVC shows only the
            // expiry message.
            int validationMessageRes = !cardDetails.validateNumber() ? R.string.msg_number_invalid : !cardDetails.validateExpiryDate() ? R.string.msg_invalid_month_or_year :
                    !cardDetails.validateCVC() ? R.string.msg_cvc_invalid : R.string.msg_card_invalid;

            Utils.showToast(getString(validationMessageRes), activity);
            Utils.dismissProgress();

        }

    }

    /**
     * Builds the adapter lazily on the first call, with a layout manager, an adapter over cards
     * and one divider decoration. Later calls only notify, which keeps the divider from being
     * added twice to the same recycler.
     */
    private void refreshCardList() {
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        } else {
            cardsRecycler.setLayoutManager(new LinearLayoutManager(activity));
            cardAdapter = new CardAdapter(this, cards);
            cardsRecycler.setAdapter(cardAdapter);
            cardsRecycler.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        }
    }

    /**
     * Checks the dialog fields in a fixed order: number, year, month, CVV, then a month above 12.
     * Only the first problem is shown, and its field takes focus. A month of 13 fails here; other
     * range checks, such as an expired date, are left to the Stripe validation in submitCard.
     */
    private boolean validateInputs() {
        String errorMessage = null;
        View requestFocus = null;
        if (cardNumberInput.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.msg_enter_card_number);
            requestFocus = cardNumberInput;
        } else if (yearInput.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.msg_enter_year);
            requestFocus = yearInput;
        } else if (monthInput.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.msg_enter_month);
            requestFocus = monthInput;
        } else if (cvvInput.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.msg_enter_cvv);
            requestFocus = cvvInput;
        } else if (Integer.valueOf(monthInput.getText().toString()) > 12) {
            errorMessage = getString(R.string.msg_enter_valid_month);
            requestFocus = monthInput;
        }
        if (errorMessage != null) {
            Utils.showToast(errorMessage, activity);
            if (requestFocus != null) {
                requestFocus.requestFocus();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns early while a dialog is showing, so repeated taps don't stack dialogs. Each call
     * creates a new Dialog and rebinds the four input fields to it, which is why the watchers are
     * attached again here rather than once.
     */
    private void showAddCardDialog() {
        if (addCardDialog != null && addCardDialog.isShowing()) return;
        addCardDialog = new Dialog(activity);
        addCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCardDialog.setContentView(R.layout.dialog_add_credit_card);
        addCardDialog.findViewById(R.id.btnDialogAlertRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    submitCard();
                }
            }
        });
        addCardDialog.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCardDialog.dismiss();
            }
        });
        cardNumberInput = addCardDialog.findViewById(R.id.etCreditCardNumber);
        cvvInput = addCardDialog.findViewById(R.id.etCvv);
        yearInput = addCardDialog.findViewById(R.id.etYear);
        monthInput = addCardDialog.findViewById(R.id.etMonth);
        attachTextWatchers();

        // The width is set after setContentView through the dialog window's layout params.
        // setCancelable(false) stops back presses from closing the dialog, so only the left button
        // or a successful save closes it.
        WindowManager.LayoutParams lp = addCardDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        addCardDialog.getWindow().setAttributes(lp);
        addCardDialog.setCancelable(false);
        addCardDialog.show();
    }

    /**
     * Besides formatting, the watchers move focus forward: a full number moves it to month, two
     * month characters to year, and two year characters to CVV.
     */
    private void attachTextWatchers() {
        // Every time a change to number is made, this ensures it's formatted properly
        // For example: 424242 --> 4242-42
        cardNumberInput.addTextChangedListener(new TextWatcher() {

            // Used to format number
            @NonNull
            private String formatCardNumber(@NonNull CharSequence number) {
                // Example: "424242" gives "4242-42". Exactly eight digits give "4242-4242-",
                // because a dash follows every complete group of four, including the last.
                String formatted = "";
                int len = number.length();
                int chunkSize = 4;
                int currentIndex = 0;

                for (int i = 0; i < len; i++) {

                    // Add character then increase index counter
                    formatted += number.charAt(i);
                    currentIndex += 1;

                    // Append a separator after every full chunk
                    if (currentIndex == chunkSize) {
                        formatted += "-";
                        currentIndex = 0;
                    }
                }

                // Return transformed number!
                return formatted;
            }

            // Strips all formatting from number
            // 4242-4242 --> 42424242
            @NonNull
            private String digitsOnly(@NonNull CharSequence number) {
                return number.toString().replaceAll("[^0-9]", "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only format if the text isn't already in the grouped format
                if (editable.length() > 0 && !CARD_NUMBER_PATTERN.matcher(editable).matches()) {
                    String number = editable.toString();
                    number = digitsOnly(number);
                    String formatted = formatCardNumber(number);
                    // The watcher is detached around setText so that its own write doesn't trigger
                    // it again; setSelection then puts the cursor after the last character of the
                    // new text.
                    cardNumberInput.removeTextChangedListener(this);
                    cardNumberInput.setText(formatted);
                    cardNumberInput.setSelection(formatted.length());
                    cardNumberInput.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Recomputed on every change, including edits in the middle; the text passed in
                // already holds the change, dashes included.
                cardType = detectCardType(charSequence.toString());

                String cardNumber = cardNumberInput.getText().toString();
                // 19 characters is sixteen digits in four dashed groups, for example
                // "4242-4242-4242-4242".
                if (cardNumber.length() == 19) {
                    monthInput.requestFocus();
                }
            }
        });

        yearInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (yearInput.getText().toString().length() == 2) {
                    cvvInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not used
            }
        });

        monthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (monthInput.getText().toString().length() == 2) {
                    yearInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Not used
            }
        });
    }

    /**
     * Linear scan that keeps the first flagged card. It resets to null first, so a list with no
     * flagged card, or an empty list, clears any earlier default.
     */
    private void updateDefaultCard() {
        defaultCard = null;
        for (Card card : cards) {
            if (card.isIsDefault()) {
                defaultCard = card;
                break;
            }
        }
    }

    /**
     * Pays with the current default card and the selected gateway id. If no card is flagged default, it
     * asks the user to add one instead.
     */
    public void proceedWithDefaultCard() {
        if (defaultCard != null) {
            activity.addWalletAmount(defaultCard.getId(),activity.selectedGateway.getId());
        } else {
            Utils.showToast(activity.getResources().getString(R.string.msg_plz_add_card_first), activity);
        }
    }

    /**
     * Asks for confirmation first; only the right button sends the delete, using the position
     * captured when this method was called.
     */
    public void onCardDeleted(final int position) {
        new CustomAlertDialog(activity, activity.getResources().getString(R.string.text_delete_card),
                activity.getResources().getString(R.string.msg_are_you_sure),
                activity.getResources().getString(R.string.text_cancel),
                activity.getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClicked() {
                dismiss();
            }

            @Override
            public void onRightClicked() {
                dismiss();
                deleteCard(position);
            }
        }
                .show();
    }

    /**
     * Asks the server to make the card at position the default. On success every local flag is
     * cleared and only this card takes the flag from the returned card, so at most one card is
     * default afterwards. The adapter must already exist, which holds once loadCards has shown the
     * list; deleteCard also calls this to promote the first remaining card.
     */
    public void onCardSelected(final int position) {
        Utils.showProgress(activity, false);
        JSONObject json = new JSONObject();
        try {
            json.put("server_token", activity.preferences.getServerToken());
            json.put("user_id", activity.preferences.getProviderId());
            json.put("type", 8);
            json.put("card_id", cards.get(position).getId());
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }

        final Call<CardsResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .selectCreditCard(ApiClient.toRequestBody(json));
        call.enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                if (activity.apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        for (Card card : cards) {
                            card.setIsDefault(false);
                        }
                        cards.get(position).setIsDefault(response.body().getCard().isIsDefault());
                        updateDefaultCard();
                        cardAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardsResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.showServerUnreachable(activity);
            }
        });
    }

    /**
     * Only inflates the layout and finds the views; listeners and loading wait for
     * onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stripe, container, false);
        cardsRecycler = view.findViewById(R.id.rcvStripCards);
        addCardButton = view.findViewById(R.id.tvAddCard);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before loadCards and before the add button can open the dialog, because every
        // callback here writes into this list. An adapter left from an earlier view holds the old
        // list and recycler, so refreshCardList builds a new one for this view.
        cards = new ArrayList<>();
        cardAdapter = null;
        // The fragment itself is the click listener; onClick reacts only to the add-card button's
        // id.
        addCardButton.setOnClickListener(this);
        loadCards();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAddCard) {
            showAddCardDialog();
        }
    }
}
