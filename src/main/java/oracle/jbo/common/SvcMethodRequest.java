package oracle.jbo.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import oracle.jbo.JboException;

/**
 * SvcMethodRequest is a command object to represent an invoke method request.
 */

public class SvcMethodRequest extends SvcMsgRequest implements Serializable
{
  static final long serialVersionUID = 6217409377705598405L;
  private Object   mTarget;
  private String[] mArgTypeNames;
  private Object[] mArgs;
  private byte[]   mSerializedArgs = null;
  private boolean  mCustomSerialized = false;

  /**
   * Constructor
   * Use this constructor to invoke the method without an explicit target.
   */
  public SvcMethodRequest(String methodName, String[] argTypeNames, Object[] args)
  {
    this(null, methodName, argTypeNames, args);
  }

  /**
   * Constructor
   * Use this constructor to invoke the method on target.
   */
  public SvcMethodRequest(Object target, String methodName, String[] argTypeNames, Object[] args)
  {
    super(173, -1, methodName);
    mTarget = target;
    mArgTypeNames = argTypeNames;
    mArgs = args;
  }

  /**
   * Method to get the method name.
   */
  public String getMethodName()
  {
    return getName();
  }
  /**
   * Method to return the target object to invoke the method on.
   */
  public Object getTarget()
  {
    return mTarget;
  }

  public String[] getMethodArgTypeNames()
  {
     return mArgTypeNames;
  }

  public Object[] getMethodArgs()
  {
     return mArgs;
  }

  /**
   * Writes the target and argument type names, then the arguments; the arguments are
   * marshalled first when the stream supplies a marshaller.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    Object o = null;
    // readObject reads in this same order: target, type names, flag, then the arguments. Changing
    // the order on one side breaks the other.
    out.writeObject(mTarget);
    out.writeObject(mArgTypeNames);
    // Arguments are marshalled only for a piggyback stream that carries a marshaller. Otherwise
    // they are written as a plain Object[].
    if(out instanceof PiggybackObjectOutputStream &&
       ((PiggybackObjectOutputStream)out).getMarshaller() != null)
      marshal(((PiggybackObjectOutputStream)out).getMarshaller());

       if(mCustomSerialized)
         o = mSerializedArgs;
       else
         o = mArgs;

       // The flag goes before the payload so readObject knows whether a byte array or an Object[]
       // follows.
       out.writeBoolean(mCustomSerialized);
       out.writeObject(o);
  }

  private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException
  {
    mTarget = in.readObject();
    mArgTypeNames = (String[])in.readObject();
    mCustomSerialized = in.readBoolean();

    if(mCustomSerialized)
    {
       // Marshalled bytes can only be decoded with a piggyback stream's marshaller, so any other
       // stream is rejected.
       if(in instanceof PiggybackInputStream)
       {
         mSerializedArgs = (byte[])in.readObject();
         // Arguments are decoded at once, so getMethodArgs returns them after deserialization.
         unMarshal(((PiggybackInputStream)in).getMarshaller());
       }
       else
         throw new IOException();
    }
    else{
      mArgs = (Object[])in.readObject();
    }
  }

  /**
   * Serializes the method arguments into a byte array using the given marshaller.
   * @@see oracle.jbo.common.ObjectMarshaller
   */
   public void marshal(ObjectMarshaller marshaller)
   {
     // Runs at most once: existing bytes or null arguments make this a no-op. mArgs is kept after
     // marshalling.
     if(mSerializedArgs == null && mArgs != null)
     {
       try
       {
         ByteArrayOutputStream bstm = new ByteArrayOutputStream();
         JboObjectOutputStream out = new JboObjectOutputStream(bstm, marshaller);
         out.writeObject(mArgs);
         out.flush();
         bstm.flush();
         mSerializedArgs = bstm.toByteArray();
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
     if(mSerializedArgs != null)
     {
       try
       {
         ByteArrayInputStream bstm = new ByteArrayInputStream(mSerializedArgs);
         JboObjectInputStream in = new JboObjectInputStream(bstm, marshaller);
         mArgs = (Object[])in.readObject();
         // Dropping the bytes makes a repeat call a no-op. mCustomSerialized is left unchanged.
         mSerializedArgs = null;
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
}
