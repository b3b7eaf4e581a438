package com.umeng.update;

/** Stand-in for Umeng's update listener (the update SDK is not served). */
public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
