package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.StructureDef;

/**
 * Presents a RowDef together with its personalization attributes as one structure. Base attributes
 * keep indexes 0 to n-1, and personalized attributes follow from n. For example, with 5 base
 * attributes and 2 personalized ones, index 6 is personalized attribute 1.
 */
public class RowDefPersonalized implements StructureDef {

    /**
     * Backing RowDef for which personalization is performed.
     */ 
    private RowDef mRowDef;
    
    /**
     * Personalization definition of the backing RowDef, or null.
     */
    private PDefRow mPDef;

    /**
     * @param rowDef RowDef
     */
    public RowDefPersonalized(RowDef rowDef){
        mRowDef = rowDef;
        // The personalization definition is read once, at construction, so later changes to it are
        // not seen by this instance.
        mPDef = (PDefRow)mRowDef.getPersDefNoUpdateCheck();
    }

    /**
     * Returns the name of this definition.
     * Depending on the type of definition, this may be a 1-part or 2-part or 3-part name.
     * @return The name of this definition. Never null or empty.
     */
    public String getName() {
        return mRowDef.getName();
    }

    /**
     * Returns the fully-qualified name of this definition.
     * This name includes the package name.
     * @return The fully-qualified name of this definition. Never null or empty.
     */
    public String getFullName() {
        return mRowDef.getFullName();
    }
    
    /**
     * Returns just the definition name of this definition.
     * @return The definition name of this definition. Never null or empty.
     * @see RowDef#getDefName
     */
    public String getDefName() {
        return mRowDef.getDefName();
    }
    
    /**
     * Returns the fully-qualified definition name of this definition.
     * @return The fully-qualified definition name of this definition. Never null or empty.
     * @see RowDef#getDefName
     */
    public String getDefFullName() {
        return mRowDef.getDefFullName();
    }
    
    /**
     * Returns the attribute definition objects.
     * @return A array of attribute definitions. Never null.
     */
    public AttributeDef[] getAttributeDefs(){
        AttributeDef[] rowDefAttrs = mRowDef.getAttributeDefs();
        if(mPDef == null){
            return rowDefAttrs;
        }
        AttributeDef[] pDefAttrs = mPDef.getAttributeDefs2();
        // With no personalized attributes, the base array is returned as it is rather than copied.
        if(pDefAttrs == null || pDefAttrs.length == 0){
            return rowDefAttrs;
        }
        AttributeDef[] retVal = new AttributeDef[rowDefAttrs.length + pDefAttrs.length];
        System.arraycopy(rowDefAttrs, 0, retVal, 0, rowDefAttrs.length);
        // Personalized attributes are appended after the base ones, so their positions match the
        // offsets used by getAttributeDef.
        System.arraycopy(pDefAttrs, 0, retVal, rowDefAttrs.length, pDefAttrs.length);
        return retVal;
    }
    
    /**
     * Returns the number of attributes in the Row with this definition.
     * @return A count (0 or more) of the attributes on rows with this definitions.
     */
    public int getAttributeCount(){
        return mRowDef.getAttributeCount() + (mPDef != null ? mPDef.getAttributeCount() : 0);
    }
    
    /**
     * Finds an attribute definition by name.
     * @param attrName The name of the attribute, such as "City".
     * @return AttributeDef
     * @throws oracle.jbo.NoDefException If the specified AttributeDef is not found.
     */
    public AttributeDef findAttributeDef(String attrName){
        AttributeDef attrDef = lookupAttributeDef(attrName);
        if(attrDef != null){
            return attrDef;
        }
        throw new NoDefException(131, attrName, getName());
    }
    
    /**
     * Returns the attribute definition for an attribute from name.
     * @param name The name of the attribute.
     * @return The attribute definition whose name is name. If not found, returns null.
     */
    public AttributeDef lookupAttributeDef(String name){
        AttributeDef attrDef = mRowDef.lookupAttributeDef(name);
        // Base attributes take precedence, so a personalized attribute with a duplicate name is
        // hidden.
        if(attrDef == null && mPDef != null){
            attrDef = mPDef.lookupAttributeDef(name);
        }
        return attrDef;
    }
    
    /**
     * Returns the attribute (column) definition for an index.
     * @param index The index, starting at 0.
     * @return The attribute (column) definition for the column at index.
     */
    public AttributeDef getAttributeDef(int index) {
        if(mPDef == null){
            return mRowDef.getAttributeDef(index);
        }
        int rowDefAttrCount = mRowDef.getAttributeCount();
        if(index < rowDefAttrCount){
            return mRowDef.getAttributeDef(index);
        }
        // The index is shifted into the personalization definition's own range. For example, with
        // 5 base attributes, index 5 maps to personalized index 0.
        return mPDef.getAttributeDef(index - rowDefAttrCount);
    }
    
    /**
     * Returns index of the attribute on a row.
     * @param name The name of the attribute.
     * @return The index of the attribute on a row whose name is name, 
     *      or a negative value if the attribute is not found.
     */
    public int getAttributeIndexOf(String name){
        int index = mRowDef.getAttributeIndexOf(name);
        if(mPDef != null && index < 0){
            int rowDefAttrCount = mRowDef.getAttributeCount();
            index = mPDef.getAttributeIndexOf(name);
            if(index >= 0){
                // Adds the base count to give a combined index. For example, personalized index 1
                // with 5 base attributes returns 6.
                return index + rowDefAttrCount;
            }
            else{
                // Negative means not found in either definition. The personalization definition's
                // negative value is passed through unchanged.
                return index;
            }
        }
        else{
            return index;
        }
    }
    
    /**
     * Returns the column name for query.
     * Indexes past the backing RowDef's attributes are resolved against the personalization definition.
     * @param index The index of attribute to get. Caller must pass index in range [0..n] where n is count-1.
     * @return The name of the column for this attribute. 
     */
    public String getColumnNameForQuery(int index){
        if(mPDef == null){
            return mRowDef.getColumnNameForQuery(index);
        }
        int rowDefAttrCount = mRowDef.getAttributeCount();
        if(index < rowDefAttrCount){
            return mRowDef.getColumnNameForQuery(index);
        }
        return mPDef.getColumnNameForQuery(index - rowDefAttrCount);
    }
}
