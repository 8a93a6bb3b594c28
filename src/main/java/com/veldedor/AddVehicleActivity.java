/*
 * Shows a form for creating or editing one vehicle and lets the user upload that vehicle's
 * documents one at a time. onCreate binds the views, fills the year spinner and document list,
 * then reads the intent extras: a passed vehicle pre-fills the form and loads its documents, and
 * no vehicle opens an empty editable form. The toolbar's right icon switches between edit mode and
 * submit; a successful submit adds or updates the vehicle, locks the form and opens
 * VehicleDetailActivity. Tapping a document opens an upload dialog whose fields, picked-image
 * path, image URI and expiry date are shared with the camera, gallery, permission and date-picker
 * flows, and uploadDocument reads them when the dialog is submitted.
 */
package com.veldedor;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import app.adapters.DocumentAdapter;
import app.helpers.AppLogger;
import app.helpers.ImageFileFactory;
import app.helpers.ImageFileTask;
import app.helpers.Utils;

import com.veldedor.component.CustomAlertDialog;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.ImagePickerDialog;
import com.veldedor.models.datamodels.Documents;
import com.veldedor.models.datamodels.Vehicle;
import com.veldedor.models.responsemodels.AllDocumentsResponse;
import com.veldedor.models.responsemodels.DocumentResponse;
import com.veldedor.models.responsemodels.VehicleAddResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * apiManager, preferences and the toolbar helpers used below are inherited. The activity is the
 * click listener for both the submit button and the toolbar right icon, and onClick tells them
 * apart by view id.
 */
public class AddVehicleActivity extends BaseActivity {
    /**
     * Log tag for a failed vehicle submit.
     */
    public static final String TAG = AddVehicleActivity.class.getName();

    /**
     * The enabled state of vehicleColorInput doubles as the form's edit-mode flag in onClick.
     */
    private TextInputEditText vehicleNameInput, vehicleModelInput, plateNumberInput, vehicleColorInput;

    private Spinner yearSpinner;
    private RecyclerView documentRecyclerView;

    /**
     * Spinner entries as strings, so a spinner position is also an index here. It is used both to
     * preselect a vehicle's year and to read the year back on submit.
     */
    private List<String> yearList = new ArrayList<>();
    private DocumentAdapter documentAdapter;
    /**
     * Views of the current upload dialog, bound again each time a new dialog is built.
     */
    private ImageView ivDialogDocumentImage;
    private CustomFontTextView tvDialogDocumentTitle;

