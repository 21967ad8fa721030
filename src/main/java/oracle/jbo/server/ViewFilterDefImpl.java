/*
 * Holds a view filter definition: the name of the view definition being filtered, plus at most one
 * row finder, row finder usage, view criteria and LOV mapping, each taken from the first matching
 * XML child. The static loadFromXML path reads the name, version, properties and the four children
 * in a fixed order. The resolving variant then resolves the row finder against this definition.
 * The write methods emit the same tags back, clearing earlier elements of those tags first. Most
 * public entry points that resolve or write hand off to the edit object when one exists, so the
 * edit copy is the one acted on.
 */
package oracle.jbo.server;

import java.util.ArrayList;

import oracle.jbo.JboException;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 * ViewFilterDefImpl defines a view filter over a view object. It names the view object
 * to be filtered and holds the view criteria, row finder, row finder usage and LOV mapping
 * that belong to the filter.
 */
public class ViewFilterDefImpl extends RemotableCompDef {
    /**
     * Name of the view definition that getDef looks up; it is read from and written as the
     * ViewObjectName property.
     */
    private String mDefName;
    private ArrayList<PDefViewCriteria> mAppliedViewCriteria = null;
    private RowFinder mRowFinder = null;
    private RowFinderUsage mRowFinderUsage = null;
    /**
     * Set by loadViewCriteria or setViewCriteria; when null, writeChildren still clears any
     * ViewCriteria elements and writes none.
     */
    private ViewCriteriaImpl mViewCriteria = null;
    private LOVMapping mLOVMapping = null;

    // properties names
    public static final String PNAME_ViewObjectName = "ViewObjectName";


    public ViewFilterDefImpl() {
       // The no-argument form uses definition scope 1, while the resolving static loader builds
       // with scope 0.
       this(1);
    }

    public ViewFilterDefImpl(int defScope) {
       super(defScope);
    }

    public static ViewFilterDefImpl findDefObjectNoSub(String compDefName) {
        // Differs from findDefObject only in passing false instead of true as the last lookup
        // flag; 97 matches getDefTypeId.
        return (ViewFilterDefImpl)MetaObjectManager.findMetaObject(compDefName,97,
                                                                   ViewFilterDefImpl.class,false);
    }

    public static ViewFilterDefImpl findDefObject(String compDefName) {
        return (ViewFilterDefImpl)MetaObjectManager.findMetaObject(compDefName,97,
                                                                   ViewFilterDefImpl.class,true);
    }

    public String getDefName() {
        return mDefName;
    }

    public void setDefName(String defName) {
      mDefName = defName;
    }

    public DefObject getDef() {
      // Resolves the filtered view definition by the stored name, so it yields whatever
      // ViewDefImpl.findDefObject returns for a null or unknown name.
      return ViewDefImpl.findDefObject(getDefName());
    }

    public Class getBaseComponentClass() {
        return ListBindImpl.class;
    }

    /**
     * Called by the framework after an xml file is parsed in, in order to resolve
     * references to other components.
     */
    public void resolveDefObject() {
        // When an edit object exists, resolution is forwarded to it and this instance's own row
        // finder is left untouched.
        ViewFilterDefImpl pEdit = (ViewFilterDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.resolveDefObject();
            return;
        }
        if (mRowFinder != null) {
            mRowFinder.resolve(this);
        }
	}

