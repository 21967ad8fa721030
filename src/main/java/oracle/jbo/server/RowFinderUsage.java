package oracle.jbo.server;

import java.io.Serializable;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.PersistentDefinition;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Names a row finder by name and full name; both are persisted to XML and to passivation state,
 * while the resolved finder is transient and rebuilt on demand.
 */
public class RowFinderUsage implements Serializable, PersistentDefinition {
    private static final long serialVersionUID = -6459718334579677151L;
    protected String mName;
    protected String mFullName;
    protected transient RowFinder mReferencedRowFinder;

    // Consts used in passivate/activate
    public static final String RF_NAME = "n";
    public static final String RF_FULLNAME = "fn";
    public static final String RF_USAGE = "RFU";

    public RowFinderUsage() {
    }

    public RowFinderUsage(String name, String fullName) {
        mName = name;
        mFullName = fullName;
    }

  public void copyFrom(RowFinderUsage otherUsage) {
    // A null source leaves this usage unchanged; the cached finder is not copied.
    if (otherUsage != null) {
      mName = otherUsage.getName();
      mFullName = otherUsage.getFullName();
    }
  }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }
    
    public RowFinder getReferencedRowFinder(ViewFilterDefImpl owner){
        // The finder is built once and cached; a null owner or null view definition returns
        // whatever is cached, possibly null.
        if(mReferencedRowFinder == null && owner != null){
            ViewDefImpl voDef = (ViewDefImpl)owner.getDef();
            if(voDef != null){
                //is name enough to locate RowFinder?
                RowFinder refVc = voDef.getRowFinderManager().lookupRowFinder(getName());
                //use ViewFilterDefImpl as we just want to use it's utilities and that the new RowFinder won't be added to viewcriteria
                mReferencedRowFinder = owner.createRowFinder("TempName");
                ((ViewFilterDefImpl.LOVRowFinder)mReferencedRowFinder).copyFrom(refVc);
            }
        }
        return mReferencedRowFinder;
    }
    
    /**
     * required by PersistentDefinition
     */
    public void writeObject(DefWriter jos) {
        jos.writeObject(this);
      }

    /**
     * required by PersistentDefinition
     */
    public void writeContents(DefWriter jos) {
        // Null names are omitted from the XML, so loading reads them back as whatever readString
        // gives for a missing value.
        if (null != mName) {
            jos.writeString("Name", mName);
          }

        if (null != mFullName) {
            jos.writeString("FullName", mFullName);
          }
    }

    /**
     * required by PersistentDefinition
     */
    public void writeChildren(DefWriter jos) {
        // no Children
    }

    /**
     * Load contents of the element back into this Object
     */
    public void loadXMLContents(DefElement xmlElement) {
        mName = xmlElement.readString("Name");
        mFullName = xmlElement.readString("FullName");
    }

    /**
     * required by PersistentDefinition
     * Returns the Tag Used by Persistence
     */
    public String getDefXMLElementTag() {
        return "RowFinderUsage";
    }

    public String getDefTypeName() {
        return getDefXMLElementTag();
    }

  @Override
  public String getXMLElementTag() {
    return getDefXMLElementTag();
  }

    /**
     * required by PersistentDefinition
     * Returns the Namespace Used by Persistence
     */
  public String getDefXMLNameSpace() {
      return "http://xmlns.oracle.com/bc4j";
    }

    /**
     * required by PersistentDefinition
     */
    public String getIdentificationAttributeName() {
        return "Name";
    }

    /**
     * Write RowFinderUsage as XML Element (for view row state file)
     * @param doc - the XML Document for this RowFinderUsage
     * @param node - the XML Elemet where the RowFinderUsage element is put in
     */
    public void passivate(XMLDocument doc, XMLElement node) {
        // The short attribute names RF_NAME and RF_FULLNAME must match those read back in
        // activate.
        XMLElement vcuNode = (XMLElement)doc.createElement(RF_USAGE);
        vcuNode.setAttribute(RF_NAME, getName());
        vcuNode.setAttribute(RF_FULLNAME, getFullName());
        node.appendChild(vcuNode);
    }

    /**
     * Set RowFinderUsage properties from XML Element (for view row state file)
     */
    public void activate(XMLElement node) {
        // The cached finder is dropped so the next getReferencedRowFinder call rebuilds it from
        // the restored name.
        setName(node.getAttribute(RF_NAME));
        setFullName(node.getAttribute(RF_FULLNAME));
        //reset
        mReferencedRowFinder = null;
    }
}
