// Stand-in for uCrop's aspect ratio option (not served).
package com.yalantis.ucrop.model;

public class AspectRatio {
  public AspectRatio(String aspectRatioTitle, float aspectRatioX, float aspectRatioY) {}
}
