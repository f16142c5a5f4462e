package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntRange2Test {
    @Test
    public void containsIsEmptyEqualsAndHashCode() {
        IntRange2 r = new IntRange2(2, 5);
        assertTrue(r.contains(3));
        assertFalse(r.contains(6));
        assertFalse(r.isEmpty());
        assertEquals(67, r.hashCode());
        assertEquals(new IntRange2(2, 5), r);

        IntRange2 empty = new IntRange2(5, 1);
        assertTrue(empty.isEmpty());
        assertFalse(empty.contains(3));
        assertEquals(IntRange2.Companion.getEmpty(), empty);
        assertEquals(-1, empty.hashCode());
    }
}
