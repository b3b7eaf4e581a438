/*
 * Holds the fixed prices for the paid items, each in an HK and a CN variant, with instance prices
 * read through getters and static ones read directly. getInstance builds one shared object on its
 * first call and returns that object afterwards; CURRENT is public and non-final, so whatever is
 * assigned to it is what later calls return.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

public class BaseElreVanPriceMananger {
	public static BaseElreVanPriceMananger CURRENT;

	/**
	 * Five per-item prices; getPayMoneyHk and getPayMoneyCn return this same array object, so
	 * writing into the returned array changes the prices that every later caller sees.
	 */
	private float[] PAY_MONEY_HK = { 86.0F, 64.0F, 50.0F, 50.0F, 50.0F };
	private float[] PAY_MONEY_CN = { 68.0F, 50.0F, 40.0F, 40.0F, 40.0F };
	/**
	 * The bundle prices sit below the item sums: HK 270 against 86+64+50+50+50 = 300, and CN 214
	 * against 68+50+40+40+40 = 238.
	 */
	private float PAY_ALL_MONEY_HK = 270.0F;
	private float PAY_ALL_MONEY_CN = 214.0F;

	private float LIUNIAN_YUNCHENG_MONEY_HK = 168.0F;
	private float LIUNIAN_YUNCHENG_MONEY_CN = 138.0F;
	private float LIUNIAN_YUNCHENG_MONEY_GENERAL_HK = 308.0F;

	private float LIUNIAN_YUNCHENG_MONEY_HK_2016 = 98.0F;
	private float LIUNIAN_YUNCHENG_MONEY_CN_2016 = 84.0F;

	// 流月运程
	public static float LIUYUE_YUNCHENG_ONE_MONTH = 25.0F;
	public static float LIUYUE_YUNCHENG_ONE_MONTH_GM = 28.0F;

	public static float LIUYUE_YUNCHENG_THREE_MONTH = 60.0F;
	public static float LIUYUE_YUNCHENG_THREE_MONTH_GM = 68.0F;

	private float PAY_ALL_LIUNIAN_MONEY_HK = 302.0F;
	private float PAY_ALL_LIUNIAN_MONEY_CN = 248.0F;

	public static final float PAY_VIDEO_CN = 78.0F;
	public static final float PAY_VIDEO_GM = 88.0F;

	public static BaseElreVanPriceMananger getInstance() {
		if (CURRENT == null) {
			CURRENT = new BaseElreVanPriceMananger();
		}
		return CURRENT;
	}

	public static float PAY_ALL_2016_MONEY_HK = 228.0F;
	public static float PAY_ALL_2016_MONEY_CN = 193.0F;

	public float get2016LiunianYunchengMoneyCn() {
		return LIUNIAN_YUNCHENG_MONEY_CN_2016;
	}

	public float get2016LiunianYunchengMoneyHk() {
		return LIUNIAN_YUNCHENG_MONEY_HK_2016;
	}

	public float getLiunianYunchengGeneralMoneyHk() {
		return LIUNIAN_YUNCHENG_MONEY_GENERAL_HK;
	}

	public float getLiunianYunchengMoneyCn() {
		return LIUNIAN_YUNCHENG_MONEY_CN;
	}

	public float getLiunianYunchengMoneyHk() {
		return LIUNIAN_YUNCHENG_MONEY_HK;
	}

	public float getPayAllLiunianMoneyCn() {
		return PAY_ALL_LIUNIAN_MONEY_CN;
	}

	public float getPayAllLiunianMoneyHk() {
		return PAY_ALL_LIUNIAN_MONEY_HK;
	}

	public float getPayAllMoneyCn() {
		return this.PAY_ALL_MONEY_CN;
	}

	public float getPayAllMoneyHk() {
		return this.PAY_ALL_MONEY_HK;
	}

	public float[] getPayMoneyCn() {
		return this.PAY_MONEY_CN;
	}

	public float[] getPayMoneyHk() {
		return this.PAY_MONEY_HK;
	}
}
