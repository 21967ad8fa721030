/*
 * Builds the view-level annotations of a REST resource from its JSON describe node, with all
 * parsing done once in the constructor. After that, every lookup is a plain map or field read. The
 * resource node supplies the description, keywords, categories, child and attribute descriptions,
 * and finder annotations; each finder in turn builds descriptions for its own attributes. The
 * nested name/description classes answer the annotation lookups. MapDocumentAnnot and
 * MapRelationAnnot are small DefPersistable holders that write Name/URL or Name/Type pairs under a
 * bc4j XML element, tracking their state in a flag bit mask.
 */
package oracle.adf.model.rest.describe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.json.ArrayNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.adf.internal.model.rest.json.util.TypeReference;
import oracle.jbo.LocaleContext;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.server.ComponentAnnotations;
import oracle.jbo.server.NamedObjectAnnotations;
import oracle.jbo.server.RowFinderAnnotation;
import oracle.jbo.server.ViewAnnotations;

/**
 * Resource level annotations represented as a map
 */
class DescribeViewAnnotations extends ViewAnnotations {
    /**
     * JSON keys shared by the resource, attribute and finder levels; each level looks for an
     * annotations object and, inside it, a description value.
     */
    private static final String DESC_KEY = "description";
    private static final String ANNOTATIONS_KEY = "annotations";
    private static final String KEYWORD_KEY = "keywords";
    public static final String CATEGORIES = "categories";

    /**
     * Holds both resource child entries and attribute entries. Children are added first, so an
     * attribute with the same name as a child replaces the child's entry.
     */
    private Map<String, MappedAttributeAnnot> mAttributeMap =
        new HashMap<String, MappedAttributeAnnot>();
    /**
     * Keyed by finder name. It is filled only when the resource node has an annotations object,
     * because the finder loop sits inside that branch.
     */
    private Map<String, MapRowFinderAnnotations> mRowFinderMap =
        new HashMap<String, MapRowFinderAnnotations>();
    /**
     * Starts empty and stays empty when there is no keywords array or when parsing it fails, so
     * getKeywordList does not return null.
     */
    private List<String> mKeywordList = new ArrayList<String>();
    /**
     * Keys are upper-cased category names, and the values are the parsed string lists.
     */
    private Map<String, List<String>> mCategoryMap =
        new HashMap<String, List<String>>();
    /**
     * Stays null when the resource has no annotations object or that object has no description.
     */
    private String description;

    /**
     * Constructor
     * @param resourceNode
     */
    DescribeViewAnnotations(JsonNodeWrapper resourceNode) {
        // Uses a definition scope of 1 when the caller gives none.
        this(1, resourceNode);
    }

    /**
     * Constructor
     * @param defScope
     * @param resourceNode
     */
    DescribeViewAnnotations(int defScope, JsonNodeWrapper resourceNode) {
        super(defScope);
        // Parsing runs inside the constructor, so the object is fully populated, or construction
        // throws, before any lookup can run.
        init(resourceNode);
    }

    /**
     * Intialize resource and attribute annotations
     * @param resourceNode
     */
    private void init(JsonNodeWrapper resourceNode) {
        // This order is required for the override rule on mAttributeMap: resource annotations,
        // including children, go in first, and attribute entries then overwrite any entry with the
        // same name.
        initAnnotation(resourceNode);
        // The node must have an attributes array whose elements are objects with a name. The loop
        // reads both without a null check.
        JsonNodeWrapper attributesNode = resourceNode.get("attributes");

        for (int i = 0; i < attributesNode.size(); i++) {
            ObjectNodeWrapper attributeNode =
                (ObjectNodeWrapper)attributesNode.get(i);

            String attributeName = attributeNode.get("name").textValue();
            ObjectNodeWrapper attributeAnnotation =
                (ObjectNodeWrapper)attributeNode.get(ANNOTATIONS_KEY);
            // Attributes without an annotations object get no entry, so findAttribute returns null
            // for them rather than an empty annotation.
            if (attributeAnnotation != null) {
                // The description may be null when the annotations object has no description key,
                // because getNodeValue maps a missing node to null.
                MappedAttributeAnnot attributeAnnot =
                    new MappedAttributeAnnot(this, attributeName,
                                       getNodeValue(attributeAnnotation.get(DESC_KEY)));
                mAttributeMap.put(attributeName, attributeAnnot);
            }
        }
    }

