/*
 * Adapts the carousel base to ad content items, supplying each item's image and null for a null
 * item.
 */
package app.ad;

import java.util.List;

import oms.mmc.repository.dto.model.AdContentModel;

public final class AdCarousel extends AdCarouselBase<AdContentModel> {
    public AdCarousel(List<AdContentModel> list, float v) {
        super(list, v);
    }

    @Override
    public Object getImage(AdContentModel item) {
        return item != null ? item.getImg() : null;
    }
}
