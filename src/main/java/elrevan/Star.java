package elrevan;

/**
 * One star of a chart, made from the star list (xml entry 1) and cloned into each chart. Ids 0..13
 * are the fourteen main stars, 14..27 the auxiliary ones, 28..31 the four transformations
 * (化禄, 化权, 化科, 化忌); type, category and partner come from the id alone.
 */
public class Star implements Cloneable, Comparable<Star> {
    /** Partner ids of the paired auxiliary stars. */
    static final int[][] PAIRS = {{16, 17}, {18, 19}, {20, 21}, {22, 23}, {24, 25}, {26, 27}};
    /** Id of the first transformation star (化禄); 化权, 化科, 化忌 follow. */
    static final int FIRST_SIHUA_ID = 28;

    public final int id;
    public String name;
    public final String level;
    public final String character;
    public int palaceIndex = -1;
    /** The transformation star attached to this star, or null. */
    public Star siHuaStar;
    /** Index into elrevan_plug_wangdu, -1 for none. */
    public int brightnessLevel = -1;
    public String brightnessName;
    private String fullName;
    private boolean paired;
    private boolean marked;

    public Star(int id, String name, String level, String character, String x, String y) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.character = character;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return id;
    }

    public int getSiHuaCode() {
        return id;
    }

    public int getSiHuaSuffix() {
        return id;
    }

    public String getCode() {
        return String.valueOf(id);
    }

    public String getTransformKey() {
        return getCode();
    }

    public String getName() {
        return name;
    }

    /** The name, with the level and character of the star list when it has them. */
    public String getTitle() {
        String extra = (level == null ? "" : level) + (character == null ? "" : character);
        return extra.isEmpty() ? name : name + " " + extra;
    }

    public String getFullName() {
        if (fullName != null) {
            return fullName;
        }
        return siHuaStar == null ? name : name + siHuaStar.name;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /** 0 for 紫微, 1 for the other main stars, 3 for the auxiliary stars, 5 for the rest. */
    public int getType() {
        if (id == 0) {
            return 0;
        }
        if (id <= 13) {
            return 1;
        }
        return id <= 27 ? 3 : 5;
    }

    public int getKind() {
        return getType();
    }

    /** 6 for ids 14..21, 7 for 22..27, else 0. */
    public int getCategory() {
        if (id >= 14 && id <= 21) {
            return 6;
        }
        return id >= 22 && id <= 27 ? 7 : 0;
    }

    /** The partner id of a paired star, else -1. */
    public int getPairId() {
        for (int[] pair : PAIRS) {
            if (pair[0] == id) {
                return pair[1];
            }
            if (pair[1] == id) {
                return pair[0];
            }
        }
        return -1;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public int getPalaceIndex() {
        return palaceIndex;
    }

    public void setPalaceIndex(int palaceIndex) {
        this.palaceIndex = palaceIndex;
    }

    public Star getSiHuaStar() {
        return siHuaStar;
    }

    public Star getSihuaStar() {
        return siHuaStar;
    }

    public Star getLinkedStar() {
        return siHuaStar;
    }

    public Star getPartnerStar() {
        return siHuaStar;
    }

    public Star getCompanion() {
        return siHuaStar;
    }

    public Star getCounterpart() {
        return siHuaStar;
    }

    public Star getOppositeStar() {
        return siHuaStar;
    }

    public Star getTransformStar() {
        return siHuaStar;
    }

    public int getBrightness() {
        return brightnessLevel;
    }

    public String getBrightnessName() {
        return brightnessName;
    }

    /** 四化 type of the attached transformation, 0..3 (禄, 权, 科, 忌), or -1 for none. */
    public int getSiHuaIndex() {
        return siHuaStar == null ? -1 : siHuaStar.id - FIRST_SIHUA_ID;
    }

    public int getHuaIndex() {
        return getSiHuaIndex();
    }

    public int getSihua() {
        return getSiHuaIndex();
    }

    public int getHuaType() {
        return getSiHuaIndex();
    }

    public String getSiHuaName() {
        return siHuaStar == null ? null : siHuaStar.name;
    }

    public String getHuaName() {
        return getSiHuaName();
    }

    /** Shallow copy: the clone shares siHuaStar with the original until one of them is given another. */
    @Override
    public Star clone() {
        try {
            return (Star) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int compareTo(Star other) {
        return Integer.compare(id, other.id);
    }

    @Override
    public String toString() {
        return name + "@" + palaceIndex;
    }
}
