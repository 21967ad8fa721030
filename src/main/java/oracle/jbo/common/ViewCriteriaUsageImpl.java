/*
 * Records the use of a view criteria by name and full name together with a conjunction, persisted
 * as a "ViewCriteriaUsage" element with no children. Writing emits the name and full name when
 * they are present and always emits the conjunction as a string; loading reads the same three
 * back. Diffing compares only the name and full name, so a change of conjunction is written and
 * loaded but never shows up as a difference. Applying a diff sets those two strings through their
 * setters.
 */
package oracle.jbo.common;

import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.PersistentDefinition;

public class ViewCriteriaUsageImpl extends ViewCriteriaUsage implements PersistentDefinition, DiffMergeable {

    /**
     * Leaves every field at whatever the superclass gives it until loadXMLContent or the setters
     * fill it.
     */
    public ViewCriteriaUsageImpl() {
    }

    public ViewCriteriaUsageImpl(String name, String fullName, int conjunction) {
        super(name, fullName, conjunction);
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

    public void writeObject(DefWriter jos) {
        jos.writeObject(this);
    }

    public void writeContents(DefWriter jos) {

        // Name and FullName are omitted when null. The conjunction is always written, converted by
        // ViewCriteriaRow.getConjunctionString.
        if (mName != null) {
            jos.writeString("Name", mName);
        }
        if (mFullName != null) {
            jos.writeString("FullName", mFullName);
        }
        jos.writeString("Conjunction", ViewCriteriaRow.getConjunctionString(mConjunction));
    }

    public void writeChildren(DefWriter jos) {
    }

    public void loadXMLContent(DefElement xmlElement) {
        // Name and FullName take whatever readString returns.
        mName = xmlElement.readString("Name");

        mFullName = xmlElement.readString("FullName");

        String strVal;
        // The conjunction changes only when a string is read, so a missing Conjunction keeps the
        // current value.
        if ((strVal = xmlElement.readString("Conjunction")) != null)
            mConjunction = ViewCriteriaRow.getConjunctionValue(strVal);
    }

    public String getDefXMLElementTag() {
        return "ViewCriteriaUsage";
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

    /**
     * assure que dif details est initialisé
     */
    public DifferDetails ensureDifferDetails(DifferDetails difDetails) {
        // Creates the details record lazily, bound to this usage with the "ViewCriteriaUsage" tag.
        if (difDetails == null) {
            difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
        }
        return difDetails;
    }

    /**
     * Order must match the value arrays in diffContents and the switch cases in applyDiffContents,
     * where 0 is Name and 1 is FullName.
     */
    private static final String[] DIFF_STRING_ELEMS = { "Name", "FullName" };

    /**
     * diff de contenu
     */
    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        // orgDef must be a ViewCriteriaUsageImpl or null, or the cast throws ClassCastException.
        ViewCriteriaUsageImpl orgVCU = (ViewCriteriaUsageImpl)orgDef;

        // Checks Name and FullName properties

        String[] editStringValues =
            new String[] { getName(), getFullName() };
        String[] orgStringValues = null;
        if (orgDef != null) {
            String[] orgV =
                new String[] { orgVCU.getName(), orgVCU.getFullName() };
            orgStringValues = orgV;
        }

        // The conjunction is deliberately absent from both arrays, so it takes no part in the
        // comparison.
        difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);

        return difDetails;
    }

    /**
     * diff des enfants
     */
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        // A usage has no child definitions, so the details pass through unchanged.
        return difDetails;
    }

    /**
     * diff de deux viewCriteria usage: diff de contenu et enfants
     */
    public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        return diffObjects(docDef, orgDef, difDetails);
    }

    /**
     * diff de deux viewCriteria usage: diff de contenu et enfants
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
        // Each entry is an Object[] whose element 0 holds the new string. Entries missing from the
        // map leave that property untouched.
        DifferChangeMap detailMap = dif.getDetailMap();

        // "Name", "FullName" String properties
        for (int j = 0; j < DIFF_STRING_ELEMS.length; j++) {
            Object[] updValues;
            if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null) {
                switch (j) {
                case 0: {
                    setName((String)(updValues[0]));
                }
                    break;
                case 1: {
                    setFullName((String)(updValues[0]));
                }
                    break;
                }
            }
        }
    }

    /**
     * pas d'enfants: rien à appliquer
     */
    public void applyDiffChildren(DifferDetails difMap, DiffResolver resolver) {
    }

    private static final long serialVersionUID = -640375235387961387L;


}
