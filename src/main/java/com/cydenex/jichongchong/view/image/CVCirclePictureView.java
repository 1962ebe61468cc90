/*
 * Builds this view's mask by overriding PictureView's createMask: a filled oval, inset by one
 * pixel from each edge, drawn on a transparent bitmap the size of the view.
 */
package com.cydenex.jichongchong.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CVCirclePictureView extends PictureView {
	
	public CVCirclePictureView(Context context) {
		super(context);
	}

	public CVCirclePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CVCirclePictureView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// One-pixel inset on every side, so the anti-aliased edge of the oval is not cut off by
		// the bitmap bounds.
		float STORKE_WIDTH = 1F;
		
		// Needs the view already laid out, since createBitmap throws on zero width or height; a
		// new bitmap is built on every call.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		float width = getWidth();
		float height = getHeight();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rectF = new RectF(
				STORKE_WIDTH, 
				STORKE_WIDTH, 
				width - STORKE_WIDTH, 
				height - STORKE_WIDTH);
		// The default paint fills opaque black, and pixels outside the oval stay fully
		// transparent.
		canvas.drawOval(rectF, paint);
		return mask;
	}

}
