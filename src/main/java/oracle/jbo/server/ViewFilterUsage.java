/*
 * Binds a row definition, set as the parent, to a view filter definition by name, with an optional
 * alternate key name, a key-to-definition attribute map and bound parameters. The static
 * loadFromXML reads name, filter name, key name, properties, key mappings and then parameters.
 * writeContents and writeChildren emit the same items. getKeyAttributeNames follows the chain from
 * usage to filter definition to view definition to pick key attributes. resolve runs its work once
 * per instance and resolves only the bound parameters.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.JboException;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 * ViewFilterUsage defines a use of a view filter definition by a view object.
 * It holds key attribute mappings from key attribute names to definition
 * attribute names, and the bound parameters of the usage.
 * @see ViewFilterDefImpl
 */

public class ViewFilterUsage extends DefObject {
    private String mDefName;
    private String mKeyName;
    private BoundParameters mBoundParameters = null;
    /**
     * Maps key attribute names to definition attribute names. It is null rather than empty when no
     * mappings exist, so nothing is written.
     */
    private HashMap mKeyAttrMap = null;

    // properties names
    public static final String PNAME_DefName = "FilterDefName";
    public static final String PNAME_KeyName = "KeyName";
    public static final String PNAME_KeyAttrMappings = "KeyAttrMappings";
    public static final String PNAME_KeyAttrMapping = "KeyAttrMapping";
    public static final String PNAME_KeyAttr = "KeyAttribute";
    public static final String PNAME_ViewAttribute = "DefAttribute";


    public ViewFilterUsage(RowDef voDef) {
        super(1);
        setParent(voDef);
        // Starts unresolved so the first resolve call does its work.
        setObjectResolved(false);
    }

    void resolve(ComponentOperationsManager mgr) {
          if (isObjectResolved()) {
              return;
          }
          // The flag is set before resolving the parameters, so a repeated or re-entrant call
          // returns immediately.
          setObjectResolved(true);
          if (mBoundParameters != null) {
              mBoundParameters.resolve(mgr);
          }
    }

    static ViewFilterUsage loadFromXML(DefElement xmlElement, RowDef voDef) {
        ViewFilterUsage lbDef = new ViewFilterUsage(voDef);
        loadFromXML(xmlElement, lbDef);
        return lbDef;
    }


    /**
     * Loads the XML content into the given view filter usage.
     */
    static ViewFilterUsage loadFromXML(DefElement xmlElement, ViewFilterUsage comp) {
        try {
            DefElement elem = null;

            String compName = xmlElement.readString("Name");
            // Absent attributes leave the matching field unchanged rather than clearing it.
            if (compName != null) {
                comp.setName(compName);
            }

            String defName = xmlElement.readString(PNAME_DefName);
            if (defName != null) {
                comp.setDefName(defName);
            }

            String keyName = xmlElement.readString(PNAME_KeyName);
            if (keyName != null) {
              comp.setKeyName(keyName);
            }

            comp.loadProperties(xmlElement);

            comp.loadKeyAttrMappings(xmlElement);
            
            comp.loadBoundParameters(xmlElement);

            return comp;

        } catch (JboException je) {
            throw je; // do not wrap JboException
        } catch (Exception jbe) {
            PersistenceException pe = new PersistenceException("26000", null);
            pe.addToExceptions(jbe);
            throw pe;
        }
    }

    public String getDefName() {
        return mDefName;
    }

    public void setDefName(String defName) {
      mDefName = defName;
    }

    public DefObject getDef() {
      return ViewFilterDefImpl.findDefObject(getDefName());
    }

    public String getKeyName() {
        return mKeyName;
    }

    public void setKeyName(String defName) {
      mKeyName = defName;
    }

    public ArrayList getKeyAttributeNames() {
       ViewFilterDefImpl listBind = (ViewFilterDefImpl)this.getDef();
       if (listBind != null) {
         ViewDefImpl voDef = (ViewDefImpl)listBind.getDef();
         if (voDef != null) {
            AttributeDefImpl[] attrDefs = null;
            // For example, with KeyName set to a key the view defines, that key's attributes are
            // used. With KeyName null, unknown, or returning no attributes, the primary keys are
            // used instead.
            if (mKeyName != null) {
              ViewKeyDef keyDef = (ViewKeyDef)voDef.findAltKeyDef(mKeyName);
              if (keyDef != null) {
                attrDefs = voDef.getAltKeyAttrDefs(mKeyName);
              }
            }
            if (attrDefs == null) {
              attrDefs = voDef.getPrimaryKeys();
            }
            // Names come back in attribute array order; null is returned when the filter
            // definition, view definition or key attributes are missing.
            if (attrDefs != null) {
                ArrayList attrNames = new ArrayList();
                for (int i =0, len = attrDefs.length; i < len; i++) {
                    attrNames.add(attrDefs[i].getName());
                }
                return attrNames;
            }
          }
      }
      return null;
   }

