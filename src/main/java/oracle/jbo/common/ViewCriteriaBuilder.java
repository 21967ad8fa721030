package oracle.jbo.common;

import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.expr.JIException;
import oracle.jbo.expr.JIExprSQL;
import oracle.jbo.expr.JIMultipleSyntaxErrors;
import oracle.jbo.expr.JINodeVisitorSupport;
import oracle.jbo.expr.JIParserMethodNode;
import oracle.jbo.expr.JIParserNode;
import oracle.jbo.expr.JISyntaxError;

/**
 * This class produces {@link oracle.jbo.ViewCriteria} objects from criteria expressions.
 * The expression syntax follows the ADF expression language including:
 * <ul>
 * <li><strong>Variables</strong> unquoted and refer to attribute names in the
 *     view object. It is not possible to refer to expressions
 *     from the expression language, or attributes from beans other than the associated view object.</li>
 * <li><strong>String</strong> constants are single-quoted.
 * <li><strong>Numeric</strong> constants are un-quoted.</li>
 * <li><strong>Date</strong> constants are expressed via a 'yyyy-mm-dd' formatted string between single-quotes.</li>
 * <li><strong>Bind variable references</strong> are prefixed with the ':' delimiter
 *     (for example, :varName, where varName is a variable in the associated
 *     view object's variable manager with the same name).</li>
 * <li><strong>Logical and</strong> may be expressed using the '&&' expression language operator or
 *     by using the 'and' key word. It may not be expressed using the '&amp;' operator.</li>
 * <li><strong>Logical or</strong> is expressed as '||'.
 * <li><strong>Equality</strong> can only be expressed using the '==' operator.</li>
 * <li><strong>Percent '%'</strong> in a string literal is literally converted to "%" in
 *     LIKE clauses in the underlying SQL for the view criteria.</li>
 * </ul>
 *
 * <p>Following are some example criteria expressions:</p>
 * <ul>
 *   <li>name == '%Sample%' &amp;&amp; age &gt; 30
 *   <li>salary between 3000 and 5000
 *   <li>rateOfPay in (3000, 5000) or dept like '40%'
 * </ul>
 *
 * @see oracle.jbo.ViewCriteria
 * @see oracle.jbo.ViewCriteriaRow#setConjunction(int)
 *
 */
public class ViewCriteriaBuilder
{
  /**
   * Construct a builder instance associated with a view object so we can
   * dynamically generate view criteria of this type.
   * @param vo
   */
  public ViewCriteriaBuilder(ViewObject vo)
  {
    mVO = vo;
  }

  /**
   * Construct a builder instance associated with an independent structure
   * so we can evaluate the view criteria or collect the bind variable
   * names
   * @param structureDefinition
   */
  @Concealed
  public ViewCriteriaBuilder(StructureDefinition structureDefinition)
  {
    mStructureDefinition = structureDefinition;
  }

  /**
   * Trigger syntactic and semantic validation for the specified criteria expression.
   * @param expression
   * @throws JIMultipleSyntaxErrors If there are either syntax or interpretation errors
   *                                from a JITCL ParserNode walk against the current
   *                                view object's attribute definition references.
   * @see oracle.jbo.expr.JIMultipleSyntaxErrors
   */
  public void validateViewCriteria(String expression)
  {
    // Phase count 2 stops after semantic analysis, so no ViewCriteria is generated and the null
    // result is discarded; only errors matter.
    compile(null, expression, 2);
  }

  /**
   * Compile the specified expression into a {@link oracle.jbo.ViewCriteria} object.
   * @param criteriaName Name of the view criteria result
   * @param expression criteria expression
   * @return view criteria instance compiled from the expression
   * @throws JIMultipleSyntaxErrors If there are either syntax or interpretation errors
   *                                from a JITCL ParserNode walk against the current
   *                                view object's attribute definition references.
   * @see oracle.jbo.expr.JIMultipleSyntaxErrors
   */
  public ViewCriteria buildViewCriteria(String criteriaName, String expression)
  {
    // Phase count 3 runs parse, semantic analysis and generation; the result is null when only a
    // structure definition is set.
    return compile(criteriaName, expression, 3);
  }


