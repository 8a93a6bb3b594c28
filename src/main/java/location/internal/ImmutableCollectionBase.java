/*
 * Read-only collection base in which every mutator throws UnsupportedOperationException. toArray
 * is built from four hooks that subclasses supply. When a subclass exposes a backing array through
 * getInternalArray, toArray copies the slice between getStartIndex and getEndIndex in one step.
 * Otherwise it falls back to copyIntoArray.
 */
package location.internal;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.CheckForNull;

public abstract class ImmutableCollectionBase extends AbstractCollection implements Serializable {
    private static final Object[] EMPTY_ARRAY = new Object[0];

    ImmutableCollectionBase() {
    }

    @CheckForNull
    abstract Object[] getInternalArray();

    /**
     * Writes all elements into the array from the given offset and returns the index just past the
     * last element written.
     */
    abstract int copyIntoArray(Object[] objArr, int i);

    abstract int getEndIndex();

    abstract int getStartIndex();

    @Override
    @Deprecated
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean remove(@CheckForNull Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        // Throws NullPointerException when the target array is null.
        objArr.getClass();
        int size = size();
        int length = objArr.length;
        // A target shorter than size() is replaced by a new array of the target's runtime type.
        // That array is either copied from the backing slice or allocated and then filled.
        if (length < size) {
            Object[] internalArray = getInternalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, getStartIndex(), getEndIndex(), objArr.getClass());
            }
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        } else if (length > size) {
            // Following the List.toArray contract, a larger target gets a null written just after
            // the last element.
            objArr[size] = null;
        }
        copyIntoArray(objArr, 0);
        return objArr;
    }
}
