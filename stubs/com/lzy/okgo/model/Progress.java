package com.lzy.okgo.model;

/** Stand-in for OkGo 3's Progress (see com.lzy.okgo.OkGo): bytes done of total. */
public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
