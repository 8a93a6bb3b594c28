/*
 * Immutable list backed by an array, holding the first size elements of that array. The shared
 * EMPTY instance wraps a zero-length array. ImmutableCollectionBase uses the array and its index
 * bounds to copy elements out in one step.
 */
package location.internal;

final class EmptyImmutableList extends ImmutableList {
    static final ImmutableList EMPTY = new EmptyImmutableList(new Object[0], 0);
    final transient Object[] elements;
    private final transient int size;

    @Override
    public final int size() {
        return this.size;
    }
    @Override
    final int getEndIndex() {
        return this.size;
    }
    @Override
    final int getStartIndex() {
        return 0;
    }
    @Override
    final Object[] getInternalArray() {
        return this.elements;
    }
    @Override
    final int copyIntoArray(Object[] dst, int offset)
    {
        System.arraycopy(this.elements, 0, dst, offset, this.size);
        return offset + this.size;
    }

    @Override
    public final Object get(int index) {
        // Rejects indexes outside 0 to size-1 before reading the array. getClass() then throws on
        // a null element, so null is never returned.
        Preconditions.checkElement(index, this.size, "index");
        Object obj = this.elements[index];
        obj.getClass();
        return obj;
    }

    EmptyImmutableList(Object[] elements, int size) {
        super();
        this.elements = elements;
        this.size = size;
    }
}
