package oracle.jbo.version;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The versions of the services an application exposes, read from the <code>versions</code>
 * element of its configuration: one <code>version</code> child with a <code>name</code>
 * attribute per version, the latest last.
 */
public class VersionConfig
{
  /** The name of the latest version when none is configured. */
  public static final String LATEST = "latest";

  /**
   * Shared by every caller; its list stays empty because only initFromXML adds versions, so its
   * latest version is always LATEST.
   */
  private static final VersionConfig s_nullConfig = new VersionConfig();

  private final List<Version> mVersions = new ArrayList<Version>();

  private VersionConfig()
  {
  }

  /**
   * Reads the versions of a <code>versions</code> element.
   */
  public static VersionConfig initFromXML(Element versionsNode)
  {
    VersionConfig config = new VersionConfig();
    for (Node n = versionsNode.getFirstChild(); n != null; n = n.getNextSibling())
    {
      // A parser that is not namespace-aware gives elements no local name, so localName falls back
      // to the node name and both kinds of parser match "version".
      if (n instanceof Element && "version".equals(localName(n)))
      {
        String name = ((Element) n).getAttribute("name");
        // DOM getAttribute returns an empty string for a missing attribute, so a version child
        // without a name is skipped rather than added.
        if (name.length() > 0)
        {
          config.mVersions.add(new Version(name));
        }
      }
    }
    return config;
  }

  /**
   * The configuration of an application that names no versions: its only version is
   * {@link #LATEST}.
   */
  public static VersionConfig getNullVersionConfig()
  {
    return s_nullConfig;
  }

  /**
   * The last version configured, or {@link #LATEST} when none is.
   */
  public Version getLatestVersion()
  {
    // On an empty list each call builds a new Version, and Version has no equals, so callers
    // should compare names, not objects.
    return mVersions.isEmpty() ? new Version(LATEST) : mVersions.get(mVersions.size() - 1);
  }

  private static String localName(Node n)
  {
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }

  /**
   * A version of the services.
   */
  public static class Version
  {
    private final String mName;

    Version(String name)
    {
      mName = name;
    }

    public String getName()
    {
      return mName;
    }
  }
}
