package oracle.jbo.rules;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboWarning;
import oracle.jbo.Row;
import oracle.jbo.WarningContainer;
import oracle.jbo.script.ExprValueSupplier;

/**
 * What a validator checks: the kind and object being validated, the attribute (when an attribute
 * is being set) with its old and new values, and the validator running on it.
 */
public class JboValidatorContext
{
  private final int mSourceType;
  private final Object mSource;
  private final String mSourceFullName;
  private final AttributeDef mAttrDef;
  private final Object mOldValue;
  private final Object mNewValue;

  private Object mTransValidationManager;
  private AbstractValidator mValidator;
  private List<JboWarning> mWarnings;

  /**
   * Creates the context of one validation.
   * @param sourceType the kind of object validated (a definition type id).
   * @param source the object validated (a row, a criteria row, a map of parameters, ...).
   * @param sourceFullName the full name reported in messages.
   * @param attrDef the attribute being set, or null for a whole object.
   * @param oldValue the value before the change.
   * @param newValue the value being set.
   */
  public JboValidatorContext(int sourceType, Object source, String sourceFullName,
                             AttributeDef attrDef, Object oldValue, Object newValue)
  {
    mSourceType = sourceType;
    mSource = source;
    mSourceFullName = sourceFullName;
    mAttrDef = attrDef;
    mOldValue = oldValue;
    mNewValue = newValue;
  }

  /**
   * Returns the kind of object validated.
   */
  public int getSourceType()
  {
    return mSourceType;
  }

  /**
   * Returns the object validated.
   */
  public Object getSource()
  {
    return mSource;
  }

  /**
   * Returns the object validated when it is a row, else null.
   */
  public Row getSourceRow()
  {
    // This is null for sources that are not rows, such as criteria rows or parameter maps.
    return (mSource instanceof Row) ? (Row) mSource : null;
  }

  /**
   * Returns the full name of the object validated.
   */
  public String getFullName()
  {
    return mSourceFullName;
  }

  /**
   * Returns the attribute being set, or null.
   */
  public AttributeDef getAttributeDef()
  {
    return mAttrDef;
  }

  /**
   * Returns the value before the change.
   */
  public Object getOldValue()
  {
    return mOldValue;
  }

  /**
   * Returns the value being validated.
   */
  public Object getNewValue()
  {
    return mNewValue;
  }

  /**
   * Keeps the transaction's validation manager, for validators deferred to the transaction.
   */
  public void setTransValidationManager(Object mgr)
  {
    mTransValidationManager = mgr;
  }

  /**
   * Returns the transaction's validation manager, or null.
   */
  public Object getTransValidationManager()
  {
    return mTransValidationManager;
  }

  /**
   * Returns the validator now running on this context, or null.
   */
  public AbstractValidator getValidator()
  {
    return mValidator;
  }

  /**
   * Package-private, so only classes in this package set it. AbstractValidator.validate pairs each
   * set with a restore.
   */
  void setValidator(AbstractValidator validator)
  {
    mValidator = validator;
  }

  /**
   * Returns the attribute definition a validator should act on; here the one given.
   */
  public AttributeDef verifyValidatingAttribute(JboAbstractValidator val, AttributeDef attr)
  {
    // The base context checks nothing and trusts the attribute it was given.
    return attr;
  }

  /**
   * Clears the running validator and the warnings, so the context can serve the next validation.
   */
  protected void initializeForReuse()
  {
    // The source, attribute and values are final and stay as they are. Only the state of one run
    // is cleared.
    mValidator = null;
    mWarnings = null;
  }

  /**
   * Returns the container that collects warnings for the user, or null to keep them here.
   */
  public WarningContainer getWarningContainer()
  {
    // The base context has no container, so addWarning keeps warnings in this context. Subclasses
    // can override this to route them elsewhere.
    return null;
  }

  /**
   * Records a warning raised by a validator: in the warning container when there is one.
   */
  public void addWarning(JboWarning warn)
  {
    WarningContainer wc = getWarningContainer();
    if (wc != null)
    {
      wc.addWarning(warn);
      return;
    }
    // The list is made on the first kept warning. Until then, and after initializeForReuse,
    // getWarnings returns null.
    if (mWarnings == null)
    {
      mWarnings = new ArrayList<JboWarning>();
    }
    mWarnings.add(warn);
  }

  /**
   * Returns the warnings kept here (those with no container to go to).
   */
  public List<JboWarning> getWarnings()
  {
    // The live list is returned, not a copy, so later warnings show up in it. It is null when none
    // were kept here.
    return mWarnings;
  }

  /**
   * Returns what supplies the names in a validation expression: the source row, when it can.
   */
  protected ExprValueSupplier getExprValueSupplierForExpression()
  {
    // This is null when the source is not a supplier, such as a parameter map. The expression then
    // sees only its own names.
    return (mSource instanceof ExprValueSupplier) ? (ExprValueSupplier) mSource : null;
  }
}
