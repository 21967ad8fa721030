package oracle.jbo.rules;

import oracle.jbo.StructureDef;
import oracle.jbo.mom.PersistableDefObject;

/**
 * Base of the validators kept in definitions: a named, persistable rule that knows its owner (the
 * definition or attribute it is attached to) once resolved.
 * <p>
 * {@link #validate} records the running validator in the context and calls {@link #doValidate}.
 */
public abstract class AbstractValidator extends PersistableDefObject
  implements JboValidatorInterface, JboValidatorHints, Cloneable
{
  /** The element tag of a validator in a definition's XML. */
  public static final String VALIDATION_BEAN_TAG = "ValidationBean";

  private Object mOwner;
  private StructureDef mStructureDef;
  private String mExprValueSupplierType;

  /**
   * Ties the validator to its owner and to the structure whose attributes it names.
   * @param owner the object that holds the validator.
   * @param structDef the structure (row definition) it validates.
   * @param defObj the definition the owner belongs to, or null when not known yet.
   */
  public void resolve(Object owner, StructureDef structDef, PersistableDefObject defObj)
  {
    // Resolving again replaces both the owner and the structure. Only these two arguments are
    // kept.
    mOwner = owner;
    mStructureDef = structDef;
  }

  /**
   * Returns the object that holds the validator, set by resolve.
   */
  public Object getOwner()
  {
    return mOwner;
  }

  /**
   * Returns the structure the validator was resolved against, or null.
   */
  public StructureDef getStructureDef()
  {
    return mStructureDef;
  }

  /**
   * Returns the full name of the view definition whose rows supply the names of this validator's
   * expressions, or null for the validated row itself.
   */
  public String getExprValueSupplierType()
  {
    return mExprValueSupplierType;
  }

  /**
   * Sets the view definition whose rows supply the names of this validator's expressions.
   */
  public void setExprValueSupplierType(String viewDefFullName)
  {
    mExprValueSupplierType = viewDefFullName;
  }

  public void setNewRecurse(boolean isNew)
  {
    setNew(isNew);
  }

  /**
   * Runs the rule with this validator recorded as the context's running validator.
   */
  public void validate(JboValidatorContext ctx)
  {
    // The previous validator is saved so that a nested validation on the same context gets the
    // context back as it found it.
    AbstractValidator prev = ctx.getValidator();
    ctx.setValidator(this);
    try
    {
      doValidate(ctx);
    }
    finally
    {
      // This runs in finally because a failing rule throws. Without it, the context would go on
      // naming this validator as the running one.
      ctx.setValidator(prev);
    }
  }

  /**
   * Checks the context; throws when the rule fails.
   */
  protected abstract void doValidate(JboValidatorContext ctx);

  /**
   * Returns a shallow copy of the validator.
   */
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // This is reached only if a superclass clone refuses. The failure is rethrown unchecked so
      // that clone declares no checked exception.
      throw new IllegalStateException(e);
    }
  }

  /**
   * The definition XML and the instance XML use the same tag.
   */
  public String getDefXMLElementTag()
  {
    return VALIDATION_BEAN_TAG;
  }

  public String getXMLElementTag()
  {
    return VALIDATION_BEAN_TAG;
  }
}