    /**
     * Initialize resource level annotations
     * @param resourceNode
     */
    private void initAnnotation(JsonNodeWrapper resourceNode) {
        // When an annotations value is present it must be a JSON object, or the cast throws
        // ClassCastException.
        ObjectNodeWrapper resourceAnnotation =
            (ObjectNodeWrapper)resourceNode.get(ANNOTATIONS_KEY);
        if (resourceAnnotation != null) {
            description =
                    getNodeValue(resourceAnnotation.get(DESC_KEY));

            // Resource property annotations
            ArrayNodeWrapper childrenNode =
                (ArrayNodeWrapper)resourceAnnotation.get("children");
            // Each child element becomes a MappedAttributeAnnot keyed by its name, sharing the
            // same map as the attributes.
            if (childrenNode != null) {
                Iterator<JsonNodeWrapper> childAnnotations =
                        childrenNode.elements();
                while (childAnnotations.hasNext()) {
                    JsonNodeWrapper childAnn = childAnnotations.next();
                    String name = getNodeValue(childAnn.get("name"));
                    // Children without a name are skipped, because a null key would make them
                    // impossible to find by name.
                    if (null != name) {
                        MappedAttributeAnnot accessorAnnot =
                            new MappedAttributeAnnot(this, name,
                                                     getNodeValue(childAnn.get(DESC_KEY)));
                        mAttributeMap.put(name, accessorAnnot);
                    }
                }
            }
            ArrayNodeWrapper keywordsNode =
                (ArrayNodeWrapper)resourceAnnotation.get(KEYWORD_KEY);
            if (keywordsNode != null) {
                // The array tree is turned into a token stream and bound to List<String> by the
                // shared mapper. On any failure the exception is only logged, and mKeywordList
                // keeps its empty list.
                try {
                    mKeywordList =
                            DescribeHandler._MAPPER.readValue(DescribeHandler._MAPPER.treeAsTokens(keywordsNode),
                                                              new TypeReference<List<String>>() {
                                                              });
                } catch (Exception ioex) {
                    DescribeHandler.mLogger.warning(ioex);
                }
            }

            ObjectNodeWrapper categoriesNode =
                (ObjectNodeWrapper)resourceAnnotation.get(CATEGORIES);
            if (null != categoriesNode) {
                // Only names defined by ViewAnnotations.Category are looked up; any other keys in
                // the categories object are ignored.
                for (ViewAnnotations.Category category :
                     ViewAnnotations.Category.values()) {
                    String categoryName = category.getName();
                    ArrayNodeWrapper categoryNode =
                        (ArrayNodeWrapper)categoriesNode.get(categoryName);
                    if (null != categoryNode) {
                        try {
                            List<String> categoryList =
                                    DescribeHandler._MAPPER.readValue(DescribeHandler._MAPPER.treeAsTokens(categoryNode),
                                                                      new TypeReference<List<String>>() {
                                                                      });
                            // The key is upper-cased. For example, if a category's getName()
                            // returned "Tags", its list is stored under "TAGS", and
                            // getCategoryValues("Tags") would return null.
                            mCategoryMap.put(categoryName.toUpperCase(),
                                             categoryList);
                        } catch (Exception ioex) {
                            // A failure parsing one category is logged and the loop moves on, so
                            // the other categories are still stored.
                            DescribeHandler.mLogger.warning(ioex);
                        }
                    }
                }
            }

            // Finders are read from the resource node itself, not from its annotations object,
            // even though this step runs only inside the annotations branch.
            ArrayNodeWrapper finders =
                (ArrayNodeWrapper)resourceNode.get("finders");

            if (finders != null) {
                Iterator<JsonNodeWrapper> finderNodeIterator =
                    finders.elements();
                while (finderNodeIterator.hasNext()) {
                    JsonNodeWrapper finderNode =
                        finderNodeIterator.next();
                    // Each finder must have a name. A later finder with the same name replaces the
                    // earlier entry.
                    String finderName = finderNode.get("name").textValue();
                    mRowFinderMap.put(finderName,
                                      new MapRowFinderAnnotations(this, finderName,
                                                                  finderNode));
                }
            }
        }
    }

