/*
 * Decodes a QR code from a gallery image and opens the exam screen, in two passes of the same
 * class. Built without a result, run() is meant for the activity's executor: it loads the image,
 * turns its pixels into luminance, binarizes and decodes them, then posts a new instance holding
 * the text to the main handler, or posts an InputAddressTask on any failure. Built with a result,
 * run() executes on the main thread, shows a toast, starts MainActivity and finishes the input
 * screen.
 */
package app.welbedex.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import id.sch.welbedex.InputAddress;
import id.sch.welbedex.MainActivity;

/**
 * Baca kode QR dari gambar galeri (di executor), lalu buka halaman ujian di thread utama.
 */
public final class QrImageTask implements Runnable {
    public final InputAddress activity;
    public final Uri imageUri;
    public final String result;

    public QrImageTask(InputAddress activity, Uri imageUri) {
        this(activity, imageUri, null);
    }

    public QrImageTask(InputAddress activity, Uri imageUri, String result) {
        this.activity = activity;
        this.imageUri = imageUri;
        this.result = result;
    }

    @Override
    public void run() {
        if (result != null) {
            Toast.makeText(activity, "Kode QR berhasil dipindai", Toast.LENGTH_SHORT).show();
            Intent mainIntent = new Intent(activity, MainActivity.class);
            mainIntent.putExtra("qrFromGallery", result.replaceFirst("^(https?://)?(www\\.)?", ""));
            activity.startActivity(mainIntent);
            activity.finish();
            return;
        }
        try {
            Bitmap bitmap = activity.loadScaledBitmap(imageUri);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // decode throws when no code is found, which lands in the catch below just like a
            // failed image load.
            String text = new MultiFormatReader().decode(binaryBitmap).getText();
            activity.mainHandler.post(new QrImageTask(activity, imageUri, text));
        } catch (Exception e) {
            activity.mainHandler.post(new InputAddressTask(activity, 1));
        }
    }
}
