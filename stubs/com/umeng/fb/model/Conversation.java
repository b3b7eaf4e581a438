package com.umeng.fb.model;

/**
 * Stand-in for the Umeng Feedback SDK's Conversation (see com.umeng.fb.FeedbackAgent): one
 * feedback thread, known by its id.
 */
public class Conversation {
    private final String id;

    public Conversation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
