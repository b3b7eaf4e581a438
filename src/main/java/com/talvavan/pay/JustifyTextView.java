/*
 * Replaces TextView's own text drawing with a custom one that stretches each wrapped line to the
 * full view width by adding equal gaps between its characters. The last line and any line ending
 * in a newline are drawn unchanged. onDraw walks the lines of the current Layout and moves a
 * baseline down by a line height taken from the font metrics and the layout's spacing.
 * drawJustifiedLine reads the baseline and viewWidth fields that onDraw has just set, so it is
 * only meaningful when called from inside that loop.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    public int viewWidth;
    public int baseline;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // Written here for drawJustifiedLine, which uses it to work out the spare width on each
        // line.
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        baseline = 0;
        // The first baseline is placed one text size below the top edge; each later line adds
        // textHeight.
        baseline += getTextSize();
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // For example, descent minus ascent of 20.4 rounds up to 21; with a spacing multiplier of
        // 1.2 and an add of 2 this gives 27.2, which truncates to 27 pixels per line.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // Only soft-wrapped lines are justified; a paragraph's last line (ending in '\n') and
            // the very last line keep their natural spacing.
            if (endsWithoutNewline(line) && i < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, lineStart, line, lineWidth);
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += textHeight;
        }

    }

    public final boolean endsWithoutNewline(String str) {
        return str != null && str.length() != 0 && str.charAt(str.length()-1) != '\n';
    }

    public final boolean hasLeadingSpaces(int lineStart, String line) {
        // True for a line longer than three characters that starts with two ASCII spaces; the
        // lineStart argument plays no part in the result.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    // Spreads the remaining line width evenly between the characters
    public final void drawJustifiedLine(Canvas canvas, int lineStart, String line, float lineWidth) {
        float spaceOffset = 0f;
        // Two leading ASCII spaces are drawn as one unit, and the rest of the line is placed after
        // their measured width.
        if (hasLeadingSpaces(lineStart, line)) {
            String spaces = "  ";
            canvas.drawText(spaces, spaceOffset, baseline, getPaint());
            spaceOffset += StaticLayout.getDesiredWidth(spaces, getPaint());
            line = line.substring(2);
        }

        float widthOffset = 0;
        float xOffset = lineWidth;

        int startIndex = 0;
        // Two leading ideographic spaces (U+3000) are also drawn together, so the extra gap is not
        // inserted between them.
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            String text = line.substring(0, 2);
            float offsetTwo = StaticLayout.getDesiredWidth(text, getPaint());
            canvas.drawText(text, spaceOffset + widthOffset, baseline, getPaint());
            widthOffset += offsetTwo;
            startIndex = 2;
        }
        float justifyWidth = (viewWidth - xOffset) / (line.length() - startIndex - 1);
        for (int i = startIndex; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, spaceOffset + widthOffset, baseline, getPaint());
            widthOffset += charWidth + justifyWidth;
        }
    }

}
