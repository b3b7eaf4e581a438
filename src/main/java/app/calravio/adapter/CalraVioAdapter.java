/*
 * Turns a list of sections into a feed built row by row in convert. The header image step runs for
 * every row. Then the view type, taken from getType by the delegate set in the constructor, picks
 * how the section's materials are shown: in fixed AdLayout slots, a banner, a flipper, eight
 * icons, or a nested RecyclerView using one of the other adapters in this package. Every path
 * passes the same activity and listener to its children, so each tap reaches listener.onItemClick.
 */
package app.calravio.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.weight.AdLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import listener.CeSuanListener;
import ui.BannerImageLoader;
import ui.GridDividerDecoration;
import ui.LinearDividerDecoration;

/**
 * Adapter for the section list. Each CalraVioEntity is one section: getType() picks a layout below,
 * and its materials fill that layout. A click on any material goes to listener.onItemClick
 * together with the activity.
 */
public class CalraVioAdapter extends BaseQuickAdapter<CalraVioEntity, BaseViewHolder> {
    /**
     * Used as the context for image loading, inflation and dp sizing, and passed as the first
     * argument of listener.onItemClick on every tap in this feed and in its nested lists.
     */
    public Activity activity;
    /**
     * Shared with every nested adapter and AdLayout click handler built in convert. It is called
     * without a null check, so it must be set before any tap.
     */
    public CeSuanListener listener;

    public CalraVioAdapter(Activity activity, List<CalraVioEntity> data, CeSuanListener listener) {
        super(data);
        this.activity = activity;
        this.listener = listener;
        // the entity's type selects the item layout
        setMultiTypeDelegate(new MultiTypeDelegate<CalraVioEntity>() {
            @Override
            public int getItemType(CalraVioEntity cesuanentity) {
                // getType() is returned unchanged, so the type numbers must match the keys
                // registered below and the cases in convert.
                return cesuanentity.getType();
            }
        });

        // Several types share one layout. Types 4, 5, 8 and 10 all use the view recycleView4, and
        // types 2 and 11 use recycleView; they differ only in the manager and adapter set in
        // convert. Type 16 has a layout but no case in convert, so only its header image is bound.
        // Types not listed here, such as 9, have no layout registered.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.lingji_ce_suan_item_1)
                .registerItemType(2, R.layout.lingji_ce_suan_item_2_11)
                .registerItemType(3, R.layout.lingji_ce_suan_item_3)
                .registerItemType(4, R.layout.lingji_ce_suan_item_4_5_8_10)
                .registerItemType(5, R.layout.lingji_ce_suan_item_4_5_8_10)
                .registerItemType(6, R.layout.lingji_ce_suan_item_6)
                .registerItemType(7, R.layout.lingji_ce_suan_item_7)
                .registerItemType(8, R.layout.lingji_ce_suan_item_4_5_8_10)
                .registerItemType(10, R.layout.lingji_ce_suan_item_4_5_8_10)
                .registerItemType(11, R.layout.lingji_ce_suan_item_2_11)
                .registerItemType(15, R.layout.lingji_ce_suan_item_15)
                .registerItemType(16, R.layout.lingji_ce_suan_item_custom_view)
                .registerItemType(17, R.layout.lingji_ce_suan_item_17);
    }

    /**
     * Shows the sections the adapter was built with (none until the first load).
     */
    public void initAdapter() {
        // Redraws every row from the list the adapter already holds without replacing it. Use
        // updateData to swap in new sections.
        notifyDataSetChanged();
    }

