/*
 * Custom view that paints a fixed-colour background, a band, a bottom-to-top gradient over the
 * whole bounds and then the string l.b centred in bold. The constructor scales the text size and
 * measures the font metrics once, so onDraw only has to position the text. Any error while drawing
 * is dropped, leaving whatever was already painted.
 */
package com.appflood.e;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.appflood.adflow.l;

public final class k extends View
{
	
	// band drawn over the background, one pixel taller than the view
	private Paint bandPaint;
	// label text
	private Paint textPaint;
	// background filling the view
	private Paint backgroundPaint;

	// offset from the vertical centre to the text baseline
	private float baselineOffset;
	/**
	 * Unscaled size; the constructor multiplies it by scale and truncates, e.g. 25 × 1.5 gives 37.
	 */
	private int textSize = 25;

	private GradientDrawable gradient;

	public k(Context context, float scale)
	{
		super(context);
		this.gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { -15254166, -12543784 });
		this.textSize = (int) (this.textSize * scale);
		this.textPaint = new Paint();
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTextSize(this.textSize);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		this.textPaint.setColor(-1052172);
		this.textPaint.setShadowLayer(2.0F, 0.0F, -1.0F, -12558972);
		Paint.FontMetrics fmt = this.textPaint.getFontMetrics();
		// This is minus the midpoint of top and bottom, so adding it to the vertical centre
		// centres the glyph box, e.g. top -30 and bottom 8 give 19 - 8 = 11.
		this.baselineOffset = (fmt.bottom - fmt.top) / 2.0F - fmt.bottom;
		this.bandPaint = new Paint();
		this.bandPaint.setColor(-16767916);
		this.backgroundPaint = new Paint();
		this.backgroundPaint.setColor(-16379600);
	}

	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		try {
			canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(),
					this.backgroundPaint);
			canvas.drawRect(0.0F, 0.0F, getWidth(), 1 + getHeight(),
					this.bandPaint);
			this.gradient.setBounds(0, 0, getWidth(), getHeight());
			this.gradient.draw(canvas);
			canvas.drawText(l.b, getWidth() / 2, getHeight() / 2
					+ this.baselineOffset, this.textPaint);
		} catch (Throwable e) {
		}
	}
}
