package oracle.jbo.server;

import java.util.EventObject;

import oracle.jbo.Key;

/**
 * Event thrown from EntityImpl classes.
 */
public class EntityEvent extends EventObject {
    
    //
    // Constants
    //
    public static final int ATTRIBUTE_CHANGE =  0;
    /**
     * Codes are stored as passed; the constructors do not check them against these values.
     */
    public static final int STATE_CHANGE =      1;
    public static final int BEFORE_REMOVE =     2;
    public static final int BEFORE_PK_CHANGE =  3;
    
    private static final long serialVersionUID = -6142557332478090108L;
    //
    // Instance data
    //
    /**
     * The event type indicates which operation (insert, update, delete,etc.)
     * is being performed causing the event to be thrown.
     */
    private int mEventType;
    /**
     * Contains the OldState of the row.
     */
    private int    mOldState; 
  
    /**
     * Zero-based indexes indicating which attributes are
     * being changed.
     */
    private int[] mChangedColumns; 
    /**
     * The previous attribute values of this row.
     */ 
    private Object[] mOldValues;
    
    /**
     * Retains a copy of the old PK.
     */
    private Key mOldKey;
    
    /**
     * Indicates if this event reported a dirty operation with respect
     * to the QueryCollection of the VOs using this entity.
     */
    private boolean mIsMarkQCDirty;
    /**
     * Indicates that the value of one or more BLGKeys changed.
     */
    private boolean mBlgChanged;
    //
    // Builtins
    //
      
    /**
     * Creates an entity event with a source entity.
     */
    public EntityEvent(EntityImpl source, int eventType, int oldState, 
                       int[] changedColumns, Object[] origValues) {
        // Both arrays are kept by reference, not copied, so later changes by the caller show
        // through the getters.
        super(source);
        mEventType = eventType;
        mOldState = oldState;
        mChangedColumns = changedColumns;
        mOldValues = origValues;
    }
    
    //
    // The changed columns are not kept.
    //
    public EntityEvent(EntityImpl source, int eventType, int oldState, 
                       int[] changedColumns, Object[] origValues, Key newKey) {
        // newKey and changedColumns are ignored: getChangedColumns returns null and getNewKey
        // reads the entity's key.
        super(source);
        mEventType = eventType;
        mOldState = oldState;
        mChangedColumns = null;
        mOldValues = origValues;
    }
    
  
    //
    // The changed columns are not kept; the old key is retained.
    //
    EntityEvent(EntityImpl source, int eventType, int oldState, 
                       int[] changedColumns, Object[] origValues, Key newKey, Key oldKey) {
        // Only this constructor sets mOldKey; events built otherwise return null from getOldKey.
        super(source);
        mEventType = eventType;
        mOldState = oldState;
        mChangedColumns = null;
        mOldValues = origValues;
        mOldKey = oldKey;
    }
  
    /**
    * @return the EntityImpl of the entity that changed.
    */
    public final EntityImpl getEntity() {
        return (EntityImpl)this.getSource();
    }
    
    /**
     * Gets the event type -- insert, update, delete, etc.
     * @return integer value indicating the current event type.
     */
    public int getEventType() {    
        return mEventType;
    }
  
    /**
     * Returns the previous state of the entity before the change.
     */  
    public int getOldState() {
        return mOldState;
    }
  
    /**
     * Returns a list of changed columns.
     */
    public int[] getChangedColumns() {
        return mChangedColumns;
    }
  
    /**
     * Returns the old values from an entity for interested callers.
     */
    public Object[] getOldValues() {
        return mOldValues;
    }
  
    public Key getNewKey() {
      // Read from the entity on each call, so it gives the key at call time, not the key when the
      // event was fired.
      return getEntity().getKey();
    }
    /**
     * Returns the old (prev) key from an entity for interested callers
     * if the entity has a key at the time this event was fired.
     */
    public Key getOldKey() {
        return mOldKey;
    }
    
    /**
     * Gets the value of the event that marks the QC dirty or not.
     * This is a transient event attribute only, set to TRUE if the 
     * QueryCollection would be invalidated by this entity change.
     */
    public boolean isMarkQCDirty() {
        return mIsMarkQCDirty;
    }
    
    /**
     * Sets the value of the event that marks the QC dirty or not.
     * This is a transient event attribute only, set to TRUE if the 
     * QueryCollection would be invalidated by this entity change.
     */
    public void setMarkQCDirty(boolean markQCDirty) {
        // Defaults to false; listeners set it after the event is constructed.
        mIsMarkQCDirty = markQCDirty;
    }
  
     /**
       * Returns whether one or more BLGKeys changed.
       */
     public boolean isBlgChanged() {
         return mBlgChanged;
     }
     
     public void setBlgChanged(boolean blgChanged) {
         mBlgChanged = blgChanged;
     }
}
