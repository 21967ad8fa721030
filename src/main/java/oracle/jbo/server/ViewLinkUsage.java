package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 * Usage of a view link inside an application module definition. It is built from a view link
 * definition name, an entity association name, or explicit source and destination attribute lists
 * with an association clause.
 */
public class ViewLinkUsage extends AMCompBase 
{
  private String mDefName;
  private String mSrcVOName;
  private String mDestVOName;
  private boolean mReversedUsage = false;
  private String mEntityAssocName;
  private String mAccessorName;
  private String[] mSrcAttrNames;
  private String[] mDestAttrNames;
  private String mAssocClause;

  ViewLinkUsage(int defScope)
  {
    super(defScope);
  }

  ViewLinkUsage(int defScope,String vlName,  String defName, boolean isViewLinkDef, String srcVOName, String destVOName, boolean reversedUsage)
  {
    super(defScope);
    setName(vlName);
    
    // Only one of mDefName and mEntityAssocName is set here; createViewLink checks mDefName first,
    // then the association name.
    if(isViewLinkDef)
      mDefName = defName;
    else
      mEntityAssocName = defName;
      
    mSrcVOName = srcVOName;
    mDestVOName = destVOName;
    mReversedUsage = reversedUsage;
  }

  ViewLinkUsage(int defScope,String vlName,  String accessorName, 
                String srcVOName, String[] srcAttrNames, String destVOName, String[] destAttrNames, String assocClause)
  {
    super(defScope);
    setName(vlName);
    mAccessorName = accessorName;
    mSrcVOName = srcVOName;
    mDestVOName = destVOName;
    mSrcAttrNames = srcAttrNames;
    mDestAttrNames = destAttrNames;
    mAssocClause = assocClause;
  }

  protected void setParent(oracle.jbo.common.NamedObjectImpl par)
  {
    super.setParent(par);
  }
  
  /**
   * Marking this usage dirty also marks a persistable parent dirty; clearing the flag does not
   * propagate.
   */
  public void setDirty(boolean dirty)
  {
     super.setDirty(dirty);
     oracle.jbo.common.NamedObjectImpl par;
     if (dirty && ((par = getParent()) instanceof PersistableDefObject)) ((PersistableDefObject)par).setDirty(dirty);
  }  

  public String getDefName()
  {
    return mDefName;
  }

  public String getEntityAssocName()
  {
    return mEntityAssocName;
  }


  public String getSrcVOName()
  {
    return mSrcVOName;
  }

  public String getDestVOName()
  {
    return mDestVOName;
  }


  public String getAccessorName()
  {
    return mAccessorName;
  }


  public boolean isReversedUsage()
  {
    return mReversedUsage;
  }
 
  public String[] getSrcAttrNames()
  {
    return mSrcAttrNames;
  } 

  public String[] getDestAttrNames()
  {
    return mDestAttrNames;
  }       

  public String getAssocClause()
  {
    return mAssocClause;
  }
  
  

  //---------------------------------------------------------------------
  //  S U P P O R T   F O R   X M L   I N P U T    /    O U T P U T
  //---------------------------------------------------------------------
  /**
   * Return the XML element tag associated with this ViewLinkUsage
   */
  public String getDefXMLElementTag() 
  { 
    return "ViewLinkUsage"; 
  }

  /**
   * Write the ViewLinkUsage specific contents/content-array definition to
   * XML output.
   */
  public void writeContents(DefWriter jos)
  {
    if(mDefName != null)
    jos.writeString("ViewLinkObjectName",mDefName);
    if(mEntityAssocName != null)
    jos.writeString("EntityAssociation",mEntityAssocName);    

    if(mSrcVOName != null)
    jos.writeString("SrcViewUsageName",mSrcVOName);
    if(mDestVOName  != null)
    jos.writeString("DstViewUsageName",mDestVOName);

    // default array writer cannot handle empty arrays, so we remove
    // the old one if any so the new one will omit it if it's empty
    jos.removeElementByAttribute("AttrArray", "Name", "SrcViewAttrNames");
    // A null array writes nothing, and the removal above keeps a stale element from surviving.
    if(mSrcAttrNames != null)
    {
      ArrayList arrList = new ArrayList(mSrcAttrNames.length);
      for(int j=0;j<mSrcAttrNames.length;j++)
      { 
        arrList.add(mSrcAttrNames[j]);
      }
      jos.writeStringArray("SrcViewAttrNames",arrList.iterator());  
    }   
     

    // default array writer cannot handle empty arrays, so we remove
    // the old one if any so the new one will omit it if it's empty
    jos.removeElementByAttribute("AttrArray", "Name", "DestViewAttrNames");
    if(mDestAttrNames != null)
    {      
      ArrayList arrList = new ArrayList(mDestAttrNames.length);
      for(int j=0;j<mDestAttrNames.length;j++)
      { 
        arrList.add(mDestAttrNames[j]);
      }
      jos.writeStringArray("DestViewAttrNames",arrList.iterator());  
    }

    if(mAssocClause != null)
    jos.writeString("AssocClause",mAssocClause);  
  }

