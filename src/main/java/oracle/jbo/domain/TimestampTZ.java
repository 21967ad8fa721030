/*
 * Wraps a timestamp as a domain for Oracle TIMESTAMP WITH TIME ZONE columns, building on Timestamp
 * for storage, parsing and string form. A static initializer registers a String converter with
 * TypeFactory. getORADataFactory lazily creates one shared factory that reads TIMESTAMPTZ data
 * from callable statements or result sets, and toDatum converts the held value into a TIMESTAMPTZ
 * for binding. getXMLDomainFactory yields readers that rebuild a value from the first child text
 * of an XML element. Every constructor that takes a value passes it to the parent and then calls
 * validate.
 */
package oracle.jbo.domain;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.JboException;
import oracle.jbo.Transaction;
import oracle.jbo.server.SQLBuilderFactory;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.TIMESTAMPTZ;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
* Domain of TIMESTAMP WITH TIME ZONE Oracle datatype. 
*/
@CodeSharingSafe("StaticInitializer")
public class TimestampTZ extends Timestamp 
{
  /**
   * Cached reading factory. It stays null until the first getORADataFactory call and is reused
   * after that.
   */
  static ORADataFactory fac;
  private static final long serialVersionUID=-3369444459412987890L;
  static 
  {
     // Runs once, when the class loads, so String-to-TimestampTZ conversion is available to
     // TypeFactory from the start.
     TypeFactory.addCustomConverter(TimestampTZ.class, String.class, new TypeConvMapEntry()
     {
       protected Object convert(Class toClass, Class valClass, Object val)
       {
         try
         {
           // Parses through the Timestamp String constructor and then copies the result. A value
           // that is not a String fails on the cast and goes to the catch.
           return new TimestampTZ(new Timestamp((String)val));
         }
         catch (Exception e)
         {
           // Blank input such as "" or "  " that fails to parse returns null. Other failures are
           // rethrown as a DataCreationException carrying the class name and the bad value.
           if (val instanceof String && ((String)val).trim().length()==0) 
           {
             return null;    
           }
           throw new DataCreationException(toClass.getName(), val, e);
         }
       }
     });
  }
  /**
  * Constructor of Data Object
  */
  public TimestampTZ() throws SQLException 
  {
    super();
  }

  /**
  * Constructor of Data Object
  */
  public TimestampTZ(java.sql.Timestamp value) throws SQLException 
  {
    super(value);
    // Runs after the parent has stored the value, so an override can check the finished state.
    // Subclass overrides are also reached from here.
    validate();
  }

  public TimestampTZ(java.sql.Timestamp value, boolean bConvertToUserTZ)
  {
    super(value,bConvertToUserTZ);
    validate();
  }

  public TimestampTZ(java.sql.Timestamp value, Calendar cal)
  {
    super(value,cal);
    validate();
  }

  /**
  * Constructor of Data Object
  */
  public TimestampTZ(Timestamp value) throws SQLException 
  {
    super(value);
    validate();
  }

  /**
  * Constructor of Data Object
  */
  public TimestampTZ(String value) 
  {
    super(value);
    validate();
  }

  public TimestampTZ(String value, boolean bConvertToUserTZ)
  {
    super(value,bConvertToUserTZ);
    validate();
  }

  public TimestampTZ(String value, Calendar cal)
  {
    super(value,cal);
    validate();
  }

  public TimestampTZ(java.util.Date value)
  {
    super(value);
    validate();
  }    

  public TimestampTZ(java.util.Date value, boolean bConvertToUserTZ)
  {
    super(value,bConvertToUserTZ);
    validate();
  }

  public TimestampTZ(java.util.Date value, Calendar cal)
  {
    super(value,cal);
    validate();
  }
  /**
   * Validate constructor logic
   */
  protected void validate() 
  {
    //do nothing.
  }

