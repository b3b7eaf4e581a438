/*
 * Holds one result as five plain strings plus two styled text values, each read and written
 * through its own getter and setter with no checks, so every field stays null until its setter
 * runs.
 */
package oms.mmc.elrevan.model;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class ResultInfo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private SpannableStringBuilder spannableBuilder;
	private SpannableString yinDaoYu;
	private String gongWei, zhuXing, jiXing, xiongXing, gongWeiJiXing;

	public String getGongWei() {
		return gongWei;
	}

	/**
	 * Reads gongWeiJiXing, whose accessor pair is spelled getGongweiJixong/setGongweiJixong rather
	 * than after the field.
	 */
	public String getGongweiJixong() {
		return gongWeiJiXing;
	}

	public String getJiXing() {
		return jiXing;
	}

	public SpannableStringBuilder getSpannableBuilder() {
		return spannableBuilder;
	}

	public String getXiongXing() {
		return xiongXing;
	}

	public SpannableString getYinDaoYu() {
		return yinDaoYu;
	}

	public String getZhuXing() {
		return zhuXing;
	}

	public void setGongWei(String gongWei) {
		this.gongWei = gongWei;
	}

	public void setGongweiJixong(String gongWeiJiXing) {
		this.gongWeiJiXing = gongWeiJiXing;
	}

	public void setJiXing(String jiXing) {
		this.jiXing = jiXing;
	}

	/**
	 * Keeps the caller's builder reference, so later edits to that builder show through
	 * getSpannableBuilder.
	 */
	public void setSpannableBuilder(SpannableStringBuilder spannableBuilder) {
		this.spannableBuilder = spannableBuilder;
	}

	public void setXiongXing(String xiongXing) {
		this.xiongXing = xiongXing;
	}

	public void setYinDaoYu(SpannableString yinDaoYu) {
		this.yinDaoYu = yinDaoYu;
	}

	public void setZhuXing(String zhuXing) {
		this.zhuXing = zhuXing;
	}

}
