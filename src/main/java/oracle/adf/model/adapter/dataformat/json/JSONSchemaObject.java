/*
 * Base type for typed JSON schema nodes that become JSR227 attributes and accessors. A schema node
 * reaches a subclass through the static createSchemaType, which first follows any $ref chain
 * through the handler's SchemaStore and then lets the matching JSON_TYPE constant construct the
 * object. The constructor copies the common keywords (title, description, id, default, allOf,
 * oneOf, anyOf, format) into an EnumMap and then calls the subclass's initializeAttributes.
 * Subclasses build their metadata through createAttributeDef or createAccessorDef, and
 * createAndInitializeJSR227Node then adds UI-hint properties. Whether attributes are read-only,
 * and which collection operation structure is used, both follow the "Updateable" entry of the
 * handler's DefinitionContext.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.FormatHelper;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.utils.Utility;
import oracle.adfinternal.model.adapter.webservice.StructureDefHolder;
import oracle.binding.meta.DefinitionContext;

abstract class JSONSchemaObject {
    /**
     * Holds only non-null values, because set removes a key when its value is null; emptySchema
     * relies on this.
     */
    private Map<JSONSchemaAttributes, Object> mAttributes =
        new EnumMap<JSONSchemaAttributes, Object>(JSONSchemaAttributes.class);
    /**
     * Null until setNodeName is called, either by the handler for the root or through a non-empty
     * nodeName given to createSchemaType.
     */
    private String mName; // JSON Schema , property name
    private String structureRootName;
    static final String dateTimeFormat = "date-time";
    /**
     * Formats in this list are treated as known and are not copied into the attribute's format
     * property by setProperties.
     */
    static final List<String> predefinedFormats =
        Collections.unmodifiableList(Arrays.asList(dateTimeFormat, "email", "hostname", "ipv4", "ipv6",
                                                   "uri"));

    /**
     * Each constant overrides the factory to construct its own subclass, so adding a schema type
     * means adding a constant with its own override.
     */
    enum JSON_TYPE {
        _array("array") {
            @Override
            protected JSONSchemaObject createSchemaTypeInternal(JsonNode currentNode,
                                                                JSONSchema parentSchema) {
                return new ArrayTypeSchema(parentSchema, currentNode);
            }
        },
        _boolean("boolean") {
            @Override
            protected JSONSchemaObject createSchemaTypeInternal(JsonNode currentNode,
                                                                JSONSchema parentSchema) {
                return new BooleanTypeSchema(parentSchema, currentNode);
            }
        },
        _integer("integer") {
            @Override
            protected JSONSchemaObject createSchemaTypeInternal(JsonNode currentNode,
                                                                JSONSchema parentSchema) {
                return new IntegerTypeSchema(parentSchema, currentNode);
            }
        },
        _number("number") {
            @Override
            protected JSONSchemaObject createSchemaTypeInternal(JsonNode currentNode,
                                                                JSONSchema parentSchema) {
                return new NumberTypeSchema(parentSchema, currentNode);
            }
        },
        _null("null") {
            @Override
            protected JSONSchemaObject createSchemaTypeInternal(JsonNode currentNode,
                                                                JSONSchema parentSchema) {
                return new NullTypeSchema(parentSchema, currentNode);
            }
        },
        _object("object") {
            @Override
            protected JSONSchemaObject createSchemaTypeInternal(JsonNode currentNode,
                                                                JSONSchema parentSchema) {
                return new ObjectTypeSchema(parentSchema, currentNode);
            }
        },
        _string("string") {
            @Override
            protected JSONSchemaObject createSchemaTypeInternal(JsonNode currentNode,
                                                                JSONSchema parentSchema) {
                return new StringTypeSchema(parentSchema, currentNode);
            }
        };

        /**
         * The node name is applied only when it is non-empty, so a null or empty name leaves mName
         * unset for the caller to fill.
         */
        JSONSchemaObject createSchemaType(JsonNode currentNode, JSONSchema parentSchema,
                                          String nodeName) {
            JSONSchemaObject schemaObject =
                createSchemaTypeInternal(currentNode, parentSchema);
            if (!JSONSchemaObject.isEmpty(nodeName)) {
                schemaObject.setNodeName(nodeName);
            }
            return schemaObject;
        }

        protected abstract JSONSchemaObject createSchemaTypeInternal(JsonNode currentNode,
                                                                     JSONSchema parentSchema);

        private final String type;

        JSON_TYPE(String type) {
            this.type = type;
        }

        String getType() {
            return type;
        }

        @Override
        public String toString() {
            return getType();
        }

        /**
         * Maps a type name (case-insensitive) to its JSON_TYPE.
         * A missing type maps to _null; an unknown type throws IllegalArgumentException.
         * @param value
         * @return
         */
        static JSON_TYPE getJSONType(String value) {
            if (value == null) {
                return _null;
            }
            for (JSON_TYPE v : values()) {
                if (value.equalsIgnoreCase(v.getType())) {
                    return v;
                }
            }
            // Reached only for a non-null string that matches no constant, for example "date"; the
            // exception carries no message.
            throw new IllegalArgumentException();
        }
    }

    private JSONSchema parentSchema;
    private JsonNode currentNode;

    /**
     * Runs initializeAttributes before the subclass constructor body and its field initializers,
     * so subclass fields assigned there are not yet set during that call.
     */
    protected JSONSchemaObject(JSONSchema parentSchema, JsonNode currentNode) {
        this.parentSchema = parentSchema;
        this.currentNode = currentNode;
        initializeBaseAttributes(currentNode);
    }

    JSONSchema getParentSchema() {
        return parentSchema;
    }

    JsonNode getCurrentNode() {
        return currentNode;
    }

    void setStructureRootName(String structureRootName) {
        this.structureRootName = structureRootName;
    }

    /**
     * Root name of the structure
     * @return
     */
    String getStructureRootName() {
        return structureRootName;
    }

    /**
     * True for null and for "", so callers can treat a missing value and an empty value the same
     * way.
     */
    static boolean isEmpty(String s) {
        return s == null || s.length() <= 0;
    }

    public String toString() {
        return "Title:" + getTitle() + ", Description:" + getDescription() + ", Id:" +
            getId() + (isEmpty(getNodeName()) ? "" : ", Node name:" + getNodeName());
    }

    /**
     * Builds the metadata node first and then decorates it, so UI-hint properties land on the
     * attribute the subclass just created.
     */
    final void createAndInitializeJSR227Node(StructureDef parentTree,
                                            JSONSchemaHandler schemaHandler) {
        setProperties(createJSR227DefNode(parentTree, schemaHandler));
    }

    abstract AttributeDef createJSR227DefNode(StructureDef parentTree,
                                             JSONSchemaHandler schemaHandler);

    /**
     * Each property is added only when its value is non-empty; for example, format "date-time" is
     * skipped as predefined while a format such as "currency" is added.
     */
    void setProperties(AttributeDef attr) {
        if (!isEmpty(getTitle())) {
            attr.addProperty(JSONSchemaAttributes.title.getPropertyNameForUIHint(), getTitle());
        }
        if (!isEmpty(getDescription())) {
            attr.addProperty(JSONSchemaAttributes.description.getPropertyNameForUIHint(),
                             getDescription());
        }
        String formatString = getFormat();
        // set other formats rather than predefined formats in the JSON attribute
        if (!isEmpty(formatString) && !predefinedFormats.contains(formatString)) {
            attr.addProperty(JSONSchemaAttributes.format.getPropertyNameForUIHint(),
                             formatString);
        }
    }

    protected abstract void initializeAttributes(JsonNode schemaNode);

    abstract String getJavaType();

    /**
     * Create the atribute def node in JSR227 def context
     * @param parentStruct
     * @param javaType
     * @return
     */
    protected final AttributeDef createAttributeDef(StructureDef parentStruct, String javaType,
                                         JSONSchemaHandler schemaHandler) {
        // Needs a node name; the normalized form becomes the attribute name, and when
        // normalization changes the name, the original is kept under the PNAME_SOURCENAME_ATTR
        // property.
        String name = getNodeName();
        String colName = Utility.normalizeString(name);
        AttributeDef attrCol = new AttributeDef(colName, parentStruct, javaType);
        if (!colName.equals(name)) {
            attrCol.addProperty("PNAME_SOURCENAME_ATTR", name);
        }
        setAtrributeUpdateable(attrCol, schemaHandler.getDefinitionContext());

        parentStruct.addAttribute(attrCol);
        return attrCol;
    }

    /**
     * The attribute is writable only when the context holds a Boolean true under "Updateable"; a
     * null context, a missing entry or false all make it read-only.
     */
    private void setAtrributeUpdateable(AttributeDef attr, DefinitionContext mDefCtx) {
        if (mDefCtx == null) {
            // No context: set read only
            attr.setReadOnly(true);
        } else {
            // A value under "Updateable" that is not a Boolean makes this cast throw
            // ClassCastException.
            Boolean isUpdateable = (Boolean)mDefCtx.get("Updateable");
            if (isUpdateable == null) {
                attr.setReadOnly(true);
            } else {
                attr.setReadOnly(!isUpdateable.booleanValue());
            }
        }
    }

    /**
     * If type is defined and cached, find and return. If not return null
     * @param schemaHandler
     * @param parentStruct
     * @param isCollection
     * @return
     */
    protected final StructureDef findAndPrepareCachedDef(JSONSchemaHandler schemaHandler,
                                              StructureDef parentStruct, boolean isCollection) {
        // The cache is keyed by the schema's JsonNode, so only a node already passed to
        // createAccessorDef is found here; the isCollection argument is not read.
        StructureDef cachedDef =
            schemaHandler.getSchemaStore().getCachedStructureType(getCurrentNode());
        if (cachedDef == null) {
            return null;
        }
        // The holder's name joins the parent's full name and the normalized node name; for
        // example, parent "Root" and node "dept" give "Root_dept".
        String opName =
            new StringBuilder(50).append(parentStruct.getFullName()).append("_").append(getNormalizedName()).toString();

        StructureDef newaccStrDef = new StructureDefHolder(opName, cachedDef);
        return newaccStrDef;
    }

    /**
     * Adds an accessor to the parent struct, fills in scalar-collection and collection details,
     * and then records accessorStructure in the store under the current node so that
     * findAndPrepareCachedDef can reuse it later.
     */
    protected final AccessorDef createAccessorDef(StructureDef parentStruct, StructureDef accessorStructure,
                                       boolean isCollection, boolean isScalarCollection,
                                       boolean isUsingCachedStructure, String javaType,
                                       JSONSchemaHandler schemaHandler) {
        String name = getNodeName();
        String sourceName = Utility.normalizeString(name);

        AccessorDef acc =
            new AccessorDef(sourceName, parentStruct, accessorStructure, isCollection,
                            isScalarCollection);
        // As with attributes, the raw name is kept as a property only when normalization altered
        // it.
        if (!sourceName.equals(name)) {
            acc.addProperty("PNAME_SOURCENAME_ACCESSOR", name);
        }
        parentStruct.addAccessor(acc);

        // A scalar collection gets a single "element" attribute of javaType, except when its
        // structure comes from the cache.
        if (isScalarCollection && !isUsingCachedStructure) {
            AttributeDef attrCol = new AttributeDef("element", accessorStructure, javaType);
            accessorStructure.addAttribute(attrCol);
        }
        // Collections also get an operation structure that points back to the accessor through
        // setParent.
        if (isCollection) {
            StructureDef collStr =
                getCollectionStructure(parentStruct, schemaHandler.getDefinitionContext());
            acc.setCollectionStructure(collStr);
            collStr.setParent(acc);
        }
        schemaHandler.getSchemaStore().cacheStructureType(getCurrentNode(), accessorStructure);
        return acc;

    }

    /**
     * Updateable operations are used only when "Updateable" is Boolean true; a null context, a
     * missing value or false fall back to the standard collection operations.
     */
    private StructureDef getCollectionStructure(StructureDef parentStruct,
                                             DefinitionContext mDefCtx) {
        StructureDef collStr = null;
        if (mDefCtx != null) {
            Boolean isUpdateable =
                (Boolean)mDefCtx.get("Updateable");
            if (isUpdateable != null && isUpdateable) {
                collStr =
                        FormatHelper.createUpdateableCollectionOpStructure(parentStruct);
            }
        }
        if (collStr == null) {
            collStr =
                    FormatHelper.createStandardCollectionOpStructure(parentStruct);
        }
        return collStr;
    }

    /**
     * The common keys are stored before the subclass hook runs, so initializeAttributes can
     * already read title, format and the rest through get.
     */
    private void initializeBaseAttributes(JsonNode schemaNode) {
        set(JSONSchemaAttributes.title, schemaNode);
        set(JSONSchemaAttributes.description, schemaNode);
        set(JSONSchemaAttributes.id, schemaNode);
        set(JSONSchemaAttributes._default, schemaNode);
        set(JSONSchemaAttributes.allOf, schemaNode);
        set(JSONSchemaAttributes.oneOf, schemaNode);
        set(JSONSchemaAttributes.anyOf, schemaNode);
        set(JSONSchemaAttributes.format, schemaNode);
        initializeAttributes(schemaNode);

    }

    /**
     * Checks for the additional metadata (in the schema related to allOf/oneOf/anyOf).
     * This does not check for $ref/schema.
     * @return
     */
    boolean hasAdditionalMetaDataForStructure() {
        // Only checks that one of the three keys is present; a present value of the wrong kind is
        // rejected later by prepareStructureOfAdditionalMetaData.
        return getAllOf() != null || getOneOf() != null || getAnyOf() != null;
    }

    /**
     * Checks that allOf/oneOf/anyOf, where present, are arrays.
     * No structure is created from them; always returns null.
     * @param parentStruct
     * @param schemaHandler
     * @param schemaNode
     * @return
     */
    AttributeDef prepareStructureOfAdditionalMetaData(StructureDef parentStruct,
                                                     JSONSchemaHandler schemaHandler,
                                                     ObjectTypeSchema schemaNode) {
        JsonNode allOfNode = getAllOf();
        if (allOfNode != null && !allOfNode.isArray()) {
            throw new JSONSchemaException(JSONSchemaAttributes.allOf.getAttributeName() +
                                          " should be of type array");
        }
        JsonNode oneOfNode = getOneOf();
        if (oneOfNode != null) {
            if (!oneOfNode.isArray()) {
                throw new JSONSchemaException(JSONSchemaAttributes.oneOf.getAttributeName() +
                                          " should be of type array");
            }
            ArrayNode oneOfArrayNode = (ArrayNode)oneOfNode;
            oneOfArrayNode.size();


        }
        JsonNode anyOfNode = getAnyOf();
        if (anyOfNode != null && !anyOfNode.isArray()) {
            throw new JSONSchemaException(JSONSchemaAttributes.anyOf.getAttributeName() +
                                          " should be of type array");
        }

        return null;
    }

    JsonNode getAllOf() {
        return (JsonNode)get(JSONSchemaAttributes.allOf);
    }

    JsonNode getOneOf() {
        return (JsonNode)get(JSONSchemaAttributes.oneOf);
    }

    JsonNode getAnyOf() {
        return (JsonNode)get(JSONSchemaAttributes.anyOf);
    }

    String getNodeName() {
        return mName;
    }

    /**
     * Normalised name of the node
     * @return
     */
    String getNormalizedName() {
        return Utility.normalizeString(getNodeName());
    }

    void setNodeName(String name) {
        mName = name;
    }

    Object getDefault() {
        return mAttributes.get(JSONSchemaAttributes._default);
    }

    String getTitle() {
        return (String)mAttributes.get(JSONSchemaAttributes.title);
    }

    /**
     * @return the format of schema node
     */
    String getFormat() {
        return (String)mAttributes.get(JSONSchemaAttributes.format);
    }

    String getDescription() {
        return (String)mAttributes.get(JSONSchemaAttributes.description);
    }

    String getId() {
        return (String)mAttributes.get(JSONSchemaAttributes.id);
    }

    protected boolean exists(JSONSchemaAttributes attr) {
        return mAttributes.containsKey(attr);
    }

    protected Object get(JSONSchemaAttributes attr) {
        return mAttributes.get(attr);
    }

    protected void set(JSONSchemaAttributes attr, JsonNode schemaNode) {
        set(attr, attr.getNodeValue(schemaNode));
    }

    /**
     * A null value removes any earlier entry, so exists and the getters report the key as absent
     * instead of holding null.
     */
    protected void set(JSONSchemaAttributes attr, Object value) {
        if (value != null)
            mAttributes.put(attr, value);
        else {
            if (mAttributes.containsKey(attr))
                mAttributes.remove(attr);
        }
    }

    /**
     * True when the node had none of the tracked keywords, for example a bare {}.
     */
    boolean emptySchema() {
        return mAttributes.isEmpty();
    }

    private static JSON_TYPE getNodeType(String typeString) {
        return JSON_TYPE.getJSONType(typeString);
    }

    /**
     * Resolves the reference through the store relative to the current schema and raises
     * JSONSchemaException with the reference text when the store returns null; the schemaNode
     * argument is not used.
     */
    static JSONSchema findReferenceSchema(JSONSchemaHandler schemaHandler, JsonNode schemaNode,
                                          JSONSchema schema, String $refString) {
        JSONSchema referenceSchema = schemaHandler.getSchemaStore().createJSONSchema(schema,$refString);
        if (referenceSchema == null)
            throw new JSONSchemaException("Referred schema  node not found. Referred uri:" +
                                          $refString);
        return referenceSchema;
    }


    /**
     * Follows a chain of references, each resolved against the schema found in the step before: A
     * refers to B, B to C, and C's content is typed. Unlike createSchemaType, a node at the end of
     * a chain with no type becomes an object.
     */
    static JSONSchemaObject createReferenceSchema(JSONSchemaHandler schemaHandler,
                                                JsonNode containerNode, JSONSchema schema,
                                                String nodeName) {
        String $refString = (String) JSONSchemaAttributes.$ref.getNodeValue(containerNode);
        if (!JSONSchemaObject.isEmpty($refString)) {
            JSONSchema referenceSchema =
                findReferenceSchema(schemaHandler, containerNode, schema, $refString);
            return createReferenceSchema(schemaHandler, referenceSchema.getContent(),
                                               referenceSchema, nodeName);

        }
        // a referenced node without a type is treated as an object
        String typeString =(String) JSONSchemaAttributes.type.getNodeValue(containerNode);
        JSON_TYPE jsonType = isEmpty(typeString) ? JSON_TYPE._object : getNodeType(typeString);
        return jsonType.createSchemaType(containerNode, schema, nodeName);
    }

    /**
     * Entry point for every schema node; a $ref takes precedence over any type on the same node.
     */
    static JSONSchemaObject createSchemaType(JSONSchemaHandler schemaHandler,
                                           JsonNode containerNode, JSONSchema schema,
                                           String nodeName) {

        String $refString = (String) JSONSchemaAttributes.$ref.getNodeValue(containerNode);
        if (!JSONSchemaObject.isEmpty($refString)) {
            JSONSchema referenceSchema =
                findReferenceSchema(schemaHandler, containerNode, schema, $refString);
            // The content of the referred schema is passed in, and any $ref in it is resolved
            // against referenceSchema.
            return createReferenceSchema(schemaHandler, referenceSchema.getContent(), referenceSchema, nodeName);
        }
  
        // Without a $ref, a missing type selects NullTypeSchema and an unrecognized type throws
        // IllegalArgumentException from getJSONType.
        return getNodeType((String) JSONSchemaAttributes.type.getNodeValue(containerNode))
                   .createSchemaType(containerNode, schema, nodeName);
    }


}
