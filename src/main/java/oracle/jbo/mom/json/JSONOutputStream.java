/*
 * Builds the JSON form of persistable definitions as an in-memory tree of ordered maps, acting as
 * a DefWriter that definitions write their attributes and children into. Each write method stores
 * strings, lists or nested maps in mMap. Each child definition written during writeChildren gets
 * its own stream kept in mChildObjects. postWriteChildren then folds those child streams into the
 * parent map under plural property names from pluralTypeMap. A stream built from a definition
 * whose JSON file already exists is first loaded from that file, so rewritten children can replace
 * their loaded counterparts in place. saveJSONData pretty-prints the finished map and writes it to
 * a ".json" file under the definition's base directory.
 */
package oracle.jbo.mom.json;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectMapperWrapper;
import oracle.adf.internal.model.rest.json.util.JsonUtil;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.PersistenceException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.PersistentDefinition;
import oracle.mds.core.MetadataObject;

import org.w3c.dom.Element;

/**
 * One instance holds the map for a single JSON object, and parents keep child instances in
 * mChildObjects. The static tables and the shared object mapper are used by both the writing and
 * the loading paths.
 */
@CodeSharingSafe("StaticInitializer")
public class JSONOutputStream implements DefWriter {
   
    /**
     * Properties of this object in insertion order, so the JSON keeps the order values were
     * written in. Stays null until openConnection or loading creates it, and the write methods
     * expect it to exist.
     */
    protected LinkedHashMap<String,Object> mMap = null;
    /**
     * While non-null, writeObject gives every object other than mDefObj its own child stream.
     * postWriteChildren folds the list into mMap and sets it back to null.
     */
    protected ArrayList mChildObjects = null;
    /**
     * Created lazily by getObjectMapper and shared by every instance.
     */
    protected static ObjectMapperWrapper _MAPPER = null;
    /**
     * Set only when initDefObject loaded an existing file for this definition. writeObject writes
     * that object straight into this stream instead of into a child stream.
     */
    protected PersistableDefObject mDefObj = null;
    /**
     * XML element tag of the object this stream holds. It is used to match existing children and
     * to choose the plural group name in the parent.
     */
    protected String mTagName = null;
    /**
     * Short name, after the last '.', used by findChildOutputStream and getChildOutputStream to
     * match an existing child to the object being rewritten.
     */
    private String mNameValue = null;
    private OutputStreamWriter mFOS = null;
    private String mJSONFileName = null;
    /**
     * Passed on to every child stream this one creates.
     */
    protected DefinitionManager mDefManager;
    private ArrayList mNameSpaceStack = new ArrayList(10);
    /**
     * Cleared only by the MetadataObject constructor. While true, writeString asks isDefaultValue
     * whether a value can be skipped.
     */
    private boolean mIsNew = true;
    /**
     * Only reported back by isBufferOutput.
     */
    private boolean mbBuffer = false;
    /**
     * When true and this stream is the only child with its tag, the parent stores its map directly
     * instead of as a one-element list.
     */
    private boolean mbPersistAsChildMap = false;

    /**
     * Key that holds the text content in writeUserObjectWithAttrs, and the property name used when
     * no element name is given.
     */
    public static String CDATA_NAME = "description";

    //  Mapping for XML tag to JSON property and vice versa
    protected static String[][] objectTypeMap ={
        { "Entity", "BusinessObject" },
        { "ViewObject", "Query" },
        { "Association", "Association" },
        { "ViewLink", "Relation" }
    };
    
    // XML tag lookup   Plural Name
    //-------------------------------------------------------  
    protected static String[][] pluralTypeMap ={
        { "Entity", "Attribute", "Fields"},
        { "ViewObject", "ViewAttribute","Fields"},
        { "Entity","AccessorAttribute","AccessorAttributes" },
        { "PDefEntityObject", "Attribute", "Fields" },
        { "PDefViewObject", "ViewAttribute","Fields" },
        { "PDefEntityObject","AccessorAttribute","AccessorAttributes" },
        { null,"ViewLinkAccessor","ViewLinkAccessors" },
        { null,"TransientExpression", "Script" },        
        { null,"ExpressionValidationBean", "Validators" },
        { null,"CompareValidationBean", "CompareValidators" },
        { null,"ExistsValidationBean", "ExistsValidators" },  // XXX Check Name
        { null,"MandatoryValidationBean", null },  // XXX Check Name
        { null,"RangeValidationBean", "RangeValidators" },
        { null,"ListValidationBean", "ListValidators" },
        { null,"MethodValidationBean", "MethodValidators" },
        { null,"LengthValidationBean", "LengthValidators" },
        { null,"RegExpValidationBean", "RegExpValidators" },
        { null,"ExpressionValidationBean", "ExpressionValidators" },        
        { null,"RequiredValidationBean", "RequiredValidators" },
        { null,"CollectionValidationBean", "CollectionValidators" },
        { null,"ValidationBean", "BeanValidators" },
        { null,"ParameterMap", "Parameters" }, 
        { null,"PIMap", "Variables" },
        { null,"VarExpressionMap", "VariableExpressions" },
        { null,"VariableExpressionMapping", "VariableExpression" },
        { null,"MsgIds", "MsgIds" },
        { null,"Item", "Item" }
    };


    /**
     * Bare stream with no map, tag or name. openConnection must be called before any value is
     * written.
     */
    public JSONOutputStream(DefinitionManager mgr) {
        mDefManager = mgr;
    }

    /**
     * Records the tag and short name so this stream can later be matched as a child. For a
     * PersistableDefObject it also loads that object's existing JSON file, if one is present.
     */
    public JSONOutputStream(DefinitionManager mgr, DefPersistable obj) {
        this(mgr);
        if (obj != null){
            mTagName = obj.getDefXMLElementTag();
            mNameValue = obj.getFullName();
            mNameValue = stripParentName(mNameValue);
            if (obj instanceof PersistableDefObject){
                initDefObject((PersistableDefObject)obj);
            }
        }
    }

