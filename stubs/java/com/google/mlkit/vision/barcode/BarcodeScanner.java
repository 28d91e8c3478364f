// Stand-in for ML Kit's BarcodeScanner: ML Kit's barcode detector runs inside Google Play services,
// which is not here. process() decodes the image with ZXing on a background thread; an image without
// a code gives an empty list.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarcodeScanner implements Closeable {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(final InputImage image) {
        return Tasks.call(executor, () -> {
            List<Barcode> barcodes = new ArrayList<>();
            try {
                String text = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(image.getLuminanceSource())),
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
                barcodes.add(new Barcode(text));
            } catch (NotFoundException e) {
                // no code in this image
            }
            return barcodes;
        });
    }

    @Override
    public void close() {
        executor.shutdown();
    }
}
