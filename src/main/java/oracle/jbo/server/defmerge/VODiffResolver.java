/*
 * Resolves definition merge conflicts through a view object, in one of two passes. In record mode
 * each conflict becomes a row holding its code, parent link, definition key and the edited,
 * to-merge and old values. In apply mode the same rows are found again by alternate key, and their
 * Resolution and NewValue attributes are written back into the diff objects. resolveMergeConflict
 * is the entry point: it creates the view object on demand, builds or finds the chain of rows
 * through processResolveResult, and walks nested diffs with processChildDif.
 * resolveADFMergeConflict wraps label and tooltip resource-bundle conflicts in a small diff tree
 * and feeds them to the same path, while bcRegisterDiffMergeManagers registers the document types
 * with the shared merge handler.
 */
package oracle.jbo.server.defmerge;

import java.util.Iterator;

import oracle.adf.share.merge.ADFMergeException;
import oracle.adf.share.merge.DiffMergeMgrEntry;
import oracle.adf.share.merge.MDSMergeHandler;
import oracle.adfinternal.resourcebundle.merge.resolver.ResourceBundleMergeResolver;
import oracle.adfinternal.resourcebundle.merge.resolver.ResourceBundleMergeResolverResult;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeEntry;
import oracle.jbo.mom.DifferChangeEntry.DifferChangeOper;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.mdsmerge.DefAutoMergePluginFactory;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewObjectImpl;

