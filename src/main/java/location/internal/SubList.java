/*
 * View of a contiguous range of a parent ImmutableList. Indexes are shifted by offset, and the
 * start and end bounds are translated into the parent's backing array so toArray can copy the
 * slice directly.
 */
package location.internal;

import javax.annotation.CheckForNull;

final class SubList
  extends ImmutableList
{
  final ImmutableList parent;
  final transient int length;
  final transient int offset;
  
  SubList(ImmutableList parent, int offset, int length)
  {
    this.parent = parent;
    this.offset = offset;
    this.length = length;
  }
  
  @Override
  final int getEndIndex()
  {
    return this.parent.getStartIndex() + this.offset + this.length;
  }
  
  @Override
  final int getStartIndex()
  {
    return this.parent.getStartIndex() + this.offset;
  }
  
  @Override
  @CheckForNull
  final Object[] getInternalArray()
  {
    return this.parent.getInternalArray();
  }
  
  @Override
  public final Object get(int index)
  {
    Preconditions.checkElement(index, this.length, "index");
    return this.parent.get(index + this.offset);
  }
  
  @Override
  public final ImmutableList subList(int fromIndex, int toIndex)
  {
    // A nested sublist is taken from the parent with the offsets combined, so views never chain.
    // For example, subList(1, 3) on a view at offset 2 becomes parent.subList(3, 5).
    Preconditions.checkRange(fromIndex, toIndex, this.length);
    return this.parent.subList(this.offset + fromIndex, this.offset + toIndex);
  }
  
  @Override
  public final int size()
  {
    return this.length;
  }
}
