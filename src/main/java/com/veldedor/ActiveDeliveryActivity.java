/*
 * Runs a courier's screen for one active order, from the incoming request through pickup to
 * completion. It reads the order id from the intent and waits for the location client to connect.
 * It then loads either a DegDeg order or an ordinary order, chosen by a session value or an intent
 * flag. Server replies go to handleDeliveryStatus or applyDeliveryStatusUi, which swap page
 * layouts, button labels and the deliveryStage or stepStatus field that decides what the next tap
 * sends. Location fixes move map markers and refit the camera. A countdown sends an automatic
 * reject when it runs out, and a broadcast sends the courier home when the order is cancelled
 * elsewhere.
 */
package com.veldedor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CancelReasonAdapter;
import app.adapters.OrderItemsAdapter;
import app.adapters.StoreProductsAdapter;

import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;
import com.veldedor.component.CustomAlertDialog;
import com.veldedor.component.CustomEventMapView;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.component.ImagePickerDialog;
import com.veldedor.component.OrderConfirmDialog;
import com.veldedor.component.VerificationDialog;
import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.CancelReasons;
import com.veldedor.models.datamodels.Order;
import com.veldedor.models.datamodels.OrderPayment;
import com.veldedor.models.datamodels.OrderProductItem;
import com.veldedor.models.datamodels.UserDetail;
import com.veldedor.models.responsemodels.CencelOrderResponse;
import com.veldedor.models.responsemodels.CompleteOrderResponse;
import com.veldedor.models.responsemodels.CancelReasonOption;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.OrderStatusResponse;
import com.veldedor.parser.ApiInterface;
import com.veldedor.service.VeldedorUpdateLocationAndOrderService;
import com.feres.delivery.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.delivery.ui.InvoiceFragment;

import e2.MarkerAnimator;
import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import app.managers.CurrencyManager;

import api.ApiClient;

import app.helpers.AppLogger;
import app.helpers.HeaderDecoration;
import app.helpers.LocationClient;
import app.helpers.SessionManager;
import app.helpers.SoundPlayer;
import app.helpers.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen serves both order kinds: the map and LocationClient callbacks start loading, and one
 * onClick switch handles every view. Most methods read order and userDetail, which are only set
 * once the status reply has arrived.
 */
