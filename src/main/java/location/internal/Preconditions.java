/*
 * Bounds checks that throw IndexOutOfBoundsException with a message naming the value and the
 * allowed range. On success they return the index, so a call can stand inline.
 */
package location.internal;

/**
 * Index checks for the immutable lists.
 */
final class Preconditions {
    /**
     * Element index, so size itself is out: size 3 accepts 0 to 2, and an empty list accepts
     * nothing.
     */
    static int checkElement(int index, int size, String desc) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(FormatUtil.lenientFormat("%s (%s) must be in [0, %s)", desc, index, size));
        }
        return index;
    }

    /**
     * Position index, so size itself is allowed: size 3 accepts 0 to 3, where 3 is the slot after
     * the last element.
     */
    static int checkPosition(int index, int size, String desc) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(FormatUtil.lenientFormat("%s (%s) must be in [0, %s]", desc, index, size));
        }
        return index;
    }

    /**
     * Half-open range: start equal to end is an empty range and passes, e.g. [2, 2) with size 2.
     */
    static void checkRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(FormatUtil.lenientFormat("range [%s, %s) not in [0, %s]", start, end, size));
        }
    }
}
