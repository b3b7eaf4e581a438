/*
 * Vertical wheel picker that draws adapter items from a LinearLayout it builds itself, centring
 * the current item under a highlight band between two shadow gradients. Touch input goes to a
 * WheelScroller whose listener feeds distances into doScroll, which accumulates scrollOffset and
 * moves currentItem whenever the offset passes half an item. onMeasure fills the layout around the
 * current item and creates the drawables; onDraw recycles and tops up child views for the visible
 * range before drawing. Item changes go to change listeners, finished scrolls to scroll listeners.
 */
package oms.mmc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.widget.wheel.ItemsRange;
import oms.mmc.widget.wheel.ItemsRecycler;
import oms.mmc.widget.wheel.ScrollingListener;
import oms.mmc.widget.wheel.WheelScroller;
import oms.mmc.widget.wheel.WheelViewAdapter;

public class WheelView extends View
{
  private static final int[] shadowColors = { -15658735, 11184810, 11184810 };
  private Drawable valueDrawable;
  private GradientDrawable topShadow;
  private GradientDrawable bottomShadow;
  WheelScroller scroller;
  /**
   * Set while a scroll is in progress; while set, a tap on ACTION_UP is not handled.
   */
  boolean isScrolling;
  /**
   * Pixel offset of the drawn items from the current item's rest position; onDraw shifts the
   * canvas by it and it returns to 0 when a scroll finishes.
   */
  int scrollOffset;
  private LinearLayout itemsLayout;
  /**
   * Adapter index of the first child in itemsLayout; it can be negative or past the count, those
   * slots holding empty items unless the wheel is cyclic.
   */
  private int firstItemIndex;
  WheelViewAdapter viewAdapter;
  int currentItem = 0;
  private int visibleItems = 5;
  /**
   * 0 means not yet known; getItemHeight and onMeasure fill it from the first child.
   */
  private int cachedItemHeight = 0;
  public boolean cyclic = false;
  private ItemsRecycler recycler = new ItemsRecycler(this);
  private List<OnWheelScrollListener> changeListeners = new LinkedList<OnWheelScrollListener>();
  List<OnWheelChangedListener> scrollListeners = new LinkedList<OnWheelChangedListener>();
  private List<Object> touchListeners = new LinkedList<Object>();
  ScrollingListener scrollListener = new WheelScrollListener(this);
  private DataSetObserver dataObserver = new WheelDataSetObserver(this);

  public WheelView(Context context)
  {
    super(context);
    init();
  }

