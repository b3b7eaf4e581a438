/*
 * Holds one person whose chart is read: id, name, gender, the birth moment as a Calendar, and the
 * lunar date and lunar hour derived from it when the object is built. It also holds the product
 * codes the person has paid for. Callers add codes with addPaidCode, and hasAccess then checks a
 * code against them. A sample person passes hasAccess for any code.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import oms.mmc.numerology.Lunar;
import lunar.LunarCalendarHelper;

public final class ElrevanPerson {

	public String id;
	public String name;
	public int gender;
	public boolean sample;
	String fingerPrint;
	public Calendar calendar;
	public Lunar lunar;
	public int lunarTime;
	public int type;
	HashMap<String, PayData> payItems;
	HashSet<String> paidCodes;

	public ElrevanPerson(String id, String fingerPrint, boolean sample,
			String name, int gender, int type, long birthdayMillis) {
		Calendar birthday = Calendar.getInstance();
		birthday.setTimeInMillis(birthdayMillis);
		calendar = birthday;

		this.id = id;
		this.fingerPrint = fingerPrint;
		this.sample = sample;
		this.name = name;
		this.gender = gender;
		final Lunar lunar = LunarCalendarHelper.toLunar(birthday);
		this.lunar = lunar;
		this.lunarTime = lunar.getLunarTime();
		this.type = type;
		paidCodes = new HashSet<String>();
	}

	public final int getGender() {
		return gender;
	}

	public final boolean hasAccess(String productCode) {
		// A sample person is granted every product; any other person only gets codes added through
		// addPaidCode.
		return sample ? true : paidCodes.contains(productCode);
	}

	public final void addPaidCode(String productCode) {
		paidCodes.add(productCode);
	}

	/**
	 * 用于判断某个项是否解锁
	 */
	@Deprecated
	public final boolean isPaidItem(String key) {
		boolean isPaid = false;
		// When payItems was never filled, every key counts as unpaid, and so does a key missing
		// from the map.
		if (payItems == null) {

		} else {
			PayData data = payItems.get(key);
			isPaid = (data == null ? false : data.paid) ;
		}
		return isPaid;
	}

}
