/*
 * Shows a preview of the chosen gift card image under the shared header. The static whichImage
 * picks the source. A value of 0 loads a remote image with Picasso, built from the gift card image
 * base URL plus GiftcardGive1.selectedImageName. Any other value shows the static bmp, which the
 * caller must set before starting this screen.
 */
package com.fenvarix.spaontheavenue.giftcards;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;

public class GiftcardPreview extends Activity {

    ImageView preview_gc_image;
    /**
     * This is static, so it keeps its last value between launches. A caller that wants the remote
     * image must reset it to 0.
     */
    public static int whichImage = 0;
    public static Bitmap bmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftcard_preview);

        Header mheader = findViewById(R.id.header);
        mheader.setActivityAndTitle(this, "Preview of Giftcard");

        preview_gc_image = findViewById(R.id.gc_image);

        // Exceptions thrown while starting the load or setting the bitmap are only printed. The
        // image view then stays as the layout left it.
        try {
            if (whichImage == 0) {
                Picasso.get()
                        .load(Globals.URL_GIFTCARD_IMAGES + GiftcardGive1.selectedImageName)
                        .into(preview_gc_image);
            } else {
                preview_gc_image.setImageBitmap(bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
