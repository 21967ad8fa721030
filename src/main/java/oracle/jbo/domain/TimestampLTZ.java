/*
 * Wraps a timestamp value as a domain for Oracle TIMESTAMP WITH LOCAL TIME ZONE columns, taking
 * its storage, parsing and string form from TimestampTZ. Loading the class registers a String
 * converter with TypeFactory. getORADataFactory hands out one cached factory that reads
 * TIMESTAMPLTZ values from result sets or callable statements and turns their bytes into a
 * timestamp with the statement's connection, while toDatum builds a TIMESTAMPLTZ for binding.
 * getXMLDomainFactory returns readers that rebuild a value from an XML element's first child text.
 * Each constructor that takes a value hands it to the parent and then calls the empty validate
 * hook.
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
import oracle.sql.TIMESTAMPLTZ;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
* Domain of TIMESTAMP WITH LOCAL TIME ZONE Oracle datatype. 
* This is a sub class of oracle.jbo.domain.TimestampTZ.
*/
@CodeSharingSafe("StaticInitializer")
public class TimestampLTZ extends TimestampTZ 
{
  /**
   * Shared reading factory, built by the first getORADataFactory call and returned by every later
   * one.
   */
  static ORADataFactory fac;
  private static final long serialVersionUID = -4945201390233819417L;
  static 
  {
     // Registered when the class loads, so TypeFactory can turn String attribute values into this
     // type before any instance is created.
     TypeFactory.addCustomConverter(TimestampLTZ.class, String.class, new TypeConvMapEntry()
     {
       protected Object convert(Class toClass, Class valClass, Object val)
       {
         try
         {
           // The parent Timestamp type parses the text, and the result is then wrapped. A value
           // that is not a String makes the cast throw, which lands in the catch below.
           return new TimestampLTZ(new Timestamp((String)val));
         }
         catch (Exception e)
         {
           // If parsing fails on blank text such as "   ", the result is null instead of an error.
           // Any other failure, including a value that is not a String, becomes a
           // DataCreationException naming the target class.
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
  public TimestampLTZ() throws SQLException 
  {
    super();
  }

  /**
  * Constructor of Data Object
  */
  public TimestampLTZ(java.sql.Timestamp value) throws SQLException 
  {
    super(value);
    // The TimestampTZ constructor already calls validate, and dynamic dispatch sends that call
    // here, so an override of validate runs twice for each construction.
    validate();
  }

  public TimestampLTZ(java.sql.Timestamp value, boolean bConvertToUserTZ)
  {
    super(value,bConvertToUserTZ);
    validate();
  }

  public TimestampLTZ(java.sql.Timestamp value, Calendar cal)
  {
    super(value,cal);
    validate();
  }

  /**
  * Constructor of Data Object
  */
  public TimestampLTZ(Timestamp value) throws SQLException 
  {
    super(value);
    validate();
  }

  /**
  * Constructor of Data Object
  */
  public TimestampLTZ(String value) 
  {
    super(value);
    validate();
  }

  public TimestampLTZ(String value, boolean bConvertToUserTZ)
  {
    super(value,bConvertToUserTZ);
    validate();
  }

  public TimestampLTZ(String value, Calendar cal)
  {
    super(value,cal);
    validate();
  }

  public TimestampLTZ(java.util.Date value)
  {
    super(value);
    validate();
  }    

  public TimestampLTZ(java.util.Date value, boolean bConvertToUserTZ)
  {
    super(value,bConvertToUserTZ);
    validate();
  }

  public TimestampLTZ(java.util.Date value, Calendar cal)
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
    // Builds the factory only when none is cached yet.
    if(fac == null)
    {
      class facClass implements DatumFactory
      {
         public 
         Datum createDatum (CallableStatement jdbc, int index) 
           throws SQLException 
         {
            // The statement is unwrapped and cast to the Oracle driver interface because only that
            // interface has getTIMESTAMPLTZ.
            TIMESTAMPLTZ data =
              ((OracleCallableStatement)
               SQLBuilderFactory.create().unwrapStatement(jdbc)
              ).getTIMESTAMPLTZ(index);
            Connection conn = jdbc.getConnection(); 
            // A SQL NULL gives null data and so a null domain. Otherwise the raw bytes go to the
            // driver together with the statement's connection, and the result becomes a timestamp.
            return (data != null) ? new TimestampLTZ(TIMESTAMPLTZ.toTimestamp(conn, data.getBytes())) : null;
         }
         public 
         Datum createDatum (ResultSet jdbc, int index) 
           throws SQLException 
         {
            TIMESTAMPLTZ data =
              ((OracleResultSet)
               SQLBuilderFactory.create().unwrapResultSet(jdbc)
              ).getTIMESTAMPLTZ(index);
            // A result set has no connection of its own, so it is reached through its statement.
            Connection conn = jdbc.getStatement().getConnection(); 
            return (data != null) ? new TimestampLTZ(TIMESTAMPLTZ.toTimestamp(conn, data.getBytes())) : null;
         }
         public 
         ORAData create (Datum d, int sql_type_code) throws SQLException
         {
            // Every fetch must go through one of the createDatum methods, because this generic
            // entry point always throws.
            throw new JboException("oracle.jbo.domain.TimestampLTZ : Improper fetch!");
         }
      }; 
      fac = new facClass();
    }
    return fac;
  } // getORADataFactory()


  /**
   * Convert Timestamp to ORACLE TIMESTAMPLTZ
   */
  public  
  Datum toDatum(Connection conn) throws SQLException 
  {
    try
    {
      // The connection is unwrapped to the Oracle driver type that the TIMESTAMPLTZ constructor
      // takes, and the stored value goes in as a java.sql.Timestamp.
      return (Datum) new TIMESTAMPLTZ(
        (OracleConnection) SQLBuilderFactory.create().unwrapConnection(conn),
        timestampValue()
      );      
    }
    catch (SQLException sqle)
    {
      // Driver errors leave as an unchecked JboException, so this method never actually throws the
      // SQLException it declares.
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
    // attrClass is ignored, and each call returns a new reader that holds no state.
    class facClass implements XMLDomainReaderFactory, XMLDomainFactory 
    {
      public DomainInterface createDomainFromXMLElement (Element attrElem) 
      {
        try 
        {
          // Only the first child is read, so the value must be the element's leading text node.
          Node valNode = attrElem.getFirstChild();
          // An empty element such as <Attr/> has no child and maps to null.
          if(valNode == null)
            return null;
          String attrValue = valNode.getNodeValue();
          // A first child that is not text, such as a nested element, has a null node value and
          // also maps to null. Text is parsed through the String constructor.
          return  (attrValue == null) ? null : new TimestampLTZ(attrValue);
        }
        catch (JboException jxe) {
          // A JboException passes through unchanged, while any other failure is wrapped in one.
          throw jxe;
        } catch (Exception ex) {
          throw new JboException(ex);
        }
      }
      /**
       * Takes the same steps as createDomainFromXMLElement but returns a plain Object.
       */
      public Object createDomainFromSerializedXML (Element attrElem) 
      {
        try 
        {
          Node valNode = attrElem.getFirstChild();
          if(valNode == null)
            return null;
          String attrValue = valNode.getNodeValue();
          return  (attrValue == null) ? null : new TimestampLTZ(attrValue);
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
} // class TimestampLTZ extends TimestampTZ
