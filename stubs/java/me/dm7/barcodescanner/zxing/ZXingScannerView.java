/*
 * Stand-in for me.dm7.barcodescanner.zxing.ZXingScannerView (dm7 barcodescanner, an AAR over the
 * camera, a device): the picture the camera "sees" is the file camera.jpg in the app's external
 * files dir. startCamera shows it and decodes it with ZXing core; a code found goes to the
 * ResultHandler on the main thread. Without the file (or without a code in it) nothing is found.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class ZXingScannerView extends FrameLayout {

    private final ImageView preview;
    private ResultHandler resultHandler;
    private boolean cameraOn;

    public ZXingScannerView(Context context) {
        super(context);
        preview = new ImageView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraOn = true;
        File picture = new File(getContext().getExternalFilesDir(null), "camera.jpg");
        Bitmap bitmap = picture.exists() ? BitmapFactory.decodeFile(picture.getPath()) : null;
        if (bitmap == null)
            return;
        preview.setImageBitmap(bitmap);
        // Decoding happens once, on the calling thread, when the camera starts, whereas the real
        // view keeps decoding camera frames until it finds a code.
        final Result result = decode(bitmap);
        if (result == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cameraOn && resultHandler != null)
                    resultHandler.handleResult(result);
            }
        });
    }

    public void stopCamera() {
        cameraOn = false;
        preview.setImageDrawable(null);
    }

    private static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    public interface ResultHandler {
        void handleResult(Result result);
    }
}
