package oracle.jbo.common;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.ViewObject;
import oracle.svcmsg.RequestParams;
import oracle.svcmsg.ResponseValues;

// This class is responsible for serializing and deserializing the ViewCriteria
// objects over the service messages.

public class ViewCriteriaMarshaller {

  // Nested ViewCriteria can occur both on a base view object's attribute that's 
  // backed by an view accessor or in a ViewCriteriaItemCompound object.  The
  // param owner passed to this method refers to either, depending on actual
  // location of the nested ViewCriteria.  This method returns the correct
  // nested ViewCriteria.  If attrVal is not a nested ViewCriteria it returns 
  // null.
  public static ViewCriteria getNestedVC(ViewObject vo, 
                                         int attrIndex, 
                                         Object attrVal, 
                                         Object owner) {
    ViewCriteria nestedVC = null;
    // Only a service message form marks a nested ViewCriteria; any other value yields null without
    // touching the owner.
    if ((attrVal instanceof RequestParams) || (attrVal instanceof ResponseValues)) {
      AttributeDef attrDef = vo.getAttributeDef(attrIndex);
      ViewObject accessorVO = attrDef.getAccessorVO(vo);
      // An attribute with no accessor view object has its nested criteria resolved against the
      // base view object itself.
      if (accessorVO == null) {
        accessorVO = vo;
      }
      if (owner instanceof ViewCriteriaItemCompound) {
        // Deserialize into the compound item's existing nested ViewCriteria.
        ViewCriteriaItemCompound vcic = (ViewCriteriaItemCompound)owner;
        nestedVC = vcic.getItemHolder(); 
      }
      if (attrVal instanceof RequestParams) {
        nestedVC = ViewCriteriaMarshaller.fromSvcMsg(accessorVO, 
                                                     (RequestParams)attrVal, 
                                                     nestedVC);
      } else {
        nestedVC = ViewCriteriaMarshaller.fromSvcMsgResp(accessorVO, 
                                                         (ResponseValues)attrVal, 
                                                         nestedVC);
      }
    } 
    return nestedVC;
  }
  
  public static ViewCriteria deserializeViewCriteria(ViewObject vo, 
                                                      ViewCriteria vc, 
                                                      Object[] rowEntries, 
                                                      String name, int[] upperColumns, int[] conjunctions, 
                                                      String[] vcrNames, 
                                                      int critMode, 
                                                      int critConj, 
                                                      int critUpperColumns, 
                                                      java.util.Hashtable properties, 
                                                      boolean useFormatHint, 
                                                      boolean isDirty, 
                                                      boolean useBindVarsOnly, 
                                                      boolean is1013CompatibilityMode) {
    // With no row entries the criteria keeps its current name and settings; only the manager and
    // dirty flag below are applied.
    if (rowEntries != null) {
      vc.initName(name);
      vc.setCriteriaMode(critMode);
      vc.setConjunction(critConj);
      vc.setProperties(properties);
      // -1 means no explicit setting; don't overwrite with it, since that would
      // give the ViewCriteria an explicit setting for this property where
      // there was none before
      if (critUpperColumns != -1) vc.setUpperColumns(critUpperColumns == 1);
      vc.setUseAttributeFormatHint(useFormatHint);
      vc.setUseBindVarsForLiterals(useBindVarsOnly);
      vc.set1013CompatibilityMode(is1013CompatibilityMode);
      
      // process entries
      for(int r = 0; r < rowEntries.length; r++) {
        if (rowEntries[r] instanceof ResponseValues) {
          // Nested criteria arrive in the same message form as the outer one, so they are rebuilt
          // by recursion.
          vc.addElement(ViewCriteriaMarshaller.fromSvcMsgResp(vo, (ResponseValues)rowEntries[r])); // deserialize nested ViewCriterias
        } else if (rowEntries[r] instanceof RequestParams) {
          vc.addElement(ViewCriteriaMarshaller.fromSvcMsg(vo, (RequestParams)rowEntries[r])); // deserialize nested ViewCriterias
        } else if (rowEntries[r] instanceof SvcMsgDataRow) {
          Object[] attrs = ((SvcMsgDataRow)rowEntries[r]).getAttributes();
          if (attrs != null && attrs.length > 0) {
            // A data row with no attributes adds no row, yet the row arrays are still indexed by
            // r, so upperColumns, conjunctions and vcrNames must have one slot per row entry.
            ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
            // -1 means no explicit setting; don't overwrite with it, since that would
            // give the ViewCriteriaRow an explicit setting for this property where
            // there was none before
            if (upperColumns[r] != -1) vcRow.setUpperColumns(upperColumns[r] == 1);
            vcRow.setConjunction(conjunctions[r]);
            vcRow.setName(vcrNames[r]);
            
            // The row is added before its items are filled, so items are created on the row
            // already owned by vc.
            vc.addRow(vcRow);
            for(int j = 0; j < attrs.length; j++) {
              Object attrVal = attrs[j];
              // process only the viewcriteriaitems
              if ((attrVal != null) && (attrVal instanceof ViewCriteriaItem)) {
                // the ViewCriteriaItem carrier is transmitted so that ViewCriteriaItem attrs are preserved.
                ViewCriteriaItem vco = (ViewCriteriaItem)attrVal;
                Object val;
                ViewCriteriaItem deserialized_vco;
                
                if (vco instanceof ViewCriteriaItemCompound) {
                  // For compound view criteria items, the value field holds the nested ViewCriteria.  
                  // However, we need to internally switch the value field to ViewCriteriaItemCompound 
                  // instead of ViewCriteria, so have to remove it from the original value.
                  val = vco.getValue();
                  vco.setValue(null);
                  // add it as a new compound item if it's not there 
                  deserialized_vco = vcRow.ensureCriteriaItem(vco.getName(), 1);
                  deserialized_vco.copyFrom(vco);
                  // The nested criteria is rebuilt straight into the compound item's own holder,
                  // so the returned value is not needed.
                  ViewCriteriaMarshaller.getNestedVC(vo, j, val, deserialized_vco);
                } else {
                  // add it as new if it's not there 
                  deserialized_vco = vcRow.ensureCriteriaItem(vco.getName(), 0);
                  deserialized_vco.copyFrom(vco);
                }
              }
            }
          }
        }
      }
    }
    // update the reference manager
    vc.setViewCriteriaManager(vo.getViewCriteriaManager());
    // The dirty flag is set last so that the setters called above do not leave the criteria marked
    // differently from the sender.
    vc.setDirty(isDirty);
    return vc;
  }

