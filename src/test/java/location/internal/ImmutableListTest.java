/*
 * Checks a four-element EmptyImmutableList against the java.util.List contract: equality and hash
 * code in both directions, read-only mutators, index bounds, sublist views and copying into an
 * array at an offset.
 */
package location.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class ImmutableListTest {
    static {
        // The program reaches the lists through ImmutableList first, which sets up the shared empty list.
        ImmutableList.emptyList();
    }

    /**
     * Built from a four-slot array with a size of 4, so every slot of the array is in range.
     */
    private final ImmutableList list = new EmptyImmutableList(new Object[] {"a", "b", "c", "d"}, 4);

    @Test
    public void behavesAsAReadOnlyList() {
        assertEquals(Arrays.asList("a", "b", "c", "d"), list);
        assertEquals(list, Arrays.asList("a", "b", "c", "d"));
        assertEquals(Arrays.asList("a", "b", "c", "d").hashCode(), list.hashCode());
        assertEquals(2, list.indexOf("c"));
        assertFalse(list.contains(null));
        assertArrayEquals(new Object[] {"a", "b", "c", "d"}, list.toArray());
        // Index 4 places the iterator after the last element, so previous() returns d.
        ListIterator it = list.listIterator(4);
        assertEquals("d", it.previous());
        assertThrows(UnsupportedOperationException.class, () -> it.set("x"));
        assertThrows(UnsupportedOperationException.class, () -> list.add("x"));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(4));
        assertTrue(ImmutableList.emptyList().isEmpty());
        assertFalse(ImmutableList.emptyList().iterator().hasNext());
    }

    @Test
    public void subListsAreViewsOfTheirRange() {
        List sub = list.subList(1, 4);
        assertEquals(Arrays.asList("b", "c", "d"), sub);
        assertEquals(Arrays.asList("c"), sub.subList(1, 2));
        // A sublist covering the whole range is the list itself, not a new view.
        assertSame(list, list.subList(0, 4));
        assertTrue(list.subList(2, 2).isEmpty());
        // The view holds b, c and d, so its index 3 is out of range.
        assertThrows(IndexOutOfBoundsException.class, () -> sub.get(3));
        assertThrows(IndexOutOfBoundsException.class, () -> list.subList(3, 5));
    }

    @Test
    public void copyIntoArrayStartsAtItsOffset() {
        Object[] dst = new Object[6];
        // The return value is the next free index: offset 2 plus 4 copied elements gives 6.
        assertEquals(6, list.copyIntoArray(dst, 2));
        assertArrayEquals(new Object[] {null, null, "a", "b", "c", "d"}, dst);
        dst = new Object[4];
        // The sublist b, c copies into slots 2 and 3, so 2 + 2 gives 4.
        assertEquals(4, list.subList(1, 3).copyIntoArray(dst, 2));
        assertArrayEquals(new Object[] {null, null, "b", "c"}, dst);
    }
}
