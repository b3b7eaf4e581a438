package app.xmldata;

/**
 * One entry of a chart-data list: the id (key or index), the name (value) and the character
 * (score) attributes of its element, as the XML holds them.
 */
public class AttributeItem {
    private final String id;
    private final String name;
    private final String character;
    private final String subScore;

    public AttributeItem(String id, String name, String character) {
        this(id, name, character, null);
    }

    /** An entry with a second score (the score table's first entries). */
    public AttributeItem(String id, String name, String character, String subScore) {
        this.id = id;
        this.name = name;
        this.character = character;
        this.subScore = subScore;
    }

    public String getKey() {
        return id;
    }

    public String getIndex() {
        return id;
    }

    public String getValue() {
        return name;
    }

    public String getScore() {
        return character;
    }

    public String getSubScore() {
        return subScore;
    }
}
