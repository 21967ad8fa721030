package oracle.jbo.mom;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.naming.NamingException;

import oracle.jbo.JboException;
import oracle.jbo.NoXMLFileException;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefDocument;
import oracle.jbo.mom.xml.DefXMLParser;

import org.xml.sax.SAXException;

/**
 * Reads definitions from XML files: from the manager's base folder (or the base folder the caller
 * names) when the file is there, otherwise from the class path.
 */
public class MOMParserNonMDS extends MOMParser
{
  MOMParserNonMDS(DefinitionManager manager)
  {
    super(manager);
  }

  /**
   * @return the stream of the definition's document.
   * @throws NoXMLFileException when there is no such document
   */
  protected InputStream findInputStream(String baseDir, String metaObjectName)
    throws NamingException
  {
    String documentName = JboNameUtil.getDocumentName(metaObjectName);
    if (baseDir != null)
    {
      File f = new File(baseDir, documentName);
      if (f.isFile())
      {
        try
        {
          return new FileInputStream(f);
        }
        catch (IOException e)
        {
          // fall back to the class path
        }
      }
    }
    InputStream in = getManager().getClassLoader().getResourceAsStream(documentName.substring(1));
    if (in == null)
      throw new NoXMLFileException(documentName);
    return in;
  }

  DefDocument parse(String metaObjectName, boolean forTip)
  {
    return parse(getManager().getBaseDir(), metaObjectName);
  }

  DefDocument parse(String baseDir, String metaObjectName)
  {
    String documentName = JboNameUtil.getDocumentName(metaObjectName);
    InputStream in = null;
    try
    {
      in = findInputStream(baseDir, metaObjectName);
      DefXMLParser parser = new DefXMLParser(getManager(), null, false);
      parser.parse(in);
      return parser.getDefDocument();
    }
    catch (JboException e)
    {
      throw e;
    }
    catch (SAXException e)
    {
      if (Diagnostic.isOn())
        Diagnostic.println("Error parsing XML file " + documentName + ": " + e);
      PersistenceException pe = new PersistenceException("26002", new String[] { documentName });
      pe.addToDetails(e);
      throw pe;
    }
    catch (Exception e)
    {
      PersistenceException pe = new PersistenceException("26000", null);
      pe.addToDetails(e);
      throw pe;
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  DefDocument readAndParseDTRTDef(String baseDir, String metaObjectName, boolean forTip)
  {
    return parse((baseDir != null) ? baseDir : getManager().getBaseDir(), metaObjectName);
  }

  /**
   * Personalizations are kept as files only when there is a base folder to write them to.
   */
  boolean isPersDefSupported(String baseDir)
  {
    return baseDir != null || getManager().getBaseDir() != null;
  }

  boolean isSessionDefSupported(String baseDir)
  {
    return isPersDefSupported(baseDir);
  }

  /**
   * Deletes the definition's file.
   * @return true if it was there and was deleted
   */
  boolean deleteDefinition(String fullFileName)
  {
    File f = new File(fullFileName);
    return f.isFile() && f.delete();
  }
}
