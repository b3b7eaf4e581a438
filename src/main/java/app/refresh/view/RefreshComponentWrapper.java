/*
 * Adapter that lets an arbitrary view, or a RefreshComponent of the opposite kind, act as a
 * refresh header or footer. Calls from the refresh layout go to the wrapped component when one
 * exists and is not the wrapper itself. Without one, the spinner style and background come from
 * the wrapped view's layout parameters. When a header is wrapped as a footer, or the reverse, the
 * constructor flips a MatchLayout view vertically and onStateChanged converts states to the
 * wrapped component's side.
 */
package app.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.refresh.RefreshComponent;
import app.refresh.RefreshFooter;
import app.refresh.RefreshHeader;
import app.refresh.RefreshKernel;
import app.refresh.RefreshLayout;

import constant.SpinnerStyle;

public abstract class RefreshComponentWrapper extends RelativeLayout implements RefreshComponent {
    /**
     * Set the first time getSpinnerStyle derives a style from the view, then returned unchanged,
     * so later layout-parameter changes are not seen; a style taken from the wrapped component is
     * not stored here.
     */
    public SpinnerStyle spinnerStyleCache;
    public RefreshComponent wrappedComponent;
    public View wrappedView;

    public RefreshComponentWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshComponentWrapper(View wrappedViewPrevious) {
        // A view that itself implements RefreshComponent becomes the wrapped component; any other
        // view is wrapped with a null component and handled through its layout parameters only.
        this(wrappedViewPrevious, wrappedViewPrevious instanceof RefreshComponent ? (RefreshComponent) wrappedViewPrevious : null);
    }

    public RefreshComponentWrapper(View wrappedViewPrevious, @Nullable RefreshComponent wrappedComponent) {
        super(wrappedViewPrevious.getContext(), null, 0);
        this.wrappedView = wrappedViewPrevious;
        this.wrappedComponent = wrappedComponent;

        // A header used as footer (or the reverse) with this style is mirrored vertically
        if ((this instanceof RefreshFooter) && (wrappedComponent instanceof RefreshHeader) && wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            wrappedComponent.getView().setScaleY(-1);
        } else if (this instanceof RefreshHeader && wrappedComponent instanceof RefreshFooter && wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            wrappedComponent.getView().setScaleY(-1);
        }
    }

    public boolean setNoMoreData(boolean noMoreData) {
        // False whenever the wrapped component is null or not a footer, so a wrapped header never
        // reports no-more-data.
        return wrappedComponent instanceof RefreshFooter && ((RefreshFooter) wrappedComponent).setNoMoreData(noMoreData);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (super.equals(obj)) return true;
        if (obj instanceof RefreshComponent) {
            // Compares the views the two components expose, so a wrapper equals any component
            // whose getView returns the same view it wraps.
            return getView() == ((RefreshComponent) obj).getView();
        }
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return wrappedComponent != null
                && wrappedComponent != this
                && wrappedComponent.isSupportHorizontalDrag();
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // The check against this stops a wrapper that wraps itself from calling its own method
        // again without end; the same guard appears in each forwarding method.
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onMoving(isDragging, percent, offset, headerHeight, extendHeight);
        }
    }

    @Override
    public void onPulling(float offset, int headerHeight, int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onPulling(offset, headerHeight, extendHeight);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onReleased(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onStartAnimator(kernel, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshKernel kernel, boolean success) {
        // Returns 0 when nothing is delegated.
        return wrappedComponent != null && wrappedComponent != this ?
                wrappedComponent.onFinish(kernel, success) : 0;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.setPrimaryColors(colors);
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Order: cached value, wrapped component, SmartRefreshLayout parameters, then height. For
        // example, a plain view with height MATCH_PARENT or 0 and no component gets the first
        // entry of SpinnerStyle.values whose scale is true; any other height ends at Translate.
        // Both results are cached.
        if (spinnerStyleCache != null) {
            return spinnerStyleCache;
        } else if (wrappedComponent != null && wrappedComponent != this) {
            return wrappedComponent.getSpinnerStyle();
        } else if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                spinnerStyleCache = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                if (spinnerStyleCache != null) {
                    return spinnerStyleCache;
                }
            }
            if (lp != null) {
                if (lp.height == 0 || lp.height == LayoutParams.MATCH_PARENT) {
                    for (SpinnerStyle style : SpinnerStyle.values) {
                        if (style.scale) {
                            return spinnerStyleCache = style;
                        }
                    }
                }
            }
        }
        return spinnerStyleCache = SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        // Layouts see the wrapped view itself, and see the wrapper only when nothing was wrapped.
        return wrappedView == null ? this : wrappedView;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel,  int height,  int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onInitialized(kernel, height, extendHeight);
        } else if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                // Only SmartRefreshLayout parameters carry a background color, so plain views get
                // no background request.
                kernel.requestDrawBackgroundFor(this, ((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (wrappedComponent != null && wrappedComponent != this) {
            if ((this instanceof RefreshFooter) && (wrappedComponent instanceof RefreshHeader)) {
                // States that are not footer states pass through unchanged; footer states become
                // their header counterparts, so the wrapped header receives states of its own
                // kind.
                oldState = oldState.isFooter ? oldState.toHeader() : oldState;
                newState = newState.isFooter ? newState.toHeader() : newState;
            } else if (this instanceof RefreshHeader && wrappedComponent instanceof RefreshFooter) {
                oldState = oldState.isHeader ? oldState.toFooter() : oldState;
                newState = newState.isHeader ? newState.toFooter() : newState;
            }
            wrappedComponent.onStateChanged(layout, oldState, newState);
        }
    }

}
