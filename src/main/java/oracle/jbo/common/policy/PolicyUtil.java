/*
 * Applies role-based row filtering to a view object instance. This happens only when authorization
 * is on and the view object has any SECURE property value. It reads the caller's granted role
 * names from the policy service and action names from the FILTERACTIONS and ACTIONS properties,
 * then asks ADFAppPolicyReader for view-criteria names per role, action and target. The found
 * criteria are merged into one composite criteria and applied through a new personalization
 * definition, either as a row filter or as a computed 1/0 attribute. The remaining helpers dump
 * rows, tables, criteria and definitions as text, parse property lists and load class-path
 * resources.
 */
package oracle.jbo.common.policy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.common.GetResourcesAsStreamsPrivAction;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AppPolicyServiceNotSupportedException;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.identitymanagement.ADFRole;
import oracle.adf.share.security.policystore.AppPolicyService;
import oracle.adf.share.security.policystore.PolicyServiceUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BaseSQLBuilderImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

//contans all code for reading/setting the policies , policy utility functions to be used at design/runtime
public class PolicyUtil {
	/**
	 * Name of the empty per-instance criteria. isSecureVC matches it ignoring case, and
	 * getSecureCriteriaClause maps it, when it has no rows, to DEFAULTSECURECLAUSE.
	 */
	private static String SECVCNAME =  "DefaultSecureVC";
    /**
     * Suffix of the default secure personalization. getDefaultSecurePDef prefixes it with the view
     * definition full name and an underscore, e.g. "app.EmpVO_DefaultSecurePDef".
     */
    private static String SECPDEFNAME =  "DefaultSecurePDef";
    /**
     * A condition that is false for every row, so a query limited by the empty default secure
     * criteria returns nothing.
     */
    private static String DEFAULTSECURECLAUSE = "1=2";
    private static   List<String> ACTIONMAP =     Arrays.asList( new String[] {null});
    /**
     * View object property whose presence, with any non-null value, is what isSecurityEnabled
     * checks.
     */
    private static String VOSECPROP = "SECURE";
    /**
     * Property holding a colon-separated list of extra action names that getAllActions appends
     * after the filter actions.
     */
    private static String ACTIONSPROP = "ACTIONS";
    private static String FILTERACTIONSPROP = "FILTERACTIONS";
    /**
     * Appended to every filter-action list, so "view" is always treated as a row-filtering action.
     */
    private static  String DEFAULTFILTERACTION = "view";
    private static String VO_DEF_SUF;
  /**
   * Java type declared for the computed attributes added by addAttr and addPrivAttr, which hold
   * the 1/0 case expression.
   */
  private static final Class ATTRCLASS =       String.class;
  /**
   * Separator placed between the name part and the column part in toString(AttributeDefImpl).
   */
  static String ATTSEP = " , ";
  public static String LINESEP = System.getProperty("line.separator");
  /**
   * Delimiter used by getPropVals. StringTokenizer treats it as a delimiter set, so empty pieces
   * between repeated colons are dropped.
   */
  static String PROPVALSEP = ":";
    
    
    /**
     * Uses element 0 of each row as key and element 1 as value, so a later row with the same key
     * overwrites an earlier one. A null array gives null. ConcurrentHashMap rejects nulls, so a
     * row with a null element throws NullPointerException.
     */
    public static Map <String, String> toMap(String arr[][] ) {
    	Map<String, String> ret = null ;
    	if (arr!=null) {
    		ret = new ConcurrentHashMap<String, String>();
    		for (int i = 0; i<arr.length; i++) {
    			ret.put(arr[i][0], arr[i][1]);
    		}
    	}
		return ret ;
    }

	/**
	 * Sorts the caller's list in place and joins the names, each followed by a colon. For example,
	 * ["b","a"] gives "a:b:", so the same set of names always yields the same composite name
	 * whatever its order. A null or empty list gives null.
	 */
	private static  String getCompositeName(List<String> names ) {
		String ret = null ;
		if (names!=null && names.size()>0) {
			Collections.sort(names);
			StringBuffer strb=new StringBuffer();
			for (String name: names) {
				strb.append(name +":");
			}
			ret = strb.toString();
		}
		return ret ;
	}

	/**
	 * Skips null definitions and names the composite after the remaining definition names. Null or
	 * empty input gives null.
	 */
	private static   String getCompositeNamePDefs(Collection <PDefViewObject>pvos   ) {
    	List<String> names = null ;
		if (pvos !=null && pvos.size()>0) {
			names = new ArrayList<String> (pvos.size());
			for (PDefViewObject pvo : pvos) {
				if (pvo!=null) {
					names.add(pvo.getName());
				}
			}
		}
		return getCompositeName(names);
	}

	/**
	 * Skips null criteria and names the composite after the remaining criteria names. Null or
	 * empty input gives null.
	 */
	private static  String getCompositeNameVCs(List<ViewCriteria> pvcs   ) {
    	List<String> names = null ;
		if (pvcs !=null && pvcs.size()>0) {
			names = new ArrayList<String> (pvcs.size());
			for (ViewCriteria pvc : pvcs) {
				if (pvc!=null) {
					names.add(pvc.getName());
				}
			}
		}
		return getCompositeName(names);
	}

