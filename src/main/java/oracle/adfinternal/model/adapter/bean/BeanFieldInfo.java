package oracle.adfinternal.model.adapter.bean;

/**
 * A property of a bean as its getter or setter names it: the property's name and type.
 */
public class BeanFieldInfo {
  /** The property's name (the accessor's name without get, is or set, decapitalized). */
  public final String name;
  /** The property's type, with its type arguments (for example java.util.List&lt;Emp&gt;). */
  public final String type;

  public BeanFieldInfo(String name, String type) {
    this.name = name;
    this.type = type;
  }

  /**
   * Equality needs both name and type. A getter and a setter of one property are equal only when
   * their type texts match exactly.
   */
  public boolean equals(Object o) {
    if (!(o instanceof BeanFieldInfo)) {
      return false;
    }
    BeanFieldInfo fi = (BeanFieldInfo)o;
    return eq(name, fi.name) && eq(type, fi.type);
  }

  private static boolean eq(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public int hashCode() {
    // Consistent with equals, and null fields count as 0.
    return (name != null ? name.hashCode() : 0) * 31 + (type != null ? type.hashCode() : 0);
  }

  public String toString() {
    return type + " " + name;
  }
}