    /**
     * ISO-formatted expiry date sent as expired_date. It is cleared for each dialog, then filled
     * from the stored value or the date picker.
     */
    private String expiredDate;
    /**
     * Path of the newly picked document image. Empty or null means no new image, so the upload
     * sends no image part; after compression it points at the compressed file.
     */
    private String selectedImagePath;
    private ImageFileFactory imageFileManager;
    /**
     * URI the camera writes to or the gallery returns. compressSelectedImage reads it, and every
     * upload outcome clears it.
     */
    private Uri imageUri;
    private TextInputLayout tilExpireDate;
    private CustomFontEditTextView etExpireDate2;
    private CustomFontEditTextView etIdNumber2;
    private TextInputLayout tilNumberId;
    /**
     * Null means add mode. After a successful add it is set from the response, so later submits
     * call update instead.
     */
    private Vehicle vehicle;
    private CustomFontButton btnVehicleDocumentSubmit;
    /**
     * Held by DocumentAdapter by reference, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<Documents> documents;
    private boolean fromHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the button must be bound before setupListeners uses it, and the list
        // must exist before setupDocumentList hands it to the adapter. The year list and adapter
        // must be ready before loadVehicleFromIntent searches yearList and fetchDocuments notifies
        // the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);

        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_vehicle));

        bindViews();
        setupListeners();

        imageFileManager = new ImageFileFactory(this);
        documents = new ArrayList<>();

        setupYearSpinner();
        setupDocumentList();

        loadVehicleFromIntent();
    }

    /**
     * Three cases: an approved vehicle only has its values filled in; an unapproved vehicle also
     * gets its fields enabled and the check icon set; no vehicle gives an enabled, empty form with
     * the check icon. With no extras at all, none of this runs.
     */
    private void loadVehicleFromIntent() {
        if (getIntent().getExtras() != null) {

            Bundle data = getIntent().getExtras();

            // Bundle.getBoolean returns false when the key is absent.
            fromHome  = data.getBoolean("HOME_FRAGMENT");

            vehicle = data.getParcelable("BUNDLE");

            if (vehicle != null) {
                if (vehicle.getApproved()) {
                    vehicleNameInput.setText(vehicle.getVehicleName());
                    vehicleModelInput.setText(vehicle.getVehicleModel());
                    plateNumberInput.setText(vehicle.getVehiclePlateNo());
                    // Preselects the vehicle's year by string match. For example, a passing year
                    // of 2019 matches the entry "2019". A year outside the 24 listed entries
                    // matches nothing and the spinner keeps its current selection.
                    for (int i = 0; i < yearList.size(); i++) {
                        if (TextUtils.equals(yearList.get(i), String.valueOf(vehicle.getVehiclePassingYear()))) {
                            yearSpinner.setSelection(i);
                        }
                    }
                } else {
                    // The check icon means the next toolbar tap validates and submits instead of
                    // switching into edit mode.
                    setFormEnabled(true);
                    setRightIcon(R.drawable.ic_check_black_24dp, this);
                    vehicleNameInput.setText(vehicle.getVehicleName());
                    vehicleModelInput.setText(vehicle.getVehicleModel());
                    plateNumberInput.setText(vehicle.getVehiclePlateNo());
                    for (int i = 0; i < yearList.size(); i++) {
                        if (TextUtils.equals(yearList.get(i), String.valueOf(vehicle.getVehiclePassingYear()))) {
                            yearSpinner.setSelection(i);
                        }
                    }
                }
                // Colour and document loading apply to both approved and unapproved vehicles.
                vehicleColorInput.setText(vehicle.getVehicleColor());
                fetchDocuments();
            } else {
                setFormEnabled(true);
                setRightIcon(R.drawable.ic_check_black_24dp, this);
            }
        }
    }

    /**
     * Requires vehicle to be non-null, because its id goes in the request. A successful response
     * appends the server's documents to the shared list, refreshes the adapter and stores the
     * all-uploaded flag in preferences.
     */
    private void fetchDocuments() {
        Utils.showProgress(this, false);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", vehicle.getId());
            jsonObject.put("type", 9);
            jsonObject.put("server_token", "");
        } catch (JSONException e) {
            AppLogger.logException("DOCUMENT_ACTIVITY", e);
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        RequestBody body = ApiClient.toRequestBody(jsonObject);
        apiService.getAllDocument(body).enqueue(new Callback<AllDocumentsResponse>() {
            @Override
            public void onResponse(Call<AllDocumentsResponse> call, Response<AllDocumentsResponse> response) {
                // The progress indicator is dismissed here only after apiManager accepts the
                // response; onFailure also dismisses it.
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        documents.addAll(response.body().getDocuments());
                        // The document headings are shown only when at least one document came
                        // back.
                        if(!documents.isEmpty()){
                            findViewById(R.id.tagDocument).setVisibility(View.VISIBLE);
                            findViewById(R.id.tagMandatory).setVisibility(View.VISIBLE);
                        }
                        preferences.setVehicleDocumentUploaded(response.body().isDocumentUploaded());
                        documentAdapter.notifyDataSetChanged();
                        // The submit button, hidden in bindViews, appears only after documents
                        // load successfully.
                        btnVehicleDocumentSubmit.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<AllDocumentsResponse> call, Throwable t) {
                Utils.dismissProgress();
            }
        });
    }

