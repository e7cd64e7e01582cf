package com.bravotor.tfswrapper.client.image;

/**
 * One target resolution of the auto-scaled images: width, height and an optional own suffix.
 */
public class Resolution {
  private Integer width;
  private Integer height;
  /**
   * Null when the configured resolution names no suffix, as in "100X100"; the uploaded image's own
   * suffix is then used.
   */
  private String suffix;

  public Integer getWidth() {
    return width;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }

  public Integer getHeight() {
    return height;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }

  public String getSuffix() {
    return suffix;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  /**
   * The tfs suffix of this resolution with the given name in brackets, e.g. "200x100.jpg(T1abc)".
   */
  public String toString(String tfsFileName) {
    // This overload takes an argument, so it does not override Object.toString().
    return TfsFileNameUtils.getTfsImageSuffix(this) + "(" + tfsFileName + ")";
  }
}
