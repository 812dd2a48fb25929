// Stand-in for SimpleCropView's crop view, which no registry here serves: a small working
// replacement with only what StartCropActivity calls.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a crop frame over it; a finger dragged over the picture sets the frame.
 */
public class CropImageView extends ImageView {

    /**
     * This stub has only FREE, while SimpleCropView's CropMode also offers fixed ratios such as a
     * square.
     */
    public enum CropMode { FREE }

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    private final RectF frame = new RectF(); // in the picture's own pixels
    private float downX, downY;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(0xFFFFFFFF);
    }

    /**
     * This stub ignores the mode, while SimpleCropView's setCropMode changes the rule the frame
     * follows.
     */
    public void setCropMode(CropMode mode) {
        // FREE, the only mode: the frame follows the finger.
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        frame.set(0, 0, bm == null ? 0 : bm.getWidth(), bm == null ? 0 : bm.getHeight());
        super.setImageBitmap(bm);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees.degrees);
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    /**
     * Here a drag draws a new frame from the touch-down point, while SimpleCropView moves an
     * existing frame or drags its corner handles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix toPicture = new Matrix();
        getImageMatrix().invert(toPicture);
        toPicture.mapPoints(point);
        float x = Math.max(0, Math.min(point[0], bitmap.getWidth()));
        float y = Math.max(0, Math.min(point[1], bitmap.getHeight()));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (Math.abs(x - downX) >= 1 && Math.abs(y - downY) >= 1) {
            frame.set(Math.min(downX, x), Math.min(downY, y), Math.max(downX, x), Math.max(downY, y));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF shown = new RectF();
        getImageMatrix().mapRect(shown, frame);
        shown.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(shown, framePaint);
    }

    /** The held picture's pixels inside the frame; null while no picture is held. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        Rect crop = new Rect();
        frame.round(crop);
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }
}