   public void loadBoundParameters(DefElement xmlElement) {
      // Only the first ParameterMap child is loaded, and the parameters object is created on
      // demand to receive it.
      ArrayList dynChildren = xmlElement.getSimilarChildrenList("ParameterMap");
      if ((dynChildren != null) && (dynChildren.size() > 0)) {
          getBoundParameters().loadXMLContents((DefElement)dynChildren.get(0), null);
      }
   }

  protected void loadKeyAttrMappings(DefElement xmlElement) {
     // Cleared first so reloading drops earlier mappings; an empty table leaves the field null.
     mKeyAttrMap = null;
     HashMap map = xmlElement.loadTableMap(PNAME_KeyAttrMappings,
                               PNAME_KeyAttrMapping,PNAME_KeyAttr,PNAME_ViewAttribute);
      if ((map != null) && (map.size() > 0)) {
          mKeyAttrMap = map;
      }
  }

    /**
     * Called by the framework in order to save this DefObject to XML.
     */
    public void writeXMLContents() {
        super.writeXMLContents();
    }

    public void writeContents(DefWriter jos){
        super.writeContents(jos);
        if (mDefName != null) {
            jos.writeString(PNAME_DefName, mDefName);
        }
        if (mKeyName != null) {
            jos.writeString(PNAME_KeyName, mKeyName);
        }
    }

    /**
     * Write out the child components: key attribute mappings and bound parameters.
    */
    public void writeChildren(DefWriter jos){
        super.writeChildren(jos);
        // Key mappings are written before the bound parameters.
        writeKeyAttrMappings(jos);
        if (mBoundParameters != null) {
            jos.writeObject(mBoundParameters,true);
        }
    }

    protected void writeKeyAttrMappings(DefWriter jos) {
        if (mKeyAttrMap != null) {
            jos.writeTable(this, PNAME_KeyAttrMappings,PNAME_KeyAttrMapping,PNAME_KeyAttr,
                                PNAME_ViewAttribute,
                                mKeyAttrMap, true);
        }
    }


	public void addKeyAttributeMap(String keyAttrName, String voAttrName) {
	    if (mKeyAttrMap == null) {
	      mKeyAttrMap = new HashMap();
	    }
	    // A repeated key name overwrites its earlier mapping. This method does not mark the usage
	    // dirty, unlike addBoundParameter.
	    mKeyAttrMap.put(keyAttrName, voAttrName);
	}

	public HashMap getKeyAttributeMap() {
	    return mKeyAttrMap;
	}


    public BoundParameters getBoundParameters() {
       if (mBoundParameters == null) {
           // Created lazily with this usage's scope and owned by it, so adding a parameter never
           // fails for lack of a container.
           mBoundParameters = new ListBindParameters(getDefScope());
           mBoundParameters.setOwner(this);
       }
       return mBoundParameters;
   }

    public List getBoundParameterList() {
      // Does not create the parameters object; it returns null when none has been loaded or added.
      if (mBoundParameters != null) {
        return mBoundParameters.getBoundParameterList();
      }
      return null;
    }

    public void addBoundParameter(String name, String expr) {
      getBoundParameters().addBoundParameter(name, expr);
      setDirty(true);
    }

	protected void setDefForComponent(ComponentObjectImpl comp) {
	}

    protected void unsetDefForComponent(ComponentObjectImpl comp) {
    }

	public Class getMessageBundleClass() {
	  return getDef().getMessageBundleClass();
	}

	public ResourceBundleDef getResourceBundleDef() {
	  // Returns null when the filter definition named by this usage can't be found.
	  return (getDef() != null) ? getDef().getResourceBundleDef() : null;
	}

    public int getDefTypeId() {
      return 34;
    }

    public String getDefXMLElementTag() {
        return "ViewFilterUsage";
    }


}
