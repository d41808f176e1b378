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
	private Paint c;
	// label text
	private Paint b;
	// background filling the view
	private Paint a;

	// offset from the vertical centre to the text baseline
	private float d;
	/**
	 * Text size in pixels before scaling; the constructor multiplies it by the scale factor, so 25
	 * at scale 2.0 becomes 50.
	 */
	private int f = 25;

	private GradientDrawable e;

	public k(Context context, float scale)
	{
		super(context);
		this.e = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { -15254166, -12543784 });
		this.f = (int) (this.f * scale);
		this.b = new Paint();
		this.b.setTextAlign(Paint.Align.CENTER);
		this.b.setTextSize(this.f);
		this.b.setAntiAlias(true);
		this.b.setTypeface(Typeface.DEFAULT_BOLD);
		this.b.setColor(-1052172);
		this.b.setShadowLayer(2.0F, 0.0F, -1.0F, -12558972);
		Paint.FontMetrics fmt = this.b.getFontMetrics();
		// Half the font's full height minus its bottom, added to the centre line so the text sits
		// vertically centred rather than on its baseline.
		this.d = (fmt.bottom - fmt.top) / 2.0F - fmt.bottom;
		this.c = new Paint();
		this.c.setColor(-16767916);
		this.a = new Paint();
		this.a.setColor(-16379600);
	}

	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Drawing failures are swallowed so this view never takes the host screen down.
		try {
			canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(),
					this.a);
			canvas.drawRect(0.0F, 0.0F, getWidth(), 1 + getHeight(),
					this.c);
			// Bounds are set on every draw so the gradient follows the view's current size.
			this.e.setBounds(0, 0, getWidth(), getHeight());
			this.e.draw(canvas);
			canvas.drawText(l.b, getWidth() / 2, getHeight() / 2
					+ this.d, this.b);
		} catch (Throwable e) {
		}
	}
}
