package oracle.jbo.rules;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.OwnerType;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.xml.DefElement;

/**
 * Reads validators from definition XML.
 */
public final class RulesBeanUtils
{
  private RulesBeanUtils()
  {
  }

  /**
   * Makes the validator an element describes: "ExpressionValidationBean" and
   * "MethodValidationBean" by their tag, "ValidationBean" by the class named in its ValidatorClass
   * attribute; the element's Name attribute names it, its ExprValueSupplierType the view definition
   * whose rows supply the names of its expressions. An expression validator reads its
   * expression from the TransientExpression child.
   * @throws JboException (25002) for a validator kind or class that is not known.
   */
  public static Object loadValidator(DefinitionManager defMgr, DefElement elem)
  {
    String tag = elem.getElementName();
    AbstractValidator val;
    if ("ExpressionValidationBean".equals(tag))
    {
      val = new JboExpressionValidator();
    }
    else if ("MethodValidationBean".equals(tag))
    {
      val = new JboMethodValidator();
    }
    else if ("ValidationBean".equals(tag) && elem.readString("ValidatorClass") != null)
    {
      String clsName = elem.readString("ValidatorClass");
      try
      {
        // The class needs an accessible no-argument constructor and must extend AbstractValidator.
        // Anything else fails with 25002, keeping the cause in its details.
        val = (AbstractValidator) Class.forName(clsName).getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException | ClassCastException e)
      {
        JboException ex = new JboException(CSMessageBundle.class, "25002",
                                           new Object[] { tag, clsName });
        ex.addToDetails(e);
        throw ex;
      }
    }
    else
    {
      // The arguments here are the word "Validator" and the tag, rather than the tag and a class
      // name.
      throw new JboException(CSMessageBundle.class, "25002", new Object[] { "Validator", tag });
    }
    // A missing Name or ExprValueSupplierType attribute leaves that property null.
    val.setName(elem.readString("Name"));
    val.setExprValueSupplierType(elem.readString("ExprValueSupplierType"));
    if (val instanceof JboExpressionValidator)
    {
      ExpressionDef exprDef = ExpressionDef.loadExpressionDef(val, elem, "TransientExpression",
                                                              OwnerType.ValidationRule);
      // With no TransientExpression child, the expression stays unset, and evaluating the
      // validator then has nothing to run.
      if (exprDef != null)
        ((JboExpressionValidator) val).setExpressionDef(exprDef);
    }
    // A validator read from a definition already exists there, so it is not new.
    val.setNew(false);
    return val;
  }
}
