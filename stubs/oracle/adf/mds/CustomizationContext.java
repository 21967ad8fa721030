// Stand-in for the maker's customization context (older metadata runtime): the customization
// layer values (such as the site) lookups are made for.
package oracle.adf.mds;

/** Customization layer values of a lookup. */
public interface CustomizationContext {

  /** The value of the named layer (e.g. "site"), or null. */
  String getProperty(String layer);

  /** Whether user-level customizations apply. */
  boolean isUserCustFlag();
}
