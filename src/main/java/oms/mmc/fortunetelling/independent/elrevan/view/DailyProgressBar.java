/*
 * A progress bar that draws its current value as white "N%" text centred over the bar. setProgress
 * rebuilds the text, and onDraw lays it over the normal drawing.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DailyProgressBar extends ProgressBar {
	public Paint paint;
	public String text;

	public DailyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DailyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public final void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		// Paint.setTextSize takes raw pixels, so the text does not scale with screen density.
		paint.setTextSize(26f);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// The text is centred from its measured bounds. With a width of 200 and a bounds centerX
		// of 30, x is 70. Because bounds sit above the baseline, centerY is negative: with a
		// height of 40 and a centerY of -9, the baseline y is 29.
		int x = this.getWidth() / 2 - rect.centerX();
		int y = this.getHeight() / 2 - rect.centerY();
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void setProgress(int progress) {
		// The text is set before super.setProgress so the redraw that follows shows the new value.
		setText(progress);
		super.setProgress(progress);
	}

	private void setText(int progress) {
		text = String.valueOf(progress) + "%";
	}

}
