/*
 * Defines a view criteria that is saved to and loaded from definition XML, checks its rows with a
 * list of validators, and can be compared with an earlier version and have the differences merged
 * back. writeContents and writeChildren write scalar attributes and child elements under the same
 * names that loadXMLContents reads. diffContents and diffChildren record differences from an
 * original criteria, and applyDiffContents and applyDiffChildren apply them. The child list holds
 * rows, nested criteria and usages. Unnamed rows get position-based names both when writing and
 * when diffing, so identifiers agree across the two paths. Each constructor seeds the validator
 * list with a single required-item validator, which is never written to XML.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.adf.share.mt.util.MultiTenantStorage;
import oracle.jbo.StructureDef;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.ViewDef;
import oracle.jbo.ViewObject;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboMethodValidator;
import oracle.jbo.rules.JboVCItemRequiredValidator;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.rules.RulesBeanUtils;
import oracle.jbo.rules.ValidationManager;

import org.w3c.dom.Element;

public class ViewCriteriaImpl extends ViewCriteria implements DefPersistable, ValidationManager,
  DiffMergeable {

  private static final long serialVersionUID = 1875546317820031569L;


  /**
   * Only setNew writes this flag; loadXMLContents clears it, while diff merging marks inserted
   * children as new rather than this object.
   */
  private boolean mNew = false;
  /**
   * The criteria as it was before editing, supplied by the caller; writeChildren casts it to
   * ViewCriteriaImpl and uses its validator list to drop validators that were removed since then.
   */
  private DefPersistable mOrigObject;
  private DefinitionManager mDefMgr;
  /**
   * Raw list of JboValidatorInterface, created lazily by addValidator; because every constructor
   * adds the required-item validator, it is non-null once construction finishes.
   */
  private ArrayList mValidators;
  /**
   * Set only by the three-argument constructor or copied over by copyFrom; nested criteria built
   * from a parent leave it null.
   */
  private VariableManager mVoVariableManager;
  /**
   * When non-null, replaces the inherited contextual variable manager; it is managed only through
   * setTempVariableManagerVC.
   */
  private VariableValueManager mTempVariableManager = null;
  /**
   * Counter kept per tenant, starting at 0, so generated criteria names are unique within a tenant
   * rather than across the whole JVM.
   */
  private static MultiTenantStorage<AtomicInteger> mCounterHolder =
    new MultiTenantStorage<AtomicInteger>() {
                @Override
                protected AtomicInteger initialValue() {
                    return new AtomicInteger(0);
                }
  
    };

  /**
   * Builds a criteria with no view object variable manager; createCriteria and writeChildren use
   * this form.
   */
  public ViewCriteriaImpl(DefinitionManager defMgr, StructureDef structureDef) {
    this(defMgr, structureDef, null);
  }

  public ViewCriteriaImpl(DefinitionManager defMgr, StructureDef structureDef,
                          VariableManager voVariableManager) {
    super(structureDef);
    mDefMgr = defMgr;
    mVoVariableManager = voVariableManager;

    // Add the required check for the ViewCriteria row by default
    addVCItemRequiredValidator();
  }

  /**
   * Builds a criteria nested under parent, naming its structure definition by full name;
   * loadXMLContents uses it for child criteria and leaves the VO variable manager unset.
   */
  public ViewCriteriaImpl(DefinitionManager defMgr, ViewCriteria parent, String structDefFullName) {
    super(parent, structDefFullName);
    mDefMgr = defMgr;

    // Add the required check for the ViewCriteria row by default
    addVCItemRequiredValidator();
  }

  /**
   * Clears the validator's own new and dirty flags so the default check does not count as a user
   * change; addValidator still marks this criteria dirty.
   */
  void addVCItemRequiredValidator() {
    JboVCItemRequiredValidator val = new JboVCItemRequiredValidator();
    val.setNew(false);
    val.setDirty(false);
    addValidator(val);
  }

  /**
   * getAndIncrement returns the value before incrementing, so the first call in a tenant names the
   * criteria "vc0", the next "vc1", and so on.
   */
  public void initUniqueVCName() {
    setName("vc" + mCounterHolder.get().getAndIncrement());
  }

  /**
   * After the superclass copies the criteria content, the source's validator instances are added
   * to this list. The source's required-item validator is dropped by addValidator because this
   * criteria already has one from its constructor. Each added validator is re-resolved against
   * this criteria.
   */
  public void copyFrom(ViewCriteria vc) {

    super.copyFrom(vc);
    if (vc instanceof ViewCriteriaImpl) {
    	ArrayList vals = ((ViewCriteriaImpl)vc).getValidators();
      if (vals != null) {
      	for (int j = 0; j < vals.size(); j++) {
            JboValidatorInterface validator = (JboValidatorInterface)vals.get(j);
            addValidator(validator);
        }
      }
      // Carry over the VO variable manager of the source criteria
      mVoVariableManager = ((ViewCriteriaImpl)vc).mVoVariableManager;
    }

  }

  /**
   * The new criteria shares this definition manager and structure definition but gets no VO
   * variable manager.
   */
  public ViewCriteria createCriteria() {
    return new ViewCriteriaImpl(getDefManager(),getStructureDef());
  }

   /**
    * writeChildren and loadXMLContents both build their row instances through this method, so the
    * rows are owned by this criteria.
    */
   public ViewCriteriaRow createViewCriteriaRow() {
    return new ViewCriteriaRowImpl(this, null);
  }

  public ViewCriteriaUsage createViewCriteriaUsage() {
    return new ViewCriteriaUsageImpl();
  }

  public DefinitionManager getDefManager() {
    return mDefMgr;
  }

  /**
   * Returns null when no VO variable manager was supplied by the constructor or copyFrom.
   */
  protected VariableManager getVoVariableManager() {
    if (mVoVariableManager != null) {
      return mVoVariableManager;
    }
    return null;
  }

  public boolean isNew() {
    return mNew;
  }

  public void setNew(boolean b) {
    mNew = b;
  }

  public DefPersistable getOrigObject() {
    return mOrigObject;
  }

  public void setOrigObject(DefPersistable oldObj) {
    mOrigObject = oldObj;
  }

  /**
   * Returns the bare name without qualification; getMergeableName returns the same value, and
   * merging matches children by it.
   */
  public String getFullName() {
    return getName();
  }

  public String getMergeableName() {
    return getName();
  }

  public String getMergeableFullName() {
    return getFullName();
  }

  /**
   * Values from the locale's resource bundle are added after the local properties, so the bundle
   * value wins when both define a key.
   */
  public Hashtable getLocalAndResourceProperties() {
        HashMap resources = new HashMap();
        getResourcesFromBundle(getLocale(), resources);

        Hashtable properties = new Hashtable();
    // Add the values from the properties
        if (mProperties != null)
            properties.putAll(mProperties);
        properties.putAll(resources);

        return properties;
    }



  /**
   * Generates a "vcN" name first when the criteria has none, so the written element always carries
   * a name, then hands this object to the writer.
   */
  public void writeObject(DefWriter jos) {
    if (getName() == null) {
      initUniqueVCName();
    }
    jos.writeObject(this);
  }

  /**
   * Each attribute name here matches the key read in loadXMLContents and the names in the
   * DIFF_*_ELEMS arrays. Mode and UpperColumns are left out when they hold defaults, and the
   * loader restores those defaults.
   */
  public void writeContents(DefWriter jos) {
    jos.writeString("ViewObjectName", getStructureDefFullName());
    // Conjunction is written in its string form ('OR'/'AND')
    jos.writeString("Conjunction", ViewCriteriaRow.getConjunctionString(getConjunction()));
    int crMode = getCriteriaMode();
    // Only save Mode if not default (QUERY)
    if (crMode != ViewCriteria.CRITERIA_MODE_QUERY)
      jos.writeInt("Mode", crMode);
    // Only save UpperColumns if not default (-1)
    if (getUpperColumnsValue() != -1)
      jos.writeInt("UpperColumns", getUpperColumnsValue());
    // Both booleans are always written; on load, Required is applied only when true.
    jos.writeBoolean("AppliedIfJoinSatisfied", isAppliedIfJoinSatisfied());
    jos.writeBoolean("Required", isRequired());
  }

  /**
   * Rewrites every child section of this element: properties, saved variables, rows, nested
   * criteria, usages and validators. Each section's old elements are removed first, so writing
   * over an existing element does not duplicate children.
   */
  public void writeChildren(DefWriter jos) {
    ViewCriteriaImpl origObject = (ViewCriteriaImpl)getOrigObject();

    jos.removeElements("Properties");
    if (mProperties != null && mProperties.size() > 0) {
      jos.writeTable(this, "Properties", mProperties);
    }

    jos.removeElements("ViewCriteria");
    jos.removeElements("ViewCriteriaRow");
    jos.removeElements("ViewCriteriaUsage");
   // Remove any previously saved variables from ViewDef if any
    jos.removeElements("SavedVariables");

    // Saved variable values are flattened to an array for passivation; when the map yields null,
    // the section stays removed.
    HashMap<String, Object> savedValues = getSavedVariables();
    Object[] savedValuesArr = convertMapToArray(savedValues);
    if (savedValuesArr != null) {
      JboXMLUtil.passivateParamArray(jos, "SavedVariables", savedValuesArr);
    }

    if (size() > 0) {
      for (int j = 0; j < size(); j++) {
        Object elem = get(j);
        if (elem instanceof ViewCriteriaRow) {
          ViewCriteriaRow vcr = (ViewCriteriaRow)elem;
          String name = vcr.getName();
          // The generated name uses the position among all children, not only rows. For example,
          // an unnamed row at index 2 becomes "vcrow2". The name is stored on the row itself, and
          // diffChildrenElems uses the same scheme.
          if (name == null || name.length() == 0) {
            vcr.setName("vcrow" + j);
          }
          // Rows, criteria and usages of other implementation classes are copied into a fresh
          // implementation instance, because only the Impl classes know how to write themselves.
          ViewCriteriaRowImpl vcrImpl =
            (vcr instanceof ViewCriteriaRowImpl) ? (ViewCriteriaRowImpl)vcr :
            (ViewCriteriaRowImpl)createViewCriteriaRow();
          if (vcrImpl != vcr) {
            vcrImpl.copyFrom(vcr);
          }
          vcrImpl.writeObject(jos);
        } else if (elem instanceof ViewCriteria) {
          ViewCriteria vc = (ViewCriteria)elem;
          ViewCriteriaImpl vcImpl =
            (vc instanceof ViewCriteriaImpl) ? (ViewCriteriaImpl)vc :
            new ViewCriteriaImpl(getDefManager(), getStructureDef());
          if (vcImpl != vc) {
            vcImpl.copyFrom(vc);
          }
          vcImpl.writeObject(jos);
        } else if (elem instanceof ViewCriteriaUsage) {
        	ViewCriteriaUsage vcUsage = (ViewCriteriaUsage)elem;
        	ViewCriteriaUsageImpl vcUsageImpl = vcUsage instanceof ViewCriteriaUsageImpl ? (ViewCriteriaUsageImpl)vcUsage : new ViewCriteriaUsageImpl();
        	if(vcUsageImpl != vcUsage) {
        		vcUsageImpl.copyFrom(vcUsage);
        	}
          vcUsageImpl.writeObject(jos);
        }
      }
    }

    // Validators are reconciled against the original object's list rather than written fresh, so
    // validators dropped since loading are also removed from the output. The required-item
    // validator every criteria is made with is not written: the criteria read back makes its own.
    List vals = getValidators();
    List origVals = (origObject == null)? null: origObject.getValidators();
    if (vals != null) {
      // Works on a copy so that filtering out the required-item validator does not remove it from
      // the live list.
      vals = new ArrayList(vals);
      vals.removeIf(v -> v instanceof JboVCItemRequiredValidator);
    }
    if (vals != null || origVals != null) {
      PersistableDefObject.staticUpdateChildrenList(jos, vals,
                                                    origVals, false, true, false);
    }
  }

  /**
   * Reads attributes, properties, saved variables and children in that order. A nested
   * ViewCriteria element recurses through a new child criteria. Dirty and new flags are reset at
   * the end because adding children and validators marks this criteria dirty.
   */
  public void loadXMLContents(DefElement xmlElement) {

    String strVal = xmlElement.readString("Name");
    // the name could be null, so only set if not null.
    if (strVal != null)
      setName(strVal);

    strVal = xmlElement.readString("Conjunction");
    if (strVal != null) {
      // Conjunction is stored in its string form ('OR'/'AND')
      int conjVal = ViewCriteriaRow.getConjunctionValue(strVal);
      setConjunction(conjVal);
    }
    int mode = xmlElement.readInt("Mode");
    if (mode != 0) {
      // if no mode is found, leave the default CRITERIA_MODE_QUERY
      setCriteriaMode(mode);
    }
    // UpperColumns: 1 means true, -1 means undefined.
    String upperCol = xmlElement.readString("UpperColumns");
    int upperColVal;
    // Integer.valueOf throws NumberFormatException for a non-numeric value. "1" sets upper columns
    // to true, "0" sets it to false, and "-1" or a missing attribute leaves the inherited setting.
    if(upperCol != null &&  (upperColVal = Integer.valueOf(upperCol).intValue()) != -1) {
      setUpperColumns(upperColVal == 1);
    }
    boolean bApplied = xmlElement.readBoolean("AppliedIfJoinSatisfied");
		setAppliedIfJoinSatisfied(bApplied);
    // A false or missing value leaves the required setting untouched rather than clearing it.
    boolean bRequired = xmlElement.readBoolean("Required");
    if(bRequired) {
        setRequiredInternal(1);
    }

    // Properties from loadProperties form the base. Custom properties found under
    // Properties/CustomProperties are merged over them, so a custom entry replaces a same-named
    // loaded one.
    Hashtable properties = xmlElement.loadProperties();
    DefElement propertiesElem = xmlElement.findChildElement("Properties");
    HashMap map = null;
    if (propertiesElem != null) {
      map = new HashMap();
      DefElement propElem = null;
      DefElement custProps = propertiesElem.findChildElement("CustomProperties");
      if (custProps != null) {
        ArrayList children = custProps.getChildrenList();
        String key = null;
        for (int i = 0; i < children.size(); i++) {
          propElem = (DefElement)children.get(i);
          if (propElem != null) {
            String resId = propElem.getAttribute("ResId");
            key = propElem.getAttribute("Name");
            // A property with a non-blank ResId is stored under its name plus "_ResId", holding
            // the resource id. For example, Name="hint" with ResId="R1" gives key "hint_ResId"
            // mapped to "R1"; otherwise the Value attribute is stored under the plain name.
            if (resId != null && resId.trim().length() > 0) {
              key = key + '_' + "ResId";
              map.put(key, resId);
            } else {
              map.put(key, propElem.getAttribute("Value"));
            }
          }
        }
      }
    }
    if (map != null) {
      if(properties == null) {
        properties = new Hashtable();
      }
      properties.putAll(map);
    }
    if (properties != null) {
    	setProperties(properties);
    }

    DefElement savedVarsElem = xmlElement.findChildElement("SavedVariables");
    // Only a DefElement that is also a DOM Element can be handed to JboXMLUtil.activateParams, so
    // any other implementation skips saved variables.
    if (savedVarsElem != null && savedVarsElem instanceof Element) {
      Object[] savedValues = JboXMLUtil.activateParams(((Element)savedVarsElem));
      HashMap<String, Object> varMap = convertArrayToMap(savedValues);
      if (varMap != null) {
        setSavedVariables(varMap);
      }
    }

    ArrayList children = xmlElement.getChildrenList();
    for (int i = 0; i < children.size(); i++) {
      DefElement childElem = (DefElement)children.get(i);
      String elemTypeName = childElem.getElementName();
      
      if ("ViewCriteriaRow".equals(elemTypeName)) {
        ViewCriteriaRowImpl vcr =
          (ViewCriteriaRowImpl)createViewCriteriaRow();
        vcr.loadXMLContents(childElem);
        // A loaded row that equals an existing child replaces it at the same position; otherwise
        // it is appended, keeping document order.
        int index = indexOf(vcr);
        if (index == -1) {
          add(vcr);
        } else {
          set(index, vcr);
        }
      } else if ("ViewCriteria".equals(elemTypeName)) {
        // The child is created with this criteria as its parent and the same structure definition
        // name before its own contents are loaded.
        ViewCriteriaImpl childCrit =
          new ViewCriteriaImpl(getDefManager(), this,
                               getStructureDefFullName());
        childCrit.loadXMLContents(childElem);
        add(childCrit);
      } else if ("ViewCriteriaUsage".equals(elemTypeName)) {
      	ViewCriteriaUsageImpl usage = new ViewCriteriaUsageImpl();
      	usage.loadXMLContent(childElem);
      	add(usage);
      } else if (elemTypeName.indexOf("ValidationBean") >= 0) {
      	JboValidatorInterface validator = (JboValidatorInterface)RulesBeanUtils.loadValidator(mDefMgr,childElem);
        addValidator(validator);
        
      }
    }

    // We always get dirty initially after loading, so reset.
    setDirty(false);
    // Both flags are cleared last, after the constructor's addValidator and every child add have
    // marked the criteria dirty.
    setNew(false);
  }

  /**
   * Re-resolves every validator except the required-item one, this time against the ViewDef found
   * through the resolver; addValidator resolved them with no ViewDef.
   */
  void resolveValidators(ViewCriteriaResolver resolver) {
    if (mValidators != null) {
      for (int j = 0; j < mValidators.size(); j++) {
        JboValidatorInterface val = (JboValidatorInterface)mValidators.get(j);
        if (!(val instanceof JboVCItemRequiredValidator) &&
            val instanceof AbstractValidator) {
          // The ViewDef is looked up by the structure definition's full name once per matching
          // validator.
          ViewDef viewDef = resolver.findViewDefByName(getStructureDefFullName());
          ((AbstractValidator)val).resolve(this, getStructureDef(), (PersistableDefObject)viewDef);
        }
      }
    }
  }

  /**
   * The superclass resolves the criteria content first, so structure information is in place
   * before the validators are bound.
   */
  public void resolve(ViewCriteriaResolver resolver) {
    super.resolve(resolver);
    resolveValidators(resolver);
  }

  public String getXMLElementTag() {
    return getDefXMLElementTag();
  }

  /**
   * This tag matches the element name loadXMLContents recognizes for nested criteria, and the name
   * used for the DifferDetails of this criteria.
   */
  public String getDefXMLElementTag() {
    return "ViewCriteria";
  }

  public String getDefTypeName() {
    return getDefXMLElementTag();
  }

  public String getDefXMLNameSpace() {
    return "http://xmlns.oracle.com/bc4j";
  }

  /**
   * Synchronized with removeValidator for changes to the list. A required-item validator is
   * ignored when the list already holds one. The null-list branch skips that check because an
   * empty list cannot hold a duplicate.
   */
  public synchronized void addValidator(JboValidatorInterface validator) {
    if (mValidators == null) {
    	mValidators = new ArrayList(2);
    } else if(validator instanceof JboVCItemRequiredValidator){
      // Only add one mandatory item validator
      Iterator iter = mValidators.iterator();
      while(iter.hasNext()){
        if(iter.next() instanceof JboVCItemRequiredValidator){
          return;
        }
      }
    }
		// Binds the validator to this criteria and its structure definition now, with no ViewDef;
		// resolveValidators later supplies the ViewDef.
		if (validator instanceof AbstractValidator) {
			((AbstractValidator)validator).resolve(this, getStructureDef(), null);
		}
    mValidators.add(validator);
    setDirty(true);
  }

  /**
   * Removes by equals and marks the criteria dirty only when something was actually removed.
   */
  public synchronized void removeValidator(JboValidatorInterface validator) {
    if (mValidators != null && mValidators.remove(validator)) {
      setDirty(true);
    }
  }

  /**
   * Looks the validator up by name first, so a missing name is a no-op.
   */
  public void removeValidatorWithName(String name) {
    JboValidatorHints v = lookupValidator(name);
    if (v != null) {
      removeValidator(v);
    }
  }
  public ArrayList getValidators() {
    return mValidators;
  }

  /**
   * Returns the first validator with the given name; entries that do not implement
   * JboValidatorHints are skipped.
   */
  public JboValidatorHints lookupValidator(String name) {
    if (mValidators != null) {
      for (int j = 0; j < mValidators.size(); j++) {
      	Object v = mValidators.get(j);
        if ((v instanceof JboValidatorHints)  &&
            ((JboValidatorHints)v).getName().equals(name)) {
          return (JboValidatorHints)v;
        }
      }
    }
    return null;
  }

  /**
   * Validates with no bind variable values; the HashMap overload converts the map to a manager
   * first.
   */
  public void validate() {
    validate((VariableValueManager)null);
  }

  public void validate(HashMap whereParams) {
    validate(convertVarMapToVarMgr(whereParams));
  }

  /**
   * Walks the children in order. Rows are checked by this criteria's validators, nested
   * implementation criteria recurse with their own validators, and usages validate the criteria
   * they reference. Children of any other type are skipped.
   */
  public void validate(VariableValueManager vMgr) {
    for (int j = 0; j < size(); j++) {
      Object child = get(j);
      if (child instanceof ViewCriteriaRow) {
        ViewCriteriaRow vcr = (ViewCriteriaRow)child;
        validateRow(vcr, vMgr);
      } else if (child instanceof ViewCriteriaImpl) {
        ViewCriteriaImpl childVC = (ViewCriteriaImpl)child;
        childVC.validate(vMgr);
      } else if (child instanceof ViewCriteriaUsage) {
      	ViewCriteria referencedVC = ((ViewCriteriaUsage)child).getReferencedViewCriteria(this);
      	referencedVC.validate(vMgr);
      }
    } 
  }

  public void validateRow(ViewCriteriaRow row, HashMap whereParams) {
    validateRow(row, convertVarMapToVarMgr(whereParams));
  }

  /**
   * The display name passed to validators comes from this criteria's displayName property, or from
   * the root criteria's when this one has none.
   */
  public void validateRow(ViewCriteriaRow row, VariableValueManager vMgr) {
    if (mValidators != null) {
      String defName = (String)getProperty("displayName", getLocale());
      // Fall back to the display name of the root criteria
      if (defName == null) {
        ViewCriteria rootVC = getRootViewCriteria();
        if(rootVC != null) {
          defName = (String)rootVC.getProperty("displayName", getLocale());
        }
      }
      // One context is built per row and reused for every validator in the list.
      JboValidatorContext valCtx =
        new JboValidatorContext(173, row,
                                defName, null, row, row);
      for (int j = 0; j < mValidators.size(); j++) {
        JboValidatorInterface validator = (JboValidatorInterface)mValidators.get(j);
        // The required-item validator receives the manager on every call, so it always sees the
        // values for the current validation.
        if(validator instanceof JboVCItemRequiredValidator){
           // Set the VariableValueManager to the validator so that we can retrieve the effective bind variable values
           // to check for hints while validation.
           ((JboVCItemRequiredValidator)validator).setVariableValueManager(vMgr);
        } else if(validator instanceof JboMethodValidator){
          // The name of the validator is the VO method name. Now find the method qualified by 
          // the view object class
          // Set the class and method into the method validator object
          JboMethodValidator methodVal = (JboMethodValidator)validator;
          // A method validator without a resolved method is bound to the view object's runtime
          // class on first use; later calls reuse the bound method.
          if(methodVal.getMethod() == null){
            ViewObject vo = getViewObject();
            methodVal.setObjectMethod(vo.getClass(), null);  
          }
        }          
        validator.validate(valCtx);
      }
    }
  }


  /**
   * Borrows the variable manager of another criteria and records that criteria's name under
   * ROOT_VC_NAME. Passing null clears both, so the inherited contextual manager applies again.
   */
  public void setTempVariableManagerVC(ViewCriteria vc) {
    if (vc != null) {
      mTempVariableManager = vc.ensureVariableManager();
      setProperty("ROOT_VC_NAME", vc.getName());
    } else {
      mTempVariableManager = null;
      removeProperty("ROOT_VC_NAME");
    }
  }

  public VariableValueManager getContextualVariableManager() {
    if (mTempVariableManager != null) {
      return mTempVariableManager;
    }
    return super.getContextualVariableManager();
  }

  /**
   * Creates the details object only when the caller passes null, tagged with this criteria's
   * element name.
   */
  public DifferDetails ensureDifferDetails(DifferDetails difDetails) {
    if (difDetails == null) {
      difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
    }
    return difDetails;
  }

  /**
   * The three arrays are positional: each index must line up with the value arrays built in
   * diffContents and with the switch cases in applyDiffContents, so reordering one without the
   * others mixes up fields.
   */
  private final static String[] DIFF_STRING_ELEMS =
  { "ViewObjectName", "Conjunction"};
  private final static String[] DIFF_INT_ELEMS =
  { "Mode", "UpperColumns"};
  private final static String[] DIFF_BOOL_ELEMS =
  { "AppliedIfJoinSatisfied", "Required"};

  // diff the string, int and boolean values of this definition
  public DifferDetails diffContents(DiffMergeable docDef,
                                    DiffMergeable orgDef,
                                    DifferDetails difDetails) {
    // Builds the current and original values in DIFF_*_ELEMS order. With no original, the original
    // arrays stay null. The conjunction is compared in its string form, matching what
    // writeContents writes.
    ViewCriteriaImpl orgVC = (ViewCriteriaImpl)orgDef;
    // Strings
    String[] editStringValues =
    { getStructureDefFullName(), ViewCriteriaRow.getConjunctionString(getConjunction()) };
    String[] orgStringValues = null;
    if (orgDef != null) {
      String[] orgV =
      { orgVC.getStructureDefFullName(), ViewCriteriaRow.getConjunctionString(orgVC.getConjunction())};
      orgStringValues = orgV;
    }
    // Integers
    int[] editIntValues =
    { getCriteriaMode(), getUpperColumnsValue()};
    int[] orgIntValues = null;
    if (orgDef != null) {
      int[] orgV =
      { orgVC.getCriteriaMode(), orgVC.getUpperColumnsValue()};
      orgIntValues = orgV;
    }
    // Booleans
    boolean[] editBoolValues =
    { isAppliedIfJoinSatisfied(), isRequired()};
    boolean[] orgBoolValues = null;
    if (orgDef != null) {
      boolean[] orgV =
      { orgVC.isAppliedIfJoinSatisfied(), orgVC.isRequired()};
      orgBoolValues = orgV;
    }

    difDetails =
        DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues,
                                   difDetails);
    difDetails = DifferBase.diffIntArray(this, DIFF_INT_ELEMS, editIntValues, orgIntValues, difDetails);
    difDetails = DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, orgBoolValues, difDetails);
    return difDetails;
  }

  /**
   * Returns the details unchanged when neither version has properties; otherwise the maps are
   * diffed under the Properties key.
   */
  DifferDetails diffChildrenProperties(DiffMergeable docDef,
                                       DiffMergeable orgDef,
                                       DifferDetails difDetails) {
    Map orgPropsMap =
      orgDef == null ? null : ((ViewCriteriaImpl)orgDef).getProperties();
    Map editPropsMap = getProperties();
    if (orgPropsMap == null && editPropsMap == null) {
      return difDetails;
    }
    difDetails =
        DifferChildren.diffChildrenMap(docDef, this, "Properties", editPropsMap, orgPropsMap, difDetails);
    return difDetails;
  }


  /**
   * Unnamed rows are named "vcrow" plus their index before diffing, as writeChildren does, so the
   * names used as child identifiers match the persisted ones.
   */
  DifferDetails diffChildrenElems(DiffMergeable docDef, DiffMergeable orgDef,
                                  DifferDetails difDetails) {
    for (int j = 0; j < size(); j++) {
      Object elem = get(j);
      if (elem instanceof ViewCriteriaRow) {
        ViewCriteriaRow vcr = (ViewCriteriaRow)elem;
        String name = vcr.getName();
        if (name == null || name.length() == 0) {
          vcr.setName("vcrow" + j);
        }
      }
    }
    List editVCList = this;
    // A null original casts to a null list, which diffChildrenList receives as the original side.
    List orgVCAsList = (ViewCriteria)orgDef;
    difDetails =
        DifferChildren.diffChildrenList(docDef, this, "ViewCriteriaElem", editVCList, orgVCAsList, difDetails);
    return difDetails;
  }

  /**
   * Unlike writeChildren, the required-item validator is not filtered out here, so it takes part
   * in the comparison.
   */
  DifferDetails diffChildrenValidators(DiffMergeable docDef, DiffMergeable orgDef,
                                       DifferDetails difDetails) {
    ViewCriteriaImpl orgVC = (ViewCriteriaImpl)orgDef;
    List editLst = getValidators();
    List orgLst = (orgVC == null) ? null : orgVC.getValidators();
    if (editLst != null || orgLst != null) {
      difDetails =
          DifferChildren.diffChildrenList(docDef, this, "ValidationBean", editLst, orgLst,
                                          difDetails);
    }
    return difDetails;
  }

  // diff of children that can also be structured
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails) {
    // Element children are diffed first, and that step also assigns the missing row names.
    difDetails = diffChildrenElems(docDef, orgDef, difDetails);
    difDetails = diffChildrenProperties(docDef, orgDef, difDetails);
    difDetails = diffChildrenValidators(docDef, orgDef, difDetails);
    return difDetails;
  }


  /**
   * diff the def as a whole (object compare). Then compare the contents and the children structures
   **/
  public DifferDetails beginDiffObjects(DiffMergeable docDef,
                                        DiffMergeable orgDef,
                                        DifferDetails difDetails) {
    // A top-level diff does nothing beyond diffObjects.
    return diffObjects(docDef, orgDef, difDetails);
  }

  // diff the def as a whole (object compare). Then compare the contents and the children structures  NOT for root call (see beginDiffObjects).
  public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                   DifferDetails difDetails) {
    // Scalar contents are compared before child structures, and both results accumulate in the
    // same details object.
    difDetails = diffContents(docDef, orgDef, difDetails);
    difDetails = diffChildren(docDef, orgDef, difDetails);
    return difDetails;
  }

  // apply the changes to this def that are recorded in the specified DifferDetails
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {
    // Each recorded change holds its new value at index 0. Only fields present in the detail map
    // are changed.
    DifferChangeMap detailMap = dif.getDetailMap();
    Object[] updValues;

    // ... for String values
    for (int j = 0; j < DIFF_STRING_ELEMS.length; j++) {
      if ((updValues =
           (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null) {
        switch (j) {
        case 0:
          this.setStructureDefFullName((String)updValues[0]);
          break;
        case 1:
          setConjunction(ViewCriteriaRow.getConjunctionValue((String)updValues[0]));
          break;
        }
      }
    }
    for (int j = 0; j < DIFF_INT_ELEMS.length; j++) {
      if ((updValues =
           (Object[])detailMap.getValue(DIFF_INT_ELEMS[j])) != null) {
        switch (j) {
        case 0:
          // Mode is expected as a string here and parsed to an int.
          setCriteriaMode(Integer.valueOf((String)updValues[0]).intValue());
          break;
        case 1:
          // UpperColumns is expected as an Integer; as when loading, -1 means undefined and leaves
          // the setting alone, and 1 means true.
          int upperColVal = ((Integer)updValues[0]).intValue();
          if(upperColVal != -1) {
            setUpperColumns(upperColVal == 1);
          }
          break;
        }
      }
    }
    for (int j = 0; j < DIFF_BOOL_ELEMS.length; j++) {
      if ((updValues =
           (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null) {
        switch (j) {
        case 0:
          // Boolean.valueOf of a string is true only for "true", ignoring case; any other value
          // applies false.
          setAppliedIfJoinSatisfied(Boolean.valueOf((String)updValues[0]));
          break;
        case 1:
          setRequired(Boolean.valueOf((String)updValues[0]));
          break;
        }
      }
    }
  }

  // apply the changes to the children structures that are recorded in the specified DifferDetails
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
    // Replays child changes recorded under ViewCriteriaElem, the list diff from diffChildrenElems,
    // and under ValidationBean, the validator list diff. Both are applied through callbacks that
    // find existing children by name.
    DifferChildren difVCRs;
    DifferChangeMap detailMap = dif.getDetailMap();

    if (detailMap != null) {
      if ((difVCRs =
           (DifferChildren)detailMap.getValue("ViewCriteriaElem")) !=
          null) {
        // Inserted children are appended and marked new. Updates and removals act on the first
        // child of any kind whose name equals the id, and do nothing when no name matches.
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              if (value instanceof DefPersistable) {
                ((DefPersistable)value).setNew(true);
              }
              add(value);
            }

            public void updateChild(Object id, Object value,
                                    Object oldValue) {
              // The replacement keeps the old child's position and is marked dirty rather than
              // new.
              for (int j = 0; j < size(); j++) {
                Object child = get(j);
                if (child instanceof ViewCriteriaRow) {
                  ViewCriteriaRow childRow = (ViewCriteriaRow)child;
                  if (id.equals(childRow.getName())) {
                    if (value instanceof DefPersistable) {
                      ((DefPersistable)value).setDirty(true);
                    }
                    set(j, value);
                    break;
                  }
                } else if (child instanceof ViewCriteria) {
                  ViewCriteria childVC = (ViewCriteria)child;
                  if (id.equals(childVC.getName())) {
                    if (value instanceof DefPersistable) {
                      ((DefPersistable)value).setDirty(true);
                    }
                    set(j, value);
                    break;
                  }
                } else if (child instanceof ViewCriteriaUsage) {
                	ViewCriteriaUsage childVCU = (ViewCriteriaUsage)child;
                  if (id.equals(childVCU.getName())) {
                    if (value instanceof DefPersistable) {
                      ((DefPersistable)value).setDirty(true);
                    }
                    set(j, value);
                    break;
                  }
                }
              }
            }
            public void removeChild(Object id) {
              for (int j = 0; j < size(); j++) {
                Object child = get(j);
                if (child instanceof ViewCriteriaRow) {
                  ViewCriteriaRow childRow = (ViewCriteriaRow)child;
                  if (id.equals(childRow.getName())) {
                    remove(j);
                    break;
                  }
                } else if (child instanceof ViewCriteria) {
                  ViewCriteria childVC = (ViewCriteria)child;
                  if (id.equals(childVC.getName())) {
                    remove(j);
                    break;
                  }
                } else if (child instanceof ViewCriteriaUsage) {
                  ViewCriteriaUsage childVCU = (ViewCriteriaUsage)child;
                  if (id.equals(childVCU.getName())) {
                    remove(j);
                    break;
                  }
                }
              }
            }
            // Apply the detail differences to the matching child of this criteria, if one is found.
            public void applyDiffChanges(Object id, DifferDetails difDetails,
                                         DiffResolver res) {
              // Locate managed original child in the list
              DiffMergeable def = null;
              // Finds the existing child by mergeable name. When none matches, the details are
              // applied to whatever definition they already refer to.
              for (int j = 0; j < size(); j++) {
                Object child = get(j);
                if (child instanceof DiffMergeable &&
                    ((DiffMergeable)child).getMergeableName().equals(id)) {
                  def = (DiffMergeable)child;
                  break;
                }
              }
              if (def != null) {
                // Reset the def to apply the details to
                difDetails.setDef(def);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difVCRs.applyDiffChanges(dm, resolver);
      }
      DifferChildren difVals;
      if ((difVals =
           (DifferChildren)detailMap.getValue("ValidationBean")) !=
          null) {
        // Validators are matched by name through lookupValidator and removeValidatorWithName.
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              if (value instanceof DefPersistable) {
                ((DefPersistable)value).setNew(true);
              }
              addValidator((JboValidatorInterface)value);
            }

            public void updateChild(Object id, Object value,
                                    Object oldValue) {
              // An update removes the old validator and adds the new one, so it moves to the end
              // of the list and is marked new. A replacement required-item validator is ignored if
              // another one remains.
              removeValidatorWithName((String)id);
              if (value instanceof DefPersistable) {
                ((DefPersistable)value).setNew(true);
              }
              addValidator((JboValidatorInterface)value);
            }
            public void removeChild(Object id) {
              removeValidatorWithName((String)id);
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails,
                                         DiffResolver res) {
              // Points the details at the live validator when one exists under that name, then
              // applies them.
              JboValidatorHints val = lookupValidator((String)id);
              if (val instanceof AbstractValidator) {
              	difDetails.setDef((AbstractValidator)val);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difVals.applyDiffChanges(dm, resolver);
      }
    }
  }

    /**
     * Adds nothing to the inherited cleanup of cloned bind variables.
     */
    @Override
    protected void cleanUpClonedBindVariables() {
        super.cleanUpClonedBindVariables();
    }
}
