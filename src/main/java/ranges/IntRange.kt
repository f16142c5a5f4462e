/*
 * Defines an Int range with step 1 on top of ProgressionBase. A range is empty whenever first is
 * greater than last.
 */
package ranges

/**
 * A range of values of type `Int`.
 */
public class IntRange(start: Int, endInclusive: Int) :
    ProgressionBase(start, endInclusive, 1),
    Range<Int> {

    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal, so 1..0 equals 5..3. hashCode returns -1 for every empty range
     * to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    override val endInclusive: Int
        get() = last

    /**
     * The minimum value in the range.
     */
    override val start: Int
        get() = first

    companion object {
        private val EMPTY = IntRange(1, 0)

        public val empty: IntRange
            get() = EMPTY

    }
}
