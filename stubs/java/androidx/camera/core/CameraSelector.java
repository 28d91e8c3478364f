// Stand-in for CameraX's CameraSelector: androidx.camera is not served here. Only the selector the app uses.
package androidx.camera.core;

public final class CameraSelector {

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
