package oracle.jbo.rules;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.ValidationException;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;

/**
 * The validator every view criteria carries: each "Required" item of a criteria row must have a
 * value, and of the "SelectivelyRequired" items at least one must. An item bound to a variable
 * takes the variable's value from the variable manager set before validation.
 */
public class JboVCItemRequiredValidator extends AbstractValidator
{
  static final String REQUIRED = "Required";
  static final String SELECTIVELY_REQUIRED = "SelectivelyRequired";

  private VariableValueManager mVarMgr;

  /**
   * Creates the required-item validator.
   */
  public JboVCItemRequiredValidator()
  {
  }

  /**
   * Sets where variable-bound items take their values from.
   */
  public void setVariableValueManager(VariableValueManager varMgr)
  {
    mVarMgr = varMgr;
  }

  /**
   * Checks the criteria row of the context; a missing value fails with message 27014.
   */
  protected void doValidate(JboValidatorContext ctx)
  {
    if (!(ctx.getSource() instanceof ViewCriteriaRow))
    {
      return;
    }
    ViewCriteriaItem[] items = ((ViewCriteriaRow) ctx.getSource()).getCriteriaItemArray();
    // The first selectively required item names the error. For example, with A and B both empty,
    // the failure names A.
    String firstSelective = null;
    boolean selectiveSet = false;
    for (int i = 0; items != null && i < items.length; i++)
    {
      ViewCriteriaItem item = items[i];
      String req = item.getRequiredString();
      if (REQUIRED.equalsIgnoreCase(req))
      {
        if (!hasValue(item))
        {
          throw fail(ctx, item.getName());
        }
      }
      else if (SELECTIVELY_REQUIRED.equalsIgnoreCase(req))
      {
        if (firstSelective == null)
        {
          firstSelective = item.getName();
        }
        // Once any item has a value this stays true. The loop still runs on so that later Required
        // items are checked.
        selectiveSet |= hasValue(item);
      }
    }
    // With no selectively required items, firstSelective stays null and nothing fails.
    if (firstSelective != null && !selectiveSet)
    {
      throw fail(ctx, firstSelective);
    }
  }

  private boolean hasValue(ViewCriteriaItem item)
  {
    Object val = item.getValue();
    // For a variable-bound item the value is the variable's name. ":DeptId" looks up "DeptId".
    // Without a manager, the name itself counts as the value.
    if (item.isBindVarValue() && val != null && mVarMgr != null)
    {
      String name = val.toString();
      val = mVarMgr.getVariableValue(name.startsWith(":") ? name.substring(1) : name);
    }
    // Blank strings, such as "  ", count as missing.
    return val != null && !(val instanceof String && ((String) val).trim().length() == 0);
  }

  private ValidationException fail(JboValidatorContext ctx, String itemName)
  {
    return new ValidationException(CSMessageBundle.class, "27014",
                                   new Object[] { null, ctx.getFullName(), itemName });
  }
}
