package oracle.jbo.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import oracle.jbo.LocaleContext;

/**
 * Name helpers of the framework: the parts of dotted full names, the
 * validity of object names, reserved words, document names of meta objects,
 * and the reflective look-up of constructors and methods.
 */
public final class JboNameUtil
{
  /** Control type of an attribute with no control hint. */
  public static final int CTLTYPE_DEFAULT = 100;
  /**
   * The index is part of the code: code = CTLTYPE_DEFAULT + index, so "edit" is 101 and
   * "input_text_lov" is 111. Reordering changes the codes.
   */
  private static final String[] CTLTYPE_NAMES =
    { "default", "edit", "date", "check_box", "image", "number_edit",
      "combo", "choice", "list", "radio", "combo_lov", "input_text_lov" };

  /**
   * Stored in lower case. A check that ignores case lower-cases the name before looking it up.
   */
  private static final Set sJavaReserved = new HashSet(Arrays.asList(new String[] {
    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char",
    "class", "const", "continue", "default", "do", "double", "else", "enum",
    "extends", "false", "final", "finally", "float", "for", "goto", "if",
    "implements", "import", "instanceof", "int", "interface", "long", "native",
    "new", "null", "package", "private", "protected", "public", "return",
    "short", "static", "strictfp", "super", "switch", "synchronized", "this",
    "throw", "throws", "transient", "true", "try", "void", "volatile", "while" }));

  /**
   * Stored in upper case. Lookups upper-case the name with the English locale, so the result does
   * not depend on the default locale.
   */
  private static final Set sSQLReserved = new HashSet(Arrays.asList(new String[] {
    "ACCESS", "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AUDIT",
    "BETWEEN", "BY", "CHAR", "CHECK", "CLUSTER", "COLUMN", "COMMENT",
    "COMPRESS", "CONNECT", "CREATE", "CURRENT", "DATE", "DECIMAL", "DEFAULT",
    "DELETE", "DESC", "DISTINCT", "DROP", "ELSE", "EXCLUSIVE", "EXISTS", "FILE",
    "FLOAT", "FOR", "FROM", "GRANT", "GROUP", "HAVING", "IDENTIFIED",
    "IMMEDIATE", "IN", "INCREMENT", "INDEX", "INITIAL", "INSERT", "INTEGER",
    "INTERSECT", "INTO", "IS", "LEVEL", "LIKE", "LOCK", "LONG", "MAXEXTENTS",
    "MINUS", "MLSLABEL", "MODE", "MODIFY", "NOAUDIT", "NOCOMPRESS", "NOT",
    "NOWAIT", "NULL", "NUMBER", "OF", "OFFLINE", "ON", "ONLINE", "OPTION", "OR",
    "ORDER", "PCTFREE", "PRIOR", "PRIVILEGES", "PUBLIC", "RAW", "RENAME",
    "RESOURCE", "REVOKE", "ROW", "ROWID", "ROWNUM", "ROWS", "SELECT",
    "SESSION", "SET", "SHARE", "SIZE", "SMALLINT", "START", "SUCCESSFUL",
    "SYNONYM", "SYSDATE", "TABLE", "THEN", "TO", "TRIGGER", "UID", "UNION",
    "UNIQUE", "UPDATE", "USER", "VALIDATE", "VALUES", "VARCHAR", "VARCHAR2",
    "VIEW", "WHENEVER", "WHERE", "WITH" }));

  private JboNameUtil()
  {
  }

  /**
   * Returns the part of a dotted name after its last dot ("a.b.C" gives "C"),
   * or the name itself when it has no dot.
   */
  public static String getLastPartOfName(String name)
  {
    if (name == null)
    {
      return null;
    }
    int dot = name.lastIndexOf('.');
    // A trailing dot gives an empty last part: "a.b." gives "".
    return (dot < 0) ? name : name.substring(dot + 1);
  }

