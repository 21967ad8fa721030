/*
 * Checks message lookup by bundle name, key and locale, with parameters filled into the
 * placeholders and a default returned for unknown keys. It also checks the ${adfBundle[...][...]}
 * reference form that names a bundle and a key.
 */
package oracle.jbo.common;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StringManagerTest
{
  private static final String BUNDLE = CommonMessageBundle.class.getName();

  @Test
  void messagesAreLookedUpByLocaleWithParametersAndDefaults()
  {
    assertEquals("Configuration cfg1 not found",
                 StringManager.getLocalizedString(BUNDLE, "33005", null, Locale.ENGLISH, new Object[] { "cfg1" }));
    assertEquals("No se ha encontrado la configuración cfg1",
                 StringManager.getLocalizedString(BUNDLE, "33005", null, new Locale("es", "ES"), new Object[] { "cfg1" }));
    assertEquals("fallback", StringManager.getLocalizedString(BUNDLE, "no-such-key", "fallback", Locale.ENGLISH));
  }

  @Test
  void globalBundleReferencesResolveToTheirMessage()
  {
    String ref = JboStringResourceHelper.buildGlobalResourceBundleReference(BUNDLE, "33005");
    assertEquals("${adfBundle['" + BUNDLE + "']['33005']}", ref);
    assertEquals("33005", JboStringResourceHelper.parseOutMessageIdFromGlobalResourceBundleReference(ref));
    // Text that is not a reference is returned as the id unchanged.
    assertEquals("plain", JboStringResourceHelper.parseOutMessageIdFromGlobalResourceBundleReference("plain"));
    // With a null first argument the text comes straight from the named bundle, and the {0}
    // placeholder is left unfilled.
    assertEquals("Configuration {0} not found",
                 JboStringResourceHelper.getResourceString(null, "33005", BUNDLE, Locale.ENGLISH));
  }
}
