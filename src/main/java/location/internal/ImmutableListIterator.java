/*
 * List iterator over an ImmutableList. IndexedIterator does the index bookkeeping, and the
 * elements come from the list's get.
 */
package location.internal;

final class ImmutableListIterator extends IndexedIterator
{
  private final ImmutableList list;
  
  ImmutableListIterator(ImmutableList paramImmutableList, int paramInt)
  {
    super(paramImmutableList.size(), paramInt);
    this.list = paramImmutableList;
  }
  
  @Override
  protected final Object getElement(int paramInt)
  {
    return this.list.get(paramInt);
  }
}
