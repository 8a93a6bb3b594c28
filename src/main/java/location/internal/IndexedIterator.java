/*
 * Two-way cursor over indexes 0 to size, where subclasses supply getElement for an index. position
 * is the index the next call to next reads. next reads and then advances, while previous steps
 * back and then reads, so alternating next and previous returns the same element.
 */
package location.internal;

import java.util.NoSuchElementException;

abstract class IndexedIterator extends UnmodifiableListIterator
{
  private final int size;
  private int position;
  
  protected IndexedIterator(int size, int position)
  {
    // The starting position may equal size, which puts the cursor past the end.
    Preconditions.checkPosition(position, size, "index");
    this.size = size;
    this.position = position;
  }
  
  protected abstract Object getElement(int paramInt);
  
  @Override
  public final boolean hasNext()
  {
    return this.position < this.size;
  }
  
  @Override
  public final boolean hasPrevious()
  {
    return this.position > 0;
  }
  
  @Override
  public final Object next()
  {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    Object localObject = getElement(this.position);
    this.position += 1;
    return localObject;
  }
  
  @Override
  public final int nextIndex()
  {
    return this.position;
  }
  
  @Override
  public final Object previous()
  {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    this.position -= 1;
    return getElement(this.position);
  }
  
  @Override
  public final int previousIndex()
  {
    return this.position - 1;
  }
}
