package oracle.jbo.server;

/**
 * Row reference to an entity.
 *
 */
public class EntityReference extends RowReference {
    // Flags the value as overridden by an expression value.
    private boolean mExprValueOverride;
    
    /**
     * Starts true, unlike the other flags, which default to false.
     */
    private boolean mOwnerLookup = true;
    
    /**
     * Name of the associated primary view definition.
     */
    private String mPrimaryViewDefName = null;

    /**
     * package access constructor
     */
    EntityReference() {
    }
    
    boolean isExprValueOverride() {
        return mExprValueOverride;
    }
    
    void setExprValueOverride(boolean fl) {
        mExprValueOverride = fl;
    }
    
    String getPrimaryViewDefName() {
        return mPrimaryViewDefName;
    }
    
    void setPrimaryViewDefName(String viewDefFullName) {
        mPrimaryViewDefName = viewDefFullName;
    }
    
    public EntityDefImpl getEntityDef() {
        // Cast assumes the row definition is an EntityDefImpl; any other definition throws
        // ClassCastException.
        return (EntityDefImpl)getRowDef();
    } 
}
