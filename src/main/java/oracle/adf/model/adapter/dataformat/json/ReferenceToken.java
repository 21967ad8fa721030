package oracle.adf.model.adapter.dataformat.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a reference fragment into the path steps to walk: a JSON pointer (RFC 6901,
 * "/a/b~1c") or a plain "/" or "." separated name path.
 */
final class ReferenceToken {
    private ReferenceToken() {
    }

    /**
     * @return whether the fragment is a JSON pointer: empty, or starting with "/".
     */
    static boolean isValidJSONPointer(String fragment) {
        // A null fragment is never a pointer; the empty fragment is one and has no tokens.
        return fragment != null && (fragment.isEmpty() || fragment.charAt(0) == '/');
    }

    /**
     * @return the unescaped reference tokens of a JSON pointer, as a list the caller may change.
     */
    static List<String> tokensFromJSONPointer(String pointer) {
        List<String> tokens = new ArrayList<String>();
        if (pointer.isEmpty()) {
            return tokens;
        }
        // The limit -1 keeps trailing empty tokens, so "/a/" gives ["a", ""] and not just ["a"].
        for (String raw : pointer.substring(1).split("/", -1)) {
            // "~1" is replaced before "~0", so "~01" becomes "~1" and not "/".
            tokens.add(raw.replace("~1", "/").replace("~0", "~"));
        }
        return tokens;
    }

    /**
     * @return the non-empty steps of a "/" or "." separated path.
     */
    static List<String> pathFromInput(String path) {
        List<String> steps = new ArrayList<String>();
        // Unlike a pointer, empty steps from leading, doubled or trailing separators are dropped:
        // "/a..b/" gives [a, b].
        for (String s : path.split("[/.]")) {
            if (!s.isEmpty()) {
                steps.add(s);
            }
        }
        return steps;
    }
}
