package oracle.adf.model.adapter.dataformat;

import java.util.Iterator;

import oracle.adf.model.utils.JSR227Util;
import oracle.adf.model.utils.SimpleStringBuffer;
import oracle.adf.model.utils.StandardOperationDef;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.DefinitionContext;
import oracle.binding.meta.StructureDefinition;

/**
 * Helpers shared by the format handlers: the operation structures of collections, and the
 * step from a handler's root structure to the accessor or method a data control exposes.
 */
public final class FormatHelper {
    /** Suffix of the name of a collection's operation structure. */
    public static final String OPERATIONS_SUFFIX = "_Operations";
    /** Context key: a method may return a collection of the root structure. */
    public static final String METHOD_RETURN_COLLECTION_ALLOWED = "METHOD_RETURN_COLLECTION_ALLOWED";

    private FormatHelper() {
    }

    /**
     * Creates the operation structure of a read-only collection of the given structure:
     * First, Next, Previous, Last, Next Set, Previous Set and Execute.
     */
    public static StructureDef createStandardCollectionOpStructure(StructureDefinition structure) {
        // The structure owns the operation structure. A null structure gives the name
        // "_Operations".
        StructureDef ops = new StructureDef(operationsName(structure), structure);
        add(ops, JSR227Util.createFirstAction());
        add(ops, JSR227Util.createNextAction());
        add(ops, JSR227Util.createPreviousAction());
        add(ops, JSR227Util.createLastAction());
        add(ops, JSR227Util.createNextSetAction());
        add(ops, JSR227Util.createPreviousSetAction());
        add(ops, JSR227Util.createExecuteAction());
        return ops;
    }

    /**
     * Creates the operation structure of an updateable collection: the standard operations with
     * Create and Delete.
     */
    public static StructureDef createUpdateableCollectionOpStructure(StructureDefinition structure) {
        // Built on the standard operations, so an updateable collection has all of them.
        StructureDef ops = createStandardCollectionOpStructure(structure);
        add(ops, JSR227Util.createCreateAction());
        add(ops, JSR227Util.createRemoveAction());
        return ops;
    }

    private static String operationsName(StructureDefinition structure) {
        String base = structure != null ? structure.getFullName() : "";
        // For example, a structure named "Dept" gives "Dept_Operations".
        return new SimpleStringBuffer(50).append(base).append(OPERATIONS_SUFFIX).toString();
    }

    private static void add(StructureDef ops, StandardOperationDef op) {
        // Null operations are skipped; each kept one is owned by the operation structure.
        if (op != null) {
            op.setParent(ops);
            ops.addMethod(op);
        }
    }

    /**
     * @return the helper that exposes the root of the handler's structure.
     */
    public static StructureHelper getStructureHelper(FormatStructureHandler handler) {
        return new StructureHelper(handler);
    }

    /**
     * Exposes the root of a format handler's structure as an accessor or a method of a data
     * control structure.
     */
    public static final class StructureHelper {
        private final FormatStructureHandler mHandler;

        StructureHelper(FormatStructureHandler handler) {
            mHandler = handler;
        }

