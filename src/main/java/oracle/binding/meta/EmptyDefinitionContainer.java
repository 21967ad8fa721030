/*
 * A DefinitionContainer that holds nothing, shared as one instance. A caller can iterate it or
 * call find without null checks, since find returns null and the iterator has no elements.
 */
package oracle.binding.meta;

import java.util.Collections;
import java.util.Iterator;

/**
 * A definition container that holds nothing; one shared instance.
 */
public final class EmptyDefinitionContainer implements DefinitionContainer {
  /**
   * Built eagerly, and the private constructor keeps it the only instance.
   */
  private static final EmptyDefinitionContainer sInstance = new EmptyDefinitionContainer();

  private EmptyDefinitionContainer() {
  }

  /**
   * Returns the shared empty container.
   */
  public static EmptyDefinitionContainer getInstance() {
    return sInstance;
  }

  public Definition find(String name) {
    return null;
  }

  public boolean contains(String name) {
    return false;
  }

  public Iterator iterator() {
    return Collections.emptyIterator();
  }

  public boolean isEmpty() {
    return true;
  }

  public int getSize() {
    return 0;
  }

  public Definition item(int index) {
    // With size 0 every index is out of range; the message carries the index.
    throw new IndexOutOfBoundsException(String.valueOf(index));
  }
}
