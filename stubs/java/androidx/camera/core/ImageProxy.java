// Stand-in for CameraX's ImageProxy (a camera frame): androidx.camera is not served here.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {

    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
