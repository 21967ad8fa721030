/*
 * Reads and parses definition XML through MDS sessions, building on the non-MDS parser. The
 * session comes from the top entry of the definition manager's merge-context stack when one is
 * present, otherwise from the current ADF context as either the tip or the base session.
 * findInputStream hands back a merged XML stream, while parse and parseMO build a DefDocument by
 * feeding merged SAX events into a DocumentBuilder whose DefNodeFactory already holds the metadata
 * object's key and reference. Missing metadata is reported as NoXMLFileException and other
 * failures mostly as PersistenceException, with JboException and ADFShareException passed through
 * unchanged in parse and parseMO. deleteDefinition removes a metadata object and may flush the
 * session straight away.
 */
package oracle.jbo.mom;

import java.io.InputStream;

import javax.naming.NamingException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFShareException;
import oracle.adf.share.mds.MDSTransManager;
import oracle.jbo.JboException;
import oracle.jbo.NoXMLFileException;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefDocument;
import oracle.jbo.mom.xml.DefNodeFactory;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.exception.MDSException;
import oracle.mds.melement.MElement;
import oracle.mds.naming.ReferenceException;
import oracle.mds.xml.MergedXML;
import oracle.xml.parser.v2.DocumentBuilder;
import oracle.xml.parser.v2.XMLParseException;

public class MOMParserMDS extends MOMParserNonMDS
{

    

    MOMParserMDS(DefinitionManager manager)
    {
        super(manager);
        if (Diagnostic.isOn())
            Diagnostic.println("MDS parser created");
    }
    
    /*
     * Return the MDSSession of the merge context in effect, or else the
     * TIP or base session from the current ADF context.
     * 
     */
    MDSSession getMDSSessionForParser(boolean forTip)
    {
        DefinitionManager defMgr = getManager();
        // An active merge context takes precedence: its session is returned whatever forTip asks
        // for, so tip versus base only matters when the stack is empty.
        MergeContextEntry mcTOS = defMgr.getMergeContextTOS();
        if (mcTOS != null)
            return mcTOS.mMDSSess;
        return doGetMDSSession(forTip);
    }
    
    public static MDSSession getMDSSession()
    {
        return doGetMDSSession(true);
    }
    
    public static MDSSession getBaseMDSSession()
    {
        return doGetMDSSession(false);
    }
     
    /**
     * Looks up the tip or base session on the current ADF context; this either returns a non-null
     * session or throws, so callers never see null.
     */
    public static MDSSession doGetMDSSession(boolean forTip)
    {
         // get the MDS session from the current ADF context
        Exception detail = null;
        MDSSession session = null;
        try
        {
            if (!forTip)
                session = (MDSSession)ADFContext.getCurrent().getBaseMDSSessionAsObject();
            else
                session = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
        }
        catch(
            Exception ex)
        {
            // The cause is kept rather than thrown here so it can be logged and then rethrown or
            // attached below; session stays null in this case.
            detail = ex;
        }
        if(session == null)
        {
            if(Diagnostic.isOn())
            {
                Diagnostic.println("Generic exception trying to get " + (forTip ? "TIP " : "") + "MDSSession");
                if(detail instanceof MDSException)
                    Diagnostic.println(((MDSException)detail).getErrorMessage());
                Diagnostic.printStackTrace(detail);
            }
            // An ADFShareException is rethrown as is; any other failure, including a null session
            // with no exception at all, becomes a PersistenceException with code 26000 that
            // carries the cause only when there is one.
            if (detail instanceof ADFShareException)
                throw (ADFShareException)detail;
            else
                {
                PersistenceException pe = new PersistenceException("26000", null); 
                if (detail != null)
                    pe.addToExceptions(detail);
                throw pe;
                }
        }
        return session;
    }


