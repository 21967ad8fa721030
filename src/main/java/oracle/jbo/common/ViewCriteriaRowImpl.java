/*
 * Models one row of a view criteria, persisting it as a "ViewCriteriaRow" element that carries
 * conjunction and upper-columns attributes and one child element per criteria item. Writing first
 * makes sure the row has a non-empty name. It then writes each item through its Impl class,
 * converting generic items on the way by way of the overridden createCriteriaItem. Loading
 * reverses this, building item Impls from child elements and storing them by attribute name.
 * Diffing compares conjunction and UpperColumns as contents and the item array as children.
 * Applying a diff uses setters for contents and merge callbacks that insert, update or clear item
 * slots. The new, dirty and original-object fields are only stored and returned here.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class ViewCriteriaRowImpl extends ViewCriteriaRow implements DefPersistable, DiffMergeable {

    public ViewCriteriaRowImpl(ViewCriteria viewCriteria) {
        super(viewCriteria);
    }

    public ViewCriteriaRowImpl(ViewCriteria viewCriteria, Object[] rowAttributes) {
        super(viewCriteria, rowAttributes);
    }

    /**
     * Starts as true from the field initialiser. Nothing in this class sets it except setDirty,
     * including the diff merge, which marks items and not the row.
     */
    public boolean isDirty() {
        return mIsDirty;
    }

    public void setDirty(boolean b) {
        mIsDirty = b;
    }

    public boolean isNew() {
        return mNew;
    }

    public void setNew(boolean b) {
        mNew = b;
    }

    /**
     * Returns whatever was last passed to setOrigObject, or null if nothing was set.
     */
    public DefPersistable getOrigObject() {
        return mOrigObject;
    }

    public void setOrigObject(DefPersistable def) {
        mOrigObject = def;
    }

    public String getFullName() {
        return this.getName();
    }

    /**
     * @return le nom du def pour le diff
     */
    public String getMergeableName() {
        return this.getName();
    }

    public String getMergeableFullName() {
        return this.getFullName();
    }

    /**
     * Guarantees a non-empty name before writing. If there is no name, initUniqueRowName runs
     * first. If the name is still null or empty, the row takes "vcrow" plus its position in the
     * owning criteria, so the row at position 2 becomes "vcrow2".
     */
    public void writeObject(DefWriter jos) {
        String name = getName();
        if (name == null) {
            this.initUniqueRowName();
        }
        name = getName();
        if (name == null || name.length() == 0) {
            int indx = this.getViewCriteria().indexOf(this);
            name = "vcrow" + indx;
            this.setName(name);
        }
        jos.writeObject(this);
    }

    public void writeContents(DefWriter jos) {
        // The conjunction is always written, in its string form.
        jos.writeString("Conjunction", getConjunctionString(getConjunction()));
        // -1: no upper columns setting
        if (getUpperColumnsValue() != -1) {
            jos.writeInt("UpperColumns", getUpperColumnsValue());
        }
    }

    public void writeChildren(DefWriter jos) {
        // write each item through its Impl class; generic items are first
        // copied into a ViewCriteriaItemImpl or ViewCriteriaItemCompoundImpl
        ViewCriteriaItemImpl vci;
        ViewCriteriaItemCompoundImpl vcicpd;

        // Clears any item and compound-item elements the writer already holds for this row before
        // the current items are written.
        jos.removeElements("ViewCriteriaItem");
        jos.removeElements("ViewCriteriaItemCompound");
        // Walks every attribute slot. Empty (null) slots produce no element.
        for (int j = 0, attrCount = getAttributeCount(); j < attrCount; j++) {
            ViewCriteriaItem vcivci = getCriteriaItem(j);

            if (vcivci != null) {
                if (vcivci instanceof ViewCriteriaItemCompound) {
                    if (!(vcivci instanceof ViewCriteriaItemCompoundImpl)) {
                        // make it into a ViewCriteriaItemCompoundImpl
                        vcicpd = (ViewCriteriaItemCompoundImpl)createCriteriaItem(j, null, 1);
                        // Copies the generic compound item into an Impl created from the attribute
                        // definition at slot j (kind 1). The copy is used only for writing here;
                        // this method does not put it back into the row.
                        vcicpd.copyFrom(vcivci);
                        vcivci = vcicpd;
                    }
                    vcicpd = (ViewCriteriaItemCompoundImpl)vcivci;
                    vcicpd.writeObject(jos);
                } else {
                    if (!(vcivci instanceof ViewCriteriaItemImpl)) {
                        // make it into a ViewCriteriaItemImpl
                        vci = (ViewCriteriaItemImpl)createCriteriaItem(j, null, 0);
                        // Does the same for a simple item, using kind 0. The row keeps the
                        // original generic item.
                        vci.copyFrom(vcivci);
                        vcivci = vci;
                    }
                    vci = (ViewCriteriaItemImpl)vcivci;
                    vci.writeObject(jos);
                }
            }

        }
    }

    /**
     * load data from xmlElement.
     * The xmlElement represent child of its parent.
     */
    public void loadXMLContents(DefElement xmlElement) {

        // The name is taken from the element as read; the other properties below change only when
        // a usable value is present.
        setName(xmlElement.readString("Name"));

        int conj = getConjunctionValue(xmlElement.readString("Conjunction"));

        // A conjunction result of -1 leaves the row's current conjunction unchanged.
        if (conj != -1)
            setConjunction(conj);

        String upperCol = xmlElement.readString("UpperColumns");
        int upperColVal = -1;
        // Absent or "-1" leaves the setting unchanged, "1" sets upper columns on, and any other
        // number turns it off. Text that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        if ((upperCol != null) && ((upperColVal = Integer.valueOf(upperCol).intValue()) != -1))
            setUpperColumns((upperColVal == 1 ? true : false));

        ViewCriteriaItemImpl vci;
        ViewCriteriaItemCompoundImpl vcicpd;

        // the children of this row element are ViewCriteriaItems or ViewCriteriaItemCompounds
        ArrayList items = xmlElement.getChildrenList();

        // ensure that the VC storage is at least the size of the number of entries expected
        internalEnsureItemList(items.size());

        // Only ViewCriteriaItem and ViewCriteriaItemCompound children are used. Other child
        // elements, and items without a ViewAttribute, are skipped. Each item is stored under its
        // attribute name, so a later element with the same name replaces an earlier one.
        for (int i = 0; i < items.size(); i++) {
            DefElement itemXMLElem = (DefElement)items.get(i);
            String elemTypeName = itemXMLElem.getElementName();

            if ("ViewCriteriaItem".equals(elemTypeName)) {
                // a simple field
                String itemName = itemXMLElem.readString("ViewAttribute");
                if (itemName != null) {
                    vci = new ViewCriteriaItemImpl(itemName, this);
                    vci.loadXMLContents(itemXMLElem);
                    setCriteriaItem(itemName, vci);
                }
            } else if ("ViewCriteriaItemCompound".equals(elemTypeName)) {
                // a compound item
                String itemName = itemXMLElem.readString("ViewAttribute");
                if (itemName != null) {
                    vcicpd = new ViewCriteriaItemCompoundImpl(itemName, this);
                    vcicpd.loadXMLContents(itemXMLElem);
                    setCriteriaItem(itemName, vcicpd);
                }
            }
        }
        return;
    }

    public String getXMLElementTag() {
        return getDefXMLElementTag();
    }

    public String getDefXMLElementTag() {
        return "ViewCriteriaRow";
    }

    public String getDefTypeName() {
        return getDefXMLElementTag();
    }

    public String getDefXMLNameSpace() {
        return "http://xmlns.oracle.com/bc4j";
    }

    /* Override createCriteriaItem to create the implementation classes,
     not the generic runtime ones. kind 0 is a single item, otherwise compound.
     */
    protected ViewCriteriaItem createCriteriaItem(int index, String name, int kind) {
        ViewCriteriaItem vcItem;
        // With no name, the item is built from the structure definition's attribute at index. With
        // a name, it is built from that name. Kind 0 gives a simple Impl, and any other kind gives
        // a compound Impl.
        if (name == null) {
            if (kind == 0) {
                vcItem = new ViewCriteriaItemImpl(getStructureDef().getAttributeDef(index), this);
            } else {
                vcItem = new ViewCriteriaItemCompoundImpl(getStructureDef().getAttributeDef(index), this);
            }
        } else {
            if (kind == 0) {
                vcItem = new ViewCriteriaItemImpl(name, this);
            } else {
                vcItem = new ViewCriteriaItemCompoundImpl(name, this);
            }
        }
        return vcItem;
    }

    /**
     * assure que dif details est initialisé
     */
    public DifferDetails ensureDifferDetails(DifferDetails difDetails) {
        if (difDetails == null) {
            // Creates the details record lazily, bound to this row with the "ViewCriteriaRow" tag.
            difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
        }
        return difDetails;
    }

    /**
     * Each array's order must match the switch cases in applyDiffContents, where index 0 is
     * Conjunction and index 0 is UpperColumns.
     */
    private static final String[] DIFF_STRING_ELEMS = { "Conjunction" };
    private static final String[] DIFF_INT_ELEMS = { "UpperColumns" };

    /**
     * diff de contenu
     */
    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        // orgDef must be a ViewCriteriaRowImpl or null, or the cast throws ClassCastException.
        ViewCriteriaRowImpl orgVCR = (ViewCriteriaRowImpl)orgDef;

        String[] editStringValues = new String[] { getConjunctionString(getConjunction()) };
        String[] orgStringValues = null;
        if (orgDef != null) {
            // The original's conjunction is converted to a string, so both sides are compared in
            // the same form in which it is written to XML.
            String[] orgV = new String[] { getConjunctionString(orgVCR.getConjunction()) };
            orgStringValues = orgV;
        }

        // UpperColumns is compared as its raw int, so -1 ("no setting") counts as a value that
        // differs from 0 or 1.
        int[] editIntValues = new int[] { getUpperColumnsValue() };
        int[] orgIntValues = null;
        if (orgDef != null) {
            int[] orgV = new int[] { orgVCR.getUpperColumnsValue() };
            orgIntValues = orgV;
        }

        // Check string properties
        difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);

        // Check int properties
        difDetails = DifferBase.diffIntArray(this, DIFF_INT_ELEMS, editIntValues, orgIntValues, difDetails);

        return difDetails;
    }


    /**
     * diff des enfants
     */
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {

        // Without an earlier copy of the row, there are no original items to compare against.
        Object[] orgAttrVals = (orgDef == null) ? null : ((ViewCriteriaRow)orgDef).getCriteriaItemArray();
        // Both item arrays are wrapped as fixed-size list views and handed to DifferChildren under
        // the "ViewCriteriaItem" name. Null slots stay in the lists.
        Object[] editAttrVals = this.getCriteriaItemArray();
        List orgAttrValList = (orgAttrVals == null) ? null : Arrays.asList(orgAttrVals);
        List editAttrValList = Arrays.asList(editAttrVals);

        difDetails =
                DifferChildren.diffChildrenList(docDef, this, "ViewCriteriaItem", editAttrValList, orgAttrValList,
                                                difDetails);
        return difDetails;
    }

    /**
     * diff de deux viewCriteria row: diff de contenu et enfants
     */
    public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        return diffObjects(docDef, orgDef, difDetails);
    }

    /**
     * diff de deux viewCriteria row: diff de contenu et enfants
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

        // Every entry is read as an Object[] with the new value at element 0. This method does not
        // check for a null map.
        DifferChangeMap detailMap = dif.getDetailMap();

        // Conjunction property
        for (int j = 0; j < DIFF_STRING_ELEMS.length; j++) {
            Object[] updValues;
            if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null) {
                switch (j) {
                case 0: {

                    // Converts the stored conjunction string back to its int form before setting
                    // it.
                    this.setConjunction(ViewCriteriaRow.getConjunctionValue((String)(updValues[0])));
                }
                    break;
                }
            }
        }

        // UpperColumns property
        for (int j = 0; j < DIFF_INT_ELEMS.length; j++) {
            Object[] updValues;
            if ((updValues = (Object[])detailMap.getValue(DIFF_INT_ELEMS[j])) != null) {
                switch (j) {
                case 0: {
                    // Here the value arrives as an Integer, not a string. -1 is ignored, 1 turns
                    // upper columns on, and any other value turns it off, matching
                    // loadXMLContents.
                    int upperColVal = ((Integer)(updValues[0])).intValue();
                    if (upperColVal != -1)
                        this.setUpperColumns((upperColVal == 1 ? true : false));
                    break;
                }
                }
            }
        }
    }

    /**
     * applique les changements des enfants dans this depuis le changeMap
     * @param dif les changement
     */
    public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
        DifferChangeMap detailMap = dif.getDetailMap();
        // Unlike applyDiffContents, this method returns quietly when there are no recorded
        // changes.
        if (detailMap == null) {
            return;
        }

        DifferChildren difVCIs = (DifferChildren)detailMap.getValue("ViewCriteriaItem");
        if (difVCIs != null) {
            // The callbacks treat each id as the item's attribute name and each value as a
            // ViewCriteriaItemImpl; any other value type makes the casts throw ClassCastException.
            // An insert marks the item new, an update marks it dirty, and a remove empties the
            // slot.
            DiffChildrenMerge dm = new DiffChildrenMerge() {
                public void insertChild(Object id, Object value) {
                    ViewCriteriaItemImpl vciImpl = (ViewCriteriaItemImpl)value;
                    vciImpl.setNew(true);
                    ViewCriteriaRowImpl.this.setCriteriaItem((String)id, vciImpl);
                }

                public void updateChild(Object id, Object value, Object oldValue) {
                    ViewCriteriaItemImpl vciImpl = (ViewCriteriaItemImpl)value;
                    vciImpl.setDirty(true);
                    ViewCriteriaRowImpl.this.setCriteriaItem((String)id, vciImpl);
                }

                public void removeChild(Object id) {
                    ViewCriteriaRowImpl.this.setCriteriaItem((String)id, null);
                }

                public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
                    ViewCriteriaItemImpl item =
                        (ViewCriteriaItemImpl)ViewCriteriaRowImpl.this.getCriteriaItem((String)id);
                    // If the row holds an item under that id, the nested details are retargeted to
                    // it before they are applied. Otherwise they are applied to whatever object
                    // they were already bound to.
                    if (item != null)
                        difDetails.setDef(item);
                    difDetails.applyDiffChanges(res);
                }
            };

            difVCIs.applyDiffChanges(dm, resolver);
        }
    }
    /**
     * All three are per-instance state used only through the accessors above; mIsDirty starting as
     * true means a fresh row reports itself dirty.
     */
    private boolean mNew = false;
    private boolean mIsDirty = true;
    private DefPersistable mOrigObject;
}
