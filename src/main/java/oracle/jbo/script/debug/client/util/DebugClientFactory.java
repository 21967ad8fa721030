/*
 * Static helpers for the script debugger client: per-session bean lookup, code source lookup,
 * questions about view definitions, their entity usages and attributes, and parsing a JSON request
 * body into a DebugPayload. In getCodeSource and the primary entity lookups, a NoDefException
 * becomes a null result instead of an error. Several helpers build on one another: the primary
 * entity lookup uses noPersDef and the primary usage lookup, and the label lookup uses
 * isCustomAttribute, the personalized UI hint lookup and getLocaleContext. The only field is the
 * logger; session state lives in the ADFContext session scope.
 */
package oracle.jbo.script.debug.client.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.internal.model.rest.json.ObjectMapperWrapper;
import oracle.adf.internal.model.rest.json.util.JsonUtil;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.NoDefException;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.script.debug.client.model.DebugPayload;
import oracle.jbo.script.debug.client.model.ExpressionBrowserTreeHandler;
import oracle.jbo.script.debug.client.model.StatelessDebugClient;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CodeSourceImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class DebugClientFactory {

    private static final ADFLogger _logger =
        ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");

    public DebugClientFactory() {
        super();
    }

    /**
     * Returns a new client on every call, unlike the tree handler below, which is kept per
     * session.
     */
    public static StatelessDebugClient createStatelessDebugClient() {
        return new StatelessDebugClient();
    }

    /**
     * Returns the session's ExpressionBrowserTreeHandler stored under the key TreeState, creating
     * and storing it on first use so later calls in the same session get the same instance; null
     * when there is no session scope.
     */
    public static ExpressionBrowserTreeHandler createStatelessDebugClientTree() {
        return getBeanFromSession(ExpressionBrowserTreeHandler.class, "TreeState");
    }

    /*
    This method is not supported in microservice mode
    returns null if Map from ADFContext.getSessionScope is not found

    The bean is stored in session if it isn't already
    */
    private static <T> T getBeanFromSession(Class<T> clazz, String beanId) {
        // A missing current context is an error here rather than a null result.
        ADFContext context = ADFContext.findCurrent();

        if (context == null) {
            throw new IllegalStateException("Unable to find current ADFContext");
        }

        // context type 5 is the microservice context
        if (context.getContextType() == 5) {
            throw new RuntimeException("Session scope is not available in microservice mode");
        }

        Map sessionScope = context.getSessionScope();
        if (sessionScope != null) {
            // The unchecked cast assumes whatever is stored under beanId is a T; a different type
            // stored there fails with ClassCastException where the caller uses the result.
            T stateBean = (T) sessionScope.get(beanId);
            if (stateBean == null) {
                // clazz needs an accessible no-argument constructor; a failure in newInstance is
                // logged and rethrown as JboException, and nothing is stored.
                try {
                    stateBean = clazz.newInstance(); // create a new session scope instance of the specified class if it doesn't already exist.
                    sessionScope.put(beanId, stateBean);
                } catch (IllegalAccessException e) {
                    _logger.severe("Unexpected exception instantiating class: " +
                                   e.getLocalizedMessage());
                    throw new JboException(e);
                } catch (InstantiationException e) {
                    _logger.severe("Unexpected exception instantiating class: " +
                                   e.getLocalizedMessage());
                    throw new JboException(e);
                }

            }
            return stateBean;
        } else {
            _logger.severe("Unable to get sessionScope Map from ADFContext");
            return null;
        }
    }

    /**
     * Null or empty names return null without a lookup; a name with no definition also returns
     * null because NoDefException is swallowed, so callers must null-check.
     */
    public static CodeSourceImpl getCodeSource(String fullName) {
      if (fullName != null && !fullName.isEmpty()) {
        try {
          CodeSourceImpl codeSource =
            CodeSourceImpl.findDefObjectNoCache(fullName);

          return codeSource;
        } catch (NoDefException ex) {
        }
      }
      return null;
    }
    
    /**
     * Returns the view's personalization definition from getPersDef, cast to PDefViewObject.
     * Before that it looks up the PDefEntityObject of each entity usage by full name, discarding
     * the results and skipping any usage with no such definition; a view with null or zero usages
     * goes straight to the return.
     */
    public static PDefViewObject findPDefViewObject(ViewDefImpl vdi) {
    
        // Look up the PDefEntityObject of each entity usage
        EntityReference[] erefs = vdi.getEntityUsages();
    
        if ((erefs != null) && (erefs.length > 0)) {
            for (EntityReference eref : erefs) {
                try {
                    PDefEntityObject.findDefObject(eref.getDefFullName());
                } catch (NoDefException nd) {
                }
            }
        }
    
        return (PDefViewObject)vdi.getPersDef();
    
    }
            
    /**
     * A null name returns null. Otherwise the persdef. prefix is stripped, the primary usage name
     * comes from getPrimaryEntityUsageForViewDef, and that usage's entity reference gives the
     * entity definition; no usage or no definition gives null.
     */
    public static EntityDefImpl getPrimaryEntityDefForViewDef(String viewDefFullName) {
        if (viewDefFullName == null) {
            return null;
        }
    
        try {
            ViewDefImpl vdi =
                ViewDefImpl.findDefObject(noPersDef(viewDefFullName));
            String primaryEntityUsage =
                getPrimaryEntityUsageForViewDef(viewDefFullName);
            return primaryEntityUsage != null ?
                   vdi.getEntityReference(primaryEntityUsage).getEntityDef() :
                   null;
        } catch (NoDefException ex) {
            return null;
        }
    }
            
    /**
     * Picks the updatable entity usage: the usage named by the
     * ExtUpdatableEntityUsageForCustomization property when that names an existing reference,
     * otherwise the first declared usage. Example: a property naming no known reference falls
     * through to usage index 0. No usages or no definition yields null, and a null name throws
     * NullPointerException in noPersDef.
     */
    public static String getPrimaryEntityUsageForViewDef(String viewDefFullName) {
        try {
            ViewDefImpl vdi =
                ViewDefImpl.findDefObject(noPersDef(viewDefFullName));
    
            // Check for an extension defintion for it.
            String alternatePrimaryEntityUsage =
                (String)vdi.getProperty("ExtUpdatableEntityUsageForCustomization");
    
            if (alternatePrimaryEntityUsage != null) {
                EntityReference eRef =
                    vdi.getEntityReference(alternatePrimaryEntityUsage);
                if (eRef != null) {
                    return eRef.getName();
                }
            }
    
            // Found no extension definition, use the first entity usage,
            // if existing at all.  Consider that a ViewObject MAY HAVE ZERO
            // ENTITY USAGES DEFINED.
            EntityReference[] entityUsages = vdi.getEntityUsages();
            if (entityUsages == null || entityUsages.length == 0) {
                return null;
            } else {
                EntityReference er = vdi.getEntityUsages()[0];
                return er.getName();
            }
        } catch (NoDefException ex) {
            return null;
        }
    }
    
    /**
     * Strips a leading persdef. prefix, whose length is 8, so persdef.model.EmpVO becomes
     * model.EmpVO; other names come back unchanged, and null throws NullPointerException.
     */
    public static String noPersDef(String fullDefName) {
        if (fullDefName.startsWith("persdef.")) {
            // Attempt to return the staticdef
            fullDefName = fullDefName.substring(8); // Remove "persdef." prefix
        }
        return fullDefName;
    }
    
    /**
     * Find the ViewAttribute Definition name which represent the specified EO attribute
     *
     * @param v The ViewDefImpl
     * @param eoAttrName The EO attribute name
     */
    public static String findVOAttrNameForEOAttrName(ViewDefImpl v,
                                                     String eoAttrName) {
        String voAttrName = null;
        boolean foundMatch = false;
        // Static attribute definitions are searched first; each is cast to ViewAttributeDefImpl,
        // attributes with no backing entity attribute are skipped, and the first whose entity
        // attribute has the requested name wins. Example: VO attribute EmpSalary mapped to EO
        // attribute Salary returns EmpSalary when asked for Salary.
        for (AttributeDef attr : v.getAttributeDefs()) {
            AttributeDefImpl adi =
                ((ViewAttributeDefImpl)attr).getEntityAttributeDef();
            if (adi != null && adi.getName().equals(eoAttrName)) {
                voAttrName = attr.getName();
                foundMatch = true;
                break;
            }
        }
    
        // The personalization layer is searched only when the static attributes gave no match; if
        // it has none either, the result stays null.
        if (!foundMatch) {
    
            // Looking for a match in the personalization layer as well
            PDefViewObject pdvo = findPDefViewObject(v);
     
            if (pdvo != null) {
                // A null array is treated as having no personalized attributes.
                AttributeDef[] pdvoAttrs = pdvo.getAttributeDefs2();
                if (pdvoAttrs != null) {
                    for (AttributeDef attr : pdvoAttrs) {
                        AttributeDefImpl adi =
                            ((ViewAttributeDefImpl)attr).getEntityAttributeDef();
                        if (adi != null && adi.getName().equals(eoAttrName)) {
                            voAttrName = attr.getName();
                            break;
                        }
                    }
                }
            }
        }
    
        return voAttrName;
    }
    public static String getPDefAttributeUIHintForViewAttribute(String viewDefFullName,
                                                                String viewAttributeName,
                                                                String hintName) {
        // Delegates with a null PDefViewObject, so the four-argument form resolves it from the
        // view definition.
        return getPDefAttributeUIHintForViewAttribute(viewDefFullName, viewAttributeName,
                                                      hintName, null);
    }
    
    /**
     * Looks the attribute up including personalized attributes. For an attribute that is not
     * custom, the personalized LABEL hint is tried first; when the result is null, the label comes
     * from the attribute's UI helper in the root locale.
     */
    public static String getDisplayLabelForVOAttribute(ViewDefImpl v, String voAttrName) {
 
        AttributeDef vatt = v.findAttrDefIncludingPDef(voAttrName);
        String ret = null;
        if (!isCustomAttribute(vatt)) {
            ret = getPDefAttributeUIHintForViewAttribute(v.getFullName(), voAttrName, 
                                                         "LABEL");
        }
        
        if (ret == null) {
            ret = vatt.getUIHelper().getLabel(getLocaleContext());
        }
    
        return ret;
    }
    
    /**
     * Builds a new root-locale context on each call, so labels are resolved without any user
     * locale.
     */
    public static LocaleContext getLocaleContext() {
        return new DefLocaleContext(Locale.ROOT);
    }
    
    /**
     * The result is true only for attribute kind 99; every other kind, including 2 and 6, returns
     * false.
     */
    public static boolean isInternalUseAttr(AttributeDef attr) {
        boolean ret = false;
        byte attrKind = attr.getAttributeKind();
        
        if (attrKind == 99) {
            return true;
        }
        else if ((attrKind == 2) ||
                 (attrKind == 6)) {
            AttributeDefImpl attrImpl = (AttributeDefImpl)attr;
            NamedObjectImpl parent =
                    attrImpl.getParent();
            if (parent != null) {
                DefinitionObject voParent = null;
                if (parent instanceof PDefViewObject) {
                    voParent = ((PDefViewObject)parent).getStaticDef();
                }
                else if (parent instanceof ViewDefImpl) {
                    voParent = (DefinitionObject)parent;
                }
            }
        }                                 
        return ret;
    }
                        
    /**
     * An attribute owned by a personalization row counts as custom; one owned by an entity
     * reference is checked against that reference's owning view definition through the RowDef
     * overload, and any other owner gives false. The cast requires attrDef to be an
     * AttributeDefImpl.
     */
    public static boolean isCustomAttribute(AttributeDef attrDef) {
       
        Object parent = ((AttributeDefImpl)attrDef).getParent();
        if (parent instanceof PDefRow) {
            return true;
        } else if (parent instanceof EntityReference) {
            parent = ((EntityReference)parent).getParent();
            if (parent instanceof ViewDefImpl) {
                return isCustomAttribute((ViewDefImpl)parent, attrDef.getName());
            }
        }
        
        return false;
    } 
       
    public static boolean isCustomAttribute(RowDef rd, String attributeName) {
        return false;
    }
    /**
     * Resolves the personalization definition from the view when pdvo is null, then looks up the
     * personalized attribute by view attribute name. The view lookup has no catch around it, so
     * any exception it raises reaches the caller.
     */
    public static String getPDefAttributeUIHintForViewAttribute(String viewDefFullName,
                                                                String viewAttributeName,
                                                                String hintName,
                                                                PDefViewObject pdvo) {
        ViewDefImpl v = ViewDefImpl.findDefObject(viewDefFullName);
     
        String hintValue = null;
        PDefAttribute pdvoAttr = null;
     
        if (pdvo == null) {
            pdvo = findPDefViewObject(v);
        }
    
        if (pdvo != null) {
            pdvoAttr = pdvo.lookupPersonalizedAttribute(viewAttributeName);
        }
    
       
    
        return hintValue;
    }
    
    /**
     * Reads the whole request body line by line into one string, dropping the line breaks, then
     * maps it to a DebugPayload with a JSON mapper. Read errors and mapping errors are both logged
     * and rethrown as JboException.
     */
    public static DebugPayload extractPayloadFromRequest(HttpServletRequest request){
    StringBuffer jb = new StringBuffer();
    String line = null;
    try {
      ServletInputStream inputStream = request.getInputStream();
      // InputStreamReader without a charset decodes the body with the platform default encoding.
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      while ((line = reader.readLine()) != null)
        jb.append(line);
    } catch (IOException e) {
      _logger.severe("IOException occurred when generating JSON: " +
                     e.getLocalizedMessage());
      throw new JboException(e);
    }
    ObjectMapperWrapper mapper = JsonUtil.createObjectMapper();
    DebugPayload payload = new DebugPayload();
    try{
      // Bodies of two characters or fewer, such as an empty body or {}, skip parsing and return
      // the newly constructed DebugPayload.
      if(jb.length() > 2)
        payload = mapper.readValue(jb.toString(), DebugPayload.class);
    }
    catch (Exception e) {
        _logger.severe("Unexpected exception occurred when generating JSON: " +
                       e.getLocalizedMessage());
        throw new JboException(e);
    }
    return payload;
    }
}
