package oracle.jbo.common;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Helpers for images of the user interface.
 */
final class GraphicsUtils
{
  private GraphicsUtils()
  {
  }

  /**
   * Returns an icon of the image, loaded completely, or null for no image.
   */
  static ImageIcon createImageIcon(Image image)
  {
    // A null image gives no icon rather than an ImageIcon over nothing.
    return (image == null) ? null : new ImageIcon(image);
  }
}