public class ActiveDeliveryActivity extends BaseActivity implements OnMapReadyCallback,
        LocationClient.GoogleApiConnectionListener {
    private CustomFontButton rejectOrderButton, degDegStatusButton, acceptOrderButton, jobStatusButton;
    private CustomFontTextView addressOneText, addressTwoText, descriptionText, restaurantNameText,
            timerText, addressThreeText, addressFourText, totalItemsText, totalSubpriceText,
            estTimeText, tipsText, estDistanceText, orderNumberText, remainTimeText, senderFloorText,
            senderNoteText, receiverFloorText, receiverNoteText, personNameText;
    private TextView itemsCartText, contactCallText, distanceText, distanceDegDegText;
    TextView customerNameText;
    private LinearLayout userInfoLayout, normalOrderLayout, llActions, addressDistanceLayout, addressOneLayout,
            callLayout, timerLayout, estDetailLayout, degDegLayout, routesLayout,llUpdateStatus;
    private CustomFontTextViewTitle customerNameTitle, senderNameTitle, senderPhoneTitle,
            receiverNameTitle, receiverPhoneTitle, custNameTitle;
    private CustomFontTextView deliveryDateText, providerProfitText, deliveryStatusText,
            addressOneDegText, addressTwoDegText;
    private CustomFontTextView dialogRightText;
    private LinearLayout detailToolbarLayout, itemsLayout,degDegDescriptions;
    private ImageView navigateIcon, callIcon, callSenderIcon, callReceiverIcon, cartIcon, customerImage, customerImg,
            targetLocationIcon;
    private RecyclerView itemsRecycler, cancelReasonsRecycler;
    private CustomEventMapView mapView;
    private GoogleMap googleMap;
    private LocationClient locationHelper;
    private CountDownTimer countDownTimer;
    /**
     * Set only by fetchOrderRequestStatus. Most UI helpers dereference it without a null check, so
     * on the ordinary path they must run after that reply.
     */
    public Order order;
    private String requestId;
    private String storePhone;
    private String customerPhone;
    /**
     * Status the server gave for the order when it was last fetched; the next action is taken from
     * deliveryStage, not from this field.
     */
    public int deliveryStatus;
    private List<CancelReasonOption> cancelOrderList;
    /**
     * The status the job-status button will send next. handleDeliveryStatus moves it 11/13 to 15,
     * 15 to 17, 17 to 21 and 21 to 25. It also picks pickup or drop for navigation, calls, the
     * route and the estimate label.
     */
    public int deliveryStage = 9;
    private TextView currentDateText;
    TextView totalCostText, totalItemsLabel, tipsViewText;
    private FrameLayout acceptFrame;
    /**
     * countdownRunning stops startCountdown from starting a second timer. It also tells onFinish
     * and cancelCountdown whether the running timer still counts.
     */
    private boolean isFromTaxi, countdownRunning;
    private boolean isDegDegOrder;
    private CustomFontTextView rejectButton, timeNowText;

    SwipeButton swipeButton;
    private SwipeButton endDeliverySwipe;

    LinearLayout thirdPageLayout;

    private VerificationDialog pickupCodeDialog;
    private Dialog cartDialog, cancelDialog;

    private FloatingActionButton navigationFab;
    private FloatingActionButton messageFab;
    private Button closeTripButton;
    private LinearLayout topBarButtonsLayout, topBarDegDegLayout;

    private boolean chatEnabled;

    ProgressBar timerProgressOne, timerProgressTwo, timerProgressFour,timerProgressThree;
    LinearLayout firstPageLayout;
    private LinearLayout fourthPageLayout;
    private Button declineButton;
    LinearLayout secondPageLayout;

    SwipeButton checkBeforeSwipe;
    Toolbar toolbar2;
    /**
     * Filled by a tap on a row of the cancel-reason list. An empty selectedCancelType blocks the
     * cancel dialog's submit. cancelReason comes from the radio buttons instead.
     */
    private int selectedCancelIndex=0;
    private String selectedCancelType = "",cancelReason,cancelNote = "";
    private CancelReasonAdapter cancelReasonAdapter;

    private VerificationDialog deliveryCodeDialog;
    private boolean isNavigationEnabled = true;
    private Location currentLocation,lastLocation;
    /**
     * Seconds left to answer a DegDeg order, taken from its reply. applyDeliveryStatusUi case 1
     * passes it to startCountdown, and cancelCountdown sets it back to zero.
     */
    private int timeLeftSeconds =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the screen turn on, show over the lock screen and stay awake, so
        // the order is visible as soon as this activity opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_active_delivery);
        // requestId and isDegDegOrder must be read before any request is built, because every API
        // body below uses requestId.
        readIntentExtras();
        initToolbar();
        bindViews();
        setClickListeners();
        toolbar.setVisibility(View.VISIBLE);
        setToolbarTitle(getResources().getString(R.string.text_pickup));
        // The helper must exist before the map callback, since onMapReady calls
        // locationHelper.onStart.
        initLocationHelper();
        cancelOrderList = new ArrayList<>();
        // MapView needs the activity's lifecycle forwarded to it. The other calls are in onResume,
        // onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // updateMapMarkers clears this list on every call, so it has to exist before the first
        // location fix or status reply arrives.
        routePoints = new ArrayList<>();
        alertHelper = SoundPlayer.getInstance(this);
        // Created here, registered in onStart and unregistered in onStop, so it only listens while
        // the screen is started.
        cancelReceiver = new CancelBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // pickupLatLng and dropLatLng may still be null before the status reply. updateMapMarkers
        // skips the null endpoints and draws only the device marker.
        currentLocation = location;
        currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        if(lastLocation == null){
            lastLocation = currentLocation;
        }
        updateMapMarkers(currentLatLng, pickupLatLng, dropLatLng);
        lastLocation = currentLocation;
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
        // Location updates stop while the screen is paused and restart in onResume.
        locationHelper.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        locationHelper.onStart();
        // A redraw needs all three points. Before the status reply sets pickup and drop, nothing
        // is redrawn here.
        if (currentLatLng != null && pickupLatLng != null && dropLatLng != null) {
            updateMapMarkers(currentLatLng, pickupLatLng, dropLatLng);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // One receiver is registered with two filters, so either broadcast sends the courier home.
        // The single unregisterReceiver in onStop removes both filters.
        registerReceiver(cancelReceiver, new IntentFilter("veldedor.provider.STORE_CANCELED_REQUEST"));
        registerReceiver(cancelReceiver, new IntentFilter("veldedor.provider.ADMIN_CANCELED_REQUEST"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen cancels the countdown and its beep, which also resets
        // timeLeftSeconds to zero.
        cancelCountdown();
        unregisterReceiver(cancelReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 32, both outcomes clear the helper's open-GPS-dialog flag. Only
        // RESULT_OK also recentres the map on the device with an animation.
        if (requestCode == 32) {
            if (resultCode == RESULT_OK) {
                locationHelper.setOpenGpsDialog(false);
                moveCameraToCurrentLocation(true);
            } else if (resultCode == RESULT_CANCELED) {
                locationHelper.setOpenGpsDialog(false);
            }
        }
    }

    /**
     * Looks up every view used by the screen. It must run before setClickListeners and before any
     * reply handler writes into these fields. The date and status labels start hidden and appear
     * only when a stage needs them.
     */
    protected void bindViews() {
        mapView = (CustomEventMapView) findViewById(R.id.mapViewActiveDelivery);
        timerText = (CustomFontTextView) findViewById(R.id.tvOrderAcceptTimer);
        acceptOrderButton = (CustomFontButton) findViewById(R.id.btnAcceptOrder);
        rejectOrderButton = (CustomFontButton) findViewById(R.id.btnRejectOrder);
        degDegStatusButton = (CustomFontButton) findViewById(R.id.btndegdegStatus);
        estDistanceText = (CustomFontTextView) findViewById(R.id.tvEstDistance);
        estTimeText = (CustomFontTextView) findViewById(R.id.tvEstTime);
        acceptFrame = (FrameLayout) findViewById(R.id.flAccept);
        llUpdateStatus = (LinearLayout) findViewById(R.id.llUpdateStatus);
        addressDistanceLayout = (LinearLayout) findViewById(R.id.layout_address_distance);
        jobStatusButton = (CustomFontButton) findViewById(R.id.btnJobStatus);
        navigateIcon = (ImageView) findViewById(R.id.ivNavigate);
        customerImage = (ImageView) findViewById(R.id.ivCustomerImage);
        customerImg = (ImageView) findViewById(R.id.ivCustomerImg);
        addressTwoText = (CustomFontTextView) findViewById(R.id.tvAddressTwo);
        remainTimeText = (CustomFontTextView) findViewById(R.id.tvOrderRemainTime);
        customerNameTitle = (CustomFontTextViewTitle) findViewById(R.id.tvCustomerName);
        restaurantNameText = (CustomFontTextView) findViewById(R.id.resurantname);
        personNameText = (CustomFontTextView) findViewById(R.id.personname);
        custNameTitle = (CustomFontTextViewTitle) findViewById(R.id.tvCustName);
        deliveryDateText = (CustomFontTextView) findViewById(R.id.tvDeliveryDate);
        deliveryStatusText = (CustomFontTextView) findViewById(R.id.tvDeliveryStatus);
        addressOneText = (CustomFontTextView) findViewById(R.id.tvAddressOne);
        addressThreeText = (CustomFontTextView) findViewById(R.id.addressthree);
        deliveryDateText.setVisibility(View.GONE);
        deliveryStatusText.setVisibility(View.GONE);
        targetLocationIcon = (ImageView) findViewById(R.id.ivActiveTargetLocation);
        addressOneLayout = (LinearLayout) findViewById(R.id.llAddressOne);
        userInfoLayout = (LinearLayout) findViewById(R.id.llUserInfo);
        normalOrderLayout = (LinearLayout) findViewById(R.id.llNormalOrder);
        estDetailLayout = (LinearLayout) findViewById(R.id.llEstDetail);
        degDegLayout = (LinearLayout) findViewById(R.id.llDegDeg);
        itemsLayout = (LinearLayout) findViewById(R.id.llItems);
        timerLayout = (LinearLayout) findViewById(R.id.layoy_timer);
        callLayout = (LinearLayout) findViewById(R.id.layoy_call);
        llActions = (LinearLayout) findViewById(R.id.llActions);
        detailToolbarLayout = (LinearLayout) findViewById(R.id.detail_toolbar);
        orderNumberText = (CustomFontTextView) findViewById(R.id.tvOrderNumber);
        providerProfitText = (CustomFontTextView) findViewById(R.id.tvProviderProfit);
        callIcon = (ImageView) findViewById(R.id.ivCall);
        callReceiverIcon = (ImageView) findViewById(R.id.ivCallReceiver);
        callSenderIcon = (ImageView) findViewById(R.id.ivCallSender);
        totalItemsText = (CustomFontTextView) findViewById(R.id.totalitems);
        tipsText = (CustomFontTextView) findViewById(R.id.Tips);
        callIcon.setVisibility(View.VISIBLE);
        cartIcon = (ImageView) findViewById(R.id.ivCart);
        addressFourText = (CustomFontTextView) findViewById(R.id.addressfour);
        totalSubpriceText = (CustomFontTextView) findViewById(R.id.totaksubprice);
        senderNameTitle = (CustomFontTextViewTitle) findViewById(R.id.tvSenderName);
       senderPhoneTitle= (CustomFontTextViewTitle) findViewById(R.id.tvSenderPhone);
        receiverNameTitle = (CustomFontTextViewTitle) findViewById(R.id.tvReceiverName);
        receiverPhoneTitle = (CustomFontTextViewTitle) findViewById(R.id.tvReceiverPhone);
        descriptionText = (CustomFontTextView) findViewById(R.id.tvDescription);
        addressOneDegText = (CustomFontTextView) findViewById(R.id.tvAddressOne_degdeg);
        addressTwoDegText = (CustomFontTextView) findViewById(R.id.tvAddressTwo_degdeg);
        dialogRightText = (CustomFontTextView) findViewById(R.id.btnDialogAlertRight);
        rejectButton = (CustomFontTextView) findViewById(R.id.btnReject);
        timeNowText = (CustomFontTextView) findViewById(R.id.timenow);
        firstPageLayout= (LinearLayout) findViewById(R.id.firstpage);
        fourthPageLayout= (LinearLayout) findViewById(R.id.fourtpage);
                secondPageLayout= (LinearLayout) findViewById(R.id.secondpage);
        swipeButton = (SwipeButton) findViewById(R.id.swipebutton);
        thirdPageLayout= (LinearLayout) findViewById(R.id.thirdpage);
        checkBeforeSwipe= (SwipeButton) findViewById(R.id.checkbefore);
        navigationFab = (FloatingActionButton) findViewById(R.id.btnfloat);
        currentDateText = (TextView) findViewById(R.id.currentdate);
        totalCostText = (TextView) findViewById(R.id.total_cost);
        totalItemsLabel = (TextView) findViewById(R.id.total_items);
        tipsViewText = (TextView) findViewById(R.id.Tips_view);
        customerNameText = (TextView) findViewById(R.id.custamername);
        itemsCartText = (TextView) findViewById(R.id.itemscart);
        contactCallText = (TextView) findViewById(R.id.contactcall);
        toolbar2= (Toolbar) findViewById(R.id.appToolbar2);
        endDeliverySwipe =(SwipeButton)findViewById(R.id.enddelivery);
        topBarButtonsLayout = (LinearLayout) findViewById(R.id.topbar_buttons);
        topBarDegDegLayout = (LinearLayout) findViewById(R.id.topbar_buttons_degdeg);
        itemsRecycler = (RecyclerView) findViewById(R.id.recitems);
        declineButton = (Button) findViewById(R.id.declinebtn);

        timerProgressOne = (ProgressBar) findViewById(R.id.progressbar_timerview);
        timerProgressTwo = (ProgressBar) findViewById(R.id.progressbar1_timerview);
        timerProgressThree = (ProgressBar) findViewById(R.id.progressbar2_timerview);
        timerProgressFour = (ProgressBar) findViewById(R.id.progressbar3_timerview);
        distanceText = (TextView) findViewById(R.id.distancebtn);
        distanceDegDegText = (TextView) findViewById(R.id.distancebtn_degdeg);
        senderFloorText =  (CustomFontTextView) findViewById(R.id.sender_floor);
        senderNoteText =  (CustomFontTextView) findViewById(R.id.sender_note_driver);
        receiverFloorText =  (CustomFontTextView) findViewById(R.id.receiver_floor);
        receiverNoteText =  (CustomFontTextView) findViewById(R.id.receiver_note_driver);
        degDegDescriptions = (LinearLayout) findViewById(R.id.degdegdiscriptons);
        messageFab= (FloatingActionButton)findViewById(R.id.messageNotifications);
        routesLayout= (LinearLayout)findViewById(R.id.llRoutes);
    }

    private ArrayList<LatLng> routePoints;
    private SoundPlayer alertHelper;

    /**
     * Every view here uses the activity's onClick(View) switch, so a new clickable view needs both
     * a line here and a case there.
     */
    protected void setClickListeners() {
        rejectOrderButton.setOnClickListener(this);
        degDegStatusButton.setOnClickListener(this);
        acceptOrderButton.setOnClickListener(this);
        jobStatusButton.setOnClickListener(this);
        navigateIcon.setOnClickListener(this);
        targetLocationIcon.setOnClickListener(this);
        deliveryStatusText.setVisibility(View.GONE);
        callIcon.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        senderPhoneTitle.setOnClickListener(this);
        receiverPhoneTitle.setOnClickListener(this);
        itemsCartText.setOnClickListener(this);
        contactCallText.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        cartIcon.setOnClickListener(this);
        dialogRightText.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        routesLayout.setOnClickListener(this);
        navigationFab.setOnClickListener(this);
        messageFab.setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before configureMapSettings and before updateMapMarkers can draw,
        // since both dereference googleMap. The location client is started here as well as in
        // onResume.
        this.googleMap = googleMap;
        configureMapSettings();
        locationHelper.onStart();
    }

    @Override
    public void onConnected(Bundle bundle) {
        AppLogger.log("ACTIVE_DELIVERY_ACTIVITY", "GoogleClientConnected");
        // Each connection reloads the order. A send-request status of 2, or the intent flag, picks
        // the DegDeg layout and fetchOrderDetails. Otherwise the ordinary top bar is shown and
        // fetchOrderRequestStatus runs. Both branches hide the normal layout, the estimate row and
        // the address-distance row until a reply decides what to show.
        moveCameraToCurrentLocation(false);
        locationHelper.startLocationUpdate();
        if (SessionManager.getInstance(this).getSendRequestStatus() == 2
                || isDegDegOrder) {
            acceptFrame.setVisibility(View.GONE);
            topBarButtonsLayout.setVisibility(View.GONE);
            topBarDegDegLayout.setVisibility(View.VISIBLE);
            degDegLayout.setVisibility(View.VISIBLE);
            normalOrderLayout.setVisibility(View.GONE);
            estDetailLayout.setVisibility(View.GONE);
            addressDistanceLayout.setVisibility(View.GONE);
            fetchOrderDetails(requestId);
        } else {
            degDegLayout.setVisibility(View.GONE);
            topBarDegDegLayout.setVisibility(View.GONE);
            topBarButtonsLayout.setVisibility(View.VISIBLE);
            normalOrderLayout.setVisibility(View.GONE);
            estDetailLayout.setVisibility(View.GONE);
            addressDistanceLayout.setVisibility(View.GONE);
            fetchOrderRequestStatus();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        AppLogger.log("ACTIVE_DELIVERY_ACTIVITY", "GoogleClientConnectionFailed");

    }

    @Override
    public void onConnectionSuspended(int cause) {
        AppLogger.log("ACTIVE_DELIVERY_ACTIVITY", "GoogleConnectionSuspended");
    }


    /**
     * Fills the DegDeg panel from one element of degdeg_orders. Gson's get returns null for a
     * missing key, so receiver_name, source_address, dest_address, sender_name, receiver_phone and
     * description must all be present.
     */
    private void bindOrderDetails(JsonObject jDetail) {
        receiverNameTitle.setText(jDetail.get("receiver_name").getAsString());
        addressOneDegText.setText(jDetail.get("source_address").getAsString());
        addressTwoDegText.setText(jDetail.get("dest_address").getAsString());

        // The sender name and phone are written only when sender_name is non-empty. Otherwise the
        // layout's default text stays.
        if(!TextUtils.isEmpty(jDetail.get("sender_name").getAsString())){
            senderNameTitle.setText(jDetail.get("sender_name").getAsString());
            senderPhoneTitle.setText(jDetail.get("sender_phone").getAsString());
        }
        if(!TextUtils.isEmpty(jDetail.get("sender_name").getAsString())){
            senderPhoneTitle.setText(jDetail.get("sender_phone").getAsString());
        }

        receiverPhoneTitle.setText(jDetail.get("receiver_phone").getAsString());
        // is_from_taxi is read only when present and not JSON null. Otherwise the field keeps its
        // earlier value, which starts as false.
        if (jDetail.has("is_from_taxi") && !jDetail.get("is_from_taxi").isJsonNull()) {
            this.isFromTaxi = jDetail.get("is_from_taxi").getAsBoolean();
        }
        // Taxi orders hide the description. For others, an empty description falls back to
        // deg_deg_deliveries.deliveries_name, so that nested object must exist in that case.
        if (isFromTaxi) {
            descriptionText.setVisibility(View.GONE);
            descriptionText.setText(jDetail.get("description").getAsString());
        } else {
            if (TextUtils.isEmpty(jDetail.get("description").getAsString())) {
                descriptionText.setText(jDetail.get("deg_deg_deliveries").getAsJsonObject().get("deliveries_name").getAsString());
            } else {
                descriptionText.setText(jDetail.get("description").getAsString());
            }
        }

    }


    /**
     * Chooses what the order header shows from a status. In the delivering stages (17, 19, 21) the
     * user panel is hidden and the title shows the customer's full name. Otherwise it shows the
     * store name and keeps the store phone for the contact button. Both branches need a non-null
     * userDetail and at least one destination address. The non-delivering branch also needs a
     * pickup address.
     */
    private void updateOrderViews(int delStatus) {
        String storeName;
        if (isDeliveringStage(delStatus)) {
            userInfoLayout.setVisibility(View.GONE);
            storeName = userDetail.getFirstName() + " " + userDetail.getLastName();
            // The first destination address is the default. A non-empty order_destination replaces
            // it.
            addressTwoText.setText(order.getDestinationAddresses().get(0).getAddress());
            if (!order.getOrder_destination().isEmpty()){
                addressTwoText.setText(order.getOrder_destination());
            }

        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
            custNameTitle.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
            storeName = order.getStoreName();
            storePhone = order.getStorePhone();
            addressTwoText.setText(order.getDestinationAddresses().get(0).getAddress());
            if (!order.getOrder_destination().isEmpty()){
                addressTwoText.setText(order.getOrder_destination());
            }
            addressOneText.setText(order.getPickupAddresses().get(0).getAddress());
            addressThreeText.setText(order.getPickupAddresses().get(0).getAddress());
            addressOneLayout.setVisibility(View.VISIBLE);

        }
        // customerPhone is refreshed on every call, so ivCall always dials the customer of the
        // current reply.
        customerPhone = userDetail.getPhone();
        String orderNumber = getResources().getString(R.string.text_order_number) + " #" + order.getOrderUniqueId();
        orderNumberText.setText(orderNumber);
        customerNameTitle.setText(storeName);
        restaurantNameText.setText(storeName);
        // The cart icon is hidden when the order has no detail entries, which keeps
        // showCartDetailDialog from opening an empty list.
        cartIcon.setVisibility(order.getOrderDetails().isEmpty() ? View.GONE : View.VISIBLE);

    }

    private CancelBroadcastReceiver cancelReceiver;

    /**
     * The intent's contents are not read: any broadcast matching either registered action leaves
     * the screen.
     */
    private class CancelBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            goToHome();
        }
    }

    /**
     * Builds the cancel dialog from cancelOrderList, which fetchCancelReasons fills just before
     * calling this. The guard stops a second dialog while one is showing. Submitting needs a
     * reason row to be tapped, and then sends status 112 with cancel details through
     * rejectOrCancelDelivery.
     */
    private void showCancelReasonDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            return;
        }

        cancelDialog = new Dialog(this);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setContentView(R.layout.dialog_cancel_order);

        RadioButton rbReasonOne = cancelDialog.findViewById(R.id.rbReasonOne);
        RadioButton rbReasonTwo = cancelDialog.findViewById(R.id.rbReasonTwo);
        RadioButton rbReasonOthers = cancelDialog.findViewById(R.id.rbReasonOthers);
        RadioGroup rgCancelReasons = cancelDialog.findViewById(R.id.radioGroup);
        RadioGroup radioGroup = cancelDialog.findViewById(R.id.radioGroup);
        CustomFontEditTextView etOthersReason = cancelDialog.findViewById(R.id.etOthersReason);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first two radio buttons copy their label into cancelReason. "Others" only
                // reveals the text field and leaves cancelReason as it was.
                switch (checkedId) {
                    case R.id.rbReasonOne:
                        etOthersReason.setVisibility(View.GONE);
                        cancelReason = rbReasonOne.getText().toString();
                        break;

                    case R.id.rbReasonTwo:
                        etOthersReason.setVisibility(View.GONE);
                        cancelReason = rbReasonTwo.getText().toString();
                        break;

                    case R.id.rbReasonOthers:
                        etOthersReason.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });


        View btnDialogAlertLeft, btnDialogAlertRight;

        btnDialogAlertLeft = cancelDialog.findViewById(R.id.btnDialogAlertLeft);
        btnDialogAlertRight = cancelDialog.findViewById(R.id.btnDialogAlertRight);

        cancelReasonsRecycler=cancelDialog.findViewById(R.id.rcvCencelType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActiveDeliveryActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cancelReasonsRecycler.setLayoutManager(layoutManager);
        // The adapter gets the list object the field holds now. Rows are marked by setting each
        // option's success flag.
        cancelReasonAdapter = new CancelReasonAdapter(ActiveDeliveryActivity.this,cancelOrderList);

        new Gson().toJson(cancelReasonAdapter);

        cancelReasonsRecycler.setAdapter(cancelReasonAdapter);

        cancelReasonsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, cancelReasonsRecycler, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Clears every row's flag, then marks the tapped one. For example, tapping row 2
                // of 4 leaves rows 0, 1 and 3 false, row 2 true, selectedCancelIndex 2 and
                // selectedCancelType row 2's reason.
                int cancelingOrderIndex = cancelOrderList.size();
                for (int i = 0; i < cancelingOrderIndex; i++) {
                    cancelOrderList.get(i).success=false;
                }

                cancelOrderList.get(position).success=true;
                selectedCancelIndex=position;
                selectedCancelType=cancelOrderList.get(position).getReason();

                cancelReasonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        btnDialogAlertRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a chosen reason row allows submission. The request is sent before the
                // dialog closes, and its reply later navigates away.
                if (!TextUtils.isEmpty(selectedCancelType)) {
                    rejectOrCancelDelivery(112, true);
                    cancelDialog.dismiss();
                } else
                    Utils.showToast(getResources().getString(R.string.msg_plz_give_valid_reason), ActiveDeliveryActivity.this);
            }
        });

        btnDialogAlertLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
                // Cancelling the dialog clears the radio-button reason. The tapped row type stays
                // until another row is tapped.
                cancelReason = "";
            }
        });

        // The width is set before show() so the dialog spans the screen. Because it is not
        // cancelable, only its two buttons close it.
        cancelDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        cancelDialog.setCancelable(false);
        cancelDialog.show();
    }

    private CustomAlertDialog noteDialog;

    /**
     * Shows the note of the first destination address. Both buttons only dismiss, and the guard
     * keeps one instance on screen.
     */
    public void showOrderNoteDialog() {

        if (noteDialog != null && noteDialog.isShowing()) {
            return;
        }

        noteDialog = new CustomAlertDialog(
                ActiveDeliveryActivity.this,
                getResources().getString(R.string.text_note),
                order.getDestinationAddresses().get(0).getNote(),
                "",
                getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClicked() {
                noteDialog.dismiss();
            }

            @Override
            public void onRightClicked() {
                noteDialog.dismiss();
            }
        };
        noteDialog.show();
    }

    private ImagePickerDialog mapChooserDialog;

    /**
     * Reuses the two-choice picker for navigation: the first option opens Google Maps and the
     * second opens Waze. Both go to the endpoint getRouteEndpoint picks for the current
     * deliveryStage.
     */
    public void showNavigationChooser() {
        if (mapChooserDialog != null && mapChooserDialog.isShowing())
            return;

        mapChooserDialog = new ImagePickerDialog(ActiveDeliveryActivity.this,
                getResources().getString(R.string.text_choose_map),
                getResources().getString(R.string.text_google_map),
                getResources().getString(R.string.text_waze_map)) {
            @Override
            public void onCameraClicked() {
                navigateToCoordinates(getRouteEndpoint(deliveryStage));
                dismiss();
            }

            @Override
            public void onGalleryClicked() {
                navigateWithWaze(getRouteEndpoint(deliveryStage));
                dismiss();
            }
        };
        mapChooserDialog.show();
    }

    /**
     * Lists the order's items for a final check before pickup. No guard is used, so a new dialog
     * appears on each call. The order must have at least one detail entry with at least one item.
     * Confirming moves from the third page to the fourth and starts the pickup-code step. It also
     * arms the end-delivery swipe.
     */
    public void showItemsConfirmDialog(int deliverystat){
        personNameText.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
        Dialog orderIconfirmDialog = new Dialog(this);
        orderIconfirmDialog.setContentView(R.layout.dialog_confirm_items);
        orderIconfirmDialog.setCancelable(false);
        orderIconfirmDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        orderIconfirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        orderIconfirmDialog.show();
        CustomFontTextView btnDialogRight2 = orderIconfirmDialog.findViewById(R.id.btnDialogAlertRight2);
        CustomFontTextView btnDialogLeft2 = orderIconfirmDialog.findViewById(R.id.btnDialogAlertLeft2);
        RecyclerView itemrecycler = orderIconfirmDialog.findViewById(R.id.itemrecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActiveDeliveryActivity.this);
        itemrecycler.setLayoutManager(layoutManager);
        new StringBuilder().append("name: ").append(order.getOrderDetails().get(0).getItems().get(0).getItemName());
        OrderItemsAdapter orderProductsAdapter = new OrderItemsAdapter(order.getOrderDetails(), this, 2);
        itemrecycler.setAdapter(orderProductsAdapter);

        btnDialogRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdPageLayout.setVisibility(View.GONE);
                fourthPageLayout.setVisibility(View.VISIBLE);
                showPickupCodeDialog();
                addressFourText.setText(order.getDestinationAddresses().get(0).getAddress());
                setToolbarTitle("Pickup");
                showWhiteTitle();
                showToolbarOnly();
                personNameText.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
                addressFourText.setText(order.getDestinationAddresses().get(0).getAddress());
                // The listener ignores the active flag. Any state change sends status 25 and then
                // opens the delivery-code step, which leads to the invoice and completion
                // requests.
                endDeliverySwipe.setOnStateChangeListener(new OnStateChangeListener() {
                    @Override
                    public void onStateChange(boolean active) {
                        setDeliveryStatus(25);
                        showDeliveryCodeDialog();
                    }
                });
                orderIconfirmDialog.dismiss();
            }
        });

        btnDialogLeft2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderIconfirmDialog.dismiss();
            }
        });

    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation after the default back handling closes the screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Marks the order as in progress locally before the server answers. The reply to
            // status 11 then moves deliveryStage to 15 through handleDeliveryStatus.
            case R.id.btnAcceptOrder:
                toolbar.setVisibility(View.GONE);
                showWhiteTitle();
                setDeliveryStatus(11);
                preferences.putIsOrderInProgress(true);
                break;

            // Both views post the current stepStatus to the DegDeg endpoint. A successful reply
            // advances stepStatus through applyDeliveryStatusUi(status + 1).
            case R.id.btnDialogAlertRight:
            case R.id.btndegdegStatus:
                updateOrderStatus(stepStatus);
                break;

            // At stage 25 the delivery-code step replaces a plain status post. At stage 17 the
            // item-confirm dialog comes first, and its confirm leads to the pickup-code check,
            // which then sends 17. Any other stage is sent as is.
            case R.id.btnJobStatus:
                if(deliveryStage==25){
                    showDeliveryCodeDialog();
                    break;
                }

                if(deliveryStage==17){
                    showConfirmItemsDialog();
                    break;
                }

                setDeliveryStatus(deliveryStage);
                break;

            // DegDeg status 5 makes updateOrderStatus clear the stored DegDeg order and go home on
            // success.
            case R.id.btnReject:
                updateOrderStatus(5);
                break;

            // 111 is sent with cancel false, so no cancel_reasons object is attached.
            case R.id.btnRejectOrder:
                rejectOrCancelDelivery(111, false);
                break;

            // Stages up to 17 navigate to the pickup point and later stages to the drop point. For
            // example, stage 17 still targets pickup and 21 targets drop.
            case R.id.btnfloat:
                if (deliveryStage <= 17) {
                    navigateToLatLng(pickupLatLng);
                } else {
                    navigateToLatLng(dropLatLng);
                }
                break;

            // A leading 0 is prepended to the stored number. Up to stage 15 the store is dialled.
            // After that it is the customer from userDetail.
            case R.id.contactcall:
                if (deliveryStage <= 15) {
                    dialPhone("0" +storePhone);
                } else if(deliveryStage > 15) {
                    dialPhone("0" +  userDetail.getPhone());
                }
                break;

            case R.id.ivToolbarRightIcon:
                // In stages 11, 13, 15 and 17 this case has no break and falls through to the
                // cancel-reason fetch. In every other stage it shows the delivery note.
                if(deliveryStage!=11 &&
                        deliveryStage!=13 &&
                        deliveryStage!=15 &&
                        deliveryStage!=17){
                    showOrderNoteDialog();
                    break;
                }
                // while heading to the store the icon is a cancel button
            case R.id.declinebtn:
                fetchCancelReasons();
                break;

            case R.id.itemscart:
            case R.id.ivCart:
                showCartDetailDialog();
                break;

            case R.id.ivActiveTargetLocation:
                // LatLngBounds.Builder.build throws when no point was included, so the refit only
                // runs once updateMapMarkers has put points in the route.
                if(!routePoints.isEmpty()){
                    fitCameraToRoute(false, routePoints);
                }
                break;

            case R.id.ivCall:
                dialPhone("0" + customerPhone);
                break;

            case R.id.ivNavigate:
                showNavigationChooser();
                break;

            case R.id.layoy_call:
                // The number is read back from the title views filled by bindOrderDetails.
                // stepStatus 2 dials the sender and 3 dials the receiver. Other steps do nothing.
                if (stepStatus == 2) {
                    dialPhone("0" + senderPhoneTitle.getText().toString());
                } else if (stepStatus == 3) {
                    dialPhone("0" + receiverPhoneTitle.getText().toString());
                }
                break;

            case R.id.llRoutes:
                if (deliveryStage <= 17) {
                    navigateToLatLng(pickupLatLng);
                } else {
                    navigateToLatLng(dropLatLng);
                }
                break;

            case R.id.messageNotifications:
                openChat();
                break;

            default:
                break;
        }
    }
    /**
     * Shows the order's products in a fresh adapter on each opening. The guard avoids stacking
     * dialogs. The item decoration is added to a new RecyclerView each time, so it never doubles.
     */
    private void showCartDetailDialog() {
        if (cartDialog != null && cartDialog.isShowing())
            return;

        cartDialog = new Dialog(this);
        cartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cartDialog.setContentView(R.layout.dialog_cart_detail);
        cartDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        CustomFontTextView tvOrderNumber = cartDialog.findViewById(R.id.tvOrderNumber);
        tvOrderNumber.setText(getResources().getString(R.string.text_order_number) + " #" + order.getOrderUniqueId());

        RecyclerView rcvOrderProductItems = cartDialog.findViewById(R.id.rcvOrderProductItem);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvOrderProductItems.setLayoutManager(layoutManager);
        StoreProductsAdapter adapter = new StoreProductsAdapter(
                this,
                order.getOrderDetails(),
                order.getCurrency(),
                false);
        rcvOrderProductItems.setAdapter(adapter);
        rcvOrderProductItems.addItemDecoration(new HeaderDecoration());

        cartDialog.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartDialog.dismiss();
            }
        });

        cartDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        cartDialog.setCancelable(false);
        cartDialog.show();
    }

    /** Copy of a request body without the session token, for logging. */
    private static JSONObject withoutServerToken(JSONObject object) {
        JSONObject copy = new JSONObject();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Only the top-level server_token key is left out. Every other key goes into the log
            // copy unchanged.
            if (!"server_token".equals(key)) {
                try {
                    copy.put(key, object.opt(key));
                } catch (JSONException e) {
                    // the value was already accepted by the source object
                }
            }
        }
        return copy;
    }

    /**
     * Posts a delivery status for this request. On success the status returned by the server,
     * which may differ from the one sent, drives the location service mode, handleDeliveryStatus
     * and updateOrderViews, in that order. For example, sending 15 and getting 15 back moves
     * deliveryStage to 17.
     */
    final void setDeliveryStatus(final int status) {
        Utils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("provider_id", preferences.getProviderId());
            json.put("server_token", preferences.getServerToken());
            json.put("request_id", requestId);
            json.put("delivery_status", status);
        } catch (JSONException e) {
            AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", e);
        }
        // Logs the body with the session token removed.
        AppLogger.log("ORDER_STATUS", new Gson().toJson(withoutServerToken(json)));
        ApiClient.getClient()
                .create(ApiInterface.class)
                .setRequestStatus(ApiClient.toRequestBody(json))
                .enqueue(new Callback<OrderStatusResponse>() {
                    @Override
                    public void onResponse(Call<OrderStatusResponse> call, Response<OrderStatusResponse> response) {
                        if (apiManager.isResponseSuccessful(response)) {
                            Utils.dismissProgress();
                            if (response.body().isSuccess()) {
                                int deliveryStatus = response.body().getDeliveryStatus();
                                // The service mode is switched before the UI so that the service
                                // follows the server's status even if a UI step throws.
                                VeldedorUpdateLocationAndOrderService.setMode(deliveryStatus);
                                handleDeliveryStatus(deliveryStatus);
                                updateOrderViews(deliveryStatus);
                                AppLogger.log("ORDER_STATUS", new Gson().toJson(response.body().getDeliveryStatus()));

                            } else {
                                new StringBuilder().append("2: ").append(response.body().getErrorCode());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<OrderStatusResponse> call, Throwable t) {
                        AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", t);
                        Utils.showServerUnreachable(ActiveDeliveryActivity.this);
                    }
                });
    }

    /**
     * When the order needs a completion code, the courier types it and a non-empty value goes to
     * requestInvoice, which carries it into completeOrder for the server to check. Without that
     * requirement the invoice step starts at once with an empty code.
     */
    private void showDeliveryCodeDialog() {
        if (order.isConfirmationCodeRequiredAtCompleteDelivery()) {
            if (deliveryCodeDialog != null && deliveryCodeDialog.isShowing())
                return;
            deliveryCodeDialog = new VerificationDialog(this,
                    getResources().getString(R.string.text_complete_delivery),
                    getResources().getString(R.string.msg_enter_delivery_code),
                    getResources().getString(R.string.text_cancel),
                    getResources().getString(R.string.text_submit),
                    null,
                    getResources().getString(R.string.text_confirmation_code),
                    false,
                    InputType.TYPE_CLASS_TEXT,
                    InputType.TYPE_CLASS_NUMBER) {
                @Override
                public void onLeftClicked() {
                    deliveryCodeDialog.dismiss();
                }

                @Override
                public void onSubmit(CustomFontEditTextView editTextFirstValue,
                                     CustomFontEditTextView editTextSecondValue) {
                    String deliveryCode = editTextSecondValue.getText().toString();
                    // An empty entry keeps the dialog open with an error on the field. No request
                    // is sent.
                    if (!TextUtils.isEmpty(deliveryCode)) {
                        requestInvoice(editTextSecondValue.getText().toString());
                        deliveryCodeDialog.dismiss();
                    } else {
                        editTextSecondValue.setError(getResources().getString(R.string.error_code_660));
                        editTextSecondValue.requestFocus();
                    }
                }
            };
            deliveryCodeDialog.show();
        } else {
            requestInvoice("");
        }
    }

    /**
     * Unlike the delivery code, the pickup code is checked here against the value in the order.
     * Only a match sends the current deliveryStage. Without that requirement the status is sent
     * directly.
     */
    private void showPickupCodeDialog() {
        if (order.isConfirmationCodeRequiredAtPickupDelivery()) {
            if (pickupCodeDialog != null && pickupCodeDialog.isShowing())
                return;

            pickupCodeDialog = new VerificationDialog(this,
                    getResources().getString(R.string.text_pickup_delivery),
                    getResources().getString(R.string.msg_enter_delivery_pick_up_code),
                    getResources().getString(R.string.text_cancel),
                    getResources().getString(R.string.text_submit),
                    null,
                    getResources().getString(R.string.text_confirmation_code),
                    false,
                    InputType.TYPE_CLASS_TEXT,
                    InputType.TYPE_CLASS_NUMBER) {
                @Override
                public void onLeftClicked() {
                    pickupCodeDialog.dismiss();
                }

                @Override
                public void onSubmit(CustomFontEditTextView editTextFirstValue, CustomFontEditTextView editTextSecondValue) {
                    String pickupCode = editTextSecondValue.getText().toString();
                    String code = order.getConfirmationCodeForPickUp();
                    // TextUtils.equals treats two nulls as equal and one null as unequal, so a
                    // missing order code matches only an absent entry.
                    if (TextUtils.equals(pickupCode, code)) {
                        setDeliveryStatus(deliveryStage);
                        pickupCodeDialog.dismiss();
                    } else {
                        editTextSecondValue.setError(getResources().getString(R.string.error_code_660));
                        editTextSecondValue.requestFocus();
                    }
                }
            };
            pickupCodeDialog.show();
        } else {
            setDeliveryStatus(deliveryStage);
        }
    }

    /**
     * Sends a reject or cancel for this request. The body always includes selectedCancelType,
     * which is empty for a plain reject unless a reason row was tapped before. With cancel true it
     * adds a cancel_reasons object: the current time, the radio-button reason and the courier's
     * identity from preferences.
     */
    private void rejectOrCancelDelivery(int status, boolean cancel) {
        Utils.showProgress(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferences.getProviderId());
            jsonObject.put("server_token", preferences.getServerToken());
            jsonObject.put("request_id", requestId);
            jsonObject.put("delivery_status", status);
            jsonObject.put("CentelTypetext", selectedCancelType);
            if (cancel) {
                CancelReasons cancelReasons = new CancelReasons();
                cancelReasons.setCancelledAt(apiManager.dateTimeFormat.format(new Date()));
                cancelReasons.setCancelReason(cancelReason);
                UserDetail userDetail = new UserDetail();
                userDetail.setName(preferences.getFirstName() + " " + preferences.getLastName());
                userDetail.setPhone(preferences.getPhoneNumber());
                userDetail.setCountryPhoneCode(preferences.getCountryPhoneCode());
                userDetail.setId(preferences.getProviderId());
                userDetail.setEmail(preferences.getEmail());
                userDetail.setUniqueId(preferences.getUniqueId());
                cancelReasons.setUserDetail(userDetail);
                jsonObject.put("cancel_reasons", ApiClient.toJsonObject(cancelReasons));
            }
            AppLogger.log("REJECT_OR_CANCEL", withoutServerToken(jsonObject).toString());
        } catch (JSONException e) {
            AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class)
                .rejectOrCancelDelivery(ApiClient.toRequestBody(jsonObject))
                .enqueue(new Callback<IsSuccessResponse>() {
                    @Override
                    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        if (apiManager.isResponseSuccessful(response)) {
                            Utils.dismissProgress();
                            if (response.body().isSuccess()) {
                                // Both server answers clear the stored active request id. Success
                                // goes back, while an error shows its code and goes home.
                                preferences.putActiveRequestId(null);
                                onBackPressed();
                            } else {
                                preferences.putActiveRequestId(null);
                                Utils.showErrorCode(response.body().getErrorCode(), ActiveDeliveryActivity.this);
                                goToHome();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                        AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", t);
                        Utils.showServerUnreachable(ActiveDeliveryActivity.this);
                    }
                });
    }

    /**
     * Sets the DegDeg panel for a server or next status. Case 1 starts the answer countdown from
     * timeLeftSeconds, and a value of zero makes startCountdown reply with status 5 at once. Cases
     * 2 and 3 set stepStatus to the case's number and label the status button for pickup or end.
     * Case 4 marks the DegDeg order inactive and hides the actions. Other values change nothing.
     */
    private void applyDeliveryStatusUi(int status) {
        switch (status) {
            case 1:
                timerProgressThree.setVisibility(View.INVISIBLE);
                startCountdown(timeLeftSeconds);
                timerProgressFour.setVisibility(View.VISIBLE);
                llActions.setVisibility(View.VISIBLE);
                break;

            case 2:
                stepStatus = 2;
                cancelCountdown();
                dialogRightText.setVisibility(View.GONE);
                // From step 2 on the order counts as active in preferences, and the stored pending
                // DegDeg order is cleared.
                preferences.putIsDegDegOrderActive(true);
                preferences.putDegDegOrder(null);
                rejectButton.setVisibility(View.GONE);
                topBarDegDegLayout.setVisibility(View.GONE);
                timerLayout.setVisibility(View.GONE);
                callLayout.setVisibility(View.VISIBLE);
                degDegStatusButton.setVisibility(View.VISIBLE);
                addressDistanceLayout.setVisibility(View.VISIBLE);

                degDegStatusButton.setText(getResources().getString(R.string.text_tap_here_to_pickup));
                break;

            case 3:
                stepStatus = 3;
                dialogRightText.setVisibility(View.GONE);
                timerLayout.setVisibility(View.GONE);
                callLayout.setVisibility(View.VISIBLE);
                topBarDegDegLayout.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
                degDegStatusButton.setVisibility(View.VISIBLE);
                addressDistanceLayout.setVisibility(View.VISIBLE);
                degDegStatusButton.setText(getResources().getString(R.string.text_tap_here_to_end));
                break;

            case 4:
                stepStatus = 4;
                preferences.putIsDegDegOrderActive(false);
                preferences.putDegDegOrder(null);
                rejectButton.setVisibility(View.GONE);
                topBarDegDegLayout.setVisibility(View.GONE);
                llActions.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * The DegDeg status posted by the next status tap. It starts at 1. A successful post of 1
     * leads to 2, then 3. Posting 3 goes home.
     */
    private int stepStatus = 1;

    /**
     * Posts a DegDeg status under order_id. On success the UI moves to status + 1. Posting 3 or 5
     * first clears the stored DegDeg order, resets the send-request status to 1 and calls
     * goToHome. The UI update still runs on this instance afterwards.
     */
    private void updateOrderStatus(final int status) {
        Utils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("provider_id", preferences.getProviderId());
            json.put("server_token", preferences.getServerToken());
            json.put("status", status);
            json.put("order_id", requestId);
        } catch (JSONException e) {
            AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", e);
        }
        AppLogger.log("DEG_DEG_ORDER_STATUS",""+withoutServerToken(json));
        ApiClient.getClient()
                .create(ApiInterface.class)
                .update_deg_deg_order_status(ApiClient.toRequestBody(json))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (apiManager.isResponseSuccessful(response)) {
                            Utils.dismissProgress();
                            if (response.body().get("success").getAsBoolean()) {
                                if (status == 3 || status == 5) {
                                    preferences.putDegDegOrder(null);
                                    preferences.putSendRequestStatus(1);
                                    goToHome();
                                }
                                applyDeliveryStatusUi(status + 1);
                            } else {
                                // On failure the reply's message field is read as an integer error
                                // code, so a non-numeric message would throw here.
                                Utils.showErrorCode(response.body().get("message").getAsInt(), ActiveDeliveryActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", t);
                        Utils.showServerUnreachable(ActiveDeliveryActivity.this);
                    }
                });
    }


    /**
     * currentLatLng follows the device. pickupLatLng and dropLatLng come from the first pickup and
     * destination addresses. The markers are created once by updateMapMarkers and then moved.
     */
    private LatLng currentLatLng;
    private LatLng pickupLatLng;
    private LatLng dropLatLng;
    private Marker myLocationMarker;
    private Marker pickupMarker;
    private Marker dropMarker;

    /**
     * Slides a marker from where it is to the target over 3 seconds at a constant rate. Each frame
     * passes the animated fraction to the interpolator. For example, a fraction of 0.5 places the
     * marker at the interpolator's point halfway between start and end.
     */
    private void animateMarkerTo(final Marker marker, LatLng targetPosition,
                                 final MarkerAnimator interpolator) {
        if (marker == null) return;
        final LatLng startPosition = marker.getPosition();
        final LatLng endPosition = new LatLng(targetPosition.latitude, targetPosition.longitude);
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(3000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float v = animation.getAnimatedFraction();
                    LatLng newPosition = interpolator.interpolate(v, startPosition, endPosition);
                    marker.setPosition(newPosition);
                    // The anchor is reapplied on every frame so the vehicle pin stays centred on
                    // its position.
                    marker.setAnchor(0.5f, 0.5f);
                } catch (Exception ex) {
                    // a failed frame is skipped
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
        valueAnimator.start();
    }

    /**
     * Turns a server delivery status into the next deliveryStage, the button label and colour, and
     * the stage page. It also updates the distance label to pickup or drop. For example, 15 sets
     * stage 17 and the green pickup label. 17 sets stage 21 and measures to the drop point. 105
     * clears the active id and goes home. The estimate label is refreshed last, after
     * deliveryStage has changed.
     */
    private void handleDeliveryStatus(final int status) {
        switch (status) {
            case 9:

                updateNoteButton(false);
                showOrderStage(false,status);
                timerProgressOne.setVisibility(View.INVISIBLE);
                // Status 9 starts the answer countdown from the order's remaining seconds. If that
                // is zero, startCountdown sends the automatic reject at once.
                startCountdown(order.getTimeLeftToRespondsTrip());

                timerProgressTwo.setVisibility(View.VISIBLE);
                if (currentLatLng != null && pickupLatLng != null) {
                    updateDistanceLabel(currentLatLng.latitude,currentLatLng.longitude,pickupLatLng.latitude,pickupLatLng.longitude);
                }

                break;
            case 11:
            case 13:{
                // Once the order is taken, the stored active request id is cleared and the
                // countdown and beep stop.
                preferences.putActiveRequestId(null);
                cancelCountdown();
                deliveryStage = 15;
                declineButton.setVisibility(View.GONE);
                jobStatusButton.setText(getResources().getString(R.string.text_tap_here_to_arrive));
                showOrderStage(true,status);
                updateNoteButton(true);
                if (currentLatLng != null && pickupLatLng != null) {
                    updateDistanceLabel(currentLatLng.latitude,currentLatLng.longitude,pickupLatLng.latitude,pickupLatLng.longitude);
                }

                break;}
            case 15:
                deliveryStage = 17;
                jobStatusButton.setText(getResources().getString(R.string.text_tap_here_to_pickup));
                jobStatusButton.setBackground(getResources().getDrawable(R.drawable.selector_round_green));
                showOrderStage(true,status);
                updateNoteButton(true);
                if (currentLatLng != null && pickupLatLng != null) {
                    updateDistanceLabel(currentLatLng.latitude,currentLatLng.longitude,pickupLatLng.latitude,pickupLatLng.longitude);
                }

                break;
            case 17:
                deliveryStage = 21;
                jobStatusButton.setText(getResources().getString(R.string.text_tap_here_to_arrive_destination));
                jobStatusButton.setBackground(getResources().getDrawable(R.drawable.selector_round_black));
                showOrderStage(true,status);
                updateNoteButton(false);
                if (currentLatLng != null && dropLatLng != null) {
                    updateDistanceLabel(currentLatLng.latitude,currentLatLng.longitude,dropLatLng.latitude,dropLatLng.longitude);
                }

                break;
            case 21: {
                deliveryStage = 25;
                jobStatusButton.setText(getResources().getString(R.string.text_tap_here_to_end));
                jobStatusButton.setBackground(getResources().getDrawable(R.drawable.selector_round_red));
                showOrderStage(true,status);
                updateNoteButton(false);

                if (currentLatLng != null && dropLatLng != null) {
                    updateDistanceLabel(currentLatLng.latitude,currentLatLng.longitude,dropLatLng.latitude,dropLatLng.longitude);
                }

                break;}

            case 105:
                preferences.putActiveRequestId(null);
                goToHome();
                break;

            default:
                // Unlisted statuses only refresh the distance to pickup. The stage and buttons
                // stay as they were.
                if (currentLatLng != null && pickupLatLng != null) {
                    updateDistanceLabel(currentLatLng.latitude,currentLatLng.longitude,pickupLatLng.latitude,pickupLatLng.longitude);
                }
                break;
        }

        updateEstimatedTime();
    }

    /**
     * Marks the invoice as shown for this request. Only on success does it continue with
     * completeOrder and the given code, so completion waits for the invoice call.
     */
    private void requestInvoice(final String code) {
        Utils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("provider_id", preferences.getProviderId());
            json.put("server_token", preferences.getServerToken());
            json.put("request_id", requestId);
            json.put("is_provider_show_invoice", true);
        } catch (JSONException e) {
            AppLogger.handleThrowable(InvoiceFragment.class.getName(), e);
        }
        ApiClient.getClient()
                .create(ApiInterface.class)
                .setShowInvoice(ApiClient.toRequestBody(json))
                .enqueue(new Callback<IsSuccessResponse>() {
                    @Override
                    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        if (apiManager.isResponseSuccessful(response)) {
                            Utils.dismissProgress();
                            if (response.body().isSuccess()) {
                                completeOrder(code);
                            } else {
                                Utils.showErrorCode(response.body().getErrorCode(), ActiveDeliveryActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                        AppLogger.handleThrowable("INVOICE_FRAGMENT", t);
                        Utils.showServerUnreachable(ActiveDeliveryActivity.this);
                    }
                });
    }

    /**
     * Sends the completion with the confirmation code, which may be empty. Success stores the
     * returned currency, opens the completion screen with the payment and customer, and clears the
     * local in-progress flag. A false success opens the wallet alert.
     */
    private void completeOrder(String code) {
        Utils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("provider_id", preferences.getProviderId());
            json.put("server_token", preferences.getServerToken());
            json.put("request_id", requestId);
            json.put("order_confirmation_code", code);
        } catch (JSONException e) {
            AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", e);
        }
        ApiClient.getClient()
                .create(ApiInterface.class)
                .completeOrder(ApiClient.toRequestBody(json))
                .enqueue(new Callback<CompleteOrderResponse>() {
                    @Override
                    public void onResponse(Call<CompleteOrderResponse> call,
                                  Response<CompleteOrderResponse> response) {
                        if (apiManager.isResponseSuccessful(response)) {
                            Utils.dismissProgress();
                            if (response.body().isSuccess()) {
                                CurrencyManager.getInstance().setCurrency(response.body().getCurrency());
                                openCompleteOrder(
                                        response.body().getOrderPayment(),
                                        response.body().getPaymentGatewayName(),
                                        userDetail,
                                        requestId,
                                        true,
                                        true);
                                preferences.putIsOrderInProgress(false);
                            } else {
                                showWalletAlert();
                                Utils.dismissProgress();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CompleteOrderResponse> call, Throwable t) {
                        AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", t);
                        Utils.showServerUnreachable(ActiveDeliveryActivity.this);
                    }
                });
    }

    /**
     * Customer details from the ordinary status reply. Names, the customer phone and several page
     * labels read it, so it must be set before updateOrderViews or showOrderStage.
     */
    private UserDetail userDetail;

    /**
     * Loads the DegDeg order and reads the first element of degdeg_orders. timeLeftSeconds is set
     * before applyDeliveryStatusUi so that status 1 starts its countdown with the right value. A
     * failed reply resets the DegDeg preferences and send-request status, shows the error code and
     * goes home.
     */
    private void fetchOrderDetails(String requestId) {
        Utils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("provider_id", preferences.getProviderId());
            json.put("server_token", preferences.getServerToken());
            json.put("order_id", requestId);
            new StringBuilder().append(json.put("server_token", preferences.getServerToken())).append("");
        } catch (JSONException e) {
            AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", e);
        }
        ApiClient.getClient()
                .create(ApiInterface.class)
                .deg_deg_order_request(ApiClient.toRequestBody(json))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (apiManager.isResponseSuccessful(response)) {
                            Utils.dismissProgress();
                            if (response.body().get("success").getAsBoolean()) {
                                response.body().getAsJsonArray("degdeg_orders").get(0).getAsJsonObject();
                                detailToolbarLayout.setVisibility(View.GONE);
                                timeLeftSeconds = response.body().get("time_left_to_responds_trip").getAsInt();
                                applyDeliveryStatusUi(response.body().getAsJsonArray("degdeg_orders").get(0).getAsJsonObject().get("status").getAsInt());
                                bindOrderDetails(response.body().getAsJsonArray("degdeg_orders").get(0).getAsJsonObject());
                            } else {
                                timeLeftSeconds = 0;
                                preferences.putDegDegOrder(null);
                                detailToolbarLayout.setVisibility(View.VISIBLE);
                                preferences.putIsDegDegOrderActive(false);
                                preferences.putSendRequestStatus(1);
                                Utils.showErrorCode(response.body().get("error_code").getAsInt(), ActiveDeliveryActivity.this);
                                goToHome();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", t);
                        Utils.showServerUnreachable(ActiveDeliveryActivity.this);
                    }
                });
    }


    /**
     * Loads the cancel reasons with an empty body, then opens the reason dialog. Network failures
     * are only logged, so the dialog then does not appear.
     */
    private void fetchCancelReasons() {

        JSONObject json=new JSONObject();

        ApiClient.getClient()
                .create(ApiInterface.class)
                .getAvailableCencel(ApiClient.toRequestBody(json))
                .enqueue(new Callback<CencelOrderResponse>() {
                    @Override
                    @SuppressLint("NotifyDataSetChanged")
                    public void onResponse(
                            Call<CencelOrderResponse> call,
                            Response<CencelOrderResponse> response) {
                        Utils.dismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().getSuccess()) {
                                // Clearing first empties the old list object, which an earlier
                                // adapter may still hold. The field then points to the new list
                                // the dialog's adapter will use.
                                cancelOrderList.clear();

                                cancelOrderList = response.body().getCancelOrder();
                                showCancelReasonDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CencelOrderResponse> call, Throwable t) {
                        AppLogger.handleThrowable(HomeActivity.class.getName(), t);
                    }
                });
    }

    /**
     * Great-circle distance by the haversine formula with an Earth radius of 6,371,000 m, shown in
     * km with two decimals. For example, two points 0.01° of latitude apart on one meridian give
     * about 1112 m, shown as "1.11km". String.format uses the default locale, so the separator may
     * be a comma. Only the ordinary distance label is written.
     */
    private void updateDistanceLabel(double lat1, double lon1, double lat2, double lon2) {
        int R = 6371000; // metres
        double φ1 = Math.toRadians(lat1);
        double φ2 = Math.toRadians(lat2);
        double Δφ = Math.toRadians(lat2 - lat1);
        double Δλ = Math.toRadians(lon2 - lon1);
        double a = Math.sin(Δφ / 2.0) * Math.sin(Δφ / 2.0) +
                Math.cos(φ1) * Math.cos(φ2) *
                        Math.sin(Δλ / 2.0) * Math.sin(Δλ / 2.0);
        float d = (float) (Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2.0 * R);

        float km = d / 1000.0f;

        String distance = String.format("%.2f", km);

        distanceText.setText(distance+ "km");
    }

    /**
     * The intent must carry an extras bundle. A missing is_deg_deg_order flag reads as false.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            requestId = getIntent().getExtras().getString("order_id");
            isDegDegOrder = getIntent().getExtras().getBoolean("is_deg_deg_order");
        }
    }

    /**
     * Loads the ordinary order and fills the screen. It stores the order, status, tracking ids,
     * chat button and customer, then the header, estimates and income. Pickup and drop points are
     * built from each address's location list, read as [latitude, longitude]. They are set before
     * the markers are drawn and before handleDeliveryStatus measures distance to them. A false
     * success clears the active id and goes home.
     */
    private void fetchOrderRequestStatus() {
        Utils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("provider_id", preferences.getProviderId());
            json.put("server_token", preferences.getServerToken());
            json.put("request_id", requestId);
        } catch (JSONException e) {
            AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", e);
        }
        AppLogger.log("ORDER_STATUS1", new Gson().toJson(withoutServerToken(json)));
        ApiClient.getClient()
                .create(ApiInterface.class)
                .getRequestStatus(ApiClient.toRequestBody(json))
                .enqueue(new Callback<OrderStatusResponse>() {
                    @Override
                    public void onResponse(Call<OrderStatusResponse> call, Response<OrderStatusResponse> response) {
                        if (apiManager.isResponseSuccessful(response)) {
                            Utils.dismissProgress();
                            if(response.body().isSuccess()){
                                AppLogger.log("ORDER_STATUS1", new Gson().toJson(response.body()));
                                order = response.body().getOrderRequest();
                                AppLogger.log("ORDER_STATUS3", new Gson().toJson(response.body().getOrderRequest().getDeliveryStatus()));
                                deliveryStatus = response.body().getOrderRequest().getDeliveryStatus();
                                 VeldedorUpdateLocationAndOrderService.setMode(deliveryStatus);
                                preferences.putLocationUniqueId(String.valueOf(order.getOrderUniqueId()));
                                preferences.putTrackingId(requestId);
                                chatEnabled = order.isChatActive();
                                if (chatEnabled){
                                    messageFab.show();}
                                userDetail = response.body().getUserDetail();

                                updateOrderViews(order.getDeliveryStatus());


                                estTimeText.setText(Utils.formatHours(order.getTotalTime()));
                                estDistanceText.setText(apiManager.priceFormat.format(order.getTotalDistance()));
                                providerProfitText.setText(order.getCurrency() + order.getTotalProviderIncome());

                                new StringBuilder().append("thestatus: ").append(new Gson().toJson(order.getPickupAddresses().get(0).getLocation()));
                                new StringBuilder().append("thestatus: ").append(new Gson().toJson(order.getDestinationAddresses().get(0).getLocation()));

                                pickupLatLng = new LatLng(
                                        order.getPickupAddresses().get(0).getLocation().get(0),
                                        order.getPickupAddresses().get(0).getLocation().get(1));
                                dropLatLng = new LatLng(
                                        order.getDestinationAddresses().get(0).getLocation().get(0),
                                        order.getDestinationAddresses().get(0).getLocation().get(1));
                                // currentLatLng may still be null here. In that case no markers
                                // are drawn until the next location fix.
                                updateMapMarkers(currentLatLng, pickupLatLng, dropLatLng);

                                handleDeliveryStatus(order.getDeliveryStatus());
                            }
                            else{
                                preferences.putActiveRequestId(null);
                                goToHome();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<OrderStatusResponse> call, Throwable t) {
                        AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", t);
                        Utils.showServerUnreachable(ActiveDeliveryActivity.this);
                    }
                });
    }

    /**
     * Shows "pick up after" with the time taken from the estimated-ready timestamp. This happens
     * only in stages 9, 11, 13 and 15, and only when that timestamp is non-empty. A parse failure
     * is logged and leaves the label's visibility as it was.
     */
    private void updateEstimatedTime() {
        if (!TextUtils.isEmpty(order.getEstimatedTimeForReadyOrder())) {
            if (deliveryStage == 9 ||
                    deliveryStage == 11 ||
                    deliveryStage == 13 ||
                    deliveryStage == 15) {
                try {
                    Date estimatedAt = apiManager.dateTimeFormat.parse(order.getEstimatedTimeForReadyOrder());
                    String estText = getResources().getString(R.string.text_pick_up_order_after) + " " + apiManager.timeFormat.format(estimatedAt);
                    deliveryDateText.setText(estText);
                    deliveryDateText.setVisibility(View.VISIBLE);

                } catch (ParseException e) {
                    AppLogger.logException(ActiveDeliveryActivity.class.getName(), e);
                }
            } else {
                deliveryDateText.setVisibility(View.GONE);
            }
        } else {
            deliveryDateText.setVisibility(View.GONE);
        }
    }

    /**
     * Counts down the time to answer a request. Zero seconds means no time is left, so the
     * automatic answer is sent at once. A pending DegDeg order (send-request status 2 with a
     * stored order) posts 5. Anything else is rejected with 111. A second call while a timer runs
     * does nothing.
     */
    private void startCountdown(int seconds) {
        if (seconds == 0) {
            AppLogger.log("CountDownTimer", "Start");
            if (preferences.getSendRequestStatus() == 2 && preferences.getDegDegOrder() != null) {
                AppLogger.log("DEG_DEG_ORDER", new Gson().toJson(preferences.getDegDegOrder()));
                updateOrderStatus(5);
                return;
            }
            rejectOrCancelDelivery(111, false);
            return;
        }
        AppLogger.log("CountDownTimer", "Start");
        if (!countdownRunning) {
            countdownRunning = true;
            long millis = seconds * 1000L;
            countDownTimer = null;
            if (preferences.isNewOrderSoundOn()) {
                alertHelper.startBeep();
            } else {
                alertHelper.stopBeep(this);
            }
            // Progress bars use milliseconds. For example, 30 seconds gives a maximum of 30000. A
            // tick with 12000 ms left sets progress 12000 and shows "12".
            int max = seconds * 1000;
            timerProgressTwo.setMax(max);
            timerProgressFour.setMax(max);
            countDownTimer = new CountDownTimer(millis, 1000L) {
                @Override
                public void onFinish() {
                    // The automatic answer fires only if the timer was not cancelled. Either way
                    // the finished state swaps the progress bars and stops the beep.
                    if (countdownRunning) {
                        if (preferences.getSendRequestStatus() == 2 && preferences.getDegDegOrder() != null) {
                            updateOrderStatus(5);
                        } else {
                            rejectOrCancelDelivery(111, false);
                        }
                        countdownRunning = false;
                    }
                    timerProgressOne.setVisibility(View.VISIBLE);
                    timerProgressTwo.setVisibility(View.GONE);
                    timerProgressThree.setVisibility(View.VISIBLE);
                    timerProgressFour.setVisibility(View.GONE);
                    alertHelper.stopBeep(ActiveDeliveryActivity.this);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    long secondsLeft = millisUntilFinished / 1000L;
                    int progress = (int) millisUntilFinished;
                    timerProgressTwo.setProgress(progress);
                    timerProgressFour.setProgress(progress);
                    // With send-request status 1 the seconds go to the accept timer text.
                    // Otherwise the remaining-time label is made visible. That label gets the
                    // seconds in both cases.
                    if (SessionManager.getInstance(ActiveDeliveryActivity.this).getSendRequestStatus() == 1) {
                        timerText.setText(String.valueOf(secondsLeft));
                    } else {
                        remainTimeText.setVisibility(View.VISIBLE);
                    }
                    remainTimeText.setText(String.valueOf(secondsLeft));
                }
            }.start();
        }
    }

    /**
     * Resets the timer state only when a timer runs. The beep is stopped in every case, since
     * startCountdown can start it.
     */
    private void cancelCountdown() {
        if (countdownRunning) {
            timeLeftSeconds = 0;
            countdownRunning = false;
            countDownTimer.cancel();
            timerText.setText("");
            remainTimeText.setVisibility(View.GONE);
        }
        alertHelper.stopBeep(this);
    }

    /**
     * Opens the chat for this order with its assigned admin id. order must already be loaded.
     */
    private void openChat() {
        AppLogger.log("CHATPUPAGE", order.getId());
        Intent intent = new Intent(this, chatDetailActivity.class);
        intent.putExtra("admin_id", order.getAssigned_admin_id());
        intent.putExtra("request_id", order.getId());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Payment, user and request id travel inside a nested bundle under "BUNDLE". The
     * back-to-active-delivery flag is a top-level extra.
     */
    private void openCompleteOrder(OrderPayment orderPayment, String payment, UserDetail userDetail, String requestData,
                                   boolean goToInvoice, boolean fromDeliveryScreen) {
        Intent intent = new Intent(this, CompleteOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("GO_TO_INVOICE", goToInvoice);
        bundle.putParcelable("ORDER_PAYMENT", orderPayment);
        bundle.putString("PAYMENT", payment);
        bundle.putParcelable("USER_DETAIL", userDetail);
        bundle.putString("request_id", requestData);
        intent.putExtra("BUNDLE", bundle);
        intent.putExtra("BACK_TO_ACTIVE_DELIVERY", fromDeliveryScreen);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Rebuilds the camera route from scratch on each call. Nothing is drawn until both the device
     * position and the map exist. In that case the route stays empty and the target button does
     * nothing. The device marker is created once and then animated. Pickup and drop markers jump
     * to new positions.
     */
    private void updateMapMarkers(LatLng currentLocation, LatLng pickupLocation, LatLng dropLocation) {
        routePoints.clear();

        if (currentLocation != null && googleMap != null) {
            if (myLocationMarker == null) {
                MarkerOptions myLocationOptions = new MarkerOptions()
                 .position(currentLocation)
                 .title(getResources().getString(R.string.text_my_location));
                myLocationMarker = googleMap.addMarker(myLocationOptions);
                myLocationMarker.setAnchor(0.5f, 0.5f);
                apiManager.loadVehiclePin(this, myLocationMarker);

            } else {
                animateMarkerTo(myLocationMarker, currentLocation, new MarkerAnimator.Interpolator());
            }

            routePoints.add(currentLocation);

            if (pickupLocation != null) {
                if (pickupMarker == null) {
                    Bitmap bitmap = Utils.drawableToBitmap(AppCompatResources.getDrawable(this, R.drawable.pickupdestination));
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                    MarkerOptions pickupOptions = new MarkerOptions()
                            .position(pickupLocation)
                            .title(getResources().getString(R.string.text_pick_up_loc))
                            .icon(icon);
                    pickupMarker = googleMap.addMarker(pickupOptions);
                } else {
                    pickupMarker.setPosition(pickupLocation);
                }
            }

            if (dropLocation != null) {
                if (dropMarker == null) {
                    Bitmap bitmap = Utils.drawableToBitmap(AppCompatResources.getDrawable(this, R.drawable.csudestination));
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                    MarkerOptions dropOptions = new MarkerOptions()
                            .position(dropLocation)
                            .title(getResources().getString(R.string.text_drop_location))
                            .icon(icon);
                    dropMarker = googleMap.addMarker(dropOptions);
                } else {
                    dropMarker.setPosition(dropLocation);
                }
            }

            // Stage 9 frames the device, drop and pickup together. Stages above 13 frame the
            // device and the drop point. Lower stages frame the device and pickup. For example,
            // stage 15 adds the drop point.
            if (deliveryStage == 9){
                if (dropLocation != null) {
                    routePoints.add(dropLocation);
                }
                if (pickupLocation != null) {
                    routePoints.add(pickupLocation);
                }
            } else if (deliveryStage > 13) {
                if (dropLocation != null) {
                    routePoints.add(dropLocation);
                }
            } else {
                if (pickupLocation != null) {
                    routePoints.add(pickupLocation);
                }
            }

            // newLatLngBounds throws if the map has not been laid out yet, so a refit on an early
            // fix is logged instead of crashing the screen.
            try {
                fitCameraToRoute(false, routePoints);
            } catch (Exception e) {
                AppLogger.logException("ACTIVE_DELIVERY_ACTIVITY", e);
            }
        }
    }

    /**
     * Returns the raw [latitude, longitude] list. Stages 9, 11, 13 and 15 use the first pickup
     * address, and every other stage uses the first destination.
     */
    private List<Double> getRouteEndpoint(int stage) {
        if (stage == 11 ||
                stage == 13 ||
                stage == 15 ||
                stage == 9) {
            return order.getPickupAddresses().get(0).getLocation();
        } else {
            return order.getDestinationAddresses().get(0).getLocation();
        }
    }

    /**
     * The google.navigation URI is limited to the Google Maps package. resolveActivity checks that
     * it is installed before launching, and a toast is shown otherwise.
     */
    private void navigateToLatLng(LatLng destination) {
        String geoUri = "google.navigation:q=" +
                String.valueOf(destination.latitude) +
                "," +
                String.valueOf(destination.longitude);
        Uri uri = Uri.parse(geoUri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Utils.showToast(getResources().getString(R.string.msg_google_app_not_installed), this);
        }
    }

    /**
     * Same launch as navigateToLatLng, but takes the [latitude, longitude] list from
     * getRouteEndpoint.
     */
    private void navigateToCoordinates(List<Double> latlng) {
        String geoUri = "google.navigation:q=" +
                String.valueOf(latlng.get(0)) +
                "," +
                String.valueOf(latlng.get(1));
        Uri uri = Uri.parse(geoUri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Utils.showToast(getResources().getString(R.string.msg_google_app_not_installed), this);
        }
    }

    /**
     * If no app handles the waze URI, the store page for Waze is opened and a toast explains why.
     */
    private void navigateWithWaze(List<Double> latlng) {
        try {
            String uri = "waze://?ll=" + latlng.get(0) + "," + latlng.get(1) + "&navigate=yes";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")));
            Utils.showToast(getResources().getString(R.string.waze_map_msg), this);
        }
    }

    private void initLocationHelper() {
        locationHelper = new LocationClient(this);
        // This activity receives the helper's connection callbacks and location fixes.
        locationHelper.setConnectionListener(this);
    }

    /**
     * Frames every route point with the padding from dimen_map_bounce. The route must be non-empty
     * and the map set. The animate flag chooses a smooth move or a jump.
     */
    private void fitCameraToRoute(boolean animate, ArrayList<LatLng> route) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int size = route.size();
        for (int index = 0; index < size; index++) {
            builder.include(route.get(index));
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_map_bounce);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        if (animate) {
            googleMap.animateCamera(cameraUpdate);
        } else {
            googleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Statuses 17, 19 and 21 count as on the way to the customer for updateOrderViews.
     */
    private boolean isDeliveringStage(int stage) {
        return (stage == 17
                || stage == 19
                || stage == 21);
    }

    /**
     * Sets the toolbar's right icon. A store pickup gets a cancel icon. Otherwise it gets a
     * notepad only when the first destination has a note, and with no note the icon is cleared.
     * onClick's right-icon case picks the note or the cancel flow by deliveryStage.
     */
    private void updateNoteButton(boolean isStorePickup) {
        int iconResId = 0;
        if (isStorePickup) {
            iconResId = R.drawable.ic_cancel;
        } else {
            if (!TextUtils.isEmpty(order.getDestinationAddresses().get(0).getNote())) {
                iconResId = R.drawable.ic_notepad;
            } else {
                rightIcon.setImageDrawable(null);
                return;
            }
        }
        setRightIcon(iconResId, this);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed
     * and the courier places the call.
     */
    public void dialPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * Fetches the last known location. It stores the fix even when the map is not ready, then
     * centres the camera on it without changing the zoom. A null fix changes nothing.
     */
    public void moveCameraToCurrentLocation(final boolean animate) {
        locationHelper.getLastLocation(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location object) {
                currentLocation = object;
                if (currentLocation != null) {
                    currentLatLng = new LatLng(
                            currentLocation.getLatitude(), currentLocation.getLongitude());

                    CameraPosition cameraPosition = new CameraPosition.Builder().target(currentLatLng).build();
                    if (googleMap == null) {
                        return;
                    }
                    if (animate) {
                        googleMap.animateCamera(
                                CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }
            }
        });
    }


    /**
     * Asks the courier to confirm the items. Confirming leads to the pickup-code check, which
     * sends the current deliveryStage when it passes. The guard keeps one dialog on screen.
     */
    protected void showConfirmItemsDialog() {
        if (confirmItemsDialog != null && confirmItemsDialog.isShowing()) {
            return;
        }
        confirmItemsDialog = new OrderConfirmDialog(
                this,
                getResources().getString(R.string.text_order_item_confirm),
                getResources().getString(R.string.msg_order_item_confirm),
                getResources().getString(R.string.text_cancel),
                getResources().getString(R.string.text_confirm),
                order) {
            @Override
            public void onLeftClicked() {
                confirmItemsDialog.dismiss();
            }

            @Override
            public void onRightClicked() {
                confirmItemsDialog.dismiss();
                showPickupCodeDialog();
            }
        };
        confirmItemsDialog.show();
    }

    private OrderConfirmDialog confirmItemsDialog;

    /**
     * Keeps the my-location button and hides the map toolbar with its external-app shortcuts.
     */
    private void configureMapSettings() {
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);


    }

    /**
     * Shown when completion fails. A new cancelable dialog is made on each call and its button
     * only closes it.
     */
    private void showWalletAlert(){
        Dialog closeTripDialog = new Dialog(this);

         closeTripDialog.setContentView(R.layout.dialog_wallet_allert);
         closeTripDialog.setCancelable(true);
         closeTripDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
         closeTripDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeTripButton= (Button) closeTripDialog.findViewById(R.id.CloseTripDialog);

        closeTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              closeTripDialog.dismiss();
            }
        });
        closeTripDialog.show();
    }

    /**
     * Switches between the stage pages. With isAccepted false it shows the request summary from
     * the first item's quantity and price. With isAccepted true it shows the page for the stage,
     * then runs a shared block that sets the toolbars, fills the items list and rebinds the
     * arrival swipe with this stage. That shared block shows the second page for every accepted
     * stage, alongside any page the branch revealed.
     */
    private void showOrderStage(boolean isAccepted,int stageNumber) {

        Date currentTime = new Date();
        applyGreenToolbar();
        toolbar.setVisibility(View.GONE);

        // Twelve-hour time with an AM/PM marker in the default locale. For example, 14:05 becomes
        // "02:05 PM".
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        String currentTimeText = timeFormat.format(currentTime);

        if(isAccepted){

            if (stageNumber == 17) {
                secondPageLayout.setVisibility(View.GONE);
                thirdPageLayout.setVisibility(View.GONE);
                fourthPageLayout.setVisibility(View.VISIBLE);
            } else if (stageNumber == 21) {
                    secondPageLayout.setVisibility(View.GONE);
                    fourthPageLayout.setVisibility(View.VISIBLE);
                    personNameText.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
                    addressFourText.setText(order.getDestinationAddresses().get(0).getAddress());
                    navigationFab.show();
                    messageFab.show();
                    // The recursive call with stage 1 matches no branch, so only the shared
                    // accepted block runs. The swipe is then rebound with stage 1 before the outer
                    // call rebinds it with 21.
                    showOrderStage(true,1);
                    updateNoteButton(false);

                    endDeliverySwipe.setOnStateChangeListener(new OnStateChangeListener() {
                        @Override
                        public void onStateChange(boolean active) {
                            setDeliveryStatus(25);
                            showDeliveryCodeDialog();
                            showOrderStage(true,1);
                            updateNoteButton(false);
                        }
                    });
                }  else if (stageNumber == 15) {
                    secondPageLayout.setVisibility(View.GONE);
                    thirdPageLayout.setVisibility(View.VISIBLE);
                    customerNameText.setText(userDetail.getFirstName() + " " + userDetail.getLastName());
                    declineButton.setVisibility(View.GONE);
                    currentDateText.setText(currentTimeText);
                    int totalproductsTotal = 0;
                    // Adds up quantities over the first detail's items. For example, quantities 2
                    // and 3 give "5 items". The label is written inside the loop, so an empty list
                    // leaves it unchanged.
                    for (OrderProductItem product: order.getOrderDetails().get(0).getItems()) {
                        totalproductsTotal = totalproductsTotal + product.getQuantity();
                        totalItemsLabel.setText(totalproductsTotal +" items");
                    }


                double subtotalproducttotal = 0.0;
                // Adds up each item's price with its options. For example, 4.5 and 3.0 give the
                // currency, then "7.5 Subtotal".
                for (OrderProductItem product : order.getOrderDetails().get(0).getItems()) {
                    subtotalproducttotal = subtotalproducttotal + product.getTotalItemAndSpecificationPrice();
                    totalCostText.setText(order.getCurrency() + " " + subtotalproducttotal +" Subtotal");

                }

                navigationFab.hide();
                messageFab.hide();

                    // The swipe ignores its state and always opens the item list for a final
                    // check.
                    checkBeforeSwipe.setOnStateChangeListener(new OnStateChangeListener() {
                        @Override
                        public void onStateChange(boolean active) {
                            showItemsConfirmDialog(stageNumber);
                        }
                    });
            }  else if (stageNumber == 13) {
                secondPageLayout.setVisibility(View.VISIBLE);
                addressThreeText.setText(order.getDestinationAddresses().get(0).getAddress());
                navigationFab.show();
            }
            llUpdateStatus.setVisibility(View.GONE);
            normalOrderLayout.setVisibility(View.GONE);
            acceptFrame.setVisibility(View.VISIBLE);
            topBarButtonsLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            showWhiteTitle();
            toolbar2.setVisibility(View.VISIBLE);
            applyGreenToolbar();
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recitems);
            recyclerView.setLayoutManager(new LinearLayoutManager(ActiveDeliveryActivity.this));
           recyclerView.setAdapter(new StoreProductsAdapter(ActiveDeliveryActivity.this, order.getOrderDetails(), order.getCurrency(),false));
            recyclerView.addItemDecoration(new HeaderDecoration());
            firstPageLayout.setVisibility(View.GONE);
            secondPageLayout.setVisibility(View.VISIBLE);

            swipeButton.setOnStateChangeListener(new ArrivedSwipeListener(ActiveDeliveryActivity.this,stageNumber));
        }

        else{
            llUpdateStatus.setVisibility(View.VISIBLE);
            normalOrderLayout.setVisibility(View.GONE);
            acceptFrame.setVisibility(View.VISIBLE);
            degDegLayout.setVisibility(View.GONE);
            timeNowText.setText("Delivery by " + currentTimeText + " from");
            currentDateText.setText(currentTimeText);

            // Gson turns the first item's quantity into JSON text, and the regex strips a leading
            // or trailing double quote if one is present. For example, 3 becomes "3", shown as "3
            // items".
            String products=  new Gson().toJson(order.getOrderDetails().get(0).getItems().get(0).getQuantity()).replaceAll("^\"|\"$", "");
            totalItemsText.setText(products + " items");
            totalItemsLabel.setText(products +" items");
            customerNameText.setText(order.getStoreName());

                 // Only the first item's price is shown as the subtotal on the request summary.
                 String productsSubTotal=  new Gson().toJson(order.getOrderDetails().get(0).getItems().get(0).getTotalItemAndSpecificationPrice());
                         degDegLayout.setVisibility(View.GONE);
                         totalSubpriceText.setText(order.getCurrency() + productsSubTotal +" Subtotal");
                         totalCostText.setText(order.getCurrency() + productsSubTotal +" Subtotal");
        }
    }

}
