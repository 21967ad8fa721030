package oracle.jbo.mom.xml;

import java.io.CharArrayReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import oracle.adf.share.ADFContext;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.mds.MDSTransManager;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.PersInconsistentException;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.domain.DomainAttributeDef;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.PersistablePropertyDef;
import oracle.mds.core.ConcurrentMOChangeException;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.cust.DOMCustomizationHelper;
import oracle.mds.persistence.ConcurrentDocChangeException;
import oracle.mds.persistence.DocumentExistsException;
import oracle.xml.parser.v2.AttrDecl;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.DTD;
import oracle.xml.parser.v2.ElementDecl;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DefWriter implementation that writes definitions either to an XML text
 * buffer or to an MDS document.
 */
@CodeSharingSafe("StaticInitializer")
public class XMLOutputStream implements DefWriter {
  public static String NEW_LINE = System.getProperty("line.separator");

  static {
    if (NEW_LINE == null)
      NEW_LINE = "\r\n";
  }

  public static final String LT_STR = "&#60;";
  public static final String GT_STR = "&#62;";
  public static final String AMP_STR = "&#38;";
  public static final String APOS_STR = "&#39;";
  public static final String QUOT_STR = "&#34;";
  public static final String SPACE_STR = " ";

  public static final int MAX_CONT_STRING_SIZE = 255; // Max string length
                                                      // before line breaks
                                                      // allowed.
  public static final int MAX_STRING_LINE = 60; // Max size of attribute
                                                // value before newline

  public static final int LT = '<';
  public static final int GT = '>';
  public static final int AMP = '&';
  public static final int APOS = '\'';
  public static final int QUOT = '"';
  public static final int SPACE_CHAR = 32;
  public static final int NEW_LINE_CHAR = 10;

  protected String mIndentStr = "";
  protected StringBuffer mBuffer = null;
  private OutputStreamWriter mFOS = null;
  private String mXMLFileName = null;

  protected DTAttrsHolder mDTAttrs = null;

  private DTD mDTD = null;
  private ElementDecl mCurElemDecl = null;

  private String mIanaEncoding = "UTF-8";
  private String mJdkEncoding = null;

  private boolean mDoneTrace = false;

  private DefinitionManager mDefManager;

  // DOM implementation used when MDS is set.
  private Document mDocument = null;
  private Element mCurrentElement = null;

  private ArrayList mNameSpaceStack = new ArrayList(10);
  private boolean mIsNew = true;

  private boolean mIncludeCustomizationLayerInfo = false;

  /**
   * get a stream writing to a text buffer.
   */
  public XMLOutputStream(DefinitionManager mgr) {
    mDefManager = mgr;
    // mDTD is always null at this point in the constructor. A failure to load the DTD is
    // swallowed. Without a DTD, default-value skipping and element declarations are disabled.
    if (mDTD == null) {
      try {
        mDTD = mgr.getJboDTD();
      } catch (Exception e) {
        mDTD = null;
      }
    }
  }

  /**
   * get a stream writing to an MDS document.
   */
  public XMLOutputStream(DefinitionManager mgr, PersistableDefObject obj) {
    this(mgr);
    setupDocument(obj);
  }

  /**
   * get a stream writing to an MDS document.
   */
  public XMLOutputStream(DefinitionManager mgr, MetadataObject mo) {
    this(mgr);
    mDocument = mo.getDocument();
    mCurrentElement = null;
    mIsNew = false;
  }

  void setupDocument(PersistableDefObject obj) {
    if (obj == null)
      return;

    if (mDefManager.usesMDS()) {
      String fullFileName = obj.getFullFileName();
      MDSSession session = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();
      MOReference moRef = null;
      MetadataObject mo = null;
      try {
        try {
          mIncludeCustomizationLayerInfo = obj.includeCustomizationLayerInfo();
          moRef = session.getMOReference(fullFileName);
          // When no-customization mode is off, the mutable object is requested with the boolean
          // flag set to true. Otherwise the single-argument form is used. The same choice is
          // repeated after a new object is created.
          if(!MDSTransManager.isMDSNoCustEnabled(session)){
            mo = session.getMutableMO(moRef, true);
          }
          else{
            mo = session.getMutableMO(moRef);
          }
          // Whether customization-layer information is included in the DOM also controls whether
          // isTipInserted and isTipCustomizedAttribute consult the helper or just return true.
          mDocument = mo.getDocument(obj.includeCustomizationLayerInfo());
          mCurrentElement = null;
        } catch (MetadataNotFoundException e) {
          // just continue
        }
        // No metadata object exists yet. A minimal XML text is built from the object's header and
        // parsed into a DOM, which becomes the new MDS document. The document is then re-fetched
        // as a mutable object, so later writes go to the session copy.
        if (mo == null) {
          // make the new document.
          // Base the new document on the object's header.
          XMLOutputStream defWriter = new XMLOutputStream(mDefManager);
          defWriter.openConnection(obj.getDefXMLElementTag());
          defWriter.prologue(obj);
          obj.writeHeaderForNew(defWriter);
          // Closes the root start tag that prologue and writeHeaderForNew left open, before
          // epilogue appends the end tag.
          defWriter.mBuffer.append(" >").append(NEW_LINE);
          defWriter.epilogue(obj);

          char[] baseData = defWriter.toCharArray();
          DefXMLParser parserForBase = new DefXMLParser(mDefManager, null, false);
          // This parse result is discarded. createDoc parses the same text again with the DTD as
          // doctype, and that document is the one stored.
          parserForBase.parse(new CharArrayReader(baseData));
          createDoc(baseData);
          Element elem = mDocument.getDocumentElement();
          // The return value is not used.
          elem.getNamespaceURI();
          mCurrentElement = null;
          session.createMetadataObject(fullFileName, mDocument);
          moRef = session.getMOReference(fullFileName);
          if(!MDSTransManager.isMDSNoCustEnabled(session)){
            mo = session.getMutableMO(moRef, true);
          }
          else{
            mo = session.getMutableMO(moRef);
          }
          mDocument = mo.getDocument();
          mCurrentElement = null;
        } else {
          mIsNew = false;
          // The document already exists. A persisted object gets the timestamp check. A new object
          // may only reuse a document whose root has EmptyDoc set to a value that parses as true.
          if (!obj.isNew()) {
            mDefManager.checkDefinitionUpdated(obj); // do the timestamp check.
          } else {
            // A new object must not overwrite an existing document unless it
            // is marked as empty.
            Element elem = mDocument.getDocumentElement();
            String emptyDocStr = elem.getAttributeNS(null, "EmptyDoc");
            // getAttributeNS returns "" for a missing attribute, and "" parses as false. So a root
            // without EmptyDoc also makes a new object fail as already existing.
            if (emptyDocStr != null && !Boolean.valueOf(emptyDocStr)) {
              throw new PersInconsistentException(CSMessageBundle.class, "26075", new Object[] {
                  obj.getFullName() }, mDefManager.loadTipPersistableDefObject(obj, true));
            }
          }
        }

      } catch (JboException je) {
        throw je;
      } catch (Exception e) {
        if (Diagnostic.isOn()) {
          Diagnostic.println("Error in setupDocument");
          Diagnostic.printStackTrace(e);
        }

        if (e instanceof DocumentExistsException) {
          PersInconsistentException pie = new PersInconsistentException(CSMessageBundle.class, "26075", new Object[] {
              obj.getFullName() }, mDefManager.loadTipPersistableDefObject(obj, true));
          pie.addToDetails(e);
          throw pie;
        }
        PersistenceException pe = new PersistenceException("26000", null);
        pe.addToDetails(e);
        throw pe;
      }
    }
  }

  private void createDocOld(char[] baseData) throws XMLParseException, SAXException, IOException {
    DefXMLParser parserForBase = new DefXMLParser(mDefManager, null, false);
    parserForBase.parse(new CharArrayReader(baseData));
    mDocument = parserForBase.getDocument();
  }

  private void createDoc(char[] baseData) throws XMLParseException, SAXException, IOException {
    DOMParser parser = new DOMParser();
    parser.setAttribute("oracle.xml.parser.XMLParser.UseDTDForValidation", Boolean.TRUE);
    parser.setDoctype(mDefManager.getJboDTD());
    parser.setValidationMode(0);
    parser.setPreserveWhitespace(false);
    parser.parse(new CharArrayReader(baseData));
    mDocument = parser.getDocument();
  }

