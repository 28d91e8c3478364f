// Stand-in for CameraX's Preview use case: androidx.camera is not served here. It keeps the surface
// provider it is given; with no camera device no frame is ever drawn.
package androidx.camera.core;

public final class Preview {

    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {

        public Preview build() {
            return new Preview();
        }
    }
}
