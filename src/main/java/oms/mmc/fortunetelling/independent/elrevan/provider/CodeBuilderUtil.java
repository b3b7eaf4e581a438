/*
 * Converts between the product codes and numeric product ids that PayData holds in index-paired
 * arrays, and expands a product code into the item names it unlocks. Most ids are bit sets decoded
 * with PayData.PAY_KEY_MASK, but a fixed list of other ids is matched first.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import java.util.ArrayList;

public class CodeBuilderUtil {

	/**
	 * Returns the code at the first index whose id equals buyItem, or null when no id matches.
	 */
	public static String getProductId(long buyItem) {
		for (int i = 0;; ++i) {
			if (PayData.PRODUCT_CODE.length <= i)
				return null;
			if (PayData.PRODUCT_ID[i] == buyItem) {
				new StringBuilder("Jamie \ni:").append(i).append(",buyitem:").append(buyItem)
						.append(",PRODUCT_ID:").append(PayData.PRODUCT_ID[i]);

				// 等于找到了
				return PayData.PRODUCT_CODE[i];
			}
		}
	}

	public static String[] getProductItem(String productId) {
		long l = 0L;
		for (int i = 0;; ++i) {
			if (PayData.PRODUCT_CODE.length <= i)
				break;
			if (PayData.PRODUCT_CODE[i].equals(productId)) {
				l = PayData.PRODUCT_ID[i];// 获取ProductCode对应的商品ID
				new StringBuilder("Jamie \ni:").append(i).append(",code:").append(l).append(",productId:")
						.append(productId);
				break;
			}
		}
		ArrayList<String> items = new ArrayList<>();
		int i = 0;
		{
			// These ids must be matched before the mask loop, because they overlap the low masks:
			// 2 & 15 is nonzero, so decoding 2 would add the item for mask 15 instead.
			if (l == 2L) {
				items.add(PayData.LIUYUE_DETAIL_SKU_ONE);
			} else if (l == 3L) {
				items.add(PayData.LIUYUE_DETAIL_SKU_THREE);
			} else if (l == 5L) {
				items.add(PayData.LIUNIAN_YUNCHENG_GENERAL_YEAR);
			} else if(l == 22L){
				items.add(PayData.LIUNIAN_DETAIL_ITEM_2018);
			}else if(l == 33L){
				items.add(PayData.KAIYUN_VIDEO_2018);
			}else if(l == 55L){
				items.add(PayData.LIUNIAN_DETAIL_ITEM_2018);
				items.add(PayData.KAIYUN_VIDEO_2018);
			}else if(l==2019L){
				items.add(PayData.LIUNIAN_DETAIL_ITEM_2019);
			}else if(l==20190L){
				items.add(PayData.KAIYUN_VIDEO_2019);
			}else if(l==20479L){
				items.add(PayData.LIUNIAN_DETAIL_ITEM_2019);
				items.add(PayData.KAIYUN_VIDEO_2019);
			}else if(l == 2020L){
				items.add(PayData.LIUNIAN_DETAIL_ITEM_2020);
			}else if(l == 20200L){
				items.add(PayData.KAIYUN_VIDEO_2020);
			}else if(l == 20460L){
				items.add(PayData.LIUNIAN_DETAIL_ITEM_2020);
				items.add(PayData.KAIYUN_VIDEO_2020);
			}
			else {
				// Each mask whose bits overlap l adds the item at the same index. For
				// "hunyinganqingqingshiyefazhan", id 17 hits masks 15 and 240, giving
				// hunyin_ganqing and shiye_fazhan. An unmatched code leaves l at 0, so this adds
				// nothing.
				while (PayData.PAY_KEY_MASK.length > i) {
					if ((PayData.PAY_KEY_MASK[i] & l) != 0L) {
						new StringBuilder("Jamie \ni:").append(i).append(",PAY_KEY_MASK:")
								.append(PayData.PAY_KEY_MASK[i]).append(",PAY_KEY_ITEMS:")
								.append(PayData.PAY_KEY_ITEMS[i]);
						items.add(PayData.PAY_KEY_ITEMS[i]);
					}
					++i;
				}
			}

			// A null productId matches nothing in the scan above, but it throws
			// NullPointerException here.
			if (productId.equals(PayData.LIUNIAN_YUNCHENG_GM_CODE)) {
				items.add(PayData.LIUNIAN_YUNCHENG_GM_CODE);
			}
			return (String[]) items.toArray(new String[0]);
		}
	}
}
