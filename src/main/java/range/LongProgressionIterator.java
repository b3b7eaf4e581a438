/*
 * Yields each long of an arithmetic progression from first by step, ending when the current value
 * equals last.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongProgressionIterator extends LongIterator {
    public final long step;
    public final long finalElement;
    public boolean hasNext;
    public long next;

    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.finalElement = last;
        boolean notEmpty = true;
        // The progression is empty when first lies past last in the step's direction; for example,
        // first 5, last 1, step 1.
        if (step > 0L ? first > last : first < last) {
            notEmpty = false;
        }
        this.hasNext = notEmpty;
        this.next = !notEmpty ? last : first;
    }

    @Override
    public long nextLong() {
        long value = this.next;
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
