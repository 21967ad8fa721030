/*
 * Represents one value of a view criteria item and moves it between memory, XML and the diff/merge
 * framework. writeContents emits the value as a string plus the bind-variable and SQL-fragment
 * flags, and loadXMLContent reads those three back. diffObjects first compares contents with an
 * original copy, then children, of which there are none. A value that is a nested ViewCriteriaImpl
 * is diffed as a child element, and any other value is compared as a string. applyDiffContents
 * pushes the recorded changes back through the setters.
 */
package oracle.jbo.common;

import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.PersistentDefinition;

public class ViewCriteriaItemValueImpl extends ViewCriteriaItemValue implements PersistentDefinition,
                                                                                DiffMergeable {
    public ViewCriteriaItemValueImpl(ViewCriteriaItem owner, int index) {
        super(owner, index);
    }

    public ViewCriteriaItemValueImpl(ViewCriteriaItem associatedItem, Object value, boolean isBindVar,
                                     boolean isSqlFragment, int index) {
        super(associatedItem, value, isBindVar, isSqlFragment, index);
    }

    public void writeObject(DefWriter jos) {
        jos.writeObject(this);
    }

    public void writeContents(DefWriter jos) {
        // Only non-default data is written: a null value or a false flag produces no attribute,
        // and a non-string value is written through toString().
        if (mValue != null) {
            jos.writeString("Value", mValue.toString());
        }
        if (mIsBindVar) {
            jos.writeBoolean("IsBindVarValue", mIsBindVar);
        }
        if (mIsSqlFragment) {
            jos.writeBoolean("IsSqlFragment", mIsSqlFragment);
        }
    }

    public void writeChildren(DefWriter jos) {
    }

    /**
     * Dereferences mOwner, so the value must have been built with an owning item before it is
     * loaded.
     */
    public void loadXMLContent(DefElement xmlElement) {
        // This only loads when Value is a string
        mValue =
            ViewCriteriaItemImpl.stripBeginningAndEndingQuotes(xmlElement.readString("Value"), mOwner.getViewCriteria());

        mIsBindVar = xmlElement.readBoolean("IsBindVarValue");
        mIsSqlFragment = xmlElement.readBoolean("IsSqlFragment");
    }

    public String getDefXMLElementTag() {
        return "ViewCriteriaItemValue";
    }

    public String getDefTypeName() {
        return getDefXMLElementTag();
    }

    public String getXMLElementTag() {
        return getDefXMLElementTag();
    }

    public String getDefXMLNameSpace() {
        return "http://xmlns.oracle.com/bc4j";
    }

    public String getName() {
        // The index gives the value its persistent and diff name; for example, index 2 yields
        // "Value_2", so two values of one item with the same index would collide.
        return JboStringUtil.concat("Value", "_", String.valueOf(getIndex())).toString();
    }

    public String getFullName() {
        return getName();
    }

    /**
    * @return le nom du def pour le diff
    */
    public String getMergeableName() {
        return getName();
    }

    public String getMergeableFullName() {
        return getFullName();
    }

    /**
    * assure que dif details est initialisé
    */
    public DifferDetails ensureDifferDetails(DifferDetails difDetails) {
        if (difDetails == null) {
            // Creates the details record lazily, bound to this value and tagged
            // "ViewCriteriaItemValue", so callers can pass null until a first difference is found.
            difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
        }
        return difDetails;
    }

    /**
     * Order matters: position 0 must stay IsBindVarValue and position 1 IsSqlFragment, because
     * editBoolValues, orgBoolValues and the switch cases in applyDiffContents index this array the
     * same way.
     */
    private static final String[] DIFF_BOOL_ELEMS = { "IsBindVarValue", "IsSqlFragment" };

    /**
    *diff de contenu
    */
    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        // orgDef must be a ViewCriteriaItemValueImpl or null; any other type makes this cast throw
        // ClassCastException.
        ViewCriteriaItemValueImpl orgVCIV = (ViewCriteriaItemValueImpl)orgDef;

        boolean[] editBoolValues = new boolean[] { getIsBindVar(), getIsSqlFragment() };
        // Stays null when there is no original, and is passed on that way to the boolean diff.
        boolean[] orgBoolValues = null;
        if (orgDef != null) {
            boolean[] orgV = { orgVCIV.getIsBindVar(), orgVCIV.getIsSqlFragment() };
            orgBoolValues = orgV;
        }

        Object editObj = getValue();
        Object orgObj = (orgVCIV == null) ? null : orgVCIV.getValue();
        // If either side holds a nested criteria, the whole value is diffed as a "ViewCriteria"
        // child, and in that case the two flags are not compared.
        if (editObj instanceof ViewCriteriaImpl || orgObj instanceof ViewCriteriaImpl) {
            difDetails = DifferChildren.diffChild(docDef, this, "ViewCriteria", editObj, orgObj, difDetails);
        } else {
            // Example: edit null and original "A" records Value as (null, "A"). The details come
            // from docDef rather than this, so a record created here belongs to the document
            // object.
            if (editObj == null) {
                if (orgObj != null) {
                    difDetails = docDef.ensureDifferDetails(difDetails);
                    difDetails.addDiffDetail("Value", String.class, null, orgObj.toString());
                }
            } else if (!editObj.equals(orgObj)) {
                difDetails = docDef.ensureDifferDetails(difDetails);
                difDetails.addDiffDetail("Value", String.class, editObj.toString(),
                                         ((orgObj == null) ? null : orgObj.toString()));
            }
            // Runs for plain values only, comparing both flags in DIFF_BOOL_ELEMS order.
            difDetails = DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, orgBoolValues, difDetails);
        }
        return difDetails;
    }

    /**
     * diff des enfants
     */
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        return difDetails;
    }

    /**
    * diff de deux valeurs: diff de contenu et enfants
    */
    public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        return diffObjects(docDef, orgDef, difDetails);
    }

    /**
    * diff de deux valeurs: diff de contenu et enfants
    */
    public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        difDetails = diffContents(docDef, orgDef, difDetails);
        difDetails = diffChildren(docDef, orgDef, difDetails);
        return difDetails;
    }


    /**
    * applique les changements e contenu dans this depuis le changeMap
    * @param dif les changement
    */

    public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {

        // Each entry read from this map is taken as an Object[] whose element 0 holds the new
        // value.
        DifferChangeMap detailMap = dif.getDetailMap();


        // Boolean properties
        for (int j = 0; j < DIFF_BOOL_ELEMS.length; j++) {
            Object[] updValues;
            if ((updValues = (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null) {
                switch (j) {
                case 0: {
                    // The flag arrives as a String. Boolean.valueOf yields true only for "true" in
                    // any letter case, so any other text, or null, clears the flag.
                    setIsBindVar((Boolean.valueOf((String)updValues[0])).booleanValue());
                }
                    break;
                case 1: {
                    setIsSqlFragment((Boolean.valueOf((String)updValues[0])).booleanValue());
                }
                    break;
                }
            }
        }

        Object[] updValues;

        if ((updValues = (Object[])detailMap.getValue("Value")) != null) {
            // The new value is stored as given, with no conversion back from a string.
            this.setValue(updValues[0]);
        }

    }

    /**
    * pas d'enfants: rien à appliquer
    */
    public void applyDiffChildren(DifferDetails difMap, DiffResolver resolver) {
    }

    private static final long serialVersionUID = -8824821668582333860L;
}
