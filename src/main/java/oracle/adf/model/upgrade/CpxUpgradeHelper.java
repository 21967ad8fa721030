package oracle.adf.model.upgrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.mbean.share.config.RuntimeMXBeanImpl;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PDocument;
import oracle.mds.persistence.PManager;
import oracle.mds.persistence.PTransaction;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.DocumentQuery;
import oracle.mds.query.DocumentResult;
import oracle.mds.query.NameCondition;
import oracle.mds.query.QueryFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Removes pageMap and matching pageDefinitionUsages customizations whose page definition document
 * no longer exists in MDS.
 */
public class CpxUpgradeHelper {
    private static final String CUSTOMIZATION_ELEM_NAME = "customization";
    private static final String INSERT_ELEM_NAME = "insert";
    private static final String CUSTOMIZED_CPX = "DataBindings.cpx.xml";
    
    private ADFLogger logger =
        RuntimeMXBeanImpl.UpgradeADFMetadataLogger.getLogger();
    
    private CpxUpgradeHelper() {
    }
    
    private static CpxUpgradeHelper newInstance() {
        return new CpxUpgradeHelper();
    }
    
    public static int upgradePropertiesMetadata(MDSSession mdsSession,
                                          MDSInstance mdsInstance) {
        return newInstance().doUpgradePropertiesMetadata(mdsSession, mdsInstance);
    }


   /**
    * Returns the number of modified documents. Any failure, or no modification at all, rolls
    * everything back; a failure also returns 0.
    */
   private int doUpgradePropertiesMetadata(MDSSession mdsSession,
                                          MDSInstance mdsInstance) {
        int iteratedDocCount = 0;
        int parsedDocCount = 0;
        int modifiedDocCount = 0;
        boolean transCommitted = false;

        // persistence objects
        PManager pManager = mdsSession.getPersistenceManager();
        PContext pContext = pManager.createPContext();
        PTransaction pTrans = pManager.createTransaction(pContext);
        try {
            DocumentBuilderFactory docBuilderFactory =
                DocumentBuilderFactory.newInstance();
            // the elements are matched by local name
            docBuilderFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // run the query
            DocumentQuery docQuery =
                buildDocumentQuery(mdsInstance, "/oracle/%/" + CUSTOMIZED_CPX);
            // iterate over the results of customized cpx and make any needed
            // customizations
            Iterator<DocumentResult> idr = docQuery.execute();
            while (idr.hasNext()) {
                iteratedDocCount++;
                // need to cast the object to DocumentName below
                // as the DocumentResult.getResourceName() returns a ResourceName
                DocumentName docName =
                    (DocumentName)idr.next().getResourceName();
                String custDocName = docName.getAbsoluteName();
                // The query pattern can match more than wanted, so the suffix is checked again. A
                // null name is not skipped.
                if (custDocName != null &&
                    !custDocName.endsWith(CUSTOMIZED_CPX)) {
                    // this is not a cpx document, not interested, move on
                    continue;
                }
                logger.finest("cpxUpgrade is now processing " + custDocName);
                // need a document id first to read in the doc
                PDocument pDocument = pManager.getDocument(pContext, docName);
                // convert the document to a DOM object
                InputSource inputSource = pDocument.read();
                Document domDoc = docBuilder.parse(inputSource);
                parsedDocCount++;
                // improbable but can't hurt to check, first element must be
                // the customization tag
                Node customizationNode = domDoc.getFirstChild();
                // Assumes the first child is an element; a leading comment or processing
                // instruction has a null local name and throws, which rolls back everything.
                if (customizationNode.getLocalName().equals(CUSTOMIZATION_ELEM_NAME)) {
                    // walk through the insert element(s)
                  
                    ArrayList insertNodeList = getChildrenByName(customizationNode,INSERT_ELEM_NAME);
                    if (insertNodeList.size() > 0) {
                        ArrayList<Node> pageMap =
                            new ArrayList<Node>(5);
                        HashMap<String, Node> pageDefinitionUsages =
                            new HashMap<String, Node>(5);
                        
                        // insert tags with page information is not deterministic
                        //check all the insert tags
                        for(int i=0; i < insertNodeList.size(); i++){
                            // just grab the the built-in page definition based on
                            // the pageMap usageId or pageDefinitionUsages id and path
                            Element insertElem = (Element)insertNodeList.get(i);
                           // will be either a pageDefinitionUsages id or pageMap usage id
                            NodeList pageNodeList = insertElem.getElementsByTagName("page");
                            // Only inserts holding exactly one page element are used; any other
                            // count is logged and skipped.
                            if (pageNodeList != null && pageNodeList.getLength() == 1) {
                                Element pageElem = (Element)pageNodeList.item(0);
                                if (pageElem.hasAttribute("usageId")) {
                                    pageMap.add(pageElem);                                    
                                }else if ((pageElem.hasAttribute("id"))) {     //keep all the id's around for future lookups
                                    String id = pageElem.getAttribute("id");
                                     pageDefinitionUsages.put(id, pageElem);                                    
                                }
                            }else {
                                logger.warning("The customized cpx does not begin with customization element");
                            }
                           
                        }
                        // if we found an page defn ids entry, check whether the
                        // actual pagedef and pagedef usage exists at the specified path
                        // if not, remove the pagemap and pagedef entry
                        boolean pageDefModified = false;
                        if(pageMap.size() > 0 ){
                            for(Object pageMapEntry : pageMap){
                                String usageId = ((Element)pageMapEntry).getAttribute("usageId");
                                // The matching usage must appear in an insert of the same
                                // document; otherwise the pageMap entry is skipped.
                                Element usage = (Element)pageDefinitionUsages.get(usageId);
                                if (usage == null) {
                                    continue;
                                }
                                String pageDefPath = usage.getAttribute("path");
                                if(!checkIfPageDefExists(mdsInstance, pageDefPath)){
                                    //delete the pagemap
                                    customizationNode.removeChild(((Node)pageMapEntry).getParentNode());
                                    logger.finest("Removed pageMap entry with the usageId "+usageId+" from "+custDocName);
                                    // attempt to remove the PageDefinitionUsages entry
                                    customizationNode.removeChild(usage.getParentNode());
                                    logger.finest("Removed pageDefinitionUsages entry for "+usageId+" from "+custDocName);
                                    //Now save the document
                                    pTrans.saveDocument(pDocument, true, domDoc);
                                    logger.finest("Saved Document "+custDocName);
                                    pageDefModified = true;
                                }
                            }
                            if(pageDefModified){
                                modifiedDocCount++;
                            }
                        }
                    }
                    
                }
            }
            // commit only if some document was modified
            if (modifiedDocCount > 0) {
                logger.finest("Commiting transaction");
                pTrans.commit();
                transCommitted = true;
            }
            logger.finest("Total number of documents that were iterated : " +
                                iteratedDocCount);
            logger.finest("Total number of DataBindings.cpx.xml that were parsed and searched : " +
                                parsedDocCount);
            logger.finest("Total number of documents that were successfully upgraded : " +
                                modifiedDocCount);
            return modifiedDocCount;
        } catch (Exception ex) {
        // catch any missed errors
            logger.log(ADFLogger.ERROR,
                       "Error upgrading DataBindings.cpx.xml metadata", ex);
        } finally {
            // Runs after both exceptions and passes with no change, so the transaction is never
            // left open.
            if (!transCommitted) {
                try {
                    logger.finest("Rolling back the transaction as commit did not occur");
                    pTrans.rollback();
                } catch (MDSIOException ex) {
                    logger.log(ADFLogger.ERROR, "Error during rollback", ex);
                }
            }
        }
        
        return 0;
    }

