/*
 * Shows the provider's documents in a RecyclerView and lets one row at a time be updated through a
 * modal dialog. onCreate binds the views, wires the row taps and fetches the list. A tap opens
 * showDocumentUploadDialog, whose image, date field and submit button lead to the photo source
 * dialog, the date picker and uploadDocument. A picked image passes through the permission check,
 * onActivityResult and compressSelectedImage, which leaves the file to send in selectedImagePath.
 * The document-uploaded flag that the server returns after each fetch and upload is stored in
 * preferences, and the submit and back handlers read it.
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
import android.widget.DatePicker;
import android.widget.ImageView;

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

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.veldedor.component.CustomAlertDialog;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.ImagePickerDialog;
import com.veldedor.models.datamodels.Documents;
import com.veldedor.models.responsemodels.AllDocumentsResponse;
import com.veldedor.models.responsemodels.DocumentResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in provider's own documents. The list comes from getAllDocument with the provider id
 * and owner type 8 (the provider type every provider call of the app sends; vehicles use 9). A row
 * tap opens the upload dialog: an image from the camera or the gallery, plus the expiry date and
 * the ID number when the document type asks for them; the upload goes through uploadDocument with
 * the same parts AddVehicleActivity sends for vehicle documents.
 *
 * Opened with HOME_FRAGMENT true, the screen is the gate HomeActivity sends a provider to while
 * mandatory documents are missing: leaving it before they are all uploaded closes the app, and
 * submit goes (back) to home once they are.
 */
public class DocumentActivity extends BaseActivity {
    /**
     * Used as the log tag for every exception and failed call in this class.
     */
    public static final String TAG = DocumentActivity.class.getName();
    /**
     * Sent as "type" with both getAllDocument and uploadDocument.
     */
    private static final int PROVIDER_TYPE = 8;
    /**
     * These request codes let onActivityResult and onRequestPermissionsResult tell the gallery,
     * camera and permission flows apart, so the three values must stay distinct.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 3;

    private RecyclerView documentRecyclerView;
    private CustomFontTextView emptyText;
    private CustomFontButton submitButton;
    private DocumentAdapter documentAdapter;
    /**
     * Final and only ever cleared and refilled in place, so the list object handed to the adapter
     * stays the same one.
     */
    private final List<Documents> documents = new ArrayList<>();
    /**
     * Set from the HOME_FRAGMENT extra. It switches submit and back to the gate behaviour.
     */
    private boolean fromHome;