  /**
   * Load the ViewLinkUsage specific contents from XML onto this definition.
   */
  public void loadXMLContents(DefElement xmlElement, String fullName)
  {
    String strVal = null;

    // load our mom attributes
    strVal = xmlElement.readString("Name");
    if (strVal != null)
    {
      setName(strVal);
      setFullName(fullName);
    }

    strVal = xmlElement.readString("ViewLinkObjectName");
    if(strVal  != null)
    mDefName = strVal;

    strVal  = xmlElement.readString("EntityAssociation");
    if(strVal != null)
    mEntityAssocName = strVal;  

    strVal = xmlElement.readString("SrcViewUsageName");
    if(strVal != null)
    mSrcVOName = strVal;

    strVal = xmlElement.readString("DstViewUsageName");
    if(strVal != null)
    mDestVOName = strVal;


    ArrayList arrList = xmlElement.readStringArrayList("SrcViewAttrNames");
    // An absent or empty list leaves the current array unchanged rather than clearing it.
    if((arrList != null) && (arrList.size() > 0))
    {
      mSrcAttrNames = new String[arrList.size()];
      for(int j=0;j<mSrcAttrNames.length;j++)
      { 
        mSrcAttrNames[j] = (String) arrList.get(j);
      } 
     }

     arrList = xmlElement.readStringArrayList("DestViewAttrNames");
     if((arrList != null) && (arrList.size() > 0))
     {
       mDestAttrNames = new String[arrList.size()];
       for(int j=0;j<mDestAttrNames.length;j++)
       { 
         mDestAttrNames[j] = (String) arrList.get(j);
       } 
     }

    strVal = xmlElement.readString("AssocClause");
    if(strVal != null)
    mAssocClause = strVal;
  
  }

  //---------------------------------------------------------------------
  //  D I F F E R E N C I N G   S U P P O R T 
  //---------------------------------------------------------------------
  static final private String[] DIFF_STRING_ELEMS = new String[]
                       { "ViewLinkObjectName",  
                         "EntityAssociation",  
                         "SrcViewUsageName", 
                         "DstViewUsageName", 
                         "AssocClause"
                       };
                       
  /**
   * Compute difference for primitive type attributes (strings etc.)
   */
  public DifferDetails diffContents(
      DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    // First call super to ensure all our attributes are diffed.
    difDetails = super.diffContents(docDef, orgDef, difDetails);

    // Prepare a list of editable string-type elements we want to diff manually.
    ViewLinkUsage orgVLU = (ViewLinkUsage)orgDef;
    // The order must match DIFF_STRING_ELEMS; applyDiffContents maps each index back to its field.
    String[] editStringValues =
    { 
      mDefName,
      mEntityAssocName,
      mSrcVOName,
      mDestVOName,
      mAssocClause
    };
    
    String[] orgStringValues = null;
    if (orgDef != null) // orgDef may be null
    {
      orgStringValues = new String[]
                        {orgVLU.mDefName,
                         orgVLU.mEntityAssocName,
                         orgVLU.mSrcVOName,
                         orgVLU.mDestVOName,
                         orgVLU.mAssocClause
                        };
    }
    
    // Next let the base class method do the diff work!
    difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);

