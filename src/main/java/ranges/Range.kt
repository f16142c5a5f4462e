package ranges

/**
 * A range of values of type `T`.
 */
public interface Range<out T : Comparable<@UnsafeVariance T>> {
    /**
     * The minimum value in the range.
     */
    public abstract val start: T

    /**
     * The maximum value in the range (inclusive).
     */
    public abstract val endInclusive: T

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    public open operator fun contains(value: @UnsafeVariance T): Boolean =
        value >= start && value <= endInclusive

    /**  Checks whether the range is empty. */
    public open fun isEmpty(): Boolean =
        start > endInclusive
}
