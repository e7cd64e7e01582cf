package com.bravotor.tfswrapper.client.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

final class ResourceUtils {

  /**
   * Reads the image file at the given path.
   */
  static BufferedImage getResourceAsImage(String imgFile) throws IOException {
    // ImageIO.read returns null, not an exception, when no installed reader accepts the file.
    return ImageIO.read(new File(imgFile));
  }
}
