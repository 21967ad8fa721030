/*
 * Checks definition XML files from the command line by handing each one to the XML document parser
 * of a DefinitionManager and printing whether it parsed. runMain reads the arguments and either
 * validates one file, given as a path or as a dotted class-path name, or walks a directory tree
 * when the -r option is given. The directory walk uses a filename filter that is built on first
 * use, and it calls parseXML for each XML file, so every file goes through the same
 * open-then-parse path. Failures are printed to standard output instead of being thrown, so one
 * bad file does not end a run.
 */
package oracle.jbo.mom.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStream;

import oracle.jbo.mom.DefinitionManager;

import org.xml.sax.SAXParseException;

public class VerifyXML 
{

  class XMLFilenameFilter implements FilenameFilter
  {
    public boolean accept(File dir, String name) 
    {
      // Directories are accepted too, so that parseDir can descend into them; the .xml match is
      // case-sensitive.
      return name.endsWith(".xml") || (new File(dir,name)).isDirectory();
    }
    
  }

  private FilenameFilter mFilenameFilter;
  DefinitionManager mDefMgr;  
  
  public VerifyXML(DefinitionManager pDefMgr)
  {
    mDefMgr = pDefMgr;
  }
  
  public void parseXML(String iXMLFilePath) {
                       
    InputStream iStream = null;
    try { iStream = new FileInputStream(iXMLFilePath); }
    catch (FileNotFoundException e) 
    {
        System.out.println("Could not locate file : " + iXMLFilePath);
        System.out.println("Trying in the Class Path...");
        // When the path cannot be opened, the argument is read as a dotted class-path name: for
        // example, package1.dept becomes /package1/dept.xml.
        String xmlName = "/" + iXMLFilePath.replace('.','/') + ".xml";
        iStream = getClass().getResourceAsStream(xmlName);
        if(iStream == null) {
           System.out.println("XML File Not found in the CLASSPATH.");
           return;
        }
        System.out.println("XML File found in the ClassPath");
    }
    try {
        System.out.println("Validating: " + iXMLFilePath);
        // Any exception from the parser, not only a SAX error, is caught below and printed with
        // the file name.
        mDefMgr.getJboXMLDoc().parse(iStream);
        System.out.println("     Valid: " + iXMLFilePath);
    }
    catch(Exception e) {
        System.out.println("Error While Parsing XML File : " + iXMLFilePath);
        System.out.println(e.toString());
    }
  }
  
  public FilenameFilter getFilenameFilter()
  {
    // The filter is built on first use and then reused for every directory listed.
    if (mFilenameFilter == null)
      mFilenameFilter = new XMLFilenameFilter();
    return mFilenameFilter;
  }
  
  private void parseDir(File pDirName, String pPackageName)
      throws Exception
  {
    String lFileList[] = pDirName.list(getFilenameFilter());
    // File.list gives null when the path is not a readable directory, so a bad root or an empty
    // folder simply ends this branch.
    if (lFileList == null || lFileList.length <= 0)
    {
      return;
    } 
    
    File lFile = null;
    String lFullName = null;
    for (int iStrings = 0; iStrings < lFileList.length; iStrings++)
    {
      
      lFullName = pDirName.getAbsolutePath() + File.separator + 
        lFileList[iStrings];
      lFile = new File(lFullName);
      // parseXML catches its own errors, so a broken file is reported and the loop moves on to the
      // next entry.
      if (lFile.isDirectory())
      {
        parseDir(lFile,pPackageName);
      }
      else
        parseXML(lFullName);
    }
  }

  private void processRecursiveOption(String iParameter)
  {
    try
    {
      // When no directory follows -r, the walk starts from the current working directory.
      if (iParameter == null)
        iParameter = ".";
      parseDir(new File(iParameter), null);
    }
    catch (Exception e)
    {
      System.out.println("Error While looking for XML Files ");
      System.out.println(e.toString());
    }
  }

  private static  void printUsage()
  {
    System.out.println("VerifyXML:Invalid Syntax");
    System.out.println("VerifyXML Usage: VerifyXML [options] XML-File-Name");
    System.out.println("options: ");
    System.out.println("\t -r Recurse subdirectories for all XML Files");

    System.out.println("\nExample: ");
    System.out.println("VerifyXML -r j:\\myprojects");
    System.out.println("VerifyXML j:\\myprojects\\package1\\dept.xml");
    System.out.println("VerifyXML package1.dept");
   
  }

  public static void runMain(DefinitionManager pDefManager, String[] args)
  {
    if(args == null || args.length == 0){
      printUsage();
      return;
    }
    VerifyXML  verifyXML = new VerifyXML(pDefManager);
    // Only -r, in any letter case, is a known option; any other argument starting with a dash
    // prints usage. Arguments past the second are ignored.
    if(args[0].charAt(0) == '-')
    { // Command line Option is used 
      if(args[0].equalsIgnoreCase("-r")){
        if(args.length > 1)verifyXML.processRecursiveOption(args[1]);
        else verifyXML.processRecursiveOption(null);
      }
      else printUsage();
    }
    else{
      verifyXML.parseXML(args[0]);  // First argument is an Filename
    }
  }

  /**
   * Command line: checks the definition XML files named by the arguments with the first
   * definition manager (see printUsage).
   */
  public static void main(String[] args)
  {
    runMain(DefinitionManager.getFirstDefMgr(), args);
  }

  private static String xmlError(SAXParseException ex, String filename)
  {
    int lineno   = ex.getLineNumber();
    int charno   = ex.getColumnNumber();
    String msg   = ex.getMessage();
    StringBuffer out =
      new StringBuffer("XML parse error in file ");
    out.append(filename);
    out.append("\n");
    out.append("at line ");
    out.append(lineno);
    out.append(", character ");
    out.append(charno);
    out.append("\n");
    out.append(msg);
    return(out.toString());
  }
  
}
