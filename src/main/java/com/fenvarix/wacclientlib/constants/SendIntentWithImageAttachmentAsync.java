/*
 * Downloads the image at imageUrl in the background and saves it through LibGlobals. It then opens
 * a share chooser with that image, the subject and the body typed as image/png. A "Please wait.."
 * dialog covers the download. The strings passed to execute are ignored, because the URL comes
 * from the constructor.
 */
package com.fenvarix.wacclientlib.constants;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

class SendIntentWithImageAttachmentAsync extends AsyncTask<String, Void, Bitmap> {
    private Activity activity;
    ProgressDialog pd;
    private String imageUrl;
    private String subjectText;
    private String bodyText;

    SendIntentWithImageAttachmentAsync(Activity activity, String imageUrl, String subjectText, String bodyText) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.subjectText = subjectText;
        this.bodyText = bodyText;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute already runs on the main thread, so runOnUiThread runs this at once and pd
        // is set before doInBackground starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd = new ProgressDialog(activity);
                pd.setMessage("Please wait..");
                // pd is assigned before show, so if show throws, the later dismiss still has a
                // dialog object to call.
                try {
                    pd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        return LibGlobals.getBitmapFromURL(imageUrl);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
            }
        });
        // A null bitmap from a failed download just closes the dialog; no chooser opens and the
        // user gets no message.
        if (bitmap != null) {
            Uri imageUri = LibGlobals.saveBitmapImage(bitmap);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
            intent.putExtra(Intent.EXTRA_TEXT, bodyText);
            intent.setType("image/png");
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        }
    }
}