  /**
   * Adds the Name attribute, taken from the last dot-separated segment of the full name, e.g.
   * "a.b.Emp" gives "Emp". In DOM mode the root element never gets it, and an element that already
   * has a Name is left unchanged.
   */
  public void prologue(DefPersistable jtpObject) {
    prologue((PersistentDefinition) jtpObject);
    // Write the attribute "Name" if name is found
    String name = jtpObject.getFullName();
    if (name != null)
      name = stripParentName(name);
    if (name != null && name.length() > 0) {
      if (mDocument != null) {
        boolean isRootElem = (mCurrentElement == null);
        if (!isRootElem && !mCurrentElement.hasAttributeNS(null, "Name")) {
          mCurrentElement.setAttributeNS(null, "Name", name);
        }
      } else {
        // The text-mode attribute is written on a new line after the open start tag. The tag is
        // only closed later with " >".
        mBuffer.append(NEW_LINE).append(mIndentStr).append("Name=\"").append(name).append("\"");
      }
    }
  }
  
  @Override
  public boolean isTipInserted() {
    if(mIncludeCustomizationLayerInfo && mCurrentElement != null){
      return DOMCustomizationHelper.isTipInserted(mCurrentElement);
    }
    return true;
  }
  
  @Override
  public boolean isTipCustomizedAttribute(String attrName){
    if(mIncludeCustomizationLayerInfo && mCurrentElement != null){
      return !DOMCustomizationHelper.isNonTipCustomizedAttribute(mCurrentElement,new QName(attrName));
    }
    return true;
  }
  