    /**
     * Resolves the metaobject's document name and opens its merged XML from the merge-context
     * session if one is active, else the tip session.
     */
    protected InputStream findInputStream(String metaObjectName)
        throws NamingException
    {
    //convert the metaobject name to an MDS document name
    String documentName = JboNameUtil.getDocumentName(metaObjectName);
    MetadataObject mo = null;
    InputStream stream = null;
    //read from the TIP session
    try {
        stream = MergedXML.getXMLInputStream(documentName, getMDSSessionForParser(true));
    } catch (MetadataNotFoundException e) {
        if (Diagnostic.isOn()) {
            Diagnostic.println("No XML file " + documentName + " for metaobject " + metaObjectName);
            Diagnostic.println("MDS error (MetadataNotFoundException): " + e.getErrorMessage());
        }
        // Absence of the document is reported as NoXMLFileException with the MDS error attached,
        // so callers can tell a missing file apart from other failures.
        NoXMLFileException noXMLExc = new NoXMLFileException(documentName);
        noXMLExc.addToExceptions(e);
        throw noXMLExc;
    } catch (Exception e) {
        if(Diagnostic.isOn())
        {
            String phase = (mo == null) ? "getMetadataObject" : "getMElement";
            Diagnostic.println("Generic exception trying to " + phase + " for XML file " + documentName);
            if (e instanceof MDSException)
                Diagnostic.println(((MDSException)e).getErrorMessage());
            Diagnostic.printStackTrace(e);
        }
        // Every other failure from opening the stream, whatever its type, is wrapped in a
        // PersistenceException with code 26000.
        PersistenceException pe = new PersistenceException("26000", null); 
        pe.addToExceptions(e);
        throw pe;
    }
        return stream;
    }

    /**
     * Persistent definitions are supported under the same rule as session definitions.
     */
    boolean isPersDefSupported(String baseDir)
    {  
        return isSessionDefSupported(baseDir);
    }
    
    //Since sesion components can be in metadata tables, that means the persistent component can be read via MDS,
    //so this function is the same.
    boolean isSessionDefSupported(String baseDir) {  
        MDSSession mdsssesion = getMDSSession();
        MDSInstance mdsinstance = (MDSInstance)ADFContext.getCurrent().getMDSInstanceAsObject();
        // Supported when a customization config is set on either the tip session's options or the
        // MDS instance config; baseDir is not consulted, and getMDSSession throws if no session is
        // available.
        return (mdsssesion.getSessionOptions().getCustConfig() != null || mdsinstance.getMDSConfig().getCustConfig() != null);
    }

    DefDocument readAndParseDTRTDef(String baseDir, String metaObjectName, boolean forTip) {
        // baseDir is ignored; reading goes straight to the inherited readAndParse with the given
        // tip flag.
        return readAndParse(metaObjectName, forTip); }
    
