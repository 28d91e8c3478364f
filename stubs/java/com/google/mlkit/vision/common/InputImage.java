// Stand-in for ML Kit's InputImage: ML Kit's barcode detector runs inside Google Play services, which
// is not here. It copies the image's luminance (a camera frame's Y plane or a bitmap's pixels) and turns
// it upright by rotationDegrees, for the ZXing decoder in BarcodeScanner.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

/**
 * Turns a camera frame's Y plane, copied row by row to drop any row-stride padding, or a bitmap's
 * pixels into one grey byte per pixel, rotated upright, with width and height swapped for 90 and
 * 270 degrees; getLuminanceSource wraps that for ZXing.
 */
public class InputImage {

    private final byte[] luminance;
    private final int width;
    private final int height;

    private InputImage(byte[] source, int sourceWidth, int sourceHeight, int rotationDegrees) {
        boolean turned = rotationDegrees == 90 || rotationDegrees == 270;
        width = turned ? sourceHeight : sourceWidth;
        height = turned ? sourceWidth : sourceHeight;
        if (rotationDegrees == 0) {
            luminance = source;
            return;
        }
        luminance = new byte[source.length];
        for (int y = 0; y < sourceHeight; y++) {
            for (int x = 0; x < sourceWidth; x++) {
                byte value = source[y * sourceWidth + x];
                if (rotationDegrees == 90) {
                    luminance[x * sourceHeight + sourceHeight - 1 - y] = value;
                } else if (rotationDegrees == 180) {
                    luminance[(sourceHeight - 1 - y) * sourceWidth + sourceWidth - 1 - x] = value;
                } else {
                    luminance[(sourceWidth - 1 - x) * sourceHeight + y] = value;
                }
            }
        }
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane yPlane = image.getPlanes()[0];
        ByteBuffer buffer = yPlane.getBuffer().duplicate();
        byte[] y = new byte[w * h];
        for (int row = 0; row < h; row++) {
            buffer.position(row * yPlane.getRowStride());
            buffer.get(y, row * w, w);
        }
        return new InputImage(y, w, h, rotationDegrees);
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new InputImage(new RGBLuminanceSource(w, h, pixels).getMatrix(), w, h, rotationDegrees);
    }

    public LuminanceSource getLuminanceSource() {
        return new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
    }
}
