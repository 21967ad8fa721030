/*
 * Serves as the base for personalizable metadata objects. Each one carries an
 * inherit-personalization setting and a major.minor edit version, both read from and written to
 * XML. During load, if this object or its static definition asks to merge with the base
 * definition, it walks the static definition's base chain to find the nearest personalization that
 * has its own static definition element. It makes that one the base for a while, loads its XML as
 * subclass contents, and then restores the base. Property lookup falls back along the base chain.
 * Diff and merge cover only the inherit-personalization string.
 */
package oracle.jbo.server;

import java.util.HashMap;

import oracle.jbo.LocaleContext;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

// This abstract class represents a base class for all
// personalizable metaobjects like def and cap.
abstract class PersMetaObject extends PersDefBase
{
    /**
     * Nesting depth of subclass loads. It is raised and lowered around loadSubclassXMLContents
     * only when isLoadBase() is true, and while it is above zero loadXMLContents calls the super
     * loader with the false flag.
     */
    private int mLoadSubclassLevel = 0;
    
    /**
     * writeContents persists this value only when it differs from Default, so a missing XML entry
     * reads back as Default.
     */
    private InheritPersonalization mInheritPersonalization = InheritPersonalization.Default;
    // major version defines the applications use of the definition
    // minor version has changes of minor nature to favour the tools at design time.
    private int mMajorVersion = 0;
    private int mMinorVersion = 0;

    PersMetaObject()
    {
        super(MetaObjectManager.getSingleton());
    }

    PersMetaObject(DefinitionObject staticDef)
    {
        super(MetaObjectManager.getSingleton(), staticDef);
    }

    public InheritPersonalization getInheritPersonalizationValue()
    {
        return mInheritPersonalization;
    }

    void setInheritPersonalizationValue(InheritPersonalization v)
    {
        if (mInheritPersonalization!=v)
        {
            mInheritPersonalization=v;          
        }
    }

    public void setInheritPersonalizationStrValue(String s)
    {
        // A null or empty string leaves the current value unchanged, so an absent XML attribute
        // does not reset a value already set.
        if (s!=null && s.length()>0)
        {
            InheritPersonalization v = InheritPersonalization.getEnumValue(s);
            setInheritPersonalizationValue(v);
        }
    }
    
    protected int getLoadSubclassLevel()
    {
        return mLoadSubclassLevel;
    }

    @Override
    public String getEditVersionsAsString()
    {
        // Major 3 and minor 1 give "3.1".
        StringBuffer sb = new StringBuffer(20);
        sb.append(mMajorVersion);
        sb.append(".");
        sb.append(mMinorVersion);
        return sb.toString();
    }

    @Override
    public int getMajorVersion()
    {
        return mMajorVersion;
    }

    @Override
    public int getMinorVersion()
    {
        return mMinorVersion;
    }

    protected void loadDefVersions(DefElement xmlElement)
    {
        // load the label version:
        String ver = xmlElement.readString("MajorVersion");
        // A missing element keeps the current value, which is 0 for a fresh object; non-numeric
        // text makes Integer.valueOf throw NumberFormatException.
        if (ver != null)
        {
            mMajorVersion = Integer.valueOf(ver).intValue();
        }
        ver = xmlElement.readString("MinorVersion");
        if (ver != null)
        {
            mMinorVersion = Integer.valueOf(ver).intValue();
        }
    }
    
    private static final String PERS_DEF_PREFIX="persdef.";
    /**
     * "persdef.a.B" becomes "a.B", and names without the prefix come back unchanged; a null name
     * throws because startsWith is called on it.
     */
    protected String getNoPersDefObjectName(String metaObjectName)
    {
        if (metaObjectName.startsWith(PERS_DEF_PREFIX))
            return metaObjectName.substring(PERS_DEF_PREFIX.length());
        return metaObjectName;
    }