  /**
   * Build a view criteria and collect the bind variable names referenced in it.
   *
   * @param criteriaName name of the view criteria (can be null)
   * @param expression criteria expression
   * @param validateBindVarNames controls if bindvar names should be validated Against
   * the VO variables when set to true.
   * @return {@link oracle.jbo.common.ViewCriteriaBuilderResult} view criteria instance compiled from the expression and an array of bind variable names
   */
  public ViewCriteriaBuilderResult buildViewCriteriaAndBindVariables(String criteriaName,
                                                                     String expression,
                                                                     boolean validateBindVarNames)
  {
    // This flag stays set on the builder and affects later calls to buildViewCriteria as well,
    // since it is never reset.
    mValidateBindVarNames = validateBindVarNames;
    ViewCriteria vc = compile(criteriaName, expression, 3);
    // Bind variable names accumulate across calls on the same builder because mBindVarNames is
    // never cleared; a fresh builder gives only this expression's names. An empty array is
    // returned when none were seen.
    String[] bindVarNames = mBindVarNames != null ? mBindVarNames.toArray(new String[mBindVarNames.size()]) : new String[0];
    return new ViewCriteriaBuilderResult(vc, bindVarNames);
  }

  /**
   * Internal helper that performs criteria expression parsing and optionally performs ViewCriteria
   * generation depending on the specified {@code throughPhase}.
   * @param criteriaName name of the view criteria; only used if {@code throughPhase} is 3
   * @param expression criteria expression
   * @param throughPhase specifies which steps to apply; 1=parse; 2=parse and semantic analysis; 3=parse, semantic analysis and ViewCriteria generation
   * @return the view criteria if {@code throughPhase} is 3 and a view object is set; else null
   * @throws JIMultipleSyntaxErrors If there are either syntax or interpretation errors
   *                                from a JITCL ParserNode walk against the current
   *                                view object's attribute definition references.
   */
  private ViewCriteria compile(String criteriaName, String expression, int throughPhase)
  {
    // A null expression skips every phase and returns null without raising an error.
    if (expression == null)
      return null;

    JIParserNode node = null;
    ViewCriteria vc = null;

    // Phases run in order because each later phase walks the node produced by phase 0; running
    // phase 1 or 2 without it would dereference a null node.
    for (int phase = 0; phase < throughPhase; phase++)
    {
      if (phase == 0)
      {
        // Syntactic check
        try
        {
          // The where-clause grammar of RowMatch, with '||' as the logical or of the expression
          // language instead of concatenation.
          JIExprSQL expr = new JIExprSQL(new LineNumberReader(new StringReader(expression)), null);
          expr.setBarsAreOr(true);
          node = expr.getExpr();
          expr.noMoreTokenCheck();
        }
        catch (JIException jiEx)
        {
          if (mLogger.isFinest()) mLogger.finest(jiEx);
          // The name is only used in the error message; the structure definition wins over the
          // view object when both are set, matching raiseError.
          String name = UNKNOWN_OBJECT_NAME;
          if (mStructureDefinition != null)
          {
            name = mStructureDefinition.getName();
          }
          else if (mVO != null)
          {
            name = mVO.getName();
          }
          String detailMessage = jiEx.getDetailMessage() != null ? jiEx.getDetailMessage() : jiEx.getBaseMessage();
          // The parser's message is carried as the third parameter so the single error names the
          // syntax problem.
          throw new JISyntaxError(CSMessageBundle.class, "29140",
                                  new Object[] { expression, name, detailMessage });
        }
      }
      else if (phase == 1)
      {
        // Semantic check that is applicable for runtime use cases (validate the presence
        // of the VO attribute frame names against the current VO) or DT use cases
        // (validate the presence of the structure attribute names against the structure definition)
        // note that standalone use cases (neither VO nor structure definition specified)
        // don't do the semantic analysis;
        if (mVO != null || mStructureDefinition != null)
        {
          SemanticAnalysisPhaseVisitor saPhase = new SemanticAnalysisPhaseVisitor();
          node.visit(saPhase);
          // All semantic errors from the whole walk are gathered first, so one exception reports
          // every bad reference in the expression.
          if (mErrors.size() > 0)
            raiseError(expression);
        }
      }
      else if (phase == 2)
      {
        // ViewCriteria generation uses a separate visitor and only runs when
        // a VO is set (e.g. not in the DT use case)
        if (mVO != null)
        {
          vc = mVO.createViewCriteria();
          vc.setName(criteriaName);
          // Generated items hold bind variable names rather than literal SQL text for values.
          vc.useBindVarsOnly();
          // Both modes are combined so the criteria apply to the database query and to in-memory
          // row filtering.
          vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY | ViewCriteria.CRITERIA_MODE_CACHE);
          GenerationPhaseVisitor genPhase = new GenerationPhaseVisitor(vc);
          node.visit(genPhase);
          // Generation can add errors of its own, for example an ISO 8601 date string that fails
          // to convert.
          if (mErrors.size() > 0)
            raiseError(expression);
        }
      }
    }

