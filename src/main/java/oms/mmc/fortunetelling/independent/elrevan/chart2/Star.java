/*
 * Describes one star by its code and names. The constructor derives its level, group and partner
 * code from the code. Stars order by code through compareTo, and clone or copy give a shallow
 * copy.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

public final class Star implements Cloneable, Comparable {
	public String name, title;
	public int code = 2147483647;
	public int category;
	public int level;
	public int group;
	String shortName;
	String pinyin;
	String alias;
	private String note;
	public boolean major = false;
	public int pairIndex;
	public int transformIndex = -1;
	public Star pairedStar = null;
	public String description;

	// star codes that come in pairs; each star of a pair records the other's code
	public static final int[][] PAIR_IDS = { { 16, 17 }, { 18, 19 }, { 20, 21 }, { 22, 23 },
			{ 24, 25 }, { 26, 27 } };

	public Star(int code, String chineseName, String pinyin, String shortenedName) {
		this.pairIndex = -1;
		this.code = code;
		this.name = chineseName;
		this.pinyin = pinyin;
		this.shortName = shortenedName;
		this.alias = null;
		this.note = null;
		// Level by code range: 0 gives 0, 1 to 13 give 1, 14 to 27 give 3, and any other code,
		// negatives included, gives 5.
		if (code == 0) {
			this.level = 0;
		} else if ((code > 0) && (code <= 13)) {
			this.level = 1;
		} else if ((code > 13) && (code <= 27)) {
			this.level = 3;
		} else {
			this.level = 5;
		}
		// Codes 14 to 21 fall in group 6 and 22 to 27 in group 7; other codes keep the default 0.
		if ((code > 13) && (code < 22)) {
			this.group = 6;
		} else if ((code > 21) && (code < 28)) {
			this.group = 7;
		}
		// pairIndex receives the partner's code, not an array index. Code 19 matches the pair {18,
		// 19} and gets 18; codes without a pair keep -1.
		if (code > 15) {
			for (int i = 0; i < PAIR_IDS.length; i++) {
				int[] pair = PAIR_IDS[i];
				if (code == pair[0]) {
					this.pairIndex = pair[1];
				} else if (code == pair[1]) {
					this.pairIndex = pair[0];
				}
			}
		}
	}

	public final int getGroup() {
		return this.group;
	}

	public final void setDescription(String text) {
		this.description = text;
	}

	public final void setMajor(boolean status) {
		this.major = status;
	}

	public final String getName() {
		return this.name;
	}

	public final String getDescription() {
		return this.description;
	}

	public final Object clone() {
		return copy();
	}

	public final int compareTo(Object other) {
		// Orders stars by code; equal codes compare as 0.
		int otherCode = ((Star) other).code;
		return otherCode > this.code ? -1 : (otherCode == this.code ? 0 : 1);
	}

	public final boolean getMajor() {
		return this.major;
	}

	public final Star getPairedStar() {
		return this.pairedStar;
	}

	public final int getLevel() {
		return this.level;
	}

	public final int getCategory() {
		return this.category;
	}

	public final int getCode() {
		return this.code;
	}

	public final int getPairIndex() {
		return this.pairIndex;
	}

	public final Star copy() {
		Star clone = null;
		try {
			// Object.clone copies fields shallowly, so the copy shares pairedStar and the strings
			// with the original.
			clone = (Star) super.clone();
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		return clone;
	}
}