  public Element findChildElemWithAttribute(Element parent, String sName, String sValue) {
    NodeList list = parent.getChildNodes();
    if (list == null) {
      return null;
    }
    for (int j = 0; j < list.getLength(); j++) {
      Node node = list.item(j);
      if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
        Element elem = (Element) node;
        if (elem.hasAttributeNS(null, sName) && elem.getAttributeNS(null, sName).equals(sValue)) {
          return elem;
        }
      }
    }
    return null; // didn't find matching element.
  }

  /**
   * @param parentElem the element whose children are searched
   * @param childElemTagName find first child element with the given tag name
   * @return childElem null if no such element exists
   */
  public Element findChildElemByTagName(Element parentElem, String childElemTagName) {
    NodeList list = parentElem.getChildNodes();
    if (list == null) {
      return null;
    }
    for (int j = 0; j < list.getLength(); j++) {
      Node node = list.item(j);
      if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
        Element childElem = (Element) node;
        if (childElem.getTagName().equals(childElemTagName)) {
          return childElem;
        }
      }
    } // end for loop.
    return null; // didn't find matching elem.
  }

  String getCurrentNameSpace() {
    PersistentDefinition nsBase = null;
    int siz;
    if ((siz = mNameSpaceStack.size()) > 0) {
      nsBase = (PersistentDefinition) mNameSpaceStack.get(siz - 1);
      return nsBase.getDefXMLNameSpace();
    }
    return null;
  }

  /**
   * In DOM mode this makes the current element the child being written. The root is reused.
   * Otherwise an existing child is reused when both its Name and its tag match, and a new child is
   * appended if not. Reusing an existing child is what lets a rewrite update the element in place
   * instead of duplicating it.
   */
  public void prologue(PersistentDefinition jtpObject) {
    String elementName = jtpObject.getDefXMLElementTag();
    String nameSpace = jtpObject.getDefXMLNameSpace();
    if (mDTD != null) {
      mCurElemDecl = mDTD.findElementDecl(elementName);
    }
    // Design-time attributes collected for the previous object are flushed before a fresh holder
    // is started for this one.
    saveDesignTimeAttrs();
    mDTAttrs = new DTAttrsHolder();

    if (mDocument != null) {
      if (mCurrentElement == null) {
        mCurrentElement = mDocument.getDocumentElement();
      } // end of mCurrentElement == null
      else {
        Element elem = null;
        if (jtpObject instanceof DefPersistable) {
          String name = ((DefPersistable) jtpObject).getFullName();
          if (name != null)
            name = stripParentName(name);
          if (name != null && name.length() > 0) {
            elem = findChildElemWithAttribute(mCurrentElement, "Name", name);
          }
        }
        if (elem == null || !elem.getTagName().equals(elementName)) {
          elem = mDocument.createElementNS(nameSpace, elementName);
          mCurrentElement.appendChild(elem);
        }
        mCurrentElement = elem;
      } // end of mCurrentElement != null
    } // End of mDocument != null
    else {
      mBuffer.append(mIndentStr).append("<").append(elementName);
      setIndentation();
    } // end of mDocument == null - using a byte buffer & a text file

    // The namespace is pushed only when it differs from the enclosing one. In text mode an xmlns
    // attribute is emitted only then, so children inherit it. epilogue pops the entry only if the
    // top entry is this same object.
    if (nameSpace != null) {
      PersistentDefinition nsBase = null;
      int siz;
      if ((siz = mNameSpaceStack.size()) > 0) {
        nsBase = (PersistentDefinition) mNameSpaceStack.get(siz - 1);
      }
      if (siz == 0 || !nameSpace.equals(nsBase.getDefXMLNameSpace())) {
        if (mDocument == null) {
          mBuffer.append(NEW_LINE).append(mIndentStr).append("xmlns=\"").append(nameSpace).append("\"");
        }
        // add to our stack.
        mNameSpaceStack.add(jtpObject);
      }
    }

  }

  public void epilogue(DefPersistable jtpObject) {
    epilogue((PersistentDefinition) jtpObject);
  }

  public void epilogue(PersistentDefinition jtpObject) {
    // mDTAttrs is cleared after saving, so a later call does not write the same holder again.
    saveDesignTimeAttrs();
    if (mDocument != null) {
      // The root maps back to null, so a following prologue starts again at the document element.
      if (mCurrentElement == mDocument.getDocumentElement()) {
        mCurrentElement = null;
      } else {
        mCurrentElement = (Element) mCurrentElement.getParentNode();
      }
    } // end of using a DOM document as storage
    else {
      resetIndentation();
      mBuffer.append(mIndentStr).append("</").append(jtpObject.getDefXMLElementTag());
      mBuffer.append(">").append(NEW_LINE);
    }
    int siz;
    if ((siz = mNameSpaceStack.size()) > 0) {
      if (mNameSpaceStack.get(siz - 1) == jtpObject) {
        mNameSpaceStack.remove(siz - 1);
      }
    }
  }

  protected void saveDesignTimeAttrs() {
    if (mDTAttrs != null) {
      if (mDocument != null) {
        HashMap dtAttrs = mDTAttrs.getObjects();
        if (dtAttrs != null) {
          // TODO MDS - see what name space we should use.
          Element arrayElem = mDocument.createElementNS(null, "DesignTime");
          Iterator it = dtAttrs.keySet().iterator();
          mCurrentElement.appendChild(arrayElem);
          while (it.hasNext()) {
            String name = (String) it.next();
            Object val = dtAttrs.get(name);
            Element attrElem = mDocument.createElementNS(null, "Attr");
            arrayElem.appendChild(attrElem);
            attrElem.setAttributeNS(null, "Name", name);
            // Each design-time value is written with toString(). Arrays and iterators stored by
            // writeStringArray are written that way too.
            attrElem.setAttributeNS(null, "Value", val.toString());
          }
        }
        mDTAttrs = null;
      } else {
        mDTAttrs.writeToXML(this);
        mDTAttrs = null;
      } // end of using a file buffer.
    }
  }

  /**
   * Write an object.
   * 
   * @param attrName not used (kept for extendibility)
   * @param value the value (either DefPersistable or null)
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeObject(String attrName, Object value) {
    if (value instanceof DefPersistable) {
      try {
        ((DefPersistable) value).writeObject(this);
        return true;
      } catch (DefPersistenceException jtException) {
        return false;
      } // just return false;
    }
    return true;
  }

  /**
   * Write a table of String key/value pairs in a
   * &lt;Property Name="key" Value="value"&gt; format
   * 
   * @param attrName the name of the table element
   * @param value the value (either HashMap or null)
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeTable(DefPersistable jtpObject,
                            String attrName,
                            HashMap value) {
    return writeTable(jtpObject, attrName, "Property", "Name", "Value", value);
  }

  /**
   * Write a table of String key/value pairs in a
   * &lt;Property Name="key" Value="value"&gt; format
   * 
   * @param attrName the name of the table element
   * @param value the value (either Hashtable or null)
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeTable(DefPersistable jtpObject,
                            String attrName,
                            Hashtable value) {
    return writeTable(jtpObject, attrName, "Property", "Name", "Value", JboEnvUtil.convertHashTableToHashMap(value));
  }

  /**
   * Method to write the table of String key/value pairs in the form
   * &lt;"elemName" "name"="key" "value"="value"&gt; in xml file
   * 
   * @param attrName the name of the table element
   * @param elemName the name of the element tag
   * @param name the name of the name attribute
   * @param value the name of the value attribute
   * @param ht the hashtable
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeTable(DefPersistable jtpObject,
                            String attrName,
                            String elemName,
                            String name,
                            String value,
                            Hashtable ht) {
    return writeTable(jtpObject, attrName, elemName, name, value, JboEnvUtil.convertHashTableToHashMap(ht));
  }

  /**
   * Keys are written sorted unless ht is a LinkedHashMap, in which case its
   * order is kept.
   */
  @Override
  public boolean writeTable(DefPersistable jtpObject,
                            String attrName,
                            String elemName,
                            String name,
                            String value,
                            HashMap ht) {
    // A null or empty table writes nothing and still returns true. In DOM mode the existing table
    // element is left as it is.
    if (ht != null && ht.size() > 0) {
      Object[] keys = ht.keySet().toArray();

      // sort the keys only if it is not an instance of LinkedHashMap
      if(!(ht instanceof LinkedHashMap))
      {
        // Collator ordering is locale-sensitive, so the order of a non-linked map can differ
        // between default locales. LinkedHashMap keeps insertion order.
        Arrays.sort(keys, Collator.getInstance());
      }
      if (mDocument != null) {
        // TODO MDS - see if we need to use the correct name-space.
        String nameSpace = jtpObject != null ? jtpObject.getDefXMLNameSpace() : null;
        Element tabElem = findChildElemByTagName(mCurrentElement, attrName);
        if (tabElem == null) {
          tabElem = mDocument.createElementNS(nameSpace, attrName);
          mCurrentElement.appendChild(tabElem);
        }
        Element schemaBasedPropertiesElement = findChildElemByTagName(tabElem, "SchemaBasedProperties");
        Element customPropertiesElement = findChildElemByTagName(tabElem, "CustomProperties");
        List<Element> persistableProperties = new LinkedList<Element>();
        for (int i = 0; i < keys.length; i++) {
          // The table keys must be Strings
          String key = (String) keys[i];
          Object keyvalue = ht.get(key);
          Element elemElem = null;
          boolean resId = false;
          boolean exprId = false;
          // A null value means that the key's existing element is removed from the document. In
          // text mode a null value writes the key with no value attribute.
          boolean remove = keyvalue == null;
          if(keyvalue instanceof PersistablePropertyDef){
            persistableProperties.add(((PersistablePropertyDef)keyvalue).write(mDocument,nameSpace));
          }
          else{
            // A Map value is either a transient expression under the given marker key, written as
            // CDATA in a TransientExpression child, a resource reference whose ResId entry is
            // written as the ResId attribute, or a property group, written (back) into the
            // SchemaBasedProperties element.
            if (keyvalue instanceof Map) {
              Map valmap = (Map) keyvalue;
              if (valmap.containsKey("__MapProp2GrvyExprs__")) {
                keyvalue = (String) valmap.get("__MapProp2GrvyExprs__");
                exprId = true;
              } else if (valmap.containsKey("ResId")) {
                keyvalue = (String) valmap.get("ResId");
                resId = true;
              } else {
                Element groupElem = createGroupElement(mDocument, nameSpace, key, valmap);
                Element oldElem = (schemaBasedPropertiesElement != null)
                  ? findChildElemByTagName(schemaBasedPropertiesElement, key) : null;
                if (oldElem != null) {
                  schemaBasedPropertiesElement.replaceChild(groupElem, oldElem);
                } else {
                  persistableProperties.add(groupElem);
                }
                continue;
              }
            }
            // A property read from the SchemaBasedProperties element is written back there, so
            // that its old value there does not win over the new one on reading.
            Element schemaElem = (schemaBasedPropertiesElement != null && !remove && !resId && !exprId)
              ? findChildElemByTagName(schemaBasedPropertiesElement, key) : null;
            if (schemaElem != null) {
              schemaElem.setAttributeNS(null, "Value", (String) keyvalue);
              continue;
            }
            elemElem = findChildElemWithAttribute(tabElem, name, key);
            // Likewise a property read from the CustomProperties element is written (or removed)
            // there.
            if (elemElem == null && customPropertiesElement != null) {
              elemElem = findChildElemWithAttribute(customPropertiesElement, name, key);
            }
            if (remove) {
              if (elemElem != null) {
                elemElem.getParentNode().removeChild(elemElem);
              }
            } else {
              if (elemElem == null) {
                elemElem = mDocument.createElementNS(nameSpace, elemName);
                // New entries are inserted before any SchemaBasedProperties element so that it
                // stays last. When there is none, insertBefore with null appends at the end.
                tabElem.insertBefore(elemElem, schemaBasedPropertiesElement);
                elemElem.setAttributeNS(null, name, key);
              }
              if (exprId) {
                // An existing expression is replaced rather than added to, so rewriting an entry
                // leaves exactly one TransientExpression.
                Element exElem = findChildElemByTagName(elemElem, "TransientExpression");
                if (exElem != null) {
                  elemElem.removeChild(exElem);
                }
                exElem = mDocument.createElementNS(nameSpace, "TransientExpression");
                elemElem.appendChild(exElem);
                CDATASection section = mDocument.createCDATASection((String) keyvalue);
                exElem.appendChild(section);
              } else {
                if (resId) {
                  elemElem.setAttributeNS(null, "ResId", (String) keyvalue);
                } else {
                  if (value != null) {
                    elemElem.setAttributeNS(null, value, (String) keyvalue);
                  }
                }
              }
            }
          }
        } // end of for loop
        // Schema-based properties are gathered during the loop and appended together under a
        // single SchemaBasedProperties element, created only when needed.
        if(schemaBasedPropertiesElement == null && !persistableProperties.isEmpty()){
          schemaBasedPropertiesElement = mDocument.createElementNS(nameSpace, "SchemaBasedProperties");
          tabElem.appendChild(schemaBasedPropertiesElement);
        }
        
        for(Element persistableProperty : persistableProperties){
          schemaBasedPropertiesElement.appendChild(persistableProperty);
        }
      } else {
        mBuffer.append(mIndentStr).append("<").append(attrName).append(">").append(NEW_LINE);
        setIndentation();
        Element schemaProps = null;
        for (int i = 0; i < keys.length; i++) {
          // The table keys must be Strings
          String key = keys[i].toString();
          Object keyvalue = ht.get(key);
          boolean resId = false;
          boolean exprId = false;
          if (keyvalue instanceof Map) {
            Map valmap = (Map) keyvalue;
            if (valmap.containsKey("__MapProp2GrvyExprs__")) {
              keyvalue = (String) valmap.get("__MapProp2GrvyExprs__");
              exprId = true;
            } else if (valmap.containsKey("ResId")) {
              keyvalue = (String) valmap.get("ResId");
              resId = true;
            } else {
              // Property groups are written after the entries, in a SchemaBasedProperties element.
              if (schemaProps == null) {
                schemaProps = new XMLDocument().createElement("SchemaBasedProperties");
              }
              schemaProps.appendChild(createGroupElement(schemaProps.getOwnerDocument(), null, key, valmap));
              continue;
            }
          }
          key = checkSpecialChars(key);
          mBuffer.append(mIndentStr).append("<").append(elemName).append(" ").append(name);
          mBuffer.append(" =\"").append(key).append("\" ");
          if (exprId) {
            mBuffer.append(">").append(NEW_LINE);
            writeUserObject("TransientExpression", (String) keyvalue);
            // The closing tag is not indented, and no newline follows it.
            mBuffer.append(NEW_LINE).append("</").append(elemName).append(">");
          } else {
            if (resId) {
              mBuffer.append("ResId").append(" =\"");
              mBuffer.append(checkSpecialChars((String) keyvalue));
            } else {
              if (value != null && keyvalue != null) {
                mBuffer.append(value).append(" =\"");
                mBuffer.append(checkSpecialChars((String) keyvalue));
              }
            }
            mBuffer.append(keyvalue == null ? "/>" : "\" />").append(NEW_LINE);
          }
        }
        if (schemaProps != null) {
          appendElement(schemaProps);
        }
        resetIndentation();
        mBuffer.append(mIndentStr).append("</").append(attrName).append(">").append(NEW_LINE);
      }
      return true;
    }
    return true;
  }

  /**
   * @return the element a property group (a Map property read from SchemaBasedProperties by the
   * property definitions of PropertyDefFactoryImpl) is read from: a BooleanValueMapping's
   * TrueValue and FalseValue, a Mapping element for each entry of TypeValueMappings or
   * DomainAttrMappings, and for other groups (Key, ResourceRef) one element named by the
   * PropertyType entry with the other entries as attributes.
   */
  private static Element createGroupElement(Document doc, String nameSpace, String key, Map group) {
    Element groupElem = doc.createElementNS(nameSpace, key);
    if (key.equals("BooleanValueMapping")) {
      groupElem.setAttributeNS(null, "TrueValue", (String) group.get("true"));
      groupElem.setAttributeNS(null, "FalseValue", (String) group.get("false"));
      return groupElem;
    }
    boolean types = key.equals("TypeValueMappings");
    boolean mappings = types || key.equals("DomainAttrMappings");
    Element elem = mappings ? null
      : (Element) groupElem.appendChild(doc.createElementNS(nameSpace, (String) group.get("PropertyType")));
    for (Iterator it = group.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry e = (Map.Entry) it.next();
      if (mappings) {
        Element mapping = (Element) groupElem.appendChild(doc.createElementNS(nameSpace, "Mapping"));
        mapping.setAttributeNS(null, types ? "Type" : "Attribute", (String) e.getKey());
        mapping.setAttributeNS(null, types ? "Value" : "Column", (String) e.getValue());
      } else if (!"PropertyType".equals(e.getKey())) {
        elem.setAttributeNS(null, (String) e.getKey(), (String) e.getValue());
      }
    }
    return groupElem;
  }

  /**
   * Writes an element with its attributes and child elements to the text buffer.
   */
  private void appendElement(Element elem) {
    mBuffer.append(mIndentStr).append("<").append(elem.getTagName());
    NamedNodeMap attrs = elem.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      mBuffer.append(" ").append(attrs.item(i).getNodeName()).append("=\"")
             .append(checkSpecialChars(attrs.item(i).getNodeValue())).append("\"");
    }
    NodeList children = elem.getChildNodes();
    if (children.getLength() == 0) {
      mBuffer.append("/>").append(NEW_LINE);
      return;
    }
    mBuffer.append(">").append(NEW_LINE);
    setIndentation();
    for (int i = 0; i < children.getLength(); i++) {
      appendElement((Element) children.item(i));
    }
    resetIndentation();
    mBuffer.append(mIndentStr).append("</").append(elem.getTagName()).append(">").append(NEW_LINE);
  }

  /**
   * Called before writing the children of this object. Overridable by
   * subclasses.
   */
  protected void beforeWriteChildren(PersistentDefinition jtpObject) {
  }

  protected String checkSpecialChars(String value) {
    // Check for & first
    value = checkSpecialChar(value, '&', "&amp;");
    value = checkSpecialChar(value, '"', "&quot;");
    value = checkSpecialChar(value, '>', "&gt;");
    value = checkSpecialChar(value, '<', "&lt;");
    value = checkSpecialChar(value, '\n', "&#xa;");
    value = checkSpecialChar(value, '\t', "&#x9;");
    value = checkSpecialChar(value, '\r', "&#xd;");
    return value;
  }

  /**
   * Returns the same String instance when specialChar does not occur, so the common case allocates
   * nothing. Throws NullPointerException on a null value.
   */
  protected String checkSpecialChar(String value, char specialChar, String replacement) {
    int index = value.indexOf(specialChar);
    if (index < 0)
      return value;
    // this value has a character that needs to be replaced.
    StringBuffer textBuffer = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == specialChar)
        textBuffer.append(replacement);
      else
        textBuffer.append(c);
    }
    return textBuffer.toString();
  }

  /**
   * Write a string in the form attrName="value"
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeString(String attrName, String value) {
    if (attrName == null || value == null) {
      return false;
    }
    if (mDocument == null) {
      // Escaping only applies to text output. In DOM mode the value is stored raw and the
      // serializer escapes it.
      value = createEscapes(value, false);
    }
    // Names starting with '_' are design-time attributes. They go to mDTAttrs rather than onto the
    // element. An empty attrName throws StringIndexOutOfBoundsException here.
    if (attrName.charAt(0) == '_') {
      // if it is design time attribute save for later.
      mDTAttrs.insert(attrName, value);
      return true;
    }
    // Only for a new document are values equal to the DTD default for the current element omitted.
    // When editing an existing document they are always written, so an old value gets replaced.
    if (mIsNew && isDefaultValue(attrName, value)) {
      return true;
    }
    doWriteString(attrName, value);
    return true;
  }

  protected void doWriteString(String attrName, String value) {
    if (mDocument == null) {
      mBuffer.append(NEW_LINE).append(mIndentStr).append(attrName).append("=\"").append(value).append("\"");
    } else {
      mCurrentElement.setAttributeNS(null, attrName, value);
    }

  }

  protected boolean isDefaultValue(String attrName, String value) {
    if (mDTD != null) {
      if (mCurElemDecl != null) {
        AttrDecl attDef = mCurElemDecl.findAttrDecl(attrName);
        if (attDef != null) {
          String str = attDef.getDefaultValue();
          if (str != null && str.equals(value)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Write a String in the form attrName="value". The value is escaped but not
   * broken into lines, and default values are not skipped.
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeUserString(String attrName, String value) {
    if (attrName == null || value == null) {
      return false;
    }
    if (mDocument == null) {
      value = createEscapes(value, true);
    }
    if (attrName.charAt(0) == '_') {
      // if it is design time attribute save for later.
      mDTAttrs.insert(attrName, value);
      return true;
    }
    // This always writes to mBuffer, so in DOM mode, where mBuffer may be null, it does not write
    // into the document.
    mBuffer.append(NEW_LINE).append(mIndentStr).append(attrName).append("=\"").append(value).append("\"");
    return true;
  }

  /**
   * Write an array as an &lt;AttrArray Name="attrName"&gt; element with one
   * &lt;Item Value="..."/&gt; per value.
   * 
   * @param attrName the name of the array
   * @param value the values
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeStringArray(String attrName, Iterator value) {
    // A null name or iterator returns false and writes nothing. In DOM mode each call appends
    // another AttrArray, so callers must remove an old one first.
    if (attrName == null || value == null) {
      return false;
    }
    if (attrName.charAt(0) == '_') {
      mDTAttrs.insert(attrName, value);
    } else if (mDocument != null) {
      // TODO MDS - see if we need to use the correct name-space.
      String nameSpace = getCurrentNameSpace();
      Element arrayElem = mDocument.createElementNS(nameSpace, "AttrArray");
      mCurrentElement.appendChild(arrayElem);
      arrayElem.setAttributeNS(null, "Name", attrName);
      while (value.hasNext()) {
        String str = "";
        Object o = value.next();
        if (o instanceof DefPersistable) {
          // Definition items are written by full name. A null item becomes an empty Value.
          str = ((DefPersistable) o).getFullName();
        } else if (o != null) {
          str = o.toString();
        }
        Element itemElem = mDocument.createElementNS(nameSpace, "Item");
        arrayElem.appendChild(itemElem);
        itemElem.setAttributeNS(null, "Value", str);
      }
    } else {
      mBuffer.append(mIndentStr).append("<AttrArray Name=\"").append(attrName).append("\">")
             .append(NEW_LINE);
      setIndentation();
      while (value.hasNext()) {
        String str = "";
        Object o = value.next();
        if (o instanceof DefPersistable) {
          str = ((DefPersistable) o).getFullName();
        } else if (o != null) {
          str = o.toString();
        }
        str = createEscapes(str, false);
        mBuffer.append(mIndentStr).append("<Item Value=\"").append(str).append("\" />")
               .append(NEW_LINE);
      }
      resetIndentation();
      mBuffer.append(mIndentStr).append("</AttrArray>").append(NEW_LINE);
    }
    return true;
  }

  /**
   * Write an array as an &lt;AttrArray Name="attrName"&gt; element.
   * 
   * @param attrName the name of the array
   * @param value the values
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeStringArray(String attrName, Enumeration value) {
    if (attrName == null || value == null) {
      return false;
    }
    if (attrName.charAt(0) == '_') {
      mDTAttrs.insert(attrName, value);
    } else {
      // The enumeration is copied into a list so that the Iterator overload does the writing. For
      // a design-time name the enumeration itself is stored, unconsumed.
      ArrayList arr = new ArrayList(10);
      while (value.hasMoreElements()) {
        Object o = value.nextElement();
        arr.add(o);
      }
      return writeStringArray(attrName, arr.iterator());
    }
    return true;
  }

  /**
   * Write an array as an &lt;AttrArray Name="attrName"&gt; element.
   * 
   * @param attrName the name of the array
   * @param value the values
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeStringArray(String attrName, Object[] value) {
    if (attrName == null || value == null) {
      return false;
    }
    if (attrName.charAt(0) == '_') {
      mDTAttrs.insert(attrName, value);
      return true;
    } else {
      return writeStringArray(attrName, Arrays.asList(value).iterator());
    }
  }

  /**
   * Write an int in the form attrName="value"
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeInt(String attrName, int value) {
    String val = String.valueOf(value);
    return writeString(attrName, val);
  }

  /**
   * Write a short in the form attrName="value"
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeShort(String attrName, short value) {
    String val = String.valueOf(value);
    return writeString(attrName, val);
  }

  /**
   * Write a long in the form attrName="value"
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeLong(String attrName, long value) {
    String val = String.valueOf(value);
    return writeString(attrName, val);
  }

  /**
   * Write a float in the form attrName="value"
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeFloat(String attrName, float value) {
    String val = String.valueOf(value);
    return writeString(attrName, val);
  }

  /**
   * Write a double in the form attrName="value"
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeDouble(String attrName, double value) {
    String val = String.valueOf(value);
    return writeString(attrName, val);
  }

  /**
   * Write a boolean in the form attrName="value"
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeBoolean(String attrName, boolean value) {
    String val = String.valueOf(value);
    return writeString(attrName, val);
  }

  /**
   * Write a byte in the form attrName="value"
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeByte(String attrName, byte value) {
    String val = String.valueOf(value);
    return writeString(attrName, val);
  }

  /**
   * Write a char as an attribute
   * 
   * @param attrName the name of the xml attribute
   * @param value the value
   * @return true if write succeeds, false if it's not possible to represent
   *         value in attrName
   */
  @Override
  public boolean writeChar(String attrName, char value) {
    // Character constants are not supported; nothing is written.
    return true;
  }

  public void openConnection(String tagName) {
    openConnection(null, tagName);
  }

  /**
   * Has no effect once a buffer is open. With a file name, output is written to that file when the
   * connection is closed. Otherwise only the in-memory buffer is used.
   */
  public void openConnection(String xmlFileName, String tagName) {
    if (mBuffer == null) {
      try {
        if (xmlFileName != null) {
          mXMLFileName = xmlFileName;
          mFOS = new FileWriter(xmlFileName);
        }
        mBuffer = new StringBuffer(1024);
        writeFileHeader(tagName);
      } catch (IOException e) {
        throw new DefPersistenceException(e);
      } // try
    } // end if
  }

  public void closeConnection() {
    try {
      if (!isConnectionOpen()) {
        throw new DefPersistenceException(CSMessageBundle.class, "25307", null);
      }
      // The file is written only when something is buffered. An empty buffer leaves the FileWriter
      // open, with mFOS still set.
      if (mBuffer.length() > 0 && mFOS != null) {
        mFOS.write(mBuffer.toString());
        mFOS.flush();
        mFOS.close();
        mFOS = null;
      }
      mBuffer = null;
    } catch (IOException e) {
      throw new DefPersistenceException(e);
    } // endtry
  }

  public boolean isConnectionOpen() {
    if (mBuffer == null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Return the connection if one was opened, or null if only a buffer is
   * used.
   */
  public Object getConnection() {
    return mFOS;
  }

  @Override
  public void commit() {
    // Flushes the current buffer, then starts a new JboPackage buffer on the same file name.
    closeConnection();
    openConnection(mXMLFileName, "JboPackage");
  }

  @Override
  public void rollback() {
    // Discards unsaved output. The reopened connection starts again from the header.
    mBuffer = null;
    openConnection(mXMLFileName, "JboPackage");
  }

  public void setIndentation() {
    mIndentStr += "   ";
  }

  /**
   * Each level is exactly three spaces. Below one level the indentation stays empty instead of
   * failing.
   */
  public void resetIndentation() {
    int length = mIndentStr.length();
    if (length > 3) {
      mIndentStr = mIndentStr.substring(0, length - 3);
    } else if (length == 3) {
      mIndentStr = "";
    }
  }

  public void writeFileHeader(String tagName) {
    mBuffer.append("<?xml version='1.0' encoding='").append(getIanaEncoding()).append("' ?>")
           .append(NEW_LINE);
    mBuffer.append("<!DOCTYPE ").append(tagName).append(" SYSTEM \"")
           .append(DTDVersion.getLatestXMLVersion(mDefManager)).append("\">").append(NEW_LINE)
           .append(NEW_LINE);
    if (!mDoneTrace) {
      // The result is discarded. Only the mDoneTrace flag changes.
      mBuffer.toString();
      mDoneTrace = true;
    }
  }

  /**
   * Write a definition object, including its Name attribute.
   */
  @Override
  public void writeObject(DefPersistable jtpObject) {
    writeObject((PersistentDefinition) jtpObject);
  }

  /**
   * Write the definition to the text buffer or into the DOM document. The
   * element is opened with {@link #prologue(PersistentDefinition)}, filled with
   * the object's contents and children, and closed with
   * {@link #epilogue(PersistentDefinition)}.
   */
  @Override
  public void writeObject(PersistentDefinition jtpObject) {
    if (jtpObject instanceof DefPersistable) {
      prologue((DefPersistable) jtpObject);
    } else {
      prologue(jtpObject);
    }
    jtpObject.writeContents(this);
    // Closes the element's start tag after its attributes. In DOM mode mBuffer is usually null and
    // this is skipped.
    if (mBuffer != null)
      mBuffer.append(" >").append(NEW_LINE);
    try {
      beforeWriteChildren(jtpObject);
      jtpObject.writeChildren(this);
    } catch (JboException e) {
      throw e;
    } catch (Exception e) {
      if (Diagnostic.isOn()) {
        String nameStr = jtpObject instanceof DefPersistable ? " " + ((DefPersistable) jtpObject).getFullName()
            : "";
        Diagnostic.println("XMLOutputStream error in writeObject (" + jtpObject.getClass().getName() + ")" +
            nameStr);
        Diagnostic.printStackTrace(e);
      }
      // call epilogue to clean up element and namespace stacks.
      epilogue(jtpObject);
      throw new DefPersistenceException(e);
    }
    epilogue(jtpObject);
  }

  /**
   * Write an object as a user string (without doing any conversions)
   * supplied in the string argument.
   */
  @Override
  public void writeUserObject(String ns,
                              String elementName,
                              String value) {
    writeUserObjectWithAttrs(ns, elementName, value, null);
  }

  /**
   * Write an object as a user string (without doing any conversions)
   * supplied in the string argument.
   */
  @Override
  public Element writeUserObjectWithAttrs(String ns,
                                          String elementName,
                                          String value,
                                          LinkedHashMap map) throws DefPersistenceException {
    if (mDocument == null) {
      if (elementName != null) {
        mBuffer.append(mIndentStr).append("<").append(elementName);
        if (map != null) {
          Iterator iter = map.keySet().iterator();
          while (iter.hasNext()) {
            String key = (String) iter.next();
            Object val = map.get(key);
            if (val != null)
              mBuffer.append(" ").append(key).append("=\"").append(val.toString()).append('"');
          }
        }
        mBuffer.append(">");
      }
      // The value is placed in CDATA without checking for "]]>". In text mode it is framed by line
      // separators unless it is empty. Text-mode values throw NullPointerException when null.
      mBuffer.append("<![CDATA[");
      if (value.length() > 0) {
        mBuffer.append(NEW_LINE);
        mBuffer.append(value);
        mBuffer.append(NEW_LINE).append(mIndentStr);
      }
      mBuffer.append("]]>");
      if (elementName != null) {
        mBuffer.append("</").append(elementName).append(">").append(NEW_LINE);
      }
      return null;
    }
    // With no namespace given, the element inherits the enclosing definition's namespace.
    if (ns == null && mCurrentElement != null) {
      ns = getCurrentNameSpace();
    }
    // With a null elementName, the CDATA is appended straight into the current element, and that
    // element is returned.
    Element element = mCurrentElement;
    if (elementName != null) {
      element = mDocument.createElementNS(ns, elementName);
      if (map != null) {
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
          String key = (String) iter.next();
          Object val = map.get(key);
          if (val != null)
            element.setAttribute(key, val.toString());
        }
      }
    }
    // user strings are not escaped.
    CDATASection section = mDocument.createCDATASection(value);
    element.appendChild(section);
    if (elementName != null) {
      mCurrentElement.appendChild(element);
    }
    return element;
  }

  /**
   * Write value in a CDATA block inside an elementName element, using the
   * current namespace.
   * @param elementName
   * @param value
   */
  @Override
  public void writeUserObject(String elementName,
                              String value) {
    writeUserObject(null, elementName, value);
  }

  /**
   * Write an object as a user string (without doing any conversions)
   * supplied in the string argument.
   */
  public void writeUserObjectWithName(String elementName,
                                      String name,
                                      String value) {
    if (mDocument == null) {
      mBuffer.append(mIndentStr).append("<").append(elementName).append(" Name=\"").append(name)
             .append("\"><![CDATA[");
      if (value.length() > 0) {
        mBuffer.append(NEW_LINE);
        mBuffer.append(value);
        mBuffer.append(NEW_LINE).append(mIndentStr);
      }
      mBuffer.append("]]></").append(elementName);
      mBuffer.append(">").append(NEW_LINE);
    } else {
      // TODO MDS - see if we need to use the correct name-space.
      String nameSpace = getCurrentNameSpace();
      Element element = mDocument.createElementNS(nameSpace, elementName);
      element.setAttributeNS(null, "Name", name);
      CDATASection section = mDocument.createCDATASection(value);
      element.appendChild(section);
      mCurrentElement.appendChild(element);
    }
  }

  @Override
  public void writeComment(String comment) {
    if (mDocument != null) {
      // Do nothing for DOM.
      return;
    }
    if (comment != null && comment.length() > 0) {
      int index;
      // Only a single trailing '\n' is removed. The comment text is not checked for "--".
      if ((index = comment.lastIndexOf(NEW_LINE_CHAR)) == comment.length() - 1) {
        comment = comment.substring(0, index);
      }
      mBuffer.append(mIndentStr).append("<!--").append(comment).append("-->").append(NEW_LINE)
             .append(NEW_LINE);
    }
  }

  /**
   * Returns the part after the last '.', e.g. "pkg.sub.Name" gives "Name". A string without a dot
   * is returned unchanged.
   */
  private String stripParentName(String str) {
    int index = str.lastIndexOf('.');
    if (index == -1)
      return str;
    return str.substring(index + 1);
  }

  public void saveAs(String xmlFileName) {
    try {
      FileWriter fw = new FileWriter(xmlFileName);
      fw.write(mBuffer.toString());
      fw.flush();
      fw.close();
    } catch (IOException e) {
      throw new DefPersistenceException(e);
    } // try
  }

  public void saveAsRunTimeXML(String xmlFileName) {
    try {
      FileWriter fw = new FileWriter(xmlFileName);
      StringBuffer rtBuffer = removeDesignTime(mBuffer);
      fw.write(rtBuffer.toString());
      fw.flush();
      fw.close();
    } catch (IOException e) {
      throw new DefPersistenceException(e);
    } // try
  }

  public static StringBuffer removeDesignTime(StringBuffer buffer) {
    StringTokenizer stk = new StringTokenizer(buffer.toString(), " \t\r\n", true);

    StringBuffer sb = new StringBuffer(buffer.length());
    String str = null;
    boolean dtFlag = false;
    while (stk.hasMoreTokens()) {
      str = stk.nextToken();
      // The buffer is tokenized on whitespace, keeping the delimiters. Tags are matched only when
      // "<DesignTime>" or "</DesignTime>" forms a whole token, case-insensitively. Everything from
      // the opening tag through the closing tag is dropped. A nested or unclosed DesignTime block
      // drops the rest of the buffer.
      if (str.equalsIgnoreCase("<DesignTime>")) {
        dtFlag = true;
      } else if (str.equalsIgnoreCase("</DesignTime>")) {
        dtFlag = false;
        // Skips appending the closing tag itself. dtFlag is already false, so the tag would
        // otherwise be kept.
        continue;
      }
      if (!dtFlag) {
        sb.append(str);
      }
    }
    return sb;
  }

  public void saveToOutputStream(OutputStream os) {
    try {
      OutputStreamWriter encoded_os = null;
      // Without a JDK encoding, the writer uses the platform default, which may not match the IANA
      // encoding declared in the header.
      if (mJdkEncoding != null)
        encoded_os = new OutputStreamWriter(os, mJdkEncoding);
      else
        encoded_os = new OutputStreamWriter(os);
      encoded_os.write(mBuffer.toString());
      encoded_os.flush();
    } catch (IOException e) {
      throw new DefPersistenceException(e);
    } // try

  }

  // This method breaks the String after 60 chars i.e. on 61.
  public String breakStr(String inStr) {
    StringTokenizer strTok = new StringTokenizer(inStr, " ");
    StringBuffer buf = new StringBuffer(inStr.length());
    int count = 0;
    while (strTok.hasMoreTokens()) {
      String str = strTok.nextToken();
      count += str.length();
      // The running count holds only token lengths, not the spaces between them. A break comes
      // before the token that pushes the sum past 60. The output always starts with a space,
      // because every token is preceded by SPACE_STR.
      if (count > MAX_STRING_LINE) {
        buf.append(NEW_LINE);
        count = 0;
      }
      buf.append(SPACE_STR).append(str);
    }

    return buf.toString();
  }

  protected static String createEscapes(String inStr, boolean userString) {
    int ch = 0;
    int count = 0;
    boolean breakeable = false;
    int strLen;

    strLen = inStr.length();
    // Strings of 255 characters or more become breakable: a space past column 60 since the last
    // break is replaced by a line separator. A 300-character value of short words therefore spans
    // several lines. Strings of 254 characters or fewer keep every space.
    if (strLen >= MAX_CONT_STRING_SIZE) {
      breakeable = true;
    }
    // The capacity leaves 255 spare characters for escapes and inserted line breaks. The buffer
    // grows past that if more are needed.
    int maybeExtra = strLen + MAX_CONT_STRING_SIZE;
    StringBuffer buffer = new StringBuffer(maybeExtra);
    for (int i = 0; i < strLen; i++) {
      count++;
      ch = inStr.charAt(i);
      switch (ch) {
      case LT:
        buffer.append(LT_STR);
        break;
      case GT:
        buffer.append(GT_STR);
        break;
      case AMP:
        buffer.append(AMP_STR);
        break;
      case QUOT:
        buffer.append(QUOT_STR);
        break;
      case APOS:
        buffer.append(APOS_STR);
        break;
      // A '\n' becomes the platform line separator rather than an escape, so attribute values with
      // newlines are written as real line breaks.
      case NEW_LINE_CHAR:
        buffer.append(NEW_LINE);
        count = 0;
        break;
      case SPACE_CHAR:
        // User strings never get spaces turned into line breaks, so writeUserString keeps the
        // value's spacing exactly. The counter is only reset here and after a '\n'.
        if (breakeable && !userString && count > MAX_STRING_LINE) {
          buffer.append(NEW_LINE);
          count = 0;
        } else {
          buffer.append(SPACE_STR);
        }

        break;
      default:
        buffer.append((char) ch);
        break;
      } // switch
    } // for
    return buffer.toString();
  }

  public static URL createURL(String fileName) throws IOException {
    URL url = null;
    try {
      File f = new File(fileName);
      String path = f.getAbsolutePath();
      String fs = System.getProperty("file.separator");
      if (fs.length() == 1) {
        char sep = fs.charAt(0);
        if (sep != '/')
          path = path.replace(sep, '/');
        if (path.charAt(0) != '/')
          path = '/' + path;
      }
      path = "file://" + path;
      url = new URL(path);
    } catch (MalformedURLException e) {
      System.out.println("Cannot create url for: " + fileName);
      e.printStackTrace();
    } // endtry
    if (Diagnostic.isOn()) {
      Diagnostic.println("URL for XML file is: '" + url + "'");
    }
    return url;
  } // createURL(String)

  public void saveToOutputStream(Writer os) {
    try {
      os.write(mBuffer.toString());
      os.flush();
    } catch (IOException e) {
      throw new DefPersistenceException(e);
    } // try

  }

  public String getIanaEncoding() {
    return mIanaEncoding;
  }

  /**
   * @param iana
   */
  public void setIanaEncoding(String iana) {
    mIanaEncoding = iana;
  }

  public String getJdkEncoding() {
    return mJdkEncoding;
  }

  /**
   * @param jdkEnc
   */
  public void setJdkEncoding(String jdkEnc) {
    mJdkEncoding = jdkEnc;
  }

  public char[] toCharArray() {
    return mBuffer.toString().toCharArray();
  }

  @Override
  public boolean writeStringArrayElement(String attrName, Iterator value) {
    if (attrName == null || value == null) {
      return false;
    }
    if (attrName.charAt(0) == '_') {
      mDTAttrs.insert(attrName, value);
    } else if (mDocument != null) {
      // TODO MDS - see if we need to use the correct name-space.
      String nameSpace = getCurrentNameSpace();
      Element arrayElem = mDocument.createElementNS(nameSpace, attrName);
      mCurrentElement.appendChild(arrayElem);
      while (value.hasNext()) {
        String str = "";
        Object o = value.next();
        if (o instanceof DefPersistable) {
          str = ((DefPersistable) o).getFullName();
        } else if (o != null) {
          str = o.toString();
        }
        Element itemElem = mDocument.createElementNS(nameSpace, "Item");
        arrayElem.appendChild(itemElem);
        itemElem.setAttributeNS(null, "Value", str);
      }
    } else {
      mBuffer.append(mIndentStr).append("<").append(attrName).append(">").append(NEW_LINE);
      setIndentation();
      while (value.hasNext()) {
        String str = "";
        Object o = value.next();
        if (o instanceof DefPersistable) {
          str = ((DefPersistable) o).getFullName();
        } else if (o != null) {
          str = o.toString();
        }
        // Unlike writeStringArray, the item values here are not escaped in text mode.
        mBuffer.append(mIndentStr).append("<Item Value=\"").append(str).append("\" />")
               .append(NEW_LINE);
      }
      resetIndentation();
      mBuffer.append(mIndentStr).append("</" + attrName + ">").append(NEW_LINE);
    }
    return true;
  }

  @Override
  public boolean writeUserStringArrayElement(String attrName, String elemName, Iterator value) {
    if (attrName == null || value == null) {
      return false;
    }
    if (attrName.charAt(0) == '_') {
      mDTAttrs.insert(attrName, value);
    } else {
      // This always writes to mBuffer, whatever the output mode.
      mBuffer.append(mIndentStr).append("<").append(attrName).append(">").append(NEW_LINE);
      setIndentation();
      while (value.hasNext()) {
        String str = "";
        Object o = value.next();
        if (o instanceof DefPersistable) {
          str = ((DefPersistable) o).getFullName();
        } else if (o != null) {
          str = o.toString();
        }
        writeUserObject(elemName, str);
      }
      resetIndentation();
      mBuffer.append(mIndentStr).append("</" + attrName + ">").append(NEW_LINE);
    }
    return true;
  }

  @Override
  public boolean writeUserStringElementsMap(DefPersistable jtpObject, String attrName,
                                            String elemName, HashMap values) {
    if (attrName == null || values == null) {
      return false;
    }
    if (attrName.charAt(0) == '_') {
      mDTAttrs.insert(attrName, values);
    } else {
      if (mDocument != null) {
        // TODO MDS - see if we need to use the correct name-space.
        String nameSpace = jtpObject != null ? jtpObject.getDefXMLNameSpace() : null;
        Element tabElem = mDocument.createElementNS(nameSpace, attrName);
        mCurrentElement.appendChild(tabElem);
        Iterator value = values.keySet().iterator();
        // The current element is switched to the table element while writing the entries, and
        // restored in finally, so an exception cannot leave writes misdirected.
        Element oldCurrentElem = mCurrentElement;
        try {
          mCurrentElement = tabElem;
          while (value.hasNext()) {
            String str = "";
            Object o = value.next();
            Object v = values.get(o);
            str = (v != null) ? v.toString() : "";
            writeUserObjectWithName(elemName, o.toString(), str);
          }
        } finally {
          mCurrentElement = oldCurrentElem;
        }

      } else {
        mBuffer.append(mIndentStr).append("<").append(attrName).append(">").append(NEW_LINE);
        setIndentation();
        Iterator value = values.keySet().iterator();
        while (value.hasNext()) {
          String str = "";
          Object o = value.next();
          Object v = values.get(o);
          str = (v != null) ? v.toString() : "";
          writeUserObjectWithName(elemName, o.toString(), str);
        }
        resetIndentation();
        mBuffer.append(mIndentStr).append("</" + attrName + ">").append(NEW_LINE);
      }
    }
    return true;
  }

  @Override
  public boolean removeElements(String elemName) {
    return removeElementByAttribute(elemName, null, null);
  }

  // TODO On similar lines we can add removeAttributes and remove Elements based
  // on some attribute values.
  @Override
  public boolean removeElementByAttribute(String elemName, String attrName, String attrValue) {
    if (mDocument != null) {
      String nameSpace = getCurrentNameSpace();
      NodeList list = mCurrentElement.getElementsByTagNameNS(nameSpace, elemName);
      if (list != null && list.getLength() > 0) {
        // iterate backwards so removals do not shift the remaining entries
        for (int j = list.getLength() - 1; j >= 0; j--) {
          Node child = list.item(j);
          if (child.getParentNode() == mCurrentElement && (attrName == null ||
              (child instanceof Element &&
              attrValue.equals(((Element) child).getAttributeNS(null, attrName))))) {
            mCurrentElement.removeChild(child);
          }
        }
        // Returns true whenever any matching descendant exists, even if none of them was a direct
        // child that got removed.
        return true;
      }
      return false;
    }
    return true;
  }

  @Override
  public boolean removeObject(DefPersistable jtpObject) {

    if (mDocument != null) {
      String nameSpace = jtpObject.getDefXMLNameSpace();
      String elemName = jtpObject.getDefXMLElementTag();
      NodeList list = mCurrentElement.getElementsByTagNameNS(nameSpace, elemName);
      String name = jtpObject.getFullName();
      // Without a name nothing can be matched. Only the first direct child whose Name attribute
      // matches is removed.
      if (name == null)
        return false;
      name = stripParentName(name);
      if (list != null && list.getLength() > 0) {
        for (int j = 0; j < list.getLength(); j++) {
          Object child = list.item(j);
          if (child instanceof Element) {
            Element childElem = (Element) child;
            if (childElem.getParentNode() == mCurrentElement &&
                name.equals(childElem.getAttributeNS(null, "Name"))) {
              mCurrentElement.removeChild(childElem);
              return true;
            }
          }
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public void removeAttribute(String attrName) {
    if (mDocument != null) {
      mCurrentElement.removeAttribute(attrName);
    }
  }

  //  TODO MDS - rename this method to createXMLData.  We may want
  //             to make this an MDS specific method after analyzing
  //             the file save case.
  public void saveXMLData(PersistableDefObject obj) {
    if (mDocument != null) {
      if (Diagnostic.isOn()) {
        Diagnostic.println("saveXMLData: " + obj.getFullFileName());
      }
      try {
        //  Use the Metadata Service to flush to disk
        MDSSession session = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();
        // The paired begin and end flush calls write the session changes. The MDS key is recorded
        // only on the final flush.
        MDSTransManager.beginFlush(session);
        MDSTransManager.endFlush(session);
        if (MDSTransManager.isFinalFlush(session)) {
          MetadataObject metaObject = session.getMetadataObject(obj.getFullFileName());
          obj.setMdsKey(metaObject.getMOKey());
        }
      } catch (Exception e) {
        if (Diagnostic.isOn()) {
          Diagnostic.println("Error while flushing changes through MDS");
          Diagnostic.printStackTrace(e);
        }
        // Concurrent-change failures are reported as message 26074. This matches the timestamp
        // conflict reported for file storage.
        if (e instanceof ConcurrentMOChangeException || e instanceof ConcurrentDocChangeException) {
          //  Do the equivalent of the BC4J file based timestamp check
          PersInconsistentException pie = new PersInconsistentException(CSMessageBundle.class, "26074", new Object[] {
              obj.getFullName() }, mDefManager.loadTipPersistableDefObject(obj, true));
          pie.addToDetails(e);
          throw pie;
        }
        PersistenceException pe = new PersistenceException("26000", null);
        pe.addToExceptions(e);
        throw pe;
      }
    } // end of using an MDS document as storage
    else {
      char[] data = toCharArray();
      String fullFileName = obj.getFullFileName();
      // Parent directories are created first. The whole buffer is then written, using the platform
      // default encoding.
      obj.guaranteePath();
      if (Diagnostic.isOn()) {
        Diagnostic.println("saveXMLData: " + fullFileName);
      }
      try {
        FileWriter fw = new FileWriter(fullFileName);
        fw.write(data, 0, data.length);
        fw.close();
      } catch (IOException ioex) {
        String objFullName = obj.getFileName();
        if (Diagnostic.isOn()) {
          Diagnostic.println("Error writing personalization definition: " + objFullName);
          Diagnostic.println("   Full file name: " + fullFileName);
          Diagnostic.println("   Base dir      : " + obj.getBaseDir());
          Diagnostic.printStackTrace(ioex);
        }
        PersistenceException pEx = new PersistenceException(CSMessageBundle.class, "26050",
                                                            new Object[] { objFullName });
        pEx.addToExceptions(ioex);
        throw pEx;
      }
    } // end of using a file as storage
  }

  /**
   * Write data to the object's file. With MDS, the data is parsed and the
   * metadata object is created if it does not exist yet.
   */
  public void saveXMLData(PersistableDefObject obj, String objFullName, char[] data) {
    if (mDefManager.usesMDS()) {
      Document doc = null;
      CharArrayReader rd = new CharArrayReader(data);
      try {
        DefXMLParser parser = new DefXMLParser(mDefManager, null, false);
        // The data is parsed to validate it, but the parsed document is never stored. An existing
        // metadata object is left unchanged, and only a missing one is created from an empty
        // element.
        parser.parse(rd);
        doc = parser.getDocument();
        String fullFileName = obj.getFullFileName();
        MDSSession session = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();
        MetadataObject mo = null;
        Document oldDocument = null;
        try {
          mo = session.getMetadataObject(fullFileName);
          oldDocument = mo.getDocument();
        } catch (MetadataNotFoundException e) {
          // just continue
        }
        if (mo == null) {
          // make the new document.
          // Base the new document on an empty element for the object.
          XMLOutputStream defWriter = new XMLOutputStream(mDefManager);
          defWriter.openConnection(obj.getDefXMLElementTag());
          defWriter.prologue(obj);
          defWriter.mBuffer.append(" >").append(NEW_LINE);
          defWriter.epilogue(obj);
          char[] baseData = defWriter.toCharArray();
          DefXMLParser parserForBase = new DefXMLParser(mDefManager, null, false);
          parserForBase.parse(new CharArrayReader(baseData));
          oldDocument = parserForBase.getDocument();
          session.createMetadataObject(fullFileName, oldDocument);
          MDSTransManager.beginFlush(session);
          MDSTransManager.endFlush(session);
          if (MDSTransManager.isFinalFlush(session)) {
            MetadataObject metaObject = session.getMetadataObject(obj.getFullFileName());
            obj.setMdsKey(metaObject.getMOKey());
          }
        }
      } catch (XMLParseException e) {
        String documentName = JboNameUtil.getDocumentName(objFullName);
        if (Diagnostic.isOn()) {
          Diagnostic.println("Error parsing XML file " + documentName);
          Diagnostic.println(e.toString());
          Diagnostic.printStackTrace(e);
        }
        PersistenceException pe = new PersistenceException("26002",new String[] { documentName });
        pe.addToExceptions(e);
        throw pe;
      } catch (Exception e) {
        if (Diagnostic.isOn()) {
          Diagnostic.println("Error in saveXMLData");
          Diagnostic.printStackTrace(e);
        }
        if (e instanceof ConcurrentMOChangeException || e instanceof ConcurrentDocChangeException) {
          //  Do the equivalent of the BC4J file based timestamp check
          PersInconsistentException pie = new PersInconsistentException(CSMessageBundle.class, "26074", new Object[] { obj.getFullName() }, mDefManager.loadTipPersistableDefObject(obj,true));
          pie.addToDetails(e);
          throw pie;
        }
        PersistenceException pe = new PersistenceException("26000", null);
        pe.addToExceptions(e);
        throw pe;
      }
    } // end of using an MDS document as storage
    else {
      obj.guaranteePath();
      String fullFileName = obj.getFullFileName();
      if (Diagnostic.isOn()) {
        Diagnostic.println("saveXMLData: " + fullFileName);
      }
      try {
        FileWriter fw = new FileWriter(fullFileName);
        fw.write(data, 0, data.length);
        fw.close();
      } catch (IOException ioex) {
        if (Diagnostic.isOn()) {
          Diagnostic.println("Error writing personalization definition: " + objFullName);
          Diagnostic.println("   Full file name: " + fullFileName);
          Diagnostic.println("   Base dir      : " + obj.getBaseDir());
          Diagnostic.printStackTrace(ioex);
        }
        PersistenceException pEx = new PersistenceException(CSMessageBundle.class, "26050",
                                                            new Object[] { objFullName });
        pEx.addToExceptions(ioex);
        throw pEx;
      }
    } // end of using an file as storage.
  }

  /**
   * Write variable values as &lt;arg&gt; children of a new elemName element
   * under the current element.
   * 
   * @param elemName String name for sub element that need to be created under
   *        the current element
   * @param objs the values; an Object[2] entry is written as a name/value pair
   * @return Element created under mCurrentElement
   */
  @Override
  public Object writeVariableValues(String elemName, Object[] objs) {
    Element paramElt = null;
    if (objs != null && objs.length > 0) {
      // TODO MDS - see if we need to use the correct name-space.
      String nameSpace = getCurrentNameSpace();
      // This path always needs DOM mode. mDocument and mCurrentElement must be set.
      paramElt = mDocument.createElementNS(nameSpace, elemName);
      paramElt.setAttribute("count", "" + objs.length); //lets mark how many
                                                        // parameters are there
      mCurrentElement.appendChild(paramElt);
      Element paramNode = null;
      Node textNode = null;
      // A two-element Object array marks a named pair. Only arrays of exact class Object[]
      // qualify, so a String[] is written as a plain value.
      Class namedPairClass = (new Object[2]).getClass();
      for (int i = 0; i < objs.length; i++) {
        paramNode = mDocument.createElementNS(nameSpace, "arg");
        if (objs[i] == null) {
          // Null values are written as the literal CDATA "%null%". A reader cannot distinguish
          // this from a real string with that content.
          textNode = mDocument.createCDATASection("%null%");
        } else {
          textNode = null;
          Object objName = null;
          Object objValue = null;
          if (namedPairClass != objs[i].getClass()) {
            objValue = objs[i];
          } else {
            Object[] obj = (Object[]) objs[i];
            objName = obj[0];
            objValue = obj[1];
            if (obj[1] == null)
              textNode = mDocument.createCDATASection("%null%");
          }
          if (objName != null) {
            String oName = objName.toString();
            if (oName.length() > 0)
              paramNode.setAttribute("name", oName.toString());
          }
          if (textNode == null) {
            // The value's class is recorded as a type attribute except for String, so a reader can
            // rebuild the original type.
            if (objValue.getClass() != String.class)
              paramNode.setAttribute("type", objValue.getClass().getName());
            // DomainAttributeDef is used to serialize value into string
            textNode = DomainAttributeDef.getXMLContentNode(mDocument, objValue, true, true);
          }
        }
        paramNode.appendChild(textNode);
        paramElt.appendChild(paramNode);
      }
    }
    return paramElt;
  }

  @Override
  public void writeProcessingInstruction(String target,
                                         String data) {
    // Processing instructions are only emitted in text mode. In DOM mode nothing is written.
    if (mDocument == null) {
      mBuffer.append(mIndentStr).append("<?");
      mBuffer.append(target).append(" ").append(data);
      mBuffer.append("?>").append(NEW_LINE);
    }
  }
  
  @Override
  public boolean write2DStringArray(String parentAttr, String firstAttr, String secondAttr, List<List<String>> items){
    // Null arguments or an empty list return false and write nothing.
    if(parentAttr == null || firstAttr == null || secondAttr == null || items == null ||  items.isEmpty())
      return false;
    if(mDocument != null){
      String nameSpace = getCurrentNameSpace();
      Element parent = mDocument.createElementNS(nameSpace,parentAttr);
      mCurrentElement.appendChild(parent);
      Element item = null;
      for(Iterator itemsIter = items.iterator();itemsIter.hasNext();){
        item = mDocument.createElementNS(nameSpace,firstAttr);
        parent.appendChild(item);
        List values = (List)itemsIter.next();
        if(values != null && !values.isEmpty()){
          for(Iterator valIter = values.iterator();valIter.hasNext();){
            String value = (String)valIter.next();
            if(value != null){
              Element elem = mDocument.createElementNS(nameSpace,secondAttr);
              elem.appendChild(mDocument.createTextNode(value));
              item.appendChild(elem);
            }
          }
        }
      }
    }
    else{
      mBuffer.append("<").append(parentAttr).append(">");
      for(Iterator itemsIter = items.iterator();itemsIter.hasNext();){
        mBuffer.append("<").append(firstAttr).append(">");
        // Text mode casts each inner list to ArrayList, and the values are written without
        // escaping or indentation.
        ArrayList values = (ArrayList)itemsIter.next();
        if(values != null && !values.isEmpty()){
          for(Iterator valIter = values.iterator();valIter.hasNext();){
            String value = (String)valIter.next();
            if(value != null){
              mBuffer.append("<").append(secondAttr).append(">").append(value).append("</").append(secondAttr).append(">");
            }
          }
        }
        mBuffer.append("</").append(firstAttr).append(">");
      }
      mBuffer.append("</").append(parentAttr).append(">");
    }
    return true;
  }
}