    return vc;
  }

  /**
   * Record an encountered semantic error condition and continue with the analysis.
   * This lets us get all semantic errors in one go against the criteria expression
   * rather than fail on the first one encountered.
   * @param resBundleClass The message bundle which defines the error
   * @param errorCode The message code for the error
   * @param params Parameters for the error message
   * @param detailEx An optional JboException providing details for the semantic error
   */
  private void addErrorAndContinue(Class resBundleClass, String errorCode, Object[] params,
                                   JboException detailEx)
  {
    JIException jiEx = new JIException(resBundleClass, errorCode, params);
    if (detailEx != null)
    {
      jiEx.addToExceptions(detailEx);
    }
    mErrors.add(jiEx);
  }

  /**
   * Throw a JIMultipleSyntaxErrors exception containing the details of all recorded
   * errors.
   * @param expression The criteria expression
   */
  private void raiseError(String expression)
  {
    String name;
    if (mStructureDefinition != null)
    {
      name = mStructureDefinition.getName();
    }
    else
    {
      // Only reached after a phase guarded by mVO or mStructureDefinition being non-null, so mVO
      // is set here when no structure definition is.
      name = mVO.getName();
    }
    StringBuilder detail = new StringBuilder();
    for (JIException detailError : mErrors)
    {
      detail.append(detail.length() > 0 ? "; " : "").append(detailError.getBaseMessage());
    }
    JIMultipleSyntaxErrors error = new JIMultipleSyntaxErrors(CSMessageBundle.class,
                                                              "29140",
                                                              new Object[] { expression, name , detail.toString() });

    for (JIException detailError : mErrors)
    {
      error.addError(detailError);
    }

    // If we don't forget the errors so far we'll report a lot of duplication errors if the
    // VCB object is reused.
    mErrors.clear();
    throw error;
  }

  /**
   * Private visitor implementation that looks for structural design errors in the criteria expression.
   * These include references to non-existent attributes and use of non-LValue expressions as the LValue.
   *
   */
  class SemanticAnalysisPhaseVisitor extends JINodeVisitorSupport
  {
    private JIParserNode mAttributeNode = null;

    @Override
    protected void visitBinaryExpression(JIParserNode node)
    {
      // These node types are the comparison operators handled in GenerationPhaseVisitor; their
      // left side must resolve to an attribute, while the right side is visited normally to check
      // any references in it.
      switch (node.getNodeType())
      {
        case 75:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 76:
        case 104:
        case 105:
        case 107:
          validateLValue(node.getLeftChild());
          node.getRightChild().visit(this);
          break;
        default:
          super.visitBinaryExpression(node);
          break;
      }
    }

    @Override
    protected void visitRangeExpression(JIParserNode node)
    {
      // Only the left operand of a range is checked; the bound values are not visited in this
      // phase.
      validateLValue(node.getLeftChild());
    }

    @Override
    protected void visitMethodCallExpression(JIParserMethodNode node)
    {
      switch (node.getNodeType())
      {
        // For IN and NOT IN the argument list is not visited, so attribute names inside the list
        // are not validated.
        case 108:
        case 110:
          validateLValue(node.getLeftChild());
          break;
        default:
          super.visitMethodCallExpression(node);
      }
    }

    @Override
    protected void visitVariableExpression(JIParserNode node)
    {
      super.visitVariableExpression(node);
      String name = node.getFullIdentName();

      // Both bind variable references (':' prefix) and attribute references arrive here
      if (!name.startsWith(":"))
      {
        NoDefException nde = null;
        boolean found = false;
        boolean isQueriable = false;
        if (mStructureDefinition != null)
        {
          AttributeDefinition attrDef = (AttributeDefinition)mStructureDefinition.getAttributeDefinitions().find(name);
          if (attrDef != null)
          {
            found = true;
            // The structure definition carries queriability as a string property; a missing
            // property parses as false and is reported as not queriable.
            isQueriable =  Boolean.parseBoolean((String)attrDef.getProperty("__IS_QUERIABLE"));
          }
          else
          {
            nde = new NoDefException(131,
                                     name, mStructureDefinition.getName());
          }
        }
        else
        {
          try
          {
           // findAttributeDef may throw NoDefException instead of returning null; both paths leave
           // found false and produce the same error code.
           AttributeDef attrDef = mVO.findAttributeDef(name);
           if (attrDef != null)
           {
             found = true;
             isQueriable = attrDef.isQueriable();
           }
          }
          catch (NoDefException e)
          {
            nde = e;
          }
        }
        if (!found)
        {
          if (mLogger.isSevere())
            mLogger.severe("ERROR: Attribute does not exist: " + name);
          addErrorAndContinue(CSMessageBundle.class, "29141",
                              new Object[] { node.getString() }, nde);
        }
        else if (!isQueriable)
        {
          // Report as a semantic error that the attribute is not queriable
          InvalidOperException nonQueriableExc =
              new InvalidOperException(CSMessageBundle.class,
                                       "29142",
                                       new Object[]{name});
          // The InvalidOperException is linked in the JIException
          // so client code may extract the attribute name if necessary.
          addErrorAndContinue(CSMessageBundle.class, "29141",
                              new Object[] { node.getString() }, nonQueriableExc);

        }
        // Recording the node lets validateLValue tell that an attribute was found somewhere under
        // the left operand.
        mAttributeNode = node;
      }
      else
      {
        // Validate bind variable name maps to a variable in the VO's variable manager if requested.
        if (mValidateBindVarNames && mVO != null)
        {
          String varName = name.substring(1);
          NoDefException nde = null;
          Variable var = null;
          try
          {
            // A lookup that throws and one that returns null are both reported, with the exception
            // attached when there is one.
            var = mVO.ensureVariableManager().findVariable(varName);
          }
          catch (NoDefException e)
          {
            nde = e;
          }
          if (var == null)
          {
            if (mLogger.isSevere())
              mLogger.severe("ERROR: Variable does not exist: " + varName);
            addErrorAndContinue(CSMessageBundle.class, "29141",
                                new Object[] { node.getString() }, nde);
          }
        }
      }
    }

    private void validateLValue(JIParserNode node)
    {
      // Clear the attribute node ref so we can identify if a children of node
      // visit sets it
      this.mAttributeNode = null;
      node.visit(this);
      if (mAttributeNode == null)
      {
        if (mLogger.isSevere())
          mLogger.severe("ERROR: Could not resolve an attribute for node: " + node.toString());
        addErrorAndContinue(CSMessageBundle.class, "29141",
                            new Object[] { node.getString() }, null);
      }
    }
  }

  /**
   * Private visitor implementation that performs the ViewCriteria generation logic.
   * Since the addErrorAndContinue and semantic error detection was done in the parent's
   * SemanticAnalysisPhaseVisitor we can be more confident of successful analysis of the
   * tree for which we can further process the expression into a view criteria object.
   */
  class GenerationPhaseVisitor extends JINodeVisitorSupport
  {
    // mValueIndex is -1 outside a value position, otherwise the index of the value being set.
    // mCurrentVCItem tells us whether we're in a ViewCriteriaItem context or not.
    private ViewCriteriaRow mCurrentVCRow = null;
    /**
     * mCurrentVCItem is null outside a comparison; while set, nested comparisons and ranges do not
     * start new items.
     */
    private ViewCriteriaItem mCurrentVCItem = null;
    private int mValueIndex = -1;
    /**
     * 1 marks items joined by AND and 0 by OR, as the handling of node types 60 and 61 shows.
     */
    private int mConjunction = 1;

    GenerationPhaseVisitor(ViewCriteria vc)
    {
      ViewCriteriaRow vcr = vc.createViewCriteriaRow();
      vcr.initUniqueRowName();
      vc.add(vcr);
      mCurrentVCRow = vcr;
    }

    /**
     * Used for the nested visitor that shares the current row and item but starts with its own
     * value index.
     */
    private GenerationPhaseVisitor(ViewCriteriaRow vcRow, ViewCriteriaItem vcItem)
    {
      mCurrentVCRow = vcRow;
      mCurrentVCItem = vcItem;
    }


    @Override
    protected void visitBinaryExpression(JIParserNode node)
    {
      switch (node.getNodeType())
      {
        case 61:
        {
          JIParserNode left = node.getLeftChild();
          left.visit(this);
          // process right child with conjunction 0
          JIParserNode right = node.getRightChild();
          // The saved value is restored in finally so an exception mid-walk does not leave the OR
          // conjunction set for siblings.
          int old = mConjunction;
          try{
            mConjunction = 0;
            right.visit(this);
          }
          finally
          {
            mConjunction = old;
          }
          return;
        }
        case 60:
        {
          JIParserNode left = node.getLeftChild();
          left.visit(this);
          // process right child with conjunction 1
          JIParserNode right = node.getRightChild();
          int old = mConjunction;
          try
          {
            mConjunction = 1;
            right.visit(this);
          }
          finally
          {
            mConjunction = old;
          }
          return;
        }
        case 63:
        {
          // Outside a value position this node is walked normally.
          if (mValueIndex < 0)
          {
            super.visitBinaryExpression(node);
            return;
          }
          // In a value position the first bind variable found in either operand
          // supplies the value; constants are skipped
          GenerationPhaseVisitor visitor = new GenerationPhaseVisitor(mCurrentVCRow, mCurrentVCItem)
          {
            @Override
            protected void visitConstantExpression(JIParserNode node)
            {
            }

            @Override
            protected void visitBinaryExpression(JIParserNode node)
            {
              // Once a bind variable has filled the slot, further operands are skipped, so only
              // the first bind variable found is used; for a ':a' + ':b' value only ':a' is
              // stored.
              if (GenerationPhaseVisitor.this.mCurrentVCItem.getValue(GenerationPhaseVisitor.this.mValueIndex) == null)
              {
                super.visitBinaryExpression(node);
              }
            }

            @Override
            protected void visitVariableExpression(JIParserNode node)
            {
              if (GenerationPhaseVisitor.this.mCurrentVCItem.getValue(GenerationPhaseVisitor.this.mValueIndex) == null)
              {
                super.visitVariableExpression(node);
              }
            }
          };
          // The anonymous visitor copies the index because the private constructor leaves it at
          // -1, which would make every value setter ignore the node.
          visitor.mValueIndex = mValueIndex;
          node.getLeftChild().visit(visitor);
          if (mCurrentVCItem.getValue(mValueIndex) == null)
          {
            node.getRightChild().visit(visitor);
          }
          return;
        }
        // These comparison expressions indicate a VCI; these operations always set the operator
        // in the created VCI
        case 75:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 76:
        case 104:
        case 105:
        case 107:
        {
          // Don't create VCI if we're nested in a VCI already
          if (mCurrentVCItem == null)
          {
            createViewCriteriaItem(node);
            try
            {
              JIParserNode left = node.getLeftChild();
              left.visit(this);
              // The left side is visited first with index -1 so the attribute names the item; only
              // the right side supplies value 0.
              mValueIndex = 0;
              try
              {
                JIParserNode right = node.getRightChild();
                right.visit(this);
              }
              finally
              {
                // Cleanup expectations for range values and VCI value
                mValueIndex = -1;
              }
            }
            finally
            {
              // Cleanup expectations for range values and VCI value
              mCurrentVCItem = null;
            }
          }
          else
          {
            // Nested in an existing VCI; just walk the children
            super.visitBinaryExpression(node);
          }
          break;
        }

        default:
          break;
      }
      // This also runs after the comparison and conjunction cases return or break; for comparisons
      // it walks the children again with no current item, which adds nothing new since values need
      // a current item.
      super.visitBinaryExpression(node);
    }

    @Override
    protected void visitConstantExpression(JIParserNode node)
    {
      super.visitConstantExpression(node);
      // Constants outside a value slot, such as those on the left of a comparison, are ignored.
      if (mCurrentVCItem != null && mValueIndex >= 0)
      {
        Object value = node.getVal();
        // Convert ISO 8601 date strings for relational date comparisons when the
        // view object asks for it
        if (value instanceof String &&
            JboTypeMap.isDateType(mCurrentVCItem.getSQLType()) &&
            mCurrentVCItem.getCompOper() != null &&
            mCurrentVCItem.getCompOper().isRelationalOperator() && // only RelationalOperator stuff (=, !=, <, <=, >, >=) does the date formatting
            mVO instanceof NamedObjectImpl &&
            "true".equals(((NamedObjectImpl)mVO).getRawPropertyValue("__INTERNAL__HandleISO8601DateTime")))
        {
          try
          {
            // On conversion failure the error is recorded and the raw string is still stored, and
            // compile then raises the collected errors.
            value = JboTypeMap.convert8601StringToDate((String)value, mCurrentVCItem.getJavaType());
          }
          catch (JboException jboEx)
          {
            addErrorAndContinue(CSMessageBundle.class, "29141",
                                new Object[] { node.getString() }, jboEx);
          }
        }
          mCurrentVCItem.setValue(mValueIndex, value);
          if (mLogger.isFinest() && value == null)
          {
            ViewCriteria vc = mCurrentVCItem.getViewCriteria().getRootViewCriteria();
            StringBuilder sb = new StringBuilder("WARNING: Setting a null value for VCI ");
            sb.append(mCurrentVCItem.getName());
            sb.append(" at valueIndex ");
            sb.append(mValueIndex);
            sb.append(" in VC ");
            sb.append(vc.getName());
            mLogger.finest(sb.toString());
          }
      }
    }

    @Override
    protected void visitVariableExpression(JIParserNode node)
    {
      super.visitVariableExpression(node);
      String name = node.getFullIdentName();
      if (!name.startsWith(":"))
      {
        // Only the first attribute reference inside a VCI names it; later
        // attribute references are ignored.
        if (mCurrentVCItem != null && mCurrentVCItem.getName() == null)
        {
          // Name the VCI, add it to the row and set the conjunction
          mCurrentVCItem.setName(name);
          mCurrentVCRow.addCriteriaItem(name,mCurrentVCItem);
          mCurrentVCItem.setConjunction(mConjunction);
          // Substitute the date operator variants AFTER, ONORAFTER; also BEFORE,
          // ONORBEFORE for date attributes
            AttributeDef attrDef = mVO.findAttributeDef(name);
            // Only relational operators are renamed, so IN, BETWEEN and LIKE variants on dates
            // keep their operator.
            if (JboTypeMap.isDateType(attrDef.getSQLType() ) )
            {
              if (">".equals(mCurrentVCItem.getOperator()))
                mCurrentVCItem.setOperator("AFTER");
              else
              if (">=".equals(mCurrentVCItem.getOperator()))
                mCurrentVCItem.setOperator("ONORAFTER");
              else
              if (">".equals(mCurrentVCItem.getOperator()))
                mCurrentVCItem.setOperator("AFTER");
              else
              if ("<".equals(mCurrentVCItem.getOperator()))
                mCurrentVCItem.setOperator("BEFORE");
              else
              if ("<=".equals(mCurrentVCItem.getOperator()))
                mCurrentVCItem.setOperator("ONORBEFORE");
            }
        }
      }
      else
      {
        // Bind variable value in a VCI
        if (mCurrentVCItem != null && mValueIndex >= 0)
        {
          mCurrentVCItem.setIsBindVarValue(mValueIndex, true);
          // A bind variable with a null value then does not fall back to an IS NULL test.
          mCurrentVCItem.setGenerateIsNullClauseForBindVariables(false);
          // Store names with ':' delimiter in the VCI value; the collected
          // bind variable names have it stripped.
          mCurrentVCItem.setValue(mValueIndex, name);
          if (mBindVarNames == null)
          {
            // LinkedHashSet keeps first-seen order and drops repeated names; ':a == :a' yields
            // just 'a'.
            mBindVarNames = new LinkedHashSet<>();
          }
          mBindVarNames.add(name.substring(1));
        }
      }
    }

    @Override
    protected void visitRangeExpression(JIParserNode node)
    {

      // Only create a VCI if we're not nested in one already
      if (mCurrentVCItem == null)
      {
        createViewCriteriaItem(node);
        try
        {
          JIParserNode leftnode = node.getLeftChild();
          JIParserNode childNode = node.getRightChild();
          leftnode.visit(this);
          try
          {
            mValueIndex = 0;
            // The range's right child holds both bounds: its left child is value 0 and its right
            // child value 1.
            childNode.getLeftChild().visit(this);
            mValueIndex = 1;
            childNode.getRightChild().visit(this);
          }
          finally
          {
            // Cleanup expectations for range values and VCI
            mValueIndex = -1;
          }
        }
        finally
        {
          // Cleanup expectations for range values and VCI
          mCurrentVCItem = null;
        }
      }
      else
      {
        super.visitRangeExpression(node);
      }
    }

    @Override
    protected void visitMethodCallExpression(JIParserMethodNode node)
    {
      switch (node.getNodeType())
      {
        case 108:
        case 110:

          if (mCurrentVCItem == null)
          {
            createViewCriteriaItem(node);
            try
            {
              node.getLeftChild().visit(this);
              ArrayList values = node.getParmValVec();
              // Each list element becomes the value at its own index
              for (int i = 0, count=values.size(); i < count; i++)
              {
                JIParserNode val = (JIParserNode)values.get(i);
                try
                {
                  mValueIndex = i;
                  val.visit(this);
                }
                finally
                {
                  mValueIndex = -1;
                }
              }
            }
            finally
            {
              mCurrentVCItem = null;
            }
          }
          else
          {
            super.visitMethodCallExpression(node);
          }
          break;
        default:
          // UPPER() inside a VCI makes it compare upper-cased columns
          if (mCurrentVCItem != null &&
              "UPPER".equalsIgnoreCase(node.getString()))
          {
            mCurrentVCItem.setUpperColumns(true);
          }
          super.visitMethodCallExpression(node);
          break;
      }
    }

    /**
     * Create and add a new ViewCriteriaRow with conjunction 0 and make it
     * the current row.
     */
    private void createViewCriteriaRow()
    {
      ViewCriteria vc = mCurrentVCRow.getViewCriteria();
      ViewCriteriaRow vcr = vc.createViewCriteriaRow();
      vcr.initUniqueRowName();
      // Rows after the first are joined with conjunction 0, the OR value used for items.
      vcr.setConjunction(0);
      vc.add(vcr);
      mCurrentVCRow = vcr;
      if (mLogger.isFinest())
      {
        StringBuilder sb = new StringBuilder("Created a new VCR ");
        sb.append(mCurrentVCRow.getName());
        sb.append(" in VC ");
        sb.append(vc.getName());
        mLogger.finest(sb.toString());
      }
    }

    /**
     * Creates a view criteria item; this method deduces the operator and sets it
     * in the created object, which the calling code may fill-in and add
     * the final criteria item to the row at a later point.
     */
    private void createViewCriteriaItem(JIParserNode node)
    {
      // A new VCR is started under conjunction 0 when the parent is a conjunction
      // node of type 60, or of type 61 with a conjunction node as a child.
      JIParserNode parentNode = node.getParent();
      // A new row is started only for an OR branch sitting directly under an AND, or under an OR
      // that has an AND or OR child, so OR between groups becomes OR between rows.
      if (mConjunction == 0 &&
          parentNode != null &&
          (parentNode.getNodeType() == 60 ||
          (parentNode.getNodeType() == 61 && (parentNode.getLeftChild().getNodeType() == 60 ||
                                              parentNode.getRightChild().getNodeType() == 60 ||
                                              parentNode.getLeftChild().getNodeType() == 61 ||
                                              parentNode.getRightChild().getNodeType() == 61 ))
        ))
      {
        createViewCriteriaRow();
      }
      // The item is created unnamed and not yet in the row; visitVariableExpression names it and
      // adds it on the first attribute reference.
      mCurrentVCItem = new ViewCriteriaItem((String)null, mCurrentVCRow);
      mCurrentVCItem.setOperator(getOperatorFromNode(node));
    }



  private String getOperatorFromNode(JIParserNode operNode)
  {
    switch (operNode.getNodeType())
    {
      case 70:
        return "=";
      case 75:
        return "<>";
      case 71:
        return ">";
      case 72:
        return ">=";
      case 73:
        return "<";
      case 74:
        return "<=";
      case 76:
        // A LIKE-style comparison takes its operator from the shape of its value, not from the
        // node type.
        return getOperFromExpValueNode(operNode.getRightChild());
      case 104:
        return "ISBLANK";
      case 105:
        return "ISNOTBLANK";
      case 107:
        return "DOESNOTCONTAIN";
      case 108:
        return "IN";
      case 110:
        return "NOTIN";
      case 106:
        return "BETWEEN";
      case 109:
        return "NOTBETWEEN";
      default:
        return null;
    }
  }

  // Derive the LIKE-family operator from a leading and/or trailing '%' in the
  // value expression: leading gives ENDSWITH, trailing STARTSWITH, both CONTAINS.
  private String getOperFromExpValueNode(JIParserNode expValueNode)
  {
    String retVal = "LIKE";
    JIParserNode leftmostChild = getLeftmostChild(expValueNode);
    JIParserNode rightmostChild = getRightmostChild(expValueNode);
    if (leftmostChild != null && "%".equals(leftmostChild.getString()))
        retVal = "ENDSWITH";
    if (rightmostChild != null &&  "%".equals(rightmostChild.getString()))
    {
      // Identity comparison works because retVal only holds literals from this method, which are
      // interned.
      if (retVal == "ENDSWITH")
        retVal = "CONTAINS";
      else
        retVal = "STARTSWITH";
    }
    return retVal;
  }

  /**
  * get leftmost child
  */
  private JIParserNode getLeftmostChild(JIParserNode node)
  {
    // The walk follows left children only, so it reaches the first leaf of the value; a lone
    // constant is its own leftmost node.
    JIParserNode leftChild = node.getLeftChild();
    if (leftChild != null)
      return getLeftmostChild(leftChild);
    return node;
  }

  /**
  * get rightmost child
  */
  private JIParserNode getRightmostChild(JIParserNode node)
  {
    JIParserNode rightChild = node.getRightChild();
    if (rightChild!= null)
      return getRightmostChild(rightChild);
    return node;
  }
  }


  // VO to which we're associated
  private ViewObject mVO = null;

  // alternative to a VO when we're being used in a DT context; this can then be
  // checked for 'fields by name'
  private StructureDefinition mStructureDefinition = null;
  /**
   * Defaults to true, so only buildViewCriteriaAndBindVariables can turn bind variable checking
   * off.
   */
  private boolean mValidateBindVarNames = true;
  private LinkedHashSet<String> mBindVarNames = null;

  // written to by the semantic analysis and generation phases,
  // subsequently triggering a semantic error in compile()
  private List<JIException> mErrors = new ArrayList<JIException>();
  private static final String UNKNOWN_OBJECT_NAME = "<Unknown>";

  static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewCriteria.Builder");
}