    public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
        // Unlike the static loader taking a full name, this one does not resolve; it resets the
        // resolved state so resolution can happen later.
        loadFromXML(xmlElement, this);
        setFullName(fullName);
        resetDefResolved();
    }

    static ViewFilterDefImpl loadFromXML(DefElement xmlElement, String fullName) {
        // Builds a fresh definition with scope 0, fills it, names it, then resolves it at once.
        ViewFilterDefImpl lbDef = new ViewFilterDefImpl(0);
        loadFromXML(xmlElement, lbDef);
        lbDef.setFullName(fullName);
        lbDef.resolveDefObject();
        return lbDef;
    }

    /**
     * Loads the XML content into the given view filter definition.
     */
    static ViewFilterDefImpl loadFromXML(DefElement xmlElement, ViewFilterDefImpl comp) {
        try {
            DefElement elem = null;

            String compName = xmlElement.readString("Name");
            if (compName != null){
                comp.setName(compName);
            }

            // The version check runs after the name is read, so the name is already set on the
            // definition when verification fails.
            verifyVersion(xmlElement, compName);

            String strVal = xmlElement.readString(PNAME_ViewObjectName);
            if (strVal != null){
                comp.mDefName = strVal;
            }

            // Versions and properties are loaded before the children, and the children in the
            // order row finders, usages, criteria, LOV mapping.
            comp.loadDefVersions(xmlElement);

            comp.loadProperties(xmlElement);

            ArrayList v = xmlElement.getChildrenList("ViewUsage");
            if ((v != null) && (v.size() == 1)) {
              elem = (DefElement)v.get(0);
            }

            comp.loadRowFinders(xmlElement);
            comp.loadRowFinderUsages(xmlElement);
            comp.loadViewCriteria(xmlElement);    
            comp.loadLOVMapping(xmlElement);

            return comp;

        } catch (JboException je) {
            throw je; // do not wrap JboException
        } catch (Exception jbe) {
            PersistenceException pe = new PersistenceException("26000", null);
            pe.addToExceptions(jbe);
            throw pe;
        }
    }

    public void loadRowFinders(DefElement xmlElement) {
        // ExpressionRowFinder wins; AttrValueRowFinder is consulted only when there is no
        // ExpressionRowFinder child. Only the first matching element is loaded.
        ArrayList items = xmlElement.getChildrenList("ExpressionRowFinder");
        if ((items == null) || (items.size() == 0)) {
            items = xmlElement.getChildrenList("AttrValueRowFinder");
        }
        if ((items != null) && (items.size() > 0)) {
            DefElement itemElem = (DefElement)items.get(0);
            // createRowFinder already stores the new finder in mRowFinder before its XML contents
            // are loaded.
            RowFinder rf = createRowFinder("TempFinderName");
            rf.loadXMLContents(itemElem);
            mRowFinder = (rf != null) ? rf : null;
        }
    }

    public void loadRowFinderUsages(DefElement xmlElement) {
        ArrayList items = xmlElement.getChildrenList("RowFinderUsage");
        // Only the first RowFinderUsage child is read; any later ones are ignored.
        if ((items != null) && (items.size() > 0)) {
            DefElement itemElem = (DefElement)items.get(0);
            RowFinderUsage rf = new RowFinderUsage();
            rf.loadXMLContents(itemElem);
            mRowFinderUsage = (rf != null) ? rf : null;
        }
    }

    public void loadViewCriteria(DefElement xmlElement) {
        ArrayList items = xmlElement.getChildrenList("ViewCriteria");
        if ((items != null) && (items.size() > 0)) {
            DefElement itemElem = (DefElement)items.get(0);
            // The criteria are created against the singleton MetaObjectManager with a null second
            // argument and filled from the first ViewCriteria child.
            ViewCriteriaImpl vc = new ViewCriteriaImpl(MetaObjectManager.getSingleton(), null);
            vc.loadXMLContents(itemElem);
            mViewCriteria = (vc != null) ? vc : null;
        }
    }

    public void loadLOVMapping(DefElement xmlElement) {
        ArrayList items = xmlElement.getChildrenList("LOVMapping");
        if ((items != null) && (items.size() > 0)) {
            DefElement itemElem = (DefElement)items.get(0);
            LOVMapping mapping = new LOVMapping();
            mapping.loadXMLContents(itemElem);
            mLOVMapping = (mapping != null) ? mapping : null;
        }
    }

    public static String[] readXMLStringArray(DefElement xmlElement, String name) {
      // Returns null for both a missing list and an empty one, so callers can't tell the two
      // apart.
      ArrayList arrList = xmlElement.readStringList(name);
      if ((arrList != null) && (arrList.size()  > 0)) {
          String[] arr = new String[arrList.size()];
          arrList.toArray(arr);
          return arr;
      }
      return null;
    }

    /**
     * Called by the framework in order to save this DefObject to XML.
     */
    public void writeXMLContents() {
        super.writeXMLContents();
    }


    public void writeContents(DefWriter jos){
        // The editability check comes before the hand-off, so it is applied to this instance even
        // when the edit object does the writing.
        checkEditable();
        ViewFilterDefImpl pEdit = (ViewFilterDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.writeContents(jos);
            return;
        }
        super.writeContents(jos);
        if (mDefName != null) {
            jos.writeString(PNAME_ViewObjectName, mDefName);
        }
    }

    /**
     * Write out the child components: row finder, row finder usage,
     * view criteria and LOV mapping.
    */
    public void writeChildren(DefWriter jos){
        checkEditable();
        ViewFilterDefImpl pEdit = (ViewFilterDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.writeChildren(jos);
            return;
        }
        super.writeChildren(jos);
            // Both row finder tags are cleared before writing, because the finder may have been
            // loaded from either tag and a stale element of the other kind would otherwise remain.
            jos.removeElements("AttrValueRowFinder");
            jos.removeElements("ExpressionRowFinder");
        if (mRowFinder != null) {
            jos.writeObject(mRowFinder,true);
        }
        if (mRowFinderUsage != null) {
            jos.writeObject(mRowFinderUsage,true);
        }
            // Each tag is cleared even when the matching field is null, so clearing a child
            // through its setter removes it from the written XML.
            jos.removeElements("ViewCriteria");
        if (mViewCriteria != null) {
            jos.writeObject(mViewCriteria,true);
        }
            jos.removeElements("LOVMapping");
        if (mLOVMapping != null) {
            jos.writeObject(mLOVMapping,true);
        }
    }

    public int getDefTypeId() {
      return 97;
    }

	protected void setDefForComponent(ComponentObjectImpl compp) {
	}

	public ViewCriteriaImpl getViewCriteria() {
	    return mViewCriteria;
	}

	public void setViewCriteria(ViewCriteriaImpl vc) {
	    // Each setter marks the definition dirty so the change is persisted on the next save.
	    mViewCriteria = vc;
	    setDirty(true);
	}

	public LOVMapping getLOVMapping() {
	    return mLOVMapping;
	}

	public void setLOVMapping(LOVMapping mapping) {
	    mLOVMapping = mapping;
	    setDirty(true);
	}

	public RowFinder getRowFinder() {
	    return mRowFinder;
	}

	public void setRowFinder(RowFinder rf) {
	    mRowFinder = rf;
	    setDirty(true);
	}

    public RowFinder createRowFinder(String finderName) {
      // Always builds an LOVRowFinder owned by this definition without a key, and replaces the
      // current row finder without marking the definition dirty, unlike setRowFinder.
      RowFinder rf = new LOVRowFinder(this, finderName, false);
      mRowFinder = rf;
      return rf;
    }

	public RowFinderUsage getRowFinderUsage() {
	    return mRowFinderUsage;
	}

	public void setRowFinderUsage(RowFinderUsage rf) {
	    mRowFinderUsage = rf;
	    setDirty(true);
	}

    /**
     * Removes a dynamic view filter definition from its package.
    */
    protected void unsetDefForComponent(ComponentObjectImpl comp) {
        // Only dynamic definitions are detached from their package; static ones are left in place.
        if (isDynamic()) {
            getPackageDef().removeChild(this,"ViewFilter");
        }
        
    }

    public String getDefXMLElementTag() {
        return "ViewFilter";
    }

    /**
     * As an inner class, each finder is tied to the enclosing filter definition, and clones made
     * in cloneRowFinder share that same enclosing instance.
     */
    public class LOVRowFinder extends RowFinder {

        public LOVRowFinder() {
        }

        protected LOVRowFinder(NamedObjectImpl parent) {
            super(parent);
        }

        public LOVRowFinder(NamedObjectImpl parent, String name, boolean useKey) {
            super(parent,name,useKey);
        }

        public RowFinder cloneRowFinder() {
            RowFinder newRF = new LOVRowFinder();
            newRF.copyFrom(this);
            return newRF;
        }

        /**
         * Returns the child RowFinderParameters object.
         * If none exists yet, one will be created to hold
         * VarAttributeMap or VarExpressionMap children
         * @see RowFinderParameters
         */
        public RowFinderParameters ensureRowFinderParameters() {
            if (mRowFinderParameters == null) {
                // Created lazily. The all-variables-mapped flag is evaluated only at this moment,
                // so later mapping changes do not alter an existing parameters object.
                mRowFinderParameters = new LOVRowFinderParameters(getDefScope(),areAllVariablesMappedToAttributes());
                mRowFinderParameters.setOwner(this);
            }
            return mRowFinderParameters;
        }

        /**
         * Loads the VarAttributeMap or VarExpressionMap child into new row finder parameters.
         * @param xmlElement the DefElement from which to read the children
         * @param attrFinder whether this is an Attribute-finder
         */
        protected void loadRowFinderParameters(DefElement xmlElement, boolean attrFinder) {
            // Attribute finders read VarAttributeMap and expression finders read VarExpressionMap.
            String varMapTag = (attrFinder) ? "VarAttributeMap" : "VarExpressionMap";
            DefElement vemElem = xmlElement.findChildElement(varMapTag);
            // The parameters object is always replaced, even when the map element is absent,
            // leaving an empty parameters object rather than null.
            mRowFinderParameters = new LOVRowFinderParameters(getDefScope(), attrFinder);
            mRowFinderParameters.setOwner(this);
            if (vemElem != null) {
                mRowFinderParameters.loadXMLContents(vemElem, null);
            }
        }
    }

    class LOVRowFinderParameters extends RowFinderParameters {
        protected LOVRowFinderParameters(int defScope,boolean bVal) {
            super(defScope,bVal);
        }

        public BoundParameter addBoundParameter(DefElement elem) {
          BoundParameter bp = super.addBoundParameter(elem);
          if (bp != null) {
              ExpressionDef exprDef = bp.getTransientExpressionDef();
              if (exprDef != null) {
                // Points the transient expression of each added parameter at this parameters
                // object's definition manager; a null parameter or expression is passed through
                // unchanged.
                exprDef.setDefMgr(getDefManager());
              }
          }
          return bp;
        }

        public String getName() {
          return null;
        }
        
    }
}