    private DocumentQuery buildDocumentQuery(MDSInstance mdsInstance,
                                             String queryPath) {
        String[] condition = { queryPath };
        NameCondition nameCond =
            ConditionFactory.createNameCondition(condition);
        DocumentQuery docQuery =
            QueryFactory.createDocumentQuery(mdsInstance, nameCond);
        // also return documents that only live in the customization layer
        docQuery.queryAllDocumentTypes(true);

        return docQuery;
    }

    private boolean checkIfPageDefExists(MDSInstance mdsInstance, String pageDefPath) {
        // need to convert the path the page def usage represents to a mds path
        String relativePath = pageDefPath.replace('.', '/');
        relativePath = relativePath + ".xml";
        DocumentQuery docQuery =
                buildDocumentQuery(mdsInstance, "/oracle/%/" + relativePath);
        // iterate over the results
        Iterator<DocumentResult> idr = docQuery.execute();
        if (idr.hasNext()) {
            return true;
        }
        return false;
    }

    /**
     * get all the direct child nodes which have specified local name
     * @param parentNode
     * @param name
     */

    private ArrayList<Node> getChildrenByName(Node parentNode, String name) {
        ArrayList<Node> nlList = new ArrayList<Node>(5);
        NodeList nl = parentNode.getChildNodes();
        if (nl != null && nl.getLength() > 0) {
                for (int i = 0; i < nl.getLength(); i++) {
                    Node n = nl.item(i);
                        if (name.equals(n.getLocalName())) {
                                nlList.add(n);
                        }
                }
        }
        return nlList;
    }
}
