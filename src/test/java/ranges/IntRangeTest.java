/*
 * Checks contains, isEmpty, equality and hash codes of this package's IntRange for a normal range
 * and an empty one.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntRangeTest {
    @Test
    public void containsIsEmptyEqualsAndHashCode() {
        IntRange r = new IntRange(2, 5);
        assertTrue(r.contains(3));
        assertFalse(r.contains(6));
        assertFalse(r.isEmpty());
        // 67 equals 31 * 2 + 5 for first 2 and last 5.
        assertEquals(67, r.hashCode());
        assertEquals(new IntRange(2, 5), r);

        // First above last makes the range empty; it equals the shared empty range and hashes to
        // -1 even though its bounds differ.
        IntRange empty = new IntRange(5, 1);
        assertTrue(empty.isEmpty());
        assertFalse(empty.contains(3));
        assertEquals(IntRange.Companion.getEmpty(), empty);
        assertEquals(-1, empty.hashCode());
    }
}
