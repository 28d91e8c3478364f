// Stand-in for CameraX's ProcessCameraProvider: androidx.camera is not served and this machine has no
// camera. getInstance hands back a ready provider. The camera is a picture: when the system property
// "spa.camera.picture" names an image file (a QR or bar code, say), each bound ImageAnalysis gets frames
// of it while its lifecycle is started, one after another as each frame is closed (as with
// KEEP_ONLY_LATEST), each an ImageProxy holding an android.media.Image in YUV_420_888. Without the
// property no frames follow.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.util.Log;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Feeds each bound ImageAnalysis frames made from a still picture file, not a camera, sending a
 * new frame as soon as the last one is closed. Unlike CameraX, it opens no device, and preview
 * frames never arrive.
 */
public final class ProcessCameraProvider {

    /** The system property naming the picture the stand-in camera sees. */
    public static final String PICTURE = "spa.camera.picture";

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<Object> boundUseCases = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /**
     * The future is resolved before it is returned, unlike CameraX, whose future completes only
     * once camera initialization ends.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    /**
     * Returns nothing, unlike CameraX, which returns the bound Camera. Use cases are not checked
     * here against earlier bindings.
     */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
                                Preview preview, ImageAnalysis imageAnalysis) {
        boundUseCases.add(preview);
        boundUseCases.add(imageAnalysis);
        final Picture picture = Picture.read(System.getProperty(PICTURE));
        if (picture == null) return;
        final boolean[] started = {false};
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                started[0] = true;
                nextFrame(imageAnalysis, picture, started);
            } else if (event == Lifecycle.Event.ON_STOP) {
                started[0] = false;
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                boundUseCases.remove(preview);
                boundUseCases.remove(imageAnalysis);
            }
        });
    }

    public void unbindAll() {
        boundUseCases.clear();
    }

    private void nextFrame(ImageAnalysis imageAnalysis, Picture picture, boolean[] started) {
        if (started[0] && boundUseCases.contains(imageAnalysis))
            imageAnalysis.analyze(new Frame(picture, () -> nextFrame(imageAnalysis, picture, started)));
    }

    /** The picture's luminance, as a camera's Y plane holds it. */
    private static final class Picture {
        final int width, height;
        final byte[] luminance;

        private Picture(int width, int height, byte[] luminance) {
            this.width = width;
            this.height = height;
            this.luminance = luminance;
        }

        static Picture read(String path) {
            if (path == null || path.isEmpty()) return null;
            try {
                BufferedImage image = ImageIO.read(new File(path));
                int w = image.getWidth(), h = image.getHeight();
                byte[] y = new byte[w * h];
                for (int row = 0; row < h; row++) {
                    for (int col = 0; col < w; col++) {
                        int rgb = image.getRGB(col, row);
                        y[row * w + col] = (byte) ((299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000);
                    }
                }
                return new Picture(w, h, y);
            } catch (Exception e) {
                Log.e("ProcessCameraProvider", "Cannot read the camera picture " + path, e);
                return null;
            }
        }
    }

    /** One camera frame of the picture; closing it lets the next one come. */
    private static final class Frame implements ImageProxy {
        private final FrameImage image;
        private final Runnable onClose;
        private boolean closed;

        Frame(Picture picture, Runnable onClose) {
            this.image = new FrameImage(picture);
            this.onClose = onClose;
        }

        @Override
        public Image getImage() {
            return closed ? null : image;
        }

        @Override
        public ImageInfo getImageInfo() {
            // Rotation is always 0 here, whatever the device orientation.
            return () -> 0;
        }

        @Override
        public void close() {
            if (closed) return;
            closed = true;
            onClose.run();
        }
    }

    private static final class FrameImage extends Image {
        private final Picture picture;
        private final Plane[] planes;
        private final long timestamp = System.nanoTime();

        FrameImage(Picture picture) {
            this.picture = picture;
            byte[] chroma = new byte[((picture.width + 1) / 2) * ((picture.height + 1) / 2)];
            Arrays.fill(chroma, (byte) 128);
            planes = new Plane[]{new FramePlane(picture.luminance, picture.width, 1),
                    new FramePlane(chroma, (picture.width + 1) / 2, 1), new FramePlane(chroma, (picture.width + 1) / 2, 1)};
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return picture.width;
        }

        @Override
        public int getHeight() {
            return picture.height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        public int getTransform() {
            return 0;
        }

        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        /**
         * Does nothing, so the planes stay readable after close, unlike android.media.Image, whose
         * methods throw IllegalStateException once it is closed.
         */
        @Override
        public void close() {
        }
    }

    private static final class FramePlane extends Image.Plane {
        private final byte[] bytes;
        private final int rowStride, pixelStride;

        FramePlane(byte[] bytes, int rowStride, int pixelStride) {
            this.bytes = bytes;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
        }
    }
}