  public static ORADataFactory getORADataFactory()
  {
    // Builds the factory only on the first call, when no cached factory exists yet.
    if(fac == null)
    {
      class facClass implements DatumFactory
      {
         public 
         Datum createDatum (CallableStatement jdbc, int index) 
           throws SQLException 
         {
            // getTIMESTAMPTZ is defined only on the Oracle driver interface, so the statement is
            // unwrapped and cast to it first.
            TIMESTAMPTZ data =
              ((OracleCallableStatement)
               SQLBuilderFactory.create().unwrapStatement(jdbc)
              ).getTIMESTAMPTZ(index);
            Connection conn = jdbc.getConnection(); 
            // A null column returns null. Otherwise the raw bytes are converted to a timestamp
            // with the statement's connection and wrapped in a new domain.
            return (data != null) ? new TimestampTZ(TIMESTAMPTZ.toTimestamp(conn, data.getBytes())) : null;
         }
         public 
         Datum createDatum (ResultSet jdbc, int index) 
           throws SQLException 
         {
            TIMESTAMPTZ data =
              ((OracleResultSet)
               SQLBuilderFactory.create().unwrapResultSet(jdbc)
              ).getTIMESTAMPTZ(index);
            // The connection is reached through the statement that produced the result set.
            Connection conn = jdbc.getStatement().getConnection(); 
            return (data != null) ? new TimestampTZ(TIMESTAMPTZ.toTimestamp(conn, data.getBytes())) : null;
         }
         public 
         ORAData create (Datum d, int sql_type_code) throws SQLException
         {
            // Values must be read through createDatum, because this generic path always fails.
            throw new JboException("oracle.jbo.domain.TimestampTZ : Improper fetch!");
         }
      }; 
      fac = new facClass();
    }
    return fac;
  } // getORADataFactory()


  /**
   * Convert Timestamp to ORACLE TIMESTAMPTZ
   */
  public  
  Datum toDatum(Connection conn) throws SQLException 
  {
    try
    {
      // The TIMESTAMPTZ constructor needs the Oracle connection type, so the connection is
      // unwrapped before the current timestamp value is passed in.
      return (Datum) new TIMESTAMPTZ(
        (OracleConnection) SQLBuilderFactory.create().unwrapConnection(conn),
        timestampValue()
      );      
    }
    catch (SQLException sqle)
    {
      // The SQLException is rethrown as an unchecked JboException instead of escaping as declared.
      throw new JboException(sqle);
    }
  }
  
  /**
  * Sets data object context that is owner mark
  */
  public void setContext(DomainOwnerInterface owner, Transaction trans, Object ctx) 
  {
    super.setContext(owner, trans, ctx);
  }
  /**
  * Returns string value
  */
  public String toString() 
  {
    return super.toString();
  }

  /**
   * Returns factory, which can deserialise data object 
   * from XML element
   */
  public static XMLDomainReaderFactory getXMLDomainFactory(Class attrClass) 
  {
    // attrClass is unused, and each call returns a fresh reader with no state.
    class facClass implements XMLDomainReaderFactory, XMLDomainFactory 
    {
      public DomainInterface createDomainFromXMLElement (Element attrElem) 
      {
        try 
        {
          Node valNode = attrElem.getFirstChild();
          // An element without children, such as <Attr/>, yields null.
          if(valNode == null)
            return null;
          String attrValue = valNode.getNodeValue();
          // A first child whose node value is null, such as a nested element, yields null. Text is
          // parsed with the String constructor.
          return  (attrValue == null) ? null : (DomainInterface) new TimestampTZ(attrValue);
        }
        catch (JboException jxe) {
          // A JboException is passed on as is, and anything else is wrapped in one.
          throw jxe;
        } catch (Exception ex) {
          throw new JboException(ex);
        }
      }
      /**
       * Uses the same logic as createDomainFromXMLElement, returned as an Object.
       */
      public Object createDomainFromSerializedXML (Element attrElem) 
      {
        try 
        {
          Node valNode = attrElem.getFirstChild();
          if(valNode == null)
            return null;
          String attrValue = valNode.getNodeValue();
          return  (attrValue == null) ? null : new TimestampTZ(attrValue);
        }
        catch (JboException jxe) {
          throw jxe;
        } catch (Exception ex) {
          throw new JboException(ex);
        }
      }
    }
    return new facClass();
  } // getXMLDomainFactory()
} // class TimestampTZ
