package oracle.jbo.expr;

import java.io.IOException;
import java.io.LineNumberReader;

import oracle.jbo.common.Diagnostic;

/**
 * Line-based input tokenizer for the expression parser.
 */
public class JIInput
{
    /**
     * Starting capacity only; pushWord doubles the array when it fills, so 180 becomes 360.
     */
    public static final int WORD_POS_STACK_DEPTH = 180;
    public static final int WORD_TYP_UNKNOWN = -1;
    public static final int WORD_TYP_NONE = 0;
    public static final int WORD_TYP_IDENT = 1;
    public static final int WORD_TYP_INTEGER = 2;
    public static final int WORD_TYP_STRING = 3;
    public static final int WORD_TYP_BOOLEAN = 4;
    public static final int WORD_TYP_CHAR = 5;
    public static final int WORD_TYP_DECIMAL = 6;
    public static final int WORD_TYP_LONG = 7;
    public static final int WORD_TYP_BIGINTEGER = 8;
    public static final int WORD_TYP_NULL = 20;
    public static final int WORD_TYP_RESERVED = 21;

    /**
     * Lines kept in a ring so that getPos/setPos can back up into earlier lines; a slot is reused
     * once three newer lines have been read.
     */
    private static final int LINE_BUFFER_SIZE = 3;

    /* Delimiters for string and character literals */
    protected char lexStringBegin = '\"';
    protected char lexStringEnd = '\"';
    protected char lexCharBegin = '\'';
    protected char lexCharEnd = '\'';
    protected boolean lexDoubleEscape = false;

    /**
     * Each entry is a line position. Entry 0 is the line start, and every later entry is the
     * position just after a pushed word.
     */
    private int[] mWordPosStack;
    /**
     * -1 until a line is loaded; setLine and readLine reset it to 0.
     */
    private int mWordPosStackIndx = -1;
    private LineNumberReader mInStream;
    /**
     * This is a slot index into mLnBuffer, not a line count in the input. It is -1 before the
     * first line.
     */
    private int mCurrentLineNum = -1;
    /**
     * Slot of the oldest buffered line. readLine uses it to tell a replayable line from a slot
     * that still has to be read.
     */
    private int mBeginLineNum = -1;
    private String[] mLnBuffer = new String[LINE_BUFFER_SIZE];
    private String mLn = null;
    private int mLnPos = 0;
    private int mLnLen = 0;
    private boolean mIdentToUpper = false;

    /**
     * Constructor.
     */
    public JIInput()
    {
      super();
      mWordPosStack = new int[WORD_POS_STACK_DEPTH];
    }

    /**
     * Constructor with input stream set.
     */
    public JIInput(LineNumberReader ins)
    {
        this();
        setInStream(ins);
    }

    void initLexChars(char strBeg, char strEnd, char charBeg, char charEnd, boolean doubleEscape)
    {
        lexStringBegin = strBeg;
        lexStringEnd = strEnd;
        lexCharBegin = charBeg;
        lexCharEnd = charEnd;
        lexDoubleEscape = doubleEscape;
    }

    /**
     * Sets identifiers (names) in expression to uppercase.
     */
    public void setIdentToUpper(boolean b)
    {
        mIdentToUpper = b;
    }

    /**
     * Returns InputStream
     */
    public LineNumberReader getInStream()
    {
        return(mInStream);
    }

    /**
     * Sets InputStream
     */
    public void setInStream(LineNumberReader ins)
    {
        mInStream = ins;
    }

    /**
     * Returns current line.
     */
    public String getLine()
    {
        return(mLn);
    }

    /**
     * Sets the line and resets line position and the word position stack.
     */
    public void setLine(String s)
    {
        // The argument must not be null. The line is not placed in mLnBuffer and the slot index is
        // left unchanged.
        mLn = s;
        mLnPos = 0;
        mLnLen = mLn.length();
        mWordPosStackIndx = 0;
        mWordPosStack[0] = 0;
    }

    /**
     * Returns the cursor position (the line position, the word position stack
     * position, and line number).
     */
    public int[] getPos()
    {
        int[] p = new int[3];
        p[0] = mLnPos;
        p[1] = mWordPosStackIndx;
        // The third element is a buffer slot. The position can only be restored while that slot
        // still holds the same line.
        p[2] = mCurrentLineNum;
        return(p);
    }