    /**
     * The one open upload dialog. showDocumentUploadDialog refuses to open another while it shows,
     * and the image and date callbacks check that it is still showing before they write into it.
     */
    private Dialog dlgDocument;
    private ImageView ivDialogDocumentImage;
    private CustomFontEditTextView etExpireDate;
    private CustomFontEditTextView etIdNumber;
    /**
     * The ISO form of the expiry date that is sent. It is "" while no date is set; the field in
     * the dialog shows the display form instead.
     */
    private String expiredDate;
    /**
     * Path of the image to upload. Null means the document keeps its current image and no image
     * part is sent.
     */
    private String selectedImagePath;
    /**
     * Uri of the camera's output file or of the gallery pick, waiting for compressSelectedImage.
     * It is cleared after an upload response or a cancelled capture.
     */
    private Uri imageUri;
    /**
     * Creates the camera's target file and is reused for every capture.
     */
    private ImageFileFactory imageFileManager;
    /**
     * Kept so that a second denial does not stack a new explanation dialog on top of one that is
     * still showing.
     */
    private CustomAlertDialog dlgPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.label_vehicle_documents));
        // A missing extra reads as false. The screen then acts as a normal screen, and submit just
        // goes back.
        fromHome = getIntent().getBooleanExtra("HOME_FRAGMENT", false);
        imageFileManager = new ImageFileFactory(this);
        bindViews();
        setupDocumentList();
        // Called after setupDocumentList, so the adapter exists when the response calls
        // notifyDataSetChanged.
        fetchDocuments();
    }

    protected void bindViews() {
        documentRecyclerView = (RecyclerView) findViewById(R.id.rcvDocumentList);
        emptyText = (CustomFontTextView) findViewById(R.id.tvNoDocument);
        submitButton = (CustomFontButton) findViewById(R.id.btnDocumentSubmit);
        // The click is handled by this activity's onClick below.
        submitButton.setOnClickListener(this);
        // Hidden until a response decides whether the list is empty.
        emptyText.setVisibility(View.GONE);
    }

    private void setupDocumentList() {
        documentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        documentAdapter = new DocumentAdapter(documents);
        documentRecyclerView.setAdapter(documentAdapter);
        // Row taps come from a touch listener on the RecyclerView rather than from the adapter.
        // The reported position is checked against the list, so a tap that lands during a refresh
        // cannot index past the end.
        documentRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, documentRecyclerView, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (position >= 0 && position < documents.size()) {
                    showDocumentUploadDialog(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private void fetchDocuments() {
        Utils.showProgress(this, false);
        // The request body holds the provider id, owner type 8 and the session token. A
        // JSONException is only logged, so the request still goes out with whatever fields were
        // added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", preferences.getProviderId());
            jsonObject.put("type", PROVIDER_TYPE);
            jsonObject.put("server_token", preferences.getServerToken());
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getAllDocument(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<AllDocumentsResponse>() {
            @Override
            public void onResponse(Call<AllDocumentsResponse> call, Response<AllDocumentsResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    // With success false the old rows stay as they were, and only the empty text
                    // below is updated.
                    if (response.body().isSuccess()) {
                        // The list is replaced as a whole, so repeated fetches never duplicate
                        // rows. A null document list leaves it empty.
                        documents.clear();
                        if (response.body().getDocuments() != null) {
                            documents.addAll(response.body().getDocuments());
                        }
                        // Stores the server's overall flag, which onClick and onBackPressed read
                        // to decide whether the provider may leave the gate.
                        preferences.setDocumentUploaded(response.body().isDocumentUploaded());
                        documentAdapter.notifyDataSetChanged();
                    }
                    // Runs whether success is true or false, so the empty text always matches the
                    // rows currently shown.
                    emptyText.setVisibility(documents.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AllDocumentsResponse> call, Throwable t) {
                // On a failed call the list keeps its previous rows and the empty text keeps its
                // previous state.
                Utils.dismissProgress();
                AppLogger.handleThrowable(TAG, t);
            }
        });
    }

    private void showDocumentUploadDialog(final int position) {
        // Stops a quick second tap from opening another dialog on top of the first and resetting
        // its picked image and date.
        if (dlgDocument != null && dlgDocument.isShowing()) {
            return;
        }
        // The position was range-checked by the tap listener before this was called.
        final Documents document = documents.get(position);
        // A new dialog starts with no picked image and no date, so nothing of another document
        // is sent with this one.
        selectedImagePath = null;
        imageUri = null;
        expiredDate = "";

        // A new Dialog is built on every open, and the view fields are pointed at its views, so no
        // view or listener from the last document is reused.
        dlgDocument = new Dialog(this);
        dlgDocument.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgDocument.setContentView(R.layout.dialog_document_upload);
        ivDialogDocumentImage = (ImageView) dlgDocument.findViewById(R.id.ivDialogDocumentImage);
        etIdNumber = (CustomFontEditTextView) dlgDocument.findViewById(R.id.etIdNumber);
        etExpireDate = (CustomFontEditTextView) dlgDocument.findViewById(R.id.etExpireDate);
        TextInputLayout tilExpireDate = (TextInputLayout) dlgDocument.findViewById(R.id.tilExpireDate);
        TextInputLayout tilNumberId = (TextInputLayout) dlgDocument.findViewById(R.id.tilNumberId);
        CustomFontTextView titleText = (CustomFontTextView) dlgDocument.findViewById(R.id.tvDialogDocumentTitle);
        titleText.setText(document.getDocumentDetails().getDocumentName());

        // Shows the document's stored image. The uploading drawable stands in while it loads, and
        // also when the url is null, which is the case Glide's fallback handles.
        Glide.with(this)
                .load(document.getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.uploading, null))
                .fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.uploading, null))
                .into(ivDialogDocumentImage);

        // The date field appears only for types that need an expiry. An existing date is copied
        // into expiredDate and shown reformatted. If it does not parse, expiredDate still holds it
        // while the field stays blank, so the submit check passes.
        if (document.getDocumentDetails().isIsExpiredDate()) {
            tilExpireDate.setVisibility(View.VISIBLE);
            etExpireDate.setText("");
            if (!TextUtils.isEmpty(document.getExpiredDate())) {
                expiredDate = document.getExpiredDate();
                try {
                    etExpireDate.setText(apiManager.dateFormat.format(apiManager.isoDateFormat.parse(document.getExpiredDate())));
                } catch (ParseException e) {
                    AppLogger.logException(TAG, e);
                }
            }
        } else {
            tilExpireDate.setVisibility(View.GONE);
        }

        // For types that need an ID number, the field is prefilled with the stored code.
        if (document.getDocumentDetails().isIsUniqueCode()) {
            tilNumberId.setVisibility(View.VISIBLE);
            etIdNumber.setText(document.getUniqueCode());
        } else {
            tilNumberId.setVisibility(View.GONE);
        }

        dlgDocument.findViewById(R.id.btnDialogDocumentSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expiry date, then ID number, then image: each only when the type asks for it;
                // the image is there when the document has one already or one was just picked.
                if (document.getDocumentDetails().isIsExpiredDate() && TextUtils.isEmpty(expiredDate)) {
                    Utils.showToast(getResources().getString(R.string.msg_plz_enter_document_expire_date), DocumentActivity.this);
                } else if (document.getDocumentDetails().isIsUniqueCode() && TextUtils.isEmpty(etIdNumber.getText().toString().trim())) {
                    etIdNumber.setError(getResources().getString(R.string.msg_plz_enter_document_unique_code));
                } else if (TextUtils.isEmpty(document.getImageUrl()) && TextUtils.isEmpty(selectedImagePath)) {
                    Utils.showToast(getResources().getString(R.string.msg_plz_select_document_image), DocumentActivity.this);
                } else {
                    // The dialog is dismissed before the upload starts. uploadDocument still reads
                    // etIdNumber and expiredDate, which keep their values after dismissal.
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
        ivDialogDocumentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoSourceDialog();
            }
        });
        etExpireDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpiryDatePicker();
            }
        });

        // The width is set after setContentView, so the dialog spans the full screen width.
        WindowManager.LayoutParams params = dlgDocument.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dlgDocument.getWindow().setAttributes(params);
        // The dialog cannot be cancelled, so it closes only through its submit or cancel button.
        dlgDocument.setCancelable(false);
        dlgDocument.show();
    }

    /**
     * The parts AddVehicleActivity.uploadDocument sends, with the provider as the owner: its id
     * in "id" and "user_type_id", and type 8. The image part is left out when no new image was
     * picked, so only the expiry date and ID number change then.
     */
    private void uploadDocument(final int position) {
        // Shows the progress indicator, which is dismissed in onFailure and on an accepted
        // response.
        Utils.showProgress(this, false);
        Documents document = documents.get(position);
        HashMap<String, RequestBody> map = new HashMap<>();
        // The text parts. expired_date is added only for types with an expiry; unique_code is sent
        // for every type with whatever the field holds, so it is "" when the field is hidden.
        map.put("document_id", ApiClient.toTextBody(document.getId()));
        if (document.getDocumentDetails().isIsExpiredDate()) {
            map.put("expired_date", ApiClient.toTextBody(expiredDate));
        }
        map.put("id", ApiClient.toTextBody(preferences.getProviderId()));
        map.put("unique_code", ApiClient.toTextBody(etIdNumber.getText().toString().trim()));
        map.put("type", ApiClient.toTextBody(PROVIDER_TYPE));
        map.put("user_type_id", ApiClient.toTextBody(preferences.getProviderId()));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // A null image part when no new image was picked, so the server keeps the current image.
        Call<DocumentResponse> call = apiService.uploadDocument(TextUtils.isEmpty(selectedImagePath) ? null
                : ApiClient.createImagePart(this, selectedImagePath, "image_url"), map);
        call.enqueue(new Callback<DocumentResponse>() {
            @Override
            public void onResponse(Call<DocumentResponse> call, Response<DocumentResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    // Cleared on every accepted response, so the next upload cannot resend this
                    // image.
                    imageUri = null;
                    selectedImagePath = null;
                    if (response.body().isSuccess()) {
                        // The row is updated in place from the response and redrawn with
                        // notifyItemChanged, without fetching the list again.
                        Documents doc = documents.get(position);
                        doc.setImageUrl(response.body().getImageUrl());
                        doc.setUniqueCode(response.body().getUniqueCode());
                        doc.setExpiredDate(response.body().getExpiredDate());
                        preferences.setDocumentUploaded(response.body().isIsDocumentUploaded());
                        documentAdapter.notifyItemChanged(position);
                        // The toast that all documents are uploaded appears only when the server
                        // reports every mandatory document as uploaded. Otherwise the server's
                        // message code is shown.
                        if (response.body().isIsDocumentUploaded()) {
                            Utils.showToast(getResources().getString(R.string.msg_all_document_upload_successfully), DocumentActivity.this);
                        } else {
                            Utils.showMessageCode(response.body().getMessage(), DocumentActivity.this);
                        }
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), DocumentActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<DocumentResponse> call, Throwable t) {
                Utils.dismissProgress();
                AppLogger.handleThrowable(TAG, t);
                // selectedImagePath is kept here, but the next time the dialog opens it is reset
                // anyway.
                imageUri = null;
            }
        });
    }

    public void showPhotoSourceDialog() {
        // Each choice first dismisses the chooser, then starts its own flow.
        new ImagePickerDialog(this, getResources().getString(R.string.msg_plz_select_document_image)) {
            @Override
            public void onCameraClicked() {
                dismiss();
                checkCameraPermission();
            }

            @Override
            public void onGalleryClicked() {
                dismiss();
                pickImageFromGallery();
            }
        }.show();
    }

    /**
     * The gallery goes through ACTION_GET_CONTENT, which needs no permission; only the camera
     * asks for one.
     */
    private void checkCameraPermission() {
        // When permission is already granted the camera starts at once. Otherwise the answer
        // arrives in onRequestPermissionsResult, which starts it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image into this file. The result Intent carries no image, so
        // onActivityResult relies on the imageUri saved here.
        File file = imageFileManager.createImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName(), file);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent();
        // Accepts any image type. The chosen Uri comes back in data.getData().
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Copies the picked image to a file, shrinks it for the upload and previews it in the open
     * upload dialog; without an open dialog the image is dropped.
     */
    private void compressSelectedImage() {
        // Returns without doing anything when the dialog has closed in the meantime or no Uri is
        // pending, so a late result never sets an image for a document whose dialog is closed.
        if (dlgDocument == null || !dlgDocument.isShowing() || imageUri == null) {
            return;
        }
        File photoFile = ImageFileFactory.getFileFromUri(this, getContentResolver(), imageUri);
        // The path points at the uncompressed copy first, so a submit pressed before compression
        // finishes still sends an image.
        selectedImagePath = photoFile.getPath();
        new ImageFileTask(this).setCallback(new ImageFileTask.ImageTaskCallback() {
            @Override
            public void onComplete(String path) {
                // Replaced with the smaller file once the task finishes, and previewed in the
                // dialog's image view.
                selectedImagePath = path;
                // Skips the preview when the activity is finishing or the dialog's image view was
                // never set.
                if (!isFinishing() && ivDialogDocumentImage != null) {
                    Glide.with(DocumentActivity.this)
                            .load(new File(path))
                            .centerCrop()
                            .into(ivDialogDocumentImage);
                }
            }
        }).execute(selectedImagePath);
    }

    private void showExpiryDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        // The set listener is empty. The positive button set below replaces the picker's own and
        // does the work.
        final DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // As in AddVehicleActivity: the date is read from the picker when "select" is pressed;
        // the field shows the display format and expiredDate keeps the ISO form that is sent.
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.text_select), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the date only while the upload dialog is still open. For example,
                // choosing a date fills the field with the dateFormat text and stores the
                // isoDateFormat string in expiredDate.
                if (dlgDocument != null && dlgDocument.isShowing()) {
                    calendar.set(Calendar.YEAR, datePicker.getDatePicker().getYear());
                    calendar.set(Calendar.MONTH, datePicker.getDatePicker().getMonth());
                    calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDatePicker().getDayOfMonth());
                    etExpireDate.setText(apiManager.dateFormat.format(calendar.getTime()));
                    expiredDate = apiManager.isoDateFormat.format(calendar.getTime());
                }
            }
        });
        // The calendar still holds the current moment here, because it changes only when select is
        // pressed. As a result, no past date can be picked.
        datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePicker.show();
    }

    private void showPermissionDialog() {
        if (dlgPermission != null && dlgPermission.isShowing()) {
            return;
        }
        // The left button gives up on the camera; the right button asks for the permission again.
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
                dismissPermissionDialog();
                ActivityCompat.requestPermissions(DocumentActivity.this,
                        new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
        };
        dlgPermission.show();
    }

    private void dismissPermissionDialog() {
        if (dlgPermission != null && dlgPermission.isShowing()) {
            dlgPermission.dismiss();
        }
        // Nulled so that the next denial builds a fresh dialog.
        dlgPermission = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, and so is an empty result, which is what an interrupted
        // request returns.
        if (requestCode != REQUEST_CAMERA_PERMISSION || grantResults.length == 0) {
            return;
        }
        // If the camera is granted, it starts. If it is denied but a rationale may still be shown,
        // the explanation dialog offers a retry. After a "don't ask again" denial nothing happens.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showPermissionDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the image is already at imageUri. On cancel the Uri is dropped, so it cannot
        // be picked up later.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                compressSelectedImage();
            } else {
                imageUri = null;
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // The gallery result needs a non-null data Uri. A cancelled pick leaves the current
            // image state unchanged.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                imageUri = data.getData();
                compressSelectedImage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDocumentSubmit) {
            // Outside the gate, submit simply goes back.
            if (!fromHome) {
                onBackPressed();
            } else if (preferences.isDocumentUploaded()) {
                goToHome();
                // The gate is finished so that it does not stay under the home screen.
                finish();
            } else {
                Utils.showToast(getResources().getString(R.string.msg_plz_upload_mandatory_documents), this);
            }
        }
    }

    @Override
    protected void onBackClicked() {
        // The toolbar back arrow goes through the same check as the system back button.
        onBackPressed();
    }

    /**
     * From the home gate, with mandatory documents still missing, back closes the app instead of
     * uncovering the home screen below.
     */
    @Override
    public void onBackPressed() {
        // Example: fromHome true, document required true and uploaded false closes the app. If any
        // of the three differs, back works normally and returns RESULT_OK.
        if (fromHome && preferences.isDocumentRequired() && !preferences.isDocumentUploaded()) {
            // Finishes this activity and every activity below it in the same task.
            finishAffinity();
            return;
        }
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        // Slides the screens in the direction of a backward move.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
