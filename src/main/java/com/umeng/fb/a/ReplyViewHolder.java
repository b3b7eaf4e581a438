/*
 * Base holder for a reply row, also used as the click listener for its resend button. setupViews
 * must run before bindData, because bindData writes to the views it finds. bindData picks the
 * background color and text by the message's c and g values and sets the resend button for each
 * send state. A click on the button posts the bound message again through a g poster.
 */
package com.umeng.fb.a;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.d.k;
import com.umeng.fb.d.m;
import com.umeng.fb.d.n;

class ReplyViewHolder implements View.OnClickListener {

    final a adapter;
    View itemView;
    TextView contentText;
    View statusLayout;
    ImageView resendButton;
    m message;

    private ReplyViewHolder(a adapter) {
        this.adapter = adapter;
    }

    ReplyViewHolder(a adapter, byte unused) {
        this(adapter);
    }

    /**
     * Subclasses call this first and then look up their own views.
     */
    public void setupViews(View view) {
        contentText = (TextView) view.findViewById(com.umeng.fb.g.d.b(adapter.e));
        statusLayout = view.findViewById(com.umeng.fb.g.d.c(adapter.e));
        com.umeng.fb.h.b.a(adapter.e);
        itemView = view.findViewById(com.umeng.fb.h.b.a(com.umeng.fb.h.b.a_3, "umeng_fb_reply_item_view_tag"));
        com.umeng.fb.h.b.a(adapter.e);
        resendButton = (ImageView) view.findViewById(com.umeng.fb.h.b.a(com.umeng.fb.h.b.a_3, "umeng_fb_resend"));
        resendButton.setOnClickListener(this);
        resendButton.setClickable(true);
    }

    public void bindData(m msg) {
        this.message = msg;
        // A "dev_reply" message gets its own color and text from h.f.a; this branch does not touch
        // the resend button.
        if ("dev_reply".equals(msg.c)) {
            itemView.setBackgroundColor(adapter.e
                    .getResources()
                    .getColor(com.umeng.fb.g.b.a(adapter.e))
            );
            contentText.setText(
                    com.umeng.fb.h.f.a(adapter.e, msg.f)
            );
        } else {
            itemView.setBackgroundColor(adapter.e
                    .getResources()
                    .getColor(com.umeng.fb.g.b.c(adapter.e))
            );
            // A failed send shows the failure text and a static, clickable button so the user can
            // try again.
            if ("not_sent".equals(msg.g)) {
                com.umeng.fb.h.b.a(adapter.e);
                contentText.setText(com.umeng.fb.h.b.a(com.umeng.fb.h.b.e, "umeng_fb_send_fail"));
                resendButton.setImageResource(com.umeng.fb.g.c.a(adapter.e));
                resendButton.setAnimation(null);
                resendButton.setVisibility(View.VISIBLE);
                resendButton.setClickable(true);
            } else if ("sending".equals(msg.g) || "will_sent".equals(msg.g)) {
                com.umeng.fb.h.b.a(adapter.e);
                contentText.setText(com.umeng.fb.h.b.a(com.umeng.fb.h.b.e, "umeng_fb_sending"));
                resendButton.setImageResource(com.umeng.fb.g.c.a(adapter.e));
                resendButton.setVisibility(View.VISIBLE);
                // The icon turns a full -360 degrees around its center every 700 ms without end,
                // and clicks are off so a message cannot be resent while in flight.
                RotateAnimation rotate = new RotateAnimation(0f, -360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setDuration(700);
                resendButton.startAnimation(rotate);
                resendButton.setClickable(false);
            } else {
                contentText.setText(
                        com.umeng.fb.h.f.a(adapter.e, msg.f)
                );
                resendButton.setAnimation(null);
                resendButton.setVisibility(View.GONE);
                resendButton.setClickable(false);
            }
        }
        // The status area is shown for every message, whatever its type.
        statusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == resendButton) {
            com.umeng.fb.d.a mFeedback = adapter.d_3;
            String mConversationId = adapter.d_3.d;
            m feedbackReply = message;

            // The Handler is bound to the thread that runs onClick, which for a click callback is
            // the UI thread, so the poster can report back there.
            Handler mHandler = new Handler();
            com.umeng.fb.d.g mReplyPoster = new com.umeng.fb.d.g(mFeedback, feedbackReply, mHandler, mConversationId);
            String mAppkey = n.a(mFeedback.c)
                    .b();
            // When b() gives null or empty, the poster is handed to a k task; otherwise it runs
            // directly on a new thread.
            if (mAppkey == null || "".equals(mAppkey)) {
                new k(mFeedback, mReplyPoster).execute();
            } else {
                new Thread(mReplyPoster).start();
            }
        }
    }
}