    /**
     * Sets the cursor position (the line position, the word position stack
     * position, and line number).
     */
    public void setPos(int[] p)
    {
        mLnPos = p[0];
        mWordPosStackIndx = p[1];
        mCurrentLineNum = p[2];
        if (mCurrentLineNum < 0)
        {
            mLn = null;
            mLnLen = 0;
        } else
        {
            // Restores the line from the ring buffer. The slot must have been filled, otherwise
            // length() fails on null.
            mLn = mLnBuffer[mCurrentLineNum];
            mLnLen = mLn.length();
        }
    }

    /**
     * Reads the next line.
     * If inStream is null, nothing is done and false is returned.
     */
    public boolean readLine() throws IOException
    {
        // Once EOF has closed the stream this returns false at once, so buffered lines are not
        // replayed after that.
        if (mInStream == null)
        {
            return(false);
        }
        mLn = null;
        // After setPos has backed up, the next line comes from the buffer. Reaching the oldest
        // slot means the cursor was on the newest line, and the stream is read instead.
        if (mCurrentLineNum >= 0)
        {
            if (mCurrentLineNum < mLnBuffer.length - 1 && mBeginLineNum != mCurrentLineNum + 1)
            {
                // This slot may not be filled yet, in which case it is null and the stream is read
                // below.
                mLn = mLnBuffer[mCurrentLineNum + 1];
            } else if (mCurrentLineNum == mLnBuffer.length - 1 && mBeginLineNum != 0)
            {
                mLn = mLnBuffer[0];
            }
        }
        if (mLn == null)
        {
            mLn = mInStream.readLine();
        }
        if (mLn != null)
        {
            /* When a new line is read, clear the the user's word position stack */
            mLnPos = 0;
            mLnLen = mLn.length();
            mWordPosStackIndx = 0;
            mWordPosStack[0] = 0;
        } else
        {
            /* EOF, so close input stream; Subsequent calls will just return false */
            mInStream.close();
            mInStream = null;
        }

        boolean ret = true;
        if (mLn != null)
        {
            /* Buffer lines as the user may back up to older words.
             * We must make sure we don't overwrite words we are backed up to.
             */
            if (mCurrentLineNum == -1)
            {
                // The first line always goes to slot 0.
                mCurrentLineNum = 0;;
                mBeginLineNum = 0;
            } else
            {
                mCurrentLineNum++;
                if (mCurrentLineNum >= mLnBuffer.length)
                {
                    mCurrentLineNum = 0;
                }
                // Writing has wrapped onto the oldest slot, so the oldest moves forward. After
                // lines A,B,C,D the slots hold [D,B,C], current is 0 and begin is 1.
                if (mCurrentLineNum == mBeginLineNum)
                {
                    mBeginLineNum++;
                    if (mBeginLineNum >= mLnBuffer.length)
                    {
                        mBeginLineNum = 0;
                    }
                }
            }
            mLnBuffer[mCurrentLineNum] = mLn;
        } else
        {
            ret = false;
        }
        return(ret);
    }

    /**
     * Returns the rest of the line.
     */
    public String getTheRestOfLine()
    {
        int ch;
        String retVal;
        while (mLnPos < mLnLen && ((ch = mLn.charAt(mLnPos)) == ' ' || ch == '\t' || ch == '\n' || ch == '\r'))
        {
            mLnPos++;
        }
        // Leading whitespace is skipped, but trailing whitespace is kept; getTheRestOfLineTrim
        // removes it.
        retVal = mLn.substring(mLnPos, mLnLen);
        mLnPos = mLnLen;
        // Pushes the line end so the taken text can be undone with rewindWord.
        pushWord();
        return(retVal);
    }

    /**
     * Returns the rest of the line trimmed.
     */
    public String getTheRestOfLineTrim()
    {
        return(getTheRestOfLine().trim());
    }

    /**
     * Moves the word (that most likely was rewound to) up to the next word on the stack.
     * This is should only be called after a word was rewound.
     */
    public void consumeWord(JIToken tok)
    {
        /* This assumes: mWordPosStack[mWordPosStackIndx] == mLnPos */
        if (Diagnostic.isOn())
        {
            Diagnostic.ASSERT(mWordPosStackIndx > 0, "Word stack index <= 0");
            Diagnostic.ASSERT(tok.getEndPos() <= mWordPosStack[mWordPosStackIndx], "Token end <= Word stack pos");
        }
        // Drops the entry below the top and keeps the top position. For example, [0,5,9] with
        // index 2 becomes [0,9] with index 1.
        mWordPosStack[mWordPosStackIndx - 1] = mWordPosStack[mWordPosStackIndx];
        mWordPosStackIndx--;
    }

