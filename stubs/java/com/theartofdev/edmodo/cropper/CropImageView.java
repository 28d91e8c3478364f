// Stand-in for Android-Image-Cropper's CropImageView: com.theartofdev.edmodo:android-image-cropper is
// not served here. Only the guideline options the app passes.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private CropImageView() {
    }
}
