package oracle.jbo.mom;

import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.InvalidParamException;
import oracle.jbo.LocaleContext;
import oracle.jbo.NoDefException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;


/**
 * Base class for all personalized definition objects.
 */
public abstract class PersDefBase extends PersistableDefObject 
                                  implements PersonalizableDef
{
    /**
     * Static Definition Object of which this is a personalized definition of.
     */
    private DefinitionObject mStaticDef = null;
    // flag to indicate if this in memory object has a staticDef XML element in its persisted representation
    private boolean mHasStaticDefElem = false;  

    public static final ADFLogger mUserPDefLogger =
  		                      ADFLogger.createADFLogger("oracle.adf.model.log.UserDef");

    /**
     * The APPLY_PERS_ values are single bits (1, 16, 256), so callers can combine them with OR; -1
     * has every bit set and so selects every aspect.
     */
    public static final int APPLY_PERS_DEFAULT = -1;
    public static final int APPLY_PERS_STRUCT = 1;
    public static final int APPLY_PERS_PROPS = 16;
    public static final int APPLY_PERS_QUERY = 256;


    /**
     * Constructs a PersDefBase object
     * @param defMgr The DefinitionManager which manages this object; never null
     */
    public PersDefBase(DefinitionManager defMgr)
    {
        // Scope 2 is the personalized-definition scope that saveXMLContents checks for; scope 3 is
        // the user scope that getBasePackage, getFileName and registration test for.
        super(defMgr, 2);
    }

    /**
     * Constructs a PersDefBase object
     * @param defMgr The DefinitionManager which manages this object; never null
     * @param staticDef The static def corresponding to the personalized def
     */
    public PersDefBase(DefinitionManager defMgr,
                       DefinitionObject staticDef)
    {
        super(defMgr, 2);
        // The static def is set before the name, because setFullName would otherwise look up the
        // static def again by that name.
        setStaticDef(staticDef);
        if (staticDef != null)
            super.setFullName(staticDef.getFullName());
    }

    /**
     * @param fullName The full name of the (static) definition object.
     * @return The definition object, if it is defined.
     */
    @Override
    public abstract DefinitionObject findStaticDefinitionObject(
      String fullName);

    /**
     * Applies the personalizations stored in this object to the argument.
     * @param apply Determines what aspects of the object to apply.
     * @param obj The personalizable object.
     */
    @Override
    public abstract void applyPersonalization(int apply, Object obj);

    /**
     * @param obj The personalizable object.
     * @see oracle.jbo.mom.PersonalizableDef#applyPersonalization(Object)
     */
    @Override
    public void applyPersonalization(Object obj)
    {
        applyPersonalization(APPLY_PERS_DEFAULT, obj);
    }
    
    @Override
    public String getBasePackage()
    {
        // User-scope defs are stored under "persdef.user" and all others under "persdef";
        // getTrimmedFullNameForDef removes the same prefix.
        return getDefScope() == 3 ? "persdef.user" : "persdef";
    }


   /**
   * While persisting package needs to be prefixed with persdef templates,
   * when needed back, the package needs to be trimmed
   */
    public static String getTrimmedFullName(String fullName)
    {
         if ((fullName != null) && (fullName.startsWith("persdef.")))
               fullName = fullName.substring("persdef".length() + 1);

          return fullName;
    }
    
    public String getTrimmedFullNameForDef(String fullName)
    {
        String basePack = getBasePackage();
        // The trailing dot is part of the test, so "persdefX.a" is not trimmed; with base
        // "persdef", "persdef.a.B" becomes "a.B".
        if ((fullName != null) && (fullName.startsWith(basePack + "."))) {
            fullName = fullName.substring(basePack.length() + 1);
        }
        
        return fullName;
    }
    
    /**
     * Sets the full name of the persdef item, the default behvaior will also auto-set the
     * reference to the static def object.  If you want to set the full name without
     * auto-setting the static def, call the overloaded method 
     * @see #setFullName(String, boolean)
     */
    @Override
    public void setFullName(String fullName)
    {
        setFullName(fullName, true);
    }

    /**
     * @param fullName Sets the full name of the persdef item.
     * @param setStaticDef Indicates if the static def object should be automatically
     * set.
     */
    public void setFullName(String fullName, boolean setStaticDef)
    {
        checkEditable();
        // While an edit copy exists, every change goes to that copy and this object stays
        // unchanged.
        PersDefBase pEdit = (PersDefBase)getEditObject();
        if (pEdit != null)
        {
            pEdit.setFullName(fullName, setStaticDef);
            return;
        }
        // Null clears the name and the static def only if a name was set before; a repeated null
        // does nothing.
        if (fullName == null)
        {
            if (mFullName != null)
            {
                mFullName = null;
                if (setStaticDef)
                    setStaticDef(null);
            }
        }
        else if (mFullName == null || !fullName.equals(mFullName))
        {
            super.setFullName(fullName);
            if (setStaticDef)
                setStaticDef(findStaticDefinitionObject(fullName));
        }
    }

    /**
     * @return file name corresponding to this Persdef item
     */
    @Override
    public String getFileName()
    {
        String fullName = getFullName();
        String fileName;
        // User-scope files are named by getUserDefObjectName; every other scope uses
        // getPersDefObjectName.
        if (getDefScope() == 3) 
        {
            fileName = getDefManager().getUserDefObjectName(fullName);
        }
        else
        {
            fileName = getDefManager().getPersDefObjectName(fullName);
        }
        return fileName;
    }
    
    /**
     * @return true - if this PD object has StaticDef XML element in its persisted representation
     */
    public boolean hasStaticDefElem()
    {
      return mHasStaticDefElem;
    }


    /**
     * @return the static definition object associated with this persdef
     */
    @Override
    public DefinitionObject getStaticDef()
    {
        return mStaticDef;
    }


    /**
     * @return the static definition object associated with this persdef, and throws
     * an exception if it does not exist.
     */
    public DefinitionObject getStaticDefWithCheck()
    {
        // NoDefException 25088 carries the name of this def, not the name of the missing static
        // def.
        DefinitionObject staticDef = getStaticDef();
        if (staticDef == null)
            throw new NoDefException("25088", new Object[] {getName()});
        return staticDef;
    }

    /**
     * Sets the static def based on a def object
     * @param staticDefObj
     */
    protected void setStaticDef(DefinitionObject staticDefObj)
    {
        checkEditable();
        PersDefBase pEdit = (PersDefBase)getEditObject();
        if (pEdit != null)
        {
            pEdit.setStaticDef(staticDefObj);
            return;
        }

      // The message is logged only when a static def was already set and its name changes; a first
      // assignment is not logged.
      if (mUserPDefLogger.isLoggable(Level.INFO) && mStaticDef != null) {
        String oldName = mStaticDef.getFullName();
        String newName = staticDefObj != null ? staticDefObj.getFullName() : null;

        // oldName can be taken as non-null because mStaticDef is non-null here; newName may be
        // null when the static def is cleared.
        if (!oldName.equals(newName))
          mUserPDefLogger.info("Changing mStaticDef.. Previous staticDef :" + oldName + " ...New staticDef :" + newName);
      }

        mStaticDef = staticDefObj;
    }
    
    /**
     * Public access to setStaticDef.
     */
    @Concealed
    public void setStaticDefPublic(DefinitionObject staticDefObj)
    {
      setStaticDef(staticDefObj);
    }

    /**
     * Does nothing.
     * @see oracle.jbo.mom.DefinitionObject#resolveDefObject()
     */
    @Override
    public void resolveDefObject()
    {
    }


    /**
     * @see oracle.jbo.mom.DefinitionObject#registerDefObject()
     */
    @Override
    public void registerDefObject()
    {
        // The third argument is false both for user scope and for pers scope; the manager chosen
        // must match deregisterDefObject, or the entry would stay behind.
        if (getDefScope() == 3)
            getDefManager().insertUserDefObject(getFullName(), this, false);
        else
            getDefManager().insertPersDefObject(getFullName(), this, false);
    }

    /**
     * @see oracle.jbo.mom.DefinitionObject#registerSessionDefObject()
     */
    @Override
    public void registerSessionDefObject()
    {
        registerDefObject();
    }


    /**
     * @see oracle.jbo.mom.DefinitionObject#deregisterDefObject()
     */
    @Override
    public void deregisterDefObject()
    {
        if (getDefScope() == 3)
            getDefManager().removeUserDefObject(getFullName());
        else
            getDefManager().removePersDefObject(getFullName());
    }


    /**
     * @param jos The writer to write the personalizable object in the XML format.
     * @see oracle.jbo.mom.PersistableDefObject#writeContents(DefWriter)
     */
    @Override
    public void writeContents(DefWriter jos)
    {
        checkEditable();
        PersDefBase pEdit = (PersDefBase)getEditObject();
        if (pEdit != null)
        {
            pEdit.writeContents(jos);
            return;
        }

        super.writeContents(jos);
        // StaticDef is written only when a static def is set; loadXMLContents records its absence
        // in mHasStaticDefElem.
        if (mStaticDef != null)
            jos.writeString("StaticDef", mStaticDef.getFullName());
    }


    /**
     * @see oracle.jbo.mom.DefinitionObject#saveXMLContents()
     */
    @Override
    public void saveXMLContents()
    {
        super.saveXMLContents();
        DefinitionManager defMgr = getDefManager();

        // Only scope-2 file names are added to the manager's pers-def name list; user-scope saves
        // are not added.
        if (getDefScope() == 2)
        {
            defMgr.addPersDefName(getClass(), getFileName());

        }
    }


    /**
     * @param xmlElement The XML element which contains the XML representation of the personalizable object.
     * @param fullName The full name of the personalizable object
     * @see oracle.jbo.mom.PersistableDefObject#loadXMLContents(DefElement, String)
     */
    @Override
    public void loadXMLContents(DefElement xmlElement, String fullName)
    {
      loadXMLContents(xmlElement, fullName, true);
    }

    /**
     * @see #loadXMLContents(DefElement, String)
     */
    public void loadXMLContents(DefElement xmlElement, String fullName, boolean loadProps)
    {
        // The super load runs first so that the StaticDef handling below takes effect after it.
        super.loadXMLContents(xmlElement, fullName);
        String strVal = xmlElement.readString("StaticDef");
        if (strVal != null)
        {
            // When StaticDef matches the def's own name, a normal setFullName looks it up.
            // Otherwise the name is set without a lookup, and the static def is taken from the
            // named element instead.
            if (strVal.equals(fullName))
                setFullName(strVal);
            else
            {
                setFullName(fullName, false);
                setStaticDef(findStaticDefinitionObject(strVal));
            }
            mHasStaticDefElem = true;
        }
        else
        {
          mHasStaticDefElem = false;
        }
        // Passing loadProps=false lets a subclass load the properties itself, later or
        // differently.
        if(loadProps)
        {
          loadProperties(xmlElement);
        }
    }


        /**
         * Calls loadXMLContents(xmlElement, fullName).
         */
        public void loadSubclassXMLContents(DefElement xmlElement, String fullName)
      {
        loadXMLContents(xmlElement, fullName);
      }


        /**
         * Applies any changes based on any additional changes to property map with respect
         * to the base definitions.  By default, this method merges the property map with
         * those defined.
         * @param obj The definition object.
         */
    public void applyPropertiesPersonalization(NamedObjectImpl obj)
    {
        obj.mergePropertyMap(getPropertyMap());
    }

    @Override
    public void removeProperty(String hintName, LocaleContext locale)
    {
        checkEditable();
        super.removeProperty(hintName, locale);
    }


    @Override
    public void setProperty(String hintName, Object hintValue, LocaleContext locale)
    {
        checkEditable();
        super.setProperty(hintName, hintValue, locale);
    }


    @Override
    @Concealed
    public void setPropertyExpression(String hintName, String expr)
    {
      checkEditable();
      super.setPropertyExpression(hintName, expr);
    }

    @Override
    public void setPropertyMap(Map map)
    {
        checkEditable();
        super.setPropertyMap(map);
    }


    @Override
    void doSetPropertyMap(Map map)
    {
        checkEditable();
        super.doSetPropertyMap(map);
    }


    @Override
    public void mergePropertyMap(Map map)
    {
        checkEditable();
        super.mergePropertyMap(map);
    }


    /**
     * @param locale Locale depending on which the definition state is figured.
     * @return  true if the def item or its static def is deprecated in the locale.
     */
    @Override
    @Concealed
    public boolean isDeprecated(LocaleContext locale)
    {
        DefinitionObject staticDef = getStaticDef();
        // A deprecated static def makes this def deprecated, whatever its own state is.
        if (staticDef != null)
        {
            String sVal = staticDef.getDefinitionState(locale);
            if ("Deprecated".equals(sVal))
                return true;
        }

        String sVal = getDefinitionState(locale);
        return "Deprecated".equals(sVal);
    }


    /**
     * Sets the definition state and deprecation flag accordingly.
     * @param deprecated The new definition state
     * @param locale Locale for which the definition state is set.
     */
    public void setDefinitionState(String deprecated, LocaleContext locale)
    {
        // Only "Active" and "Deprecated" are accepted; null or any other string throws, after a
        // diagnostic line is printed when diagnostics are on.
        if (!"Active".equals(deprecated) &&
            !"Deprecated".equals(deprecated))
        {
            if (Diagnostic.isOn())
                Diagnostic.println("ERROR: Setting an invalid definition state string " +
                                   deprecated);
            throw new InvalidParamException("PersDefBase.setDefinitionState", "deprecated", deprecated,
                                            "invalid definition state string");
        }
        // The state is stored as the locale-specific DEFINITION_STATE property, which isDeprecated
        // reads for both this def and its static def.
        setProperty("DEFINITION_STATE", deprecated, locale);
    }


  protected void raiseCustomAuditEvent(String eventType, String operation, String descOfOperation)
  {
    MDSAuditHelper.raiseCustomAuditEvent(eventType, operation, getDefXMLElementTag(), getFullName(), descOfOperation);
  }


    protected boolean isAuditEnabled(String auditEvent)
    {
        // Subclasses can override isAuditEnabled() to switch off auditing before the MDS check is
        // made.
        if (!isAuditEnabled())
            return false;
        return MDSAuditHelper.isAuditEnabled(auditEvent);
    }
    
    /**
     * @return true if auditing for this PersDef is enabled.
     */
    protected boolean isAuditEnabled() {
        return true;
    }
}
