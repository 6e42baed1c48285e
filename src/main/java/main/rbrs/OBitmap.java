package main.rbrs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import es7xa.rt.XVal;

import java.io.IOException;
import java.io.InputStream;

public class OBitmap {
    /** The asset at path as a bitmap that can be drawn into; null when it can't be read. */
    public static Bitmap LoadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        try (InputStream in = XVal.context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
