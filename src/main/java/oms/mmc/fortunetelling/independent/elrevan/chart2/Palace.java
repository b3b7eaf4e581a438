/*
 * One of the twelve chart positions, holding its position, name, stem and start age, and the stars
 * placed in it.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

import java.util.ArrayList;
import java.util.List;

public final class Palace {
  public String name;
  int stem;
  public int startAge;
  
  public Star bodyStar;
  public Star brotherStar;
  public int position;
  public Star lifeStar;
  public Star spouseStar;
  /**
   * getStars returns this list itself, so a caller's changes show up here. addStar appends without
   * checking for duplicates.
   */
  public List<Star> stars = new ArrayList<>();
  public int index = -1;
  public int[] starIds;
  public int[] transformStarIds;

  public Palace(int pos) {
    this.position = pos;
  }

  public final int getStem() {
    return this.stem;
  }

  public final void addStar(Star star) {
    this.stars.add(star);
  }

  public final String getName() {
    return this.name;
  }

  public final int getPosition() {
    return this.position;
  }

  public final List<Star> getStars() {
    return this.stars;
  }
}
