/*
 * Shows and edits the signed-in client's profile. On creation it shows a policy dialog, where Deny
 * closes the screen, reads slc_id and client_id from preferences, and loads the profile in the
 * background through GetClientProfile, filling four text fields and the image. The Edit button
 * unlocks the fields and shows the save, delete and photo buttons. Save checks the fields in a
 * fixed order and sends them with the current bitmap bm through PutClientProfile, which locks the
 * fields again on success. The photo button asks for the camera permission, then offers camera or
 * gallery, and onActivityResult corrects the EXIF orientation of the result before storing it in
 * bm. Delete posts to the delete endpoint and, on success, clears stored credentials and returns
 * to BookLogin.
 */
package com.fenvarix.spaontheavenue.integration;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.customviews.CustomDialog;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.pojos.ResponseVo;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends DynamicPermissionsActivity {
    private static final String CAMERA_DIR = "/dcim/";
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    /**
     * Static, so the path written by setUpPhotoFile is shared by every instance of this activity.
     */
    private static String mCurrentPhotoPath;
    private static Uri mImageCaptureUri;
    Context ctx;
    String slcid, clientId;
    Button edit_profile, edit_data, delete_data;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult:
     * REQUEST_CAMERA is 1 and SELECT_FILE is 2.
     */
    int REQUEST_CAMERA = 1, SELECT_FILE = 2;
    /**
     * Holds the last captured or picked image after orientation correction. It stays null until a
     * photo is chosen and is passed as it stands to putMyProfile on save.
     */
    Bitmap bm = null;
    /**
     * Copies of the text fields taken when Save is pressed, then read by PutClientProfile on its
     * background thread.
     */
    String fname, lname, email, phone;
    EditText Efname, Elname, Eemail, Ephone;
    Button save_data;
    ImageView profile;
    /**
     * MediaStore entry the camera app writes into. onSaveInstanceState keeps it so that
     * onActivityResult can still read it if the activity is recreated while the camera is open.
     */
    private Uri cameraImageUri;
    private Bitmap loadedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        ctx = this;
        // The camera may outlive this instance; the uri it writes to comes back with the new one.
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        // The policy text comes from preferences; Agree only closes the dialog, while Deny
        // finishes the screen.
        String message = Globals.loadPreferences(MyProfile.this,"policy_alert_message");
        Globals.showAlertAndGoBackPublic(MyProfile.this,"Primary Account Info",message,"Agree","Deny",
        new CustomDialogButtonClicksListener(){

            @Override
            public void positiveButtonClick() {
            }

            @Override
            public void negativeButtonClick() {
                finish();
            }
        }).show();
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(MyProfile.this, "My Profile");
        // slcid is sent with both the load and the update, but clientId is sent only with the
        // update.
        slcid = Globals.loadPreferences(ctx, "slc_id");

        clientId = Globals.loadPreferences(ctx, "client_id");

        Efname = findViewById(R.id.entry0);
        Elname = findViewById(R.id.entry01);
        Eemail = findViewById(R.id.entry1);
        Ephone = findViewById(R.id.entry2);

        edit_profile = findViewById(R.id.edit_photo);
        edit_data = findViewById(R.id.edit_data);
        save_data = findViewById(R.id.save_data);


        profile = findViewById(R.id.profile_image);
        // The fields start read-only and become editable only after Edit is pressed; a successful
        // save locks them again.
        Efname.setEnabled(false);
        Elname.setEnabled(false);
        Eemail.setEnabled(false);
        Ephone.setEnabled(false);
        // This listener reads delete_data, which is assigned further down; a click can only arrive
        // after onCreate returns, so the field is set by then.
        edit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_data.setVisibility(View.GONE);
                save_data.setVisibility(View.VISIBLE);
                delete_data.setVisibility(View.VISIBLE);
                edit_profile.setVisibility(View.VISIBLE);

                Efname.setEnabled(true);
                Elname.setEnabled(true);
                Eemail.setEnabled(true);
                Ephone.setEnabled(true);
            }
        });

        delete_data = findViewById(R.id.delete_data);
        delete_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new CustomDialog(ctx).message("Do you want to delete your Account?").
                        positiveButton("YES", new CustomDialog.OnPositiveButtonClick() {
                            @Override
                            public void positiveButtonClick(CustomDialog customDialog) {
                                DeleteData();
                            }
                        }).negativeButton("NO", new CustomDialog.OnNegativeButtonClick() {
                    @Override
                    public void negativeButtonClick(CustomDialog customDialog) {

                    }
                }).show();
            }
        });

        save_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fname = Efname.getText().toString();
                lname = Elname.getText().toString();
                email = Eemail.getText().toString();
                phone = Ephone.getText().toString();

                // Checks run in order and the first failure shows a toast and sends nothing. For
                // example, a first name of "Al" (2 characters) or a phone of "12345" (fewer than
                // 10) is rejected. The update task starts only when every check passes.
                if (TextUtils.isEmpty(fname) || fname.length() < 3) {
                    Toast.makeText(MyProfile.this, "Please enter first name", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(lname)) {
                    Toast.makeText(MyProfile.this, "Please enter last name", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(email)) {
                    Toast.makeText(MyProfile.this, "Please enter email", Toast.LENGTH_LONG).show();
                } else if (!Globals.emailValidate(email)) {
                    Toast.makeText(MyProfile.this, "Please enter valid email", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(phone) || phone.length() < 10) {
                    Toast.makeText(MyProfile.this, "Please enter valid phone number", Toast.LENGTH_LONG).show();

                } else
                    new PutClientProfile().execute();

            }

        });

        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                askForOptions();
            }
        });
        // Runs while the policy dialog is open, so the fields fill in behind it.
        new GetClientProfile().execute();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    private void selectImage() {
        // The clicked item is matched by its label text, so renaming an entry here means changing
        // the matching equals check below.
        final CharSequence[] items = {"Take from camera", "Our Gallery", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pick Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                //FROM CAMERA
                if (items[item].equals("Take from camera")) {
                    // Open Camera Selection
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Inserting an empty MediaStore row yields a content uri, and EXTRA_OUTPUT
                    // tells the camera to write the full-size photo there rather than return a
                    // thumbnail.
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.Images.Media.TITLE, "MyProfile");
                    cv.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
                    cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(intent, REQUEST_CAMERA);

                }
                //FROM GALLERY
                else if (items[item].equals("Our Gallery")) {
                    // Open Our Gallery
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void askForOptions()
    {
        // The base activity collects the permissions added here, and only when they are granted
        // does the photo source dialog appear.
        requestDynamicPermissions(new DynamicPermissionsListener() {
            @Override
            public void addRequiredPermissions(LinkedHashSet permissions) {
                permissions.add(Manifest.permission.CAMERA);
            }

            @Override
            public void onRequestedPermissionsGranted() {
                selectImage();
            }
        });
    }

    /**
     * Opens the image twice: first a stream that is read for the EXIF orientation tag and then
     * closed, and then a full decode. Rotated cases redraw through a matrix; for example,
     * ROTATE_90 on a 4000x3000 photo yields a 3000x4000 bitmap. Normal or unknown orientation
     * returns the decoded bitmap unchanged.
     */
    private Bitmap handleImageOrientation(Uri image) throws IOException {
        InputStream in = getContentResolver().openInputStream(image);
        ExifInterface exif = new ExifInterface(in);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        in.close();
        Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), image);
        Matrix matrix = new Matrix();

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A 180-degree turn followed by a horizontal mirror equals a vertical flip.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            // TRANSPOSE and TRANSVERSE are a quarter turn combined with a horizontal mirror.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            default:
                return bmp;
        }
        Bitmap imageRotated = null;
        try {
            imageRotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            // The source bitmap is recycled only after the rotated copy exists. If the copy runs
            // out of memory, the uncorrected original is returned instead.
            bmp.recycle();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
            return bmp;
        }
        return imageRotated;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick leaves bm and the shown image as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                try {
                    // Reads the image the camera wrote into cameraImageUri, which is restored from
                    // the saved state if the activity was recreated.
                    bm = handleImageOrientation(cameraImageUri);
                    profile.setImageBitmap(bm);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK) {
                // The gallery returns the chosen image's content uri in the result intent's data.
                Uri selectedImageUri = data.getData();
                try {
                    bm = handleImageOrientation(selectedImageUri);
                    profile.setImageBitmap(bm);
                } catch (IOException e) {
                    System.out.println(e);
                }
            }
        }
    }


    private String getAlbumName() {
        return ctx.getString(R.string.app_name);
    }

    /**
     * Returns the app-named folder under the public Pictures directory, or null if external
     * storage is not mounted or the folder cannot be created. mkdirs returns false when the folder
     * already exists, so exists() separates that case from a real failure.
     */
    private File getAlbumDir() {
        File storageDir = null;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), getAlbumName());
        } else {
            return null;
        }
        if (storageDir != null) {
            if (!storageDir.mkdirs()) {
                if (!storageDir.exists()) {
                    Log.d("CameraSample", "failed to create directory");
                    return null;
                }
            }
        }

        return storageDir;
    }

    /**
     * Builds a file named IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg inside the album folder.
     * The file object is only described here; nothing is written to disk.
     */
    private File createImageFile() throws IOException {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + JPEG_FILE_SUFFIX;

        File albumF = getAlbumDir();

        Globals.log(this, "imageFileName : " + imageFileName);
        Globals.log(this, "imageFileName : " + JPEG_FILE_SUFFIX);
        Globals.log(this, "albumF : " + albumF);
        Globals.log(this, "albumF+\"/\"+imageFileName " + albumF + "/" + imageFileName);

        File imageF = new File(albumF + "/" + imageFileName);

        Globals.log(this, "imageF : " + imageF);
        Globals.log(this, "imageF.getAbsolutePath() : " + imageF.getAbsolutePath());

        return imageF;
    }

    /**
     * Queries the uri for the DATA column and returns the first row's value as a file path.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Records the new file's absolute path in the shared static mCurrentPhotoPath before returning
     * it.
     */
    private File setUpPhotoFile() throws IOException {

        File f = createImageFile();

        mCurrentPhotoPath = f.getAbsolutePath();
        Globals.log(this, "setUpPhotoFile() :: f : " + f);

        return f;
    }

    /**
     * Sends the stored client and slc ids, the salon id and the stored review email to the delete
     * endpoint; the reply is handled asynchronously in Response.
     */
    void DeleteData() {

        String url = Globals.DELETE_ACCOUNT;
        HashMap<String, String> params = new HashMap<>();
        params.put("salon_id", Globals.SALON_ID + "");
        params.put("client_id", Globals.loadPreferences(ctx, "client_id"));
        params.put("slc_id", Globals.loadPreferences(ctx, "slc_id"));
        params.put("apiKey", "YOUR_API_KEY");
        params.put("email", Globals.loadPreferences(ctx, "reviewEmail"));
        Utils.makeServiceCall(ctx, url, params, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String serviceResponse) {
                Response(serviceResponse);
            }
        });

    }

    /**
     * Parses the reply into a ResponseVo. On success the OK button clears the stored login, review
     * credentials and slc_id, opens BookLogin and finishes every activity in the task, so Back
     * cannot return here. On failure it shows the server message instead.
     */
    void Response(String serviceResponse) {

        Utils.log(this, " :: response : " + serviceResponse);
        ResponseVo responseVo = Globals.getSpecificVo(serviceResponse, ResponseVo.class);

        if (responseVo.getStatus()) {
            new CustomDialog(ctx).message(responseVo.getMsg()).positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                @Override
                public void positiveButtonClick(CustomDialog customDialog) {

                    Globals.savePreferences(ctx, "integrationMail", "");
                    Globals.savePreferences(ctx, "integrationPwd", "");

                    //To reset review
                    Globals.savePreferences(ctx, "reviewEmail", "");
                    Globals.savePreferences(ctx, "reviewPassword", "");
                    Globals.savePreferences(ctx, "slc_id", "");
                    Intent intent = new Intent(ctx, BookLogin.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctx.startActivity(intent);
                    finishAffinity();
                }
            }).show();

        } else {
            Utils.showIosAlertAndGoBack((Activity) ctx, "", responseVo.getMsg());
        }
    }

    /**
     * Sends the edited profile, including bm, from a background thread while a progress dialog
     * that cannot be cancelled blocks the screen.
     */
    class PutClientProfile extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(MyProfile.this);
            pd.setMessage("Updating..");
            pd.setCancelable(false);

            Log.d("res", "" + Globals.PUT_MY_PROFILE);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonResult = ServerMethod.putMyProfile(Globals.PUT_MY_PROFILE, clientId, slcid, Globals.SALON_ID + "", fname, lname, email, phone, bm);
            Log.d("PNR", "profile" + Globals.PUT_MY_PROFILE);

            return jsonResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Each outcome, success, false status or unparseable JSON, dismisses the progress
                // dialog so the screen is never left blocked.
                JSONObject main = new JSONObject(s);
                boolean status = main.getBoolean("status");
                if (status) {
                    Utils.showIosAlertAndGoBack(MyProfile.this, "", "Updated profile successfully");
                    // Returns the buttons and fields to the read-only state that onCreate sets up.
                    edit_data.setVisibility(View.VISIBLE);
                    save_data.setVisibility(View.GONE);
                    delete_data.setVisibility(View.GONE);
                    edit_profile.setVisibility(View.GONE);
                    Efname.setEnabled(false);
                    Elname.setEnabled(false);
                    Eemail.setEnabled(false);
                    Ephone.setEnabled(false);
                    pd.dismiss();
                } else {
                    pd.dismiss();
                    Toast.makeText(MyProfile.this, "Something went wrong/ Please try again ", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                pd.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the profile for slcid and the salon on a background thread and fills the form on the
     * main thread.
     */
    class GetClientProfile extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyProfile.this);
            pd.setMessage("Loading..");
            pd.setCancelable(false);
            Log.d("res", "" + Globals.GET_MY_PROFILE);
            if (pd != null) {

                if (!pd.isShowing()) {
                    pd.show();

                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            return ServerMethod.getMyProfile(Globals.GET_MY_PROFILE, slcid, "" + Globals.SALON_ID);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is cancelled before parsing, so it closes even when the reply cannot be
            // read.
            pd.cancel();
            Log.d("MyPoints", s);
            String fn = null;
            String ln = null;
            try {
                JSONObject main = new JSONObject(s);
                // A missing name key only leaves the names null and the rest is still shown. A
                // missing phone, email or image key jumps to the outer catch, and then no field is
                // filled.
                try {
                    fn = main.getString("firstname");
                    ln = main.getString("lastname");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                String phoneNo = main.getString("phone");

                String email_get = main.getString("email");

                String profile_image = main.getString("image");

                Efname.setText(fn);
                Elname.setText(ln);
                Eemail.setText(email_get);
                Ephone.setText(phoneNo);
                if (profile_image != null) {
                    try {
                        // Picasso shows the placeholder while the image URL loads, then scales the
                        // image to 200x200 pixels in the profile view.
                        Picasso.get().load(profile_image).placeholder(R.drawable.profile_picture).resize(200, 200).into(profile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
