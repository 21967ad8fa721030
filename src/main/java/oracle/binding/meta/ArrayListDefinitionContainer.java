package oracle.binding.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * A definition container over a list. Definitions are found by name when they are
 * {@link NamedDefinition}s.
 */
public class ArrayListDefinitionContainer implements DefinitionContainer {
  private final ArrayList mDefinitions = new ArrayList();

  /**
   * Creates an empty container.
   */
  public ArrayListDefinitionContainer() {
  }

  /**
   * Adds a definition at the end.
   */
  public void add(Definition def) {
    mDefinitions.add(def);
  }

  /**
   * Removes a definition.
   *
   * @return true when it was held
   */
  public boolean remove(Definition def) {
    return mDefinitions.remove(def);
  }

  public Definition find(String name) {
    // A null name finds nothing, not even a definition whose name is null.
    if (name == null) {
      return null;
    }
    // Linear scan: with duplicate names the first one added wins. Definitions that are not
    // NamedDefinitions are never found.
    for (Object o : mDefinitions) {
      if (o instanceof NamedDefinition && name.equals(((NamedDefinition)o).getName())) {
        return (Definition)o;
      }
    }
    return null;
  }

  public boolean contains(String name) {
    return find(name) != null;
  }

  public Iterator iterator() {
    // Read-only: remove through this iterator throws UnsupportedOperationException.
    return Collections.unmodifiableList(mDefinitions).iterator();
  }

  public boolean isEmpty() {
    return mDefinitions.isEmpty();
  }

  public int getSize() {
    return mDefinitions.size();
  }

  public Definition item(int index) {
    // An index outside 0..getSize()-1 throws IndexOutOfBoundsException.
    return (Definition)mDefinitions.get(index);
  }
}
