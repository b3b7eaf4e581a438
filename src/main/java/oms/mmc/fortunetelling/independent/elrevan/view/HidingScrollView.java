/*
 * ScrollView that acts only once setFloatView has supplied an object. On every scroll change it
 * compares the old and new vertical offsets. Depending on the direction and position, it then
 * calls into the ActionBar it obtains through that object.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HidingScrollView extends ScrollView
{
  android.support.v7.app.c floatView;
  private ScrollListener scrollListener = null;

  public HidingScrollView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public HidingScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    if (this.floatView != null)
    {
      int i = getHeight();
      // j is the old minus the new vertical offset. Scrolling from 100 to 130 gives -30, which is
      // below -20 and takes the first branch. Smaller moves and upward moves fall to the second
      // branch, which acts only when the new offset is under 30.
      int j = paramInt4 - paramInt2;
      new StringBuilder("Srcollview:scrollview_height:").append(i).append(" diff :").append(j);
      ActionBar localActionBar = this.floatView.d().a();
      // Hides the action bar when scrolling down, shows it again near the top
      if (j < -20)
      {
        if (localActionBar.g())
          this.floatView.d().a().f();
      }
      else if ((paramInt2 < 30) && (!localActionBar.g()))
        localActionBar.e();
    }
  }

  public void setFloatView(android.support.v7.app.c paramFloatView)
  {
    this.floatView = paramFloatView;
  }

  public void setOnScrollListener(ScrollListener paramScrollListener)
  {
    this.scrollListener = paramScrollListener;
  }
}
