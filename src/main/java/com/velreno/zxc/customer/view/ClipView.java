/*
 * Draws an overlay over the whole view with a transparent circle punched out of its centre, with
 * the radius and overlay color taken from XML attributes. The overlay is painted into an offscreen
 * bitmap first, so the clearing circle erases only the overlay and not what lies beneath the view.
 * The result is then drawn onto the view's canvas.
 */
package com.velreno.zxc.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velreno.zxc.customer.R;

public class ClipView extends View {
	
	/**
	 * Used both as the initial radius and as the fallback when the attribute is absent.
	 */
	private final float DEFAULT_RADIUS = 80;
	private float radius = DEFAULT_RADIUS;
	private Bitmap bitmap;
	private Canvas tempCanvas;
	private Paint transparentPaint;
	/**
	 * Null when the attribute is absent or the code-only constructor is used, which selects the
	 * built-in default color.
	 */
	private String outColor;

	public ClipView(Context context) {
		super(context);
		init();
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ClipView, 0, 0);
		
		try{
			// getDimension returns pixels,
			// but the fallback of 80 is used as raw pixels with no density scaling.
			radius = styledAttrs.getDimension(R.styleable.ClipView_radius, DEFAULT_RADIUS);
			outColor = styledAttrs.getString(R.styleable.ClipView_outColor);
			
		}finally{
			styledAttrs.recycle();
		}
		
		init();
	}

	/**
	 * Reads the same attributes as the two-argument constructor.
	 */
	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		final TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ClipView, 0, 0);
		
		try{
			radius = styledAttrs.getDimension(R.styleable.ClipView_radius, DEFAULT_RADIUS);
			outColor = styledAttrs.getString(R.styleable.ClipView_outColor);
			
		}finally{
			styledAttrs.recycle();
		}
		
		init();
	}
	
	private void init(){
		transparentPaint = new Paint();
		transparentPaint.setStyle(Paint.Style.FILL);
		// With CLEAR, any shape drawn with this paint sets its pixels to fully transparent.
		transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		transparentPaint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap == null){
			// Sized from the view's dimensions at the first draw and reused by every later frame.
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			tempCanvas = new Canvas(bitmap);
		}
		
		// Clears the previous frame so the new overlay and hole start from a blank bitmap.
		bitmap.eraseColor(Color.TRANSPARENT);
		if(!TextUtils.isEmpty(outColor)){
			// Color.parseColor throws IllegalArgumentException if the attribute string is not a
			// recognised color.
			tempCanvas.drawColor(Color.parseColor(outColor));
		}else{
			tempCanvas.drawColor(0x66000000);
		}
		// Centre coordinates use integer division and the radius is truncated, so a width of 301
		// puts the centre at x = 150.
		tempCanvas.drawCircle(getWidth()/2, getHeight()/2, (int)radius, transparentPaint);
		canvas.drawBitmap(bitmap, 0, 0, null);
		super.onDraw(canvas);
	}

}
