/*
 * Loads global Groovy operations from MDS metadata and lets callers add, replace or remove them.
 * Catalog paths come from the first line of each META-INF/adfmcatalog.txt resource. Each catalog
 * document lists GlobalFunctionFile paths, and each of those documents holds a ClientInterface
 * element that is parsed into an OperationDefinitionsImpl. A load fills three shared static fields
 * together: the operations of the first file of the first catalog, which receive all edits; a
 * merge of every file's operations; and the Groovy script taken from that merge. Each edit changes
 * the first collection, writes it back to the first file through MDS and then reloads all three
 * fields.
 */
package oracle.jbo.server;

import groovy.lang.Script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.ClassUtils;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.JboException;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.ElementDefElement;
import oracle.jbo.mom.xml.ElementDefWriter;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;
import oracle.mds.exception.ReadOnlyStoreException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GlobalFunctions {

    /**
     * Read once from the class path and kept for the life of the class; a reload of the operations
     * does not clear it.
     */
    private static List<String> _catalogPaths = null;
  /**
   * Set from the merged collection on each load, so it follows every saved edit.
   */
  private static Script functionObject = null;
  private static OperationDefinitionsImpl mMutableOps = null;  // mutable collection of operations for the first cataloged groovy script
  private static OperationDefinitionsImpl mGlobalOps = null;    // collection of all global operations from groovy scripts cataloged in adfmcatalog.txt

  private GlobalFunctions() {
  }

  /**
   * Each getter loads lazily on its first call. Because the getters are synchronized on the class,
   * racing threads trigger only one load, and the mutators below share the same lock.
   */
  public static synchronized Script getGlobalFunctionObject() {
    if (functionObject == null)
      loadFromXML();
    return functionObject;
  }

  public static synchronized OperationDefinitionsImpl getCustomGlobalOperations() {
      if (mGlobalOps == null)
        loadFromXML();
      return mGlobalOps;
  }


  /**
   * If the first file yields no collection, this field is left null, so each call here reloads
   * before returning null again.
   */
  public static synchronized OperationDefinitionsImpl getMutableGlobalOperations() {
    if (mMutableOps == null)
        loadFromXML();
    return mMutableOps; 
  }

  private static void loadOperations() {
      List<String> catalogPaths = getCatalogPaths();
      List<OperationDefinitionsImpl> operationList = new ArrayList<OperationDefinitionsImpl>();
      // Both collections start empty, so with no catalogs or no function files callers get an
      // empty collection rather than null.
      mMutableOps = new OperationDefinitionsImpl("ClientInterface");   // the mutable operations should be the function in the first groovy script cataloged in adfmcatalog.xml
      mGlobalOps = new OperationDefinitionsImpl("ClientInterface");   // add all global operations from groovy scripts cataloged in adfmcatalog.xml

      // Only the first function file of the first catalog is editable; saveChanges writes to that
      // same file through getFirstGlobalGroovyPath.
      if (catalogPaths.size() > 0) {
        List<String> groovyFunctionPaths = getGlobalFunctionPaths(catalogPaths.get(0));
        if (groovyFunctionPaths.size() > 0)
            mMutableOps = getCustomGlobalGroovyFunctions(groovyFunctionPaths.get(0));
      }
      
      // Collects every file's operations in catalog order and skips files that yield none. The
      // first file is read again here, but its result comes from the client object cached on its
      // metadata object.
      for (String catalogPath: catalogPaths) {
        List<String> groovyFunctionPaths = getGlobalFunctionPaths(catalogPath);
        for (String functionPath : groovyFunctionPaths) {
            OperationDefinitionsImpl ops = getCustomGlobalGroovyFunctions(functionPath);
            if (ops != null)
                operationList.add(ops);
        }
      }
      operationList.size();
      // Adds the collections from last to first: with files A, B and C in catalog order, C's
      // operations go in first, then B's, then A's.
      while (operationList.size()>0) {
         OperationDefinitionsImpl opsToAdd = operationList.remove(operationList.size()-1);
         mGlobalOps.addOperations(opsToAdd);
      }
  }

  /**
   * Falls back to a new empty collection when none was loaded, then writes the collection back and
   * reloads.
   */
  public static synchronized void addOperation(OperationDefinitionImpl opDef) {
      OperationDefinitionsImpl ops = getMutableGlobalOperations();
      if (ops == null) 
        ops = new OperationDefinitionsImpl("ClientInterface");
      ops.addOperation(opDef);
      saveChanges(ops);
  }

  public static synchronized void replaceOperation(OperationDefinitionImpl opDef) {
      OperationDefinitionsImpl ops = getMutableGlobalOperations();
      ops.addOperation(opDef);
      saveChanges(ops);
  }

  public static synchronized void removeOperation(String operId) {
      OperationDefinitionsImpl ops = getMutableGlobalOperations();
      ops.removeOperation(operId);
      saveChanges(ops);
  }

  private static void saveChanges(OperationDefinitionsImpl ops) {
      try {
          // Targets the same file mMutableOps was read from. With no catalog or no function file,
          // get(0) throws, and the catch below turns that into a JboException.
          String path = getFirstGlobalGroovyPath();
          MDSSession session = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();
          MOReference moRef = session.getMOReference(path);
          MetadataObject mo;
          try {
              // A mutable copy of the metadata object is needed to change its document; a
              // read-only store means there is no customizable context to save into.
              mo = session.getMutableMO(moRef);
          } catch (ReadOnlyStoreException rose) {
              throw new JboException("Unable to save new functions without customizable context");
          }
          Document doc = mo.getDocument();
          Element gElement = doc.getDocumentElement();
          NodeList nl = doc.getElementsByTagName("ClientInterface");
          int nllen = nl.getLength();
          // Drops the current ClientInterface element so the rewrite below replaces the operations
          // instead of adding a second copy.
          if (nllen > 0) {
              gElement.removeChild(nl.item(0));
          }
          // Writes the collection as new children of the document element, in the namespace each
          // definition declares.
          NSElementDefWriter eWriter = new NSElementDefWriter(gElement);
          ops.writeObject(eWriter);
          // Renders the updated document as indented XML text, which is then printed to standard
          // output.
          Transformer transformer = TransformerFactory.newInstance().newTransformer();
          transformer.setOutputProperty(OutputKeys.INDENT, "yes");
          StreamResult result = new StreamResult(new StringWriter());
          DOMSource source = new DOMSource(doc);
          transformer.transform(source, result);
          String xmlString = result.getWriter().toString();
          System.out.println(xmlString);
          // Commits the MDS changes, then rebuilds all cached fields so that readers see the saved
          // operations.
          session.flushChanges();
          loadFromXML();
      } catch (Exception e) {
          throw new JboException(e);
      }
  }

  private static void loadFromXML() {
    OperationDefinitionsImpl operations = null;
    // Extract the groovy file path from each globalfunction element in the catalog
    loadOperations();
    // After loadOperations, mGlobalOps is non-null, so this call returns it without loading again.
    operations = getCustomGlobalOperations();
    if (operations != null)
        functionObject = getCustomGlobalOperations().getGroovyScript();
  }

  /**
   * Parses one function file's ClientInterface element into operations. The result is cached on
   * the file's metadata object under the GLOBALGROOVY key, so later calls on that object skip the
   * DOM walk.
   */
  private static OperationDefinitionsImpl getCustomGlobalGroovyFunctions(String catalogPath) {
    final String GLOBALGROOVY = "GLOBALGROOVY";
    try {
      MDSSession mdsSession = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
      
      MetadataObject mo = mdsSession.getMetadataObject(catalogPath);
      OperationDefinitionsImpl catalogfunctions = (OperationDefinitionsImpl) mo.getClientObject(GLOBALGROOVY);
      if (catalogfunctions == null) {
        // Get global operations (XML elements under "ClientInterface" element) using OperationDefinitionsImpl 
        Document doc = mo.getDocument();
        Element docE = doc.getDocumentElement();
        DefElement defElem = new ElementDefElement(docE);
        if (defElem != null)
            defElem = defElem.findChildElement("ClientInterface");
        if (defElem != null)
            catalogfunctions = (OperationDefinitionsImpl)OperationDefinitionsImpl.loadOperationDefinitions(defElem);                   
        mo.setClientObject(GLOBALGROOVY, catalogfunctions);
      }
      return catalogfunctions;
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  /**
   * Reads only the first line of each META-INF/adfmcatalog.txt that the class loader finds, giving
   * one path per resource. The list is assigned before any reading starts, so after an IOException
   * the paths read so far stay cached and later calls return them.
   */
  private static List<String> getCatalogPaths() {
      if (_catalogPaths != null)
          return _catalogPaths;
      _catalogPaths = new ArrayList<String>();
      try {
          Enumeration<URL> catalogUrls = ClassUtils.getClassLoader().getResources("META-INF/adfmcatalog.txt");
          while (catalogUrls.hasMoreElements()) {
              URL catalogUrl = catalogUrls.nextElement();
              InputStream in = URLFileSystem.openInputStream(catalogUrl);
              BufferedReader reader = new BufferedReader(new InputStreamReader(in));
              String catalogPath = reader.readLine();
              _catalogPaths.add(catalogPath);
              reader.close();
              in.close();
          }
      } catch (IOException ioe) {
          ioe.printStackTrace();
      }
      return _catalogPaths;
  }
   
  /**
   * Returns the text of every GlobalFunctionFile element in the adfmcatalog namespace, in document
   * order. The list is cached on the catalog's metadata object under GLOBALGROOVYFILE.
   */
  private static List<String> getGlobalFunctionPaths(String catalogPath)
  {
    final String GLOBALGROOVYFILE = "GLOBALGROOVYFILE";
    try {
      MDSSession mdsSession = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
      
      MetadataObject mo = mdsSession.getMetadataObject(catalogPath);
      ArrayList<String> catalogfunctions = (ArrayList<String>) mo.getClientObject(GLOBALGROOVYFILE);
      if (catalogfunctions == null) {
        catalogfunctions = new ArrayList<String>();
        Document doc = mo.getDocument();
        NodeList nl = doc.getElementsByTagNameNS("http://xmlns.oracle.com/adfmcatalog", "GlobalFunctionFile");
        for (int i = 0; i < nl.getLength(); i++) {
          Element functionelem = (Element)nl.item(i);
          String path = getCDATA(functionelem);
          if (path == null) {
            throw new JboException("GlobalFunctionFile has empty content");
          }
          catalogfunctions.add(path);
        } 
        mo.setClientObject(GLOBALGROOVYFILE, catalogfunctions);
      }
      return catalogfunctions;
    } catch (Exception e) {
      e.printStackTrace();
      throw new JboException(e);
    } 
  }
 
  /**
   * Joins the values of child nodes of type 4, the DOM CDATA section type, and ignores plain text
   * children. An element with no CDATA yields an empty string; CDATA parts "a/" and "b.xml" give
   * "a/b.xml".
   */
  private static String getCDATA(Element element) {
    String ret = "";
    NodeList nl = element.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      if (child.getNodeType() == 4) {
        ret = ret + nl.item(i).getNodeValue();
      }
    } 
    return ret;
  }

  private static String getFirstGlobalGroovyPath() {
      String firstCatalog = getCatalogPaths().get(0);
      return getGlobalFunctionPaths(firstCatalog).get(0);
  }

  /* A custom ElementDefWriter class, which uses createElementNS 
   *  to allow specifying the namespace of global functions.
   */
  private static class NSElementDefWriter extends ElementDefWriter
  {
      public NSElementDefWriter(Element element) {
          super(element);
      }
      
      /**
       * Children are written through this overload; they are namespaced the same way.
       */
      public void writeObject(oracle.jbo.mom.xml.PersistentDefinition value) throws DefPersistenceException {
          // Routing DefPersistable values to the overload below makes nested definitions
          // namespaced as well; any other value keeps the base writer's behaviour.
          if (value instanceof DefPersistable) {
              writeObject((DefPersistable) value);
          } else {
              super.writeObject(value);
          }
      }

      /**
       * Creates the element in the definition's namespace when it has one, otherwise a plain
       * element, and appends it under this writer's element. The Name attribute keeps only the
       * text after the last dot, so "pkg.sub.calc" gives "calc", while a name with no dot stays
       * whole because lastIndexOf returns -1. Contents and children are then written through a new
       * writer bound to the new element.
       */
      public void writeObject(DefPersistable value) throws DefPersistenceException {
          String elementName = value.getDefXMLElementTag();
          String nameSpace = value.getDefXMLNameSpace();
          Element objectElement;
          if (nameSpace != null && nameSpace.length() != 0) {
              objectElement = _element.getOwnerDocument().createElementNS(nameSpace, elementName);
          } else {
              objectElement = _element.getOwnerDocument().createElement(elementName);
          }
          _element.appendChild(objectElement);
          // As the definitions' XML writer does, the object's name is written as its Name.
          String name = value.getFullName();
          if (name != null && name.length() > 0) {
              objectElement.setAttribute("Name", name.substring(name.lastIndexOf('.') + 1));
          }
          NSElementDefWriter writer = new NSElementDefWriter(objectElement);
          value.writeContents(writer);
          value.writeChildren(writer);
      }

  }
}
