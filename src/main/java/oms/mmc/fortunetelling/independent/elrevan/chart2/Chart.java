/*
 * Holds one chart's base data: the lunar date and gender it is built from, twelve palaces at
 * positions 0 to 11, and a map of placed stars. The constructor normalizes the hour and month and
 * creates the empty palaces. addStar then files each star into its palace and into the map under
 * its code. The getters serve the ChartInfo view that the wrapping layers read through.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.numerology.Lunar;

public final class Chart implements ChartInfo {
  int bodyPalaceIndex;
  public int lifePalaceIndex;
  String yearGanZhi, monthGanZhi, dayGanZhi, hourGanZhi;
  public Lunar lunar;
  int fiveElement;
  /**
   * Keyed by the decimal string of a star's code, so getStarByName needs a code such as "5", not a
   * display name.
   */
  HashMap<String, Star> starMap = null;
  List<Palace> palaces;
  int lunarHour;
  int lunarMonth;
  int gender;
  Star[] stars;

  int decadeStart = -1;
  int decadeEnd = -1;

  public Chart(Lunar lunar, int gender) {
    this.lunar = lunar;
    this.gender = gender;
    // hour 12 wraps to 0; months past 11 are folded back by 11
    this.lunarHour = lunar.getLunarTime() < 12 ? lunar.getLunarTime() : 0;
    // For example, month 12 becomes 1 and month 13 becomes 2, while any hour of 12 or more becomes
    // 0.
    this.lunarMonth = lunar.getLunarMonth() < 12 ? lunar.getLunarMonth() : lunar.getLunarMonth() - 11;
    this.starMap = new HashMap<>();
    this.palaces = new ArrayList<>();
    for (int i = 0; i < 12; i++) {
      this.palaces.add(new Palace(i));
    }
  }

  @Override
  public final int getLifePalaceIndex() {
    return this.lifePalaceIndex;
  }

  @Override
  public final Palace getPalace(int pos) {
    if (pos >= 0 && pos < this.palaces.size()) {
      return this.palaces.get(pos);
    }
    return null;
  }

  @Override
  public final Star getStarByName(String name) {
    return this.starMap.get(name);
  }

  public final void addStar(int pos, Star s) {
    // A position outside 0 to 11 puts the star in no palace, but the star is still mapped. A
    // second star with the same code replaces the first in the map, while both stay in their
    // palace lists.
    if ((pos >= 0) && pos < this.palaces.size()) {
      this.palaces.get(pos).addStar(s);
    }
    this.starMap.put(String.valueOf(s.code), s);
  }

  @Override
  public final int getBodyPalaceIndex() {
    return this.bodyPalaceIndex;
  }

  @Override
  public final String getYearGanZhi() {
    return this.yearGanZhi;
  }

  @Override
  public final String getMonthGanZhi() {
    return this.monthGanZhi;
  }

  @Override
  public final String getDayGanZhi() {
    return this.dayGanZhi;
  }

  @Override
  public final String getHourGanZhi() {
    return this.hourGanZhi;
  }

  @Override
  public final int getFiveElement() {
    return this.fiveElement;
  }

  @Override
  public final Lunar getLunar() {
    return this.lunar;
  }

  @Override
  public final int getLunarHour() {
    return this.lunarHour;
  }

  @Override
  public final int getGender() {
    return this.gender;
  }

  @Override
  public final Star[] getStars() {
    return this.stars;
  }

  @Override
  public final int getLunarMonth() {
    return this.lunarMonth;
  }
}
