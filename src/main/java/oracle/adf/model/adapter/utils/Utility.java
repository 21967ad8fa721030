package oracle.adf.model.adapter.utils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.utils.SimpleStringBuffer;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Utility {
  /**
   * Assert a condition to be true. If the condition is not true then a
   * runtime exception is thrown.
   *
   * @param flag
   *            The condition to Assert.
   * @throws RuntimeException
   */

  public final static void ASSERT(boolean flag) throws RuntimeException {
    if (!flag)
      throw new RuntimeException("Assertion Failure.");
  }

  public final static void ASSERT(boolean flag, String assertMsg)
    throws RuntimeException {
    if (!flag)
      throw new RuntimeException(assertMsg);
  }

  /**
   * get the one child element having tag name equal to the passed in value
   *
   * @param parent
   * @param childNodeName
   * @return
   */
  public static Element getChildElement(Node parent, String childNodeName) {
    // Matching ignores case and returns the first element child; a text or comment node with the
    // same name is skipped.
    NodeList listChld = parent.getChildNodes();
    int cnt = listChld.getLength();
    Node chld = null;
    for (int i = 0; i < cnt; i++) {
      chld = listChld.item(i);
      if (chld.getNodeName().equalsIgnoreCase(childNodeName) &&
          chld.getNodeType() == Node.ELEMENT_NODE)
        return (Element)chld;
    }
    return null;
  }
  
  /**
   * Unlike getChildElement, any node type may match, including text or comment nodes.
   */
  public static Node getFirstChild(Node parent, String childName)
  {
      Node childNode = null;
      final NodeList children = parent.getChildNodes();
      for (int i=0; i<children.getLength(); i++ )
      {
          childNode = children.item(i);
          if (childNode.getNodeName().equalsIgnoreCase(childName))
          {
              return childNode;
          }
      }
      return null;
  }

  /**
   * Turns a name into an identifier made only of letters, digits and underscores. A null or empty
   * name is returned unchanged.
   */
  public static String normalizeString(String name) {

    // return values are not allowed to be 'return' as Java Language does no allow to
    // use a reserved wor as a return name for a method
    if(name == null || name.length() == 0) {
      return name; 
    }
      
    final String KEYWORD_RETURN = "return";
    final char UNDERSCORE = '_';
      
      // Only the exact word "return" reaches this branch. Subtracting 32 from 'r' gives 'R', so
      // the result is "Return".
      if(KEYWORD_RETURN.equals(name)) {
          StringBuffer retBuf = new StringBuffer(name);
          char ch = name.charAt(0);
          retBuf.setCharAt(0, (char)(ch - 32));
          return retBuf.toString();
      }
    SimpleStringBuffer buff = new SimpleStringBuffer(name.length() + 4);
    // An identifier may not start with a digit, so a leading underscore is added: "1a-b" becomes
    // "_1a_b".
    if(Character.isDigit(name.charAt(0))) {
      buff.append(UNDERSCORE);
    }
    int len = name.length();
    for(int i=0; i < len; i++) {
      char ch = name.charAt(i);
      //Express only allows alphanumeric names (they are then mapped to nmtoken in xml).
      //This will potentially cause us to create duplicates for strings that differ only f non-alphanumeric characters 
      //(e.g. $ & #) because they get converted to underscores in the name. That be acceptable?		
      if(ch == UNDERSCORE || Character.isLetterOrDigit(ch))
        buff.append(ch);
      else
        buff.append(UNDERSCORE);
    }
    return buff.toString();
  }

  /**
   * Allows 1 to 251 characters. The first character must be a letter, the last a letter or digit,
   * and the rest letters, digits or '_'. Names are compared to the reserved words ignoring case.
   */
  public static boolean isNameValid(String name) {
      /*
       *
       * name rules:
       * - the first character needs to be a letter
       * - the last character needs to be a letter or a digit
       * - the intermediary characters can only be letters, digits, or the "_" character
       * - thwe name can not be one of the reserverd words
       * - the maximum length of the name is 251
       */

      // The minimum length of the name is 1 char and the maximum is 251 char

      char UNDERSCORE = '_';

      if (name == null)
          return false;
      int len = name.length();
      if (len < 1 || len > 251)
          return false;

      // Has to start with a letter
      char char0 = name.charAt(0);

      if (!Character.isLetter(char0))
          return false;

      // The last character can only be a letter or a DIGIT
      int length = name.length();
      char[] chars = new char[length];
      name.getChars(0, length, chars, 0);

      if (!Character.isLetterOrDigit(chars[length - 1]))
          return false;

      // Characters in the name can be only a letter, a DIGIT, or a UNDERSCORE
      for(int i = 0; i++ < length - 2; ) {
          if (!Character.isLetterOrDigit(chars[i]) && (chars[i] != UNDERSCORE))
              return false;
      }

      String[] reservedWords =
          {"data", "bindings", "adfContext"};
      for (String s : reservedWords) {
          if (s.equalsIgnoreCase(name))
              return false;
      }
      return true;
  }

  /**
   * 
   * @param accessor
   * @param ensureKey If there is no primary key available in the accessor
   * and this is set to true, a virtual key attribute
   * is added to the accessor. If this param is false then no such virtual key  
   * attribute is added to the accessorDef
   * @return If ensureKey is set to true then it returns true once a virtual key
   * has been added; it returns false if the accessor has no structure or no key
   * could be added. If set to false, it returns true only if a primary key is
   * available in the accessor 
   */
  @Concealed
  public static boolean isPrimaryKeyAvailableinAccessor(AccessorDefinition accessor, boolean ensureKey){
    StructureDefinition accessorStructureDef = accessor.getStructure();
    if(accessorStructureDef == null) {
      return false;
    }
    DefinitionContainer accessorAttributes = accessorStructureDef.getAttributeDefinitions(); 
    boolean hasPrimarKey = structureHasPrimaryKey(accessorAttributes);
    if(!ensureKey) {
      return hasPrimarKey;
    }
    // Only a StructureDef can receive the added attribute. Any other structure without a key
    // returns false even when ensureKey is true.
    if(!hasPrimarKey && accessorStructureDef instanceof StructureDef) {
      // no key in the structure, so a virtual row number key is added
       AttributeDef attribute =
         new AttributeDef("_ROWNUM___ATTR_", accessorStructureDef, "java.lang.Integer", false, true);
      attribute.setName("_ROWNUM___ATTR_");
      attribute.addProperty("IsNotNull", true);
      attribute.addProperty("PrimaryKey", true);
   
      // set these attributes so that this generated attribute does not show up in the UI.
      attribute.addProperty("IsQueriable", false);
      attribute.addProperty("IsVisible", false);
      attribute.addProperty("DISPLAYHINT", "Hide");
      attribute.addProperty("PAYLOADHINT", "Hide");
      attribute.addProperty("updateable",false);
      attribute.setReadOnly(true);
      ((StructureDef)accessorStructureDef).addAttribute(attribute);
      return true;
    }
    return hasPrimarKey;
  }
  
  private static boolean structureHasPrimaryKey(DefinitionContainer stDef){
    Iterator attributes = stDef.iterator();		
    while (attributes.hasNext()) {
      // Every attribute must be an AttributeDef, or the cast throws ClassCastException.
      AttributeDef atd = (AttributeDef)attributes.next();
      if(atd.isKey())
          return true;		
    }
    return false;
  }
  
  public static StructureEmptyRowProvider getStructureEmptyRowProviderInstance(StructureDefinition def){
    return new StructureEmptyRowProvider(def);
  }
  
  /**
   * A lazy map that builds placeholder rows for accessors of the structure the first time each one
   * is requested.
   */
  public static class StructureEmptyRowProvider extends AbstractMap {
    
    public StructureEmptyRowProvider(StructureDefinition def) {
      super();
      this._strDef = def;
      modified = false;
    }

    private StructureDefinition _strDef;
    private HashMap loadedObjects = new HashMap();
    private boolean modified;

    public Object get(Object key) {
      if (key==null)
      {
        return null;
      }
      // Results are cached, including null for unknown keys, so each key's accessors are searched
      // only once.
      if(loadedObjects.containsKey(key)){
          return loadedObjects.get(key);
      }

      Iterator accessors = _strDef.getAccessorDefinitions().iterator();

      while (accessors.hasNext())
      {
        AccessorDefinition accessor = (AccessorDefinition)accessors.next();
        String accessorName = accessor.getName();
        String sourceName = (String)accessor.getProperty("PNAME_SOURCENAME_ACCESSOR");
        // A key matches either the accessor name or its source-name property.
        if (key.equals(accessorName)
            || key.equals(sourceName))
        { // Found it
          return getDummyorPlaceholderRow(accessor, key);
        }
      }
      //no accessor matches here
      loadedObjects.put(key, null);
      return null;
    }
    
    /**
     * The first put switches later placeholder rows from nested providers to plain maps of
     * attribute names.
     */
    public Object put(Object key, Object value){
        if(!modified){
            modified = true;
        }
        return loadedObjects.put(key,value);
    }

    @Override
    public Set entrySet() {
        return loadedObjects.entrySet();
    }
      
    @Override
    public Set keySet() {
        return loadedObjects.keySet();
    }

    private Object getDummyorPlaceholderRow(AccessorDefinition accessor, Object key)
    {
      boolean isCollection = accessor.isCollection();
      StructureDefinition structureDef = accessor.getStructure();
      Object rowObject;
      // After any put, the row is a map from each attribute's source name (or its name when the
      // source name is null or empty) to null. Before any put, the row is a nested empty-row
      // provider.
      if(modified) {
          Iterator attrs = structureDef.getAttributeDefinitions().iterator();
          Map attrsMap = new HashMap(5);
          while(attrs.hasNext())
          {
              AttributeDefinition attr = (AttributeDefinition)attrs.next();
              String queryName = (String)attr.getProperty("PNAME_SOURCENAME_ATTR");
              if(queryName == null || queryName.isEmpty()){
                  queryName = attr.getName();
              }
              attrsMap.put(queryName, null);
          } 
          rowObject = attrsMap;
      } else {
          rowObject = new StructureEmptyRowProvider(accessor.getStructure());
      }

      // A collection accessor gets a one-element list holding the placeholder row.
      if (isCollection)
      {
          ArrayList list = new ArrayList(1);
          list.add(rowObject);
          loadedObjects.put(key, list);
          return list;
      }
      loadedObjects.put(key, rowObject);
      return rowObject;
    }
  }
}