    /**
     * Get attribute as text value
     * @param valueNode
     * @return
     */
    private String getNodeValue(JsonNodeWrapper valueNode) {
        // Null-safe helper: a missing node yields null, and otherwise the result is the node's
        // textValue.
        if (valueNode == null) {
            return null;
        }
        return valueNode.textValue();
    }

    /**
     * Return annotations of the named attribute
     * @param attrName
     * @return
     */
    @Override
    public NamedObjectAnnotations findAttribute(String attrName) {
        // Returns null for unknown names and for attributes that had no annotations object.
        return mAttributeMap.get(attrName);
    }

    /**
     * Return annotations of the named row finder
     * @param rowFinderName
     * @return
     */
    @Override
    public RowFinderAnnotation findRowFinder(String rowFinderName) {
        // Returns null when no finder of that name was read, including every case where the
        // resource had no annotations object.
        return mRowFinderMap.get(rowFinderName);
    }

    /**
     * Return keyword in list format
     * @return
     */
    @Override
    public List<String> getKeywordList() {
        return mKeywordList;
    }

    @Override
    public List<String> getCategoryValues(String catName) {
        // The lookup is case-sensitive against upper-cased keys, so catName must already be upper
        // case to match.
        return mCategoryMap.get(catName);
    }

    /**
     * Return description
     * @param localeContext
     * @return
     */
    @Override
    public String getDescription(LocaleContext localeContext) {
        // The locale is ignored; the single parsed description is returned for every locale.
        return description;
    }

    /**
     * Map any annotation specified for any finders of the resource
     */
    public class MapRowFinderAnnotations extends RowFinderAnnotation {
        /**
         * Per-finder attribute descriptions keyed by attribute name. This inner class also reads
         * the outer class's key constants and its getNodeValue helper.
         */
        private Map<String, NodeRowFinderAttributeAnnot> mAttributeMap =
            new HashMap<String, NodeRowFinderAttributeAnnot>();
        private String mName;
        private String mDescription;
        /**
         * The parent passed in is the view annotations object. It is kept so that finder
         * attributes are created with that same parent, not with this finder.
         */
        private ComponentAnnotations _parent;

        MapRowFinderAnnotations(ComponentAnnotations parent, String name,
                                JsonNodeWrapper finderNode) {
            super(parent);
            mName = name;
            _parent = parent;
            // Runs after mName and _parent are set, because initFinderAnnotation passes _parent to
            // each attribute it builds.
            initFinderAnnotation(finderNode);
        }

        /**
        * Initialize resource finder level annotations
        */
        private void initFinderAnnotation(JsonNodeWrapper finderNode) {

            ObjectNodeWrapper finderNodeAnnotation =
                (ObjectNodeWrapper)finderNode.get(ANNOTATIONS_KEY);
            // The finder's description is optional, and mDescription stays null without an
            // annotations object.
            if (finderNodeAnnotation != null) {
                mDescription =
                        getNodeValue(finderNodeAnnotation.get(DESC_KEY));
            }

            JsonNodeWrapper attributesNode =
                finderNode.get("attributes");

            // Every finder must carry an attributes array with named object elements; these are
            // read without null checks.
            for (int i = 0; i < attributesNode.size(); i++) {
                ObjectNodeWrapper attributeNode =
                    (ObjectNodeWrapper)attributesNode.get(i);

                String attributeName = attributeNode.get("name").textValue();
                ObjectNodeWrapper attributeAnnotation =
                    (ObjectNodeWrapper)attributeNode.get(ANNOTATIONS_KEY);

                // As at resource level, only attributes with an annotations object get an entry,
                // so getAttribute returns null for the others.
                if (attributeAnnotation != null) {
                    NodeRowFinderAttributeAnnot attributeAnnot =
                        new NodeRowFinderAttributeAnnot(_parent, attributeName,
                                                        getNodeValue(attributeAnnotation.get(DESC_KEY)));
                    mAttributeMap.put(attributeName, attributeAnnot);
                }
            }
        }

        @Override
        public RowFinderAttributeAnnot getAttribute(String name) {
            return mAttributeMap.get(name);
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getDescription() {
            return mDescription;
        }

        /**
         * Description of the row finder
         * @param localeContext
         * @return
         */
        @Override
        public String getDescription(LocaleContext localeContext) {
            // The locale is ignored and the single description is returned.
            return (getDescription());
        }
    }

