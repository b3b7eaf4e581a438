/*
 * Keeps the last bitmap it was given as the source for both rotating and cropping. rotateImage
 * builds a turned copy and passes it back through setImageBitmap, so turns add up: two 90° calls
 * give 180°. getCroppedBitmap takes the largest centred frame of the ratio, shrinks it by the
 * frame scale and cuts it from the source.
 */
package com.velviria.talvavan.login.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that crops the shown picture: rotates it by quarter turns and cuts the largest
 * centred frame of the chosen ratio (1:1, or a custom ratio), scaled by the initial frame scale.
 */
public class CropImageView extends ImageView {
    public enum CropMode { RATIO_1_1, CUSTOM }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap source;
    private int ratioX = 1;
    private int ratioY = 1;
    private CropMode cropMode = CropMode.RATIO_1_1;
    private float frameScale = 1f;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Every later rotation and crop works on this bitmap, including a rotated copy set by
        // rotateImage.
        source = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setInitialFrameScale(float scale) {
        // Clamped to 0.01..1: 1.5 becomes 1 and 0 becomes 0.01, so the frame is never larger than
        // the fit or zero-sized.
        frameScale = Math.max(0.01f, Math.min(1f, scale));
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        cropMode = CropMode.CUSTOM;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        if (source == null) return null;
        int rx = cropMode == CropMode.RATIO_1_1 ? 1 : ratioX;
        int ry = cropMode == CropMode.RATIO_1_1 ? 1 : ratioY;
        int w = source.getWidth();
        int h = source.getHeight();
        int cw = w;
        // Tries full width first; when the height that gives overflows, it fits the height
        // instead. For 800×600 at 1:1, ch=800>600, so the frame is 600×600, and at scale 0.8 it is
        // 480×480 placed at (160, 60).
        int ch = w * ry / rx;
        if (ch > h) {
            ch = h;
            cw = h * rx / ry;
        }
        // Math.max keeps each side at least one pixel after scaling.
        cw = Math.max(1, (int) (cw * frameScale));
        ch = Math.max(1, (int) (ch * frameScale));
        return Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
