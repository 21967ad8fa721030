/*
 * Reads typed UI resources out of ArrayResourceBundle entries addressed by int keys: strings,
 * chars, fonts, key strokes, key-code integers, mnemonics, icons and images. Every method is
 * static; the singleton instance carries no state. Icons and images are resolved as resources
 * relative to the bundle's class and kept in one static cache. Icons are stored under a "bundle
 * class name + '.' + value" key and images under their URL string. uncacheIcon removes an entry
 * and flushes its image.
 */
package oracle.jbo.common;

import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public final  class ResourceManager
{

    /**
     * Plain relative prefix, returned as is by getImageBase.
     */
    final static String imageBase = "images/";
    private static final ResourceManager instance = new ResourceManager();
    
    private ResourceManager()
    {
    }
    
    public static ResourceManager getInstance()
    {
        return instance;
    }
    
    public static Object getObj( ArrayResourceBundle resources, int key )
    {
        Object data = resources.getObject(key);
        return data;
    } 
 
     public static String getStr( ArrayResourceBundle resources, int key )
    {
        return resources.getString2(key);
    }
    
    /**
     * The entry must hold a Character; any other type fails the cast with ClassCastException.
     */
    public static char getChar( ArrayResourceBundle resources, int key )
    {
        return((Character) resources.getObject( key )).charValue();
    }

    /**
     * Returns null for a missing or empty value. The cache is checked under a path key first; only
     * on a miss is the value resolved to a URL and loaded. For bundle class "p.Res" and value
     * "open.gif", the key is "p.Res.open.gif".
     */
    public static Icon getIcon(ArrayResourceBundle resources, int key)
    {
        String str = resources.getString2(key);
                
        if (  str == null || ( str != null && str.length() == 0 ) )
            return null;
        Class rb = resources.getClass(  );
    
       
        String sImagePath = rb.getName() + "." + str;
        
        Icon icon = getIcon(sImagePath);
        if (icon == null)
        {
            // Class.getResource resolves a relative name against the bundle class's package. It
            // returns null when the resource is missing, and getIcon(URL) then returns null too.
            URL url = rb.getResource(str);
            icon = getIcon(url);
            if (icon != null)
            {
                // Only a loaded icon is cached, so a missing image is looked up again on the next
                // call.
                iconCache.put(sImagePath, icon);
            }
        }
        return icon;
    }

    /**
     * Uses no path key: the image is cached and looked up by its URL string in getImage(URL).
     */
    public static Image getImage(ArrayResourceBundle resources, int key)
    {
        String str = resources.getString2(key);
        if (  str == null || ( str != null && str.length() == 0 ) )
            return null;
        Class rb = resources.getClass( );
        URL url = rb.getResource(str);
        return getImage(url);
    } 
      
    public static Font getFont(ArrayResourceBundle resources, int key)
    {
        return (Font) resources.getObject(key);
    }

    /**
     * Empty or null values give null. KeyStroke.getKeyStroke parses strings such as "control S"
     * and returns null for text it cannot parse.
     */
    public static KeyStroke getAccelerator(ArrayResourceBundle resources, int key)
    {
        String s = resources.getString2( key );
        if( (null != s ) && s.length() > 0 )
        {
            KeyStroke ks = KeyStroke.getKeyStroke( s );
            return ks;
        }
        else
        {
            return null;
        }
    }

    /**
     * Turns an entry into a key code. A single letter maps to its char code, so "A" gives 65 and
     * "a" gives 97. Any other text must parse as a decimal integer, so "65" gives 65, and text
     * such as "F1" throws NumberFormatException.
     */
    public static Integer getInteger( ArrayResourceBundle resources, int key )
    {
        String s =  resources.getObject(key).toString();

        // if the value is a single letter, it already is the key corresponding
        //  to the virtual key.
        if( ( s.length() == 1 ) && Character.isLetter( s.charAt( 0 ) ) )
        {
            return new Integer( (int)s.charAt( 0 ) );
        }
        // Otherwise, assume that the string "s" contains the numeric value
        //  of the key, so it's safe to call Integer.valueOf(s) on it
        else
        {
            return Integer.valueOf( s );
        }
    }

    /**
     * A one-character value is returned unchanged, so "F" gives 'F'. Longer values are converted
     * by ResourceUtils.getMnemonicKeyCode, and the int result is cast to char.
     */
    public static char getMnemonic(ArrayResourceBundle resources, int key) {
        String resource = getStr( resources, key );
        int strlen = resource != null ? resource.length() : 0;
        if (strlen == 1) {
            // single character so just use it as is
            return strlen > 0 ? ((resource.charAt(0))) : 0;
        }
        // otherwise the string needs to be converted to a key code
        return (char)ResourceUtils.getMnemonicKeyCode( resource );
    }

    public static String getImageBase()
    {
        return imageBase;
    }
    
    /**
     * Collection.remove on the values view drops one entry that equals this icon. For an
     * ImageIcon, flush then releases the image's loaded resources.
     */
    public static void uncacheIcon(Icon icon)
    {
        iconCache.values().remove(icon);
        if (icon instanceof ImageIcon)
        {
            ((ImageIcon)icon).getImage().flush();
        }
    }
    
    /**
     * Shared by the icon and image lookups and grows only as entries are added; uncacheIcon is the
     * only removal. Entries written by getIcon(ArrayResourceBundle, int) are Icons; entries
     * written by getImage(URL) are ImageIcons.
     */
    private static HashMap iconCache = new HashMap();
    
    /**
     * Returns an Icon already cached under the URL string. Otherwise it builds a new ImageIcon
     * from the URL without storing it; the caller caches it under its path key.
     */
    private static Icon getIcon(URL url)
    {
        if (url == null)
            return null;
        String key = url.toString();
        
        Object object = iconCache.get(key);
        
        if (object instanceof Icon)
        {
            return (Icon) object;
        }
        
        // Toolkit.createImage does not read the data straight away; the image loads when it is
        // first used.
        Image image = Toolkit.getDefaultToolkit().createImage(url);
        ImageIcon icon = GraphicsUtils.createImageIcon(image);
        
        return icon;
    }


    /**
     * A lookup only: it returns the cached Icon for the path, or null if there is none.
     */
    private static Icon getIcon(String sPath)
    {
        if (sPath == null)
            return null;
        
        Object object = iconCache.get(sPath);
        
        if (object instanceof Icon)
        {
            return (Icon) object;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Reuses a cached ImageIcon stored under the URL string. On a miss it builds one, caches it
     * under that key and returns its Image.
     */
    private static Image getImage(URL url)
    {
        if (url == null)
            return null;
        String key = url.toString();
        
        Object object = iconCache.get(key);
        
        if (object instanceof ImageIcon)
        {
            return ((ImageIcon) object).getImage();
        }
        
        Image image = Toolkit.getDefaultToolkit().createImage(url);
        ImageIcon icon = GraphicsUtils.createImageIcon(image);
        
        iconCache.put(key, icon);
        
        return icon.getImage();
    }
}