    /**
     * Saves the current line position on the word position stack so we later back up to it.
     * A user would traditionally call this just before calling findNextWord.
     */
    public void pushWord()
    {
        // The check is made before the increment, so the slot written below always exists.
        if (mWordPosStackIndx + 1 >= mWordPosStack.length)
        {
            int[] tempWordPosStackArr = new int[mWordPosStack.length * 2];
            System.arraycopy(mWordPosStack, 0, tempWordPosStackArr, 0, mWordPosStack.length);
            mWordPosStack = tempWordPosStackArr;
        }
        mWordPosStackIndx++;
        mWordPosStack[mWordPosStackIndx] = mLnPos;
    }

    /**
     * Backup to this last word on the word position stack.
     */
    public void rewindWord()
    {
        // Does nothing when no line is loaded, such as after EOF.
        if (mLn == null)
        {
            return;
        }
        if (mWordPosStackIndx <= 0)
        {
            throw new JIException("No word to rewind");
        }
        // Pops the top entry and moves to the one below it, which is the start of the last pushed
        // word, including any whitespace before it.
        mLnPos = mWordPosStack[--mWordPosStackIndx];
    }

    /**
     * Determines if the specified character is an alpha character [a-zA-Z].
     */
    public static boolean isAlpha(int ch)
    {
      return(ch >= (int)'a' && ch <= (int)'z' || ch >= (int)'A' && ch <= (int)'Z');
    }

    /**
     * Determines if the specified character is a numeric [0-9].
     */
    public static boolean isNumber(int ch)
    {
      return(ch >= (int)'0' && ch <= (int)'9');
    }

