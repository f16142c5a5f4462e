/*
 * Checks over 500 draws that ThreadLocalRandomSource's values stay in their bounds, including use
 * through Kotlin's Random.nextInt extension with an inclusive range, and that an empty int
 * interval is rejected.
 */
package randomsource;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;

import org.junit.Test;

public class ThreadLocalRandomSourceTest {
    private final ThreadLocalRandomSource random = new ThreadLocalRandomSource();

    @Test
    public void valuesStayInTheirBounds() {
        for (int i = 0; i < 500; i++) {
            int n = random.nextInt(-3, 4);
            assertTrue(n >= -3 && n < 4);
            long l = random.nextLong(10L, 20L);
            assertTrue(l >= 10L && l < 20L);
            assertTrue(random.nextLong(5L) < 5L);
            double d = random.nextDouble(2.5);
            assertTrue(d >= 0 && d < 2.5);
            // IntRange(1, 6) includes both ends, unlike the exclusive upper bounds above.
            int k = RandomKt.nextInt(random, new IntRange(1, 6));
            assertTrue(k >= 1 && k <= 6);
        }
    }

    @Test
    public void emptyIntervalThrows() {
        // A from equal to until leaves no value to choose.
        assertThrows(IllegalArgumentException.class, () -> random.nextInt(4, 4));
    }
}
