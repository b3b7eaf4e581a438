/*
 * Getter-only view of a chart's base data: palace and star lookup, life and body palace indexes,
 * the four ganzhi strings, and the five-element value. It also gives the lunar date, hour, month,
 * gender and star array. The other four chart interfaces shown all extend it.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

import oms.mmc.numerology.Lunar;

public abstract interface ChartInfo
{
  public abstract int getLifePalaceIndex();

  public abstract Palace getPalace(int pos);

  public abstract Star getStarByName(String key);

  public abstract int getBodyPalaceIndex();

  public abstract String getYearGanZhi();

  public abstract String getMonthGanZhi();

  public abstract String getDayGanZhi();

  public abstract String getHourGanZhi();

  public abstract int getFiveElement();

  public abstract Lunar getLunar();

  public abstract int getLunarHour();

  public abstract int getGender();

  public abstract Star[] getStars();

  public abstract int getLunarMonth();
}