    /**
     * A tap on a row opens the upload dialog for that row's position; long presses do nothing.
     */
    private void setupDocumentList() {
        documentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        documentAdapter = new DocumentAdapter(documents);
        documentRecyclerView.setAdapter(documentAdapter);
        documentRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, documentRecyclerView, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                showDocumentUploadDialog(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * At most one upload dialog is shown at a time. compressSelectedImage and the date picker
     * check this field before touching the dialog's views.
     */
    private Dialog dlgDocument;

    /**
     * Builds a new dialog for the tapped document, pre-filled from its stored image, expiry date
     * and unique code. Only the fields that the document's details require are shown.
     */
    private void showDocumentUploadDialog(final int position) {
        if (dlgDocument != null && dlgDocument.isShowing()) {
            return;
        }
        // Captured by the button listeners below, so validation checks this document's rules.
        final Documents document = documents.get(position);

        dlgDocument = new Dialog(this);
        dlgDocument.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgDocument.setContentView(R.layout.dialog_document_upload);
        ivDialogDocumentImage = (ImageView) dlgDocument.findViewById(R.id.ivDialogDocumentImage);

        etIdNumber2 = (CustomFontEditTextView) dlgDocument.findViewById(R.id.etIdNumber);

        etExpireDate2 = (CustomFontEditTextView) dlgDocument.findViewById(R.id.etExpireDate);

        tilExpireDate = (TextInputLayout) dlgDocument.findViewById(R.id.tilExpireDate);

        tilNumberId = (TextInputLayout) dlgDocument.findViewById(R.id.tilNumberId);

        tvDialogDocumentTitle = (CustomFontTextView) dlgDocument.findViewById(R.id.tvDialogDocumentTitle);
        tvDialogDocumentTitle.setText(document.getDocumentDetails().getDocumentName());

        // Shows the stored image, with the uploading drawable while loading and when the URL is
        // null.
        Glide.with(this)
                .load(document.getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.uploading, null))
                .fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.uploading, null)).into(ivDialogDocumentImage);

        // The expiry date and the picked image are reset for each dialog, so neither is uploaded
        // with another document. The date is then refilled with the stored ISO value, if any.
        expiredDate = "";
        selectedImagePath = null;
        // The stored ISO date is copied into expiredDate first and then converted to the display
        // format. If parsing fails, the exception is logged, expiredDate keeps the raw stored
        // value and the field is left unfilled.
        if (document.getDocumentDetails().isIsExpiredDate()) {
            tilExpireDate.setVisibility(View.VISIBLE);
            try {
                if (!TextUtils.isEmpty(document.getExpiredDate())) {
                    expiredDate = document.getExpiredDate();
                    etExpireDate2.setText(apiManager.dateFormat.format(apiManager.isoDateFormat.parse(document.getExpiredDate())));
                } else {
                    etExpireDate2.setText("");
                }
            } catch (ParseException e) {
                AppLogger.logException(DocumentAdapter.class.getName(), e);
            }
        } else {
            tilExpireDate.setVisibility(View.GONE);
        }

        // The unique-code field is shown only when the details ask for it, pre-filled with the
        // stored code.
        if (document.getDocumentDetails().isIsUniqueCode()) {
            tilNumberId.setVisibility(View.VISIBLE);
            etIdNumber2.setText(document.getUniqueCode());
        } else {
            tilNumberId.setVisibility(View.GONE);
        }

