/*
 * Binds a voice reply row on top of the shared reply views. setupViews finds the audio layout, the
 * play animation view and the duration label, and makes the layout the click target. bindData
 * shows the duration and sizes the layout from it. A click creates the adapter's shared player f
 * if needed, starts this row's animation, and starts an OPUS_TO_WAVE conversion task on the
 * message's b value.
 */
package com.umeng.fb.a;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.audio.c$c;
import com.umeng.fb.audio.j;
import com.umeng.fb.d.m;

final class AudioViewHolder extends ReplyViewHolder {

    final a adapter2;

    private AudioViewHolder(a adapter) {
        super(adapter, (byte) 0);
        adapter2 = adapter;
    }

    AudioViewHolder(a adapter, byte unused) {
        this(adapter);
    }

    View audioLayout;
    View playAnimView;
    TextView durationView;

    @Override
    public final void setupViews(View view) {
        super.setupViews(view);
        // Each lookup by resource name follows a call to h.b.a with the adapter's e; keep that
        // pairing for any view added here.
        com.umeng.fb.h.b.a(adapter2.e);
        audioLayout = view.findViewById(com.umeng.fb.h.b.a(com.umeng.fb.h.b.a_3, "umeng_fb_reply_audio_layout"));
        com.umeng.fb.h.b.a(adapter2.e);
        playAnimView = view.findViewById(com.umeng.fb.h.b.a(com.umeng.fb.h.b.a_3, "umeng_fb_reply_audio_play_anim"));
        com.umeng.fb.h.b.a(adapter2.e);
        durationView = (TextView) view.findViewById(com.umeng.fb.h.b.a(com.umeng.fb.h.b.a_3, "umeng_fb_reply_audio_duration"));
        audioLayout.setOnClickListener(this);
    }

    @Override
    public final void bindData(m msg) {
        int width;
        super.bindData(msg);
        // The duration e is cast to int before display, so a value of 12 shows as 12" and the same
        // int feeds the width below.
        durationView.setText(((int) (msg.e)) + "\"");
        width = a.access$800(adapter2.e, (int) msg.e);
        // The computed width is fixed and the height wraps, so a longer recording gives a wider
        // bubble.
        RelativeLayout.LayoutParams paramsAudioLayout = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        audioLayout.setLayoutParams(paramsAudioLayout);
        if (com.umeng.fb.b.a.a(adapter2.e).b()) {
        } else {
        }
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if (view == this.audioLayout) {
            // The player is created lazily on the first audio click and then kept on the adapter
            // for every row.
            if (adapter2.f == null) {
                adapter2.f = com.umeng.fb.audio.a.a(adapter2.e);
            }
            a.access$1100(adapter2);
            AnimationDrawable animationDrawable = (AnimationDrawable) (playAnimView.getBackground());
            // If f.e() is true, f.d() is called first; when the clicked row's drawable is the one
            // already stored in c, the click ends there and nothing restarts.
            if (adapter2.f.e()) {
                adapter2.f.d();
                if (adapter2.c != null && animationDrawable.equals(adapter2.c)) {
                    return;
                }
            }
            // The adapter keeps a single current animation in c, so starting this row's animation
            // replaces the reference to any earlier one.
            adapter2.c = animationDrawable;
            adapter2.c.start();
            com.umeng.fb.audio.a player = adapter2.f;
            // message is the inherited field set by bindData, so a click before any binding has no
            // message.
            String audioPath = message.b;
            if (!TextUtils.isEmpty(audioPath)) {
                com.umeng.fb.audio.c converter = player.b;
                // The converter's b counter is reset to 0 before each new conversion task is
                // started.
                converter.b = 0;
                // Convert the Opus recording to WAVE for playback
                new j(converter, audioPath, -1, c$c.OPUS_TO_WAVE).execute(new Void[0]);
            }
        }
    }
}
