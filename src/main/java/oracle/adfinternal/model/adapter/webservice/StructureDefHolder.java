package oracle.adfinternal.model.adapter.webservice;

import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.DefinitionContainer;
import oracle.javatools.annotations.Concealed;

/**
 * StructureDef that takes its contents lazily from a parent StructureDef.
 */
@Concealed
public class StructureDefHolder extends StructureDef {
    /**
     * Source of the contents. If it is null, the copy adds nothing.
     */
    StructureDef mParentDef = null;
    // Flag indicating that the correspondent StructureDef's contents has been
    // properly copied to this instance
    boolean _cloned = false;
    
    /*
     * Don't copy the contents of the parent StructureDef. Instead the
     * contents of the parent StructureDef are copied into this instance
     * the first time any of its definitions are requested.
     */
    public StructureDefHolder(String fullName, StructureDef parentDef) {
        super(fullName);
        mParentDef = parentDef;
    }

    
    public DefinitionContainer getAttributeDefinitions() {
        // Every getter runs the same one-time copy, so whichever is called first fills all four
        // kinds. The flag is set only after the copy returns, so if the copy throws, the next call
        // copies again.
        if (!_cloned) {
            Utils.copyStructureDef(mParentDef, this);
            _cloned = true;
        }
        
        return super.getAttributeDefinitions();
    }
    
    public DefinitionContainer getOperationDefinitions() {
        if (!_cloned) {
            Utils.copyStructureDef(mParentDef, this);
            _cloned = true;
        }

        return super.getOperationDefinitions();
    }
    
    public DefinitionContainer getAccessorDefinitions() {
        if (!_cloned) {
            Utils.copyStructureDef(mParentDef, this);
            _cloned = true;
        }

        return super.getAccessorDefinitions();
    }
    
    public DefinitionContainer getCriteriaDefinitions() {
        if (!_cloned) {
            Utils.copyStructureDef(mParentDef, this);
            _cloned = true;
        }

        return super.getCriteriaDefinitions();
    }    
    
    /**
     * Read from the parent directly, so no copy is needed.
     */
    public DataControlDefinition getDataControlDefinition() {
        return mParentDef.getDataControlDefinition();
    }  
}
