/*
 * GridView that draws a highlight drawable around one cell after its children are drawn.
 * highlightItem picks the cell and forces a redraw, and -1 means no cell.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.SystemUtil;

@SuppressLint({"NewApi"})
public class YueLiGridView extends GridView
{
  Drawable iconDrawable;
  int selectedPosition = -1;

  public YueLiGridView(Context context)
  {
    super(context);
  }

  public YueLiGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public final void highlightItem(int position)
  {
    this.selectedPosition = position;
    invalidate();
  }

  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
    // selectedPosition indexes visible children, not adapter items, so it counts from the first
    // cell on screen. An index past the last child draws nothing. iconDrawable must be set before
    // a cell is highlighted.
    if ((this.selectedPosition != -1) && (this.selectedPosition < getChildCount()))
    {
      View child = getChildAt(this.selectedPosition);
      int verticalSpacing;
      int horizontalSpacing;
      // The spacing getters exist only from API 16, so older versions assume 2dp. Example: a
      // spacing of 4px plus 1dp of 2px gives an offset of 6px on each side.
      if (SystemUtil.isSdkAtLeast16())
      {
        verticalSpacing = getVerticalSpacing();
        horizontalSpacing = getHorizontalSpacing();
      }
      else
      {
        horizontalSpacing = AppInfoUtil.dipToPx(getContext(), 2.0F);
        verticalSpacing = horizontalSpacing;
      }
      int oneDp = AppInfoUtil.dipToPx(getContext(), 1.0F);
      int dy = verticalSpacing + oneDp;
      int dx = horizontalSpacing + oneDp;
      // Draws the icon around the selected cell, covering the spacing
      this.iconDrawable.setBounds(child.getLeft() - dx, child.getTop() - dy, dx + child.getRight(), dy + child.getBottom());
      this.iconDrawable.draw(canvas);
    }
  }

  public void setIconDrawable(Drawable drawable)
  {
    this.iconDrawable = drawable;
  }

  public void setIconResource(int resId)
  {
    this.iconDrawable = getResources().getDrawable(resId);
  }
}
