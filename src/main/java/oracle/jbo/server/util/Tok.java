package oracle.jbo.server.util;

/**
 * A token of a line that GenClausesRuntime splits: its kind (one of the TOK_ constants of
 * GenClausesRuntime), where it begins and ends on the line, its text (for a quoted string,
 * without the quotes and with escapes resolved) and the text as it stands on the line.
 */
class Tok {
  final int mKind;
  final int mBegPos;
  final int mEndPos;
  final String mStr;
  final String mOrigStr;

  Tok(int kind, int begPos, int endPos, String str, String origStr) {
    mKind = kind;
    mBegPos = begPos;
    mEndPos = endPos;
    mStr = str;
    mOrigStr = origStr;
  }

  @Override
  public String toString() {
    // This prints the text as it stands on the line, quotes and escapes included, not mStr.
    return "kind=" + mKind + " [" + mBegPos + "," + mEndPos + ") '" + mOrigStr + "'";
  }
}
