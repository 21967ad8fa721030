package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * ComponentAnnotations class holds
 * non-implementation information (documentation and property annotations)
 * for a model component.
 * Documentation information includes keywords, categories, documents
 * and relationships.
 */
public abstract class ComponentAnnotations extends MetaObject {

    /**
     * Created lazily on load. Until then getDescription returns null.
     */
    private NamedObjectAnnotations mNamedObjectAnnotations;
    private List<String> mKeywordList;
    private Map<String, List<String>> mCategoryMap;
    private List<DocumentAnnot> mDocumentList;
    private List<RelationAnnot> mRelationList;

    /**
     * The collections start empty and are never null, so the getters return live mutable lists.
     */
    ComponentAnnotations() {
        super(1);
        mKeywordList = new ArrayList<String>();
        mCategoryMap = new HashMap<String, List<String>>();
        mDocumentList = new ArrayList<DocumentAnnot>();
        mRelationList = new ArrayList<RelationAnnot>();
    }

    ComponentAnnotations(int defScope) {
        super(defScope);
        mKeywordList = new ArrayList<String>();
        mCategoryMap = new HashMap<String, List<String>>();
        mDocumentList = new ArrayList<DocumentAnnot>();
        mRelationList = new ArrayList<RelationAnnot>();
    }

    public String getDescription() {
        if (mNamedObjectAnnotations != null)
            return mNamedObjectAnnotations.getDescription();
        else
            return null;
    }

    /*************************** xml base format **************************
<NamedObjectAnnotations>
  <Documentation>
    <Keywords>
      <StringList>keyword</StringList>
    </Keywords>
    <Categories>
      <AttrArray Name="Actor">
      <Item>Developer</Item> 
     </AttrArray>
    </Categories>
    <Document Name="OAWG Spec" URL="http://docs.example/spec.html"/>
    <Relationship Name="Chapter04" Type="Style Guide"/>
  </Documentation>
  <Properties>
    <Property Name="Foo" Value="bar" Description="description"/>
  </Properties>
</NamedObjectAnnotations>
   ***********************************************************************/

    /**
     * Gets the list of keywords.
     * @return the list of keyword strings.
     */
    public List<String> getKeywordList() {
        return mKeywordList;
    }

    /**
     * Gets the list of locally defined values for a particular category.
     * If none are defined, then returns null.
     * @param catName The unique category name
     * @return The list of associated values for the category.
     */
    public List<String> getCategoryValues(String catName) {
        // Returns null for a category that was never loaded.
        return mCategoryMap.get(catName);
    }

    /**
     * Gets the list of documents.
     * @return the list of DocumentAnnot objects.
     */
    public List<DocumentAnnot> getDocumentList() {
        return mDocumentList;
    }

    /**
     * Gets the list of relationships.
     * @return the list of RelationAnnot objects.
     */
    public List<RelationAnnot> getRelationList() {
        return mRelationList;
    }

    /**
     * Load contents from the given XML definition file.
     * Load ComponentAnnotations and child objects from the given file.
     * This method is performed on a freshly created MetaObject whose type is
     * determined by the names of the tags in the file.  This method and
     * loadChildren has different meanings for XML element objects (which generally
     * have both attributes and children) vs. XML value objects which have no
     * attributes and only a value.
     * @param xmlElement The DefElement object to read the MetaObject data from.
     * @param fullName The fullName of the object
     */
    public void loadXMLContents(DefElement xmlElement, String fullName) {
        // The common annotations are read first, because the name is taken from them at the end.
        if (mNamedObjectAnnotations == null)
            mNamedObjectAnnotations = new NamedObjectAnnotations(this);
        // read the common Properties/Description attributes
        mNamedObjectAnnotations.loadFromXMLFile(xmlElement);

        // first load the misc annotations
        loadKeywords(xmlElement);
        // Loading only appends. Loading twice duplicates keywords, documents and relations, while
        // categories are overwritten by name.
        loadCategories(xmlElement);
        loadDocumentation(xmlElement);
        loadRelationships(xmlElement);

        // A freshly loaded object is neither new nor dirty.
        setNew(false);
        setDirty(false);
        setName(mNamedObjectAnnotations.getName());
        setFullName(fullName);
    }

    private void loadKeywords(DefElement xmlElement) {
        // Assumes readStringArrayListElement never returns null. A null here would throw.
        ArrayList keywords = xmlElement.readStringArrayListElement("Keywords");
        for (int i = 0, size = keywords.size(); i < size; i++) {
            mKeywordList.add((String)keywords.get(i));
        }
    }

