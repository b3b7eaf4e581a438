/*
 * Yields each int of an arithmetic progression from first by step, ending when the current value
 * equals last.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int finalElement;
    public boolean hasNext;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean notEmpty = true;
        // The progression is empty when first lies past last in the step's direction; for example,
        // first 5, last 1, step 1.
        if (step > 0 ? first > last : first < last) {
            notEmpty = false;
        }
        this.hasNext = notEmpty;
        this.next = !notEmpty ? last : first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // The walk ends only when a value equals finalElement exactly, so first 1, last 5, step 2
        // yields 1, 3, 5. An empty iterator holds last with hasNext false, so its first call
        // throws.
        if (value == this.finalElement) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
            return value;
        }
        this.next = this.step + value;
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