    /**
     * Shows {@code data} as the whole section list.
     */
    public void updateData(List<CalraVioEntity> data) {
        setNewData(data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final CalraVioEntity cesuanentity) {
        // Every registered layout needs a view with id iv_title, because it is used below with no
        // null check.
        ImageView ivtitle = baseViewHolder.getView(R.id.iv_title);
        // An empty or null url hides the header. The explicit VISIBLE in the else branch undoes a
        // GONE left by an earlier bind of a recycled holder.
        if (TextUtils.isEmpty(cesuanentity.getImg_url())) {
            ivtitle.setVisibility(View.GONE);
        } else {
            ivtitle.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(activity, cesuanentity.getImg_url(), ivtitle, 0);
        }
        // The holder's view type equals the entity's getType() through the delegate set in the
        // constructor.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                // URLs are gathered in material order, so a banner position maps straight back to
                // getMaterial().get(position) in the click handler below.
                List<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < cesuanentity.getMaterial().size(); i++) {
                    imageUrls.add(cesuanentity.getMaterial().get(i).getImg_url());
                }
                Banner banner = baseViewHolder.getView(R.id.banner);
                // An empty material list hides the banner instead of starting it with no pages.
                if (imageUrls.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    // Banner 2.x: the image adapter carries both the loader and the images.
                    banner.setAdapter(new BannerImageLoader(imageUrls));
                    // Pages advance every 3000 milliseconds.
                    banner.setLoopTime(3000);
                    banner.setOnBannerListener(new OnBannerListener<String>() {
                        @Override
                        public void OnBannerClick(String data, int position) {
                            listener.onItemClick(activity, cesuanentity.getMaterial().get(position));
                        }
                    });
                    // start is called on every bind, including each time a recycled row is bound
                    // again with new images.
                    banner.start();
                } else {
                    banner.setVisibility(View.GONE);
                }
                break;
            case 2:
                RecyclerView recycleView2 = baseViewHolder.getView(R.id.recycleView);
                // A new four-column GridLayoutManager and a new IconAdapter are set on every bind,
                // so a recycled row shows only this section's materials.
                recycleView2.setLayoutManager(new GridLayoutManager(activity, 4));
                recycleView2.setAdapter(new IconAdapter(activity, R.layout.lingji_ce_suan_icon_item, cesuanentity.getMaterial(), listener));
                break;
            case 3:
                ViewFlipper flipper = baseViewHolder.getView(R.id.flipper);
                // The flipper keeps its children when the holder is recycled, so they are cleared
                // first. Without this, a rebound row would append a second set of news views.
                flipper.removeAllViews();
                for (int i = 0; i < cesuanentity.getMaterial().size(); i++) {
                    View view = View.inflate(activity, R.layout.lingji_ce_suan_news_layout, null);
                    // Each handler captures the material of its own iteration through this final
                    // local, not the loop index.
                    final CalraVioEntity.MaterialBean bean = cesuanentity.getMaterial().get(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(activity, bean);
                        }
                    });
                    TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                    ImageView ivNews = (ImageView) view.findViewById(R.id.iv_news);
                    tvContent.setText(cesuanentity.getMaterial().get(i).getTitle());
                    ImageLoader.getInstance().displayImage(activity, cesuanentity.getMaterial().get(i).getImg_url(), ivNews, R.drawable.lingji_loading_icon);
                    flipper.addView(view);
                }
                break;
            case 4:
                RecyclerView recycleView4 = baseViewHolder.getView(R.id.recycleView4);
                recycleView4.setLayoutManager(new GridLayoutManager(activity, 2));
                // The divider is added only when none exists. The holder can be bound many times,
                // and each addItemDecoration would stack another 1 dp line.
                if (recycleView4.getItemDecorationCount() == 0) {
                    recycleView4.addItemDecoration(new GridDividerDecoration(activity, dp2px(activity, 1), R.color.lineView));
                }
                recycleView4.setAdapter(new AdLayoutAdapter(activity, R.layout.lingji_ce_suan_icon_ad_item, cesuanentity.getMaterial(), listener));
                break;
            case 5:
                RecyclerView recycleView5 = baseViewHolder.getView(R.id.recycleView4);
                recycleView5.setLayoutManager(new GridLayoutManager(activity, 3));
                // Uses the same one-divider guard as type 4, with three columns instead of two.
                if (recycleView5.getItemDecorationCount() == 0) {
                    recycleView5.addItemDecoration(new GridDividerDecoration(activity, dp2px(activity, 1), R.color.lineView));
                }
                recycleView5.setAdapter(new AdLayoutAdapter(activity, R.layout.lingji_ce_suan_icon_ad_item, cesuanentity.getMaterial(), listener));
                break;
            case 6:
                AdLayout adLayout6_1 = baseViewHolder.getView(R.id.adLayout6_1);
                AdLayout adLayout6_2 = baseViewHolder.getView(R.id.adLayout6_2);
                AdLayout adLayout6_3 = baseViewHolder.getView(R.id.adLayout6_3);
                for (int i = 0; i < cesuanentity.getMaterial().size(); i++) {
                    final CalraVioEntity.MaterialBean bean = cesuanentity.getMaterial().get(i);
                    // Materials are placed by their sort value, not their list order. Sorts 1 to 3
                    // fill the three slots and any other sort is skipped. If two materials share a
                    // sort, the later one overwrites the slot's data and click handler.
                    if (cesuanentity.getMaterial().get(i).getSort() == 1) {
                        bindAdLayout(adLayout6_1, bean);
                    } else if (cesuanentity.getMaterial().get(i).getSort() == 2) {
                        bindAdLayout(adLayout6_2, bean);
                    } else if (cesuanentity.getMaterial().get(i).getSort() == 3) {
                        bindAdLayout(adLayout6_3, bean);
                    }
                }
                break;
            case 7:
                AdLayout adLayout7_1 = baseViewHolder.getView(R.id.adLayout7_1);
                AdLayout adLayout7_2 = baseViewHolder.getView(R.id.adLayout7_2);
                AdLayout adLayout7_3 = baseViewHolder.getView(R.id.adLayout7_3);
                AdLayout adLayout7_4 = baseViewHolder.getView(R.id.adLayout7_4);
                AdLayout adLayout7_5 = baseViewHolder.getView(R.id.adLayout7_5);
                for (int i = 0; i < cesuanentity.getMaterial().size(); i++) {
                    final CalraVioEntity.MaterialBean bean = cesuanentity.getMaterial().get(i);
                    // Uses the same placement by sort as type 6, over five slots; sort values
                    // outside 1 to 5 are skipped.
                    if (cesuanentity.getMaterial().get(i).getSort() == 1) {
                        bindAdLayout(adLayout7_1, bean);
                    } else if (cesuanentity.getMaterial().get(i).getSort() == 2) {
                        bindAdLayout(adLayout7_2, bean);
                    } else if (cesuanentity.getMaterial().get(i).getSort() == 3) {
                        bindAdLayout(adLayout7_3, bean);
                    } else if (cesuanentity.getMaterial().get(i).getSort() == 4) {
                        bindAdLayout(adLayout7_4, bean);
                    } else if (cesuanentity.getMaterial().get(i).getSort() == 5) {
                        bindAdLayout(adLayout7_5, bean);
                    }
                }
                break;
            case 8:
                RecyclerView recycleView8 = baseViewHolder.getView(R.id.recycleView4);
                // Type 8 reuses recycleView4 as a horizontal, non-reversed strip with no divider.
                recycleView8.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                recycleView8.setAdapter(new IconMoreAdapter(activity, R.layout.lingji_ce_suan_icon_more_item, cesuanentity.getMaterial(), listener));
                break;
            case 10:
                RecyclerView recycleView10 = baseViewHolder.getView(R.id.recycleView4);
                recycleView10.setLayoutManager(new GridLayoutManager(activity, 2));
                // The 8 dp padding is set on every bind. At a density of 2.0 it comes to 8 × 2 +
                // 0.5 = 16.5, truncated to 16 px on each side.
                int padding = dp2px(activity, 8);
                recycleView10.setPadding(padding, padding, padding, padding);
                recycleView10.setAdapter(new AdLayoutAdapter(activity, R.layout.lingji_ce_suan_icon_ad_item_margin, cesuanentity.getMaterial(), listener));
                break;
            case 11:
                RecyclerView recycleView11 = baseViewHolder.getView(R.id.recycleView);
                recycleView11.setLayoutManager(new LinearLayoutManager(activity));
                // Uses the same one-divider guard as types 4 and 5, here as a vertical line
                // between product rows.
                if (recycleView11.getItemDecorationCount() == 0) {
                    recycleView11.addItemDecoration(new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL, dp2px(activity, 1), R.color.lineView));
                }
                recycleView11.setAdapter(new ProductAdapter(activity, R.layout.item_list_kaiyun_shengpin_view, cesuanentity.getMaterial(), listener));
                break;
            case 15:
                // the image url holds two title images separated by ';'
                String imgurl1 = cesuanentity.getImg_url();
                String[] split = imgurl1.split(";");
                // Both titles are set only when the split gives exactly two parts, as with "a;b".
                // A url with no ';' gives one part, and one with two ';' gives three, so both
                // title views keep what they showed before.
                if (split.length == 2) {
                    ImageLoader.getInstance().displayImage(activity, split[0], (ImageView) baseViewHolder.getView(R.id.iv_title1), 0);
                    ImageLoader.getInstance().displayImage(activity, split[1], (ImageView) baseViewHolder.getView(R.id.iv_title2), 0);
                }

                // The eight icon views are listed in slot order, so material i fills icon i and
                // gets its own click handler.
                List<ImageView> list = new ArrayList<>();
                list.add((ImageView) baseViewHolder.getView(R.id.iv_icon1));
                list.add((ImageView) baseViewHolder.getView(R.id.iv_icon2));
                list.add((ImageView) baseViewHolder.getView(R.id.iv_icon3));
                list.add((ImageView) baseViewHolder.getView(R.id.iv_icon4));
                list.add((ImageView) baseViewHolder.getView(R.id.iv_icon5));
                list.add((ImageView) baseViewHolder.getView(R.id.iv_icon6));
                list.add((ImageView) baseViewHolder.getView(R.id.iv_icon7));
                list.add((ImageView) baseViewHolder.getView(R.id.iv_icon8));
                for (int i = 0; i < cesuanentity.getMaterial().size(); i++) {
                    ImageLoader.getInstance().displayImage(activity, cesuanentity.getMaterial().get(i).getImg_url(), list.get(i), 0);
                    final CalraVioEntity.MaterialBean bean = cesuanentity.getMaterial().get(i);
                    list.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(activity, bean);
                        }
                    });
                }
                break;
            case 17:
                RecyclerView recycleView17 = baseViewHolder.getView(R.id.recycleView);
                // Type 17 stacks its materials vertically, one image per row, through
                // ImageListAdapter.
                recycleView17.setLayoutManager(new LinearLayoutManager(activity));
                recycleView17.setAdapter(new ImageListAdapter(activity, R.layout.lingji_ce_suan_item_list, cesuanentity.getMaterial(), listener));
                break;
        }
    }

    /**
     * Loads bean into the given slot and makes the whole slot send bean to the listener. Calling
     * it again on the same slot replaces both the data and the click handler.
     */
    public final void bindAdLayout(AdLayout cesuanentity, final CalraVioEntity.MaterialBean bean) {
        cesuanentity.setData(activity, bean);
        cesuanentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(activity, bean);
            }
        });
    }

    public final int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to whole pixels by screen density, rounding half up. At density 2.75, 1 dp
        // is 2.75 + 0.5 = 3.25, truncated to 3 px; 8 dp is 22 + 0.5 = 22.5, truncated to 22 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
