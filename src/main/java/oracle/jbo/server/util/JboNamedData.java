package oracle.jbo.server.util;

import java.util.Vector;

import oracle.jbo.mom.PropertyNameValueDef;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;

/**
 * The options value is not carried over by the copy constructor.
 */
public class JboNamedData extends PropertyNameValueDef implements DefPersistable {
  private static final long serialVersionUID = 5091157480468707962L;
  boolean mIsDirty = false;
  boolean mIsNew = true;
  boolean mSaveNullValue = false;
  /** Value written as the "NDOption" element when it is not zero. */
  int mParamOption = 0;

  public JboNamedData() {
    super();
  }

  public JboNamedData(String name, String type, Object value) {
    this(name, type, value, false);
  }
  
  public JboNamedData(String name, String type, Object value, boolean saveNullValue) {
    super(name, type, value);
    mSaveNullValue = saveNullValue;
  }
  
  public JboNamedData(String name, String type, Object value, boolean saveNullValue, int paramOption) {
    super(name, type, value);
    mSaveNullValue = saveNullValue;
    mParamOption = paramOption;
  }
  
  public JboNamedData(JboNamedData other) {
    super(other);
    mSaveNullValue = other.mSaveNullValue;
  }

  public boolean isDirty() {
    return mIsDirty;
  }

  public void setDirty(boolean isDirty) {
    mIsDirty = isDirty;
  }

  public boolean isNew() {
    return mIsNew;
  }

  public void setNew(boolean isNew) {
    mIsNew = isNew;
  }  
  
  public DefPersistable getOrigObject() {
    // Named data keep no reference to an original object
    return null;
  }
  
  public void setOrigObject(DefPersistable oldObj) {       
    // Named data keep no reference to an original object
  }

  public String getFullName() {
    // Named data have no full name
    return null;
  }

  public int getOption() {
    return mParamOption ;
  }

  public void writeObject(DefWriter jos) throws DefPersistenceException {
    jos.writeObject(this);
  }

  /**
   * Nothing is written when the value is null, unless null values are to be saved.
   */
  public void writeContents(DefWriter jos) throws DefPersistenceException {
    Object value = getValue();
    
    if (mSaveNullValue || value != null) {
      jos.writeString("NDName",getName());
      jos.writeString("NDType",getTypeName());
      if (mParamOption != 0)
        jos.writeInt("NDOption", mParamOption);
      // A null value is only saved when mSaveNullValue is set, and is
      // written as "%null%".
      //
      // A Vector value of a Vector type is written as comma separated text.
      boolean notVector = true;
      
      // Any exception while resolving the type is swallowed, and the value falls back to
      // toString().
      if (value instanceof Vector) {
        try {
          Class type = this.getType();
          if ((Vector.class).isAssignableFrom(type)) {
            jos.writeString("NDValue", convertToText((Vector)value, ","));
            notVector = false;
          }
        } catch (Exception e) {} 
      }
      
      if (notVector) {
        if (value == null) {
          jos.writeString("NDValue", "%null%");
        } else {
          jos.writeString("NDValue", value.toString());
        }
      }
    }
  }

  public void writeChildren(DefWriter jos) throws DefPersistenceException {
  }

}