  public static ViewCriteria fromSvcMsg(ViewObject vo, RequestParams reqParams) {
    return ViewCriteriaMarshaller.fromSvcMsg(vo, reqParams, null);
  }

  public static ViewCriteria fromSvcMsg(ViewObject vo, RequestParams reqParams, ViewCriteria vc) {
    // Object slots are fixed by toSvcMsg: 0 rows, 1 name, 2 upper columns per row, 3 conjunctions
    // per row, 4 properties, 5 row names; int and boolean slots follow the same order as written
    // there.
    Object[] rowEntries =  (Object[]) reqParams.getObjectParams()[0];
    String name = (String) reqParams.getObjectParams()[1];
    int[] upperColumns = (int[]) reqParams.getObjectParams()[2];
    int[] conjunctions = (int[]) reqParams.getObjectParams()[3];
    String[] vcrNames = (String[])reqParams.getObjectParams()[5];

    if (rowEntries != null) {
      int criteriaMode = reqParams.getIntParams()[0];
      int  conjunction = reqParams.getIntParams()[1];
      int critUpperColumns = reqParams.getIntParams()[2];
      int required = reqParams.getIntParams()[3];

      boolean useFormatHint = reqParams.getBooleanParams()[0];
      boolean isDirty = reqParams.getBooleanParams()[1];
      boolean useBindVarsOnly = reqParams.getBooleanParams()[2];
      boolean is1013CompatibilityMode = reqParams.getBooleanParams()[3];
      
      java.util.Hashtable properties = (java.util.Hashtable)reqParams.getObjectParams()[4];
      if (vc == null) {
        vc = vo.createViewCriteria();
      }
      vc = deserializeViewCriteria(vo, vc, rowEntries, name, 
                                   upperColumns, conjunctions, vcrNames, 
                                   criteriaMode, conjunction, critUpperColumns, properties, 
                                   useFormatHint, isDirty, useBindVarsOnly, is1013CompatibilityMode);
      
      // Restore the internal required value as it was on the view criteria sent over,
      // without going through setRequired().
      vc.setRequiredInternal(required);
    }
    return vc;
  }

  /**
   * Same slot layout as fromSvcMsg, read from a response instead of a request.
   */
  public static ViewCriteria fromSvcMsgResp(ViewObject vo, ResponseValues respValues) {
    return ViewCriteriaMarshaller.fromSvcMsgResp(vo, respValues, null);
  }

