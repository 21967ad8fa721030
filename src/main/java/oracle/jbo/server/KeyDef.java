package oracle.jbo.server;

import java.util.ArrayList;

/**
 * A key of an entity or view definition: a named list of attributes that is
 * its primary key or one of its alternate (unique) keys.
 */
public class KeyDef extends DefObject {
  private final ArrayList<String> mKeyAttrNames = new ArrayList<String>();
  private boolean mPrimaryKey;
  private boolean mAltKey;
  private RowDef mOwner;

  /**
   * Creates a key of the given owner over the named attributes.
   * @param owner the entity or view definition
   * @param name the key's name
   * @param attrNames the names of its attributes
   */
  public KeyDef(RowDef owner, String name, String[] attrNames) {
    // With a null owner the key takes scope 1 instead of its owner's scope.
    super(owner == null ? 1 : owner.getDefScope());
    mOwner = owner;
    setName(name);
    // A null list gives a key with no attributes.
    if (attrNames != null) {
      for (String n : attrNames) {
        mKeyAttrNames.add(n);
      }
    }
  }

  /**
   * Returns the names of the key's attributes, in key order.
   */
  public String[] getKeyAttrNames() {
    // A new array on every call; changing it does not change the key.
    return mKeyAttrNames.toArray(new String[mKeyAttrNames.size()]);
  }

  /**
   * Returns the key's attributes, found in its owner.
   */
  public AttributeDefImpl[] getAttributeDefImpls() {
    AttributeDefImpl[] res = new AttributeDefImpl[mKeyAttrNames.size()];
    for (int i = 0; i < res.length; i++) {
      // The array has one slot per name in key order. Every slot is null when the key has no
      // owner.
      res[i] = mOwner == null ? null : (AttributeDefImpl) mOwner.findAttributeDef(mKeyAttrNames.get(i));
    }
    return res;
  }

  public boolean isPrimaryKey() {
    return mPrimaryKey;
  }

  /**
   * The primary and alternate flags are set apart; neither clears the other.
   */
  public void setPrimaryKey(boolean primaryKey) {
    mPrimaryKey = primaryKey;
  }

  public boolean isAltKey() {
    return mAltKey;
  }

  public void setAltKey(boolean altKey) {
    mAltKey = altKey;
  }

  /**
   * Returns the entity or view definition of the key.
   */
  public RowDef getOwner() {
    return mOwner;
  }

  public String getDefXMLElementTag() {
    return "Key";
  }
}
