// Stand-in for the maker's resource-bundle control: loads translated bundles from classes only.
package oracle.javatools.util;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A ResourceBundle.Control that looks for bundles as classes only (no properties files) and does
 * not fall back to the default locale, so a missing translation falls back to the base bundle.
 */
public class TranslationControl extends ResourceBundle.Control
{
  private static final TranslationControl sClassFormat = new TranslationControl(FORMAT_CLASS);

  private final List<String> mFormats;

  protected TranslationControl(List<String> formats)
  {
    mFormats = formats;
  }

  /** Returns the control that loads class-format bundles. */
  public static ResourceBundle.Control getClassFormatTranslationControl()
  {
    return sClassFormat;
  }

  @Override
  public List<String> getFormats(String baseName)
  {
    return mFormats;
  }

  @Override
  public Locale getFallbackLocale(String baseName, Locale locale)
  {
    return null;
  }
}
