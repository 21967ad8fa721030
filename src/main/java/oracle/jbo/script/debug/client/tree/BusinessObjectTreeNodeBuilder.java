/*
 * Builds the expression-browser subtree for one business object. It pairs a view definition with
 * its entity definition, and with the personalized definition of each where one exists, then turns
 * their expression-bearing metadata into BusinessObjectTreeNode instances. Separate public getters
 * produce attribute nodes, object validators, object triggers and object functions. Attribute
 * nodes are gathered in a TreeMap keyed by display label, so view and entity attributes that map
 * to the same label share one node, and the returned list is sorted by that label. Validators and
 * triggers whose trust mode is TrustMode.trusted are left out unless the builder was created with
 * includeTrustedExpressions set.
 */
package oracle.jbo.script.debug.client.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.common.ExprDefUtils;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.StringManager;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.debug.client.util.DebugClientFactory;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.ViewDefImpl;

/**
 *
 * Responsible for constructing the tree nodes for a given business object.
 */
public class BusinessObjectTreeNodeBuilder {
    private static final ADFLogger logger = ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");
    /**
     * Joins the parts of display names, for example label Employee plus validator checkSal gives
     * Employee.checkSal, and attribute nodes give Employee.Sal.<label>.
     */
    private static final String SEPARATOR = ".";
    /**
     * Selector values for getTriggerNodesByType; the method compares its argument with equals
     * against these two strings to decide which triggers it keeps.
     */
    private static final String ATTRIBUTE_TRIGGER_TYPE = "attribute";
    private static final String OBJECT_TRIGGER_TYPE = "object";
    /**
     * When false, the trigger, object validator and attribute validator collectors skip
     * expressions whose trust mode is TrustMode.trusted; object functions, transient expressions
     * and property nodes are not filtered by it.
     */
    private boolean includeTrustedExpressions = false;
    private final String businessObjectDisplayLabel;
    private final String voDefFullName;
    /**
     * Not final because the constructor may replace a null value from the root with a lookup by
     * full name.
     */
    private ViewDefImpl viewDef;
    /**
     * Personalized view definition, which may be null; each use below checks for null first.
     */
    private final PDefRow pdefVO;
    /**
     * Not final because the constructor falls back to the view's primary entity definition when
     * the root carries none.
     */
    private EntityDefImpl entityDef;
    private final String entityDefFullName;
    /**
     * Personalized entity definition, which may be null; each use below checks for null first.
     */
    private final PDefEntityObject pdefEO;

    /**
     * Attribute nodes keyed by display label, kept for the builder's lifetime and shared by
     * getAttributeNodes and processAttributeDefs. getAttributeNodeByDisplayLabel returns the
     * stored node for a label, so later passes add children to the same node instead of creating a
     * second node with that label.
     */
    private final Map<String, ExpressionBrowserTreeNode> attributeNodesMap;


