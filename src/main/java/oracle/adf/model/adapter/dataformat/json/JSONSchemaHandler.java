/*
 * Parses a JSON schema into a Jackson tree and turns it into a JSR227 structure definition, which
 * is built on demand and then reused. setJsonSchema must run before getStructure, because
 * buildTree reads rootNode. When the schema's top-level properties hold exactly one name, it is
 * kept as the root name from the schema. The first getStructure call wraps the root node in a
 * JSONSchema, lets JSONSchemaObject pick the typed root object and has it fill a StructureDef
 * named after the requested root name. The SchemaStore and the latest DefinitionContext are shared
 * with the schema objects through package-level getters.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.util.Iterator;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.dataformat.FormatStructureHandler;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.utils.Utility;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.DefinitionContext;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;

@Concealed
final public class JSONSchemaHandler implements FormatStructureHandler {
    private static final ADFLogger mLogger =
        AdapterContext.getDefaultContext().getLogger();

    private String mRootElemName; // Root elem name defined in the schema
    private String mRootName; // Root name of the structure
    /**
     * Null until the first successful getStructure call, then returned unchanged by every later
     * call.
     */
    private StructureDefinition mTree; // Root structure definition
    /**
     * Replaced on every getStructure call; schema objects read it to decide read-only attributes
     * and updateable collection structures.
     */
    private DefinitionContext mDefCtx;
    private JsonNode rootNode;
    /**
     * Stays null unless the root object's properties node has exactly one field.
     */
    private String rootNameFromSchema;
    private final SchemaStore schemaStore;

    SchemaStore getSchemaStore() {
        return schemaStore;
    }

    /**
     * Constructor.
     *
     * @param rootName          Root name of the structure
     * @param adapterContext    The AdapterContext
     * @param connectionName    Name of the connection
     */
    public JSONSchemaHandler(String rootName, AdapterContext adapterContext, String connectionName) {
        mRootName =
            rootName; // name of the structure def being returned by the format handler
        schemaStore = new SchemaStore(adapterContext, connectionName);
    }

    /**
     * Set the name of the root element defined in the schema.
     * @param rootElemName
     */
    public void setRootElementName(String rootElemName) {
        mRootElemName = rootElemName;
    }

    /**
     * Get the name of the root element defined in the schema.
     */
    public String getRootElementName() {
        return mRootElemName;
    }

    public void setJsonSchema(InputStream inputSchemaStream) {
        setJsonSchema(SchemaStore.getReader(inputSchemaStream));
    }

    public void setJsonSchema(Reader schemaReader) {
        try {
            rootNode = schemaStore.readNode(schemaReader);
            // Only an object root is searched for properties; an array or scalar root leaves the
            // root name from the schema unset.
            if (rootNode.isObject()) {
                JsonNode propertiesNode =
                    rootNode.get(JSONSchemaAttributes.properties.getAttributeName());
                if (propertiesNode != null) {
                    Iterator<String> rootNamesFromSchema = propertiesNode.fieldNames();
                    // For example, properties {"dept":{}} sets the name from "dept" after
                    // normalization, while {"a":{},"b":{}} sets nothing because a second name
                    // follows.
                    if (rootNamesFromSchema.hasNext()) {
                        String rootName = rootNamesFromSchema.next();
                        // only if there is a single root node in the properties node, we consider that
                        // root node name is the root name from schema, otherwise not
                        if (!rootNamesFromSchema.hasNext()) {
                            rootNameFromSchema = Utility.normalizeString(rootName);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            String errorString = "Error reading json schema stream. Cause: ";
            if (mLogger.isSevere())
                mLogger.severe(errorString + ex.getMessage());
            // The read failure is logged at severe level and then rethrown wrapped, so callers see
            // a JSONSchemaException rather than an IOException.
            throw new JSONSchemaException("Parsing of schema stream failed", ex);

        }
    }

    public String getRootNameFromSchema() {
        return rootNameFromSchema;
    }

    DefinitionContext getDefinitionContext() {
        return mDefCtx;
    }

    @Override
    public StructureDefinition getStructure(final String name, final DefinitionContext ctx) {
        // Both values are overwritten even when the tree already exists; only the first call
        // builds it, so later names and contexts do not change the returned tree.
        mDefCtx = ctx;
        mRootName = name;
        if (mTree == null) {
            try {
                if (mLogger.isFine()) {
                    mLogger.fine("Building JSON Schema with defined root as " + mRootName);
                }
                mTree = buildTree();
            } catch (Exception ex) {
                String errorString = "Error building structure from json schema";
                if (mLogger.isSevere())
                    mLogger.severe("Error building structure from json schema", ex);
                throw new JSONSchemaException("Error building structure from json schema", ex);
            }
        }
        return mTree;
    }

    private StructureDefinition buildTree() {
        if (mLogger.isFine()) {
            mLogger.fine("Started parsing json schema");
        }
        // A non-null id must be a valid URI, since URI.create throws on bad syntax.
        String id = (String)JSONSchemaAttributes.id.getNodeValue(rootNode);
        JSONSchema rootSchemaRepresentation =
            new JSONSchema(id == null ? null : URI.create(id), rootNode);
        // Registers the root schema in the store under its id before any child is built.
        if (id != null)
            getSchemaStore().cacheReference(rootSchemaRepresentation.getId(),
                                            rootSchemaRepresentation);
        JSONSchemaObject rootSchema =
                JSONSchemaObject.createSchemaType(this, rootNode, rootSchemaRepresentation, null);

        if (!JSONSchemaObject.isEmpty(mRootElemName)) {
            rootSchema.setNodeName(mRootElemName);
        }

        rootSchema.setStructureRootName(mRootName);

        StructureDef schemaTree = new StructureDef(mRootName);
        // The root object adds its attributes and accessors to this tree, using this handler for
        // the store and the definition context.
        rootSchema.createJSR227DefNode(schemaTree, this);

        if (mLogger.isFine()) {
            mLogger.fine("Parsed json schema successfully");
        }
        return schemaTree;
    }
}
