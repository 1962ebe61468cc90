/*
 * Draws an ImageView's normal content clipped to a shape that subclasses supply. The image is
 * drawn into an offscreen layer, then the mask bitmap is drawn over it with DST_IN, which keeps
 * image pixels only where the mask is opaque. The mask is built once and rebuilt only when the
 * view's size no longer matches it.
 */
package com.cydenex.jichongchong.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按createMask()返回的遮罩形状绘制图片的ImageView
 */
public abstract class PictureView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mask;

    public PictureView(Context context) {
        super(context);
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 与View同样大小的遮罩，不透明处显示图片
     */
    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {
        // With no size there is nothing to draw, and createMask would be asked for an empty mask.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
            mask = createMask();
        }
        // Drawing into a separate layer makes DST_IN act on the image alone, not on what the
        // parent drew beneath; restoreToCount then composites the result onto the canvas.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
