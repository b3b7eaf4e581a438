package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

/**
 * Stand-in for the Umeng Feedback SDK's FeedbackAgent (the Feedback SDK is not served). Plain: no
 * feedback server is reachable, so the default conversation is only kept on the device, under an
 * id made on first use.
 */
public class FeedbackAgent {
    private static final String PREFS = "umeng_fb_conversations";
    private static final String KEY_DEFAULT = "default_conversation_id";

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEFAULT, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEFAULT, id).apply();
        }
        return new Conversation(id);
    }
}
