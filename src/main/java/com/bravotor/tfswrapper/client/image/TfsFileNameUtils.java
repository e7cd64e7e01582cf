/*
 * Builds image file names and full URLs of the form prefix_name_WxH.ext, where getImageFullUrl
 * assembles the scheme, base and prefix and delegates the size and extension tail to
 * getTfsImageSuffix.
 */
package com.bravotor.tfswrapper.client.image;

public final class TfsFileNameUtils {
  final static String HTTP_PREFIX = "http://";
  final static String HTTPS_PREFIX = "https://";

  public static String getTfsImageSuffix(Resolution resolution) {
    return getTfsImageSuffix(resolution.getWidth(), resolution.getHeight(), resolution.getSuffix());
  }

  public static String getTfsImageSuffix(Integer width, Integer height, String suffix) {
    StringBuilder url = new StringBuilder();
    // A missing dimension yields "default" instead of a size, so (100, null, "jpg") gives
    // "default.jpg", while (100, 200, ".jpg") gives "100x200.jpg" because a leading dot is kept as
    // is.
    if (width == null || height == null) {
      url.append("default");
    } else {
      url.append(width);
      url.append('x');
      url.append(height);
    }
    if (suffix != null && !suffix.trim().equals("")) {
      if (suffix.indexOf('.') == 0) {
        url.append(suffix);
      } else {
        url.append('.').append(suffix);
      }

    }
    return url.toString();
  }

  public static String getImageFullUrl(String baseUrl, String tfsFileName, Integer width, Integer height, String prefix, String suffix) {
    StringBuilder url = new StringBuilder();
    if (!baseUrl.startsWith(HTTP_PREFIX) && !baseUrl.startsWith(HTTPS_PREFIX)) {
      url.append(HTTP_PREFIX);
    }
    url.append(baseUrl);
    if (baseUrl.lastIndexOf('/') != (baseUrl.length() - 1)) {
      url.append('/');
    }
    if (prefix == null || prefix.trim().equals("")) {
      url.append("default");
    } else {
      url.append(prefix);
    }
    url.append('_').append(tfsFileName).append('_');
    url.append(getTfsImageSuffix(width, height, suffix));
    return url.toString();
  }


}
