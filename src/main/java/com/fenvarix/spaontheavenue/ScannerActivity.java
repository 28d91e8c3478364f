/*
 * Scans a barcode with the back camera and returns its raw text to the caller as the code extra
 * with RESULT_OK. onCreate fills the screen with a PreviewView and calls startCamera, which waits
 * for the camera provider and then binds a preview and an image analysis use case to this
 * activity's lifecycle. Analysed frames go to an ML Kit barcode scanner, and the first barcode
 * found finishes the activity. onDestroy closes the scanner that startCamera created.
 */
package com.fenvarix.spaontheavenue;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.ExecutionException;

public class ScannerActivity extends AppCompatActivity {

    private static final String TAG = "SCANNER ACTIVITY";

    private PreviewView previewView;
    private BarcodeScanner scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        previewView = new PreviewView(this);
        previewView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(previewView);

        startCamera();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);

        // Runs on the main thread once the provider future completes, so get() returns without
        // blocking.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // Keeps only the newest frame, so frames arriving while a scan is still running
                // are dropped rather than queued.
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                scanner = BarcodeScanning.getClient();

                // The analyzer runs on the main thread, the same thread that calls setResult and
                // finish.
                imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), imageProxy -> {
                    if (imageProxy == null || imageProxy.getImage() == null) {
                        imageProxy.close();
                        return;
                    }

                    InputImage image = InputImage.fromMediaImage(
                            imageProxy.getImage(),
                            imageProxy.getImageInfo().getRotationDegrees());

                    // Detection is asynchronous; the frame is closed in the complete listener
                    // after success or failure alike, because CameraX delivers the next frame only
                    // once the current one is closed.
                    scanner.process(image)
                            .addOnSuccessListener(barcodes -> {
                                if (barcodes != null) {
                                    // Only the first barcode in the list is used, even when
                                    // several are in view; getRawValue may return null.
                                    for (Barcode b : barcodes) {
                                        String raw = b.getRawValue();
                                        Log.d(TAG, "Scanned: " + raw);

                                        // 🔹 Send result back
                                        Intent data = new Intent();
                                        data.putExtra("code", raw);
                                        setResult(RESULT_OK, data);
                                        finish();

                                        break;
                                    }
                                }
                            })
                            .addOnFailureListener(e -> Log.e(TAG, "Scan failed", e))
                            .addOnCompleteListener(task -> imageProxy.close());
                });

                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                // unbindAll releases earlier bindings before both use cases are bound to this
                // lifecycle, which then starts and stops the camera along with the activity.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);

            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "Camera init failed", e);
                // Returns no code, so the caller reports the camera as unavailable.
                finish();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // scanner stays null if startCamera's listener never reached it, hence the check.
        if (scanner != null) {
            scanner.close();
        }
    }
}
