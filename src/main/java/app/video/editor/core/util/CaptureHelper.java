/*
 * Returns a deferred Observable, so nothing runs until subscription, and each subscription draws
 * the view and writes its own timestamp-named PNG file. Any exception, including createBitmap
 * rejecting a view of zero width or height before layout, is emitted as an error instead of being
 * thrown.
 */
package app.video.editor.core.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import app.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;

/**
 * Draws a view into a bitmap and saves it as a PNG under AppConstants.OUTPUT_DIR; emits the file Uri.
 */
public class CaptureHelper {

    public static Observable<Uri> captureView(Activity activity, View view) {
        return Observable.defer(() -> {
            try {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                File dir = new File(AppConstants.OUTPUT_DIR);
                dir.mkdirs();
                File file = new File(dir, "capture_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // Recycled only after compress has finished writing, since compression reads the
                // pixels.
                bitmap.recycle();
                return Observable.just(Uri.fromFile(file));
            } catch (Exception e) {
                return Observable.error(e);
            }
        });
    }
}