    /**
     * Merges several personalization definitions into one. A single definition is returned
     * unchanged. Otherwise a new definition named after the sorted member names gets one composite
     * criteria built from every criteria name the members apply, and that composite is marked
     * applied. Null or empty input gives null.
     */
    private static PDefViewObject createComposite (ViewObjectImpl voInst, Collection <PDefViewObject>pVos  ) throws Exception {
		PDefViewObject pVoC = null ;
		if (pVos!=null && pVos.size()>0) {
			if (pVos.size()==1) {
				return (PDefViewObject)  pVos.toArray()[0]; //no need to create composite
			}
			ViewDefImpl  viewDef = (ViewDefImpl  ) voInst.getDef();
			pVoC = createPersDefCustom   (viewDef.getFullName(),getCompositeNamePDefs( pVos));
			List <ViewCriteria>allVCs = new ArrayList<ViewCriteria>();
			List <String> allVCNames = new ArrayList<String>();
			for (PDefViewObject pvo: pVos) {
				// Names are resolved on voInst, not on the definitions. A lookup that returns null
				// is later skipped by createCompositeCriteria.
				String []avcnames = pvo.getApplyViewCriteriaNames();
				allVCNames.addAll(Arrays.asList(avcnames));
			}
			for (String vcName: allVCNames) {
				allVCs.add(voInst.getViewCriteria(vcName));
			}
			ViewCriteria compVC = createCompositeCriteria(voInst,allVCs ,    getCompositeNameVCs(allVCs) , 0 );
			pVoC.putViewCriteria(compVC.getName() , compVC ) ;
			pVoC.setApplyViewCriteriaName(compVC.getName(),  true) ;
		}
		return pVoC;
	}
	/**
	 * Resolves each name with PDefViewObject.findDefObject and keeps only the ones found, so the
	 * result can be shorter than the input. Null input gives null.
	 */
	private static Collection <PDefViewObject> loadPDefs (Collection <String> pDefNames ) {
		if (pDefNames==null)
			return null;
		List<PDefViewObject> pVos = new ArrayList<PDefViewObject>(pDefNames.size());
	   for (String pDefInstName:pDefNames) {
		   PDefViewObject pVo = PDefViewObject.findDefObject(pDefInstName);
		   if (pVo!=null) {
			   pVos.add(pVo);
		   }
	   }
	   return pVos;
    }
    
	/**
	 * Nests the children under a new criteria created on vo, names it compName and registers it on
	 * vo so later lookups by that name find it. A single child is returned as is, with no wrapper
	 * and no registration. A null list or view object gives null, and an empty list gives a
	 * registered criteria with no children.
	 */
	private static  ViewCriteria createCompositeCriteria(ViewObjectImpl vo,List <ViewCriteria> children,    String  compName,  int conj  ) {
		ViewCriteria vc = null ;
		if (children!=null && vo!=null) {
			if (children.size()==1) {
				return  children.get(0);
			}
			vc=vo.createViewCriteria();
			vc.setConjunction(conj);
		       for (ViewCriteria childvc : children) {
		         if (childvc !=null) {
		           // Each child is reparented and, unless conj is 2, given the same conjunction.
		           // This changes the shared criteria objects themselves, not copies.
		           childvc.setParent(vc);
		           if (conj != 2) {
		             childvc.setConjunction(conj);
		           }
		           vc.add(childvc);
		         }
		       }
		       vc.setName(compName);
		       vo.putViewCriteria(compName , vc ) ;
		}
		return vc;
	}
	
	/**
	 * True only when the current security context has authorization enabled and the view object
	 * has a SECURE value. Any exception, such as a missing context, is printed and treated as
	 * disabled.
	 */
	private static boolean isSecurityEnabled (ViewObjectImpl vo) {
	   boolean enabled = false;
    try { 
      SecurityContext secCtx = ADFContext.getCurrent().getSecurityContext();
      
      Object voSec = vo.getProperty(VOSECPROP);
      if (secCtx.isAuthorizationEnabled() && voSec != null)
        enabled = true;
    } catch (Exception e)
    {
      e.printStackTrace();
    }
		return enabled;
	}
	
  /**
   * If the policy service is not supported, the exception is printed and null is returned, which
   * makes findVCs return null and so applies nothing.
   */
  private static List<String> getAllGrantedRoleNames () {
     AppPolicyService pService = null; 
     try {
     pService = PolicyServiceUtil.getAppPolicyService();
     } catch (AppPolicyServiceNotSupportedException e) {
      e.printStackTrace();
    }
    return pService==null?null:pService.getAllGrantedRoleNames();
  }

  /**
   * getFilterActions never returns null, so the result always starts with the filter actions,
   * "view" included, followed by the ACTIONS values. Duplicates are kept: FILTERACTIONS "view" and
   * ACTIONS "edit" give [view, view, edit].
   */
  private static List<String> getAllActions(ViewObjectImpl vo)
  {
     List<String>filActs = getFilterActions(vo);
     List<String>propActs = getPropVals( vo ,  ACTIONSPROP);
     if ((filActs==null) && ((propActs==null)))
       return null;
     List<String> allActs = new ArrayList<String> ();
     if (filActs!=null)
       allActs.addAll(filActs);
     if (propActs!=null)
       allActs.addAll(propActs);
     return allActs;
  }

  /**
   * True when the action appears among the view object's filter actions, which always include
   * "view".
   */
  private static boolean isFilterAction( String action , ViewObjectImpl vo) {
	List <String> actions = getFilterActions (vo) ;  
	return actions==null ? false:actions.contains(action);
  }
  /**
   * parseStr returns a fresh ArrayList, so appending is allowed. "view" is appended even when
   * FILTERACTIONS already lists it.
   */
  private static List<String> getFilterActions(ViewObjectImpl vo)  {  
    List <String> filtActs =     getPropVals(vo, FILTERACTIONSPROP);
    if (filtActs == null) {
    	filtActs = new ArrayList<String> ();
    }
    filtActs.add(DEFAULTFILTERACTION);//default is always here -even if filtActs has been set.
    return filtActs ;
  }

