package oracle.jbo.common;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialArray;
import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

import oracle.jbo.JboException;

/**
 * Turns attribute values that cannot be serialized as they are (the large
 * object and array values of a JDBC driver) into serializable copies of their
 * content, so that they can travel in a service message.
 */
public final class TypeMarshaller
{
  private TypeMarshaller()
  {
  }

  /**
   * Returns a serializable copy of a JDBC large object or array value; other
   * values, and values that are serializable already, as they are.
   */
  public static Object marshalUnserial(Object obj)
  {
    // Serializable values are returned untouched, even when they are also a JDBC Clob, Blob or
    // Array.
    if (obj == null || obj instanceof java.io.Serializable)
    {
      return obj;
    }
    try
    {
      // An NClob is copied into a SerialClob, so the receiver gets a Clob, not an NClob.
      if (obj instanceof NClob || obj instanceof Clob)
      {
        return new SerialClob((Clob)obj);
      }
      if (obj instanceof Blob)
      {
        return new SerialBlob((Blob)obj);
      }
      if (obj instanceof Array)
      {
        return new SerialArray((Array)obj);
      }
    }
    catch (SQLException e)
    {
      // A SQLException raised while the content is read is rethrown as a JboException.
      throw new JboException(e);
    }
    // Other values that cannot be serialized are returned as they are. Writing them with Java
    // serialization throws NotSerializableException.
    return obj;
  }

  /**
   * Returns the value a marshalled value stands for. The serial copies made
   * by {@link #marshalUnserial} are themselves JDBC values, so every value is
   * returned as it is.
   */
  public static Object unMarshalUnserial(Object obj)
  {
    return obj;
  }
}