    /**
     * The metadata object itself is not read. Only mIsNew is cleared, so default-value filtering
     * is off for this stream.
     */
    public JSONOutputStream(DefinitionManager mgr, MetadataObject mo) {
        this(mgr);
        mIsNew = false;
    }

    /**
     * Same as the DefPersistable constructor, plus the buffer flag reported by isBufferOutput.
     */
    public JSONOutputStream(DefinitionManager mgr, PersistableDefObject obj, boolean bBuffer) {
        this(mgr, obj);
        mbBuffer = bBuffer;
    }

    public boolean isJSON() { return true; }

    /**
     * Returns the shared JSON object mapper, creating it on first use
     */
    public static ObjectMapperWrapper getObjectMapper() {
        // The first call creates the mapper and later calls reuse the same instance.
        if (_MAPPER == null){
            _MAPPER = JsonUtil.createObjectMapper();
        }
        return _MAPPER;
    }
    
    /*
     * Given the XML tag name, return the 'plural name' used to as the child property name under 
     * a JSON object.   When files are written out the reader and writer name list be consistent
     * to ensure the save data is identical.
     */
    public static String xmlTagToPluralChildName(String tagName){
        // Matches on the child-tag column only, without regard to case. For example
        // "ViewAttribute" gives "Fields" and "AccessorAttribute" gives "AccessorAttributes". An
        // unknown tag such as "Foo" comes back unchanged, and a matched row with a null plural
        // returns null.
        for (int i = 0; i < pluralTypeMap.length; i++){
            if (tagName.equalsIgnoreCase(pluralTypeMap[i][1])) {
                return pluralTypeMap[i][2];
            }
        }
        return tagName;
    }
    
    /*
     * Given the 'plural' name of a JSON property, and the parent object type, return the XML tag name.
     * If  key is not found in the plural map, the default pular name should just be returned.
     */
    public static String pluralChildNameToXMLTag(String parentTag, String pluralName){
        // A row counts only when its parent column is null or equals parentTag exactly. For
        // example ("ViewObject", "Fields") skips the Entity row and returns "ViewAttribute", and
        // ("Entity", "fields") returns "Attribute". parentTag must be non-null whenever pluralName
        // matches a row that names a parent. Unmatched names come back unchanged.
        for (int i = 0; i < pluralTypeMap.length; i++){
             if (pluralTypeMap[i][2] != null &&
                 pluralName.equalsIgnoreCase(pluralTypeMap[i][2])) {
                if (pluralTypeMap[i][0] == null || parentTag.equals(pluralTypeMap[i][0])){
                    return pluralTypeMap[i][1];
                }
            }
        }
        return pluralName;
    }

    /*
     * Convert an DefPersistable tag used in XML to likely JSON tag.    The JSON tag used name 
     * for the top of the JSON tree, and for children object property names.
     */
    public static String xmlTagToObjectTag(String tagName){
        // For example "ViewObject" gives "Query" and "viewlink" gives "Relation". Tags not in the
        // table are returned unchanged.
        for (int i = 0; i < objectTypeMap.length; i++){
            if (tagName.equalsIgnoreCase(objectTypeMap[i][0]) ) {
                return objectTypeMap[i][1]; 
            }
        }
        return tagName;
    }
    
    /*
     * Convert a JSON Object tag to a DefWriter tag name.   This would be the reverse of the method above
     */
    public static String objectTagToXMLTag(String tagName){
        // For example "Query" gives "ViewObject" and "BusinessObject" gives "Entity". Unknown
        // types come back unchanged.
        for (int i = 0; i < objectTypeMap.length; i++){
            if (tagName.equalsIgnoreCase(objectTypeMap[i][1]) ){
                return objectTypeMap[i][0]; 
            }
        }
        return tagName;
    }


    /**
     * No file is involved, so this only creates the map.
     */
    public void openConnection(String tagName) {
        openConnection(null, tagName);
    }

    /**
     *  This method differs from the XML stream version in that it does not open any
     *  file connection; it only creates the map that holds the data.
     */
    public void openConnection(String fileName, String tagName) {
        // Only the first call creates the map. A map that already exists, including one loaded
        // from a file, is left untouched and its BOType is not changed.
        if (mMap == null){
            mMap = new LinkedHashMap();
            if (tagName != null){
                // For JSON
                mMap.put("BOType", xmlTagToObjectTag(tagName));    // Assume that this name is real
            }
        }
    }


    /**
     *  Does nothing for JSON output
     */
    public void commit() { 
    }


    /*
     * Saves data to the JSON file.  This does not close any file connections.
     */
    public void saveJSONData(PersistableDefObject  obj)  {
        // Does nothing until a map has been opened. The target path comes from getJSONFileName,
        // and the object prepares its own path before the file is written.
        if (mMap != null){
            String fullFileName =  getJSONFileName(obj);
            if (obj instanceof PersistableDefObject){
                obj.guaranteePath();    
            }
            saveJSONData(obj, fullFileName);
        }
    }


    /*
     * Saves data to the JSON file.  This does not close any file connections.
     */
    public void saveJSONData(DefPersistable obj, String fullFileName) {

        // No map means nothing was written, so no file is created.
        if (mMap != null){
            
            if (Diagnostic.isOn()){
                Diagnostic.println("saveJSONData: " + fullFileName);
            }
            
            try {
                // Any serialization or file error is wrapped in a PersistenceException with
                // message "26050" and the object's full name. The original error is attached, and
                // diagnostics are printed first when they are on.
                String objJson = toJson(mMap);
                saveJsonFile(fullFileName, objJson);
            } catch (Throwable ioex) {
                String objFullName = (obj != null) ? obj.getFullName()  : "Object";

                if (Diagnostic.isOn()){
                    Diagnostic.println("Error writing personalization definition: " + objFullName);
                    Diagnostic.println("   Full file name: " + fullFileName);
                    if(obj instanceof PersistableDefObject) {
                        Diagnostic.println("   Base dir      : " + ((PersistableDefObject)obj).getBaseDir());
                    }
                    Diagnostic.printStackTrace(ioex);
                }
                PersistenceException pEx = 
          new PersistenceException(CSMessageBundle.class, "26050", 
                                   new Object[]{ objFullName});
                pEx.addToExceptions(ioex);
                throw pEx; 
            }
        }
    }

