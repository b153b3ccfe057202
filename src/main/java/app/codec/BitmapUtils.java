/*
 * Loads an image behind a Uri as a bitmap whose longer side is at most a given size, turned
 * upright by its EXIF orientation, and paints a drawable resource tiled over a bitmap of a given
 * size. loadScaledBitmap first resolves a file path through getFilePath, decodes at a coarse
 * sample size, then does the exact scaling and rotation in one matrix. Every helper reaches
 * resources and the content resolver through the application context from SpaceApp.
 */
package app.codec;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.zentetro.proxymaster.spacevpn.SpaceApp;

import java.io.InputStream;


public final class BitmapUtils {

    /**
     * Returns null for a null Uri or when any step throws; if neither the path nor the content
     * stream decodes, the later getWidth call fails inside the outer catch, so that case also
     * gives null.
     */
    public static final Bitmap loadScaledBitmap(Uri uri, int scaledSize) {
        if (uri == null) {
            return null;
        }
        try {
            String filePath = getFilePath(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the dimensions, so the full image is not allocated before the sample size
            // is known.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            int sampleSize = 1;
            if (outHeight > scaledSize || outWidth > scaledSize) {
                // sample size: the longer side divided by the target size, rounded
                float ratio = (float) Math.max(outWidth, outHeight) / scaledSize;
                if (Float.isNaN(ratio)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                // For a 4000x3000 image and scaledSize 1000 the ratio is 4.0, so every fourth
                // pixel is kept; BitmapFactory may round a non-power-of-two sample down, so the
                // result can still exceed scaledSize.
                sampleSize = Math.round(ratio);
            }
            decodeOptions.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
            // The path may not be a readable file, since getFilePath can fall back to the Uri
            // text, so the Uri is decoded again through the content resolver at full size.
            if (bitmap == null) {
                try (InputStream stream = SpaceApp.getAppContext().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            }
            Matrix matrix = new Matrix();
            // Sampling is coarse, so any side still above scaledSize is shrunk exactly: 2000x1500
            // with scaledSize 1000 gives scale 0.5 and a 1000x750 target, stored as a factor of
            // the current size in the matrix.
            if (bitmap.getWidth() > scaledSize || bitmap.getHeight() > scaledSize) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
                float scale = (float) scaledSize / Math.max(width, height);
                scaledOptions.outWidth = (int) (width * scale + 0.5f);
                scaledOptions.outHeight = (int) (height * scale + 0.5f);
                matrix.postScale((float) scaledOptions.outWidth / bitmap.getWidth(), (float) scaledOptions.outHeight / bitmap.getHeight());
            }
            int rotation = 0;
            try {
                String attribute = new ExifInterface(filePath).getAttribute(ExifInterface.TAG_ORIENTATION);
                if (!TextUtils.isEmpty(attribute)) {
                    int orientation = Integer.parseInt(attribute);
                    // Any other value, including the mirrored ones, leaves the image unrotated.
                    rotation = orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                }
            } catch (Exception e) {
                rotation = 0;
            }
            // Rotation is appended after scaling, so the matrix shrinks first and then turns;
            // createBitmap with filtering applies both in one pass.
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills a width by height ARGB_8888 bitmap by drawing one rectangle whose shader repeats the
     * decoded resource on both axes from the top-left corner.
     */
    public static final Bitmap createTiledBitmap(int resId, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(SpaceApp.getAppContext().getResources(), resId, new BitmapFactory.Options()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(rect, paint);
        return bitmap;
    }

    /**
     * Returns the _data column of the first row the resolver gives for the Uri; with no cursor it
     * uses the Uri path or an empty string, and on any exception the whole Uri string.
     */
    public static final String getFilePath(Uri uri) {
        try {
            Cursor cursor = SpaceApp.getAppContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                String path = uri.getPath();
                return path != null ? path : "";
            }
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("_data"));
            } finally {
                // Closing in finally releases the cursor even when the row or column lookup
                // throws.
                cursor.close();
            }
        } catch (Exception e) {
            return uri.toString();
        }
    }
}
