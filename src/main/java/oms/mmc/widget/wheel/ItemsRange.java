package oms.mmc.widget.wheel;

/**
 * A run of wheel item indexes: {@code count} items from {@code first}.
 */
public class ItemsRange {
    public final int first;
    public final int count;

    public ItemsRange() {
        this(0, 0);
    }

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getLast() {
        return first + count - 1;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
