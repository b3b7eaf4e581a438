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

/**
 * Grid that draws iconDrawable around one chosen cell after its children.
 */
@SuppressLint({"NewApi"})
public class YueLiGridView extends GridView
{
  Drawable iconDrawable;
  int selectedPosition = -1;

  public YueLiGridView(Context paramContext)
  {
    super(paramContext);
  }

  public YueLiGridView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  // -1 clears the highlight; iconDrawable must be set before a valid position is drawn.
  public final void highlightItem(int paramInt)
  {
    this.selectedPosition = paramInt;
    invalidate();
  }

  protected void dispatchDraw(Canvas paramCanvas)
  {
    super.dispatchDraw(paramCanvas);
    // Positions are child indices, so items scrolled out of view are not highlighted.
    if ((this.selectedPosition != -1) && (this.selectedPosition < getChildCount()))
    {
      View localView = getChildAt(this.selectedPosition);
      int i;
      int j;
      if (SystemUtil.isSdkAtLeast16())
      {
        i = getVerticalSpacing();
        j = getHorizontalSpacing();
      }
      else
      {
        // Before API 16 the spacing getters are not available, so 2 dp is assumed for both.
        j = AppInfoUtil.dipToPx(getContext(), 2.0F);
        i = j;
      }
      int n = AppInfoUtil.dipToPx(getContext(), 1.0F);
      // Example: 2 dp spacing plus 1 dp gives a frame reaching 3 dp past each cell edge.
      int k = i + n;
      int m = j + n;
      // Draws the icon around the selected cell, covering the spacing
      this.iconDrawable.setBounds(localView.getLeft() - m, localView.getTop() - k, m + localView.getRight(), k + localView.getBottom());
      this.iconDrawable.draw(paramCanvas);
    }
  }

  public void setIconDrawable(Drawable paramDrawable)
  {
    this.iconDrawable = paramDrawable;
  }

  public void setIconResource(int paramInt)
  {
    this.iconDrawable = getResources().getDrawable(paramInt);
  }
}
