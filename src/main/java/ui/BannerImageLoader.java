/*
 * Binds each banner page's image URL into its holder's image view through the shared ImageLoader,
 * using the context of that page's own view.
 */
package ui;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import image.ImageLoader;

/**
 * Shows each banner page's image, loaded from its URL.
 */
public class BannerImageLoader extends BannerImageAdapter<String> {

    public BannerImageLoader(List<String> urls) {
        super(urls);
    }

    @Override
    public void onBindView(BannerImageHolder holder, String url, int position, int size) {
        ImageLoader.getInstance().displayImage(holder.itemView.getContext(), url, holder.imageView, 0);
    }
}
