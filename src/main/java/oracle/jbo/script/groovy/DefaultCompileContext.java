/*
 * Supplies the expression definition and optional structure definition that AbstractCompileContext
 * uses for type checking. Without a structure, attribute and operation lookups fall back to the
 * source-based hooks.
 */
package oracle.jbo.script.groovy;

import oracle.binding.meta.StructureDefinition;
import oracle.jbo.script.ExprDef;

/**
 * Default implementation of the GroovyExprCompileContext
 * used in typical AbstractExprScriptEngine-based invocations.
 */
public class DefaultCompileContext extends AbstractCompileContext
{
  private final ExprDef mExprDef;
  /**
   * Stays null with the one-argument constructor.
   */
  private StructureDefinition mStructureDefinition = null;

  public DefaultCompileContext(ExprDef exprDef)
  {
    mExprDef = exprDef;
  }

  public DefaultCompileContext(ExprDef exprDef, StructureDefinition structureDefinition)
  {
    this(exprDef);
    mStructureDefinition = structureDefinition;
  }

  /**
   * @inheritDoc
   */
  public ExprDef getExprDef()
  {
    return mExprDef;
  }

  /**
   * @inheritDoc
   */
  public StructureDefinition getStructureDefinition()
  {
    return mStructureDefinition;
  }

  /**
   * @inheritDoc
   */
  public String getGlobalOperationReturnType(String name, String... argtypes)
  {
    // Returning null means methods called after util resolve to no type.
    return null;
  }

  /**
   * @inheritDoc
   */
  public boolean isCodeSource()
  {
    return mExprDef.getCodeSource() != null;
  }
}
