/*
 * Defines the payment records and the lookup tables that map purchases to the item names they
 * unlock. PayData carries a paid flag, and its three nested subclasses add a price plus, for two
 * of them, an int code or a pay-code string. PAY_KEY_CODE, PAY_KEY_MASK and PAY_KEY_ITEMS are read
 * by matching index, and so are PRODUCT_CODE and PRODUCT_ID. CodeBuilderUtil walks these tables to
 * turn a product code into an id, and an id into item names.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import java.io.Serializable;

public class PayData implements Serializable {
	/**
	 * Changing this makes earlier serialized PayData objects fail to deserialize with
	 * InvalidClassException; each subclass declares its own id as well.
	 */
	private static final long serialVersionUID = 1516030525201895829L;
	public static final String[][] TEMP_OLD_PAYCODE = { { "liunianyuncheng", "liunianyuncheng_2014" } };

	public static final String[][] TEMP_LIUNIAN_PAYCODE = { { "liunianyuncheng", "liunianyuncheng_2014" },
			{ "liunianyuncheng_2015", "liunianyuncheng_2016" } };

	/**
	 * Each code is the lowest bit of the four-bit group covered by the mask at the same index in
	 * PAY_KEY_MASK; for example, 65536 is 0x10000 and its mask 983040 is 0xF0000.
	 */
	public final static long[] PAY_KEY_CODE = { 65536L, 1L, 16L, 4096L, 256L, 1048576L, 16777216L, 268435456L,
			4294967296L, 68719476736L, 1099511627776L };

	/**
	 * There are 11 masks, and the decoding loop in CodeBuilderUtil is bounded by this length, so
	 * that loop reaches PAY_KEY_ITEMS entries 0 to 10 only.
	 */
	public final static long[] PAY_KEY_MASK = { 983040L, 15L, 240L, 61440L, 3840L, 15728640L, 251658240L, 4026531840L,
			64424509440L, 1030792151040L, 16492674416640L };

	public static final String KAIYUN_VIDEO = "kaiyun_video";
	public static final String KAIYUN_VIDEO_2017 = "kaiyun_video_2017";
	public static final String KAIYUN_VIDEO_2018 = "kaiyun_video_2018";

	public static final String KAIYUN_VIDEO_2019 = "kaiyun_video_2019";
	public static final String KAIYUN_VIDEO_2020 = "kaiyun_video_2020";

	public static final String DASHI_ZENGYAN_ITEM = "dashi_zengyan";
	public static final String HUNYIN_GANQING_ITEM = "hunyin_ganqing";
	public static final String SHIYE_FAZHAN_ITEM = "shiye_fazhan";
	public static final String JIANKANG_ZHUYI_ITEM = "jiankang_zhuyi";
	public static final String CAIYUN_ZHUANGKUANG_ITEM = "caiyun_zhuangkuang";

	/**
	 * The forward references to LIUNIAN_DETAIL_ITEM_* and LIUYUE_DETAIL_SKU_* declared further
	 * down resolve only because those are static final fields initialized with string literals,
	 * which the compiler inlines; a non-final one would be read as null here.
	 */
	public static final String[] PAY_KEY_ITEMS = { DASHI_ZENGYAN_ITEM,
			HUNYIN_GANQING_ITEM,
			SHIYE_FAZHAN_ITEM, JIANKANG_ZHUYI_ITEM,
			CAIYUN_ZHUANGKUANG_ITEM,
			PayData.LIUNIAN_DETAIL_ITEM_2014, PayData.LIUNIAN_DETAIL_ITEM_2015, KAIYUN_VIDEO, PayData.LIUNIAN_DETAIL_ITEM_2016,
			PayData.LIUNIAN_DETAIL_ITEM_2017, KAIYUN_VIDEO_2017, PayData.LIUYUE_DETAIL_SKU_ONE, PayData.LIUYUE_DETAIL_SKU_THREE,
			PayData.LIUNIAN_YUNCHENG_GENERAL_YEAR, PayData.LIUNIAN_DETAIL_ITEM_2018, KAIYUN_VIDEO_2018,PayData.LIUNIAN_DETAIL_ITEM_2019,
			KAIYUN_VIDEO_2019,PayData.LIUNIAN_DETAIL_ITEM_2020,KAIYUN_VIDEO_2020
	};

	/**
	 * These name single bits of PAY_KEY_CODE; indexes 7 and 10 line up with the two video items in
	 * PAY_KEY_ITEMS.
	 */
	public static final long LIUNIAN_2014_KEY_CODE = PAY_KEY_CODE[5];
	public static final long LIUNIAN_2015_KEY_CODE = PAY_KEY_CODE[6];
	public static final long LIUNIAN_2016_KEY_CODE = PAY_KEY_CODE[8];
	public static final long LIUNIAN_2017_KEY_CODE = PAY_KEY_CODE[9];
	public static final long LIUNIAN_2015_VIDEO_KEY_CODE = PAY_KEY_CODE[7];
	public static final long LIUNIAN_2017_VIDEO_KEY_CODE = PAY_KEY_CODE[10];
	/**
	 * From here on, the key codes are plain numbers outside the bit scheme. They overlap the low
	 * masks (33 & 15 = 1), so CodeBuilderUtil matches them explicitly before any mask decoding.
	 */
	public static final long LIUNIAN_2018_VIDEO_KEY_CODE = 33L;
	public static final long LIUNIAN_2018_KEY_CODE = 22L;

	public static final long LIUNIAN_2019_VIDEO_KEY_CODE = 20190L;
	public static final long LIUNIAN_2019_KEY_CODE = 2019L;
	public static final long LIUNIAN_2020_VIDEO_KEY_CODE = 20200L;
	public static final long LIUNIAN_2020_KEY_CODE = 2020L;

	public boolean paid;

	public PayData(boolean paid) {
		this.paid = paid;
	}

	public boolean isPaid() {
		return this.paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public static final class AliPayData extends PayData {
		private static final long serialVersionUID = 1L;
		public float money;

		public AliPayData(float money, boolean paid) {
			super(paid);
			this.money = money;
		}

		public float getMoney() {
			return this.money;
		}
	}

	/**
	 * Same as AliPayData plus an int code; it has no setters, so code and money change only
	 * through the constructor or the public fields.
	 */
	public static final class GMPayData extends PayData {
		private static final long serialVersionUID = 1L;
		public int code;
		public float money;

		public GMPayData(int code, float money, boolean paid) {
			super(paid);
			this.code = code;
			this.money = money;
		}

		public int getCode() {
			return this.code;
		}

		public float getMoney() {
			return this.money;
		}
	}

	public static final class MMPayData extends PayData {
		private static final long serialVersionUID = 1L;
		public String paycode;
		public float money;

		public MMPayData(String paycode, float money, boolean paid) {
			super(paid);
			this.paycode = paycode;
			this.money = money;
		}

		public float getMoney() {
			return this.money;
		}

		public String getPayCode() {
			return this.paycode;
		}
	}

	/**
	 * 紫微购买字段
	 */

	public static final String FUMU_GUANXI_ITEM = "fumu_guanxi"; // 父母关系
	public static final String JINGSHEN_PINWEI_ITEM = "jingshen_pinwei"; // 精神品位
	public static final String RENJI_GUANXI_ITEM = "renji_guanxi"; // 人际关系
	public static final String XIONGDI_GUANXI_ITEM = "xiongdi_guanxi"; // 兄弟关系

	public static final String QIANYI_FAZHAN_ITEM = "qianyi_fazhan";
	public static final String ZISHEN_ZHUANGKUANG_ITEM = "zishen_zhuangkuang";
	public static final String ZINU_ZHUANGKUANG_ITEM = "zinu_zhuangkuang";
	public static final String TIANZHAI_JIAJING_ITEM = "tianzhai_jiajing";

	public static final String LIUNIAN_DETAIL_ITEM_2014 = "liunian_detail_2014";
	public static final String LIUNIAN_DETAIL_ITEM_2015 = "liunian_detail_2015";
	public static final String LIUNIAN_DETAIL_ITEM_2016 = "liunian_detail_2016";
	public static final String LIUNIAN_DETAIL_ITEM_2017 = "liunian_detail_2017";
	public static final String LIUNIAN_DETAIL_ITEM_2018 = "liunian_detail_2018";
	public static final String LIUNIAN_DETAIL_ITEM_2019 = "liunian_detail_2019";
	public static final String LIUNIAN_DETAIL_ITEM_2020 = "liunian_detail_2020";

	/**
	 * 流月详批
	 */
	public static final String LIUYUE_DETAIL_SKU_ONE = "liuyue_detail_one_month";
	public static final String LIUYUE_DETAIL_SKU_THREE = "liuyue_detail_three_month";

	// 流年运程
	public static final String LIUNIAN_YUNCHENG_ITEM = "liunian_yunshi";
	public static final String LIUNIAN_YUNCHENG_GENERAL_YEAR = "liunianyuncheng_single_year";

	/**
	 * These codes are static but not final, so they are initialized in textual order. PRODUCT_CODE
	 * below reads several of them, which works only while this declaration stays above it.
	 * Reassigning one later does not change the string already stored in PRODUCT_CODE.
	 */
	public static String LIUNIAN_YUNCHENG_GM_CODE = "liunianyuncheng", LIUNIAN_YUNCHENG_GM_CODE_2014 = "liunianyuncheng_2014",
			LIUNIAN_YUNCHENG_GM_CODE_2015 = "liunianyuncheng_2015", LIUNIAN_YUNCHENG_CODE_2016 = "liunianyuncheng_2016",
			LIUNIAN_YUNCHENG_GM_CODE_2016 = "liunianyuncheng_2016_zhan", LIUNIAN_YUNCHENG_GM_CODE_2017 = "liunianyuncheng_2017_zhan",
			LIUNIAN_YUNCHENG_2016_2017 = "liunianyuncheng_2016_2017_zhan";

	public static String LIUNIAN_YUNCHENG_GM_CODE_2018 = "liunianyuncheng_2018_zhan";
	public static String LIUNIAN_YUNCHENG_GM_CODE_2019 = "liunianyuncheng_2019_zhan";
	public static String LIUNIAN_YUNCHENG_GM_CODE_2020 = "liunianyuncheng_2020_zhan";

	/**
	 * Its order differs from PAY_KEY_ITEMS, so it cannot be indexed with PAY_KEY_MASK.
	 */
	public static final String[] PAY_CONTENT_STATUS = { DASHI_ZENGYAN_ITEM, HUNYIN_GANQING_ITEM, SHIYE_FAZHAN_ITEM, JIANKANG_ZHUYI_ITEM,
			CAIYUN_ZHUANGKUANG_ITEM, LIUYUE_DETAIL_SKU_ONE, LIUYUE_DETAIL_SKU_THREE, LIUNIAN_DETAIL_ITEM_2018, KAIYUN_VIDEO_2018,LIUNIAN_DETAIL_ITEM_2019
			,KAIYUN_VIDEO_2019,LIUNIAN_DETAIL_ITEM_2020,KAIYUN_VIDEO_2020};

	/**
	 * Paired by index with PRODUCT_ID, both 53 entries long. The first 31 codes name every
	 * non-empty combination of the five basic items, and each matching id is the OR of their bits;
	 * for example, "hunyinganqingqingcaiyunzhuangkuang" is 1 | 256 = 257.
	 */
	public static final String[] PRODUCT_CODE = { "hunyinganqingqing", "shiyefazhan", "caiyunzhuangkuang", "jiankangzhuyi",
			"dadaishizengyan", "hunyinganqingqingshiyefazhan", "hunyinganqingqingcaiyunzhuangkuang", "hunyinganqingqingjiankangzhuyi",
			"hunyinganqingqingdadaishizengyan", "shiyefazhancaiyunzhuangkuang", "shiyefazhanjiankangzhuyi", "shiyefazhandadaishizengyan",
			"caiyunzhuangkuangjiankangzhuyi", "caiyunzhuangkuangdadaishizengyan", "jiankangzhuyidadaishizengyan",
			"hunyinganqingqingshiyefazhancaiyunzhuangkuang", "hunyinganqingqingshiyefazhanjiankangzhuyi",
			"hunyinganqingqingshiyefazhandadaishizengyan", "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyi",
			"hunyinganqingqingcaiyunzhuangkuangdadaishizengyan", "hunyinganqingqingjiankangzhuyidadaishizengyan",
			"shiyefazhancaiyunzhuangkuangjiankangzhuyi", "shiyefazhancaiyunzhuangkuangdadaishizengyan",
			"shiyefazhanjiankangzhuyidadaishizengyan", "caiyunzhuangkuangjiankangzhuyidadaishizengyan",
			"hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyi",
			"hunyinganqingqingshiyefazhancaiyunzhuangkuangdadaishizengyan",
			"hunyinganqingqingshiyefazhanjiankangzhuyidadaishizengyan",
			"hunyinganqingqingcaiyunzhuangkuangjiankangzhuyidadaishizengyan",
			"shiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan",
			"hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan", "liunianyuncheng_2014",
			LIUNIAN_YUNCHENG_GM_CODE_2015, "liunianyuncheng2014_2015", "2016video", "2016liunian_video", LIUYUE_DETAIL_SKU_ONE,
			LIUYUE_DETAIL_SKU_THREE, LIUNIAN_YUNCHENG_GM_CODE_2016, LIUNIAN_YUNCHENG_GM_CODE_2017, LIUNIAN_YUNCHENG_2016_2017, "2017video",
			"2017liunian_video", LIUNIAN_YUNCHENG_GENERAL_YEAR, LIUNIAN_YUNCHENG_GM_CODE_2018,"2018video","2018liunian_video",
			LIUNIAN_YUNCHENG_GM_CODE_2019,"2019video","2019liunian_video",
			LIUNIAN_YUNCHENG_GM_CODE_2020,"2020video","2020liunian_video"};

	/**
	 * Adding a product means appending to both this array and PRODUCT_CODE at the same index,
	 * since the lookups bound their scan by PRODUCT_CODE.length and take the first match. A
	 * combined id such as 17825792 = 1048576 | 16777216 decodes to the items of both bits, while
	 * 22, 33, 55 and the later ids rely on the explicit branches in CodeBuilderUtil.
	 */
	public static long[] PRODUCT_ID = { 1L, 16L, 256L, 4096L, 65536L, 17L, 257L, 4097L, 65537L, 272L, 4112L, 65552L,
			4352L, 65792L, 69632L, 273L, 4113L, 65553L, 4353L, 65793L, 69633L, 4368L, 65808L, 69648L, 69888L, 4369L,
			65809L, 69649L, 69889L, 69904L, 69905L, 1048576L, 16777216L, 17825792L, 268435456L, 285212672L, 2L, 3L,
			4294967296L, 68719476736L, 73014444032L, 1099511627776L, 1168231104512L, 5L, 22L, 33L, 55L, 2019L, 20190L,
			20479L, 2020L, 20200L, 20460L };

}
