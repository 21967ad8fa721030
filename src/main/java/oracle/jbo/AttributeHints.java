package oracle.jbo;

/**
 * The UI hints of an attribute, for a locale.
 */
public interface AttributeHints
{
  /**
   * Returns the label.
   */
  public String getLabel(LocaleContext locale);

  /**
   * Returns the plural label.
   */
  public String getLabelPlural(LocaleContext locale);

  /**
   * Returns the tooltip.
   */
  public String getTooltip(LocaleContext locale);

  /**
   * Returns the display hint (Display, Hide...).
   */
  public String getDisplayHint(LocaleContext locale);

  /**
   * Returns the payload hint.
   */
  public String getPayloadHint(LocaleContext locale);

  /**
   * Returns the control type.
   */
  public int getControlType(LocaleContext locale);

  /**
   * Returns the display width.
   */
  public int getDisplayWidth(LocaleContext locale);

  /**
   * Returns the display height.
   */
  public int getDisplayHeight(LocaleContext locale);

  /**
   * Returns the field order.
   */
  public double getFieldOrder(LocaleContext locale);

  /**
   * Tells whether the control submits on change.
   */
  public boolean isAutoSubmit(LocaleContext locale);

  /**
   * Tells whether the attribute is shown in the short form.
   */
  public boolean displayInShortForm(LocaleContext locale);

  /**
   * Returns the format.
   */
  public String getFormat(LocaleContext locale);

  /**
   * Returns the formatter class name.
   */
  public String getFormatterClassName(LocaleContext locale);

  /**
   * Returns the formatter.
   */
  public oracle.jbo.format.Formatter getFormatter(LocaleContext locale);

  /**
   * Tells whether the attribute has a format.
   */
  public boolean hasFormatInformation(LocaleContext locale);

  /**
   * Returns the value of the attribute in a row, formatted.
   */
  public String getFormattedAttribute(AttributeList row, LocaleContext locale);

  /**
   * Parses a formatted value.
   */
  public Object parseFormattedAttribute(String text, LocaleContext locale);

  /**
   * Returns a hint by name.
   */
  public String getHint(LocaleContext locale, String hintName);

  /**
   * Returns the value of a hint by name.
   */
  public String getHintValue(LocaleContext locale, String hintName);

  /**
   * Returns the locale specific name of a named element (an operator).
   */
  public String getLocaleName(LocaleContext locale, String name);

  /**
   * Returns the comparison operators: rows of names and display names.
   */
  public String[][] getCompOpers(LocaleContext locale);

  /**
   * Returns the category.
   */
  public String getCategory(LocaleContext locale);

  /**
   * Returns the definition state.
   */
  public String getDefinitionState(LocaleContext locale);

  /**
   * Returns the name of the list of values.
   */
  public String getLOVName();
}
