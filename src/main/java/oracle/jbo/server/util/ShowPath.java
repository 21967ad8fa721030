/*
 * Command-line tool that splits a semicolon-separated path list into elements and flags each one
 * that is missing on disk or repeated. main runs ParseArgs to pick an action and read the path
 * text, then ProcessString to fill the shared static arrays, then shows, checks or removes
 * elements. All state lives in static fields, so one run handles exactly one path string. The exit
 * code is 0 on success and 1 on usage errors or a failed check.
 */
package oracle.jbo.server.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/***************************************************************************
 * ShowPath is a nice utility to list out all the directories and files
 * in a "pathlike" argument - a set of entries that are otherwise missing
 * white-space and with pathsep delimeters. These would typically be used
 * with environment variables like PATH and CLASSPATH.
 *
 * ShowPath will detect when an element does not exist in the filesystem
 * and when there are duplicates.
 *
 **************************************************************************/

public class ShowPath
{
  private static final boolean DEBUG_MODE = false;

  // The string parts of the arguments
  private static String s_pathString = null;
  private static String s_removePath = null;
  private static String s_envVar     = null;

  // One for every element in the path
  private static String[]  s_pathElements    = null;
  /**
   * Parallel to s_pathElements: index i describes element i.
   */
  private static boolean[] s_isOnFilesystem  = null;
  private static boolean[] s_isDuplicate     = null;

  /**
   * Cleared by ProcessString when any element is missing or duplicated; it selects the plain or
   * the annotated listing in DumpPath.
   */
  private static boolean s_pathIsOk = true;

  private static ShowPathAction s_Action = null;

  // Constants used when printing the path list
  private static final String DUPLICATE_BAD_PREFIX   = "->";
  private static final String DUPLICATE_GOOD_PREFIX  = "  ";
  private static final String NOTEXISTS_BAD_PREFIX   = "*";
  private static final String NOTEXISTS_GOOD_PREFIX  = " ";
  /**
   * Used both to split the path and to join the lines read by loadFromFile, so each file line
   * becomes one element.
   */
  private static final String PATH_ELEMENT_SEPARATOR = ";";

  public static void main(String args[]) {
    boolean statusOK = true;
    
    ParseArgs(args);

    // ParseArgs always leaves s_Action set, falling back to USAGE, so this comparison cannot see
    // null.
    if(s_Action.ord == ShowPathAction.USAGE.ord) {
      Usage();
      statusOK=false;
    }
    else {
      // ProcessString must run before any action because the actions read the arrays it builds.
      if(ProcessString()) {
        if(s_Action.ord == ShowPathAction.SHOW.ord) {
          DumpPath();
        }
        else if(s_Action.ord == ShowPathAction.CHECK.ord) {
          statusOK=CheckPath();
        }
        else if(s_Action.ord == ShowPathAction.REMOVE.ord) {
          if(!RemovePath()) {
            Usage();
            statusOK = false;
          }
        }
      }
      else {
        // If there's a problem with the path string, just bomb out.
        Usage();
        statusOK=false;
      }
    }

    if(statusOK) {
      System.exit(0);
    }
    else {
      System.exit(1);
    }
  }


  /**
   * Accepts one to four arguments; with only one, no path string is read and ProcessString later
   * rejects it as empty.
   */
  private static void ParseArgs(String[] args) {
    switch(args.length) {
      case 0:
        s_Action = ShowPathAction.USAGE;
        break;
      case 1:
      case 2:
      case 3:
      case 4:
        if(args[0].equalsIgnoreCase("-show"))
          s_Action = ShowPathAction.SHOW;
        if(args[0].equalsIgnoreCase("-check"))
          s_Action = ShowPathAction.CHECK;
        // -remove reads the text to remove from the argument after the path string, which may
        // be given directly or as "-f file".
        if(args[0].equalsIgnoreCase("-remove")) {
          s_Action = ShowPathAction.REMOVE;
          // For "-remove -f list.txt old" removeIdx is 3, giving s_removePath "old"; for "-remove
          // a;b old VAR" it is 2, giving "old" and s_envVar "VAR".
          int removeIdx = (args.length>=2 && args[1].equalsIgnoreCase("-f")) ? 3 : 2;
          if(args.length>removeIdx) // required
            s_removePath = args[removeIdx];
          if(args.length>removeIdx+1) // optional
            s_envVar = args[removeIdx+1];
        }
        // common: get the arg string, either from file or directly
        if(args.length>=2) {
          if(args[1].equalsIgnoreCase("-f")) {
            s_pathString = loadFromFile(args[2]);
          }
          else {
            s_pathString = args[1];
          }
        }
        if(s_Action==null) {
          System.out.println("Error: unknown switch '"+args[0]+"'");
          s_Action = ShowPathAction.USAGE;
        }
        break;
      default:
        System.out.println("Too many arguments - did you forget to quote the args?");
        s_Action = ShowPathAction.USAGE;
        break;
    }
    return;
  }


  /**
   * Prints a plain list when nothing is wrong; otherwise each line gets a marker column for
   * missing and one for duplicate entries.
   */
  public static void DumpPath() {
    if(s_pathIsOk) {
      for(int i = 0; i < s_pathElements.length; i++)
        System.out.println(s_pathElements[i]);
    }
    else {
      HLine();
      String padExists    = NOTEXISTS_GOOD_PREFIX;
      String padDuplicate = DUPLICATE_GOOD_PREFIX;
      for(int i = 0; i < s_pathElements.length; i++) {
        if(!s_isOnFilesystem[i])
          padExists=NOTEXISTS_BAD_PREFIX;
        if(s_isDuplicate[i])
          padDuplicate=DUPLICATE_BAD_PREFIX;

        // A missing, duplicated element prints as "*-> path"; a good one prints as four spaces and
        // then the path.
        System.out.println(padExists+padDuplicate+" "+s_pathElements[i]);

        // The markers are reset so that each element's flags apply only to its own line.
        padExists=NOTEXISTS_GOOD_PREFIX;
        padDuplicate=DUPLICATE_GOOD_PREFIX;
      }
      HLine();
    }
  }


