package oracle.jbo.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import oracle.jbo.JboException;
import oracle.jbo.JboSerializationException;
import oracle.jbo.common.JboXMLUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

/** 
 *  This Serializer serializes the AM state in XML format and stores it in a byte array.
 *  Updatable passivation is not supported.
 *
**/
//  ---------------------------------------------------------------------
//  ---    C L A S S   D E F I N I T I O N
//  ---------------------------------------------------------------------
class ByteSerializer extends Serializer
{
  //  ---------------------------------------------------------------------
  //  ---    C O N S T R U C T O R   M E T H O D S
  //  ---------------------------------------------------------------------
    ByteSerializer(ApplicationModuleImpl app)
    {
        super(app);
    }

  /**
   * The whole document is held in memory as one array. pId is not used here.
   */
  byte[] storeToByteStream(XMLDocument xmlDoc, Integer pId)
  {
    try
    {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      // Closing a ByteArrayOutputStream has no effect; toByteArray still returns the full content.
      xmlDoc.print(os);
      os.close();
      return os.toByteArray();
    }
    catch (IOException e)
    {
      throw new JboSerializationException(true, -1, "NoCache", e);    
    }
  }  

  XMLDocument processByteStream(byte[] bytes)
  {
    try
    {
      // Parsing fails with a JboSerializationException if the bytes are not well-formed XML.
      DOMParser p = JboXMLUtil.createDOMParser(false);   // false means do not init from component services

      ByteArrayInputStream is = new ByteArrayInputStream(bytes);

      p.parse(is);
      is.close(); 
      return p.getDocument();
    }
    catch (Exception e)
    {
      throw new JboSerializationException(false, -1, "NoCache", e);    
    }
  }  

  //  ---------------------------------------------------------------------
  //  --  Key methods to implement: 
  //  ---------------------------------------------------------------------
  
  byte[] snapCommittedEOsToBytes()
  {    
    XMLDocument xmlDoc = new XMLDocument();
    passivateCommitList(xmlDoc);

    return (storeToByteStream(xmlDoc, null));
  }
  
  void replayCommittedEOsFromBytes(byte[] bytes)
  {
    activateCommitList(processByteStream(bytes));
  }    

  /**
   * State lives only in the passed bytes, so there is nothing stored to delete. The call only
   * parses, and throws if the bytes are unreadable.
   */
  void removeCommittedEOs(byte[] bytes)
  {
    processByteStream(bytes);
  }    
 
  /**
   * Unlike the id-based variants below, the result holds the state itself, and the caller keeps
   * it.
   */
  byte[] passivateRootAMToBytes(byte[] clientData, int flags)
  {    
    XMLDocument xmlDoc = new XMLDocument();
    passivate(xmlDoc, clientData, flags);

    return (storeToByteStream(xmlDoc, null));
  }

  byte[] activateRootAMFromBytes(byte[] bytes)
  {
    return activate(processByteStream(bytes));
  }

  byte[] activateRootAMFromBytes(byte[] bytes, int flags)
  {
    return activate(processByteStream(bytes), flags);
  }

  /**
    *  These methods should not be called, because they are used to
    *  retrieve information from a database table or cache.
    **/

  byte[] activateRootAM(int id) { throw new JboException("Not supported"); }

  /**
   * All id-based entry points throw, because this serializer keeps nothing under an id. Callers
   * must use the byte-array methods.
   */
  int snapCommittedEOs() { throw new JboException("Not supported"); }

  void replayCommittedEOs(int id) { throw new JboException("Not supported"); }

  void removeCommittedEOs(int id) { throw new JboException("Not supported"); }

  int passivateRootAM(byte[] clientData) { throw new JboException("Not supported"); }

  int passivateRootAM(byte[] clientData, int flags) { throw new JboException("Not supported"); }

  int passivateRootAM(int id, byte[] clientData) { throw new JboException("Not supported"); }

  int passivateRootAM(int id, byte[] clientData, int flags) { throw new JboException("Not supported"); }

  byte[] activateRootAM(int id, boolean remove) { throw new JboException("Not supported"); }

  byte[] activateRootAM(int id, boolean remove, int flags) { throw new JboException("Not supported"); }

  void removeRootAM(int id) { throw new JboException("Not supported"); }

  int reservePassivationId() { throw new JboException("Not supported"); }

  
}