    /**
     * Prepares to generate the subtree for a given root business object.
     * @param treeRoot root to generate the tree for
     */
    public BusinessObjectTreeNodeBuilder(final BusinessObjectTreeRoot treeRoot,
                                   final boolean includeTrustedExpressions) {
        super();
        this.includeTrustedExpressions = includeTrustedExpressions;
        this.businessObjectDisplayLabel = treeRoot.getDisplayLabel();
        // Uses the root's view definition if it has one; otherwise the definition is found by the
        // root's full name, so voDefFullName is set on both paths.
        this.viewDef = treeRoot.getViewDef();
        if (viewDef == null) {
            this.voDefFullName = treeRoot.getFullName();
            this.viewDef = ViewDefImpl.findDefObject(voDefFullName);
        } else {
            this.voDefFullName = viewDef.getFullName();
        }
        // Runs after viewDef is resolved so the personalized lookup sees the final definition.
        this.pdefVO = DebugClientFactory.findPDefViewObject(viewDef);
        this.entityDef = treeRoot.getEntityDef();
        // With no entity definition on the root, the view's primary entity definition is looked up
        // by name; the result must be non-null because getFullName is called on it right after.
        if (this.entityDef == null) {
            this.entityDef = DebugClientFactory.getPrimaryEntityDefForViewDef(voDefFullName);
        }
        this.entityDefFullName = this.entityDef.getFullName();
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder constructor " + this.businessObjectDisplayLabel +
                                   " : " + this.voDefFullName + " : " + this.entityDefFullName);
        }
        // The cast result may be null, and every later use of pdefEO checks for that.
        this.pdefEO = (PDefEntityObject)this.entityDef.getPersDef();
        // A TreeMap keeps keys sorted, which fixes the order of the list processAttributeDefs
        // returns.
        this.attributeNodesMap = new TreeMap<String, ExpressionBrowserTreeNode>();
    }
    
    /**
     * Returns the children nodes representing the attributes on the business object model.
     * @return child nodes representing the attributes on the business object model (never null)
     */
    public List<ExpressionBrowserTreeNode> getAttributeNodes() {
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder getAttributeNodes for " + this.businessObjectDisplayLabel);
        }
        // Sources are appended in order: view attributes, personalized view attributes, entity
        // attributes, personalized entity attributes. The same attribute may appear more than
        // once; processAttributeDefs merges entries by display label.
        List<AttributeDef> defsToProcess = new ArrayList<AttributeDef>();

        // View object attributes
        AttributeDef[] viewDefAttrs = this.viewDef.getAttributeDefs();
        if (viewDefAttrs != null) {
            defsToProcess.addAll(Arrays.asList(viewDefAttrs));
        }
        
        if (pdefVO != null) {
            AttributeDef[] pdefVOAttrs = pdefVO.getAttributeDefs2();
            if (pdefVOAttrs != null) {
                defsToProcess.addAll(Arrays.asList(pdefVOAttrs));
            }
        }
        
        // EO Attributes
        AttributeDef[] entityDefAttrs = this.entityDef.getAttributeDefs();
        if (entityDefAttrs != null) {
            defsToProcess.addAll(Arrays.asList(entityDefAttrs));
        }
        
        if (pdefEO != null) {
            // The raw ArrayList is appended unchecked, so every element must be an AttributeDef
            // for the later cast in processAttributeDefs to work.
            ArrayList pdefEOAttrs = pdefEO.getAttributeDefs();
            if (pdefEOAttrs != null) {
                defsToProcess.addAll(pdefEOAttrs);
            }
                
            // Personalized entity attributes contribute their validators here, before
            // processAttributeDefs runs, so these validators are already on the shared node when
            // the attribute definitions are processed.
            List<PDefAttribute> personalizedAttrs = pdefEO.getPersonalizedAttributes();
            if (personalizedAttrs != null) {
                for (PDefAttribute pDefAttr : personalizedAttrs) {
                    List personalizedValidators = pDefAttr.getValidators();
                    if (personalizedValidators != null) {
                        List<ExpressionBrowserTreeNode> attributeValidators =
                            processAttributeValidators(pDefAttr.getName(),
                                                       personalizedValidators);
                        if (attributeValidators.size() > 0) {
                            // Maps the entity attribute name to its view attribute's display
                            // label, or keeps the raw name if no view attribute maps to it.
                            String attributeDisplayLabel = getDisplayNameForAttributeName(pDefAttr.getName());
                            BusinessObjectTreeNode attributeNode =
                                getAttributeNodeByDisplayLabel(attributeDisplayLabel);
                            // Validators are grouped under a child labelled from bundle key 01396,
                            // the same group label processAttributeDefs uses for declared
                            // attribute validators.
                            BusinessObjectTreeNode validatorNode =
                                (BusinessObjectTreeNode)attributeNode.findOrCreateNode(StringManager.getString(CSMessageBundle.class.getName(), 
                                                                                                              "01396", null));
                            validatorNode.addChildren(attributeValidators);
                            // The node is stored here directly so it survives even when no
                            // attribute definition for it passes shouldAttributeBeInList.
                            if (!attributeNodesMap.containsKey(attributeDisplayLabel)) {
                                attributeNodesMap.put(attributeDisplayLabel, attributeNode);
                            }
                        }
                    }
                }
            }
        }
        // processAttributeDefs adds definition-based children and attribute triggers to the same
        // map and returns all its values.
        return processAttributeDefs(defsToProcess);
    }

    /**
     * Returns the nodes linking to the set of object triggers.
     * @return object trigger child nodes 
     */
    public List<ExpressionBrowserTreeNode> getObjectTriggerNodes() {
        List<ExpressionBrowserTreeNode> objectTriggerNodes = new ArrayList<ExpressionBrowserTreeNode>();
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder getObjectTriggerNodes for " + this.businessObjectDisplayLabel);
        }
        // Delegates to getTriggerNodesByType, which keeps only triggers with no triggering
        // attributes.
        objectTriggerNodes.addAll(getTriggerNodesByType(OBJECT_TRIGGER_TYPE));
        return objectTriggerNodes;
    }

    /**
     * Returns the nodes linking to the set of attribute triggers.
     * @return attribute trigger child nodes 
     */
    private List<ExpressionBrowserTreeNode> getAttributeTriggerNodes() {
        List<ExpressionBrowserTreeNode> attributeTriggerNodes = new ArrayList<ExpressionBrowserTreeNode>();
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder getAttributeTriggerNodes for " + this.businessObjectDisplayLabel);
        }
        // Delegates to getTriggerNodesByType, which keeps only triggers with at least one
        // triggering attribute.
        attributeTriggerNodes.addAll(getTriggerNodesByType(ATTRIBUTE_TRIGGER_TYPE));
        return attributeTriggerNodes;
    }

    /**
     *
     * @param triggerType type of trigger (attribute or object) from which to pick expressions
     * @return returns the set of expressions of the desired type
     */
    private List<ExpressionBrowserTreeNode> getTriggerNodesByType(String triggerType) {
        List<ExpressionBrowserTreeNode> triggerNodes = new ArrayList<ExpressionBrowserTreeNode>();
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder getTriggerNodesByType(" + triggerType + ") for " + this.businessObjectDisplayLabel);
        }
        // Walks every TriggerType and merges the entity triggers with the personalized ones of
        // that type; only JboExpressionValidator instances can become nodes.
        TriggerType[] types = TriggerType.values();
        for (int i = 0; i < types.length; i++) {
            List<JboValidatorHints> triggers = new ArrayList<JboValidatorHints>();
            List<JboValidatorHints> entityDefTriggers = entityDef.getTriggersOfType(types[i]);
            if (entityDefTriggers != null) {
                triggers.addAll(entityDefTriggers);
            }
            if (pdefEO != null) {
                List<JboValidatorHints> pdefEOTriggers = pdefEO.getTriggers(types[i]);
                if (pdefEOTriggers != null) {
                    triggers.addAll(pdefEOTriggers);
                }
            }
            

            if (triggers != null && triggers.size() > 0) {
                for (JboValidatorHints trigger : triggers) {
                    if (trigger instanceof JboExpressionValidator) {
                        final JboExpressionValidator exprval = (JboExpressionValidator)trigger;
                        // A trusted-mode trigger is skipped before the attribute/object split, so
                        // it appears in neither list.
                        if (!includeTrustedExpressions &&
                            ExprEval.TrustMode.trusted.equals(exprval.getExpressionTrustMode())) {
                            continue;
                        } 
                        String[] triggerAttributeNames = exprval.getTriggeringAttributeNames();
                        // Attribute triggers have triggering attributes, object triggers have none
                        if (triggerType.equals(ATTRIBUTE_TRIGGER_TYPE) &&
                            triggerAttributeNames != null && triggerAttributeNames.length > 0) {
                            // getValidatorByType stores the first triggering attribute as the
                            // node's attrName, and processAttributeDefs uses it to place this node
                            // under an attribute.
                            triggerNodes.add(getValidatorByType(exprval, OwnerType.Trigger));
                        } else if (triggerType.equals(OBJECT_TRIGGER_TYPE) &&
                                   (triggerAttributeNames == null || triggerAttributeNames.length == 0)) {
                            triggerNodes.add(getValidatorByType(exprval, OwnerType.Trigger));
                        }
                    }
                }
            }
        }
        return triggerNodes;
    }

    /**
     * Returns the nodes corresponding to the set of entity object validators.
     * @return entity object validator child nodes
     */
    public List<ExpressionBrowserTreeNode> getObjectValidatorNodes() {
        List<ExpressionBrowserTreeNode> objectValidatorNodes = new ArrayList<ExpressionBrowserTreeNode>();
        List<JboValidatorHints> objectValidators = new ArrayList<JboValidatorHints>();
        // Added without a null check, so entityDef.getValidators() must return a list.
        objectValidators.addAll(this.entityDef.getValidators());
        if (pdefEO != null) {
            List pdefEOValidator = pdefEO.getValidators();
            if (pdefEOValidator != null) {
                objectValidators.addAll(pdefEO.getValidators());
            }
        }
        
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder getObjectValidatorNodes for " + this.businessObjectDisplayLabel);
        }
        for (JboValidatorHints validator : objectValidators) {
            if (validator instanceof JboExpressionValidator) {
                final JboExpressionValidator exprval = (JboExpressionValidator)validator;
                if (!includeTrustedExpressions &&
                    ExprEval.TrustMode.trusted.equals(exprval.getExpressionTrustMode())) {
                    continue;
                } 
                // Object validators use owner type ValidationRule and the entity definition name
                // as model; an attribute name is set only if the validator reports triggering
                // attributes.
                objectValidatorNodes.add(getValidatorByType(exprval, OwnerType.ValidationRule));
            }
        }
        return objectValidatorNodes;
    }

    /**
     *
     * @param operationDefinitions operation definitions to read the object functions from (may be null)
     * @return list of BusinessObjectTreeNode nodes representing the object functions from input parameter operationDefinitions
     */
    private List<ExpressionBrowserTreeNode> getObjectFunctionFromOperationsDefinitions(OperationDefinitionsImpl operationDefinitions) {
        List<ExpressionBrowserTreeNode> objectFunctionNodes = new ArrayList<ExpressionBrowserTreeNode>();

        // A null definitions object yields an empty list rather than an exception.
        if (operationDefinitions != null) {
            if (logger.isFinest()) {
                logger.finest("BusinessObjectTreeNodeBuilder getObjectFunctionNodes for " + this.businessObjectDisplayLabel);
            }
            Map<String, OperationDefinitionImpl> objectFunctionMap = operationDefinitions.getOperations();
            for (Map.Entry<String, OperationDefinitionImpl> entry : objectFunctionMap.entrySet()) {
                OperationDefinitionImpl objectFunction =
                    entry.getValue();
                BusinessObjectTreeNode objectFunctionNode =
                    new BusinessObjectTreeNode(objectFunction.getName());
                String objectFunctionName = objectFunction.getName();
                // Display name is the business object label plus the function name, for example
                // Employee.recalc. The model is the view definition name, whereas validator nodes
                // use the entity definition name.
                objectFunctionNode.setDisplayName(this.businessObjectDisplayLabel + SEPARATOR + objectFunctionName);
                objectFunctionNode.setModel(this.voDefFullName);
                objectFunctionNode.setFunctionName(objectFunctionName);
                objectFunctionNode.setOwnerType(OwnerType.ObjectFunction);
                objectFunctionNode.setExpression(objectFunction.getCodeSource().getScriptText());
                // The evaluator is built from the operation definition itself rather than taken
                // from an expression definition.
                objectFunctionNode.setEvaluator(new ExprEval(objectFunction));
                // The code source's class name becomes the expression id that
                // BusinessObjectTreeRoot.findNodeByExpressionId matches against.
                objectFunctionNode.setExpressionId(objectFunction.getCodeSource().getClassName());
                objectFunctionNodes.add(objectFunctionNode);
            }
        }
        return objectFunctionNodes;
    }

    /**
     * Returns the nodes corresponding to the set of object functions for the view object definition.
     * @return child nodes for the object functions
     */
    public List<ExpressionBrowserTreeNode> getObjectFunctionNodes() {
        List<ExpressionBrowserTreeNode> objectFunctionNodes = new ArrayList<ExpressionBrowserTreeNode>();

        // Base view functions come first, followed by personalized ones; nothing is removed if a
        // name occurs in both.
        objectFunctionNodes.addAll(getObjectFunctionFromOperationsDefinitions(this.viewDef.getRowOperationDefinitions()));
        if (pdefVO != null) {
            objectFunctionNodes.addAll(getObjectFunctionFromOperationsDefinitions(pdefVO.getRowOperationDefinitions()));
        }
        
        return objectFunctionNodes;
    }

    /**
     * Gets the validator represented by <code>validator</code>.
     * @param validator validator with associated expression
     * @param ownerType where the validator is generally used
     * @return validator represented as a BusinessObjectTreeNode
     */
    private BusinessObjectTreeNode getValidatorByType(final JboExpressionValidator validator, OwnerType ownerType) {
        BusinessObjectTreeNode validatorNode = new BusinessObjectTreeNode(validator.getName());
        String validatorName = validator.getName();
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder getValidatorByType " + validatorName + " " + ownerType.toString() + " for " + this.businessObjectDisplayLabel);
        }
        validatorNode.setDisplayName(this.businessObjectDisplayLabel + SEPARATOR + validatorName);
        // Validators and triggers are modelled on the entity definition, so the model is the
        // entity definition name.
        validatorNode.setModel(this.entityDefFullName);
        validatorNode.setFunctionName(validator.getFullName());
        validatorNode.setOwnerType(ownerType);
        validatorNode.setEvaluator(validator.getExpressionDef().getEvaluator());
        String[] triggeringAttrs = validator.getTriggeringAttributeNames();
        // Only the first triggering attribute is kept; a trigger on Sal and Bonus is labelled Sal
        // only.
        if (triggeringAttrs != null && triggeringAttrs.length > 0) {
            validatorNode.setAttrName(triggeringAttrs[0]);
        }
        validatorNode.setExpression(validator.getCodeSource().getScriptText());
        validatorNode.setExpressionId(validator.getCodeSource().getClassName());
        return validatorNode;        
    }

    /**
     *
     * @param entityAttributeName attribute name on the entity object for which to get the display name
     * @return display label of the matching view object attribute in the tree browser,
     * or <code>entityAttributeName</code> if no view object attribute maps to it
     */
    private String getDisplayNameForAttributeName(String entityAttributeName) {
        String attributeDisplayName = entityAttributeName;
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder getDisplayNameForAttributeName for " + entityAttributeName);
        }
        
        // Example: entity attribute Sal mapped by a view attribute returns that view attribute's
        // display label; if no view attribute maps to it, Sal itself is returned.
        String voAttributeName = DebugClientFactory.findVOAttrNameForEOAttrName(this.viewDef, entityAttributeName);

        if (voAttributeName != null) {
            attributeDisplayName =
                    DebugClientFactory.getDisplayLabelForVOAttribute(this.viewDef, voAttributeName);
        }
        
        return attributeDisplayName;
    }

    /**
     *
     * @param attr AttributeDef which may need to be added to the tree
     * @return <code>true</code> if attribute should be added, <code>false</code> otherwise
     */
    private boolean shouldAttributeBeInList(AttributeDef attr) {
        // Attributes flagged for internal use are rejected before their kind is checked.
        if (DebugClientFactory.isInternalUseAttr(attr)) {
            return false;
        }
        byte kind = attr.getAttributeKind();
        // Attributes of kinds 2, 6 and 7 are excluded, as is any attribute named SysEffectiveDate;
        // everything else is kept.
        if (kind == 2 || kind == 6 || kind == 7) {
            return false;
        } else if ("SysEffectiveDate".equals(attr.getName())) {
            return false;
        } else {
            return true;
        }
    }
    
    /*
     * Processes attribues from attribute definition list.
     * @param attrs Attributes from attribute defs list
     * @return List of ExpressionBrowserTreeNode's created
     */
    private List<ExpressionBrowserTreeNode> processAttributeDefs(final List<AttributeDef> attrs) {
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder processAttributeDefs for " + this.businessObjectDisplayLabel);
        }
        // A null list returns an empty list without attaching attribute triggers;
        // getAttributeNodes always passes a non-null list.
        if (attrs == null) {
            return Collections.<ExpressionBrowserTreeNode>emptyList();
        }

        
        for (AttributeDef attr : attrs) {
            if (!shouldAttributeBeInList(attr)) {
                continue;
            }
            
            // The cast requires every attribute that passes the filter to be an AttributeDefImpl.
            AttributeDefImpl attrDefImpl = (AttributeDefImpl)attr;
            String attributeName = attrDefImpl.getName();
            String attributeDisplayLabel = getDisplayNameForAttributeName(attrDefImpl.getName());
            // Returns the node already stored for this label if there is one, so the view and
            // entity copies of an attribute share a node.
            BusinessObjectTreeNode attributeNode = getAttributeNodeByDisplayLabel(attributeDisplayLabel);
            String attributeType =
                (String)attrDefImpl.getProperty("AttributeType");

            // Transient or Calculated
            if (attrDefImpl.hasTransientExpression() && attributeType != null) {
                String expression = attrDefImpl.getTransientExpression();
                ExprEval evaluator = attrDefImpl.getTransientExprEval();
                // AttributeType Formula gets the child labelled from key 01401; any other non-null
                // type gets the defaultValueLabel child from key 01400.
                if (!"Formula".equals(attributeType)) {
                    String defaultValueLabel = StringManager.getString(CSMessageBundle.class.getName(), "01400", null);
                    // The name check keeps a single such child when the same attribute arrives
                    // from several sources.
                    if (!attributeNode.hasChildWithName(defaultValueLabel)) {
                        attributeNode.addChild(createTransientExpressionAttributeNode(defaultValueLabel,
                                                                                      attributeName, expression,
                                                                                      evaluator));
                    }
                } else {
                    String formulaLabel = StringManager.getString(CSMessageBundle.class.getName(), "01401", null);
                    if (!attributeNode.hasChildWithName(formulaLabel)) {
                        attributeNode.addChild(createTransientExpressionAttributeNode(formulaLabel,
                                                                                      attributeName,
                                                                                      expression, evaluator));
                    }
                }
            }
            
            // Required or Updateable
            String requiredExpression =
                (String)attrDefImpl.getProperty("mandatory");
            String updateableExpression =
                (String)attrDefImpl.getProperty("updateable");            
            // Property nodes also require a non-null AttributeType; each of mandatory and
            // updateable gets its own child if present.
            if ((requiredExpression != null ||
                 updateableExpression != null) && attributeType != null) {
                if (requiredExpression != null) {
                    String requiredLabel = StringManager.getString(CSMessageBundle.class.getName(), "01402", null);
                    if (!attributeNode.hasChildWithName(requiredLabel)) {
                        attributeNode.addChild(createRequiredPropertyNode(requiredLabel, attributeName,
                                                                          requiredExpression, requiredLabel, 
                                                                          "mandatory"));
                    }
                }
                if (updateableExpression != null) {
                    String updateableLabel = StringManager.getString(CSMessageBundle.class.getName(), "01403", null);
                    if (!attributeNode.hasChildWithName(updateableLabel)) {
                        attributeNode.addChild(createRequiredPropertyNode(updateableLabel, attributeName,
                                                                          updateableExpression, updateableLabel, 
                                                                          "updateable"));
                    }
                }
            }

            // Validators
            if (attrDefImpl.getValidatorCount() > 0) {
                // Only expression validators that pass the trust filter are returned, so the group
                // child is created only when at least one remains.
                List<ExpressionBrowserTreeNode> validatorChildren =
                    processAttributeValidators(attrDefImpl.getName(),
                        attrDefImpl.getValidators());
                if (validatorChildren.size() > 0) {
                    BusinessObjectTreeNode validatorNode =
                        (BusinessObjectTreeNode)attributeNode.findOrCreateNode(StringManager.getString(CSMessageBundle.class.getName(), 
                                                                                                      "01396", null));
                    validatorNode.addChildren(validatorChildren);
                }
            }
            // An attribute with no expression-related children is not stored and is left out of
            // the result, unless an earlier step already stored it.
            if (attributeNode.getHasChildren()) {
                attributeNodesMap.put(attributeDisplayLabel, attributeNode);
            }
        }

        // Attach each attribute trigger to the node of its first triggering attribute.
        List<ExpressionBrowserTreeNode> attributeTriggers = getAttributeTriggerNodes();
        for (ExpressionBrowserTreeNode attributeTrigger : attributeTriggers) {
            String attributeName =
                ((BusinessObjectTreeNode)attributeTrigger).getAttrName();
            // The trigger's attribute name goes through the same label mapping as attribute
            // definitions, so the trigger lands on the node that holds that attribute's other
            // expressions.
            String attributeDisplayName = getDisplayNameForAttributeName(attributeName);
            BusinessObjectTreeNode attributeNode = getAttributeNodeByDisplayLabel(attributeDisplayName);
            // Triggers go under a group child labelled from bundle key 01394, separate from the
            // validator group.
            BusinessObjectTreeNode triggerNode = (BusinessObjectTreeNode)attributeNode.findOrCreateNode(StringManager.getString(CSMessageBundle.class.getName(), 
                                                                                                       "01394", null));
            triggerNode.addChild(attributeTrigger);
            if (!attributeNodesMap.containsKey(attributeDisplayName)) {
                attributeNodesMap.put(attributeDisplayName, attributeNode);
            }
        }
        // A fresh list of the map values, ordered by display label.
        return new ArrayList<ExpressionBrowserTreeNode>(attributeNodesMap.values());
    }


    /**
     * Returns a BusinessObjectTreeNode representation of the input attribute validator expression.
     * @param attributeName name of attribute name validated by input expression
     * @param validator expression to represent as a tree node
     * @return BusinessObjectTreeNode representation of the attribute validator expression
     */
    private BusinessObjectTreeNode createAttributeValidatorNode(String attributeName,
                                                                JboExpressionValidator validator) {
        BusinessObjectTreeNode node = new BusinessObjectTreeNode(validator.getName());
        String validatorName = validator.getName();
        if (logger.isFinest()) {
            logger.finest("BusinessObjectTreeNodeBuilder createAttributeValidator " + validatorName);
        }
        node.setDisplayName(this.businessObjectDisplayLabel + SEPARATOR + validatorName);
        // attrName comes from the caller, not from triggering attributes, so personalized
        // validators are tagged with their PDefAttribute name.
        node.setAttrName(attributeName);
        node.setModel(this.entityDefFullName);
        node.setFunctionName(validator.getFullName());
        node.setOwnerType(OwnerType.ValidationRule);
        node.setExpression(validator.getCodeSource().getScriptText());
        node.setExpressionId(validator.getCodeSource().getClassName());
        node.setEvaluator(validator.getExpressionDef().getEvaluator());
        return node;
    }

    /**
     * Builds a child for a transient expression or formula; its script text and expression id come
     * from the evaluator's code source, and its owner type is Expression.
     */
    private BusinessObjectTreeNode createTransientExpressionAttributeNode(String label, String attributeName, String expression,
                                                                          ExprEval evaluator) {
        BusinessObjectTreeNode transientExpressionNode = new BusinessObjectTreeNode(label);
        transientExpressionNode.setDisplayName(this.businessObjectDisplayLabel + SEPARATOR + attributeName + SEPARATOR + label);
        transientExpressionNode.setModel(this.entityDefFullName);
        transientExpressionNode.setAttrName(attributeName);
        transientExpressionNode.setOwnerType(OwnerType.Expression);
        ExprCodeSource codeSource = evaluator.getExprDef().getCodeSource();
        transientExpressionNode.setExpression(codeSource.getScriptText());
        transientExpressionNode.setExpressionId(codeSource.getClassName());
        transientExpressionNode.setEvaluator(evaluator);
        return transientExpressionNode;
    }

    /**
     * Builds a child for a mandatory or updateable property expression. It sets no evaluator, and
     * its function name is the label. The expression id is derived from the entity name, attribute
     * name and propertyType, so the two property nodes of one attribute get different ids.
     */
    private BusinessObjectTreeNode createRequiredPropertyNode(String label, String attributeName, String expression,
                                                               String functionName, String propertyType) {

        BusinessObjectTreeNode propertyNode = new BusinessObjectTreeNode(label);
        propertyNode.setDisplayName(this.businessObjectDisplayLabel + SEPARATOR + attributeName + SEPARATOR + label);
        propertyNode.setModel(this.entityDefFullName);
        propertyNode.setAttrName(attributeName);
        propertyNode.setOwnerType(OwnerType.Property);
        propertyNode.setExpression(expression);
        propertyNode.setFunctionName(functionName);
        propertyNode.setExpressionId(ExprDefUtils.getExprIdentifier(this.entityDefFullName, attributeName,
                                     propertyType, OwnerType.Property));
        return propertyNode;
    }
    
    /**
     * Process the input List of JboValidatorHints expression into a list of BusinessObjectTreeNode objects.
     * @param validators List of JboValidatorHints objects which may be attribute validation expressions
     * @return List of BusinessObjectTreeNode objects representing the input validators
     *
     * Filters out non JboExpressionValidator validators.
     */
    private List<ExpressionBrowserTreeNode> processAttributeValidators(String attributeName, List validators) {
        // Accepts a raw list; elements that are not JboExpressionValidator and filtered trusted
        // ones are skipped, and null or empty input gives an empty list.
        List<ExpressionBrowserTreeNode> validatorChildren = new ArrayList<ExpressionBrowserTreeNode>();
        if (validators != null && validators.size() > 0) {
            for (Object jvh : validators) {
                if (jvh instanceof JboExpressionValidator) {
                    final JboExpressionValidator exprval =
                        (JboExpressionValidator)jvh;
                    if (!includeTrustedExpressions &&
                        ExprEval.TrustMode.trusted.equals(exprval.getExpressionTrustMode())) {
                        continue;
                    }
                    validatorChildren.add(createAttributeValidatorNode(attributeName, exprval));
                }
            }
        }

        return validatorChildren;
    }
    
    /**
     * A node that is not yet stored is created fresh and not put in the map; callers must store it
     * themselves when it should appear in the result.
     */
    private BusinessObjectTreeNode getAttributeNodeByDisplayLabel(String attributeDisplayLabel) {
        BusinessObjectTreeNode attributeNode = null;
        if (attributeNodesMap.containsKey(attributeDisplayLabel)) {
            attributeNode = (BusinessObjectTreeNode)attributeNodesMap.get(attributeDisplayLabel);
        } else {
            attributeNode = new BusinessObjectTreeNode(attributeDisplayLabel);
        }
        return attributeNode;
    }
}
