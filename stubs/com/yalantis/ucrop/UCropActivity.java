// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity): crops the source image at its centre
// to the requested aspect ratio, scales it down to the maximum size, writes it as PNG to the output Uri and
// finishes with RESULT_OK (UCrop.RESULT_ERROR with the error on failure). No interactive cropping.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Intent result = new Intent();
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
        try {
            Bitmap src;
            try (InputStream is = getContentResolver().openInputStream(source)) {
                src = BitmapFactory.decodeStream(is);
            }
            if (src == null) throw new IOException("cannot decode " + source);
            float ax = in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0f), ay = in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0f);
            int w = src.getWidth(), h = src.getHeight();
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) w = Math.round(h * ax / ay);
                else h = Math.round(w * ay / ax);
            }
            Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
            int mx = in.getIntExtra(UCrop.EXTRA_MAX_X, 0), my = in.getIntExtra(UCrop.EXTRA_MAX_Y, 0);
            if (mx > 0 && my > 0 && (w > mx || h > my)) {
                float s = Math.min(mx / (float) w, my / (float) h);
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
            }
            try (OutputStream os = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            result.putExtra(UCrop.EXTRA_ERROR, e);
            setResult(UCrop.RESULT_ERROR, result);
        }
        finish();
    }
}
