package app.schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Represents a value and its timestamp.
 *
 * @param <T> the value type
 */
public final class Timed<T> {
	public final T		value;

	public final long	time;

	public final TimeUnit	unit;

	public Timed(T value, long time, TimeUnit unit) {
		this.value	= value;
		this.time	= time;
		// unit must be non-null. value may be null, and equals() and hashCode() both handle that.
		this.unit	= io.reactivex.internal.functions.ObjectHelper
				.requireNonNull(unit, "unit is null");
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when value, time and unit all match. For example, 5 SECONDS and 5000
		// MILLISECONDS are not equal.
		if (o instanceof Timed) {
			Timed<?> v	= (Timed<?>)o;
			return io.reactivex.internal.functions.ObjectHelper
					.equals(value, v.value) &&
					time == v.time &&
					io.reactivex.internal.functions.ObjectHelper
							.equals(unit, v.unit);
		}
		return false;
	}

	@Override
	public int hashCode() {
		int h	= value != null ? value.hashCode() : 0;
		long	t	= time;
		// Folds the 64-bit time into the int hash before the unit is mixed in.
		h	= h * 31 + (int)(t ^ (t >>> 31));
		h	= h * 31 + unit.hashCode();
		return h;
	}

	/**
	 * Returns the time value.
	 * @return the time value
	 */
	public long getTime() {
		return time;
	}

	/**
	 * Returns the value.
	 * @return the value
	 */
	public T getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
	}
}