        dlgDocument.findViewById(R.id.btnDialogDocumentSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: expiry date, then unique code, then image. Each
                // is enforced only if the document's details require it. The image is there when
                // the document has one already or one was just picked.
                if (TextUtils.isEmpty(etExpireDate2.getText().toString()) && document.getDocumentDetails().isIsExpiredDate()) {
                    Utils.showToast(getResources().getString(R.string.msg_plz_enter_document_expire_date), AddVehicleActivity.this);
                } else if (TextUtils.isEmpty(etIdNumber2.getText().toString().trim()) && document.getDocumentDetails().isIsUniqueCode()) {
                    etIdNumber2.setError(getResources().getString(R.string.msg_plz_enter_document_unique_code));
                } else if (TextUtils.isEmpty(document.getImageUrl()) && TextUtils.isEmpty(selectedImagePath)) {
                    Utils.showToast(getResources().getString(R.string.msg_plz_select_document_image), AddVehicleActivity.this);
                } else {
                    // Dismissing keeps the dialog's views and fields, so uploadDocument can still
                    // read etIdNumber2 and expiredDate.
                    dlgDocument.dismiss();
                    uploadDocument(position);
                }
            }
        });

        dlgDocument.findViewById(R.id.btnDialogDocumentCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgDocument.dismiss();
            }
        });

        // The image tap goes through the permission check before the camera or gallery choice is
        // offered.
        ivDialogDocumentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhotoPermissions();
            }
        });

        etExpireDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpiryDatePicker();
            }
        });

        // The dialog is stretched to full width. Because it is not cancelable, only its two
        // buttons close it.
        WindowManager.LayoutParams params = dlgDocument.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dlgDocument.getWindow().setAttributes(params);
        dlgDocument.setCancelable(false);
        dlgDocument.show();
    }


    /**
     * Sends the upload as multipart text parts plus an optional image part. On success, the row at
     * position is updated from the server's image URL, code and date, and the list is redrawn.
     */
    private void uploadDocument(final int position) {
        Utils.showProgress(this, false);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("document_id", ApiClient.toTextBody(documents.get(position).getId()));
        // expired_date is sent only when the document requires an expiry date.
        if (documents.get(position).getDocumentDetails().isIsExpiredDate()) {
            map.put("expired_date", ApiClient.toTextBody(expiredDate));
        }

        map.put("id", ApiClient.toTextBody(vehicle.getId()));

        // unique_code is always sent, with whatever text the field holds, even when the field was
        // hidden.
        map.put("unique_code", ApiClient.toTextBody(etIdNumber2.getText().toString()));
        // The same type value as in fetchDocuments.
        map.put("type", ApiClient.toTextBody(9));
        map.put("user_type_id", ApiClient.toTextBody(preferences.getProviderId()));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Without a newly picked image, null is passed in place of the image part.
        Call<DocumentResponse> call = apiService.uploadDocument(TextUtils.isEmpty(selectedImagePath) ? null : ApiClient.createImagePart(this, selectedImagePath, "image_url"), map);

        call.enqueue(new Callback<DocumentResponse>() {
            @Override
            public void onResponse(Call<DocumentResponse> call, Response<DocumentResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();

                    if (response.body().isSuccess()) {
                        // imageUri is cleared on success, on an error response and on failure.
                        imageUri = null;
                        AppLogger.log("DOCUMENT", ApiClient.toJson(response.body()));

                        // The same object is updated and put back at its position, so the adapter
                        // redraws that row with the server's values.
                        Documents doc = documents.get(position);
                        doc.setImageUrl(response.body().getImageUrl());
                        doc.setUniqueCode(response.body().getUniqueCode());
                        doc.setExpiredDate(response.body().getExpiredDate());
                        documents.set(position, doc);
                        preferences.setVehicleDocumentUploaded(response.body().isIsDocumentUploaded());
                        documentAdapter.notifyDataSetChanged();
                        // When the server reports every document uploaded, a success toast is
                        // shown; otherwise the server's message is shown.
                        if (response.body().isIsDocumentUploaded()) {
                            Utils.showToast(getResources().getString(R.string.msg_all_document_upload_successfully), AddVehicleActivity.this);
                        } else {
                            Utils.showMessageCode(response.body().getMessage(), AddVehicleActivity.this);
                        }

                    } else {
                        imageUri = null;
                        Utils.showErrorCode(response.body().getErrorCode(), AddVehicleActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<DocumentResponse> call, Throwable t) {
                AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
                imageUri = null;
                Utils.showServerUnreachable(AddVehicleActivity.this);
            }
        });
    }

    private void launchCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File file = imageFileManager.createImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName(), file);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, 2);
    }

    /**
     * Both camera and storage access are needed before the source chooser opens. Otherwise both
     * are requested with code 3, which onRequestPermissionsResult routes to
     * handlePermissionResult.
     */
    public void checkPhotoPermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showPhotoSourceDialog();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    3);
        }
    }

    /**
     * Any image type can be picked. The chosen URI comes back in data.getData() under request code
     * 1.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent();

        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Explanation dialog shown after a denial. It is reset to null when dismissed so a new one can
     * be built.
     */
    private CustomAlertDialog dlgPermission;

    /**
     * A second call while the dialog is showing does nothing. The right button requests the same
     * two permissions again with code 3; the left button only closes the dialog.
     */
    private void showPermissionDialog() {
        if (dlgPermission != null && dlgPermission.isShowing()) {
            return;
        }
        dlgPermission = new CustomAlertDialog(this,
                getResources().getString(R.string.text_attention),
                getResources().getString(R.string.msg_reason_for_camera_permission),
                getString(R.string.text_i_am_sure),
                getString(R.string.text_re_try)) {
            @Override
            public void onLeftClicked() {
                dismissPermissionDialog();
            }

            @Override
            public void onRightClicked() {

                ActivityCompat.requestPermissions(AddVehicleActivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                        3);
                dismissPermissionDialog();
            }
        };

        dlgPermission.show();
    }

    /**
     * The field is cleared only if the dialog was showing, so a dialog that was never shown is
     * left as is.
     */
    private void dismissPermissionDialog() {
        if (dlgPermission != null && dlgPermission.isShowing()) {
            dlgPermission.dismiss();
            dlgPermission = null;
        }
    }

    /**
     * Each option starts its intent and then closes the chooser.
     */
    public void showPhotoSourceDialog() {
        new ImagePickerDialog(AddVehicleActivity.this, getResources().getString(R.string.text_set_profile_photos)) {
            @Override
            public void onCameraClicked() {
                launchCamera();
                dismiss();
            }

            @Override
            public void onGalleryClicked() {

                pickImageFromGallery();
                dismiss();
            }
        }.show();
    }


    /**
     * Runs only while the upload dialog is open; otherwise the picked image is ignored. The raw
     * path is stored at once, so the dialog's image check passes right away. ImageFileTask then
     * compresses the image, and the callback swaps in the compressed path and shows the picked
     * image from imageUri.
     */
    private void compressSelectedImage() {
        if (dlgDocument != null && dlgDocument.isShowing()) {
            File photoFile = ImageFileFactory.getFileFromUri(this, getContentResolver(), imageUri);
            selectedImagePath = photoFile.getPath();
            new ImageFileTask(this).setCallback(new ImageFileTask.ImageTaskCallback() {

                @Override
                public void onComplete(String mImagePath) {

                    // Once the compressed file is ready, it replaces the raw path. That file is
                    // what uploadDocument sends as "image_url".
                    selectedImagePath = mImagePath;
                    Glide.with(AddVehicleActivity.this)
                            .load(imageUri)
                            .centerCrop()
                            .into(ivDialogDocumentImage);
                }
            }).execute(selectedImagePath);
        }
    }

    private void setupYearSpinner() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The current year and the 23 years before it
        for (int i = 0; i < 24; i++) {
            // For example, in 2024 the list runs from "2024" at position 0 down to "2001" at
            // position 23.
            yearList.add(String.valueOf(c.get(Calendar.YEAR) - i));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(AddVehicleActivity.this, android.R.layout.simple_spinner_item, yearList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(dataAdapter);
    }

    /**
     * The listener passed to the constructor is empty; the positive button is replaced and reads
     * the date straight from the picker. The picker opens on today's date.
     */
    private void showExpiryDatePicker() {
        final Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                    }
                }, mYear, mMonth, mDay);
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.text_select), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The date is applied only if an upload dialog exists and the picker is still
                // showing.
                if (dlgDocument != null && datePicker.isShowing()) {
                    mcurrentDate.set(Calendar.YEAR, datePicker.getDatePicker().getYear());
                    mcurrentDate.set(Calendar.MONTH, datePicker.getDatePicker().getMonth());
                    mcurrentDate.set(Calendar.DAY_OF_MONTH, datePicker.getDatePicker().getDayOfMonth());
                    // Two values are kept from one pick. The field shows the date in the display
                    // format, while expiredDate keeps the ISO form that uploadDocument sends. For
                    // example, a choice of 5 March 2030 fills both from the same Calendar.
                    etExpireDate2.setText(apiManager.dateFormat.format(mcurrentDate.getTime()));
                    expiredDate = apiManager.isoDateFormat.format(mcurrentDate.getTime());
                }
            }
        });
        // The minimum is the moment the picker opens, taken before the Calendar is changed, so
        // earlier days cannot be chosen.
        datePicker.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis());
        datePicker.show();
    }

    /**
     * Checks name, model, plate and colour in that order and stops at the first one that is empty
     * after trimming, putting the error on that field. Returns true only when all four have text;
     * whitespace alone counts as empty.
     */
    protected boolean validateInputs() {
        String errorMessage = null;
        if (TextUtils.isEmpty(vehicleNameInput.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.msg_plz_enter_data);
            vehicleNameInput.setError(errorMessage);
        } else if (TextUtils.isEmpty(vehicleModelInput.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.msg_plz_enter_data);
            vehicleModelInput.setError(errorMessage);
        } else if (TextUtils.isEmpty(plateNumberInput.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.msg_plz_enter_data);
            plateNumberInput.setError(errorMessage);
        } else if (TextUtils.isEmpty(vehicleColorInput.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.msg_plz_enter_data);
            vehicleColorInput.setError(errorMessage);
        }

        return TextUtils.isEmpty(errorMessage);
    }

    /**
     * Only the submit button is registered here; the toolbar icon is wired through setRightIcon.
     */
    protected void setupListeners() {
        btnVehicleDocumentSubmit.setOnClickListener(this);
    }

    /**
     * Hides the keyboard first, then leaves through onBackPressed, so the caller still gets
     * RESULT_OK.
     */
    @Override
    protected void onBackClicked() {
        Utils.hideKeyboard(this);
        onBackPressed();
    }

    /**
     * For code 2 (camera), only RESULT_OK is checked, because the photo is already at imageUri.
     * For code 1 (gallery), the URI is taken from data. Any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.log("PROFILE_ACTIVITY", "" + requestCode);

        switch (requestCode) {

            case 2:
                if (resultCode == RESULT_OK) {
                    compressSelectedImage();
                }
                break;
            case 1:
                if (data != null) {
                    imageUri = data.getData();
                    compressSelectedImage();
                }
                break;
        }
    }

    /**
     * Enabled state and touch focusability are switched together for the four text fields; the
     * spinner only has its enabled state changed.
     */
    private void setFormEnabled(boolean enable) {
        vehicleNameInput.setEnabled(enable);
        vehicleModelInput.setEnabled(enable);
        plateNumberInput.setEnabled(enable);
        vehicleColorInput.setEnabled(enable);
        yearSpinner.setEnabled(enable);
        vehicleNameInput.setFocusableInTouchMode(enable);
        vehicleModelInput.setFocusableInTouchMode(enable);
        plateNumberInput.setFocusableInTouchMode(enable);
        vehicleColorInput.setFocusableInTouchMode(enable);
    }

    /**
     * An existing vehicle adds its id and upload flag and uses the update endpoint; otherwise the
     * add endpoint is used. The year is read from yearList at the spinner's position. On success
     * the icon switches to edit, the form is locked and the detail screen opens.
     */
    private void submitVehicle() {
        Utils.showProgress(this, false);

        Vehicle vehicleRequest = new Vehicle();
        if (vehicle != null) {
            vehicleRequest.setVehicleId(vehicle.getId());
            vehicleRequest.setIsDocumentUploaded(vehicle.isIsDocumentUploaded());
        }
        vehicleRequest.setProviderId(preferences.getProviderId());
        vehicleRequest.setServerToken(preferences.getServerToken());
        vehicleRequest.setVehicleName(vehicleNameInput.getText().toString());
        vehicleRequest.setVehicleModel(vehicleModelInput.getText().toString());
        vehicleRequest.setVehiclePlateNo(plateNumberInput.getText().toString());
        vehicleRequest.setVehicleColor(vehicleColorInput.getText().toString());
        // The position always indexes yearList, because the spinner's adapter is backed by that
        // list.
        vehicleRequest.setVehiclePassingYear(yearList.get(yearSpinner.getSelectedItemPosition()));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<VehicleAddResponse> call = vehicle != null ?
                apiInterface.updateVehicle(ApiClient.toRequestBody(vehicleRequest)) : apiInterface.addVehicle(ApiClient.toRequestBody(vehicleRequest));
        call.enqueue(new Callback<VehicleAddResponse>() {
            @Override
            public void onResponse(Call<VehicleAddResponse> call, Response<VehicleAddResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {

                        // Documents are fetched only after the first add, which supplies the new
                        // vehicle's id; an update keeps the documents already loaded.
                        if (vehicle == null) {
                            vehicle = response.body().getVehicle();
                            fetchDocuments();
                        }
                        setRightIcon(R.drawable.ic_edit_white_20dp, AddVehicleActivity.this);
                        setFormEnabled(false);
                        openVehicleDetail();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), AddVehicleActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<VehicleAddResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.showServerUnreachable(AddVehicleActivity.this);
            }
        });
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, if VehicleDetailActivity is already in the task, the
     * activities above it are finished and the existing instance gets the intent instead of a new
     * one being created.
     */
    private void openVehicleDetail() {
        Intent intent = new Intent(this, VehicleDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The submit button only leaves the screen, because documents are uploaded one by one from
     * their dialogs. The toolbar icon enables editing when the form is locked, and validates and
     * submits when it is enabled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVehicleDocumentSubmit:
                onBackPressed();
                break;
            case R.id.ivToolbarRightIcon:
                if (!vehicleColorInput.isEnabled()) {
                    setFormEnabled(true);
                    setRightIcon(R.drawable.ic_check_black_24dp, this);
                } else if (validateInputs()) {
                    submitVehicle();
                }
                break;
        }
    }

    /**
     * The caller receives RESULT_OK on every exit through here, whether or not anything changed.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The submit button starts hidden and is shown only once documents load.
     */
    protected void bindViews() {
        vehicleNameInput = (TextInputEditText) findViewById(R.id.etVehicleName);
        vehicleModelInput = (TextInputEditText) findViewById(R.id.etVehicleModel);
        plateNumberInput = (TextInputEditText) findViewById(R.id.etVehiclePlatNumber);
        vehicleColorInput = (TextInputEditText) findViewById(R.id.etVehicleColorName);
        yearSpinner = (Spinner) findViewById(R.id.spinnerYear);
        documentRecyclerView = (RecyclerView) findViewById(R.id.rcvVehicleDocument);
        btnVehicleDocumentSubmit = (CustomFontButton) findViewById(R.id.btnVehicleDocumentSubmit);
        btnVehicleDocumentSubmit.setVisibility(View.GONE);
    }

    /**
     * Only request code 3 is handled. An empty result array, which Android delivers when the
     * request is interrupted, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 3:
                    handlePermissionResult(grantResults);
                    break;

            }
        }
    }

    /**
     * Index 0 is camera and index 1 is storage, in the order they were requested. A denial for
     * which Android will still show a rationale brings up the explanation dialog; if both are
     * granted, the source chooser opens. Any other outcome, such as a permanent denial where no
     * rationale is offered, only closes an open explanation dialog.
     */
    private void handlePermissionResult(int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_DENIED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showPermissionDialog();
        } else if (grantResults[0] != PackageManager.PERMISSION_DENIED
                && grantResults[1] == PackageManager.PERMISSION_DENIED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionDialog();
        } else if (grantResults[0] != PackageManager.PERMISSION_DENIED && grantResults[1] != PackageManager.PERMISSION_DENIED) {
            showPhotoSourceDialog();
        } else {
            dismissPermissionDialog();
        }
    }
}