    /**
     * Builds names from the granted role objects instead of asking the service for names. Gives
     * null when the service is unsupported or no roles are granted.
     */
    private static List <String> getAllGrantedRoleNamesOld(){
    List<String> roleNames = null;
    AppPolicyService pService = null; 
    try {
    pService = PolicyServiceUtil.getAppPolicyService();
    } catch (AppPolicyServiceNotSupportedException e) {
     e.printStackTrace();
   }
    if (pService !=null) {
      List <ADFRole>roles =  pService.getGrantedRoles();
      if (roles!=null && roles.size()>0 ) {
        roleNames = new ArrayList<String> (roles.size());
        for (ADFRole oneRole : roles) {
          roleNames.add(oneRole.getName());
        }
      }
    }
    return roleNames;
  }
	/**
	 * Public entry point; it uses the per-action strategy.
	 */
	public static  void applyContextPersonalization( ViewObjectImpl voInst )  {
	     applyContextPersonalizationAction( voInst); 
	}
	/**
	 * Pools the criteria found for the view definition's full name with those found for the
	 * instance name. It then applies them all, plus the default secure criteria, as one composite
	 * on the instance. Any exception is logged as a warning.
	 */
	private static  void applyContextPersonalizationOR( ViewObjectImpl voInst )  {
		try {
			if (!isSecurityEnabled(voInst )) {
				return ;
			}
			if (voInst !=null ) {
				List <String> roleNames = getAllGrantedRoleNames(); 
				List <String> actions = getAllActions (voInst) ;
				List <String>targets = new ArrayList <String> ();
				if (voInst.getDefFullName()  !=null) {
					targets.add ( voInst.getDefFullName() ) ; 						
				}
				Collection<String> vcNames = findVCs( roleNames, actions, targets);
				targets.clear();
				if (voInst.getName()!=null) {
					targets.add(voInst.getName());
				}
				vcNames.addAll(findVCs( roleNames, actions, targets ) ) ;
				boolean applyDefault = true;
				loadAndApplyVCs(voInst, vcNames ,applyDefault);
			}
		} catch (Exception e) {
			if (_LOG.isWarning())
			_LOG.warning("Policy base customization could not be applied", e);
		}
	}

	/**
	 * For each action, finds the criteria for all roles on both targets (definition full name and
	 * instance name) with only that action. It hands them to loadAndApplyVCsPDefs with addAttr
	 * false. Because of that, a non-filter action returns there at once, and only filter actions,
	 * "view" among them, change the query.
	 */
	private static  void applyContextPersonalizationAction( ViewObjectImpl voInst )  {
		/*algo:
		 * for each action 
		 apply action vcs over pdef and VO separately
		 */	
		try {
			if (!isSecurityEnabled(voInst )) {
				return ;
			}
			if (voInst !=null ) {
				List <String> roleNames = getAllGrantedRoleNames(); 
				List <String> actions = getAllActions (voInst) ;
				List <String>targets = new ArrayList <String> ();
				if (voInst.getDefFullName()  !=null) {
					targets.add ( voInst.getDefFullName() ) ; 						
				}
				if (voInst.getName()!=null) {
					targets.add(voInst.getName());
				}
				Collection<String> vcNames ;
				// A one-element action list is reused: it is filled before each lookup and cleared
				// after, so findVCs sees only the current action.
				Collection<String> currAct = new ArrayList<String> ();
				for (String actionName: actions) {
					currAct.add(actionName);
					vcNames = findVCs( roleNames, currAct, targets);//get VCs used by the current action
					loadAndApplyVCsPDefs(voInst,actionName ,vcNames,isFilterAction(actionName,  voInst),true,false ) ;
					currAct.clear();
				}
			}
		} catch (  Exception e) {
			if (_LOG.isWarning())
			_LOG.warning("Policy base customization could not be applied", e);
		}
	}

