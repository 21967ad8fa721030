/*
 * Reports illegal imports found in script text: the single-finding constructor records the
 * offending text and line and lists itself as its only error, while the aggregate constructor
 * keeps a caller-supplied list, so log() reports either form the same way.
 */
package oracle.jbo.script;

public class IllegalImportException extends Exception
{
  private final String                      mText;
  private final int                         mLineNumber;
  private final java.util.List<IllegalImportException> mErrors;
  
  public IllegalImportException(String msg, String text, int lineNumber)
  {
    super(msg);
    mText = text;
    mLineNumber = lineNumber;
    // Listing itself keeps getErrors() non-empty for a single finding.
    java.util.List<IllegalImportException> errors = new java.util.ArrayList<IllegalImportException>(0);
    errors.add(this);
    mErrors = errors;
  }

  public IllegalImportException(java.util.List<IllegalImportException> errors)
  {
    super("Found illegal import/s");
    mText = null;
    // -1 means no single line; per-line details live in the listed errors.
    mLineNumber = -1;
    mErrors = errors;
  }
  
  public String getText()
  {
    return mText;
  }
  
  public int getLineNumber()
  {
    return mLineNumber;
  }
  
  public java.util.List<IllegalImportException> getErrors()
  {
    return mErrors;
  }
  
  public void log(String name)
  {
    // Messages are built only when severe logging is enabled.
    if (ExprCodeSource.mLogger.isSevere())
    {
      for (IllegalImportException error: getErrors())
      {
        StringBuilder sb = new StringBuilder("Detected an illegal import in:  ").append(name).append("\n");
        sb.append(error.getMessage()).append("\n");
        sb.append("line").append(error.getLineNumber()).append(":  ").append(error.getText());  
        ExprCodeSource.mLogger.severe(sb.toString());
      }
    }
  }
  
}