  /**
   * Returns the part of a dotted name before its last dot ("a.b.C" gives
   * "a.b"), or null when the name has no dot.
   */
  public static String getContainerPartOfName(String name)
  {
    if (name == null)
    {
      return null;
    }
    int dot = name.lastIndexOf('.');
    // A leading dot gives an empty container: ".C" gives "".
    return (dot < 0) ? null : name.substring(0, dot);
  }

  /**
   * Whether the name can name a framework object: it starts with a letter or
   * underscore and holds only letters, digits and underscores (a Java
   * identifier without '$').
   */
  public static boolean isNameValid(String name)
  {
    if (name == null || name.length() == 0)
    {
      return false;
    }
    if (!isValidStart(name.charAt(0)))
    {
      return false;
    }
    for (int i = 1; i < name.length(); i++)
    {
      if (!isValidPart(name.charAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  private static boolean isValidStart(char c)
  {
    // '$' is refused although Java allows it in identifiers.
    return c != '$' && Character.isJavaIdentifierStart(c);
  }

  private static boolean isValidPart(char c)
  {
    // isJavaIdentifierPart also accepts ignorable control characters, so those are refused
    // separately.
    return c != '$' && Character.isJavaIdentifierPart(c)
      && !Character.isIdentifierIgnorable(c);
  }

  /**
   * Drops the characters that a valid name may not hold. A name left starting
   * with a digit gets a leading underscore; a name with no valid character
   * becomes "_".
   */
  public static String stripToValidName(String name)
  {
    // One extra place for a leading underscore.
    StringBuffer sb = new StringBuffer(name == null ? 0 : name.length() + 1);
    if (name != null)
    {
      for (int i = 0; i < name.length(); i++)
      {
        char c = name.charAt(i);
        if (isValidPart(c))
        {
          // The underscore is added only before the first kept character: "9ab" gives "_9ab",
          // "a-b" gives "ab", and "--" or null gives "_".
          if (sb.length() == 0 && !isValidStart(c))
          {
            sb.append('_');
          }
          sb.append(c);
        }
      }
    }
    if (sb.length() == 0)
    {
      sb.append('_');
    }
    return sb.toString();
  }

  /**
   * Turns a full name into one identifier: every character that cannot be
   * part of a name (dots, slashes, blanks, ...) becomes an underscore.
   */
  public static String flattenName(String name)
  {
    if (name == null)
    {
      return null;
    }
    char[] chars = name.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      // Each character is replaced one for one, so the length is kept: "a.b/C" gives "a_b_C".
      // "a.b" and "a_b" both give "a_b".
      if (!isValidPart(chars[i]))
      {
        chars[i] = '_';
      }
    }
    // A leading digit gets an underscore: "1a" gives "_1a". An empty name stays empty.
    if (chars.length > 0 && !isValidStart(chars[0]))
    {
      return "_" + new String(chars);
    }
    return new String(chars);
  }

  /**
   * Returns the name with its first character in upper case.
   */
  public static String toUpperCaseFirstChar(String name)
  {
    if (name == null || name.length() == 0)
    {
      return name;
    }
    // Character.toUpperCase maps the character without regard to locale.
    return Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }

  /**
   * Whether the name is a Java keyword or literal.
   *
   * @param caseSensitive false to compare without regard to case.
   */
  public static boolean isJavaReservedWord(String name, boolean caseSensitive)
  {
    if (name == null)
    {
      return false;
    }
    // With caseSensitive true, "Class" is not reserved. With false it is lower-cased first and is
    // reserved.
    return sJavaReserved.contains(caseSensitive ? name : name.toLowerCase(Locale.ENGLISH));
  }

  /**
   * Whether the name is an SQL reserved word (any case).
   */
  public static boolean isSQLReservedWord(String name)
  {
    return name != null && sSQLReserved.contains(name.toUpperCase(Locale.ENGLISH));
  }

  /**
   * Trims leading and trailing white space, returning the same string when
   * there is none. A null name gives an empty string.
   */
  public static String fastTrim(String name)
  {
    if (name == null)
    {
      return "";
    }
    int len = name.length();
    // Characters up to ' ' are the ones String.trim removes. When neither end holds one, the name
    // is returned without trimming.
    if (len == 0 || (name.charAt(0) > ' ' && name.charAt(len - 1) > ' '))
    {
      return name;
    }
    return name.trim();
  }

  /**
   * Returns the document name of a meta object: "a.b.C" gives "/a/b/C.xml".
   */
  public static String getDocumentName(String metaObjectName)
  {
    if (metaObjectName == null)
    {
      return null;
    }
    // Only dots are replaced. A name that is already a path keeps its slashes.
    return "/" + metaObjectName.replace('.', '/') + ".xml";
  }

  /**
   * Returns the prefix of a qualified XML element name ("p:Name" gives "p"),
   * or null when it has none.
   */
  public static String getElementPrefix(String elementName)
  {
    if (elementName == null)
    {
      return null;
    }
    // The first colon splits, so "a:b:C" gives prefix "a".
    int colon = elementName.indexOf(':');
    return (colon < 0) ? null : elementName.substring(0, colon);
  }

  /**
   * Returns a qualified XML element name without its prefix ("p:Name" gives
   * "Name").
   */
  public static String getElementNameWithoutPrefix(String elementName)
  {
    if (elementName == null)
    {
      return null;
    }
    int colon = elementName.indexOf(':');
    return (colon < 0) ? elementName : elementName.substring(colon + 1);
  }

  /**
   * Returns the default bind variable name for an attribute: "Bind_" and the
   * attribute name.
   */
  public static String getDefaultBindingName(String attrName)
  {
    return "Bind_" + attrName;
  }

  /**
   * Returns the name of the view accessor that serves a list view object
   * under its preferred view criteria.
   */
  public static String getPreferredViewAccessorName(String listVOName, String critName)
  {
    // "model.EmpVO" and "ByDept" give "EmpVO_ByDept".
    return getLastPartOfName(listVOName) + "_" + critName;
  }

  /**
   * Returns the name suffixed with the locale of the context ("Label" and
   * fr_CA give "Label_fr_CA"), or the name itself when there is no locale.
   */
  public static String getLocaleName(LocaleContext ctx, String name)
  {
    Locale locale = (ctx == null) ? null : ctx.getLocale();
    // A locale with an empty string form leaves the name unchanged.
    if (locale == null || locale.toString().length() == 0)
    {
      return name;
    }
    return name + "_" + locale.toString();
  }

  /**
   * Returns the control type code of a control type hint: a number as given,
   * or one of the names "default", "edit", "date", "check_box", "image",
   * "number_edit", "combo", "choice", "list", "radio", "combo_lov",
   * "input_text_lov" (codes from {@link #CTLTYPE_DEFAULT} on). An unknown or
   * missing hint gives the default.
   */
  public static int resolveControlType(String controlType)
  {
    if (controlType == null)
    {
      return CTLTYPE_DEFAULT;
    }
    String type = controlType.trim();
    // A hint starting with a digit is taken as the code itself, not checked against the names:
    // "250" gives 250 and "12x" gives the default. "-1" does not start with a digit, so it is
    // looked up as a name and gives the default.
    if (type.length() > 0 && Character.isDigit(type.charAt(0)))
    {
      try
      {
        return Integer.parseInt(type);
      }
      catch (NumberFormatException e)
      {
        return CTLTYPE_DEFAULT;
      }
    }
    for (int i = 0; i < CTLTYPE_NAMES.length; i++)
    {
      if (CTLTYPE_NAMES[i].equalsIgnoreCase(type))
      {
        return CTLTYPE_DEFAULT + i;
      }
    }
    return CTLTYPE_DEFAULT;
  }

  /**
   * Finds a constructor of the class for the given parameter types (null for
   * none), first an exact match, then one whose parameters accept the types.
   * Non-public constructors are made accessible.
   *
   * @return the constructor, or null when there is none.
   */
  public static Constructor findConstructor(Class cls, Class[] paramTypes)
  {
    if (paramTypes == null)
    {
      // A null array means the no-argument constructor.
      paramTypes = new Class[0];
    }
    Constructor[] ctors = cls.getDeclaredConstructors();
    Constructor found = null;
    // The exact pass runs first, so an exact overload beats a merely compatible one.
    // getDeclaredConstructors returns them in no set order, so among several compatible ones the
    // pick is not fixed.
    for (int i = 0; i < ctors.length && found == null; i++)
    {
      if (Arrays.equals(ctors[i].getParameterTypes(), paramTypes))
      {
        found = ctors[i];
      }
    }
    for (int i = 0; i < ctors.length && found == null; i++)
    {
      if (paramsAccept(ctors[i].getParameterTypes(), paramTypes))
      {
        found = ctors[i];
      }
    }
    if (found != null && !Modifier.isPublic(found.getModifiers()))
    {
      // A non-public constructor is made accessible so that callers can use it.
      found.setAccessible(true);
    }
    return found;
  }

  /**
   * Finds a method by name and parameter types in the class and its
   * superclasses and interfaces.
   *
   * @param paramTypes the parameter types, or null for any.
   * @param returnType the return type the method must have, or null for any.
   * @param exactMatch true when the parameter types must be equal; false when
   *        the method's parameters need only accept them.
   * @return the method, or null when there is none.
   */
  public static Method findMethod(Class cls, String name, Class[] paramTypes,
                                  Class returnType, boolean exactMatch)
  {
    // Public methods, inherited and from interfaces, are tried first: the exact pass, then the
    // compatible one unless an exact match is required.
    Method[] methods = cls.getMethods();
    Method found = pickMethod(methods, name, paramTypes, returnType, true);
    if (found == null && !exactMatch)
    {
      found = pickMethod(methods, name, paramTypes, returnType, false);
    }
    // Then the declared methods of each superclass are tried, which finds non-public ones.
    // Interfaces are not walked in this pass.
    for (Class c = cls; found == null && c != null; c = c.getSuperclass())
    {
      methods = c.getDeclaredMethods();
      found = pickMethod(methods, name, paramTypes, returnType, true);
      if (found == null && !exactMatch)
      {
        found = pickMethod(methods, name, paramTypes, returnType, false);
      }
      if (found != null)
      {
        // Only methods found in this loop are made accessible. Public ones from getMethods are
        // returned as they are.
        found.setAccessible(true);
      }
    }
    return found;
  }

  private static Method pickMethod(Method[] methods, String name, Class[] paramTypes,
                                   Class returnType, boolean exact)
  {
    for (int i = 0; i < methods.length; i++)
    {
      Method m = methods[i];
      if (!m.getName().equals(name))
      {
        continue;
      }
      // The return type must be equal. A subtype does not match.
      if (returnType != null && !returnType.equals(m.getReturnType()))
      {
        continue;
      }
      // With no parameter types, the first method of that name wins.
      if (paramTypes == null)
      {
        return m;
      }
      Class[] types = m.getParameterTypes();
      if (exact ? Arrays.equals(types, paramTypes) : paramsAccept(types, paramTypes))
      {
        return m;
      }
    }
    return null;
  }

  private static boolean paramsAccept(Class[] declared, Class[] given)
  {
    if (declared.length != given.length)
    {
      return false;
    }
    for (int i = 0; i < declared.length; i++)
    {
      // A null given type matches any declared type, even a primitive one. Wrapping lets int and
      // Integer match each other, but an int does not match a long parameter.
      if (given[i] != null && !wrap(declared[i]).isAssignableFrom(wrap(given[i])))
      {
        return false;
      }
    }
    return true;
  }

  private static Class wrap(Class c)
  {
    if (!c.isPrimitive())
    {
      return c;
    }
    if (c == Integer.TYPE) return Integer.class;
    if (c == Long.TYPE) return Long.class;
    if (c == Boolean.TYPE) return Boolean.class;
    if (c == Double.TYPE) return Double.class;
    if (c == Float.TYPE) return Float.class;
    if (c == Short.TYPE) return Short.class;
    if (c == Byte.TYPE) return Byte.class;
    if (c == Character.TYPE) return Character.class;
    // void.class and any other primitive not listed are returned as they are.
    return c;
  }
}
