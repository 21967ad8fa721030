package oracle.jbo.server;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The business events of an entity definition: the names of the attributes
 * their headers and payloads carry from a changed row.
 */
public class EventManager {
  /**
   * Keeps the order added and drops duplicate names.
   */
  private final LinkedHashSet<String> mEventAttrs = new LinkedHashSet<String>();

  /**
   * Adds an attribute that an event carries.
   * @param attrName the attribute's name
   */
  public void addEventAttr(String attrName) {
    mEventAttrs.add(attrName);
  }

  /**
   * Returns true if an event carries the named attribute.
   */
  public boolean isEventAttr(String attrName) {
    return mEventAttrs.contains(attrName);
  }

  /**
   * Returns the names of the attributes the events carry, in the order added.
   */
  public Set<String> getEventAttrs() {
    // A read-only view, so later additions show through it.
    return Collections.unmodifiableSet(mEventAttrs);
  }
}
