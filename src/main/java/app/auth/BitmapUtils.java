/*
 * Static helpers that read, decode, downscale, rotate, recompress, capture and save Android
 * bitmaps. The file decoders first make a bounds-only pass (inJustDecodeBounds) to learn the
 * source size, pick an inSampleSize from it, then decode again. Two of them finish with
 * compressBelowLimit, which re-encodes as JPEG at falling quality until the data is about 100 KB.
 * Rotation either comes from EXIF through readExifRotation or is passed in as degrees to
 * scaleAndRotate. The capture helpers draw a View or take its drawing cache, and the save helpers
 * write PNG files; nothing is shared between calls apart from constants.
 */
package app.auth;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import android.os.Build;

public class BitmapUtils
{

    public static final String TAG = "BitmapUtils";
    /**
     * Equals 524288 bytes; the integer expression is evaluated at compile time.
     */
    public static final long HALF_MEGABYTE = 1024 * 1024 / 2;

    /**
     * Decodes only the header, so no pixel memory is allocated. When the file cannot be decoded
     * BitmapFactory sets outWidth to -1, so a bad path gives a size with -1 in it rather than an
     * exception.
     */
    public static ImageSize readImageSize(String filePath)
    {
        int w = 0;
        int h = 0;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        h = opts.outHeight;
        w = opts.outWidth;
        ImageSize i = new ImageSize(w, h);
        return i;
    }

    /**
     * Encodes the whole bitmap to PNG in memory; PNG is lossless, so the quality value of 100 has
     * no effect.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOut);
        return byteOut.toByteArray();
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Normal, missing, mirrored or
     * transposed orientations give 0, and so does any exception while reading the file, so callers
     * cannot tell a read failure from an upright image.
     */
    public static int readExifRotation(String filePath)
    {
        int rotation = 0;
        try {
            File file = new File(filePath);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Encodes as JPEG at quality 100, then re-encodes at 100, 90, 80 and so on down to 0 while the
     * output is over the limit. Sizes are whole kilobytes, so the loop stops once the data is
     * under 101 * 1024 bytes; after quality 0 it stops whatever the size. The result is a fresh
     * decode of the last JPEG, so it carries that quality loss, and the input bitmap is left as it
     * was.
     */
    public static Bitmap compressBelowLimit(Bitmap image) {
        final int LIMIT = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > LIMIT && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * Returns a copy turned 90 degrees, so width and height swap. The decoded source is recycled
     * right away to release its pixel memory before the copy is returned.
     */
    public static Bitmap decodeRotated90(byte[] bytes) {
        Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Matrix newMatrix = new Matrix();
        newMatrix.reset();
        newMatrix.postRotate(90);
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), newMatrix, true);
        bm.recycle();
        System.gc();
        return bitmap;
    }

    /**
     * Finds a size with the same aspect ratio whose area is close to pixels: h = sqrt(pixels /
     * ratio) and w = ratio * h, both truncated. Example: 4000 x 3000 with pixels 1200000 gives
     * ratio 1.333, h 948 and w 1264.
     */
    public static ImageSize computeScaledSize(int width, int height, int pixels) {
        float ratio = (float) width / height;
        int h = (int) (Math.sqrt(pixels / ratio));
        int w = (int) (ratio * Math.sqrt(pixels / ratio));

        ImageSize size = new ImageSize(w, h);
        return size;
    }

    /**
     * Prepares a bitmap for upload in three steps. It JPEG-encodes at quality 100, or at 50 if
     * that is over 1 MB. It then subsamples while decoding, so the long side lands near 480 for
     * landscape or 800 for portrait. Finally it shrinks the result with compressBelowLimit.
     */
    public static Bitmap downscaleForUpload(Bitmap bitmap) {
        int quality = 50;
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteOut);
        if (byteOut.toByteArray().length / 1024 > 1024) {
            byteOut.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteOut);
        }
        float hh = 800f;
        float ww = 480f;
        ByteArrayInputStream bais = new ByteArrayInputStream(byteOut.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bais, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int beSampleSize = 1;
        // The sample size is the long side divided by its target, truncated. For example 1920 x
        // 1080 gives 1920 / 480 = 4, a 480 x 270 decode. The decoder rounds values that are not
        // powers of two down. Square images and images already within the target keep 1.
        if (w > h && w > ww) {
            beSampleSize = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            beSampleSize = (int) (options.outHeight / hh);
        }
        if (beSampleSize <= 0) beSampleSize = 1;
        options.inSampleSize = beSampleSize;

        // The bounds pass has already read the first stream to its end, so a new stream over the
        // same bytes is needed for the real decode.
        bais = new ByteArrayInputStream(byteOut.toByteArray());
        Bitmap bit = BitmapFactory.decodeStream(bais, null, options);
        return compressBelowLimit(bit);
    }