    /**
     * Finds the next word on the line and returns a JIToken object.
     * Returns an empty JIToken object at end of input.
     */
    public JIToken findNextWord(boolean spaceOnly, boolean pushStack)
    {
        char ch, ch2;
        int begLine;
        int begPos;
        boolean stopFlag;

        // Loops across lines until a word is found or the input runs out.
        while (true)
        {
            /* Get next line if necessary */
            if (mLnPos >= mLnLen)
            {
                try
                {
                    if (!readLine())
                    {
                        // The position is pushed even at end of input, so a caller's rewindWord
                        // stays paired with this call.
                        if (pushStack)
                        {
                            pushWord();
                        }
                        // The token's line values are buffer slots, and the same is true for every
                        // token below.
                        return(new JIToken("", WORD_TYP_NONE, mIdentToUpper, mCurrentLineNum, mLnPos, mCurrentLineNum, mLnPos));
                    }
                } catch(IOException ex)
                {
                    throw new JIException("readline error", ex);
                }
            }

            /* Skip white space - make sure we are not past the end of the line */
            while (mLnPos < mLnLen && ((ch = mLn.charAt(mLnPos)) == ' ' || ch == '\t' || ch == '\n' || ch == '\r'))
            {
                mLnPos++;
            }

            /* Check for C-Style Comment */
            if (mLnPos < mLnLen - 1 && mLn.charAt(mLnPos) == '/' && mLn.charAt(mLnPos + 1) == '*')
            {
                mLnPos += 2;
                while (mLnPos < mLnLen - 1 && (mLn.charAt(mLnPos) != '*' || mLn.charAt(mLnPos + 1) != '/'))
                {
                    mLnPos++;
                }
                mLnPos += 2;
                if (mLnPos > mLnLen)
                {
                    mLnPos = mLnLen;
                }
            }

            /* Re-skip white space - make sure we are not past the end of the line */
            while (mLnPos < mLnLen && ((ch = mLn.charAt(mLnPos)) == ' ' || ch == '\t' || ch == '\n' || ch == '\r'))
            {
                mLnPos++;
            }

            begPos = mLnPos;
            begLine = mCurrentLineNum;

            /* Check for string constant */
            if (mLnPos < mLnLen && mLn.charAt(mLnPos) == this.lexStringBegin)
            {
                String val = "";
                mLnPos++;
                while (mLnPos < mLnLen)
                {
                    ch2 = mLn.charAt(mLnPos);
                    if (ch2 == this.lexStringEnd)
                    {
                        // If double escaping, check next character is the string end too
                        if (this.lexDoubleEscape && mLnPos + 1 < mLnLen && mLn.charAt(mLnPos + 1) == this.lexStringEnd)
                        {
                            mLnPos++;
                        } else
                        {
                            mLnPos++;
                            break;
                        }
                    }
                    // A backslash takes the next character literally, so \n yields 'n' and not a
                    // newline.
                    if (!this.lexDoubleEscape && ch2 == '\\')
                    {
                        mLnPos++;
                        if (mLnPos >= mLnLen)
                        {
                            // A backslash at the very end of the line has no character to escape.
                            throw new JIException("Improper string literal");
                        }
                        ch2 = mLn.charAt(mLnPos);
                    }
                    val += ch2;
                    mLnPos++;
                }
                if (pushStack)
                {
                    pushWord();
                }
                return(new JIToken(val, WORD_TYP_STRING, mIdentToUpper, begLine, begPos, mCurrentLineNum, mLnPos));
            }
            /* Check for character constant */
            else if (mLnPos < mLnLen && mLn.charAt(mLnPos) == this.lexCharBegin)
            {
                String val = "";
                mLnPos++;
                while (mLnPos < mLnLen)
                {
                    ch2 = mLn.charAt(mLnPos);
                    if (ch2 == this.lexCharEnd)
                    {
                        // If double escaping, check next character is the string end too
                        if (this.lexDoubleEscape && mLnPos + 1 < mLnLen && mLn.charAt(mLnPos + 1) == this.lexStringEnd)
                        {
                            mLnPos++;
                        } else
                        {
                            mLnPos++;
                            break;
                        }
                    }
                    if (!this.lexDoubleEscape && ch2 == '\\')
                    {
                        mLnPos++;
                        if (mLnPos >= mLnLen)
                        {
                            throw new JIException("Improper character literal");
                        }
                        ch2 = mLn.charAt(mLnPos);
                    }
                    val += ch2;
                    mLnPos++;
                }
                // After unescaping, a character literal must hold exactly one character.
                if (val.length() != 1)
                {
                    throw new JIException("Improper character literal");
                }
                if (pushStack)
                {
                    pushWord();
                }
                return(new JIToken(val, WORD_TYP_CHAR, mIdentToUpper, begLine, begPos, mCurrentLineNum, mLnPos));
            } else if (spaceOnly)
            {
                // In spaceOnly mode a word is any run of non-whitespace characters.
                while (mLnPos < mLnLen && ((ch = mLn.charAt(mLnPos)) != ' ' && ch != '\t' && ch != '\n' && ch != '\r'))
                {
                    mLnPos++;
                }
            } else if (mLnPos < mLnLen)
            {
                ch = mLn.charAt(mLnPos);
                mLnPos++;
                boolean isNum;
                // Other characters, such as operators, become one-character words, so "<=" is read
                // as "<" then "=".
                if ((isNum = isNumber((int)ch)) || Character.isJavaIdentifierStart(ch) || ch == '.')
                {
                    /* Check for single dot or dot followed by not number */
                    stopFlag = false;
                    if (ch == '.')
                    {
                        /* A dot followed by a digit starts a number */
                        if (mLnPos < mLnLen && isNumber((int)mLn.charAt(mLnPos)))
                        {
                            // A leading dot followed by a digit is read as a number, such as ".5".
                            isNum = true;
                        } else
                        {
                            // A lone dot is its own word, so "a.b" is read as "a", "." and "b".
                            stopFlag = true;
                        }
                    }

                    if (!stopFlag)
                    {
                        // Dots are only allowed inside numbers, so "3.14" is one word. Identifier
                        // characters are accepted after digits, so "12abc" is also one word.
                        while (mLnPos < mLnLen && ((ch = mLn.charAt(mLnPos)) != ' ' && ch != '\t' && ch != '\n' && ch != '\r') &&
                        (isNumber((int)ch) || Character.isJavaIdentifierPart(ch) || (isNum && ch == '.')))
                        {
                            mLnPos++;
                        }
                     }
                 }
            }

            /* Don't process spaces (they are ignored) */
            if (begPos < mLnLen && mLnPos - begPos > 0)
            {
                break;
            }
            mLnPos = mLnLen;
        }

        if (pushStack)
        {
            pushWord();
        }
        // Literals are returned above. Everything else is left untyped for the parser to classify.
        return(new JIToken(mLn.substring(begPos, mLnPos), JIInput.WORD_TYP_UNKNOWN, mIdentToUpper, begLine, begPos, mCurrentLineNum, mLnPos));
    }

    /**
     * Finds the next word on the line, pushing it on the word position stack.
     */
    public JIToken findNextWord(boolean spaceOnly)
    {
        return(this.findNextWord(spaceOnly, true));
    }
}