    /**
     * Describe Row finder attribute class
     */
    public static class NodeRowFinderAttributeAnnot extends RowFinderAnnotation.RowFinderAttributeAnnot {
        /**
         * Name and description are fixed at construction, and the locale-aware getter returns the
         * same description.
         */
        private String mName;
        private String mDescription;

        NodeRowFinderAttributeAnnot(ComponentAnnotations parent, String name,
                                String description) {
            super(parent);
            mName = name;
            mDescription = description;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getDescription() {
            return mDescription;
        }

        /**
         * Description of the row finder attribute
         * @param localeContext
         * @return
         */
        @Override
        public String getDescription(LocaleContext localeContext) {
            return (getDescription());
        }
    }

    /**
     * Fixed name/description pair used for both resource attributes and child entries. Its
     * locale-aware getter returns the same description for every locale.
     */
    public static class MappedAttributeAnnot extends NamedObjectAnnotations {
        private String mName;
        private String mDescription;

        MappedAttributeAnnot(ComponentAnnotations parent, String name,
                             String description) {
            super(parent);
            mName = name;
            mDescription = description;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getDescription() {
            return mDescription;
        }

        /**
         * Return attribut description
         * @param localeContext
         * @return
         */
        @Override
        public String getDescription(LocaleContext localeContext) {
            return (getDescription());
        }
    }

    /**
     * Map documentation details to a document interface
     */
    public static class MapDocumentAnnot implements DefPersistable {
        /**
         * Bit mask of states: 1 is dirty, 4 is new, 0x40 is new-recurse and 0x100 is skip-write.
         * For example, setNewRecurse(true) then setDirty(true) turns 0 into 0x45.
         */
        private int mFlags = 0;
        private String mName;
        private String mURL;
        private DefPersistable mOrigObject;

        MapDocumentAnnot(String name, String url) {
            mName = name;
            mURL = url;
        }

        public String getName() {
            return mName;
        }

        public String getURL() {
            return mURL;
        }

        @Override
        public boolean isDirty() {
            // Each getter tests one bit. Setters OR that bit in or AND it out with its complement,
            // leaving the other bits untouched.
            return ((mFlags & 1) == 1);
        }

        @Override
        public void setDirty(boolean b) {
            if (b) {
                mFlags |= 1;
            } else {
                mFlags &= ~1;
            }
        }

        @Override
        public boolean isNew() {
            return ((mFlags & 4) == 4);
        }

        @Override
        public void setNew(boolean b) {
            if (b) {
                mFlags |= 4;
            } else {
                mFlags &= ~4;
            }
        }

        @Override
        public boolean isNewRecurse() {
            return ((mFlags & 0x40) == 0x40);
        }

        @Override
        public void setNewRecurse(boolean b) {
            if (b) {
                mFlags |= 0x40;
            } else {
                mFlags &= ~0x40;
            }
            // Also sets or clears the new bit, so setNewRecurse(false) makes isNew false as well.
            setNew(b);
        }

        @Override
        public boolean isSkipWrite() {
            return ((mFlags & 0x100) == 0x100);
        }

        @Override
        public void setSkipWrite(boolean b) {
            if (b) {
                mFlags |= 0x100;
            } else {
                mFlags &= ~0x100;
            }
        }

        @Override
        public boolean isWriteObject(DefPersistable parentObj,
                                     DefWriter defWriter) {
            // The write decision is delegated to PersistableDefObject.baseIsWriteObject with this
            // object and its parent.
            return (PersistableDefObject.baseIsWriteObject(this, parentObj,
                                                           defWriter));
        }

        @Override
        public String getFullName() {
            return mName;
        }

        @Override
        public DefPersistable getOrigObject() {
            return mOrigObject;
        }

        @Override
        public void setOrigObject(DefPersistable oldObj) {
            mOrigObject = oldObj;
        }

        @Override
        public void writeObject(DefWriter jos) {
            // Passes this object to the writer as a whole.
            jos.writeObject(this);
        }

        @Override
        public void writeContents(DefWriter jos) {
            // Writes two string values, Name from getFullName (which is mName) and URL, matching
            // the two values loadFromXMLFile reads.
            jos.writeString("Name", getFullName());
            jos.writeString("URL", mURL);

        }

