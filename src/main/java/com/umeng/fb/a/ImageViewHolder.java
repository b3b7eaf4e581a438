/*
 * Binds an image reply row. bindData resolves the message's b value to a path and shows the image
 * from loader g's cache, or starts a background thread to load it. A click hands the message's b
 * value to the adapter.
 */
package com.umeng.fb.a;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.umeng.fb.d.m;

final class ImageViewHolder extends ReplyViewHolder {

    ImageView imageView;
    final a adapter3;

    private ImageViewHolder(a adapter) {
        super(adapter, (byte) 0);
        adapter3 = adapter;
    }

    ImageViewHolder(a adapter, byte unused) {
        this(adapter);
    }


    @Override
    public final void setupViews(View view) {
        super.setupViews(view);
        com.umeng.fb.h.b.a(adapter3.e);
        imageView = (ImageView) view.findViewById(com.umeng.fb.h.b.a(com.umeng.fb.h.b.a_3, "umeng_fb_reply_image"));
        imageView.setOnClickListener(this);
    }

    @Override
    public final void bindData(m msg) {
        super.bindData(msg);
        com.umeng.fb.c.a loader = adapter3.g;
        // The path comes from h.d.b with the adapter's e; the row is left as is if the path is
        // null, h.d.c rejects it, or the view is missing.
        String imagePath0 = com.umeng.fb.h.d.b(adapter3.e, msg.b);
        ImageView imageView0 = imageView;
        int screenWidth = a.b(adapter3.e);
        if (imagePath0 == null || !com.umeng.fb.h.d.c(imagePath0) || imageView0 == null) {
            return;
        }
        // The view is tagged with its path before either branch, so the tag is already set when
        // the image is drawn.
        imageView0.setTag(imagePath0);
        // On a cache hit the bitmap is drawn at once on this thread and no loader thread is
        // started.
        Bitmap bitmap = loader.a(imagePath0);
        if (bitmap != null) {
            loader.a(imagePath0, imageView0, bitmap);
            return;
        }
        // On a miss, each bind starts a new thread running c.d with the path, the screen width
        // from a.b and the view.
        Thread imageLoader = new Thread(new com.umeng.fb.c.d(loader, imagePath0, screenWidth, imageView0));
        imageLoader.start();
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if (view == imageView) {
            // This passes the raw b value from the message, not the path resolved in bindData.
            a.access$1200(adapter3, message.b);
        }
    }

}