        /**
         * Builds the handler's structure under the parent and returns its root accessor, owned by
         * the parent.
         * @param parent the structure the accessor goes into (not added to it).
         * @param isCollection whether a root that is a single row is still exposed as a collection.
         * @param ctx the build settings, may be null.
         * @return the root accessor, or null if the handler's root has none.
         */
        public AccessorDef getRootAccessor(StructureDef parent, boolean isCollection, DefinitionContext ctx) {
            // The root is built under the parent's full name; a null parent throws here.
            StructureDefinition root = mHandler.getStructure(parent.getFullName(), ctx);
            // Only the first accessor of the root is exposed; any others are ignored.
            AccessorDef rootAcc = firstAccessor(root);
            if (rootAcc == null) {
                return null;
            }
            // A root that is a collection stays one whatever isCollection says.
            boolean collection = isCollection || rootAcc.isCollection();
            // The root's structure is reused, not copied, and reparented below.
            AccessorDef acc = new AccessorDef(rootAcc.getName(), parent, (StructureDef)rootAcc.getStructure(),
                                              collection, rootAcc.isScalarCollection());
            acc.addProperties(rootAcc.getProperties());
            acc.setReadOnly(rootAcc.isReadOnly());
            StructureDef coll = (StructureDef)rootAcc.getCollectionStructure();
            // A collection without its own operation structure gets the read-only standard
            // operations.
            if (collection && coll == null) {
                coll = createStandardCollectionOpStructure(rootAcc.getStructure());
            }
            if (coll != null) {
                acc.setCollectionStructure(coll);
                // The operation structure and the element structure now belong to the new
                // accessor, no longer to the handler's root accessor.
                coll.setParent(acc);
            }
            // Only a StructureDef can be reparented; other structure types keep their parent.
            if (rootAcc.getStructure() instanceof StructureDef) {
                ((StructureDef)rootAcc.getStructure()).setParent(acc);
            }
            return acc;
        }

        /**
         * Builds a method of the parent returning the handler's root: a structure (a collection
         * of it where the root is one and the context allows it), or the Java type of a root that
         * is a plain value.
         * @param parent the structure owning the method (not added to it).
         * @param isCollection whether the return is a collection whatever the root is.
         * @param ctx the build settings, may be null.
         * @param methodName the method name.
         * @param ensureStructureV2 whether the return structure is marked as a version 2 one.
         */
        public MethodDef getRootMethod(StructureDef parent, boolean isCollection, DefinitionContext ctx,
                                       String methodName, boolean ensureStructureV2) {
            MethodDef method = new MethodDef(methodName, parent);
            // The root is named from the parent and the method, for example "Dept" and "find" give
            // "Dept_find".
            StructureDefinition root =
                mHandler.getStructure(new SimpleStringBuffer(50).append(parent.getFullName()).append("_")
                                      .append(methodName).toString(), ctx);
            AccessorDef rootAcc = firstAccessor(root);
            if (rootAcc != null) {
                Boolean allowed = ctx != null ? (Boolean)ctx.get(METHOD_RETURN_COLLECTION_ALLOWED) : null;
                // A collection root returns a collection only when the context holds TRUE for the
                // key; otherwise it returns one row, unless isCollection is set.
                boolean collection = isCollection || (rootAcc.isCollection() && Boolean.TRUE.equals(allowed));
                MethodReturnDef ret =
                    new MethodReturnDef(rootAcc.getName(), (StructureDef)rootAcc.getStructure(), method, collection);
                ret.addProperties(rootAcc.getProperties());
                if (ensureStructureV2) {
                    ret.addProperty("__$structurev2$_", Boolean.TRUE);
                }
                StructureDef coll = (StructureDef)rootAcc.getCollectionStructure();
                if (collection && coll == null) {
                    coll = createStandardCollectionOpStructure(rootAcc.getStructure());
                }
                // The operation structure is never null here, since one was created above when
                // missing.
                if (collection) {
                    ret.setCollectionStructure(coll);
                    coll.setParent(ret);
                }
                if (rootAcc.getStructure() instanceof StructureDef) {
                    ((StructureDef)rootAcc.getStructure()).setParent(ret);
                }
                method.setReturnType(ret);
            } else if (root != null) {
                DefinitionContainer attrs = root.getAttributeDefinitions();
                Iterator it = attrs != null ? attrs.iterator() : null;
                if (it != null && it.hasNext()) {
                    method.setReturnType(((AttributeDefinition)it.next()).getJavaTypeString(), isCollection);
                }
            }
            return method;
        }

        private static AccessorDef firstAccessor(StructureDefinition root) {
            if (root == null) {
                return null;
            }
            DefinitionContainer accs = root.getAccessorDefinitions();
            if (accs == null || accs.isEmpty()) {
                return null;
            }
            // The handler must build its accessors as AccessorDef, or this cast throws.
            return (AccessorDef)accs.item(0);
        }
    }
}