  public static boolean CheckPath() {
    if(s_pathIsOk)
    	System.out.println("No problems found with path");
    else
    	System.out.println("Warning: the path had errors - use ShowPath -show for details.");
    return s_pathIsOk;
  }


  public static boolean RemovePath() {
    if(s_removePath==null || s_removePath.trim().length()==0) {
      System.out.println("Error: invalid remove path string: cannot be empty");
    	return false;
    }

    String retVal = "";
    for(int i = 0; i < s_pathElements.length; i++) {
      // Removal is a case-sensitive substring test, so "old" drops both "C:\old\lib" and
      // "C:\bold".
      if(s_pathElements[i].indexOf(s_removePath)<0) {
        if(retVal.length()>0)
          retVal+=";";
        retVal+=s_pathElements[i];
      }
    }
    // With an environment variable name the result is printed as a "SET NAME=value" line that a
    // shell can run.
    if(s_envVar!=null)
      System.out.print("SET "+s_envVar+"=");
    System.out.println(retVal);

    return true;
  }


  private static boolean ProcessString() {
    // Sanity
    if(s_pathString==null || s_pathString.trim().length()==0) {
      System.out.println("Error: invalid path string: cannot be empty");
    	return false;
    }
    StringTokenizer tokenizer = new StringTokenizer(s_pathString,
    		                                            PATH_ELEMENT_SEPARATOR);
    // StringTokenizer skips empty tokens, so "a;;b" gives two elements and no blank one.
    int numElements = tokenizer.countTokens();
    s_pathElements    = new String[numElements];
    s_isOnFilesystem  = new boolean[numElements];
    s_isDuplicate     = new boolean[numElements];
    Object dup = null;
    Hashtable checkedElements = new Hashtable();
    for(int i = 0; i < numElements; i++) {
    	// Get next token and check for duplicates
    	s_pathElements[i] = tokenizer.nextToken();
    	dup = null;
    	// Duplicates are found case-insensitively against earlier elements, and both the current
    	// element and the first earlier match are marked.
    	for(int j = 0; j < i; j++) {
    		if(s_pathElements[j].equalsIgnoreCase(s_pathElements[i])) {
    			dup = new Integer(j);
    			break;
    		}
    	}
    	if(dup!=null) {
    		s_isDuplicate[i] = true;
    		s_isDuplicate[((Integer) dup).intValue()] = true;
    		s_pathIsOk = false;
    	}
    	else
    		s_isDuplicate[i] = false;

    	// Check to see if the path is valid:
    	File file = new File(s_pathElements[i]);
    	// Relative elements are resolved against the current working directory.
    	s_isOnFilesystem[i] = file.exists();
    	if(!s_isOnFilesystem[i])
    		s_pathIsOk = false;
    }
    return true;
  }


  private static String loadFromFile(String fileName) {
    BufferedReader in;
    StringBuffer   content = new StringBuffer(100);
    try {
      in = new BufferedReader(new FileReader(fileName));
      // Each line read is followed by a separator; if an IOException occurs, whatever was read so
      // far is returned, which may be empty and is then rejected by ProcessString.
      while(in.ready()) {
        content.append(in.readLine());
        content.append(PATH_ELEMENT_SEPARATOR);
      }
      in.close();
    }
    catch(IOException ioe) {
      System.out.println("IO Exception caught: File="+fileName);
    }
    return content.toString();
  }


  public static void Usage() {
    HLine();
    System.out.println("Usage:  ShowPath [-show|-check|-remove] {dirlist|-f listfile} [path-to-remove]");
    System.out.println("");
    System.out.println("        Lists a semicolon separated list of directories and files");
    System.out.println("        and checks that they are all valid, with no duplicates.");
    System.out.println("        The -show form lists them all out, the -check form just");
    System.out.println("        does the check and returns a bad exit code on failure.");
    System.out.println("");
    System.out.println("Options:");
    System.out.println("        -show       - list all the entries one per line");
    System.out.println("        -check      - just check for duplicates and validity");
    System.out.println("        -remove     - removes paths that match the path-to-remove");
    System.out.println("        -f listfile - listfile contains the pathlike entries");
    System.out.println("        path-to-remove - required only for the -remove option");
    System.out.println("");
    System.out.println("        Nonexistent entries are marked with a \""+NOTEXISTS_BAD_PREFIX+"\"");
    System.out.println("        Duplicate entries are marked with a \""+DUPLICATE_BAD_PREFIX+"\"");
    System.out.println("Note: ");
    System.out.println("        You should quote the argument if it has embedded spaces.");
    System.out.println("Eg:");
    System.out.println("        Showpath -show \"%PATH%\"   - lists the PATH environment variable");
    System.out.println("        Showpath -check %CLASSPATH% - check the sanity of your CLASSPATH");
    System.out.println("        Showpath -show -f %TEMP%\\path.lis - list contents of path.lis");

    HLine();
  }


  private static void HLine() {
    System.out.println("-------------------------------------------------------------------------------");
  }
}  // ShowPath