  public static ViewCriteria fromSvcMsgResp(ViewObject vo, ResponseValues respValues, ViewCriteria vc ) {
    Object[] rowEntries =  (Object[]) respValues.getObjectValues()[0];
    String name = (String) respValues.getObjectValues()[1];
    int[] upperColumns = (int[]) respValues.getObjectValues()[2];
    int[] conjunctions = (int[]) respValues.getObjectValues()[3];
    String[] vcrNames = (String[])respValues.getObjectValues()[5];

    if (rowEntries != null) {
      int criteriaMode = respValues.getIntValues()[0];
      int  conjunction = respValues.getIntValues()[1];
      int critUpperColumns = respValues.getIntValues()[2];
      int required = respValues.getIntValues()[3];
      
      boolean useFormatHint = respValues.getBooleanValues()[0];
      boolean isDirty = respValues.getBooleanValues()[1];
      boolean useBindVarsOnly = respValues.getBooleanValues()[2];
      boolean is1013CompatibilityMode = respValues.getBooleanValues()[3];
      
      java.util.Hashtable properties = (java.util.Hashtable)respValues.getObjectValues()[4];
      if (vc == null) {
        vc = vo.createViewCriteria();
      }
      vc = deserializeViewCriteria(vo, vc, rowEntries, name, 
                                   upperColumns, conjunctions, vcrNames, 
                                   criteriaMode, conjunction, critUpperColumns, 
                                   properties, 
                                   useFormatHint, isDirty, useBindVarsOnly, 
                                   is1013CompatibilityMode);
      
      // Restore the internal required value as it was on the view criteria sent over,
      // without going through setRequired().
      vc.setRequiredInternal(required);
    }
    return vc;
  }

  public static Object[] getSvcMsgDataRows(int voId, 
                                            ViewCriteria vCrit, 
                                            int[] upperColumns,
                                            int[] conjunctions,
                                            String[] vcrNames,
                                            String reqName) {
    Object[] rowEntries = null;
    if (vCrit != null) {
      // Each element keeps its position i, and the per-row arrays are filled only for plain rows,
      // so nested criteria leave default slots at their index.
      rowEntries = new Object[vCrit.size()];
      for (int i = 0; i < vCrit.size(); i++) {
        if (vCrit.elementAt(i) instanceof ViewCriteria) {      
          if (reqName != null) {
            rowEntries[i] = toSvcMsgResp((ViewCriteria)vCrit.elementAt(i), reqName); // serialize nested crits
          } else {
            rowEntries[i] = toSvcMsg(voId, (ViewCriteria)vCrit.elementAt(i)); 
          }
        } else if (vCrit.elementAt(i) instanceof ViewCriteriaUsage) {      
          ViewCriteriaUsage vcUsage = (ViewCriteriaUsage)vCrit.elementAt(i);
          ViewCriteria vc = vcUsage.getReferencedViewCriteria(vCrit);
          // The referenced criteria is sent in place of the usage, so it carries the usage's
          // conjunction; this changes the referenced criteria itself.
          vc.setConjunction(vcUsage.getConjunction());
          if (reqName != null) {
            rowEntries[i] = toSvcMsgResp(vc, reqName); // serialize nested crits
          } else {
            rowEntries[i] = toSvcMsg(voId, vc); 
          }
        } else { 
          ViewCriteriaRow vcRow = (ViewCriteriaRow)vCrit.elementAt(i);
          // grab the current settings
          int upCols = vcRow.getUpperColumnsValue();
          
          SvcMsgDataRow dataRow = new SvcMsgDataRow(2, 
                                                    voId, i, vcRow);
          rowEntries[i] = dataRow;
          for(int j = 0; j < vcRow.getAttributeCount(); j++) {
            ViewCriteriaItem vc = vcRow.getCriteriaItem(j);
            if (vc != null) {
              // Create a carrier for the ViewCriteriaItem to be copied to the SvcMsgDataRow;
              // its settings and values are copied over below.
              ViewCriteriaItem vcCloned = vc.createCarrier();
              String oper = vc.getOperator();
              // As the values are not cloned, copy them into the temporary object
              Object val;
              if (vc instanceof ViewCriteriaItemCompound) {
                val = ((ViewCriteriaItemCompound)vc).getItemHolder();
              } else { 
                val = vc.getValues();
              }
              vcCloned.setOperator(oper);
              vcCloned.setConjunction(vc.getConjunction());
              vcCloned.setProperties(vc.getLocalAndResourceProperties());
              vcCloned.setRemovable(vc.isRemovable());
              vcCloned.setCompOpers(vc.getLocalCompOpers());              
              vcCloned.setValueMinCardinality(vc.getValueMinCardinality()); 
              vcCloned.setValueMaxCardinality(vc.getValueMaxCardinality());
              // grab the current settings
              int itemUpCols = vc.getUpperColumnsValue();

              // -1 means no explicit setting and is not copied, so the receiver does not gain an
              // explicit value.
              if (itemUpCols != -1) {
                vcCloned.setUpperColumns(itemUpCols == 1);
              } 
              vcCloned.setRequired(vc.getRequired()); 
              vcCloned.setValidateBindVariables(vc.isValidateBindVariables());
              vcCloned.setGenerateIsNullClauseForBindVariables(vc.isGenerateIsNullClauseForBindVariables());
              if (val instanceof ViewCriteria) {
                // If the ViewCriteriaItem represents a nested ViewCriteria, then set a RequestParams for its svc msg representation.
                // The id -1 is used since the nested ViewCriteria has no view object id of its own.
                RequestParams svcMsgVC = toSvcMsg(-1, (ViewCriteria)val);
                vcCloned.setValue(svcMsgVC);
              } else {
                vcCloned.setValues(vc.getValues());
              }
              dataRow.setAttribute(j, vcCloned);
            }
          }
          // send the row's upper columns setting, conjunction and name
          upperColumns[i] = upCols;
          conjunctions[i] = vcRow.getConjunction();
          vcrNames[i] = vcRow.getName();
        }
      }
    }
    return rowEntries;
  }

