package oracle.jbo.mom;

import oracle.jbo.mom.xml.DefDocument;

/**
 * Reads definition documents for a {@link DefinitionManager}: from XML files on the class path
 * ({@link MOMParserNonMDS}) or from the metadata store ({@link MOMParserMDS}).
 */
public abstract class MOMParser
{
  private final DefinitionManager mManager;

  /**
   * Package-private: parsers are made only within this package.
   */
  MOMParser(DefinitionManager manager)
  {
    mManager = manager;
  }

  DefinitionManager getManager()
  {
    return mManager;
  }

  /**
   * @return the document of the named definition.
   * @throws oracle.jbo.NoXMLFileException when there is none
   */
  DefDocument readAndParse(String metaObjectName, boolean forTip)
  {
    // Every read goes through parse of the concrete parser.
    return parse(metaObjectName, forTip);
  }

  abstract DefDocument parse(String metaObjectName, boolean forTip);

  abstract DefDocument readAndParseDTRTDef(String baseDir, String metaObjectName, boolean forTip);

  abstract boolean isPersDefSupported(String baseDir);

  abstract boolean isSessionDefSupported(String baseDir);

  abstract boolean deleteDefinition(String fullFileName);
}