    /**
     * Returns the same pretty-printed text saveJSONData would write. It returns null when no map
     * exists or serialization fails, and in the failure case the stack trace is printed.
     */
    public StringBuffer getStringBuffer(){
        if (mMap != null){
            try {
                String objJson = toJson(mMap);
                return new StringBuffer(objJson);
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        }
        
        return null;
    }




    /**
     * Set only by the four-argument constructor.
     */
    public boolean isBufferOutput(){
        return mbBuffer;
    }

    public boolean isPersistAsChildMap() {
        return mbPersistAsChildMap; 
    }

    /**
     * Read by the parent's filterChildObjectsByType; writeObject also sets it on each child stream
     * it creates.
     */
    public void setPersistAsChildMap(boolean bMap)  {
        mbPersistAsChildMap = bMap; 
    }

    public LinkedHashMap<String,Object> getMap() { return mMap; }


     /**
      * Dots in the name become directory separators. For example base dir "/b" and name "a.b.Dept"
      * give "/b/a/b/Dept.json". PersDefBase objects use getFileName and others use getFullName.
      * When that name is null, the full directory name plus the simple name is used instead.
      */
     public static String getJSONFileName(PersistableDefObject obj){
        // XXX assume relative name
        String fullName  = (obj instanceof PersDefBase) ? obj.getFileName() : obj.getFullName();
        if (fullName != null){
            return obj.getBaseDir() + '/' +  fullName.replace('.','/') + ".json";
        } else {
            return obj.getFullDirName() + '/'  + obj.getName() +".json";
        }
    }

    /*
     * Converts the Map to a pretty-printed JSON string
     */
    protected String toJson(Map input) {
        // The map is written to text, read back as a generic Object tree and then written again
        // with the default pretty printer. Any failure surfaces as a JboException.
        String test = null;
        try {
            StringWriter sw = new StringWriter();
            getObjectMapper().writeValue(sw, input);
            Object json = getObjectMapper().readValue(sw.toString(), Object.class);
            test = getObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(json);

        } catch (Throwable e) {
            throw new JboException(e);
        }
        return test;
    }



    /*
     * Saves and String to a JSON file.   The path will be validated.
     */
    protected void saveJsonFile(String fileName, String objJson){
        // Missing parent directories are created first. The whole string then replaces any
        // existing file content, and any failure becomes a JboException.
        try {
            guaranteePath(fileName);
            FileWriter objWriter = new FileWriter(fileName);
            objWriter.write(objJson);
            objWriter.flush();
            objWriter.close();
        } catch (Throwable ex){
            throw new JboException(ex);
        }
    }

    /*
     * Make sure the directory of the file exists
     */
    protected void guaranteePath(String fileName){
        // Takes the part before the last '/'. A name with no '/' or only a leading one, such as
        // "/x.json", creates nothing.
        int index = fileName.lastIndexOf('/');
        if (index > 0){
            String dirName = fileName.substring(0, index);
            File file = new File(dirName);
            if(!file.exists()){
                file.mkdirs();
            }
        }
    }

    /**
     * The argument must also be a PersistentDefinition, otherwise the cast fails.
     */
    public void writeObject(DefPersistable jtpObject) {
        writeObject((PersistentDefinition)jtpObject);
    }

    /**
     * A separate child stream is used only while this stream is inside its own writeChildren
     * (mChildObjects non-null) and the object is not the preloaded root mDefObj. Otherwise the
     * object writes straight into this stream.
     */
    public void writeObject(PersistentDefinition jtpObject, boolean bChildAsMap) {
        boolean bChildObjects = (mChildObjects != null && jtpObject != mDefObj);
        JSONOutputStream out = this;
        
        if (bChildObjects) {  // Prime for object
            // Reuses a loaded child with the same tag and short name, or builds a new one. A null
            // result skips the object entirely.
            out = createChildOutputStream(jtpObject);
            if (out == null){
                return;
            } else {
                // On a reused child this keeps the loaded map, so only values written now
                // overwrite it.
                out.openConnection(jtpObject.getDefXMLElementTag());
                out.mbPersistAsChildMap = bChildAsMap;
            }
        }
        // The order is name, then contents, then children. beforeWriteChildren opens a child list
        // so grandchildren get their own streams, and postWriteChildren folds them into out's map
        // before out is attached here.
        saveName(out,jtpObject);
        jtpObject.writeContents(out);
        try {
            out.beforeWriteChildren(jtpObject);
            jtpObject.writeChildren(out);
            out.postWriteChildren(jtpObject);
            // A child matching an existing stream is put back at that stream's index, so the
            // children keep their loaded order. New children are appended at the end.
            if (bChildObjects && mChildObjects != null){
                boolean bAdd = true;
                // Make sure this is added to main list in place if old is there
                JSONOutputStream oldChild = findChildOutputStream(jtpObject);
                if (oldChild != null){
                    int index = mChildObjects.indexOf(oldChild);
                    if (index >= 0){
                        // Remove and copy in new json instead at same point
                        bAdd = false;
                        mChildObjects.remove(index);
                        mChildObjects.add(index, out);
                    }
                }
                if (bAdd){
                    mChildObjects.add(out);     
                }
            }
        } catch (JboException e) {
            throw e;
        } catch (Exception e) {
            if (Diagnostic.isOn()) {
                String nameStr = (jtpObject instanceof DefPersistable) ? " " +((DefPersistable)jtpObject).getFullName() :"";
                Diagnostic.println("JSONOutputStream error in writeObject (" + jtpObject.getClass().getName() + ")" + nameStr);
                Diagnostic.printStackTrace(e);
            }
            throw new DefPersistenceException(e);
        }
    }

    /**
     * Children written this way are grouped as lists, not single maps.
     */
    public void writeObject(PersistentDefinition jtpObject) {
        writeObject(jtpObject, false);
    }

    /**
     * The constructor depends on the object's type: a MetadataObject turns off default filtering,
     * and a DefPersistable records its name and may load its file. Any other type gets only its
     * tag.
     */
    protected JSONOutputStream createChildOutputStream(PersistentDefinition jtpObject){
        JSONOutputStream out = findChildOutputStream(jtpObject);
        if (out == null){
            // Create actual stream
            if (jtpObject instanceof MetadataObject){
                out = new JSONOutputStream(mDefManager, (MetadataObject)jtpObject);
            } else if (jtpObject instanceof DefPersistable){
                out = new JSONOutputStream(mDefManager, (DefPersistable)jtpObject);
            } else {
                out = new JSONOutputStream(mDefManager);
                out.mTagName = jtpObject.getDefXMLElementTag();
            }
        }
        return out;
    }
    
    // Search child objects for a matching one.
    protected JSONOutputStream findChildOutputStream(PersistentDefinition jtpObject){
        JSONOutputStream out = null;
        String nameTag = jtpObject.getDefXMLElementTag();

        if (mChildObjects != null && mChildObjects.size() > 0){
            String testName = (jtpObject instanceof DefPersistable) ? ((DefPersistable)jtpObject).getFullName() : null;

            if (testName != null && nameTag != null){
                testName =  stripParentName(testName);
                for (int i = 0; i < mChildObjects.size(); i++){
                    JSONOutputStream jos = (JSONOutputStream)mChildObjects.get(i);
                    if (jos.mNameValue != null && 
                       jos.mTagName != null && jos.mTagName.equals(jtpObject.getDefXMLElementTag()) &&
                        jos.mNameValue.equals(testName)){
                        out = jos;
                        break;
                     }
                }
            }
        }
        return out;
    }
    
    /**
     * Tag-only match, used by writeTable to find the loaded stream for a table's attribute name.
     */
    protected JSONOutputStream findChildOutputStream(String nameTag){
        JSONOutputStream out = null;
        if (mChildObjects != null && mChildObjects.size() > 0 && nameTag != null){     
            for (int i = 0; i < mChildObjects.size(); i++){
                JSONOutputStream jos = (JSONOutputStream)mChildObjects.get(i);
                if (jos.mTagName != null && jos.mTagName.equals(nameTag)){       
                    out = jos;
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Nothing is written when the object reports no identification attribute. The name is the full
     * name for a DefPersistable, otherwise getName of the first matching known type. An
     * ExpressionDef never gets a name written.
     */
    protected void saveName(JSONOutputStream out, PersistentDefinition jtpObject) {
        // Property value stored directly
        String nameTag = jtpObject.getIdentificationAttributeName();
        if (nameTag != null){
            String name = (jtpObject instanceof DefPersistable) ? ((DefPersistable)jtpObject).getFullName() : null;
            name = (name == null && jtpObject instanceof NamedObjectImpl) ? ((NamedObjectImpl)jtpObject).getName() : name;
            name = (name == null && jtpObject instanceof ViewCriteria) ? ((ViewCriteria)jtpObject).getName() : name;
            name = (name == null && jtpObject instanceof ViewCriteriaRow) ? ((ViewCriteriaRow)jtpObject).getName() : name;
            name = (name == null && jtpObject instanceof AttributeDef) ? ((AttributeDef)jtpObject).getName() : name;
            name = (jtpObject instanceof ExpressionDef) ? null : name;
            saveName(out, nameTag, name);
        }
    }

    /**
     * Empty or null names write nothing. Only under the key "Name" is the package removed, so
     * "a.b.Dept" is stored as "Dept". The stored value also becomes the stream's match name.
     */
    protected void saveName(JSONOutputStream out, String nameTag, String name) {
        if (out.mMap != null && name != null && name.length() > 0 && nameTag != null){
            name = ("Name".equals(nameTag)) ? stripParentName(name) : name;   // Strip package
            out.mMap.put(nameTag, name);
            out.mNameValue = name;
        }
    }

    /**
     * For example "pkg.sub.Emp" gives "Emp". A null string or one with no dot is returned as is.
     */
    private String  stripParentName(String str){
        int index = (str != null) ? str.lastIndexOf('.') : -1;
        if (index == -1){
            return str;
        } else {
            return str.substring(index+1);
        }
    }
    
    /**
     * Returns false and writes nothing when the name or the value is null. Otherwise the value
     * replaces any earlier one under that key, and a value skipped as default still counts as
     * success.
     */
    public boolean writeString(String attrName, String value) {
       if (attrName == null || value == null){
            return false;
        } else {
             if (mIsNew  && isDefaultValue(attrName, value)){
                return true;
            }
            mMap.put(attrName, value);
            return true;
        }
    }


    /**
     * Always false here, so every value is written. Subclasses can override it.
     */
    protected boolean isDefaultValue(String attrName, String value){
        // No value is treated as a default value here
        return false;
    }


    public boolean writeUserString(String attrName, String value) {
        return writeString(attrName, value);
    }

    /**
     * Numeric values are stored as decimal strings, for example 42 as "42".
     */
    public boolean writeInt(String attrName, int value) {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }

    public boolean writeShort(String attrName, short value) {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }

    public boolean writeLong(String attrName, long value) {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }

    public boolean writeFloat(String attrName, float value) {
        String val =  String.valueOf(value);
        return writeString(attrName, val);
    }

    public boolean writeDouble(String attrName, double value) {      
        String val =  String.valueOf(value);
        return writeString(attrName, val);
    }

    /**
     * Stored as the text "true" or "false".
     */
    public boolean writeBoolean(String attrName, boolean value) {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }

    public boolean writeByte(String attrName, byte value) {
        String val =  String.valueOf(value);
        return writeString(attrName, val);
    }

    public boolean writeChar(String attrName, char value) {
        //XXX Not really sure this is valid in a JSON file
        return true;
    }

    /**
     * Produces attrName: [ {"Item": [ {"Value": v}, ... ]} ]. For example "a", "b" gives
     * [{"Item":[{"Value":"a"},{"Value":"b"}]}]. An empty iterator writes nothing but still returns
     * true.
     */
    public boolean writeStringArray(String attrName, Iterator iter) {
           if (attrName == null || iter == null){
            return false;
        }  else {
            // Save as a list for now to match XML
            ArrayList propList = new ArrayList();
            ArrayList itemsList = initItemList(attrName, propList);

            while (iter.hasNext()) {
                addItemString(itemsList, iter.next());                
            }   
            
            if (itemsList.size() > 0){
                mMap.put(attrName, propList);
            }

            return true;
        }
    }

    /**
     * Same layout as the Iterator version.
     */
    public boolean writeStringArray(String attrName, Enumeration iter) {
                if (attrName == null || iter == null){
            return false;
        }  else {
            ArrayList propList = new ArrayList();
            ArrayList itemsList = initItemList(attrName, propList);

            while (iter.hasMoreElements()) {
                addItemString(itemsList, iter.nextElement());                
            }
            
            if (itemsList.size() > 0){
                mMap.put(attrName, propList);
            }

            return true;
        }     
    }

    /**
     * Same layout and rules as writeStringArray.
     */
    public boolean writeStringArray2(String attrName, Iterator iter) {
        if (attrName == null || iter == null){
            return false;
        } else {
            // Save as a list for now to match XML
            ArrayList propList = new ArrayList();
            ArrayList itemsList = initItemList(attrName, propList);
            while (iter.hasNext()) {
                addItemString(itemsList, iter.next());                
            }   
            if (itemsList.size() > 0){
                mMap.put(attrName, propList);
            }

            return true;
        }
    }

    /**
     * Same layout and rules as the Enumeration form of writeStringArray.
     */
    public boolean writeStringArray2(String attrName, Enumeration iter) {
                if (attrName == null || iter == null){
            return false;
        }  else {
            ArrayList propList = new ArrayList();
            ArrayList itemsList = initItemList(attrName, propList);
            while (iter.hasMoreElements()) {
                addItemString(itemsList, iter.nextElement());                
            }
            if (itemsList.size() > 0){
                mMap.put(attrName, propList);
            }
            return true;
        }     
    }
    
    /**
     * Puts one map holding the "Item" key into propList and returns that key's list so the caller
     * can fill it.
     */
    protected ArrayList initItemList(String attrName, ArrayList propList){
        LinkedHashMap propListMap = new LinkedHashMap();
        propList.add(propListMap);
        ArrayList itemList = new ArrayList();
        propListMap.put("Item", itemList);
        return itemList;
    }

    /*
     * Convert the object to a string and add to the list, may or may not be a DefPersistable
     */
    protected void addItemString(ArrayList itemsList, Object obj){
        HashMap itemMap = new HashMap();
        String value = "";
        if (obj instanceof DefPersistable){
            value  = ((DefPersistable)obj).getFullName();
        } else if (obj != null){
            value = obj.toString();
        } 
        itemMap.put("Value", value);
        itemsList.add(itemMap);
    }
    
    /**
     * The elements are written in array order through the Iterator form.
     */
    public boolean writeStringArray(String attrName, Object[] value){
        if (attrName == null || value == null){
            return false;
        } else {
            return writeStringArray(attrName, Arrays.asList(value).iterator());
        }
    }

    /**
     * Writes a plain JSON array of the strings with no Item wrappers, for example ["x","y"]. A
     * null or empty array returns false.
     */
    public boolean writeStringList(String attrName, String[] values) {
        if (attrName == null || values == null || values.length == 0){
            return false;
        } else {
            // XXX Not sure of usage yet for conversion, treat just like String Array
            ArrayList itemsList = new ArrayList();
            for (int i = 0; i < values.length; i++) {
                itemsList.add(values[i]);               
            }        
            if (itemsList.size() > 0){
                mMap.put(attrName, itemsList);
            }
            return true;
        }
    }


    public void writeUserObject(String ns, String elementName, String value) {
        writeUserObjectWithAttrs(ns, elementName, value, null);
    }


    /**
     * With no attribute map, the text is stored as a plain string under the element name, or under
     * "description" when no name is given. With a map, the name is converted to its plural,
     * non-empty text is added under "description", and the map is stored as a one-element list
     * that replaces any earlier entry. It returns null in both cases.
     */
    public Element writeUserObjectWithAttrs(String ns, String elementName, String value, LinkedHashMap map) throws DefPersistenceException {

        String pluralName  =  (elementName != null) ? elementName : CDATA_NAME;
        
        if (elementName != null && map != null ){
            // convert to plural for JSON   plus classname for friendly name
            pluralName  = getPluralTagFromXMLTag(elementName);
        }
        
        if (map == null){
            // XXX Support user Namespaces ??? 
            writeString(pluralName, value);
        } else {
            if (value != null && value.length() > 0){
                // Create appropriate container for the value
                map.put(CDATA_NAME, value);
            }
            ArrayList mapList = new ArrayList();
            mapList.add(map);            
            mMap.put(pluralName, mapList);
        }
        return null;
    }


    public void writeUserObject(String elementName, String value) {
        writeUserObject(null, elementName, value);
    }


    /**
     * Not written for JSON format
     */
    public void writeUserObjectWithName(String elementName, String name, String value) {
    }


    /**
     * A DefPersistable writes itself into this stream, so the child-stream logic in writeObject
     * applies. Other values write nothing. The result is false only when a DefPersistenceException
     * is raised.
     */
    public boolean writeObject(String attrName, Object value) {
        if (value instanceof DefPersistable) {    
            // Persistable object process immediately for now
            try {
              ((DefPersistable)value).writeObject(this);
            } catch (DefPersistenceException jtException) {
                return false;
            }
        } 
        return true;
    }


    /**
     * Uses the defaults: row element "Property", key field "Name" and value field "Value".
     */
    public boolean writeTable(DefPersistable jtpObject, String attrName, HashMap value) {
        return writeTable(jtpObject, attrName, "Property", "Name", "Value", value);
    }


    /**
     * The Hashtable is converted to a HashMap before the shared logic runs.
     */
    public boolean writeTable(DefPersistable jtpObject, String attrName, Hashtable value) {
        return writeTable(jtpObject, attrName, "Property", "Name", "Value", JboEnvUtil.convertHashTableToHashMap(value));
    }

    public boolean writeTable(DefPersistable jtpObject, String attrName, String elemName, String name, String value,
                              Hashtable ht) {
        return writeTable(jtpObject, attrName, elemName, name, value, JboEnvUtil.convertHashTableToHashMap(ht));
    }
    

    public boolean writeTable(DefPersistable jtpObject, String attrName, String elemName, String name, String value,
                              HashMap ht){
                                 return writeTable( jtpObject, attrName, elemName, name, value, ht, false);
        
    }


    /**
     * Keys must be Strings. They are sorted with the locale Collator unless the map is a
     * LinkedHashMap, which keeps its own order. For example {b:"2", a:"1"} with the defaults gives
     * attrName: [ {"Property": [ {"Name":"a","Value":"1"}, {"Name":"b","Value":"2"} ]} ]. An empty
     * or null map writes nothing but returns true.
     */
    public boolean writeTable(DefPersistable jtpObject, String attrName, String elemName, String name, String value,
                              HashMap ht, boolean bAsMap) {
        if (ht != null && ht.size() >0) {
            Object[] keys = ht.keySet().toArray();
     
            // Sort the keys unless the map keeps its own order
            if (!(ht instanceof LinkedHashMap)) {
                Arrays.sort(keys, Collator.getInstance());
            }

            // Need to rebuild the ArrayList so that it matches the users
            JSONOutputStream jos = findChildOutputStream(attrName);
            // Rows loaded earlier under attrName are copied so they can be reused by name. Rows
            // whose key is absent from ht stay in the output unchanged.
            ArrayList oldObjs = (jos != null && jos.mChildObjects != null) ? (ArrayList)jos.mChildObjects.clone() : new ArrayList();
      
            for (int i = 0; i < keys.length; i++) {
                String key = (String)keys[i];
                Object keyvalue = ht.get(key);
                boolean resId = false;
                boolean exprId = false;

                // A null value removes that key's row.
                if (keyvalue == null) {
                    JSONOutputStream childJOS = getChildOutputStream(oldObjs, key);
                    if (childJOS != null){
                        oldObjs.remove(childJOS);
                    }
                } else {
                    // An existing row is updated in place, and a new key gets a fresh row appended
                    // after the loaded ones.
                    JSONOutputStream childJOS = getChildOutputStream(oldObjs, key);
                    if (childJOS == null){
                        childJOS  = new JSONOutputStream(mDefManager);
                        childJOS.openConnection(null, null);
                        childJOS.mTagName = elemName;
                        childJOS.mNameValue  = key; 
                        oldObjs.add(childJOS);
                    }
                    String keyTag = value;
                    // A Map value holding "__MapProp2GrvyExprs__" is stored under
                    // "TransientExpression". Any other Map value has its "ResId" entry stored
                    // under "ResId".
                    if (keyvalue instanceof Map) {
                        Map valmap = (Map) keyvalue;
                        if (valmap.containsKey("__MapProp2GrvyExprs__")) {
                            keyvalue = (String)valmap.get("__MapProp2GrvyExprs__");
                            keyTag = "TransientExpression";
                            exprId = true;
                        } else { 
                            keyvalue = (String)valmap.get("ResId");
                            keyTag = "ResId";
                            resId = true;
                        }
                    }
                    // A null name argument falls back to the key "Name". A null value argument
                    // writes only the key field.
                    childJOS.mMap.put((name != null) ? name : "Name", key);
                    if (keyTag != null){
                         childJOS.mMap.put(keyTag, keyvalue);
                    }
                }
            }
            
            // Now build the children
            ArrayList itemsList = new ArrayList();
            ArrayList propList = new ArrayList();
        
            // The final row order is loaded rows first, in their old order, followed by the new
            // rows.
            for (int i = 0; i < oldObjs.size(); i++){
                propList.add(((JSONOutputStream)oldObjs.get(i)).mMap);
            }
            
            LinkedHashMap itemMap = new LinkedHashMap();
            itemMap.put(elemName, propList);
            itemsList.add(itemMap);

            if (itemsList.size() > 0){
                // With bAsMap the table is stored as {elemName: [...]} directly, not wrapped in a
                // one-element list.
                if (bAsMap){
                    // Adding items as a map, not an array
                    mMap.put(attrName, itemMap);
                } else {
                    mMap.put(attrName, itemsList);
                }
            }
        }
        return true;
    }
    
    /**
     * Matches a row only by its stored key name, and the first match wins.
     */
    private JSONOutputStream getChildOutputStream(ArrayList oldObjs, String key){
        for (int i = 0; i < oldObjs.size(); i++){
            JSONOutputStream childJOS = (JSONOutputStream)oldObjs.get(i);
            if (childJOS.mNameValue != null && childJOS.mNameValue.equals(key)){
                return childJOS;
            }       
        }
        return null;
    }


    /**
     * Empties the property map but keeps it open. Child streams are not touched.
     */
    public void rollback() { 
        if (mMap != null){
            mMap.clear();
        }
    }


    public boolean isTipInserted() { return true; }


    public boolean isTipCustomizedAttribute(String attrName) { return true; }


    /**
     * Each non-empty string becomes its own entry {"Item":[{"Value":s}]}, so "x", "y" give two
     * entries. Null or empty elements are skipped, but the key is written even when the list ends
     * up empty.
     */
    public boolean writeStringArrayElement(String attrName, Iterator value) {
      if (attrName == null || value == null){
            return false;
        } else {
            // Apparently when not persisting all as Array then the preferred  JSON save becomes a list of single items, each with
            // its own key.
            ArrayList childObjects = new ArrayList();
            while (value.hasNext()) {
                String str = "";
                Object o = value.next();
                if (o instanceof DefPersistable) {
                    str  = ((DefPersistable)o).getFullName();
                } else if (o != null) {
                    str = o.toString();
                }
                if (str != null && str.length() > 0){
                    LinkedHashMap valueMap = new LinkedHashMap();
                    valueMap.put("Value", str);
                    ArrayList valueList = new ArrayList();
                    valueList.add(valueMap);
                    LinkedHashMap itemMap = new LinkedHashMap();
                    itemMap.put("Item",valueList);
                    childObjects.add(itemMap);
                }
            }   
            mMap.put(attrName, childObjects);
        }
        return true;
    }

    public boolean writeUserStringArrayElement(String attrName, String elemName, Iterator value){
        if (attrName == null || value == null){
            return false;
        } else {
            return true;
        }
    }
    
    public boolean writeUserStringElementsMap(DefPersistable jtpObject, String attrName, String elemName, HashMap values){
        if (attrName == null || values == null){
            return false;
        } else {
            return true;
        }
    }

    public void writeProcessingInstruction(String target, String data) { }


    public boolean write2DStringArray(String parentAttr, String firstAttr, String secondAttr, List<List<String>> items) {
        // TODO implement write2DStringArray
        if (parentAttr == null || firstAttr == null || secondAttr == null || items == null || items.isEmpty()){
            return false;
        } else {
            return true;
        }
    }


    public void writeComment(String comment){ }


    public Object writeVariableValues(String elemName, Object[] objs) {
      Element paramElt = null;
        if (objs != null && objs.length > 0) {
          // TODO implement writeVariableValues
        }
        return paramElt;
    }

    /**
    * Remove elements from JSON... simple!  Only need to worry about persisted child objects at this point.
    * @param elemName
    */
    public boolean removeElements(String elemName) {
        return removeElementByAttribute(elemName, null, null);
    }

    /**
     * The plural property is removed only when no attribute filter is given. Child streams must
     * match the tag exactly and, when filtered, hold a String equal to attrValue. The loop runs
     * backwards so removal does not shift unvisited indices. Returns true if anything was removed,
     * and mMap must already exist.
     */
    public boolean removeElementByAttribute(String elemName, String attrName, String attrValue) {
        
        boolean bRet = false;
        String pluralName = getPluralTagFromXMLTag(elemName);
        
        // See if no filter.. just try to remove element
        Object objs =  mMap.get(pluralName);
        if (objs != null && attrName == null){
            mMap.remove(pluralName);
            bRet = true;
        } 
        
        if (mChildObjects != null){
            for (int i = mChildObjects.size() -1; i >= 0; i--){
                    JSONOutputStream child = (JSONOutputStream)mChildObjects.get(i);
                    if (child.mTagName != null && child.mTagName.equals(elemName)){
                        // Check attribute value if attribute name was given
                        if (attrName == null ||
                            (child.mMap.get(attrName) != null && child.mMap.get(attrName) instanceof String &&   
                              ((String)child.mMap.get(attrName)).equals(attrValue))){
                            bRet =true;
                            mChildObjects.remove(i);
                        }
                    }
             }
        } 
        return bRet;
    }


    /**
     * Removes only a child stream matched by tag and short name. Properties already folded into
     * mMap stay.
     */
    public boolean removeObject(DefPersistable jtpObject) {       
        // if its in the childlist remove it
        boolean bRemoved = false;
        JSONOutputStream out = findChildOutputStream(jtpObject);
        if (out != null){
            mChildObjects.remove(out);
            bRemoved =true;
        }
        return bRemoved;
    }

  
    /**
     * Removes the key if it has a non-null value; a missing key changes nothing.
     */
    public void removeAttribute(String attrName) {
        Object value = mMap.get(attrName);
        if (value != null){
            mMap.remove(attrName);    
        }
    }


    /**
     * Keeps any list loaded from a file, so rewritten children can replace loaded ones.
     */
    protected void beforeWriteChildren(PersistentDefinition jtpObject) {
        if (mChildObjects == null) {
            mChildObjects = new ArrayList();
        }
    }


    /**
     * Nulling the list afterwards makes later writeObject calls on this stream write straight into
     * its own map.
     */
    protected void postWriteChildren(PersistentDefinition jtpObject) {
        filterChildObjects();
        mChildObjects = null;
    }


    /**
     * Moves the child streams into this map, grouped under the plural name of their tag.
     *
     * Entities need a <Fields> plural object.  Attributes are in an <Attribute> Array
     * Validation classes are assumed to also  have plural names
     * 
     */
    protected void filterChildObjects() {
        // Each pass takes the first child and finishes that child's own children. It then moves
        // every child with the same tag out of the list and stores them under the plural name, so
        // each pass shrinks the list. For example three Attribute children of an Entity become
        // "Fields": [a1, a2, a3]. If the plural key already holds a one-element list, the new
        // group is discarded.
        if (mChildObjects != null) {
            while (mChildObjects.size() > 0){
                // All map side effects here
                JSONOutputStream jos = (JSONOutputStream)mChildObjects.get(0);           
                jos.postWriteChildren(null);
                //
                //  Must make sure to check for saved XML name or Object tag (BOType)
                // This conversion can not be done on map objects like BOType
                //
                String xmlTag = (jos.mTagName != null) ? jos.mTagName : (String)jos.mMap.get("BOType");
                // A null plural name means the group's children have already been removed and are
                // simply dropped.
                String pluralTag = (xmlTag != null) ? getPluralTagFromXMLTag(xmlTag) : null;
                Object mapList = filterChildObjectsByType(xmlTag);
                if (pluralTag != null){
                     Object currentValue = mMap.get(pluralTag);
                     if (currentValue != null && currentValue instanceof ArrayList && ((ArrayList)currentValue).size() == 1){
                            // Already part of an array, let this object be thrown out
                    } else  {
                        mMap.put(pluralTag, mapList);
                    }
                } else if (xmlTag == null){
                    // A child with neither a tag nor a BOType matches no group, so it is removed
                    // here to let the loop end.
                    mChildObjects.remove(0);
                    (new JboException("Should not reach this code.")).printStackTrace();
                }
            }
        } 
    }


    /**
     * Null-safe wrapper around xmlTagToPluralChildName.
     */
    protected String getPluralTagFromXMLTag(String xmlTag) {
        String pluralTag = (xmlTag != null) ? xmlTagToPluralChildName(xmlTag) : null;
        return pluralTag;
    }

    /*
     * Returns either an ArrayList of a Map (if only one child object). Assumes that array can contain singular, or plural names
     */
    protected Object filterChildObjectsByType(String tag) {
        ArrayList list = new ArrayList();
        boolean bMap = false;
        for (int i = mChildObjects.size() - 1; i >= 0; i--) {
            JSONOutputStream jos = (JSONOutputStream)mChildObjects.get(i);
            String jboType = (jos.mTagName != null) ? jos.mTagName :(String)jos.mMap.get("BOType");
            
            if (jboType != null && jboType.equals(tag)) {
                bMap |= jos.mbPersistAsChildMap;
                HashMap map = jos.mMap;
                map.remove("BOType");
                list.add(0, map);
                mChildObjects.remove(i);
            }
        }
        if (bMap && list.size() ==1){
            return list.get(0);
        } else {
            return list;
        }
    }

    /**
     * Return the Object type of a JSON file from any JSON file
     */
    public static String getJSONObjectType(String fileName) {
        JsonNodeWrapper jsonNode = null;
        Map<String, Object> mapx = null;
        File jsonFile = new File(fileName);
        if (!jsonFile.exists()) {
            return null;
        }

        try {
            jsonNode = JsonUtil.createObjectMapper().readTree(jsonFile);
        } catch (Throwable ex) {
            // File type is probably wrong
            return null;
        }
        return getJSONObjectType(jsonNode);
    }


    /**
     * Return the Object type of a JSON file from a Reader which points to a JSON file
     */
    public static String getJSONObjectType2(Reader reader) {
        try {
            JsonNodeWrapper jsonNode = getObjectMapper().readTree(reader);
            return getJSONObjectType(jsonNode);
        } catch (Throwable  ex) {
            // File type is probably wrong
            return null;
        }
    }

    /**
     * Return the JSON Object type using a JSON node that represents the root of the JSON file
     */
    public static String getJSONObjectType(JsonNodeWrapper jsonNode) {
        JsonNodeWrapper typeNode= jsonNode.get("BOType");
        String typeText = (typeNode != null) ? typeNode.asText() : null;
        String xmlTag = (typeText != null) ? objectTagToXMLTag(typeText) : null;
        return xmlTag;

    }


    /*
     * Initialize this Writer from the JSON file of the definition, if that file exists
     */
    protected void initDefObject(PersistableDefObject defObj) {
        String fullFileName = getJSONFileName(defObj);
        File jsonFile = new File(fullFileName);
        if (jsonFile.exists()){ 
            try {
                JsonNodeWrapper jsonNode = getObjectMapper().readTree(jsonFile);
                if (jsonNode != null) {
                    // Hack  to convert Json file to plain HashMap tree
                    StringWriter sw2x = new StringWriter();
                    getObjectMapper().writeValue(sw2x, jsonNode);
                    HashMap<String,Object> mapx = new HashMap<String,Object>();
                    mapx = (HashMap<String,Object>)getObjectMapper().readValue(sw2x.toString(), mapx.getClass());
                    initDefWriterFromMap(mapx);
                    // Marks the definition as the root, so writeObject writes it into this stream,
                    // not into a child stream.
                    mDefObj = defObj;              
                }    
            } catch (Throwable ex) {
                throw new JboException(ex);
            }
        }
    }

    /*
     * Initialize this Writer from a Map of data that came from JSON file.
     * If children are in an Array then this is released into chilld objects at root levels, but if a map
     * then children must go in a Map structure as well, assuming the method that writes such objects can do that.
     */
    public void initDefWriterFromMap(Map jsonMap){
        String tagName = (String)jsonMap.get("BOType");
        String xmlTag = (tagName != null) ? objectTagToXMLTag(tagName) : null;
        // Opens the map only if it does not exist yet.
        openConnection(null, xmlTag);
        Iterator iter = jsonMap.keySet().iterator();
        while (iter.hasNext()) {
            String key= (String)iter.next(); 
            Object value = jsonMap.get(key);
            if (value instanceof String) { 
                // Assume a normal string and add to the list 
               mMap.put(key,value);
            } else if (value instanceof ArrayList) {   // Arrays always treated like arrays
               ArrayList list = (ArrayList)value;
                if (mChildObjects == null) {
                    mChildObjects = new ArrayList();
                }
                for (int i = 0; i < list.size(); i++) {
                    Object obj = list.get(i);
                    if (obj instanceof Map) {
                        JSONOutputStream child = createLoadOutputStream();
                        child.initDefWriterFromMap((Map)obj);
                        // The tag comes from the plural key and the parent's XML tag, for example
                        // ("Entity", "Fields") gives "Attribute".
                        child.mTagName = pluralChildNameToXMLTag(xmlTag, key);
                        // Retain the name (useful for some types)
                        child.mNameValue = (String)((Map)obj).get("Name");
                        mChildObjects.add(child);
                    }
                }
            } else if (value instanceof Map){
                // Children are a map if contained in a map and not an array
                if (mChildObjects == null) {
                    mChildObjects = new ArrayList();
                }
                JSONOutputStream child = createLoadOutputStream();
                child.initDefWriterFromMap((Map)value);
                child.mNameValue = (String)((Map)value).get("Name");
                mChildObjects.add(child);
            }
         }
    }

    /**
     * Factory for the child streams built while loading, so a subclass can supply its own type.
     */
    protected  JSONOutputStream createLoadOutputStream(){
        return new JSONOutputStream(mDefManager);
     }
}