	/**
	 * Applies the definition-target criteria first, then the instance-name criteria in a second
	 * call. The default secure criteria is requested in the second call only when the first lookup
	 * found nothing, so it is added at most once.
	 */
	private static  void applyContextPersonalizationAND( ViewObjectImpl voInst )  {
		try {
			if (!isSecurityEnabled(voInst )) {
				return ;
			}
			if (voInst !=null ) {
				List <String> roleNames = getAllGrantedRoleNames(); 
				List <String> actions = getAllActions (voInst) ;
				List <String>targets = new ArrayList <String> ();
				if (voInst.getDefFullName()  !=null) {
					targets.add ( voInst.getDefFullName() ) ; 	
				}
				Collection<String> vcNames = findVCs( roleNames, actions, targets);
				boolean applyDefault = true;
				if (vcNames != null && vcNames.size() > 0) {
					loadAndApplyVCs(voInst, vcNames,applyDefault);
					applyDefault = false;
				}
				targets.clear();
				if (voInst.getName()!=null) {
					targets.add(voInst.getName());
				}
				vcNames = findVCs( roleNames, actions, targets ) ;
				loadAndApplyVCs(voInst, vcNames,applyDefault);


			}
		} catch (  Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Returns the registered personalization named "<definition full name>_DefaultSecurePDef" when
     * findDefObject finds one; otherwise it creates one. A null instance gives null.
     */
    private static  PDefViewObject getDefaultSecurePDef(ViewObjectImpl voInst ) { 
    	PDefViewObject secPDef = null;
    	if (voInst == null) {
    		return null;
    	}
    	String pDefInstName = voInst.getDefFullName()+"_"+SECPDEFNAME ;
    	secPDef = PDefViewObject.findDefObject(pDefInstName);
    	if (secPDef==null) {
    		secPDef = createDefaultSecurePDef (voInst);
    	}
    	return secPDef;
    }
    /**
     * Gives "1=2" only for a criteria named DefaultSecureVC, in any case, that has no rows. Any
     * other criteria, or a null one, gives null.
     */
    static  public   String getSecureCriteriaClause(ViewCriteria vc  ) { 
    	String clause = null;
    	if (vc !=null && isSecureVC(vc ) && vc.isEmpty()) {
    		clause = DEFAULTSECURECLAUSE;
    	}
    	return clause;
    }
    static public  boolean isSecureVC(ViewCriteria vc  ) { 
    	return vc==null?false:   vc.getName()==null?false:vc.getName().equalsIgnoreCase(SECVCNAME) ;
    }
    
    /**
     * Builds a personalization on the instance's definition named DefaultSecurePDef, without
     * registering it. It makes sure the instance has the secure criteria and marks that criteria
     * applied. A creation failure is printed and gives null.
     */
    private static  PDefViewObject createDefaultSecurePDef(ViewObjectImpl voInst ) { 
    	PDefViewObject secPDef = null ;

    	if (voInst ==null) {
    		return null;
    	}
    	try {
    		secPDef = createPersDefCustom(voInst, SECPDEFNAME);

    	} catch (Exception e) {
    		e.printStackTrace();
    		return null ;
    	}
    	ViewCriteria secVC = voInst.getViewCriteria(SECVCNAME); 
    	if ( secVC == null) {
    		secVC = createDefaultSecureVC(voInst);
    	}
    	if (secVC !=null) {
    		secPDef.setApplyViewCriteriaName(SECVCNAME) ;
    	}
    	return secPDef;
    }    
    /**
     * Looks up the instance's DefaultSecureVC and creates it only when missing, so repeated calls
     * reuse one criteria per instance.
     */
    private static  ViewCriteria getDefaultSecureVC(ViewObjectImpl voInst ) { 
    	ViewCriteria vc = null;
    	if (voInst !=null) {
    		vc = voInst.getViewCriteria(SECVCNAME);
    		if (vc==null) {
    			vc = createDefaultSecureVC (voInst) ; 
    		}
    	}
    	return vc;
    }    
    /**
     * The new criteria has no rows; that emptiness is what makes getSecureCriteriaClause return
     * "1=2" for it. It is registered on the instance under its own name so later lookups find it.
     */
    private static  ViewCriteria createDefaultSecureVC(ViewObjectImpl voInst ) { 
    	ViewCriteria vc = null ;
    	if (voInst !=null) {
    		vc = voInst.createViewCriteria();
    		vc.setName(SECVCNAME);
    		voInst.putViewCriteria(SECVCNAME  , vc ) ;
    	}
    	return vc;
    }
	/**
	 * Same as the five-argument overload with applyDefault false.
	 */
	private static void loadAndApplyVCs(ViewObjectImpl voInst,  Collection <String>roleNames , Collection <String> actionNames , Collection <String>targets) throws Exception{
		loadAndApplyVCs( voInst,  roleNames ,  actionNames ,    targets, false );
	}	

	/**
	 * Looks up the criteria names for the given roles, actions and targets, then applies them.
	 */
	private static void loadAndApplyVCs(ViewObjectImpl voInst,  Collection <String>roleNames , Collection <String> actionNames , Collection <String>targets , boolean applyDefault) throws Exception{
		loadAndApplyVCs( voInst, findVCs( roleNames, actionNames, targets) , applyDefault ) ;
	}		
		
		/**
		 * Does nothing when no names were found and no default is requested. A HashSet removes
		 * duplicate names, and the sorted composite name keeps the result stable. For example, [A,
		 * A] with applyDefault true becomes {A, DefaultSecureVC}, and the composite
		 * "A:DefaultSecureVC:" is registered and applied.
		 */
		private static void loadAndApplyVCs(ViewObjectImpl voInst, Collection <String>vcNamesDup, boolean applyDefault) throws Exception {
    	if (!((vcNamesDup==null ||  (vcNamesDup.size()==0))) || applyDefault) {  
    		Set <String>vcNames  = new HashSet <String>() ;
    		if (vcNamesDup !=null) {
                vcNames.addAll  (vcNamesDup);
            }
            if (applyDefault) {
               ViewCriteria defaultSecVC = getDefaultSecureVC( voInst);
                if (defaultSecVC!=null) {
                	vcNames.add(defaultSecVC.getName());
                }
            }
            // The set is empty only when the default alone was requested and could not be
            // obtained.
            if (vcNames.size() > 0) {    		
    			List <ViewCriteria>allVCs=  new ArrayList<ViewCriteria>() ;
    			for (String vcName: vcNames) {
    				allVCs.add(voInst.getViewCriteria( vcName));
    			}  
    			ViewCriteria compVC = createCompositeCriteria(voInst,allVCs ,    getCompositeNameVCs(allVCs) , 0);  
		        voInst.setApplyViewCriteriaName(compVC.getName(),  true) ;
		    } 
    	}
    }   

	    private static void loadAndApplyVCsPDefs(ViewObjectImpl voInst,  String operation,Collection <String>vcNamesDup, boolean applyVC, boolean applyDefault ,boolean addAttr) throws Exception {
		    // combines the found VCs (plus the default secure VC if requested) and applies them through a personalization definition
	    	if (applyVC == false && addAttr==false) {
	    		// Neither a filter nor an attribute was requested, so there is nothing to build.
	    		return;
	    	}
	    	if (!((vcNamesDup==null ||  (vcNamesDup.size()==0))) || applyDefault) {  
	    		Set <String>vcNames  = new HashSet <String>() ;
	    		if (vcNamesDup !=null) {
	    			vcNames.addAll  (vcNamesDup);
	    		}
	    		if (applyDefault) {
	    			ViewCriteria defaultSecVC = getDefaultSecureVC( voInst);
	    			if (defaultSecVC!=null) {
	    				vcNames.add(defaultSecVC.getName());
	    			}
	    		}
	    		if (vcNames.size() > 0) {    		
	    			List <ViewCriteria>allVCs=  new ArrayList<ViewCriteria>() ;
	    			ViewCriteria vc;
	    			for (String vcName: vcNames) {
	    				vc = voInst.getViewCriteria( vcName);
	    				// Unlike loadAndApplyVCs, names that the instance cannot resolve are
	    				// dropped here before the composite is built.
	    				if (vc!=null) {
	    					allVCs.add(vc);
	    				}
	    			}  
	    			ViewCriteria compVC = createCompositeCriteria(voInst,allVCs ,    getCompositeNameVCs(allVCs) , 0);  
	    			applyVCViaPDef(voInst, operation, compVC,  applyVC,addAttr) ;
	    		} 
	    	}
	    }
	    /**
	     * Builds a fresh personalization on the instance's definition named "<criteria
	     * name>_pdef", e.g. "A:DefaultSecureVC:_pdef". When filtering, it registers the criteria
	     * on both the instance and the personalization and marks it applied. When addAttr is set,
	     * it adds the computed attribute. Finally it applies the personalization to the instance.
	     */
	    protected static void  applyVCViaPDef(ViewObjectImpl voInst, String operation, ViewCriteria vc, boolean applyVC,boolean addAttr) throws Exception {
	    	if (applyVC == false && addAttr==false) {
	    		return;
	    	}
	    	PDefViewObject pVoC = null ;
	    	ViewDefImpl  viewDef = (ViewDefImpl  ) voInst.getDef();
	    	pVoC = createPersDefCustom   (viewDef.getFullName(),vc.getName()+"_pdef");
	    	if (applyVC ) {
		    	voInst.putViewCriteria(vc.getName(), vc); 
	    		pVoC.putViewCriteria(vc.getName(), vc); 
	    		pVoC.setApplyViewCriteriaName(vc.getName());
	    	}
	    	if (addAttr) {
	    		addAttr(voInst, vc,getAttribName(operation), pVoC);
	    	}
	    	pVoC.applyPersonalization(voInst, true);
	    }

	    /**
	     * The attribute name is the operation plus an underscore, e.g. "edit" gives "edit_".
	     */
	    private static String getAttribName(String oper) {
	    	return  oper+"_";
	    }
	    /**
	     * Renders the criteria as a SQL condition through the transaction's SQL builder and wraps
	     * it in a case expression. It adds the result as a String-typed attribute, so each row
	     * carries 1 when it meets the criteria and 0 otherwise.
	     */
	    private static void addAttr  (ViewObjectImpl voInst,ViewCriteria vc, String attrName, PDefViewObject pVO) {
			BaseSQLBuilderImpl bi = (BaseSQLBuilderImpl)((DBTransactionImpl)voInst.getDBTransaction()).getSQLBuilder();
	        String cond = bi.getViewCriteriaClause(voInst, vc);
	        pVO.addViewAttribute(   attrName,getCaseClause(cond)   , ATTRCLASS);
	        pVO.setSelectClauseFlags(1);
		}
	    private static   Collection <String>findVCs ( Collection <String>roleNames , Collection <String> actionNames , Collection <String> targets ) { 
                         //finds view criteria names for given roles, actions , and targets (VO or PDEF) .
                         // the search hierarchy is role level, action level , target level 
	    List <String> allVcNames = null ;
	    // No roles, no loaded policies or no targets give null rather than an empty list, and
	    // every caller's path must allow for that.
	    if (roleNames==null || roleNames.size()<=0 ) {
	    	return null ;
	    }
	    if (ADFAppPolicyReader.isPolicyEmpty()) { //stop looking for policies if none have been read
	    	return null;
	    } 
	    // A missing or empty action list becomes one null action name, so the reader is still
	    // queried once per role and target.
	    if (actionNames==null || actionNames.size() <=0 ) {
	    	actionNames=Arrays.asList( new String[] {null});//default action name
	    }

	    if (targets == null || targets.size() <=0) {
	    	return null ;
	    }
	    // Runs one lookup per role, action and target; 2 roles, 1 action and 2 targets make 4
	    // lookups. Results are concatenated with duplicates kept.
	    allVcNames =  new ArrayList<String> ();
	    for (String roleName: roleNames) {

		    for (String actionName: actionNames) {
	    		for (String targetName: targets) {
	    			List <String>vcNames =  ADFAppPolicyReader.getVCsforRoleAction( roleName, actionName,targetName);
	    			if (vcNames == null || vcNames .size()<=0) 
	    					continue; 
	    			allVcNames.addAll(vcNames);

	    		}
	    	}
		}
	    return allVcNames ;
	}

	/**
	 * Uses the platform line separator between lines.
	 */
	public static String dumpVORows ( ViewObject vo) {
		return dumpVORows ( vo,LINESEP ) ;
	}
	/**
	 * Runs the query, turns every attribute of every row into text and grows a padding string per
	 * column. It passes the names, rows and padding to the String[] dumpTable. Attributes of kind
	 * 99 are shown as "****" and null values as "NULL". Null attribute definitions give null.
	 */
	public static String dumpVORows ( ViewObject vo , String newLine ) {
		String ret = null ;
		StringBuffer strb= null;
		String [] tabs = null;
		Integer []tablens= null;
		String [] attrNames= null;
		List fullTable = new ArrayList ();
		if (vo!=null) {
			strb=new StringBuffer();
			AttributeDef [] attr   = vo.getAttributeDefs();
			if (attr == null) {
				return null;
			}
			 tabs = new String [attr.length];
			 tablens = new Integer [attr.length];
			 attrNames = new String [attr.length];
			  
					// The query is executed here so that next() walks the full result from its
					// first row.
					vo.executeQuery();
				Row row;
		    	while ((row=vo.next())!=null) {
		    		String oneRow []= new String [attr.length];
		    		for (int i = 0 ; i<attr.length;i++) {
		    			attrNames[i]=	attr[i].getName();
		    			if (attr[i].getAttributeKind()  == 99 ) {
		    				oneRow[i]="****";//hide secure attr
		    			}else if (row.getAttribute(attrNames[i])==null) {
		    				oneRow[i]= "NULL";
		    			}else {
		    				oneRow[i]= row.getAttribute(attrNames[i]).toString();//attr value
		    			}
		    			if (tablens[i] == null) {
		    				tablens[i]=attrNames[i].length();
		    			}
		    			// Grows the column padding to fit the longer of header and value. For a
		    			// header "Name", the first value "Smith" makes it 7 spaces, and a later
		    			// "Smithson" makes it 10.
		    			tabs[i]=adjustTab(tabs[i],oneRow[i].length()<=attrNames[i].length()?attrNames[i]:oneRow[i]); 
		    			tablens[i]=Math.max(tablens[i] ,oneRow[i].length())+2;

		    		}
		    		fullTable.add(oneRow); 
		    	}
		}
    	
		return dumpTable(attrNames, fullTable , tabs , newLine);
	}
	/**
	 * Pads each header and cell with spaces up to the length of its column's padding string and
	 * ends each with "|". The header is underlined with dashes. For padding of length 10, "Name"
	 * gets 6 spaces before its bar. No attributes or no rows give null.
	 */
	public static String dumpTable(String[] attrs,List vals, String[] tabs, String newLine ) {
		StringBuffer strb = new StringBuffer();
		if ((attrs.length==0) || vals.size()==0) {
			return null;
		}		
		for (int i = 0; i<attrs.length;i++) {
			strb.append(attrs[i]);
			for (int j = 0; j<tabs[i].length()-attrs[i].length();j++) {
				strb.append(" ");
			}
			strb.append("|");
		}
		// Measured before the newline is appended, so the dash line is exactly as wide as the
		// header line.
		int wid = strb.toString().length();
		strb.append(newLine);
		for (int i = 0; i<wid;i++) {
			strb.append("-");
		}
		strb.append(newLine);
		Iterator iterator = vals.iterator();
		while (iterator .hasNext()) {
		    String row [] =  (String [] )iterator.next();
		    for (int i = 0; i<row.length;i++) {
		        strb.append(row[i]);
		        for (int j = 0; j<tabs[i].length()-row[i].length();j++) {
		            strb.append(" ");
		        }
		        strb.append("|");
		    }
		    strb.append(newLine);
		}
		return    strb.toString();
	}
	
	/**
	 * Same layout as the String[] version, but column widths come as numbers.
	 */
	public static String dumpTable(String[] attrs,List vals, Integer[] tabs, String newLine ) {
		StringBuffer strb = new StringBuffer();
		if ((attrs.length==0) || vals.size()==0) {
			return null;
		}		
		for (int i = 0; i<attrs.length;i++) {
			strb.append(attrs[i]);
			for (int j = 0; j<tabs[i].intValue()-attrs[i].length();j++) {
				strb.append(" ");
			}
			strb.append("|");
		}
		int wid = strb.toString().length();
		strb.append(newLine);
		for (int i = 0; i<wid;i++) {
			strb.append("-");
		}
		strb.append(newLine);
		Iterator iterator = vals.iterator();
		while (iterator .hasNext()) {
		    String row [] =  (String [] )iterator.next();
		    for (int i = 0; i<row.length;i++) {
		        strb.append(row[i]);
		        for (int j = 0; j<tabs[i].intValue()-row[i].length();j++) {
		            strb.append(" ");
		        }
		        strb.append("|");
		    }
		    strb.append(newLine);
		}
		return    strb.toString();
	}

     /**
      * Returns a padding string at least two longer than val. Null starts as one space, and it
      * grows by the length difference plus two. Example: curr null, val "Name" (4): diff 3, adds
      * 5, length 6. It grows no further for values two or more shorter than the current padding.
      */
     static String adjustTab(String curr,String val){
    	if (curr == null) {
    		curr = " " ;
    	}
    	if (val!=null) {
    		int currSize = curr!=null? curr.length() : 0;
    		int diff = val.length() - currSize;
    		for (int i = 0; i<diff+2; i++) {
    			curr+=" ";

    		}
    	}
    	return curr;
    }

	/**
	 * Lists the definition name, one line per attribute cast to AttributeDefImpl, a blank line,
	 * then each criteria with its SQL. A null definition gives null.
	 */
	public static String toString (PDefViewObject pvo) {
		String str = null ;
		if (pvo != null) {
		StringBuffer strb = new StringBuffer();
		strb.append("Name:");
		strb.append(pvo.getName());
		strb.append(LINESEP);
		ArrayList ar = pvo.getAttributeDefs(); 
		Object atrdef ;
		
		for (Iterator iterator = ar.iterator(); iterator.hasNext();) {
			atrdef   = iterator.next();
			strb.append(toString ((AttributeDefImpl ) atrdef));
			strb.append(LINESEP);
			
		}
	
		strb.append(LINESEP);
	    ViewCriteria [] vcs = pvo.getAllViewCriterias();
	
		for (ViewCriteria vc:vcs) {
			strb.append(toString (vc  ));
			strb.append(LINESEP);
		}
		str = strb.toString();
		}
		return str ;
	}


	/**
	 * Writes each element's toString on its own line. A null collection gives null.
	 */
	public static String  toString( Collection elems  ){
		String ret = null; 
		if (elems !=null) {
			StringBuffer strb = new StringBuffer();
			for (Iterator iterator = elems.iterator(); iterator.hasNext();) {
				Object elem = iterator.next();
				strb.append(elem.toString());
				strb.append(LINESEP);
			}
			ret =strb.toString();
		}
		return ret ;
		
	}

	/**
	 * Writes one line per map value; a null map gives null.
	 */
	public static String toStringValues(Map  elemMap ){
		if (elemMap==null) {
			return null;
		}
		return toString(elemMap.values()) ;
	}
	
	/**
	 * Writes one line per map key; a null map gives null.
	 */
	public static String toStringKeys(Map  elemMap ){
		if (elemMap==null) {
			return null;
		}
		return toString(elemMap.keySet()) ;
	}
	/**
	 * Gets the criteria's own view object and renders the criteria clause through that object's
	 * transaction SQL builder. Any exception, including a failed cast, is printed and gives null.
	 */
	private static String getVCSQL(ViewCriteria vc ) {
		String sql = null ;
		try {
		ViewObject vo = vc.getViewObject();
		if (vo!=null) {
		DBTransactionImpl dbm = (DBTransactionImpl)((ViewObjectImpl)vo).getDBTransaction();
			if (dbm != null) {
			    	BaseSQLBuilderImpl bmi =  (BaseSQLBuilderImpl)dbm.getSQLBuilder();
			     sql = bmi.getViewCriteriaClause(vo, vc);
				} 
		}
	} catch (Exception e ) {
		e.printStackTrace();
	}
	return sql ;
}
	
	/**
	 * When the SQL cannot be rendered, StringBuffer appends the text "null" after the label.
	 */
	public static String toString (ViewCriteria vc) {
		String str = null ;
		if (vc !=null) {
			StringBuffer strb = new StringBuffer();
			strb.append("Name:");
			strb.append(vc.getName());
			strb.append(LINESEP);
			strb.append("View Criteria SQL:");
			strb.append(getVCSQL( vc ));
			str = strb.toString();
		}
		return str ;
	}
	
	/**
	 * The column name is shown under the label "EXPR VAL".
	 */
	public static String toString (AttributeDefImpl attrDef) {
		String str = null ;
		if (attrDef ==null) {
			return null;
		}
		StringBuffer strb = new StringBuffer();
		strb.append("Attribute:");
		strb.append("Name=");
		strb.append(attrDef.getName());
		strb.append(ATTSEP);
		strb.append("EXPR VAL:");
		strb.append(attrDef.getColumnName());
		str = strb.toString();
		return str ;
	}
	
	/**
	 * Casts the property value to String and splits it on colons: "view:edit" gives [view, edit],
	 * and an unset property gives null.
	 */
	public static List <String> getPropVals (ViewObject vo  , String propName) {
		List <String> props = null ;
		if (vo!=null) {
    		   props = parseStr((( String) vo.getProperty(propName)),PROPVALSEP);  
		}
		return props;
	}
	
	/**
	 * The token is a set of delimiter characters, so "a::b" gives [a, b], "" gives an empty list
	 * and null gives null.
	 */
	public static List <String> parseStr (String toParse , String token) {
		if (toParse==null) {
			return null;
		}
		List <String>ret = new ArrayList <String> ();
		StringTokenizer st = new StringTokenizer(toParse,token);
		while (st.hasMoreTokens()) {
		ret.add(st.nextToken());
		}
	return 	ret ;
	}

	/**
	 * Each value is followed by one space, and null elements print as "null". A null or empty
	 * array gives null.
	 */
	public static String printStr (Object[] vals ) {
		if (vals == null|| vals.length==0) {
			return null;
		}
		StringBuffer strb = new StringBuffer();
		for (Object obj: vals) {
			strb.append(obj + " ") ;
		}
		return strb.toString(); 
	}

	
	/**
	 * Creates a new view object instance on the module only to reach its transaction's SQL
	 * builder.
	 */
	private static BaseSQLBuilderImpl getSQLBuilder  (  ApplicationModule am , String voInstName , String voDefName ) {
		ViewObjectImpl voProd  = (ViewObjectImpl)am.createViewObject(voInstName, voDefName);
		BaseSQLBuilderImpl bi = (BaseSQLBuilderImpl)((DBTransactionImpl)voProd.getDBTransaction()).getSQLBuilder();
		return bi;
	}
  
	/**
	 * Logs each criteria's SQL at info level, then marks every criteria name of the definition as
	 * applied on the instance's criteria manager.
	 */
	private static    void applyAllVCs  (  PDefViewObject        pdefVo ,ViewObjectImpl       voInst ) {
		StringBuffer strb=null;
		pdefVo.getAllViewCriterias();//ensure that VCs are read
		String [] vcsNames =pdefVo.getAllViewCriteriaNames();
		if (vcsNames!=null) {
			for (String vcName:vcsNames) {
				if (_LOG.isInfo()) {
				_LOG.info("SQL for VC:"+vcName +":"+ getQueryClause(voInst,voInst.getViewCriteria(vcName)));
				}
			}
		voInst.getViewCriteriaManager().setApplyViewCriteriaNames(vcsNames);		
		} 
	}
  
  /**
   * Gives null when the instance, the criteria or the SQL builder is null.
   */
  private static String getQueryClause(ViewObjectImpl voInst , ViewCriteria vc ){
	  if (voInst == null||vc==null) {
		  return null;
	  }
	  BaseSQLBuilderImpl bi = (BaseSQLBuilderImpl)((DBTransactionImpl)voInst.getDBTransaction()).getSQLBuilder();
	  if (bi==null)
		  return null;
	  return bi.getViewCriteriaClause(voInst, vc);
  } 
  
  /**
   * Creates a view object instance from the given names and adds the attribute through it.
   */
  private static  void addPrivAttr(  ApplicationModule am , String voInstName , String voDefName , ViewCriteria vc , String privName ,PDefViewObject pVO) {
	  ViewObjectImpl voProd  = (ViewObjectImpl)am.createViewObject(voInstName, voDefName);
	  addPrivAttr(voProd, vc, privName, pVO);
	  
  }
  

  /**
   * Same as addAttr, but the attribute keeps privName unchanged as its name.
   */
  private static  void addPrivAttr(    ViewObjectImpl voInst      ,ViewCriteria vc , String privName ,PDefViewObject pVO) {
	  BaseSQLBuilderImpl bi = (BaseSQLBuilderImpl)((DBTransactionImpl)voInst.getDBTransaction()).getSQLBuilder();
	  String cond = bi.getViewCriteriaClause(voInst, vc);
	  pVO.addViewAttribute(   getAttrName(privName),getCaseClause(cond)   , ATTRCLASS);
	  pVO.setSelectClauseFlags(1);
  }
  private static  String getAttrName(String privName) {
	  return  privName;
  }

  /**
   * For "SAL > 1000" this gives "case when SAL > 1000 then 1 else 0 end".
   */
  private static String getCaseClause(String cond) {
	return "case when "+cond+" then 1 else 0 end";  
  }
  
  /**
   * Uses the view object's definition full name as the base definition.
   */
  private static PDefViewObject createPersDefCustom(ViewObject vo  , String pDefName  ) throws Exception{
	  return   createPersDefCustom(vo.getDefFullName() , pDefName)  ; 
  }
  
  /**
   * Finds the view definition by full name and builds a personalization on it with the given name.
   * The result is not registered, so findDefObject will not find it until savePDef runs.
   */
  private static PDefViewObject createPersDefCustom(String voDefName  , String pDefName  ) throws Exception{
	  ViewDefImpl  viewDef = ViewDefImpl.findDefObject(voDefName);
	  PDefViewObject pVO  =  new PDefViewObject(viewDef) ;
	  pVO.setFullName(pDefName, false);
	  return pVO;
  }
  
  /**
   * Registers the definition so findDefObject can resolve it, then writes and saves its XML in
   * that order.
   */
  private static void savePDef (PDefViewObject pVO) {
	    pVO.registerDefObject(); 
	    pVO.writeXMLContents(); 
	    pVO.saveXMLContents();
  }

  /**
   * Adds one row to the criteria with a single item for attr, using the given operator and value.
   */
  private static void addVCRow(ViewCriteria vc, String attr, String oper, String val) {
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    ViewCriteriaItem vcItem = vcr.ensureCriteriaItem(attr);
    vcItem.setOperator(oper);
    vcItem.setValue(val);
    vc.add(vcr);
  }

  /**
   * Uses the loader from getTargetClassLoader and runs GetResourcesAsStreamsPrivAction inside
   * doPrivileged, so the action runs with this class's permissions.
   */
  public static List<InputStream>  getResourcesAsStreams(String resourceName)  throws PrivilegedActionException
  {
    List<InputStream> inp;
    ClassLoader clsLoader = getTargetClassLoader(resourceName);
    GetResourcesAsStreamsPrivAction privAction = new GetResourcesAsStreamsPrivAction(clsLoader, resourceName);
    inp = AccessController.doPrivileged(privAction);        
    return inp;
  }

    /**
     * Returns a class loader to be used for loading application resources
     * @param resourceName name of the resource to be loaded
     * @return the class loader to use
     */
    public static ClassLoader getTargetClassLoader(final String resourceName)
    {
      // Without a security manager, the loader is fetched directly. Otherwise the fetch is wrapped
      // in doPrivileged so the permission check stops at this class.
      ClassLoader cl = null;
                if (System.getSecurityManager() == null)
                {
                  cl = ClassUtils.getClassLoader();
                }
                else
                {
                  cl = (ClassLoader)AccessController.doPrivileged(new PrivilegedAction()
                      {                          
                          @Override
                          public Object run()
                          {
                            return ClassUtils.getClassLoader();  
                          }
                      });
                }
                return cl;                
    }
    
  /**
   * Opens one stream per matching resource, since several class-path entries may hold the same
   * name. Any exception is swallowed, leaving the streams opened so far. Callers own and must
   * close the returned streams.
   */
  private static List<InputStream>   getResourcesAsStreamsPlain (String resourceName)  {
     List<InputStream>  ios = null;
     try {
      Enumeration<URL> fileInsts = ClassUtils.getClassLoader().getResources(resourceName);

      if (fileInsts == null)
         throw new IOException("Polcy File:"+resourceName+" Not found on the classpath") ;
        ios = new ArrayList<InputStream>();
        URL oneRes=null;
      while (fileInsts.hasMoreElements()) { //handle multiple files over classpath
           oneRes = fileInsts.nextElement();
       InputStream is = oneRes.openStream();
       if (is!=null) {
       ios.add(is);
       }
      }
      } catch (Exception e) {
      }
     return ios;
  }  
  
  /**
   * Lists the row count, then the name, operator and value of each item in each row. It recurses
   * into nested criteria rows, so their items appear after a "contains nested criteria" line.
   */
  public static String dumpCriteria(ViewCriteria vc) throws Exception {
    StringBuffer strb = new StringBuffer();
    List rows = vc.getRows();
    strb.append((vc.getName()!=null?vc.getName():"ViewCriteria") + " contains " + rows.size() + " rows");
    Iterator rowsIter = rows.iterator();
    int i = 0;
    while (rowsIter.hasNext()) {
      ViewCriteriaRow currRow = (ViewCriteriaRow)rowsIter.next();
      List items = currRow.getCriteriaItems();
      if (currRow instanceof ViewCriteria.NestedViewCriteriaRow) {
        ViewCriteria nestedCriteria = ((ViewCriteria.NestedViewCriteriaRow)currRow).getNestedViewCriteria();
        strb.append(LINESEP + "  row " + (i + 1) + " contains nested criteria:" + LINESEP);
        strb.append(dumpCriteria(nestedCriteria));
      }
      else {
        strb.append(LINESEP + "  row " + (i + 1) + " contains " + items.size() + " item" + LINESEP);
        Iterator itemsIter = items.iterator();
        int j = 0;
        while (itemsIter.hasNext()) {
          ViewCriteriaItem currItem = (ViewCriteriaItem)itemsIter.next();
          strb.append("    item " + (j + 1) + " name:  " + currItem.getName() + LINESEP);
          strb.append("         oper:  " + currItem.getOperator() + LINESEP);
          strb.append("         value: " + currItem.getValue() + LINESEP);
          j++;
        }
      }
      i++;
    }

    return strb.toString();
  }
  /**
   * Used for the warning and info messages above. Static fields are set during class
   * initialization, before any static method here can run.
   */
  private static ADFLogger _LOG = ADFLogger.createADFLogger(PolicyUtil.class);  

 }