    // return the accumulated list of changes!
    return difDetails;
  }
  

  /**
   * Compute difference for composite mom-of-mom children type such as
   * attribute-array-list etc.
   */
  public DifferDetails diffChildren(
              DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    // First call super to ensure all our children are diffed.
    difDetails = super.diffChildren(docDef, orgDef, difDetails);
    
    ViewLinkUsage orgVLU = (ViewLinkUsage)orgDef;

    // Now do the element-specific work.
    // Note that orgDef may be null, we handle that case okay as long as
    // we take care of null values.
  
    // Add our editable list-type elements...
    if(((mSrcAttrNames != null) && (mSrcAttrNames.length > 0)) ||
      ((orgVLU != null) &&(orgVLU.mSrcAttrNames != null) && (orgVLU.mSrcAttrNames.length > 0)))
    {
      difDetails = DifferChildren.diffChildrenList(
                                  docDef, this, "SrcViewAttrNames", 
                                  ((mSrcAttrNames != null) && (mSrcAttrNames.length > 0))?Arrays.asList(mSrcAttrNames):null,
                                  ((orgVLU != null) && (orgVLU.mSrcAttrNames != null) && (orgVLU.mSrcAttrNames.length >0))?Arrays.asList(orgVLU.mSrcAttrNames):null, 
                                  difDetails);  
    }  
    
    if(((mDestAttrNames != null) && (mDestAttrNames.length > 0)) ||
      ((orgVLU != null) && (orgVLU.mDestAttrNames != null) && (orgVLU.mDestAttrNames.length > 0)))
    {
      difDetails = DifferChildren.diffChildrenList(
                                  docDef, this, "DestViewAttrNames", 
                                  ((mDestAttrNames != null)  && (mDestAttrNames.length > 0))?Arrays.asList(mDestAttrNames):null,
                                  ((orgVLU != null) && (orgVLU.mDestAttrNames != null) && (orgVLU.mDestAttrNames.length > 0))?Arrays.asList(orgVLU.mDestAttrNames):null, 
                                  difDetails);
    }                              

    // return the accumulated list of changes!
    return difDetails;
  }
  
  
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  { 
    // First call super to give applyDifferencs the opportunity to
    // revert entire mom objects to something not (!= null).
    super.applyDiffContents(dif, resolver);
    
    DifferChangeMap detailMap = dif.getDetailMap();
    for (int j=0; j<DIFF_STRING_ELEMS.length; j++)
    {
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null)
      {
        switch (j)
        {
          // The case numbers are indexes into DIFF_STRING_ELEMS and must be kept in step with it.
          case 0:  mDefName =                     (String)updValues[0]; setDirty(true); break;
          case 1:  mEntityAssocName =             (String)updValues[0]; setDirty(true); break;
          case 2:  mSrcVOName =                   (String)updValues[0]; setDirty(true); break;
          case 3:  mDestVOName =                  (String)updValues[0]; setDirty(true); break;
          case 4:  mAssocClause =                 (String)updValues[0]; setDirty(true); break;   
        }
      }
    }
  }
  
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  { 
    // First call super to give applyDifferencs the opportunity to
    // revert entire mom objects to something not (!= null).
    super.applyDiffChildren(dif, resolver);
    
    DifferChangeMap detailMap = dif.getDetailMap();
    if (detailMap != null)
    {
      // set up the DiffChildrenMerge object that makes the changes...
      // ...and qualify changed elements with our inner List as base object!
      DifferChildren difSrcAttrs  = (DifferChildren)detailMap.getValue("SrcViewAttrNames");
      if (difSrcAttrs != null)
      {
        DiffChildrenMerge dm = new DiffChildrenMerge()
        {
          public void insertChild(Object id, Object value)
          {
            // The insert index is clamped to the end when out of range. For example, with 3 names
            // and id 7, newSize is 4 and the value lands at index 3.
            int newSize = ((mSrcAttrNames != null)? mSrcAttrNames.length+1:1);  
  
            // create new array and copy all elements to be inserted...
            String[] newNames = new String[newSize];
            int indx = ((Integer)id).intValue();
            if ((indx < 0) || (indx >= newSize))
              indx = newSize-1;
            // The array copy of a null array is reached only when indx is greater than 0, which
            // cannot happen when mSrcAttrNames is null, because newSize is then 1.
            if (indx > 0)
              System.arraycopy(mSrcAttrNames, 0, newNames, 0, indx);
            newNames[indx] = (String)value;
            if (indx < (newSize-1))
              System.arraycopy(mSrcAttrNames, indx, newNames, indx+1, (newSize-1)-indx);
            mSrcAttrNames = newNames;
            setDirty(true);
          }
  
          public void updateChild(Object id, Object value, Object oldValue)
          {
            int size = ((mSrcAttrNames != null)? mSrcAttrNames.length:0);
            int indx = ((Integer)id).intValue();
            // An out-of-range index is ignored, but the usage is still marked dirty.
            if ((indx >= 0) && (indx < size))
            {
              mSrcAttrNames[indx] = (String)value;
            }
            setDirty(true);
          }
  
          public void removeChild(Object id)
          {
            if((mSrcAttrNames != null) && (mSrcAttrNames.length > 0))
            {
              int newSize = (mSrcAttrNames.length-1);
              String[] newNames = new String[newSize];
              int indx = ((Integer)id).intValue();
              // Elements before indx are copied, then the ones after it shift left by one. For
              // example, removing index 1 from [a,b,c] gives [a,c].
              if ((indx > 0) && (indx <= newSize))
              {
                System.arraycopy(mSrcAttrNames, 0, newNames, 0, indx);
              }
              if (indx < newSize)
              {
                System.arraycopy(mSrcAttrNames, indx+1, newNames, indx, newSize-indx);
              }
              mSrcAttrNames = newNames;  
              setDirty(true);
            }
          }
  
          public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
          {
            // reset wrong def to us and apply:
            if (difDetails.getDef() instanceof ViewLinkUsage)
              difDetails.setDef(ViewLinkUsage.this);
            difDetails.applyDiffChanges(res);
          }
        };
        difSrcAttrs.applyDiffChanges(dm, resolver);
      }
      
      DifferChildren difDestAttrs  = (DifferChildren)detailMap.getValue("DestViewAttrNames");
      if (difDestAttrs != null)
      {
        DiffChildrenMerge dm = new DiffChildrenMerge()
        {
          public void insertChild(Object id, Object value)
          {
            // The same clamped insert as for the source names, applied to the destination names.
            int newSize = ((mDestAttrNames != null)? mDestAttrNames.length+1:1);  
  
            // create new array and copy all elements to be inserted...
            String[] newNames = new String[newSize];
            int indx = ((Integer)id).intValue();
            if ((indx < 0) || (indx >= newSize))
              indx = newSize-1;
            if (indx > 0)
              System.arraycopy(mDestAttrNames, 0, newNames, 0, indx);
            newNames[indx] = (String)value;
            if (indx < (newSize-1))
              System.arraycopy(mDestAttrNames, indx, newNames, indx+1, (newSize-1)-indx);
            mDestAttrNames = newNames;
            setDirty(true);
          }
  
          public void updateChild(Object id, Object value, Object oldValue)
          {
            int size = ((mDestAttrNames != null)? mDestAttrNames.length:0);
            int indx = ((Integer)id).intValue();
            if ((indx >= 0) && (indx < size))
              mDestAttrNames[indx] = (String)value;
            setDirty(true);
          }
  
          public void removeChild(Object id)
          {
            if((mDestAttrNames != null) && (mDestAttrNames.length > 0))
            {
              int newSize = (mDestAttrNames.length-1);
              String[] newNames = new String[newSize];
              int indx = ((Integer)id).intValue();
              if ((indx > 0) && (indx <= newSize))
              {
                System.arraycopy(mDestAttrNames, 0, newNames, 0, indx);
              }
              if (indx < newSize)
              {
                System.arraycopy(mDestAttrNames, indx+1, newNames, indx, newSize-indx);
              }
              mDestAttrNames = newNames;  
              setDirty(true);
            }
          }
  
          public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
          {
            // reset wrong def to us and apply:
            if (difDetails.getDef() instanceof ViewLinkUsage)
              difDetails.setDef(ViewLinkUsage.this);
            difDetails.applyDiffChanges(res);
          }
        };
        difDestAttrs.applyDiffChanges(dm, resolver);
      }  

      
    }
  
  }

  ViewLink createViewLink(ApplicationModuleImpl am)
  {
    ViewLink vl = null;
    ViewObject srcVO = am.findViewObject(getSrcVOName());
    ViewObject destVO = am.findViewObject(getDestVOName());
    // An existing view link of this name is returned as is; the lookups above still run first.
    if((vl = am.lookupViewLinkImpl(getName())) != null)
      return vl;
    
    if(getDefName() != null)
    {
      vl = am.createViewLink(getName(),ViewLinkDefImpl.findDefObject(getDefName())
                          ,srcVO,destVO,false);
    }
    else
    {
      if(getEntityAssocName() != null )
      {
        vl = am.createViewLinkFromEntityAssocName(getName(),getEntityAssocName(),srcVO,destVO,false);
      }
      else // viewlink between two VO's
      {
        // This branch requires both attribute name arrays to be non-null, otherwise it throws a
        // NullPointerException. Names not found on a view object leave null entries.
        AttributeDef[] srcAttrs = new AttributeDef[getSrcAttrNames().length];
        AttributeDef[] destAttrs = new AttributeDef[getDestAttrNames().length];

        for(int k=0;k < srcAttrs.length;k++)
        {
          srcAttrs[k] = srcVO.findAttributeDef(getSrcAttrNames()[k]);
        }
        for(int k=0;k < destAttrs.length;k++)
        {
          destAttrs[k] = destVO.findAttributeDef(getDestAttrNames()[k]);
        }
        
        vl = am.createViewLinkBetweenViewObjects(getName(), getAccessorName(), 
                          srcVO, srcAttrs, destVO, destAttrs, getAssocClause(), false);
      }
    }
    return vl;
  }
}
