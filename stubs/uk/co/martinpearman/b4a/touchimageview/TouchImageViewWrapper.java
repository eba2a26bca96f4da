// Small working replacement of the touch image view library: an image the user drags with one finger and
// pinches with two, its scale kept between the minimum and maximum scale.
package uk.co.martinpearman.b4a.touchimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class TouchImageViewWrapper extends ViewWrapper<TouchImageViewWrapper.TouchImageView> {
    @Override
    protected TouchImageView newView(Context context) {
        return new TouchImageView(context);
    }

    public void setMinScale(float scale) {
        view.minScale = scale;
    }

    public void setMaxScale(float scale) {
        view.maxScale = scale;
    }

    /** At least this many pixels of the image stay inside the view while it is dragged. */
    public void setTranslatePadding(int padding) {
        view.padding = padding;
    }

    public void setTouchEnabled(boolean enabled) {
        view.touchEnabled = enabled;
    }

    /** Maps the source rectangle of the image onto the destination rectangle of the view. */
    public void ScaleSrcRectToDestRect(Rect src, Rect dest, String scaleToFit) {
        view.matrix.setRectToRect(new RectF(src), new RectF(dest), Matrix.ScaleToFit.valueOf(scaleToFit));
        view.setImageMatrix(view.matrix);
    }

    public void SetBitmap(BA ba, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        view.setImageMatrix(view.matrix);
    }

    public static class TouchImageView extends ImageView {
        final Matrix matrix = new Matrix();
        private final Matrix start = new Matrix();
        float minScale = 1, maxScale = 1;
        int padding;
        boolean touchEnabled = true;
        private float downX, downY, downSpan;

        TouchImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
        }

        private static float scaleOf(Matrix m) {
            float[] v = new float[9];
            m.getValues(v);
            return v[Matrix.MSCALE_X];
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (!touchEnabled || getDrawable() == null)
                return false;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startGesture(e, 0);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startGesture(e, 0);
                    downSpan = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    startGesture(e, e.getActionIndex() == 0 ? 1 : 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    matrix.set(start);
                    if (e.getPointerCount() > 1 && downSpan > 0) {
                        float span = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
                        float s = scaleOf(start), to = Math.max(minScale, Math.min(maxScale, s * span / downSpan));
                        matrix.postScale(to / s, to / s, (e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
                    } else {
                        matrix.postTranslate(e.getX() - downX, e.getY() - downY);
                    }
                    keepInView();
                    setImageMatrix(matrix);
                    break;
                default:
                    break;
            }
            return true;
        }

        private void startGesture(MotionEvent e, int pointer) {
            start.set(matrix);
            downX = e.getX(pointer);
            downY = e.getY(pointer);
            downSpan = 0;
        }

        private void keepInView() {
            RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            matrix.mapRect(r);
            matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        }

        private float shift(float low, float high, int size) {
            if (high < padding)
                return padding - high;
            return low > size - padding ? size - padding - low : 0;
        }
    }
}