        @Override
        public void writeChildren(DefWriter jos) {
            // There are no child objects to write, so this method does nothing.
            ;
        }

        @Override
        public String getXMLElementTag() {
            // The element tag is always the definition tag, "Document".
            return getDefXMLElementTag();
        }

        @Override
        public String getDefXMLElementTag() {
            return "Document";
        }

        @Override
        public String getDefXMLNameSpace() {
            return "http://xmlns.oracle.com/bc4j";
        }

        @Override
        public String getIdentificationAttributeName() {
            return "Name";
        }

        /**
         * Reads back the same Name and URL values that writeContents writes.
         */
        private void loadFromXMLFile(DefElement xmlElement) {
            mName = xmlElement.readString("Name");
            mURL = xmlElement.readString("URL");
        }
    }

    /**
     * Name/type holder written as a Relationship element, with the same flag layout and setter
     * behavior as MapDocumentAnnot.
     */
    public static class MapRelationAnnot implements DefPersistable {
        /**
         * Uses the same bits as MapDocumentAnnot: 1 dirty, 4 new, 0x40 new-recurse, 0x100
         * skip-write.
         */
        private int mFlags = 0;
        private DefPersistable mOrigObject;
        private String mName;
        private String mType;

        MapRelationAnnot(String name, String type) {
            mName = name;
            mType = type;
        }

        public String getName() {
            return mName;
        }

        public String getType() {
            return mType;
        }

        @Override
        public boolean isDirty() {
            return ((mFlags & 1) == 1);
        }

        @Override
        public void setDirty(boolean b) {
            if (b) {
                mFlags |= 1;
            } else {
                mFlags &= ~1;
            }
        }

        @Override
        public boolean isNew() {
            return ((mFlags & 4) == 4);
        }

        @Override
        public void setNew(boolean b) {
            if (b) {
                mFlags |= 4;
            } else {
                mFlags &= ~4;
            }
        }

        @Override
        public boolean isNewRecurse() {
            return ((mFlags & 0x40) == 0x40);
        }

        @Override
        public void setNewRecurse(boolean b) {
            if (b) {
                mFlags |= 0x40;
            } else {
                mFlags &= ~0x40;
            }
            // As in MapDocumentAnnot, clearing new-recurse also clears the new bit.
            setNew(b);
        }

        @Override
        public boolean isSkipWrite() {
            return ((mFlags & 0x100) == 0x100);
        }

        @Override
        public void setSkipWrite(boolean b) {
            if (b) {
                mFlags |= 0x100;
            } else {
                mFlags &= ~0x100;
            }
        }

        @Override
        public boolean isWriteObject(DefPersistable parentObj,
                                     DefWriter defWriter) {
            // Always returns true regardless of parent, writer or the skip-write bit, unlike
            // MapDocumentAnnot, which delegates the decision.
            return (true);
        }

        @Override
        public String getFullName() {
            return mName;
        }

        @Override
        public DefPersistable getOrigObject() {
            return mOrigObject;
        }

        @Override
        public void setOrigObject(DefPersistable oldObj) {
            mOrigObject = oldObj;
        }

        @Override
        public void writeObject(DefWriter jos) {
            jos.writeObject(this);
        }

        @Override
        public void writeContents(DefWriter jos) {
            // Writes the Name and Type string values, which loadFromXMLFile reads back.
            jos.writeString("Name", getFullName());
            jos.writeString("Type", mType);

        }

        @Override
        public void writeChildren(DefWriter jos) {
            ;
        }

        @Override
        public String getXMLElementTag() {
            return getDefXMLElementTag();
        }

        @Override
        public String getDefXMLElementTag() {
            // Both the element tag and the definition tag are "Relationship".
            return "Relationship";
        }

        @Override
        public String getDefXMLNameSpace() {
            return "http://xmlns.oracle.com/bc4j";
        }

        @Override
        public String getIdentificationAttributeName() {
            return "Name";
        }

        /**
         * Reads the same Name and Type values that writeContents writes.
         */
        private void loadFromXMLFile(DefElement xmlElement) {
            mName = xmlElement.readString("Name");
            mType = xmlElement.readString("Type");
        }
    }
}