public class VODiffResolver extends DiffResolver
 {
    /**
     * Record writes one row per conflict into the view object; apply reads rows recorded earlier
     * and pushes their choices into the diff. Any other value makes createOrFindRowForConflict
     * return null.
     */
    public static final int VO_RECORD_CONFLICTS = 0;
    public static final int VO_APPLY_RESOLUTIONS = 1;

    /**
     * Container-name prefix that switches resolveADFMergeConflict to findPersMetaObject; it is
     * stripped before that lookup.
     */
    private static final String PERS_DEF_PREFIX = "persdef."; 

    private String mVOName;
    private String mViewDefName;
    private int mResolveMode = VO_RECORD_CONFLICTS;
    private boolean mIsCollapseConflicts = true;
    private ApplicationModule mAM;
    /**
     * Created on demand in resolveMergeConflict when null; every row helper dereferences it, so
     * they depend on that call or on setViewObject having run first.
     */
    private ViewObjectImpl mVO;
    
    
    /**
     * Stores names only; the view object is created later from mVOName and mViewDefName through
     * this application module.
     */
    public VODiffResolver(ApplicationModule appMod, String voName, 
                          String viewDefName, int resolveMode)
    {
      this.mAM = appMod;
      mVOName = voName;
      mViewDefName = viewDefName;
      mResolveMode = resolveMode;
    }  
    
    public VODiffResolver(ViewObject vo, int resolveMode)
    {
      setViewObject(vo);  
      mResolveMode = resolveMode;
    }  
    
     public ApplicationModule getApplicationModule()
     {
       return mAM;
     }
     
     public void setApplicationModule(ApplicationModule am)
     {
       mAM = am;  
     }
     
     public ViewObject getViewObject()
     {
       return mVO;  
     }
     
     /**
      * Keeps the application module, name and definition name consistent with the view object, and
      * a null clears all of them. The cast requires a ViewObjectImpl, so any other ViewObject
      * implementation throws ClassCastException.
      */
     public void setViewObject(ViewObject vo)
     {
       if (vo!=null)
       {
         mAM = vo.getApplicationModule();
         mVOName = vo.getName();
         mViewDefName = vo.getDefFullName();
       }
       else
       {
         mAM = null;
         mVOName = null;
         mViewDefName = null;
       }
       mVO = (ViewObjectImpl)vo;  
     }
     
     public int getResolveMode()
     {
       return mResolveMode;
     }
     
     /**
      * resolveMergeConflict also switches the mode itself to apply, so the mode can change in the
      * middle of a merge.
      */
     public void setResolveMode(int resolveMode)
     {
       mResolveMode = resolveMode;  
     }
     
     public boolean isCollapseConflicts()
     {
       return mIsCollapseConflicts;  
     }  
     
     public void setCollapseConflicts(boolean collapse)
     {
       mIsCollapseConflicts = collapse;  
     }  
     

      /**
       * Inserts a new row for one conflict. ConflictDesc holds the conflict code, ParentId is the
       * parent row's RId or -1 for a top-level conflict, and DefName, DefType and ConflictElem
       * form the alternate key that findRowForConflict searches later. The row is also cached as
       * the persistent object for (definition name, id), so later calls reuse it; id must
       * therefore be a String.
       */
      Row createRowForConflict(int conflict,Object id,
                               Row parRow,DifferBase confInfo)
      {
        Row row = mVO.createRow();
        row.setAttribute("ConflictDesc", new Integer(conflict));   
        // Translation fields are set only when present, so otherwise the row keeps its defaults.
        if (confInfo.getTransMajor()!=null)
          row.setAttribute("TransMajor", confInfo.getTransMajor());
        if (confInfo.getTransMinor()!=null)
          row.setAttribute("TransMinor", confInfo.getTransMinor());
        
        if (parRow!=null)
          row.setAttribute("ParentId", parRow.getAttribute("RId"));
        else
          row.setAttribute("ParentId", new Long(-1));
        
        String defFullName = confInfo.getDef().getMergeableFullName();
        row.setAttribute("DefName", defFullName); 
        row.setAttribute("DefType", confInfo.getElemToMerge()); 
        row.setAttribute("ConflictElem", id); 
        mVO.insertRow(row);
        
        setPersistentObj(defFullName,(String)id, row); 
        
        return row;
      }

      /**
       * Looks up a row recorded earlier through the three-part alternate key DefElemAltKey,
       * fetching at most one row. On a hit the row is cached the same way a created row is;
       * otherwise the result is null.
       */
      public Row findRowForConflict(String defFullName,
                                    String defType,
                                    Object id)
      {
        Key ky = new Key(new Object[] {defFullName,defType,id});
        RowIterator rsi = mVO.findByAltKey("DefElemAltKey", ky, 1,true);
        if (rsi.hasNext())
        {
          Row resolutionRow = rsi.next();
          setPersistentObj(defFullName,(String)id, resolutionRow); 
          return resolutionRow;
        }
        
        return null;
      }
    
      Row createOrFindRowForConflict(int conflict,Object id,
                                     Row parRow,DifferBase confInfo)
      {
        Row row = null;
        if (getResolveMode() == VO_RECORD_CONFLICTS)
           row = createRowForConflict(conflict,id,parRow,confInfo);
        else if (getResolveMode() == VO_APPLY_RESOLUTIONS)
           row = findRowForConflict(confInfo.getDef().getMergeableFullName(), confInfo.getElemToMerge(), id);

        return row;
      }
      
      /**
       * Returns the row for a diff node after building its parent rows first, so each child can
       * carry its parent's RId. A row already cached for (definition, id) is returned at once,
       * which also ends the recursion.
       */
      Row processResolveResult(int conflict,DifferBase resolveResult,Object id)
      {
        Object persObj;
        
        if ((persObj=getPersistentObj(resolveResult.getDef().getMergeableFullName(),(String)id))!=null)
           return (Row)persObj;  
         
        Row parRow = null;
        DifferBase par = resolveResult.getParent();
        // With a parent diff, the parent is processed under its own element name. Without one, but
        // with an id that differs from the node's element, the node itself is processed under its
        // element name first: for id "X" on a parentless node whose element is "Attribute", an
        // "Attribute" row is made and the "X" row is placed under it.
        if (par!=null)
          parRow = processResolveResult(par.getConflictId(),par, par.getElemToMerge());
        else if (!resolveResult.getElemToMerge().equals(id))
        {
          parRow = 
            processResolveResult(resolveResult.getConflictId(),resolveResult, resolveResult.getElemToMerge());
        }     
         
        Row row = 
          createOrFindRowForConflict(conflict, id, parRow,resolveResult);
        return row;
      }
      
      /**
       * Hook for subclasses that resolve a value conflict themselves.
       * A non-zero return value is used as the resolution id and the
       * default handling is skipped. Default return value is 0.
       */
      public int resolveChildDifValues(Row row, DiffMergeable def, Object id, 
                                       Object editValue, Object toMergeValue,
                                       DifferBase dif)
      {
        return 0;
      }
      
      /**
       * Writes the choice stored in a recorded row back into the diff. Resolution 1 drops the
       * difference; 2 keeps it with ToMergeValue as the new value; any other value, including a
       * missing one read as 0, keeps it with NewValue. In every kept case EditValue stays as the
       * other side, and the subclass hook runs first, so a non-zero id from it skips all of this.
       */
      int applyResOnDifValues(Row row,String id,Class type,
                              DifferBase dif)
      {
        Object editValue = row.getAttribute("EditValue");
        Object toMergeValue = row.getAttribute("ToMergeValue"); 
        Object newValue = row.getAttribute("NewValue");
        
        
        int valueResId = resolveChildDifValues(row, dif.getDef(), id, editValue, toMergeValue, dif);
        
        if (valueResId != 0)
        {
          return valueResId;
        }
        
        Integer resolution = (Integer)row.getAttribute("Resolution");
        if (resolution==null)
          resolution = new Integer(0);
          
        if (dif instanceof DifferDetails)
        {  
          DifferDetails difDetails = (DifferDetails)dif;
          if (resolution.intValue() == 1)
            difDetails.removeDiffDetail(id);
          else if (resolution.intValue() == 2)
          {
            difDetails.removeDiffDetail(id);
            difDetails.addDiffDetail(id, type, toMergeValue, editValue);
          }
          else
          {
            difDetails.removeDiffDetail(id);
            difDetails.addDiffDetail(id, type, newValue, editValue);
          }
        }
        else
        {
          // Any diff that is not a DifferDetails is cast to DifferChildren, so other DifferBase
          // types throw ClassCastException.
          DifferChildren difChildren = (DifferChildren)dif;
          if (resolution.intValue() == 1)
            difChildren.removeDetail(id);  
          else            
          {
            // The change entry must exist for id, and it is read before removeDetail so that its
            // original operation can be recreated with the chosen value after the removal; insert
            // and delete keep only the left value.
            DifferChangeEntry entry = 
              difChildren.getChangeMap().get(id); 
  
            DifferChangeOper oper = entry.getOper();        
            
            Object valLeft,valRight; valLeft=valRight=null;   
            
            difChildren.removeDetail(id);    
            
            if (resolution.intValue() == 2)
            {
              valLeft = toMergeValue;
              valRight = editValue;  
            }
            else
            {
              valLeft = newValue;    
              valRight = editValue;  
            }
            
            if (oper == DifferChangeOper.insert)
               difChildren.addInsertDetail(id, valLeft);
            else if (oper == DifferChangeOper.update)
               difChildren.addUpdateDetail(id, valLeft, valRight);
            else if (oper == DifferChangeOper.delete)
               difChildren.addDeleteDetail(id, valLeft); 
          }
        }
      
        // A 0 return tells processChildDif the row's choice was applied, and it then reports 4.
        return 0;
      }  
      
      
      /**
       * Copies the three sides of a value conflict into the row during recording. A null value, or
       * one whose toString is null, is skipped, so that attribute keeps its default; a non-zero id
       * from the subclass hook is returned instead, and nothing is copied.
       */
      int recordDifValues(Row row,String id,
                          Object editValue,Object toMergeValue,Object oldValue,
                          DifferBase difDetails)
      {
        int valueResId = resolveChildDifValues(row, difDetails.getDef(), id, editValue, toMergeValue, difDetails);
        if (valueResId != 0)
        {
          return valueResId;
        }
        
        if (editValue!=null && editValue.toString()!=null)
          row.setAttribute("EditValue", editValue);
        
        if (toMergeValue!=null && toMergeValue.toString()!=null)
          row.setAttribute("ToMergeValue", toMergeValue);
        
        if (oldValue!=null && oldValue.toString()!=null)
          row.setAttribute("OldValue", oldValue);
        
        return 0;
      }    
    
      /**
       * Walks every entry of a DifferDetails and returns one combined resolution id. A nested
       * DifferChildren is expanded per child key; a child that is itself a DifferDetails gets its
       * own row and is walked recursively beneath it, while plain values get a leaf row that is
       * filled in record mode or applied in apply mode. A direct Object[] entry is a leaf value of
       * childDif itself. In apply mode each applied leaf sets the result to 4 unless the hook
       * returned a non-zero id, which is kept and ends the current loop.
       */
      int processChildDif(int conflict,Row parRow,
                          DifferDetails childDif)
      {
        Object val;    
        int resolutionId = 0;
        
        int resolveMode = getResolveMode();    
        
        DifferChangeMap detailMap = childDif.getDetailMap();           

        // The keys are copied into an array, so the loop does not depend on changes made to the
        // map while entries are applied.
        String[] detailKys = detailMap.keySet().
            toArray(new String[detailMap.size()]);

        for (int j=0; j<detailKys.length;j++)
        {
          String id = detailKys[j];
          DifferChangeEntry chgEntry = detailMap.get(id);
          
          val = chgEntry.getValue(); 

          if (val instanceof DifferChildren)
          {
            DifferChildren diffChildren = (DifferChildren)val;   
            
            // Child rows of this DifferChildren are placed directly under the caller's row; the
            // DifferChildren entry gets no row of its own.
            Row entryRow = parRow;            
         
            DifferChangeMap childrenMap = diffChildren.getChangeMap();
            
            if (childrenMap!=null && !childrenMap.isEmpty())
            {
              for (Iterator i=childrenMap.keySet().iterator();i.hasNext();)
              {
                conflict = 54;
                String childKy = (String)i.next(); 
                
                DifferChangeEntry entry = childrenMap.get(childKy);
    
                DifferChangeOper oper = entry.getOper();        
                
                Object editValue = null;                
                Object toMergeValue = null;         
         
                
                // An update's value is a two-element array, with the edited value at index 0 and
                // the value to merge at index 1, and it uses code 54. An insert (53) or delete
                // (52) carries a single value, which becomes the edit value.
                if (oper == DifferChangeOper.update)
                {
                  conflict = 54;
                  Object[] values = (Object[])entry.getValue();                
                  editValue = values[0];
                  toMergeValue = values[1];
                }
                else if (oper == DifferChangeOper.insert || oper == DifferChangeOper.delete)
                {
                  editValue = entry.getValue();  
  
                  conflict = oper == DifferChangeOper.insert? 
                    53:52;
                         
         
                }
    
    
                if (editValue instanceof DifferDetails) 
                {
                  Row row =
                    createOrFindRowForConflict(conflict,childKy,entryRow,(DifferDetails)editValue);
                  int childResId = processChildDif(conflict,row,(DifferDetails)editValue);
                  if (childResId != 0)
                  {
                      resolutionId = childResId;
                  }
                }
                else 
                {
                    Row childRow = 
                      createOrFindRowForConflict(conflict,childKy,entryRow,
                                                 diffChildren);
                    if (resolveMode == VO_RECORD_CONFLICTS)
                    {
                      int valueResId = recordDifValues(childRow,
                                          childKy,editValue,toMergeValue,null,diffChildren);
                    
                      // The hook's id, which is 0 when the hook is not overridden, becomes the
                      // row's initial Resolution.
                      childRow.setAttribute("Resolution", new Integer(valueResId));
                      
                      // don't just break out of the loop when I'm recording
                    }
                    else
                    {
                      int valueResId = 
                        applyResOnDifValues(childRow,childKy, entry.getType(), 
                                                    diffChildren);
                      
                      if (valueResId != 0)
                      {
                        resolutionId = valueResId;
                        // This break ends only the child-key loop; later detail keys are still
                        // processed and can set resolutionId again.
                        break;
                      }
                      resolutionId = 4;
                    }
                }
              }
            }
          }
          else if (val instanceof Object[])
          {
            Row row = 
              createOrFindRowForConflict(conflict,id,parRow,childDif);
  
            if (resolveMode == VO_RECORD_CONFLICTS)
            { 
                Object[] values = (Object[])val;
                Object editValue = values[0];
                Object toMergeValue = values[1];
                recordDifValues(row,id,editValue,toMergeValue,null,childDif);
            }
            else
            {
              int valueResId = applyResOnDifValues(row,id, chgEntry.getType(), childDif);
              if (valueResId != 0)
              {
                  resolutionId = valueResId;
                  // Here the break ends the loop over detail keys, so the remaining entries are
                  // not processed.
                  break;
              }
              resolutionId = 4;
            }
          }
          else
          {
            // Entries must be DifferChildren or Object[]; any other type aborts the merge.
            throw new JboException("Unknown diff detail object type: "+val.getClass().getName());
          }
        }
        
        // Reporting 3 as 0 keeps resolveMergeConflict from treating it as a child result, which
        // would otherwise switch a recording pass to apply mode; the caller then keeps its own
        // default of 3.
        if (resolutionId==3)
          resolutionId=0;
        
        return resolutionId; 
      }   
      
      /**
       * Property names checked as suffixes of resource-bundle keys; the default is
       * BC_ATTR_HINTS_TO_CHECK.
       */
      public String[] getAttrHintsToCheck()
      {
        return BC_ATTR_HINTS_TO_CHECK;
          
      }
        
      /**
       * Turns a resource-bundle key conflict into the definition-based form handled by
       * resolveMergeConflict. Stripping a matching suffix such as "_LABEL" from
       * "pkg.EmpView.Ename_LABEL" leaves "pkg.EmpView.Ename", whose last part and container part,
       * as computed by JboNameUtil, name the attribute and its owning definition. Returns 0 when
       * id is null, the result is not a resource-bundle result, no hint matches, or the owner or
       * attribute cannot be found.
       */
      public int resolveADFMergeConflict(int conflict, 
                                         Object resolveResult,
                                         Object id, 
                                         Object editValue,
                                         Object toMergeValue,
                                         Object oldValue, 
                                         Object childDifDetails)
      {
        if (id != null && resolveResult instanceof ResourceBundleMergeResolverResult)
        {
          String idStr = (String)id;
           
          String[] attrHintsToCheck = getAttrHintsToCheck();
          ResourceBundleMergeResolverResult resBundleResolveResult = 
              (ResourceBundleMergeResolverResult)resolveResult;
          
          if (attrHintsToCheck != null)
          {
            for (int j=0; j < attrHintsToCheck.length; j++)
            {
              // A hint matches only as an underscore-joined suffix; the first matching hint whose
              // owner and attribute both resolve decides the result, and otherwise the loop tries
              // the next hint.
              String attrHint = "_" + attrHintsToCheck[j];
              if (idStr.endsWith(attrHint))
              {
                String defName = idStr.substring(0,idStr.length()-attrHint.length());
                String attrName = JboNameUtil.getLastPartOfName(defName);
                String parentName = JboNameUtil.getContainerPartOfName(defName);
                
                PersistableDefObject ownerDef=null;
  
                boolean isPers = false;
                
                if (parentName!=null)
                {
                    // A container part starting with the prefix is looked up with
                    // findPersMetaObject after stripping it, so "persdef.pkg.EmpView" becomes
                    // "pkg.EmpView". Other names use findMetaObject, and a missing definition
                    // yields null instead of an exception.
                    if (parentName.startsWith(PERS_DEF_PREFIX))
                    {
                      isPers = true;
                    }
                        
                    try
                    {
                      if (!isPers)
                      {
                        ownerDef = 
                            (PersistableDefObject) MetaObjectManager.findMetaObject(parentName, 0,
                                                                                    PersistableDefObject.class, false);
                      }
                      else
                      {
                        parentName = parentName.substring(PERS_DEF_PREFIX.length());
                        ownerDef = 
                            (PersistableDefObject) MetaObjectManager.findPersMetaObject(parentName, 0,
                                                                                    PersistableDefObject.class, false);
                      }
                    }
                    catch (NoDefException ex) 
                    {
                      ownerDef = null;
                    }
    
                    if (ownerDef!=null)
                    {
                      AttributeDefImpl attrDef = null;
                      
                      // The owner may be a RowDef or a PDefRow. For a PDefRow, an attribute it
                      // does not declare is looked up on its static definition, cast to RowDef;
                      // any other owner type finds no attribute.
                      if (ownerDef instanceof RowDef)
                      {
                        attrDef = (AttributeDefImpl)((RowDef)ownerDef).lookupAttributeDef(attrName);
                      }
                      else if (ownerDef instanceof PDefRow) 
                      {
                         attrDef = (AttributeDefImpl)((PDefRow)ownerDef).lookupAttributeDef(attrName);
                         
                         if (attrDef == null)
                         {
                            attrDef = 
                                   (AttributeDefImpl)((RowDef)((PDefRow)ownerDef).getStaticDef()).
                                   lookupAttributeDef(attrName);        
                         }   
                      }
      
                      // A small diff tree (document, Attribute children, attribute,
                      // PropertiesFromResBundle) is built around the single property. This lets
                      // processResolveResult follow the parent links and produce a row for each
                      // level.
                      if (attrDef!=null)
                      {
                        DifferDetails difDoc = 
                          new DifferDetails(ownerDef,ownerDef.getDefXMLElementTag(),false);
                          
                        DifferChildren difAttrs = 
                          new DifferChildren(ownerDef,"Attribute",false,false,false);
        
                        DifferDetails difAttr = 
                          new DifferDetails(attrDef,attrDef.getDefXMLElementTag(),false);
        
                        DifferChildren difProps = 
                          new DifferChildren(attrDef,"PropertiesFromResBundle",false,false,false);
        
                        DifferChildren difProp = 
                          new DifferChildren(attrDef,"PropertiesFromResBundle",false,false,false);
                          
                        difProp.setParent(difProps);
                        difProp.setConflictId(conflict);
                        difProp.addUpdateDetail(attrHintsToCheck[j], editValue, oldValue);
                          
                        difProps.setParent(difAttr);
                        difProps.setConflictId(conflict);
                        
                        difAttr.setParent(difAttrs);
                        difAttr.setConflictId(conflict);
          
                        difAttrs.setParent(difDoc);
                        
                        int resolutionId = 
                            resolveMergeConflict(conflict,difProps,
                                                 attrHintsToCheck[j],
                                                 editValue,toMergeValue,
                                                 oldValue,null);
                        
                        // 3 is resolveMergeConflict's unresolved default, and the exception
                        // attached here carries the conflicting document's name.
                        if (resolutionId == 3)
                        {
                          // I need to signal the calling code explicitly otherwise
                          // it may not know that the conflict was not resolved.
                          resBundleResolveResult.setConflictsResolved(false);              
                          resBundleResolveResult.setSignalThroughException(true);  // I must do this
                          ADFMergeException persExc = new ADFMergeException(resBundleResolveResult.getMORef().getName());
                          resBundleResolveResult.setSignalException(persExc);
                        }
                        
                        return resolutionId;
                      }
                    }
                }
  
              }
            }
          }
        }
        
        return 0;
      }
  
      /**
       * Handles a conflict on one definition element, starting from 3, meaning unresolved, and
       * returning 4 or an id from the hook or the row once a resolution applies. The view object
       * is created on first use from the stored names, so the application module must be set when
       * only names were supplied. childDifDetails, when given, must be a DifferDetails, and it
       * replaces resolveResult as the node whose row is built.
       */
      public int resolveMergeConflict(int conflict,
                                     DifferBase resolveResult, 
                                     Object id, 
                                     Object editValue,
                                     Object toMergeValue,
                                     Object oldValue, 
                                     Object childDifDetails) 
      {
        int resolutionId = 3;
        
        if (mVO==null)
          mVO = (ViewObjectImpl)
            mAM.createViewObject(mVOName, mViewDefName);
        
        int resolveMode = getResolveMode();
    
        DifferDetails childDif=(DifferDetails)childDifDetails;
        
        DifferBase resBase = childDif!=null? childDif:resolveResult;
        
        Row row = 
          processResolveResult(conflict,resBase,id);
            
        // A conflict that was never recorded has no row to apply, and stays unresolved.
        if (resolveMode == VO_APPLY_RESOLUTIONS && row == null)
          return resolutionId;

        // In apply mode, a nested diff whose row already has a non-zero Resolution is settled at
        // this level: with a NewValue the child definition is renamed, and 4 is returned without
        // walking the children.
        if (resolveMode == VO_APPLY_RESOLUTIONS && childDif!=null)
        {
          Integer resolution = (Integer)row.getAttribute("Resolution");
          Object newVal = row.getAttribute("NewValue");
                
          if (resolution != null && resolution.intValue()!=0 )
          {
            if (newVal!=null)
              renameChildDef(childDif, newVal, resolution, editValue, toMergeValue);
                    
            return 4; 
          }
        }
        
        if (childDif != null) 
        {
          // Code 13 is passed to the nested walk as 51; other codes pass through unchanged.
          if (conflict == 13)
            conflict = 51;
    
          int childResolutionId = processChildDif(conflict,row,childDif);
          if (childResolutionId != 0)
          {
              // When recording already produced an id other than 4, which comes from the subclass
              // hook, the same diff is walked again in apply mode. The mode change stays on this
              // instance, so later calls also apply rather than record.
              if (childResolutionId != 4 && getResolveMode() == VO_RECORD_CONFLICTS)
              {
                setResolveMode(VO_APPLY_RESOLUTIONS);                

                // reprocess the child dif
                childResolutionId = processChildDif(conflict, row, childDif);
              }
              resolutionId = childResolutionId;
          }
        } 
        else if (resolveMode == VO_RECORD_CONFLICTS)
        {
          // A leaf conflict without nested details is recorded with all three values, including
          // the old value.
          int valueResId = 
              recordDifValues(row,(String)id,editValue,toMergeValue,oldValue,resolveResult);
          if (valueResId != 0)
          {
              resolutionId = valueResId;
          }
        }
        else
        {
          // In apply mode a leaf's stored Resolution is returned when non-zero; a 0 or missing
          // value leaves the result at 3.
          Integer valueResId = (Integer)row.getAttribute("Resolution");
          if (valueResId != null && valueResId.intValue()!=0 )
          {
             resolutionId = valueResId;
          }
        }
        
        return resolutionId;
      }
      
      /**
       * Document types handled by BCDiffMergeManager, with their merge priorities.
       **/
      public static final DiffMergeMgrEntry[] BC_DOCTYPES_FOR_MERGE =
      {
              new DiffMergeMgrEntry("JboProject", 1000),
              new DiffMergeMgrEntry("JboPackage", 1010),
              new DiffMergeMgrEntry("Domain", 2000),
              new DiffMergeMgrEntry("Entity", 2010),
              new DiffMergeMgrEntry("ViewObject", 2020),
              new DiffMergeMgrEntry("Association", 2030),
              new DiffMergeMgrEntry("ViewLink", 2040),
              new DiffMergeMgrEntry("AppModule", 2050),
              new DiffMergeMgrEntry("PDefApplicationModule", 2100),              
              new DiffMergeMgrEntry("PDefEntityObject", 2110),              
              new DiffMergeMgrEntry("PDefViewObject", 2120),
              new DiffMergeMgrEntry("OperationDefinitions", 3030),
              new DiffMergeMgrEntry("PDefOperationDefinitions", 3040)
      };
  
      /**
       * Each hint is matched against resource-bundle keys with an underscore before it, for
       * example a key ending in "_TOOLTIP".
       */
      public static final String[] BC_ATTR_HINTS_TO_CHECK =
      {
        // I need this to check label and tooltips
        "LABEL","TOOLTIP"
      };
      
      /**
       * Delegates to the static bcRegisterDiffMergeManagers.
       */
      public void registerDiffMergeManagers()
      {
        bcRegisterDiffMergeManagers();
      }
      
      /**
       * Registers the resource-bundle merge managers first, then the whole document-type table
       * with the shared BCDiffMergeManager and the auto-merge plugin factory. Only the first
       * entry, JboProject, is checked as the marker for the whole table, so repeated calls
       * register it once.
       */
      public static  void bcRegisterDiffMergeManagers()
      {
        // Register the diff merge managers that "I" manage
        ResourceBundleMergeResolver.resbundleRegisterDiffMergeManagers();
        MDSMergeHandler handler = MDSMergeHandler.getSingleton();
        
        if (!handler.isDiffMergeManagersRegistered(BC_DOCTYPES_FOR_MERGE[0].
                                                  getDefTypeName()))
          handler.registerDiffMergeManager(BC_DOCTYPES_FOR_MERGE,
                                      BCDiffMergeManager.getSingleton(),
                                      DefAutoMergePluginFactory.getSingleton());
      } 


 }
