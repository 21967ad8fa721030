/*
 * Carries a method's return value as a service response and moves it through Java serialization
 * either as the plain object or, when the output stream supplies a marshaller, as a byte array
 * written with that marshaller. On reading, readObject only stores those bytes, so getResponse
 * returns null until unMarshal is called with a marshaller to rebuild the value. isNull checks for
 * pending bytes so that a response still waiting on unMarshal is not reported as null.
 */
package oracle.jbo.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import oracle.jbo.JboException;

/**
 * SvcMethodResponse is a command object to represent an invoke method response.
 *
 */

public class SvcMethodResponse extends SvcMsgResponse implements Serializable
{
  static final long serialVersionUID = 6217409345205598405L;
  /**
   * Holds the return value; after a custom-serialized read it stays null until unMarshal decodes
   * mSerializedResponse.
   */
  private Object mResponse;
  private byte[] mSerializedResponse;
  private boolean mCustomSerialized = false;

  /**
   * Constructor
   * Used only when the return value is null
   */
  public SvcMethodResponse(String methodName)
  {
    this(methodName, null);
  }
  /**
   * @param response the method's return value
   */

  public SvcMethodResponse(String methodName, Object response)
  {
    super(4236, methodName);
    mResponse = response;
  }
  /**
   * Method to return the method's return value.
   */
  public Object getResponse()
  {
    return mResponse;
  }

  /**
   * Method to get the method name.
   */
  public String getMethodName()
  {
    return getName();
  }

  /**
   * To distingush the void and null return values
   */
  public boolean isNull()
  {
    if(mResponse == null)
    {
      // A null value with pending marshalled bytes is not a null return, because the bytes can
      // still decode to a value once unMarshal runs.
      return !(mCustomSerialized && mSerializedResponse != null);
    }
    return false;
  }

  /**
   * Serializes the return value into a byte array using the given marshaller.
   * @@see oracle.jbo.common.ObjectMarshaller
   */
   public void marshal(ObjectMarshaller marshaller)
   {
     // Marshals only once: existing bytes or a null value leave the state unchanged, so a null
     // response is written in plain form.
     if(mSerializedResponse == null && mResponse != null)
     {
       try
       {
         ByteArrayOutputStream bstm = new ByteArrayOutputStream();
         JboObjectOutputStream out = new JboObjectOutputStream(bstm, marshaller);
         out.writeObject(mResponse);
         out.flush();
         bstm.flush();
         mSerializedResponse = bstm.toByteArray();
         mCustomSerialized = true;
       }
       catch(IOException ex)
       {
         throw new JboException(ex);
       }
     }
   }

   public void unMarshal(ObjectMarshaller marshaller)
   {
     if(mSerializedResponse != null)
     {
       try
       {
         ByteArrayInputStream bstm = new ByteArrayInputStream(mSerializedResponse);
         JboObjectInputStream in = new JboObjectInputStream(bstm, marshaller);
         mResponse = in.readObject();
         // Clearing the bytes turns a second unMarshal call into a no-op and lets isNull report
         // the decoded value.
         mSerializedResponse = null;
       }
       catch(IOException ex)
       {
         throw new JboException(ex);
       }
       catch(ClassNotFoundException ex)
       {
         throw new JboException(ex);
       }
     }
   }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    Object o = null;
    if(out instanceof PiggybackObjectOutputStream &&
       ((PiggybackObjectOutputStream)out).getMarshaller() != null)
      marshal(((PiggybackObjectOutputStream)out).getMarshaller());

       if(mCustomSerialized)
         o = mSerializedResponse;
       else
         o = mResponse;

       // The flag is written before the payload so readObject knows whether to expect a byte array
       // or the plain object.
       out.writeBoolean(mCustomSerialized);
       out.writeObject(o);
  }

  private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException
  {
    mCustomSerialized = in.readBoolean();
    if(mCustomSerialized)
    {
       // Marshalled bytes are accepted only from a PiggybackInputStream; any other stream fails
       // with IOException.
       if(in instanceof PiggybackInputStream)
       {
         mSerializedResponse = (byte[])in.readObject();
       }
       else
         throw new IOException();
    }
    else{
      mResponse = in.readObject();
    }
  }
}
