/*
 * Base for the read-only random-access lists here. Subclasses supply get and size, and search,
 * equality, hashing, iteration and sublists are all built on those two methods. A proper subrange
 * becomes a SubList view over the same parent. Iterators are ImmutableListIterator instances that
 * read through get.
 */
package location.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public abstract class ImmutableList extends ImmutableCollectionBase implements List, RandomAccess
{
  /**
   * Shared iterator for empty lists. It sits at position 0 of a size-0 list, so hasNext and
   * hasPrevious are both false.
   */
  private static final UnmodifiableListIterator EMPTY_ITERATOR = new ImmutableListIterator(EmptyImmutableList.EMPTY, 0);
  
  ImmutableList()
  {
  }
  
  public static ImmutableList emptyList()
  {
    return EmptyImmutableList.EMPTY;
  }
  
  @Override
  @Deprecated
  public final void add(int paramInt, Object paramObject)
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  @Deprecated
  public final boolean addAll(int paramInt, Collection paramCollection)
  {
    throw new UnsupportedOperationException();
  }
  
  /**
   * This default copy reads element by element through get. EmptyImmutableList overrides it with
   * an array copy.
   */
  @Override
  int copyIntoArray(Object[] paramArrayOfObject, int paramInt)
  {
    int j = size();
    for (int i = 0; i < j; i++) {
      paramArrayOfObject[paramInt + i] = get(i);
    }
    return paramInt + j;
  }
  
  @Override
  public final boolean contains(@CheckForNull Object paramObject)
  {
    return indexOf(paramObject) >= 0;
  }
  
  @Override
  public final boolean equals(@CheckForNull Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof List)) {
      return false;
    }
    List localList = (List)paramObject;
    int k = size();
    if (k != localList.size()) {
      return false;
    }
    // Random-access lists are compared index by index. Any other list is walked with paired
    // iterators.
    if (localList instanceof RandomAccess)
    {
      for (int i = 0; i < k; i++)
      {
        Object localObject1 = get(i);
        Object localObject2 = localList.get(i);
        if (!ObjectsUtil.equalsNullable(localObject1, localObject2)) {
          return false;
        }
      }
      return true;
    }
    Iterator localIterator = iterator();
    Iterator otherIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      if (!otherIterator.hasNext() || !ObjectsUtil.equalsNullable(localIterator.next(), otherIterator.next())) {
        return false;
      }
    }
    return !otherIterator.hasNext();
  }
  
  @Override
  public ImmutableList subList(int paramInt1, int paramInt2)
  {
    // Whole range returns this, an empty range returns the shared empty list, and anything else
    // becomes a SubList. Example: subList(1, 4) on a size-5 list gives offset 1 and length 3.
    Preconditions.checkRange(paramInt1, paramInt2, size());
    int i = paramInt2 - paramInt1;
    if (i == size()) {
      return this;
    }
    if (i == 0) {
      return EmptyImmutableList.EMPTY;
    }
    return new SubList(this, paramInt1, i);
  }
  
  @Override
  public final int hashCode()
  {
    int i = 1;
    int j = size();
    for (int k = 0; k < j; k++) {
      // Uses the List.hashCode formula 31*h plus the element hash, starting from 1. For element
      // hashes 2 and 3 this gives (31+2)*31+3 = 1026.
      i = (i * 31 + get(k).hashCode());
    }
    return i;
  }
  
  @Override
  public final int indexOf(@CheckForNull Object paramObject)
  {
    // A null query returns -1 without scanning. Otherwise each element is tested with the query's
    // equals, and lastIndexOf does the same scanning from the end.
    if (paramObject == null) {
      return -1;
    }
    int j = size();
    for (int i = 0; i < j; i++) {
      if (paramObject.equals(get(i))) {
        return i;
      }
    }
    return -1;
  }
  
  @Override
  public final Iterator iterator()
  {
    return listIterator(0);
  }
  
  @Override
  public final UnmodifiableListIterator listIterator(int paramInt)
  {
    // Valid positions run from 0 through size(). A position of size() places the iterator after
    // the last element.
    Preconditions.checkPosition(paramInt, size(), "index");
    if (isEmpty()) {
      return EMPTY_ITERATOR;
    }
    return new ImmutableListIterator(this, paramInt);
  }
  
  @Override
  public final int lastIndexOf(@CheckForNull Object paramObject)
  {
    if (paramObject == null) {
      return -1;
    }
    for (int i = size() - 1; i >= 0; i--) {
      if (paramObject.equals(get(i))) {
        return i;
      }
    }
    return -1;
  }
  
  @Override
  public final ListIterator listIterator()
  {
    return listIterator(0);
  }
  
  @Override
  @Deprecated
  public final Object remove(int paramInt)
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  @Deprecated
  public final Object set(int paramInt, Object paramObject)
  {
    throw new UnsupportedOperationException();
  }
}