    @Override
    public void loadXMLContents(DefElement xmlElement, String fullName)
    {
        if (getLoadSubclassLevel() > 0)
        {
            super.loadXMLContents(xmlElement, fullName, false);
        }
        else
        {
            super.loadXMLContents(xmlElement, fullName);
        }

        // load the inherit Pers Attribute
        setInheritPersonalizationStrValue(xmlElement.readString("InheritPersonalization"));
        
        MetaObject staticDef =
            (MetaObject)getStaticDef();     
        // The static definition is looked up by name, with the prefix stripped, only when none is
        // set, there is no static definition element and a name was given.
        if (staticDef==null && !hasStaticDefElem() && fullName!=null)
        {
            staticDef = (MetaObject)
                 MetaObjectManager.findMetaObject(getNoPersDefObjectName(fullName), 
                                                  0,
                                                  DefinitionObject.class,
                                                  true);           
        }

        // Merging happens when either this object or its static definition requests
        // MergeWithBaseDef.
        if (getInheritPersonalizationValue()==InheritPersonalization.MergeWithBaseDef ||
            (staticDef!=null &&
            staticDef.getInheritPersonalizationValue()==InheritPersonalization.MergeWithBaseDef))
        {
            MetaObject baseDef =
                (MetaObject)staticDef.getBaseDefObject();
                                    
            // The current base is kept so it can be restored once the base XML has been loaded.
            PersMetaObject oldPers =
                (PersMetaObject)getBaseDefObject();
   
            PersMetaObject basePers = null;
            // Climbs the ancestors and stops at the first one whose personalization definition has
            // its own static definition element; if none is found, nothing is merged.
            while (baseDef!=null)
            {
                PersMetaObject bp = 
                    (PersMetaObject)baseDef.getPersDef();
                if (bp!=null && bp.hasStaticDefElem())
                {
                    basePers = bp;
                    break;
                }
                baseDef =
                (MetaObject)baseDef.getBaseDefObject();
            }                 
            if (basePers!=null)
            {
                // The base is set before loading so that references to the base during
                // loadSubclassXMLContents resolve against basePers.
                setBaseDefObject(basePers,false);
                
                DefElement baseElement =
                    MetaObjectManager.loadBaseElement(basePers.getFileName(), 2);

                // The finally block restores the base and the nesting depth even if loading
                // throws, so the object is not left on the temporary base.
                try
                {
                    if (isLoadBase())
                    {
                        mLoadSubclassLevel++;
                    }

                    loadSubclassXMLContents(baseElement, fullName);

                }
                finally
                {
                    if (oldPers != null)
                    {
                        setBaseDefObject(oldPers, false);
                    }
                    else
                    {
                        setBaseDefObject(basePers, true); // Resolve Name  
                    }
                    
                    if (isLoadBase())
                    {
                        mLoadSubclassLevel--;
                    }             
                }

                // The static definition found or looked up above is recorded only after the merged
                // base contents are loaded.
                super.setStaticDef(staticDef);
            }
        }
    }

    @Override
    public void writeContents(DefWriter jos)
    {
        checkEditable();

        // When an edit copy exists, it writes the contents and this object writes nothing itself.
        PersMetaObject pEdit = (PersMetaObject)getEditObject();
        if (pEdit!=null)
        {
            pEdit.writeContents(jos);
            return;
        }
        
        super.writeContents(jos);
       
        // write label versions            
        if (isMajorVersionChanged()|| isNew())
        {
            // A major change or a new object bumps the major version and resets minor, so 2.5
            // becomes 3.0 and both are written; a minor-only change turns 2.5 into 2.6 and writes
            // only MinorVersion.
            mMajorVersion = mMajorVersion + 1;
            mMinorVersion = 0;

            jos.writeInt("MajorVersion", mMajorVersion);
            jos.writeInt("MinorVersion", mMinorVersion);
        }
        else if (isMinorVersionChanged())
        {
            mMinorVersion = mMinorVersion + 1;
            jos.writeInt("MinorVersion", mMinorVersion);
        }

        // write inheritPersonalization:
        if (mInheritPersonalization != InheritPersonalization.Default)
        {
            String str = mInheritPersonalization.getStrValue();
            jos.writeString("InheritPersonalization", str);
        }
    }
    
    @Override
    protected Object resolvePropertyRaw(String property,
                                        LocaleContext locale)
    {
        // This object's own value comes first, and only a null falls back to the base, which
        // recurses until it finds a non-null value or runs out of bases.
        Object value = super.resolvePropertyRaw(property, locale);
        if (value==null)
        {
            PersMetaObject baseDef =
                (PersMetaObject)getBaseDefObject();
            if (baseDef!=null)
            {
                value = baseDef.resolvePropertyRaw(property, locale);
            }
        }
        return value;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    public HashMap getAllProperties(HashMap map, LocaleContext locale)
    {
        // From the base to the most derived:
        PersMetaObject baseDef =
            (PersMetaObject)getBaseDefObject();
        if (baseDef!=null)
        {
            // Base properties are gathered first and this object's own are added afterwards, so
            // the map is filled from the root of the chain outward.
            map = baseDef.getAllProperties(map, locale);
        }
        map = super.getAllProperties(map, locale);   
        return map;
    }

    @Override
    public String getDefXMLNameSpace()
    {
        return "http://xmlns.oracle.com/bc4j";
    }

    /**
     * Each position must match a case in applyDiffContents and an entry in both value arrays built
     * in diffContents.
     */
    private static final String[] DIFF_STRING_ELEMS = 
                   { "InheritPersonalization" };
    
    @Override
    public DifferDetails diffContents(DiffMergeable docDef, 
                                      DiffMergeable orgDef,
                                      DifferDetails difDetails)
    {
        PersMetaObject orgMetaObj = (PersMetaObject)orgDef;
        
        String editStringValues[] = 
            {mInheritPersonalization.getStrValue()};
         
        // A null original is compared as Default, so only a non-default value shows up as a
        // difference.
        String orgStringValues[] = 
            {orgMetaObj!=null?orgMetaObj.mInheritPersonalization.getStrValue():
                              InheritPersonalization.Default.getStrValue()};
        
        difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues,
                                                orgStringValues, difDetails);
     
        return difDetails;
    }
    
    @Override
    public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
    {
        DifferChangeMap detailMap = dif.getDetailMap();
        for (int j = 0; j < DIFF_STRING_ELEMS.length; j++)
        {
            Object updValues[];
            // Only entries present in the detail map are applied, and index 0 maps to inherit
            // personalization with updValues[0] cast to String.
            if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null)
            {
                switch (j)
                {
                case 0:
                    setInheritPersonalizationStrValue((String)updValues[0]);
                    break;
                }
            }
        }
    }

}
