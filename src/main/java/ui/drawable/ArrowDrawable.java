/*
 * Draws a downward arrow that fills the bounds, using the inherited paint. It caches the Path and
 * rebuilds it only when the bounds size changes; zero-size bounds never build it, so nothing is
 * drawn.
 */
package ui.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import graphics.BaseDrawable;

/**
 * Downward arrow drawable
 */
public class ArrowDrawable extends BaseDrawable {

    public Path path = new Path();

    public int lastWidth = 0;
    public int lastHeight = 0;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        int width = bounds.width();
        int height = bounds.height();

        if(lastWidth != width || lastHeight != height) {
            // The shaft width scales with width only and uses integer math: a width of 225 gives
            // 30, and a width of 100 gives 13.
            int stroke = 30 * width / 225;

            // 创建箭头
            path.reset();
            // Dividing by the square root of two gives the 45° wing offsets. For 225 by 225 bounds
            // the outline goes from the tip (112.5, 225) to (0, 112.5), then (21.2, 91.3) and
            // (97.5, 167.6), up to (97.5, 0), across to (127.5, 0), and down the mirrored side.
            float mul = 0.7071067811865475f;
            float mulF = mul * stroke;
            float mulR = stroke / mul;
            float cx = width / 2f, cy = height / 2f;

            float off = stroke / 2f;
            path.moveTo(cx, 				height				);
            path.lineTo(0, 					cy					);
            path.lineTo(mulF, 				cy-mulF				);
            path.lineTo(cx-off, 			height-mulR-off		);
            path.lineTo(cx-off, 			0					);
            path.lineTo(cx+off, 			0					);
            path.lineTo(cx+off, 			height-mulR-off		);
            path.lineTo(width-mulF, 		cy-mulF				);
            path.lineTo(width,				cy					);
            path.close();

            lastWidth = width;
            lastHeight = height;
        }

        canvas.drawPath(path, paint);
    }

}
