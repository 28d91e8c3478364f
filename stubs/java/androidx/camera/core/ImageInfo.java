// Stand-in for CameraX's ImageInfo: androidx.camera is not served here.
package androidx.camera.core;

public interface ImageInfo {

    int getRotationDegrees();
}