    /**
     * Differs from toPngBytes only in the quality argument, which PNG encoding ignores, so the
     * bytes are lossless here too.
     */
    public static byte[] toCompressedPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 30, byteOut);
        return byteOut.toByteArray();
    }

    /**
     * Returns null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBytes(byte[] bytes)
    {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size: its background first, or
     * white when it has none, then the view itself. The view must already be laid out with a
     * non-zero size, since createBitmap rejects zero dimensions.
     */
    public static Bitmap captureView(View view)
    {
        Bitmap x = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(x);
        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return x;
    }

    /**
     * Applies the same sampling rule as downscaleForUpload (480 for the long side of landscape
     * images, 800 for portrait) straight to a file, then passes the result through
     * compressBelowLimit.
     */
    public static Bitmap decodeScaledFile(String filepath)
    {
        float hh = 800f;
        float ww = 480f;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int beSampleSize = 1;
        if (w > h && w > ww) {
            beSampleSize = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            beSampleSize = (int) (options.outHeight / hh);
        }
        if (beSampleSize <= 0) beSampleSize = 1;
        options.inSampleSize = beSampleSize;
        Bitmap bit = BitmapFactory.decodeFile(filepath, options);
        return compressBelowLimit(bit);
    }

    /**
     * Lays the decor view out at the full default display size before reading its drawing cache,
     * so the copy covers the whole screen.
     */
    public void captureWindow(View drawView, Activity activity)
    {
        View dView = activity.getWindow().getDecorView();

        WindowManager wm = activity.getWindowManager();

        Display display = wm.getDefaultDisplay();

        dView.layout(0, 0, display.getWidth(), display.getHeight());

        dView.setDrawingCacheEnabled(true);

        Bitmap.createBitmap(dView.getDrawingCache());

    }

    /**
     * Writes the bitmap as PNG under the external storage root. The filename is joined to the root
     * path as given, so it must start with a separator, e.g. "/pics/a.png"; missing parent
     * directories are created. Returns false if storage is not mounted, has under 10000 bytes
     * free, or the file cannot be opened; otherwise it returns compress's result.
     */
    public static boolean saveBitmapToSdcard(Bitmap bitmap, String filename)
    {
        final int MIN_SDCARD_FREESIZE = 10000;
        FileOutputStream fOut = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                if (sdcardDir.getFreeSpace() < MIN_SDCARD_FREESIZE) {
                    Log.e("Utils", "存储空间不够");
                    return false;
                }
                File imagedir = new File(sdcardDir.getPath() + filename);
                imagedir.getParentFile().mkdirs();
                fOut = new FileOutputStream(sdcardDir.getPath() + filename);
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fOut == null) {
            return false;
        }
        boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * Returns the decor view's drawing cache, i.e. the whole window as drawn now. The bitmap is
     * the view's own cache, not a copy.
     */
    public static Bitmap captureActivity(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bmp = view.getDrawingCache();//全屏的
        return bmp;
    }

    /**
     * Shrinks the bitmap to fit inside w x h as it will look after turning by degree, keeping its
     * aspect ratio, then applies the turn. It only ever shrinks: an image already inside the box
     * keeps its size, and if degree is also 0 the same bitmap object comes back rather than a
     * copy.
     */
    public static Bitmap scaleAndRotate(Bitmap bmp, int w, int h, int degree) throws OutOfMemoryError {
        boolean isChanged = false;
        int nw = bmp.getWidth();
        int nh = bmp.getHeight();
        // For a quarter turn the box is swapped so it can be compared with the unrotated image; a
        // 1000 x 500 box for a 90-degree turn becomes 500 x 1000.
        if (degree == 90 || degree == 270) {
            int temp = h;
            h = w;
            w = temp;
        }
        if (nw > w || nh > h) {
            isChanged = true;
            // An image with a wider aspect ratio than the box is fitted by width, and everything
            // else by height. Example: 2000x1000 into a box of 1000x1000 gives 1000x500.
            if ((double) nw / nh > (double) w / h) {
                nh = (int) (nh * ((float) w / nw));
                nw = w;
            } else {
                nw = (int) (nw * ((float) h / nh));
                nh = h;
            }
        }
        if (!isChanged && degree == 0) {
            return bmp;
        }
        Bitmap bitmap = null;
        // Without rotation a plain scaled copy is enough. Otherwise scaling and rotation share one
        // matrix, so a single new bitmap is built. The input bitmap is not recycled here.
        if (degree == 0) {
            bitmap = Bitmap.createScaledBitmap(bmp, nw, nh, true);
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale(nw * 1f / bmp.getWidth(), nh * 1f / bmp.getHeight());
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Like captureActivity but for any view; it builds the cache first so the bitmap reflects the
     * current drawing.
     */
    public static Bitmap captureViewCache(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Fits inside w x h without turning, and returns the same bitmap when it already fits.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) throws OutOfMemoryError {
        Bitmap b = scaleAndRotate(bitmap, w, h, 0);
        return b;
    }

    /**
     * Stretches the bitmap to exactly w x h without keeping its aspect ratio. The matrix holds no
     * rotation; degree only decides which source side each target side is divided by. Example:
     * 1000 x 500 with w 250, h 500 and degree 90 gives scales 250/500 and 500/1000, a 500 x 250
     * bitmap. The input is recycled, so callers must not use it afterwards.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int w, int h, float fromDegree, float toDegree) throws OutOfMemoryError {
        float ww = w;
        float hh = h;

        // The degree is the absolute difference truncated to int, so 270 to 0 gives 270. Below API
        // 21, two equal non-zero angles use toDegree itself, so 90 and 90 give 90 instead of 0.
        int degree = (int) (toDegree - fromDegree);
        degree = Math.abs(degree);
        if (Build.VERSION.SDK_INT < 21) {
            if (toDegree != 0 && fromDegree == toDegree) {
                degree = (int) toDegree;
            }
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = 0;
        float scaleHeight = 0;
        if (degree == 90 || degree == 270) {
            scaleWidth = (ww * 1f) / height;
        } else {
            scaleWidth = (ww * 1f) / width;
        }
        if (degree == 90 || degree == 270) {
            scaleHeight = (hh * 1f) / width;
        } else {
            scaleHeight = (hh * 1f) / height;
        }
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedbitma = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (!bitmap.isRecycled())
            bitmap.recycle();
        return resizedbitma;
    }

    /**
     * Decodes a sampled copy that uses less memory. The power-of-two sample size comes from
     * calculateInSampleSize, and RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888.
     */
    public static Bitmap decodeSampled(String filePath, int width, int height) {
        //创建参数对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置只解析图片边框
        options.inJustDecodeBounds = true;
        //解析图片边框，图片原始的宽高度大小就被放在options对象中了
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Same two-pass decode as decodeSampled, but for a drawable resource id.
     */
    public static Bitmap decodeSampledResource(Resources res, int id, int width, int height) {
        //创建参数对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置只解析图片边框
        options.inJustDecodeBounds = true;
        //解析图片边框，图片原始的宽高度大小就被放在options对象中了
        BitmapFactory.decodeResource(res, id, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, id, options);
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, stay at least the
     * requested size, so the result is a power of two and the decode is never smaller than asked.
     * imageWidth holds outHeight and is compared with height; imageHeight holds outWidth and is
     * compared with width.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        //获取图片宽和高的原始大小
        int imageWidth = options.outHeight;
        int imageHeight = options.outWidth;
        int insamplesize = 1;
        // Example: outWidth 4000, outHeight 3000, width 1000, height 750 give halves 2000 and
        // 1500. These pass at 1 and at 2 (1000 >= 1000 and 750 >= 750) but not at 4, so the result
        // is 4.
        if (imageWidth > height || imageHeight > width) {
            int halfWidth = imageWidth / 2;
            int halfHeight = imageHeight / 2;
            //对半缩小后仍不小于要求的宽高时，继续加倍inSampleSize
            while (halfWidth / insamplesize >= height
                    && halfHeight / insamplesize >= width) {
                insamplesize *= 2;
            }
        }
        return insamplesize;
    }

    /**
     * 保存bitmap为PNG格式图片，如果已存在，则替换
     *
     * @param bitmap   位图
     * @param fileName 完整的文件名 包括路径
     * @return boolean 是否保存成功
     */
    public static boolean saveAsPng(Bitmap bitmap, String fileName) {
        // The file is deleted first if it exists. The method returns true whenever the stream
        // opens, flushes and closes without an exception.
        File file = new File(fileName);
        if (file.exists())
            file.delete();
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // 第一个参数 是 压缩的格式，Bitmap.CompressFormat.PNG --> 给定 png 格式
            // 第二个参数是压缩质量：90
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            // PNG ignores the quality value of 90, so the file is lossless.
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Plain mutable width and height pair, in pixels, returned by readImageSize and
     * computeScaledSize.
     */
    public static class ImageSize
    {
        public int width;
        public int height;

        public ImageSize(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

    }
}
