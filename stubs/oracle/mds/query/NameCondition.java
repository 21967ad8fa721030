// Stand-in for the maker's metadata query name condition: document name patterns in which "%"
// matches any run of characters (slashes included) and "_" any one character.
package oracle.mds.query;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Matches document names against one or more patterns. */
public class NameCondition {

  private final List<Pattern> mPatterns = new ArrayList<>();

  NameCondition(String[] patterns) {
    for (String p : patterns) {
      StringBuilder re = new StringBuilder();
      for (char c : p.toCharArray()) {
        if (c == '%') {
          re.append(".*");
        } else if (c == '_') {
          re.append('.');
        } else {
          re.append(Pattern.quote(String.valueOf(c)));
        }
      }
      mPatterns.add(Pattern.compile(re.toString()));
    }
  }

  /** Whether the absolute name matches any of the patterns. */
  public boolean matches(String absoluteName) {
    for (Pattern p : mPatterns) {
      if (p.matcher(absoluteName).matches()) {
        return true;
      }
    }
    return false;
  }
}