  public WheelView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public WheelView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Creates the highlight and shadow drawables on first use, so a measure must happen before
   * onDraw uses them. Measures the items at natural width, adds 20 px of padding unless the width
   * is exact, then re-measures them at the final width minus that padding so every child fills the
   * inner width.
   */
  private int measureWidth(int widthSize, int widthMode) {
    if (this.valueDrawable == null) {
      this.valueDrawable = getContext().getResources().getDrawable(R.drawable.oms_mmc_wheel_val);
    }
    if (this.topShadow == null) {
      this.topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
    }
    if (this.bottomShadow == null) {
      this.bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }
    setBackgroundResource(R.drawable.oms_mmc_wheel_bg);
    this.itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // UNSPECIFIED lets children report their natural width with no height bound.
    this.itemsLayout.measure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int pWidth = this.itemsLayout.getMeasuredWidth();
    // Under EXACTLY the parent's width is used as is.
    if (widthMode != View.MeasureSpec.EXACTLY) {
      // 20px horizontal padding around the items
      pWidth += 20;
      int maxWidth = Math.max(pWidth, getSuggestedMinimumWidth());
      // Under AT_MOST the natural width is kept only if it fits.
      // Example: natural 100 becomes 120 with padding; AT_MOST 110 gives 110.
      if ((widthMode != View.MeasureSpec.AT_MOST) || (widthSize >= maxWidth)) {
        widthSize = maxWidth;
      }
    }
    this.itemsLayout.measure(View.MeasureSpec.makeMeasureSpec(widthSize - 20, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    return widthSize;
  }

  private void init() {
    this.scroller = new WheelScroller(getContext(), this.scrollListener);
  }

  // Applies a scroll distance, moving the current item once the offset passes half an item.
  static void doScroll(WheelView view, int delta) {
    view.scrollOffset += delta;
    int itemHeight = view.getItemHeight();
    // Outside cyclic mode the offset keeps its sign but is held to one item or the view height,
    // whichever is smaller, and the fling stops there.
    if (!view.cyclic) {
      int absOffset = Math.abs(view.scrollOffset);
      int maxOffset = Math.min(itemHeight, view.getHeight());
      if (absOffset > maxOffset) {
        view.scrollOffset = view.scrollOffset / absOffset * maxOffset;
        view.scroller.stopScrolling();
      }
    }
    // count is whole items scrolled and fixPos the remainder; a remainder of up to half an item is
    // ignored. Example: item 40, offset 70 gives count 1 and fixPos 30, which exceeds 20, so the
    // non-cyclic branch moves one item further: current 5 gives pos 3 and count 2.
    int count = view.scrollOffset / itemHeight;
    int pos = view.currentItem - count;
    int itemsCount = view.viewAdapter.getItemsCount();
    int fixPos = view.scrollOffset % itemHeight;
    if (Math.abs(fixPos) <= itemHeight / 2) {
      fixPos = 0;
    }
    // Cyclic mode wraps pos into 0..itemsCount-1; otherwise pos is clamped to the ends, with count
    // cut to the items actually available so the leftover offset is kept.
    if (view.cyclic && itemsCount > 0) {
      if (fixPos > 0) {
        pos--;
        count++;
      } else if (fixPos < 0) {
        pos++;
        count--;
      }
      while (pos < 0) {
        pos += itemsCount;
      }
      pos %= itemsCount;
    } else if (pos < 0) {
      count = view.currentItem;
      pos = 0;
    } else if (pos >= itemsCount) {
      count = view.currentItem - itemsCount + 1;
      pos = itemsCount - 1;
    } else if (pos > 0 && fixPos > 0) {
      pos--;
      count++;
    } else if (pos < itemsCount - 1 && fixPos < 0) {
      pos++;
      count--;
    }
    // Saved because scrollToItem resets scrollOffset to 0.
    int offset = view.scrollOffset;
    if (pos != view.currentItem) {
      view.scrollToItem(pos, false);
    } else {
      view.invalidate();
    }
    // Subtracts the items moved: 70 - 2 * 40 leaves -10, so the drawn position is unchanged.
    view.scrollOffset = offset - count * itemHeight;
    if (view.scrollOffset > view.getHeight()) {
      view.scrollOffset = view.scrollOffset % view.getHeight() + view.getHeight();
    }
  }

  /**
   * Needs an adapter with at least one item; in cyclic mode any index passes, otherwise only
   * 0..count-1.
   */
  private boolean isItemValid(int index)
  {
    return (this.viewAdapter != null) && (this.viewAdapter.getItemsCount() > 0) && ((this.cyclic) || ((-1 < index) && (index < this.viewAdapter.getItemsCount())));
  }

  private void ensureItemsLayout() {
    if (this.itemsLayout == null) {
      this.itemsLayout = new LinearLayout(getContext());
      this.itemsLayout.setOrientation(LinearLayout.VERTICAL);
    }
  }

  private void layoutItems(int right, int bottom) {
    this.itemsLayout.layout(0, 0, right - 20, bottom);
  }

  /**
   * Adds one item view at the top or bottom of itemsLayout, reusing a cached view from the
   * recycler where there is one. Invalid indices get an empty item; valid negative ones are
   * wrapped in cyclic mode, so -1 with 12 items becomes 11. Returns false when there are no items
   * or the adapter gives null.
   */
  private boolean addItemView(int index, boolean atStart) {
    View view;
    if ((this.viewAdapter != null) && (this.viewAdapter.getItemsCount() != 0)) {
      int len = this.viewAdapter.getItemsCount();
      if (!isItemValid(index)) {
        view = this.viewAdapter.getEmptyItem(ItemsRecycler.getCachedView(this.recycler.emptyItems), this.itemsLayout);
      }
      else {
        while (index < 0) {
          index += len;
        }
        view = this.viewAdapter.getItem(index % len, ItemsRecycler.getCachedView(this.recycler.items), this.itemsLayout);
      }
    }
    else {
      view = null;
    }
    if (view != null) {
      if (atStart) {
        this.itemsLayout.addView(view, 0);
      }
      else {
        this.itemsLayout.addView(view);
      }
      return true;
    }
    return false;
  }

  /**
   * Uses the cached height, else the first child's laid-out height (then cached), else the view
   * height split over visibleItems without caching: 200 px over 5 gives 40.
   */
  final int getItemHeight()
  {
    if (this.cachedItemHeight != 0) {
      return this.cachedItemHeight;
    }
    if ((this.itemsLayout != null) && (this.itemsLayout.getChildAt(0) != null)) {
      this.cachedItemHeight = this.itemsLayout.getChildAt(0).getHeight();
      return this.cachedItemHeight;
    }
    return getHeight() / this.visibleItems;
  }

  /**
   * Finds which indices must be present to fill the view: count starts at 1 and grows by 2 while
   * first moves up by 1, until the items cover the height. Example: height 200, item 40 gives
   * first = current - 2 and count 5. A non-zero offset adds one item and shifts first by the
   * offset in whole items, plus one upward when it is positive. Returns null while the item height
   * is 0.
   */
  private ItemsRange getItemsRange() {
    if (getItemHeight() == 0) {
      return null;
    }
    int first = this.currentItem;
    int i = 1;
    while (getItemHeight() * i < getHeight()) {
      first--;
      i += 2;
    }
    if (this.scrollOffset != 0) {
      if (this.scrollOffset > 0) {
        first--;
      }
      i++;
      int temp = this.scrollOffset / getItemHeight();
      first -= temp;
      i = (int)(i + Math.asin(Math.abs(temp)));
    }
    return new ItemsRange(first, i);
  }

  /**
   * Without an adapter or items nothing happens; an out-of-range index is ignored unless the wheel
   * is cyclic, where it wraps.
   */
  public final void scrollToItem(int index, boolean animated)
  {
    if ((this.viewAdapter == null) || (this.viewAdapter.getItemsCount() == 0)) {
      return;
    }
    int count = this.viewAdapter.getItemsCount();
    if ((index < 0) || (index >= count)) {
      if (!(this.cyclic))
        return;
      while (index < 0) {
        index += count;
      }
      index %= count;
    }
    if (index == this.currentItem) {
      return;
    }
    // Animated moves only start the scroller; currentItem changes later as doScroll sees the
    // offset pass each item.
    if (animated)
    {
      int delta = index - this.currentItem;
      int itemsToScroll;
      // Cyclic mode takes the shorter way round. Example: 10 items, current 1, index 9: delta is 8
      // but going round is 10 + 1 - 9 = 2, so it scrolls -2 items.
      if (this.cyclic) {
        itemsToScroll = count + Math.min(index, this.currentItem) - Math.max(index, this.currentItem);
        if (itemsToScroll < Math.abs(delta)) {
          if (delta >= 0)
            itemsToScroll = -itemsToScroll;
        }
        else {
          itemsToScroll = delta;
        }
      }
      else {
        itemsToScroll = delta;
      }
      // Subtracting the current offset makes a partly scrolled wheel land exactly on the target.
      int distance = itemsToScroll * getItemHeight() - this.scrollOffset;
      this.scroller.scroll(distance);
      return;
    }
    // Non-animated moves set the item at once, then notify change listeners and redraw.
    this.scrollOffset = 0;
    this.currentItem = index;
    for (OnWheelScrollListener listener : changeListeners)
    {
      listener.onWheelChanged();
    }
    invalidate();
  }

  public final void addChangeListener(OnWheelScrollListener listener) {
    this.changeListeners.add(listener);
  }

  public final void addScrollListener(OnWheelChangedListener listener) {
    this.scrollListeners.add(listener);
  }

  /**
   * true empties both view caches, drops every child and resets the offset; false passes the
   * children to the recycler with a default-constructed ItemsRange and keeps the caches. Either
   * way onDraw adds the items it needs on the next frame.
   */
  public final void rebuildItems(boolean clearCaches) {
    if (clearCaches) {
      ItemsRecycler itemsRecycler = this.recycler;
      if (itemsRecycler.items != null) {
        itemsRecycler.items.clear();
      }
      if (itemsRecycler.emptyItems != null) {
        itemsRecycler.emptyItems.clear();
      }
      if (this.itemsLayout != null) {
        this.itemsLayout.removeAllViews();
      }
      this.scrollOffset = 0;
    } else {
      if (this.itemsLayout != null) {
        this.recycler.recycleItems(this.itemsLayout, this.firstItemIndex, new ItemsRange());
      }
    }
    invalidate();
  }

  public int getCurrentItem() {
    return this.currentItem;
  }

  public WheelViewAdapter getViewAdapter() {
    return this.viewAdapter;
  }

  public int getVisibleItems() {
    return this.visibleItems;
  }

  /**
   * Each frame: recycle children outside the visible range, add missing ones above and below,
   * re-measure and lay out only if the set changed, then draw the items shifted by scrollOffset,
   * the highlight band and the shadows.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    boolean changed = false;
    super.onDraw(canvas);
    if ((this.viewAdapter != null) && (this.viewAdapter.getItemsCount() > 0)) {
      ItemsRange range = getItemsRange();
      if (this.itemsLayout != null) {
        int first = this.recycler.recycleItems(this.itemsLayout, this.firstItemIndex, range);
        changed = this.firstItemIndex != first;
        this.firstItemIndex = first;
      }
      else {
        ensureItemsLayout();
        changed = true;
      }
      if ((!changed) && ((this.firstItemIndex != range.first) || (this.itemsLayout.getChildCount() != range.count))) {
        changed = true;
      }
      // Items are prepended only when firstItemIndex lies inside the range; otherwise it jumps to
      // range.first.
      if ((this.firstItemIndex <= range.first) || (this.firstItemIndex > range.getLast())) {
        this.firstItemIndex = range.first;
      }
      else {
        for (int i = this.firstItemIndex - 1; (i >= range.first) && (addItemView(i, true)); i--) {
          this.firstItemIndex = i;
        }
      }
      int first = this.firstItemIndex;
      // Appends below until the child count matches the range; each failed add to an empty layout
      // raises first by one.
      for (int childCount = this.itemsLayout.getChildCount(); childCount < range.count; childCount++) {
        if (!addItemView(this.firstItemIndex + childCount, false) && (this.itemsLayout.getChildCount() == 0)) {
          first++;
        }
      }
      this.firstItemIndex = first;
      if (changed) {
        measureWidth(getWidth(), View.MeasureSpec.EXACTLY);
        layoutItems(getWidth(), getHeight());
      }
      canvas.save();
      // Places the current item's centre at the view centre. Example: current 5, first 3, item 40,
      // height 200 gives top = 80 - 80 = 0, so that item spans 80..120.
      int top = (currentItem - this.firstItemIndex) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
      canvas.translate(10.0F, -top + scrollOffset);
      itemsLayout.draw(canvas);
      canvas.restore();
      int cy = getHeight() / 2;
      // The band reaches 1.2 times half an item each side of the centre: item 40 gives 24, so
      // 76..124 on a 200 px view.
      int h1 = (int) (1.2D * (getItemHeight() / 2));
      valueDrawable.setBounds(0, cy - h1, getWidth(), cy + h1);
      valueDrawable.draw(canvas);
    }
    // Shadows are drawn even with no adapter and cover 1.5 items at each edge, 60 px for 40 px
    // items.
    int i = (int)(1.5D * getItemHeight());
    topShadow.setBounds(0, 0, getWidth(), i);
    topShadow.draw(canvas);
    bottomShadow.setBounds(0, getHeight() - i, getWidth(), getHeight());
    bottomShadow.draw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    layoutItems(right - left, bottom - top);
  }

  /**
   * Refills itemsLayout with visibleItems rows centred on currentItem, measures the width, and
   * unless the height is exact sizes it to visibleItems rows minus a fifth of one row, capped
   * under AT_MOST.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    if (this.itemsLayout == null)
    {
      ensureItemsLayout();
    }
    else {
      recycler.recycleItems(this.itemsLayout, this.firstItemIndex, new ItemsRange());
    }
    int half = this.visibleItems / 2;
    // Walks from the bottom index up, inserting each at the top so children end in ascending
    // order; current 5 with 5 rows adds 7 down to 3, leaving firstItemIndex at 3.
    for (int index = this.currentItem + half; index >= this.currentItem - half; index--) {
      if (addItemView(index, true)) {
        this.firstItemIndex = index;
      }
    }
    int width = measureWidth(widthSize, widthMode);
    int height;
    if (heightMode == View.MeasureSpec.EXACTLY) {
      height = heightSize;
    }
    else {
      LinearLayout layout = this.itemsLayout;
      if ((layout != null) && (layout.getChildAt(0) != null)) {
        this.cachedItemHeight = layout.getChildAt(0).getMeasuredHeight();
      }
      // Example: 40 px items and 5 rows give 200 - 8 = 192.
      height = Math.max(this.cachedItemHeight * this.visibleItems - this.cachedItemHeight * 10 / 50, getSuggestedMinimumHeight());
      if (heightMode == View.MeasureSpec.AT_MOST) {
        height = Math.min(height, heightSize);
      }
    }
    setMeasuredDimension(width, height);
  }

  /**
   * Returns true for every event, even when disabled or without an adapter, so the wheel keeps
   * receiving the gesture.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (isEnabled() && (getViewAdapter() != null)) {
      switch (event.getAction())
      {
      default:
        break;
      // A tap is turned into an item count from the centre, rounding half an item
      // away from zero. Example: height 200, item 40, y = 170 gives 90 / 40 = 2.
      case MotionEvent.ACTION_UP:
        if (!this.isScrolling)
        {
          int distance = (int)event.getY() - getHeight() / 2;
          if (distance > 0)
            distance += getItemHeight() / 2;
          else {
            distance -= getItemHeight() / 2;
          }
          int items = distance / getItemHeight();
          if ((items != 0) && (isItemValid(this.currentItem + items))) {
            for (Object listener : this.touchListeners) {
            }
          }
        }
        break;
      // A move keeps the parent from taking over the drag.
      case MotionEvent.ACTION_MOVE:
        if (getParent() != null) {
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        break;
      }
      // This pass drives the scroller: moves turn the change in Y into onScroll calls, which reach
      // doScroll through WheelScrollListener.
      WheelScroller wheelScroller = this.scroller;
      switch (event.getAction())
      {
      default:
        break;
      // A down records the start Y and halts any fling.
      case MotionEvent.ACTION_DOWN:
        wheelScroller.lastTouchedY = event.getY();
        wheelScroller.scroller.forceFinished(true);
        wheelScroller.clearMessages();
        break;
      // Each move reports only the change since the last recorded Y, then records the new Y.
      case MotionEvent.ACTION_MOVE:
        int delta = (int)(event.getY() - wheelScroller.lastTouchedY);
        if (delta != 0) {
          wheelScroller.startScrolling();
          wheelScroller.listener.onScroll(delta);
          wheelScroller.lastTouchedY = event.getY();
        }
        break;
      }

      // An UP that the gesture detector does not consume makes the scroller justify the position.
      if ((!(wheelScroller.gestureDetector.onTouchEvent(event))) && (event.getAction() == MotionEvent.ACTION_UP))
        wheelScroller.justify();
    }
    return true;
  }

  public void setCurrentItem(int index)
  {
    scrollToItem(index, false);
  }

  public void setCyclic(boolean isCyclic)
  {
    this.cyclic = isCyclic;
    rebuildItems(false);
  }

  public void setInterpolator(Interpolator interpolator)
  {
    WheelScroller wheelScroller = this.scroller;
    wheelScroller.scroller.forceFinished(true);
    wheelScroller.scroller = new Scroller(wheelScroller.context, interpolator);
  }

  /**
   * Moves the data observer from the old adapter to the new one, then clears every cached view.
   * Null is accepted; onDraw then draws only the shadows.
   */
  public void setViewAdapter(WheelViewAdapter paramAdapter){
    if (this.viewAdapter != null) {
      this.viewAdapter.unregisterDataSetObserver(this.dataObserver);
    }
    this.viewAdapter = paramAdapter;
    if (this.viewAdapter != null) {
      this.viewAdapter.registerDataSetObserver(this.dataObserver);
    }
    rebuildItems(true);
  }

  /**
   * Only stores the count; it takes effect at the next measure, and getItemHeight's fallback also
   * uses it.
   */
  public void setVisibleItems(int count)
  {
    this.visibleItems = count;
  }
}