    /**
     * Uses the merge-context session when one is active, else the tip or base session chosen by
     * forTip.
     */
    DefDocument parse(String metaObjectName, boolean forTip)
    {
        String documentName = JboNameUtil.getDocumentName(metaObjectName);

        try
        {
            //get the listener for the reader.
            DocumentBuilder builder = new DocumentBuilder();
            DefNodeFactory nodeFactory = new DefNodeFactory();
            MDSSession mdssession = getMDSSessionForParser(forTip);
            //get the MetadataObject so the node factory gets its MDS key and reference
            MetadataObject mo = mdssession.getMetadataObject(documentName);   
            // The factory gets the metadata object's key and reference before it is attached and
            // before any SAX event is sent, so the information is in place for the whole parse.
            nodeFactory.setMDSInfo(mo.getMOKey(), mo.getReference());
            builder.setNodeFactory(nodeFactory);
            MergedXML.getXMLSAXEvents(documentName, mdssession, true, builder);
            // The cast assumes the builder's finished document is a DefDocument.
            return (DefDocument)builder.getDocument();
        }
        catch (XMLParseException e)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("Error parsing XML file " + documentName);
                Diagnostic.println(e.toString());
                Diagnostic.printStackTrace(e);
            }
            // Malformed XML maps to code 26002 with the document name as its single argument.
            PersistenceException pe = 
                new PersistenceException("26002", 
                                         new String[]{documentName});
            pe.addToExceptions(e);
            throw pe;
        } catch (MetadataNotFoundException e)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("No XML file " + documentName + " for metaobject " + metaObjectName);
                Diagnostic.println("MDS error (MetadataNotFoundException): " + e.getErrorMessage());
            }
            // A missing metadata object is reported as NoXMLFileException with the MDS error
            // attached, as in findInputStream.
            NoXMLFileException noXMLExc = new NoXMLFileException(documentName);
            noXMLExc.addToExceptions(e);
            throw noXMLExc;
        }
        catch (JboException e) { throw e; }
        catch (ADFShareException e) { throw e; }
        catch (Exception e)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("Generic exception trying to read XML file" + documentName);
                Diagnostic.printStackTrace(e);
            }
            // Exceptions that are neither JboException nor ADFShareException, which are rethrown
            // unwrapped above, become code 26000 with the cause attached.
            PersistenceException pe = new PersistenceException("26000", null); 
            pe.addToExceptions(e);
            throw pe;
        }
    }
    
    /**
     * Parses an already loaded metadata object without any session lookup; the name from its
     * reference is used only in messages, and SAX events come from its root MElement together with
     * the reference GUID.
     */
    public static DefDocument parseMO(MetadataObject mo)
    {
        String documentName = mo.getReference().getName();

        try {
            //get the listener for the reader.
            DocumentBuilder builder = new DocumentBuilder();
            DefNodeFactory nodeFactory = new DefNodeFactory();
            nodeFactory.setMDSInfo(mo.getMOKey(), mo.getReference());
            builder.setNodeFactory(nodeFactory);
            MElement rootElement = mo.getMElement();
            MergedXML.getXMLSAXEvents(rootElement, builder, mo.getReference().getGUID());
            return (DefDocument)builder.getDocument();
        } catch (XMLParseException e) {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("Error parsing XML file " + documentName);
                Diagnostic.println(e.toString());
                Diagnostic.printStackTrace(e);
            }
            // Malformed XML gives code 26002 with the reference name, the same mapping as in
            // parse.
            PersistenceException pe = new PersistenceException("26002",
                                                               new String[]{documentName});
            pe.addToExceptions(e);
            throw pe;
        } catch (JboException e) {
            throw e;
        } catch (ADFShareException e) { throw e; } catch (Exception e) {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("Generic exception trying to read XML file" + documentName);
                Diagnostic.printStackTrace(e);
            }
            // This method has no catch for MetadataNotFoundException, so any remaining checked or
            // runtime failure ends here as code 26000.
            PersistenceException pe = new PersistenceException("26000", null); 
            pe.addToExceptions(e);
            throw pe;
        }
    }
    /**
        * Delete the definition with the given name from persistent storage.
        *
        * The caller is responsible for serializing delete operations; allowing
        * a find, getModelDef, or getSessionDef on the object we are deleting could
        * cause it to be cached by two threads, destroying caching.
        *
        * Additionally, the caller must ensure that the object to be deleted is NOT in
        * use in any case, else the cache could be corrupted, because these routines
        * won't check.
        *
        */
    boolean deleteDefinition(String fullFileName)
    {
        // The object is deleted through the merge-context session when one is active, else through
        // the tip session.
        MDSSession session = getMDSSessionForParser(true);
        MOReference moRef = null;
        try {
            moRef = session.getMOReference(fullFileName);
        } catch (ReferenceException e) {
            // A name that cannot be resolved to a reference is reported as false instead of being
            // thrown.
            return false;
        }
        try {
            session.deleteMetadataObject(moRef);
            // Unless MDSTransManager reports no-cust mode for this session, the deletion is
            // flushed at once through a beginFlush/endFlush pair.
            if(!MDSTransManager.isMDSNoCustEnabled(session)) {
                MDSTransManager.beginFlush(session);
                MDSTransManager.endFlush(session);
            }
        } 
        catch (Exception e)
        {                
            // A failure in the delete or the flush becomes code 26000 carrying the file name and
            // the cause.
            PersistenceException pe = new PersistenceException("26000",new Object[]{fullFileName});
            pe.addToExceptions(e);
            throw pe;
        } 
        // True means the reference resolved and the deletion, plus any flush, finished without
        // error.
        return true;
    }
}
