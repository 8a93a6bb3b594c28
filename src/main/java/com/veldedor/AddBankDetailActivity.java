/*
 * Collects bank account details and posts them to the server: holder name, account and routing
 * numbers, a 9-character personal ID, a birth date and a cropped document photo. Tapping the
 * document image checks camera and storage permissions and offers camera or gallery. The picked
 * image goes through the cropper, and the crop is kept as base64. documentUri carries the image
 * between these steps. The toolbar check icon runs validateInputs, then verifyPasswordAndSubmit,
 * which may ask for a password before submitBankDetail sends the request; on success the screen
 * closes with RESULT_OK.
 */
package com.veldedor;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.ImageFileFactory;
import app.helpers.Utils;
import com.veldedor.component.CustomAlertDialog;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.ImagePickerDialog;
import com.veldedor.component.VerificationDialog;
import com.veldedor.models.datamodels.BankDetail;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class AddBankDetailActivity extends BaseActivity {

    /**
     * Holds the image being worked on: first the camera output file set before capture or the
     * gallery pick, then the cropped result. The camera result handler reads it back, so it must
     * still point at the capture file when that result arrives.
     */
    private Uri documentUri;
    private ImageFileFactory photoFileHelper;
    private CustomFontEditTextView routingNumberEt, accountNumberEt, personalIdEt, accountHolderNameEt;
    private CustomFontTextView dobView;
    private ImageView documentImageView;
    /**
     * Base64 of the cropped document bitmap. It stays null until a crop is decoded, and
     * validateInputs treats an empty value as no document.
     */
    private String documentBase64;

    @Override
    protected void onBackClicked() {
        Utils.hideKeyboard(this);
        onBackPressed();
    }

    /**
     * Starts the cropper on the given image with guidelines shown. Its result comes back to
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startCrop(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Opens the picker at once only when both camera and storage read are granted. Otherwise it
     * requests both together under code 3, and onRequestPermissionsResult continues from there.
     */
    public void checkImageSourcePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showImagePickerDialog();
        } else {
            // The order CAMERA then READ_EXTERNAL_STORAGE matters, because handlePermissionResult
            // reads grantResults[0] and grantResults[1] by these positions.
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,},
                    3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_bank_detail));
        // Passing this as listener sends the check icon tap to onClick, whose
        // R.id.ivToolbarRightIcon case runs validation and submit.
        setRightIcon(R.drawable.ic_check_black_24dp, this);
        // Views must be bound before setClickListeners and the prefill below, since both
        // dereference these fields.
        bindViews();
        setClickListeners();
        photoFileHelper = new ImageFileFactory(this);
        // A BankDetail passed under the BUNDLE extra prefills only name, account and routing
        // number. ID, birth date and document must still be entered.
        BankDetail bankDetail = getIntent().getParcelableExtra("BUNDLE");
        if (bankDetail != null) {
            accountHolderNameEt.setText(bankDetail.getBankAccountHolderName());
            accountNumberEt.setText(bankDetail.getAccountNumber());
            routingNumberEt.setText(bankDetail.getRoutingNumber());
        }
    }

    protected void bindViews() {
        routingNumberEt = (CustomFontEditTextView) findViewById(R.id.etRoutingNumber);
        accountNumberEt = (CustomFontEditTextView) findViewById(R.id.etBankAccountNumber);
        personalIdEt = (CustomFontEditTextView) findViewById(R.id.etPersonalIdNumber);
        accountHolderNameEt = (CustomFontEditTextView) findViewById(R.id.etAccountHolderName);
        dobView = (CustomFontTextView) findViewById(R.id.tvDob);
        documentImageView = (ImageView) findViewById(R.id.ivDocumentImage);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so only one message shows at
     * a time. Text fields get an inline error and focus, while birth date and document failures
     * show a toast. Returns true only when no check set a message. The name is not trimmed before
     * its empty test, whereas account and routing numbers are.
     */
    protected boolean validateInputs() {

        String errorMessage = null;
        View focusView = null;

        if (TextUtils.isEmpty(accountHolderNameEt.getText().toString())) {
            errorMessage = getString(R.string.msg_plz_account_name);
            focusView = accountHolderNameEt;
            accountHolderNameEt.requestFocus();

        } else if (TextUtils.isEmpty(accountNumberEt.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_plz_valid_account_number);
            focusView = accountNumberEt;
            accountNumberEt.requestFocus();

        } else if (TextUtils.isEmpty(routingNumberEt.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_plz_valid_routing_number);
            focusView = routingNumberEt;
            routingNumberEt.requestFocus();

        } else if (personalIdEt.getText().toString().length() != 9) {
            errorMessage = getString(R.string.msg_plz_valid_personal_id_number);
            focusView = personalIdEt;
            personalIdEt.requestFocus();

        } else if (TextUtils.equals(dobView.getText().toString(), getResources().getString(R.string.text_dob))) {
            errorMessage = getString(R.string.msg_add_dob);
            Utils.showToast(errorMessage, this);

        } else if (TextUtils.isEmpty(documentBase64)) {
            errorMessage = getString(R.string.msg_add_document_image);
            Utils.showToast(errorMessage, this);

        }

        // focusView is set only by the four edit-text checks, so the cast always sees a
        // CustomFontEditTextView; toast-only failures skip it.
        if (focusView != null) {
            ((CustomFontEditTextView) focusView).setError(errorMessage);
        }
        return TextUtils.isEmpty(errorMessage);
    }

    /**
     * Shows the server's error text with only the right button visible. Both buttons just dismiss
     * the dialog.
     */
    protected void showErrorDialog(String stripeError) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this, getResources().getString(R.string.text_error), stripeError,
                getResources().getString(R.string.text_cancel), getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClicked() {
                dismiss();
            }

            @Override
            public void onRightClicked() {
                dismiss();
            }
        };

        alertDialog.leftButton.setVisibility(View.GONE);
        alertDialog.show();
    }

    /**
     * Builds the request from the current field values plus the provider and social IDs from
     * preferences, shows progress, and sends it asynchronously. The password is empty when
     * verifyPasswordAndSubmit found a social ID.
     */
    private void submitBankDetail(String password) {
        Utils.showProgress(this, false);
        BankDetail bankDetail = new BankDetail();
        bankDetail.setBankHolderId(preferences.getProviderId());
        bankDetail.setBankHolderType(8);
        // Only the holder name is trimmed; account, routing and ID numbers are sent as typed.
        bankDetail.setBankAccountHolderName(accountHolderNameEt.getText().toString().trim());
        bankDetail.setPassword(password);
        bankDetail.setSocialId(preferences.getSocialId());
        bankDetail.setAccountNumber(accountNumberEt.getText().toString());
        // Sent in the day-month-year text built by showDatePicker, such as 5-3-1990.
        bankDetail.setDob(dobView.getText().toString());
        bankDetail.setPersonalIdNumber(personalIdEt.getText().toString());
        bankDetail.setRoutingNumber(routingNumberEt.getText().toString());
        bankDetail.setDocument(documentBase64);
        bankDetail.setAccountHolderType("individual");
        bankDetail.setBusinessName(getResources().getString(R.string.app_name));

        ApiClient.getClient().create(ApiInterface.class)
                .getAddBankDetail(ApiClient.toRequestBody(bankDetail))
                .enqueue(new Callback<IsSuccessResponse>() {

                    @Override
                    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        if (apiManager.isResponseSuccessful(response)) {
                            Utils.dismissProgress();
                            // On success the activity returns RESULT_OK and closes. Otherwise a
                            // non-empty stripe error is shown in the dialog, and an empty one
                            // falls back to the error-code handler.
                            if (response.body().isSuccess()) {
                                setResult(RESULT_OK);
                                finish();
                            } else if (TextUtils.isEmpty(response.body().getStripeError())) {
                                Utils.showErrorCode(response.body().getErrorCode(), AddBankDetailActivity.this);
                            } else {
                                showErrorDialog(response.body().getStripeError());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                        // Network or parsing failures are logged and reported as server
                        // unreachable.
                        AppLogger.handleThrowable("BANK_DETAIL_ACTIVITY", t);
                        Utils.showServerUnreachable(AddBankDetailActivity.this);
                    }
                });
    }

    /**
     * Each choice starts an activity for result and then closes the dialog; the chosen image
     * returns through onActivityResult.
     */
    public void showImagePickerDialog() {
        ImagePickerDialog dialog = new ImagePickerDialog(this, getResources().getString(R.string.text_set_profile_photos)) {
            @Override
            public void onCameraClicked() {
                openCamera();
                dismiss();

            }

            @Override
            public void onGalleryClicked() {
                openGallery();
                dismiss();
            }
        };
        dialog.show();
    }

    protected void setClickListeners() {
        dobView.setOnClickListener(this);
        documentImageView.setOnClickListener(this);
    }

    /**
     * Only RESULT_OK results are routed, so a cancelled pick, capture or crop leaves
     * documentBase64 as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log("PROFILE_ACTIVITY", requestCode + "");
        if (resultCode == RESULT_OK) {
            // 1: gallery, 2: camera, 203: crop
            switch (requestCode) {
                case 1:
                    handleGalleryResult(data);
                    break;

                case 2:
                    // The camera writes to the file chosen in openCamera and returns no URI, so
                    // the crop reads documentUri as set there.
                    cropCapturedImage();
                    break;

                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    handleCropResult(resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDob:
                showDatePicker();
                break;

            case R.id.ivDocumentImage:
                checkImageSourcePermissions();
                break;

            case R.id.ivToolbarRightIcon:
                if (validateInputs()) {
                    verifyPasswordAndSubmit();
                }
                break;

        }
    }

    /**
     * Kept so showCameraPermissionDialog does not open a second copy, and so
     * dismissPermissionDialog can close it.
     */
    private CustomAlertDialog cameraPermissionDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the one used by checkImageSourcePermissions and the dialog's retry. An empty
        // grantResults, as when the request is interrupted, is ignored.
        if (grantResults.length > 0 && requestCode == 3) {
            this.handlePermissionResult(grantResults);

        }
    }

    private void dismissPermissionDialog() {
        if (cameraPermissionDialog != null && cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog.dismiss();
            cameraPermissionDialog = null;
        }
    }

    /**
     * Loads the cropped file into the preview and keeps a base64 copy for upload. If reading the
     * bitmap throws, the preview still updates but documentBase64 keeps its prior value, so
     * validation may still block submission.
     */
    private void handleCropResult(int resultCode, Intent data) {
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        if (resultCode == RESULT_OK) {
            documentUri = result.getUri();
            Glide.with(this)
                    .load(documentUri)
                    .centerCrop()
                    .into(documentImageView);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), documentUri);
                documentBase64 = Utils.encodeBitmapToBase64(bitmap);
            } catch (IOException e) {
                AppLogger.logException(AddBankDetailActivity.class.getSimpleName(), e);
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // crop error result
            Utils.showToast(result.getError().getMessage(), this);
        }
    }

    private void cropCapturedImage() {
        startCrop(documentUri);
    }

    /**
     * A null intent is ignored. Otherwise the picked URI replaces documentUri and goes to the
     * cropper.
     */
    private void handleGalleryResult(Intent data) {
        if (data != null) {
            documentUri = data.getData();
            startCrop(documentUri);
        }
    }

    /**
     * Camera is checked first, and storage only when camera was granted. A denial that Android
     * allows a rationale for shows the explanation dialog. When both are granted the picker opens.
     * A denial without rationale, as after "don't ask again", only closes any open rationale
     * dialog.
     */
    private void handlePermissionResult(int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
                return;
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showCameraPermissionDialog();
                return;
            }
        } else {
            showImagePickerDialog();
            return;
        }
        dismissPermissionDialog();
    }


    /**
     * Shows at most one rationale dialog. Its left button gives up; its right button asks for both
     * permissions again under code 3; either way the dialog closes.
     */
    private void showCameraPermissionDialog() {
        if (cameraPermissionDialog == null || !cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog = new CustomAlertDialog(this, getResources().getString(R.string.text_attention),
                    getResources().getString(R.string.msg_reason_for_camera_permission),
                    getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {
                @Override
                public void onLeftClicked() {
                    dismissPermissionDialog();
                }

                @Override
                public void onRightClicked() {
                    ActivityCompat.requestPermissions(AddBankDetailActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                            3);
                    dismissPermissionDialog();
                }
            };
            cameraPermissionDialog.show();
        }
    }


    /**
     * The picker opens on today's date. The chosen date is written as day-month-year with the
     * 0-based month shifted by one and no zero padding, so 5 March 1990 gives 5-3-1990. This also
     * clears the placeholder check in validateInputs.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                dobView.setText(day + "-" + (month + 1) + "-" + year);
                dobView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));

            }
        };
        new DatePickerDialog(AddBankDetailActivity.this, datePicker, year, month, day).show();
    }

    /**
     * Accounts with no social ID must enter their registration password in a dialog that submits
     * only on non-empty input. Accounts with a social ID submit at once with an empty password.
     */
    private void verifyPasswordAndSubmit() {
        if (TextUtils.isEmpty(preferences.getSocialId())) {
            new VerificationDialog(this, getResources().getString(R.string.text_verify_account),
                    getResources().getString(R.string.msg_enter_password_which_used_in_register),
                    getResources().getString(R.string.text_cancel),
                    getResources().getString(R.string.text_ok),
                    "",
                    getResources().getString(R.string.text_password),
                    false, InputType.TYPE_CLASS_TEXT, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                @Override
                public void onLeftClicked() {
                    dismiss();
                }

                @Override
                public void onSubmit(CustomFontEditTextView emailEt, CustomFontEditTextView passwordEt) {
                    if (!passwordEt.getText().toString().isEmpty()) {
                        submitBankDetail(passwordEt.getText().toString());
                        dismiss();
                    } else {
                        passwordEt.setError(getString(R.string.msg_enter_password));
                    }
                }
            }.show();
        } else {
            submitBankDetail("");
        }
    }

    /**
     * Request code 1 routes the picked image to handleGalleryResult, which passes its content URI
     * to the cropper.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Chooses the output file before launching, so the photo lands there and documentUri already
     * points at it when result code 2 arrives. On API 24 and later the file is shared through a
     * FileProvider whose authority is the package name, with read and write grants; older versions
     * pass a plain file URI.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = photoFileHelper.createImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            documentUri = FileProvider.getUriForFile(this, getPackageName(), photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            documentUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, documentUri);
        startActivityForResult(intent, 2);
    }
}
