package oracle.jbo.common;

/**
 * The kind of object that owns an expression: it decides how the expression
 * is named, compiled and annotated (see ExprDefUtils).
 */
public enum OwnerType
{
  /** Owner not known. */
  Unknown,
  /** A plain expression, e.g. a transient attribute value. */
  Expression,
  /** The default value of an attribute. */
  DefaultValue,
  /** The recalculation condition of an attribute. */
  RecalcExpression,
  /** A validation rule. */
  ValidationRule,
  /** The condition under which a validation rule runs. */
  OnCondition,
  /** A trigger of an entity. */
  Trigger,
  /** The message parameter values of a validation rule. */
  MessageParameterValues,
  /** A property (hint) of an object. */
  Property,
  /** A bound parameter of an accessor. */
  BoundParameter,
  /** An operand of a view criteria comparison operator. */
  CompOper,
  /** The value of a variable. */
  Variable,
  /** A function of an object. */
  ObjectFunction,
  /** A global function. */
  GlobalFunction,
  /** A whole script class. */
  Class
}
