/*
 * Scrolls one line of text across the view in an endless loop. initView inflates the layout,
 * records the screen width and builds an animator on contentLayout's translationX. setText then
 * sets the start and end points and the duration from the text length, and starts the animation.
 * Detaching cancels the animation and attaching resumes it, and touches are consumed so the text
 * cannot be scrolled by hand.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oms.mmc.util.AppInfoUtil;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/**
 * 文字跑马灯view
 **/

public class MarQueeView extends HorizontalScrollView {
    public RelativeLayout contentLayout;
    public Context context;
    public TextView textView;
    public int screenWidth;
    public ObjectAnimator animator;
    private boolean restartOnAttach;
    /*滚动动画时长 单位毫秒*/
    public long duration = 8 * 1000;

    public MarQueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarQueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }


    public final void initAnimator() {
        animator = ObjectAnimator.ofFloat(contentLayout, "translationX", 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Infinite RESTART repetition makes the text jump back to the right edge each time it
        // leaves on the left.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public final void initView(Context context) {
        setBackgroundColor(Color.parseColor("#fffed6"));
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(context).inflate(R.layout.qifu_marquee_view, this, false);
        contentLayout = view.findViewById(R.id.qifult);
        textView = view.findViewById(R.id.qifu_text);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        initAnimator();
        addView(view);
    }

    public void setText(String text) {
        textView.setText(text);
        int moveWidth = getMoveWidth();
        // The movement runs from screenWidth, where the text sits just past the right edge, to
        // minus the estimated text width, where it has fully left on the left.
        animator.setFloatValues(screenWidth, -moveWidth);
        // Up to 20 trimmed characters scroll for 10000 ms; longer text takes 500 ms per character,
        // so 30 characters take 15000 ms. The two rules agree at 20 characters.
        if (textView.getText().toString().trim().length() <= 20) {
            duration = 10000; //10秒
        } else {
            duration = 500 * textView.getText().toString().trim().length();
        }
        animator.setDuration(duration);
        startAnimation();
        setVisibility(VISIBLE);
    }

    private int getMoveWidth() {
        // The width is estimated as 13dp for each trimmed character plus two characters of slack.
        // For example, 10 characters at density 2 give about 26 × 12 = 312 px.
        return AppInfoUtil.dipToPx(context, 13F) * (textView.getText().toString().trim().length() + 2);
    }

    public void startAnimation() {
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            restartOnAttach = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Remembering whether the animation was running lets onAttachedToWindow resume only one
        // that was active. cancel stops the infinite loop while the view is off screen.
        restartOnAttach = animator.isStarted();
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true swallows every touch, so user input never scrolls the view.
        return true;
    }
}