  public static RequestParams toSvcMsg(int voId, ViewCriteria vCrit) {
    SvcMsgRequestParams svcMsgReq = new SvcMsgRequestParams(88, voId, null);
    Object[] rowEntries = null;
    int[] upperColumns = null;
    int[] conjunctions = null;
    String[] vcrNames = null;
    Hashtable vcProperties = null;
    String name = null;
    if (vCrit != null) {
      // Boolean and int orders here must match the indexes read in fromSvcMsg and fromSvcMsgResp.
      svcMsgReq.setBooleanParams(new boolean[]{vCrit.isUseAttributeFormatHint(),
                                         vCrit.isDirty(),
                                         vCrit.isUseBindVarsOnly(),
                                         vCrit.get1013CompatibilityMode()});
      svcMsgReq.setIntParams(new int[]{vCrit.getCriteriaMode(), 
                                 vCrit.getConjunction(), 
                                 vCrit.getUpperColumnsValue(), 
                                 vCrit.getRequiredInternal()});
      upperColumns = new int[vCrit.size()];
      conjunctions = new int[vCrit.size()];
      vcrNames = new String[vCrit.size()];
      vcProperties = vCrit.getLocalAndResourceProperties();
      if (vcProperties != null) {
        vcProperties = removeUnserializableProperties(vcProperties);
      }
      name = vCrit.getName();
      
      rowEntries = getSvcMsgDataRows(voId, vCrit, upperColumns, conjunctions, vcrNames, null);
    }
    // The null fields are still sent in fixed slots, so a null criteria arrives with null rows and
    // is returned unchanged by the reader.
    svcMsgReq.setObjectParams(new Object[]{rowEntries, 
                                 name, 
                                 upperColumns, 
                                 conjunctions, 
                                 vcProperties, 
                                 vcrNames});
    return svcMsgReq;
  }

  public static ResponseValues toSvcMsgResp(ViewCriteria vCrit, String reqName) {
    SvcMsgResponseValues svcMsgResp = new SvcMsgResponseValues(4197, reqName);

    Object[] rowEntries = null;
    int[] upperColumns = null;
    int[] conjunctions = null;
    String[] vcrNames = null;
    String name = null;
    Hashtable vcProperties = null;
    
    if (vCrit != null) {
      svcMsgResp.setBooleanValues(new boolean[]{vCrit.isUseAttributeFormatHint(), 
                                               vCrit.isDirty(), 
                                               vCrit.isUseBindVarsOnly(), 
                                               vCrit.get1013CompatibilityMode()});
      svcMsgResp.setIntValues(new int[]{vCrit.getCriteriaMode(), vCrit.getConjunction(), vCrit.getUpperColumnsValue(), vCrit.getRequiredInternal()});
      upperColumns = new int[vCrit.size()];
      conjunctions = new int[vCrit.size()];
      vcrNames = new String[vCrit.size()];
      vcProperties = vCrit.getLocalAndResourceProperties();
      if (vcProperties != null) {
        vcProperties = removeUnserializableProperties(vcProperties);
      }
      name = vCrit.getName(); 
      
      // A response has no view object id, so -1 is passed, and reqName being non-null makes nested
      // criteria go out as responses.
      rowEntries = getSvcMsgDataRows(-1, vCrit, upperColumns, conjunctions, vcrNames, reqName);
    }
    svcMsgResp.setObjectValues(new Object[]{rowEntries, name, upperColumns, conjunctions, vcProperties, vcrNames});
    return svcMsgResp;
  }

  public static Hashtable removeUnserializableProperties(Hashtable props) {
    // Works on a copy so the criteria's own properties keep their internal keys.
    Hashtable retProps = new Hashtable();
    retProps.putAll(props);
    Enumeration e = retProps.keys();
    // Removing through the copy while walking its keys is allowed for a Hashtable enumeration,
    // unlike an iterator.
    while( e.hasMoreElements() ) {
      // Keys must be strings; any other key type fails this cast.
      String key = (String)e.nextElement();
      // remove internal keys prefixed with "__$" and suffixed with "$__"
      if( key.startsWith("__$") && key.endsWith("$__") ) {
        retProps.remove(key);
      }
    }
    return retProps;
  }
  
}
