/*
 * Static helpers that test a reference against null, with isNotNull defined as the negation of
 * isNull.
 */
package nullcheck;

public final class NullChecks {
    public static final boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    public static final boolean isNull(Object obj) {
        return obj == null;
    }
}
