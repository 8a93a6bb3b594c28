package location.internal;

import javax.annotation.CheckForNull;

/**
 * View of parent from offset for length elements; indices are rebased onto the parent.
 */
final class SubList
  extends ImmutableList
{
  final ImmutableList parent;
  final transient int length;
  final transient int offset;
  
  SubList(ImmutableList paramImmutableList, int paramInt1, int paramInt2)
  {
    this.parent = paramImmutableList;
    this.offset = paramInt1;
    this.length = paramInt2;
  }
  
  @Override
  final int getEndIndex()
  {
    // Offsets compose, so nested sublists still address the shared backing array.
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
  public final Object get(int paramInt)
  {
    Preconditions.checkElement(paramInt, this.length, "index");
    return this.parent.get(paramInt + this.offset);
  }
  
  @Override
  public final ImmutableList subList(int paramInt1, int paramInt2)
  {
    // Bounds are checked against this view, then mapped to the parent so views never nest.
    Preconditions.checkRange(paramInt1, paramInt2, this.length);
    ImmutableList localImmutableList = this.parent;
    int i = this.offset;
    return localImmutableList.subList(i + paramInt1, i + paramInt2);
  }
  
  @Override
  public final int size()
  {
    return this.length;
  }
}
