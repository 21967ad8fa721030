/*
 * Registers every mirrored object under a numeric id, so the debugger can refer to values by id.
 * newInstance picks a mirror kind from the type's tag, and each mirror adds itself to the shared
 * id map when constructed. Callers release ids through removeObject when a frame slot, field or
 * array element is overwritten. Mirrors hold their target weakly unless pinned, and id 0 is a
 * permanent shared mirror for null.
 */
package oracle.jbo.script.debug.server;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import oracle.jbo.script.groovy.ExprValueSupplierWrapper;

/**
 * The {@code ObjectManager} class is responsible for managing and tracking all
 * objects so that variables can be examined.  It is responsible for reference
 * and memory management.  Objects are referenced by their object id.
 */
class ObjectManager {

  private final GroovyMachineMirror   mMachine;
  /**
   * Starts at 1 because id 0 belongs to the null mirror.
   */
  private         AtomicLong          mObjectID = new AtomicLong(1);
  private final Map<Long, ObjectMirror> mObjects  = new ConcurrentHashMap();
  private final ObjectMirror          mNullObject;

  ObjectManager(GroovyMachineMirror machine) {
    mMachine = machine;
    // Built through the private constructor, so it takes id 0 and registers itself; this needs the
    // machine's TypeManager to be already set.
    mNullObject = new ObjectMirror(0, mMachine.getTypeManager().findClass("java.lang.Object"));
  }

  /**
   * Returns the Long id rather than the mirror; null input yields id 0.
   */
  Object newInstance(TypeManager.ClassType type, Object theObject, boolean pin, Object ...args) {
      return newObject(type, theObject, pin, args).getId();
  }

  private ObjectMirror newObject(String className, Object theObject, boolean pin) {
    TypeManager.ClassType type = mMachine.getTypeManager().findClass(className);
    return newObject(type, theObject, pin);
  }

  @SuppressWarnings( "unchecked" )
  private ObjectMirror newObject(TypeManager.ClassType type, Object theObject, boolean pin, Object ...args) {
    if (theObject == null) {
      return mNullObject;
    }

    if ( theObject instanceof ExprValueSupplierWrapper ) {
      theObject = ((ExprValueSupplierWrapper)theObject).unwrap();
    }

    ObjectMirror object = null;
    switch ( type.getTag() ) {
      case 76:  // 'L' class
        object = new ObjectMirror(type, theObject, pin);
        break;
      case 91:  // '[' array
        object = new ArrayMirror((TypeManager.ArrayType) type, (Object [])theObject, pin);
        break;
      case 116: // 't' thread
        object = mMachine.new ThreadMirror(type, theObject, pin, args);
        break;
      case 115: // 's' string
        object = new ObjectMirror(type, theObject.toString(), pin);
        break;
    }
    return object;
  }

  /**
   * Throws a RuntimeException for ids that were never registered or have already been removed.
   */
  ObjectMirror getObject(long id) {
    ObjectMirror obj = mObjects.get(id);

    if (obj == null) {
      throw new RuntimeException("Invalid ObjectId:  " + id);
    }
    return obj;
  }

  /**
   * Id 0 is never removed, so releasing a null value leaves the shared null mirror in place.
   */
  ObjectMirror removeObject(long id) {
      if ( id == 0 ) {
        return null;
      }
      return mObjects.remove(id);
  }

  long allocateId() {
    return mObjectID.getAndIncrement();
  }

  //Base for ObjectManager values, used to hold objects and values within an 
  //object
  class ObjectMirror {

    private final long    mId;
    private final TypeManager.ClassType  mType;
    /**
     * Weak, so mirroring does not keep script values alive; mPin adds a strong reference when
     * pinning is requested.
     */
    private       WeakReference mTheObject   = null;
    private       Object        mPin         = null; // Strong reference keeping a pinned object alive.
    /**
     * Maps field ids to values, which are object ids for non-primitive fields.
     */
    private       Map           mFields      = new HashMap();

    private ObjectMirror(long id, TypeManager.ClassType type) {
      mId = id;
      mType = type;
      mObjects.put(id, this);
    }

    /**
     * Takes a fresh id; a null object leaves the weak reference unset, so getTheObject returns
     * null.
     */
    ObjectMirror(TypeManager.ClassType type, Object theObject, boolean pin) {
      this(allocateId(), type);
      if ( theObject != null ) {
        setTheObject(theObject);
      }
      if ( pin ) {
        mPin = theObject;
      }
    }

    long getId() {
      return mId;
    }

    TypeManager.ClassType getType() {
      return mType;
    }

    //Holds the mirrored object weakly
    void setTheObject(Object theObject) {
      mTheObject = new WeakReference(theObject);
    }

    //Returns the mirrored object, or null if it is gone
    Object getTheObject() {
      if (mTheObject != null) {
        return mTheObject.get();
      }
      return null;
    }

    /**
     * When the owning class has a tie, the field is refreshed from it first; a null from the tie
     * keeps the previously cached value instead of clearing it.
     */
    Object getValue(TypeManager.FieldType field) {
      TypeManager.ClassType owner = field.getOwner();
      if ( owner.getTie() != null ) {
        Object value = owner.getTie().getValue(field, this);
        if ( value != null ) {
          setField(field, value);
        }
      }
      return mFields.get(field.getId());
    }

    /**
     * Releases the previous mirror of a non-primitive field, so repeated refreshes do not
     * accumulate ids.
     */
    void setField(TypeManager.FieldType field, Object value) {
      Object old = mFields.put(field.getId(), value);
      if ( !field.getType().isPrimitive() && old != null ) {
        removeObject((Long)old);
      }
    }
  }

  /**
   * Mirrors an Object array, creating element mirrors lazily in get and tracking them in a
   * parallel array of the same length.
   */
  class ArrayMirror extends ObjectMirror {

    private Object[] valuesMirror = null;

    @SuppressWarnings( "unchecked" )
    private ArrayMirror( TypeManager.ArrayType type, Object[] array, boolean pin ) {
      super( type, array, pin );
      // array is not null here, because newObject returns the null mirror before reaching this
      // constructor.
      valuesMirror = new Object[array.length];
    }

    @SuppressWarnings( "unchecked" )
    Object get( int i ) {
      TypeManager.TaggedType elementType = ((TypeManager.ArrayType)getType()).getElementType();
      // Non-primitive elements are mirrored again on each access and the previous mirror is released.
      if ( !elementType.isPrimitive() ) {
         Long old = (Long)valuesMirror[i];
         valuesMirror[i] = ((TypeManager.ClassType)elementType).newInstance(((Object[])getTheObject())[i], true);
         if ( old != null ) {
            removeObject(old);
         }
      }
      return valuesMirror[i];
    }

    /**
     * Reads the live array length through the weak reference.
     */
    int length() { 
      return ((Object[])getTheObject()).length;
    }
  }
}
