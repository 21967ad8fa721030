/*
 * Holds one lexical token: its text, a numeric type and its start and end line and column. Passing
 * type -1 makes the token classify its own text through determineType, which may upper-case
 * identifiers. The type drives isTokEquals, and the positions feed the message from toString and
 * the marker line from getPointerString.
 */
package oracle.jbo.expr;

import oracle.jbo.common.StringManager;

public class JIToken {

    private String mTokStr = null;
    private int mTokType = -1;
    //line & offset where the token begins
    private int mBegLine = -1;
    private int mBegPos = -1;
    //line & offset where the token ends
    private int mEndLine = -1;
    private int mEndPos = -1;
    
    //digit counts that always fit into an int / a long
    private static int mIntLengMax = String.valueOf(Integer.MAX_VALUE).length() - 1;
    private static int mLongLengMax = String.valueOf(Long.MAX_VALUE).length() - 1;

    public JIToken(final String s, int typ, boolean identToUpper, int begLine, int begPos, int endLine,
            int endPos) {
        mTokStr = s;
        if (typ == -1) {
            determineType(identToUpper);
        } else {
            mTokType = typ;
        }
        mBegLine = begLine;
        mBegPos = begPos;
        mEndLine = endLine;
        mEndPos = endPos;
    }

    public final String getTokStr() {
        return mTokStr;
    }

    public final int getTokType() {
        return mTokType;
    }
    
    final void setTokType(int typ) {
        mTokType = typ;
    }

    public boolean isTokEquals(String val) {
        if (mTokType == 3 || mTokType == 5){
            return false; // string and character literals never match
        }
        return mTokStr.equals(val);
    }

    /**
     * Unlike isTokEquals this ignores the type, so a string literal with matching text also
     * returns true.
     */
    public boolean equals(String s) {
        return mTokStr.equals(s);
    }

    /** determine the type of token (number, string, etc) */
    public void determineType(boolean identToUpper) {

        char ch;
        int j = 0;
        int len = mTokStr.length();

        mTokType = -1;

        // An empty text is typed 3, the same type isTokEquals treats as a string literal.
        if (len == 0) {
            mTokType = 3;
            return;
        }
        
        // The boolean words match case-sensitively while null matches in any case; both are
        // checked first so they never become identifiers.
        if (mTokStr.equals("true") || mTokStr.equals("false")) {
            mTokType = 4;
            return;
        }
        else if (mTokStr.equalsIgnoreCase("null")) {
            mTokType = 20;
            return;
        }
        
        ch = mTokStr.charAt(0);

        // A leading digit or dot starts a number, and any dot makes it 6, so '12.5' and '.5' are
        // both 6.
        if (JIInput.isNumber(ch) || ch == '.') {
            if (ch == '.') {
                mTokType = 6;
            }
            j++;
            // Scanning stops at the first other character and the type stays as scanned, so '12a'
            // remains -1 while '1.2a' remains 6.
            for (; j < len; j++) {
                ch = mTokStr.charAt(j);
                if (JIInput.isNumber(ch) || ch == '.') {
                    if (ch == '.') {
                        mTokType = 6;                    
                    }
                } else {
                    //ch is trash - all digits scanned as number or float
                    return;
                }
            }
            
            // Whole numbers are sized by length: '123' is 2, a 10 digit run is 7, and 19 or more
            // digits are 8.
            if (mTokType == -1) {
                //not float - pick an integral type by digit count
                if (len <= mIntLengMax) {
                    mTokType = 2;  
                } else if (len <= mLongLengMax) {
                    mTokType = 7;
                } else {
                    mTokType = 8;
                }
            }
        }
        else if (Character.isJavaIdentifierStart(ch)) {
            // Every remaining character must be an identifier part, otherwise the type stays -1
            // and the text is left unchanged.
            for (j++; j < len; j++) {
                ch = mTokStr.charAt(j);
                if (!Character.isJavaIdentifierPart(ch)) {
                    return;
                }
            }
            mTokType = 1;            
            if (identToUpper) {
                //set token to upper-case
                mTokStr = mTokStr.toUpperCase();
            }
        }
    }

    public int getBegLine() {
        return mBegLine;
    }

    public int getBegPos() {
        return mBegPos;
    }
    
    public int getEndLine() {
        return mEndLine;
    }

    public int getEndPos() {
        return mEndPos;
    }

    /** display a string representing the state of the token */
    @Override
    public String toString() {
        return StringManager.getString(ExprMessageBundle.class.getName(), "13500",  
                        (String) null, new Object[] { new Integer(getBegLine()), new Integer(getBegPos()), 
                                                        new Integer(getEndLine()), new Integer(getEndPos()), mTokStr });
    }

    /** builds a line of markers pointing at the token's columns, offset by the token start position */
    public String getPointerString(final char begMarker, final char duringMarker, final char endMarker) {
        
        // A negative start yields null; otherwise start 3 and end 6 give three spaces, the start
        // marker, two middle markers and the end marker.
        if (getBegPos() >= 0) {
            StringBuffer ptr = new StringBuffer(100);
            
            int j;
            for (j = 0; j < getBegPos(); j++) {
                ptr.append(' ');
            }
            ptr.append(begMarker);
            j++;
            for (; j < getEndPos(); j++) {
                ptr.append(duringMarker);                
            }
            
            ptr.append(endMarker);
            return ptr.toString();
        }
        return null;
    }
}
