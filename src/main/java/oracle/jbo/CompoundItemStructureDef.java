/*
 * Presents one ViewCriteriaItemCompound as a structure definition with exactly one attribute, the
 * item's own attribute def. Name lookups match only the item's name, and index 0 is the only valid
 * index. Full names and query column names come from the item's structure def, or from its view
 * criteria.
 */
package oracle.jbo;

class CompoundItemStructureDef implements StructureDef {
    ViewCriteriaItemCompound mVCICompound;

    CompoundItemStructureDef(ViewCriteriaItemCompound vci) {
        this.mVCICompound = vci;
    }

    public String getName() {
        return mVCICompound.getName();
    }

    public String getFullName() {
        // Prefers the item's own structure def and falls back to the full name its view criteria
        // reports.
        if (mVCICompound.getStructureDef() != null) {
            return mVCICompound.getStructureDef().getFullName();
        } else {
            return mVCICompound.getViewCriteria().getStructureDefFullName();
        }
    }

    public String getDefName() {
        return getName();
    }

    public String getDefFullName() {
        return getFullName();
    }

    public AttributeDef[] getAttributeDefs() {
        return new AttributeDef[] { mVCICompound.getAttributeDef() };
    }

    public int getAttributeCount() {
        return 1;
    }

    public AttributeDef findAttributeDef(String name) {
        AttributeDef attrDef = lookupAttributeDef(name);
        // A miss raises NoDefException with code 131, naming the requested attribute and this def.
        if (attrDef == null)
            throw new NoDefException(131, name, getName());
        return attrDef;
    }

    public AttributeDef lookupAttributeDef(java.lang.String name) {
        if (name.equals(getName()))
            return mVCICompound.getAttributeDef();
        else
            return null;
    }

    public AttributeDef getAttributeDef(int index) {
        return (index == 0) ? mVCICompound.getAttributeDef() : null;
    }

    public int getAttributeIndexOf(String name) {
        return (lookupAttributeDef(name) != null) ? 0 : -1;
    }

    public String getColumnNameForQuery(int index) {
        return mVCICompound.getStructureDef().getColumnNameForQuery(index);
    }
}
