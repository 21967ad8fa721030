/*
 * Copies attribute and accessor definitions from a source StructureDef into a destination, making
 * each copy a child of the destination. Accessors are not copied deeply: each copy points at a
 * StructureDefHolder that wraps the source accessor's structure, so that nested structure is
 * filled in by this same method only when its definitions are first requested. Collection
 * accessors also get a new operations structure carrying navigation actions, plus a create action
 * when the source offers one.
 */
package oracle.adfinternal.model.adapter.webservice;

import java.util.Iterator;

import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.utils.JSR227Util;
import oracle.adf.model.utils.SimpleStringBuffer;
import oracle.adf.model.utils.StandardOperationDef;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.OperationDefinition;

/**
 * Utils class. Contains the static function for copying structures.
 */

final class Utils {
    /**
     * A null source leaves dest unchanged; dest itself is dereferenced unconditionally, so it must
     * not be null.
     */
    static void copyStructureDef(StructureDef source, StructureDef dest) {
        if (source == null) {
            return;
        }
        DefinitionContainer cont = source.getAttributeDefinitions();
        Iterator contIter = null;

        // Copy all attributes that are already inside the StructureDef
        if (!cont.isEmpty()) {
            contIter = cont.iterator();
            while (contIter.hasNext()) {
                AttributeDef attDef = (AttributeDef)contIter.next();
                // The copy keeps the name, Java type, read-only and key flags but takes dest as
                // its parent; properties are added afterwards.
                AttributeDef clonedDef =
                    new AttributeDef(attDef.getName(), dest, attDef.getJavaTypeString(), attDef.isReadOnly(),
                                     attDef.isKey());
                clonedDef.addProperties(attDef.getProperties());
                dest.addAttribute(clonedDef);
            }
        }

        // Copy all accessors that are already inside the StructureDef
        cont = source.getAccessorDefinitions();
        if (!cont.isEmpty()) {
            contIter = cont.iterator();
            while (contIter.hasNext()) {
                AccessorDef accDef = (AccessorDef)contIter.next();
                StructureDef accStruct = (StructureDef)accDef.getStructure();
                // The holder is named after the accessor's structure; without one it has no name.
                String fullName = accStruct != null ? accStruct.getFullName() : null;
                // The holder defers copying, so nested levels are cloned one at a time, on demand.
                StructureDefHolder strDefHolder = new StructureDefHolder(fullName, accStruct);

                AccessorDef clonedDef = new AccessorDef(accDef.getName(), dest, strDefHolder, accDef.isCollection());
                dest.addAccessor(clonedDef);
                // The copy's parent accessor is whatever accessor owns dest, read from dest's
                // definition parent.
                clonedDef.setParentAccessor((AccessorDef)dest.getDefinitionParent());
                if (clonedDef.isCollection()) {
                    // Create new collection structure
                    StructureDef collStruc =
                        new StructureDef(new SimpleStringBuffer(50).append(dest != null ? dest.getFullName() : "") // fullName
                                         .append("_").append("Operations").toString(), dest);
                    collStruc.addMethod(createParentedOp(JSR227Util.createFirstAction(), collStruc));
                    collStruc.addMethod(createParentedOp(JSR227Util.createNextAction(), collStruc));
                    collStruc.addMethod(createParentedOp(JSR227Util.createPreviousAction(), collStruc));
                    collStruc.addMethod(createParentedOp(JSR227Util.createLastAction(), collStruc));
                    OperationDefinition createAction = JSR227Util.createCreateAction();
                    // Create is offered only if the source accessor's collection structure already
                    // has an operation with that name.
                    if (accDef.getCollectionStructure().getOperationDefinitions().find(createAction.getName()) != null) {
                        collStruc.addMethod(createParentedOp((StandardOperationDef)createAction, collStruc));
                    }
                    clonedDef.setCollectionStructure(collStruc);
                    // Links accessor and collection structure in both directions.
                    collStruc.setParent(clonedDef);
                }
            }
        }

    }

    /**
     * Sets the parent in place and returns the same operation; a null operation is passed through
     * unchanged.
     */
    private static StandardOperationDef createParentedOp(StandardOperationDef op, StructureDef parent) {
        if (op != null) {
            op.setParent(parent);
        }
        return op;
    }
}
