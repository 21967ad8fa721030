package oracle.jbo.server;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.mom.xml.DefElement;

/**
 * A whitelist definition (<code>Whitelist</code>): the methods
 * (<code>class.method</code>) and constructors (<code>class</code>) that
 * untrusted scripts may call beyond the built-in ones.  Every whitelist read
 * adds its entries to the collected sets the script security policy consults.
 */
public class ExprWhitelistDef extends MetaObject {
  /** The whitelists read, by full name. */
  private static final Map<String, ExprWhitelistDef> sLoaded = new ConcurrentHashMap<String, ExprWhitelistDef>();

  private final Set<String> mMethods = new LinkedHashSet<String>();
  private final Set<String> mConstructors = new LinkedHashSet<String>();

  /**
   * Creates an empty whitelist.
   */
  public ExprWhitelistDef() {
    super(SCOPE_BASE);
  }

  public String getDefXMLElementTag() {
    return "Whitelist";
  }

  /**
   * Returns the methods this whitelist allows.
   */
  public Set<String> getMethods() {
    return Collections.unmodifiableSet(mMethods);
  }

  /**
   * Returns the constructors this whitelist allows.
   */
  public Set<String> getConstructors() {
    return Collections.unmodifiableSet(mConstructors);
  }

  /**
   * Returns the methods all whitelists read so far allow.
   */
  public static Set<String> getCollectedMethods() {
    // A new set on every call, so callers can change it without touching any whitelist.
    Set<String> all = new HashSet<String>();
    for (ExprWhitelistDef def : sLoaded.values()) {
      all.addAll(def.mMethods);
    }
    return all;
  }

  /**
   * Returns the constructors all whitelists read so far allow.
   */
  public static Set<String> getCollectedConstructors() {
    Set<String> all = new HashSet<String>();
    for (ExprWhitelistDef def : sLoaded.values()) {
      all.addAll(def.mConstructors);
    }
    return all;
  }

  @Override
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    // Entries are read before the whitelist is registered. Collected sets therefore never include
    // a whitelist whose entries are still unread.
    super.loadXMLContentsNoResolve(xmlElement, fullName);
    for (Object o : xmlElement.getSimilarChildrenList("Method")) {
      addEntry(mMethods, (DefElement) o);
    }
    for (Object o : xmlElement.getSimilarChildrenList("Constructor")) {
      addEntry(mConstructors, (DefElement) o);
    }
    // A whitelist without a full name is read but never collected. A second read under the same
    // full name replaces the first.
    if (getFullName() != null) {
      sLoaded.put(getFullName(), this);
    }
  }

  private static void addEntry(Set<String> set, DefElement e) {
    // The Name attribute wins over the element's text. For example, text " java.lang.Math.max "
    // with no Name gives "java.lang.Math.max". Blank entries are dropped, and repeats collapse in
    // the set.
    String name = e.readString("Name");
    if (name == null) {
      name = ViewDefImpl.textOf(e);
    }
    if (name != null && name.trim().length() > 0) {
      set.add(name.trim());
    }
  }

  /**
   * Drops the whitelist's entries from the collected sets when it is removed.
   */
  @Override
  public void objectRemoved() {
    // Its entries drop out of the next collected sets, unless another whitelist also lists them.
    if (getFullName() != null) {
      sLoaded.remove(getFullName());
    }
  }
}
