package oracle.jbo.script;

import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;

/**
 * Convenience base for expression definitions: subclasses supply the script
 * text and content type; everything else has a plain default (untrusted,
 * type checking deferred, no return, no code source).
 */
public abstract class AbstractExprDef implements ExprDef {

  private Map<String, Object> mProperties;

  /**
   * {@inheritDoc}
   */
  public String getPath() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public OverrideMode getOverrideMode() {
    return OverrideMode.NotOverridable;
  }

  /**
   * {@inheritDoc}
   */
  public Visibility getVisibility() {
    return Visibility.Public;
  }

  /**
   * Returns a reader over {@link #getScriptText()}, or null without text.
   */
  public Reader getScriptReader() {
    String text = getScriptText();
    // Without text this gives null rather than a reader over an empty string.
    return text == null ? null : new StringReader(text);
  }

  /**
   * {@inheritDoc}
   */
  public abstract String getScriptText();

  /**
   * {@inheritDoc}
   */
  public abstract String getContentType();

  /**
   * No function: the script itself is run.
   */
  public String getFunctionName() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isResolved() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public ExprEval.TrustMode getTrustMode() {
    // Untrusted is the default; a subclass must override this to run trusted.
    return ExprEval.TrustMode.untrusted;
  }

  /**
   * {@inheritDoc}
   */
  public boolean hasReturn() {
    return false;
  }

  /**
   * Defaults to "run": the script body itself is the expression's function.
   */
  public String getExprIdentifier() {
    return "run";
  }

  /**
   * The key is built from the content type, trust mode, identifier and
   * script text, so equal definitions share their compiled form; the
   * argument does not change it.
   */
  public Object getCacheKey(String languageName) {
    // The key joins content type, trust mode, type-check mode, identifier and text with '|'. For
    // content type C and text "x > 0" it is "C|untrusted|defer|run|x > 0". Overriding any of these
    // parts changes the key.
    return getContentType() + '|' + getTrustMode() + '|' + getTypeCheckedMode() + '|' + getExprIdentifier() + '|' + getScriptText();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isOperationsExpression() {
    return false;
  }

  /**
   * Defaults to the expression class name.
   */
  public String getScriptClassName(String languageName) {
    // This follows getExpressionClassName, so overriding that one method changes both names.
    return getExpressionClassName();
  }

  /**
   * {@inheritDoc}
   */
  public String getExpressionClassName() {
    return "Script";
  }

  /**
   * {@inheritDoc}
   */
  public ExprEval.TypeCheckedMode getTypeCheckedMode() {
    return ExprEval.TypeCheckedMode.defer;
  }

  /**
   * {@inheritDoc}
   */
  public OwnerType getOwnerType() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public ExprCodeSource getCodeSource() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public String getCodeSourceName() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public String getTriggerType() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsAnnotation() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public Object getProperty(String key) {
    // The map is created on the first setProperty; reads before that return null.
    return mProperties == null ? null : mProperties.get(key);
  }

  /**
   * Sets a property of this definition, such as a {@link ExprDef.SourceHintProperty}.
   */
  public void setProperty(String key, Object value) {
    if (mProperties == null) {
      mProperties = new HashMap<String, Object>();
    }
    mProperties.put(key, value);
  }
}
