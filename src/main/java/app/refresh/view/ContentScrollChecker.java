/*
 * Scroll checker that uses a delegate when one is set and otherwise asks ScrollUtils about the
 * given view and offset.
 */
package app.refresh.view;

import android.graphics.PointF;
import android.view.View;

import listener.ContentChecker;

import util.ScrollUtils;

public class ContentScrollChecker implements ContentChecker {

    public ContentChecker delegate;
    public PointF offset;
    public boolean enabled = true;

    @Override
    public boolean canScrollDown(View view) {
        // Only the downward check passes the enabled flag.
        return delegate != null ? delegate.canScrollDown(view) : ScrollUtils.canScrollDown(view, offset, enabled);
    }

    @Override
    public boolean canScrollUp(View view) {
        return delegate != null ? delegate.canScrollUp(view) : ScrollUtils.canScrollUp(view, offset);
    }
}
