/*
 * Resizes images with imgscalr and can re-encode the result to bytes. Input arrives as a decoded
 * BufferedImage, as a byte array decoded through ImageIO, or as a file name loaded through
 * ResourceUtils, and every overload funnels into the five-argument BufferedImage version that
 * calls Scalr.resize. Overloads without a method and mode default to Scalr.Method.SPEED and
 * Scalr.Mode.FIT_EXACT. The byte-returning variants pick an output format, check that it has text,
 * then encode through toBytes.
 */
package com.bravotor.tfswrapper.client.image;

import com.bravotor.configkeeper.utils.StringUtils;
import com.bravotor.tfswrapper.client.Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.imgscalr.Scalr;

public final class ImageUtils {
  static BufferedImage resizeImg(BufferedImage originImg, Scalr.Method scalingMethod, Scalr.Mode resizeMode, int targetWidth, int targetHeight) {
    return Scalr.resize(originImg, scalingMethod, resizeMode, targetWidth, targetHeight);
  }

  static BufferedImage resizeImg(BufferedImage originImg, int targetWidth, int targetHeight) {
    // FIT_EXACT scales to exactly targetWidth by targetHeight regardless of the source aspect
    // ratio, so a 400x200 source asked for 100x100 comes out stretched to a square.
    return resizeImg(originImg, Scalr.Method.SPEED, Scalr.Mode.FIT_EXACT, targetWidth, targetHeight);
  }

  public static BufferedImage resizeImg(String imgFile, int targetWidth, int targetHeight) throws IOException {
    return resizeImg(imgFile, Scalr.Method.SPEED, Scalr.Mode.FIT_EXACT, targetWidth, targetHeight);
  }

  static BufferedImage resizeImg(String imgFile, Scalr.Method scalingMethod, Scalr.Mode resizeMode, int targetWidth, int targetHeight) throws IOException {
    return resizeImg(ResourceUtils.getResourceAsImage(imgFile), scalingMethod, resizeMode, targetWidth, targetHeight);
  }

  public static BufferedImage resizeImg(byte[] data, int targetWidth, int targetHeight) throws IOException {
    return resizeImg(data, Scalr.Method.SPEED, Scalr.Mode.FIT_EXACT, targetWidth, targetHeight);
  }

  public static BufferedImage resizeImg(byte[] data, Scalr.Method scalingMethod, Scalr.Mode resizeMode, int targetWidth, int targetHeight) throws IOException {
    // Null and zero-length arrays are rejected with an unchecked RuntimeException before ImageIO
    // is reached, so callers get that instead of an IOException.
    if (data != null && data.length > 0) {
      return resizeImg(ImageIO.read(new ByteArrayInputStream(data)), scalingMethod, resizeMode, targetWidth, targetHeight);
    } else {
      throw new RuntimeException("Emtpy image data");
    }
  }

  public static byte[] resizeImgAsBytes(byte[] data, String format, int targetWidth, int targetHeight) throws IOException {
    return resizeImgAsBytes(data, Scalr.Method.SPEED, Scalr.Mode.FIT_EXACT, format, targetWidth, targetHeight);
  }

  public static byte[] resizeImgAsBytes(byte[] data, Scalr.Method scalingMethod, Scalr.Mode resizeMode, String format, int targetWidth, int targetHeight)
          throws IOException {
    // The format is validated before decoding and resizing, so a blank format fails without doing
    // the image work; toBytes checks it again.
    assertImgSuffix(format);
    return toBytes(resizeImg(data, scalingMethod, resizeMode, targetWidth, targetHeight), format);
  }

  public static byte[] resizeImgAsBytes(String imgFile, int targetWidth, int targetHeight) throws IOException {
    String suffix = ImageUtils.assertAndGetImgSuffix(imgFile);
    return toBytes(resizeImg(imgFile, targetWidth, targetHeight), suffix);
  }

  public static byte[] resizeImgAsBytes(String imgFile, String format, int targetWidth, int targetHeight) throws IOException {
    // An explicit format wins over the file's suffix, so "photo.png" with format "jpg" is resized
    // and encoded as JPEG; the suffix is only read, and only required, when format has no text.
    String suffix = StringUtils.hasText(format) ? format : ImageUtils.assertAndGetImgSuffix(imgFile);
    return toBytes(resizeImg(imgFile, targetWidth, targetHeight), suffix);
  }

  public static byte[] resizeImgAsBytes(String imgFile, Scalr.Method scalingMethod, Scalr.Mode resizeMode, int targetWidth, int targetHeight) throws IOException {
    String suffix = ImageUtils.assertAndGetImgSuffix(imgFile);
    return toBytes(resizeImg(imgFile, scalingMethod, resizeMode, targetWidth, targetHeight), suffix);
  }

  public static byte[] resizeImgAsBytes(String imgFile, Scalr.Method scalingMethod, Scalr.Mode resizeMode, String format, int targetWidth, int targetHeight)
          throws IOException {
    String suffix = StringUtils.hasText(format) ? format : ImageUtils.assertAndGetImgSuffix(imgFile);
    return toBytes(resizeImg(imgFile, scalingMethod, resizeMode, targetWidth, targetHeight), suffix);
  }

  static byte[] toBytes(BufferedImage img, String format) throws IOException {
    assertImgSuffix(format);
    ByteArrayOutputStream tmpOut = new ByteArrayOutputStream();
    // ImageIO.write returns false without throwing when no writer supports the format or the image.
    if (!ImageIO.write(img, format, tmpOut)) {
      throw new IOException("No image writer for " + format);
    }
    return tmpOut.toByteArray();
  }


  /**
   * Returns the suffix that Utils.suffixOfFile derives from the name, and throws a
   * RuntimeException when that suffix has no text.
   */
  public static String assertAndGetImgSuffix(String filename){
     return assertImgSuffix(Utils.suffixOfFile(filename));
  }

  /**
   * Returns its argument unchanged so it can be used inline as the checked value.
   */
  static String assertImgSuffix(String suffix){
    if(!StringUtils.hasText(suffix)){
      throw new RuntimeException("Unknown image format");
    }
    return suffix;
  }


}
