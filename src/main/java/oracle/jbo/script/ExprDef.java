package oracle.jbo.script;

import java.io.Reader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;

/**
 * Definition of an expression: its script text, content type, identity and
 * the modes (trust, type checking) it is compiled and evaluated with.
 */
public interface ExprDef {

  /**
   * Logger shared by the expression definitions.
   */
  public static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.jbo.script.ExprDef");

  /**
   * Whether a definition may be overridden by a subclass definition.
   */
  public static enum OverrideMode {
    Overridable,
    NotOverridable
  }

  /**
   * Visibility of a definition to other components.
   */
  public static enum Visibility {
    Public,
    Private
  }

  /**
   * Describes the expression a generated script method came from: owner type,
   * component and attribute names, trigger and the trust and type checking
   * modes. Empty strings stand for "none".
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ ElementType.METHOD, ElementType.TYPE })
  public static @interface META {
    OwnerType type();

    String objectName() default "";

    String attributeName() default "";

    String triggerName() default "";

    // A generated method that gives no modes runs untrusted, and its type checking is deferred.
    ExprEval.TrustMode trustMode() default ExprEval.TrustMode.untrusted;

    ExprEval.TypeCheckedMode typeCheckedMode() default ExprEval.TypeCheckedMode.defer;
  }

  /**
   * Source hints: properties of a definition that let the expression be
   * answered without running the script. Each hint's {@link #evaluate}
   * returns the value, {@link ExprEval#NULL_VALUE} for a null value, or
   * <code>null</code> when the hint cannot answer.
   */
  public static enum SourceHintProperty {
    /**
     * The expression is a literal: the hint holds its text.
     */
    __LITERAL_HINT__ {
      public Object evaluate(String hint, ExprValueSupplier valueSupplier) {
        // Both a missing hint and the text null answer a null value, not a missing answer.
        if (hint == null || "null".equals(hint)) {
          return ExprEval.NULL_VALUE;
        }
        // Quotes go only when both ends have the same quote: a double-quoted abc gives abc, while
        // a lone quote or mixed quotes are kept as they are.
        if (hint.length() >= 2 && (hint.startsWith("\"") && hint.endsWith("\"") || hint.startsWith("'") && hint.endsWith("'"))) {
          return hint.substring(1, hint.length() - 1);
        }
        // Other literals come back as their text, e.g. 42 as the string "42".
        return hint;
      }
    },
    /**
     * The expression reads one attribute or variable: the hint holds its name.
     */
    __ATTRIBUTE_HINT__ {
      public Object evaluate(String hint, ExprValueSupplier valueSupplier) {
        // Without a supplier the hint cannot answer; null lets the caller run the script.
        if (valueSupplier == null) {
          return null;
        }
        Object val = valueSupplier.getExprVarVal(hint);
        // NULL_VALUE, because a plain null would mean the hint did not answer.
        return val == null ? ExprEval.NULL_VALUE : val;
      }
    },
    /**
     * The expression reads one property of the data provider
     * (<code>dataProvider.name</code>): the hint holds the property name.
     */
    __DATA_PROVIDER_HINT__ {
      public Object evaluate(String hint, ExprValueSupplier valueSupplier) {
        if (valueSupplier == null) {
          return null;
        }
        Object provider = valueSupplier.getExprVarVal("dataProvider");
        // No provider means no answer, unlike a property whose value is null.
        if (provider == null) {
          return null;
        }
        Object val;
        // A missing key and a null value both end as NULL_VALUE.
        if (provider instanceof Map) {
          val = ((Map) provider).get(hint);
        } else {
          val = readBeanProperty(provider, hint);
        }
        // An unknown bean property also gives NULL_VALUE, because readBeanProperty returns null
        // for it.
        return val == null ? ExprEval.NULL_VALUE : val;
      }
    };

    /**
     * Answers the expression from the hint text.
     * @param hint the hint's (trimmed) value
     * @param valueSupplier the values of the evaluation
     * @return the value, ExprEval.NULL_VALUE for null, or null when not answered
     */
    public abstract Object evaluate(String hint, ExprValueSupplier valueSupplier);

    private static Object readBeanProperty(Object bean, String name) {
      try {
        // The first property with this name and a getter is read; a write-only property counts as
        // absent.
        for (java.beans.PropertyDescriptor pd : java.beans.Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
          if (pd.getName().equals(name) && pd.getReadMethod() != null) {
            return pd.getReadMethod().invoke(bean);
          }
        }
      } catch (Exception e) {
        // Introspection and getter failures come out as JboException; a getter's own exception is
        // the cause of the wrapped exception.
        throw new oracle.jbo.JboException(e);
      }
      return null;
    }
  }

  /**
   * Returns the path of the ExprDef.
   */
  public String getPath();

  /**
   * Returns whether this definition may be overridden.
   */
  public OverrideMode getOverrideMode();

  /**
   * Returns the visibility of this definition.
   */
  public Visibility getVisibility();

  /**
   * Returns a reader over the script text.
   */
  public Reader getScriptReader();

  /**
   * Returns the script text.
   */
  public String getScriptText();

  /**
   * Returns the MIME type of the expression language.
   */
  public String getContentType();

  /**
   * Returns the name of the function to invoke, or null to run the script.
   */
  public String getFunctionName();

  /**
   * Returns true once the definition's script is known (resolved).
   */
  public boolean isResolved();

  /**
   * Returns the trust mode of this expression.
   */
  public ExprEval.TrustMode getTrustMode();

  /**
   * Returns true if this expression has a 'return' statement somewhere in the code.
   */
  public boolean hasReturn();

  /**
   * Expression's identifier.
   */
  public String getExprIdentifier();

  /**
   * Returns an object that can be used to cache the compile-time
   * representation of the script.
   * @param languageName the expression language name, or the script text
   */
  public Object getCacheKey(String languageName);

  /**
   * Returns true if this is an operations expression.
   */
  public boolean isOperationsExpression();

  /**
   * Returns the full name of the generated class for this expression.
   */
  public String getScriptClassName(String languageName);

  /**
   * Returns the simple name of the generated class for this expression.
   */
  public String getExpressionClassName();

  /**
   * Returns the type checking mode of this expression.
   */
  public ExprEval.TypeCheckedMode getTypeCheckedMode();

  /**
   * Returns the kind of owner of this expression.
   */
  public OwnerType getOwnerType();

  /**
   * Returns the code source holding this expression, if any.
   */
  public ExprCodeSource getCodeSource();

  /**
   * Returns the name of the code source holding this expression, if any.
   */
  public String getCodeSourceName();

  /**
   * Returns the trigger type of a trigger expression.
   */
  public String getTriggerType();

  /**
   * Does this expr def support annotations such as description and message type?
   */
  public boolean supportsAnnotation();

  /**
   * Generic property lookup by key.
   */
  public Object getProperty(String key);

  /**
   * Keeps the byte code of a class compiled from this expression with its
   * code source, so that it need not be compiled again.
   */
  public default void storeClassData(String name, byte[] code) {
    ExprCodeSource codeSource = getCodeSource();
    // Code sources of other kinds, and a null one, do not keep the byte code.
    if (codeSource instanceof AbstractExprCodeSource) {
      ((AbstractExprCodeSource) codeSource).storeClassData(name, code);
    }
  }
}