    private void loadCategories(DefElement xmlElement) {
        DefElement categoriesElem = xmlElement.findChildElement("Categories");
        if (categoriesElem != null) {
            ArrayList elemList = categoriesElem.getChildrenList("AttrArray");
            for (int i = 0, size = elemList.size(); i < size; i++) {
                DefElement elem = (DefElement)elemList.get(i);
                String categoryName = elem.readString("Name");
                // Values are read from the Categories element by the category's Name. Per the
                // format above, each category is an AttrArray named by Name with Item children. A
                // later category with the same name replaces the earlier one.
                ArrayList categoryValues = categoriesElem.readStringArrayList(categoryName);
                int count = categoryValues.size();
                List<String> values = new ArrayList<String>(count);
                for (int j = 0; j < count; j++) {
                    values.add((String)categoryValues.get(j));
                }
                mCategoryMap.put(categoryName, values);
            }
        }
    }

    private void loadDocumentation(DefElement xmlElement) {
        ArrayList elemList = xmlElement.getChildrenList("Document");
        for (int i = 0, size = elemList.size(); i < size; i++) {
            DocumentAnnot docAn = new DocumentAnnot();
            docAn.loadFromXMLFile((DefElement)elemList.get(i));
            mDocumentList.add(docAn);
        }
    }

    private void loadRelationships(DefElement xmlElement) {
        ArrayList elemList = xmlElement.getChildrenList("Relationship");
        for (int i = 0, size = elemList.size(); i < size; i++) {
            RelationAnnot relAn = new RelationAnnot();
            relAn.loadFromXMLFile((DefElement)elemList.get(i));
            mRelationList.add(relAn);
        }
    }

    @Override
    public boolean isComponentDefinition() {
        return false;
    }

    /**
     * This is an inner class to model the annotation information for documenting
     * supporting documents of a given component.
     */
    public static class DocumentAnnot implements DefPersistable {
        /**
         * The dirty, new and original-object fields are only stored and returned. Nothing in this
         * class sets them during loading.
         */
        private boolean mDirty;
        private boolean mNew;
        private DefPersistable mOrigObject;
        private String mName;
        private String mURL;

        public String getName() {
            return mName;
        }

        public String getURL() {
            return mURL;
        }

        public boolean isDirty() {
            return mDirty;
        }

        public void setDirty(boolean isDirty) {
            this.mDirty = isDirty;
        }

        public boolean isNew() {
            return mNew;
        }

        public void setNew(boolean isNew) {
            this.mNew = isNew;
        }

        /**
         * The name doubles as the full name, and it is what gets written under "Name".
         */
        public String getFullName() {
            return mName;
        }

        public DefPersistable getOrigObject() {
            return mOrigObject;
        }

        public void setOrigObject(DefPersistable oldObj) {
            mOrigObject = oldObj;
        }

        public void writeObject(DefWriter writer) {
            writer.writeObject(this);
        }

        public void writeContents(DefWriter writer) {
            writer.writeString("Name", getFullName());
            writer.writeString("URL", mURL);
        }

        public void writeChildren(DefWriter writer) {
        }

        public String getXMLElementTag() {
            return getDefXMLElementTag();
        }

        public String getDefXMLElementTag() {
            return "Document";
        }

        public String getDefXMLNameSpace() {
            return "http://xmlns.oracle.com/bc4j";
        }

        /**
         * Missing attributes are left as returned by readString.
         */
        private void loadFromXMLFile(DefElement xmlElement) {
            mName = xmlElement.readString("Name");
            mURL = xmlElement.readString("URL");
        }
    }

    /**
     * This is an inner class to model the annotation information for defining
     * relationships to other supporting material.
     */
    public static class RelationAnnot implements DefPersistable {
        private boolean mDirty;
        private boolean mNew;
        private DefPersistable mOrigObject;
        private String mName;
        private String mType;

        public String getName() {
            return mName;
        }

        public String getType() {
            return mType;
        }

        public boolean isDirty() {
            return mDirty;
        }

        public void setDirty(boolean isDirty) {
            this.mDirty = isDirty;
        }

        public boolean isNew() {
            return mNew;
        }

        public void setNew(boolean isNew) {
            this.mNew = isNew;
        }

        /**
         * The name doubles as the full name and is written under "Name".
         */
        public String getFullName() {
            return mName;
        }

        public DefPersistable getOrigObject() {
            return mOrigObject;
        }

        public void setOrigObject(DefPersistable oldObj) {
            mOrigObject = oldObj;
        }

        public void writeObject(DefWriter writer) {
            writer.writeObject(this);
        }

        public void writeContents(DefWriter writer) {
            writer.writeString("Name", getFullName());
            writer.writeString("Type", mType);
        }

        public void writeChildren(DefWriter writer) {
        }

        public String getXMLElementTag() {
            return getDefXMLElementTag();
        }

        public String getDefXMLElementTag() {
            return "Relationship";
        }

        public String getDefXMLNameSpace() {
            return "http://xmlns.oracle.com/bc4j";
        }

        private void loadFromXMLFile(DefElement xmlElement) {
            mName = xmlElement.readString("Name");
            mType = xmlElement.readString("Type");
        }
    }
}
