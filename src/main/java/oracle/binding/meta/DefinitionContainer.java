package oracle.binding.meta;

import java.util.Iterator;

/**
 * An ordered container of named definitions.
 */
public interface DefinitionContainer {
  /**
   * Returns the definition of the given name, or null.
   */
  public Definition find(String name);

  /**
   * Returns whether the container holds a definition of the given name.
   */
  public boolean contains(String name);

  /**
   * Returns an iterator over the definitions, in order.
   */
  public Iterator iterator();

  /**
   * Returns whether the container is empty.
   */
  public boolean isEmpty();

  /**
   * Returns the number of definitions.
   */
  public int getSize();

  /**
   * Returns the definition at the given position.
   */
  public Definition item(int index);
}
