// Stand-in for Storage's StorageMetadata (Firebase can't be had here): content disposition and size.
package com.google.firebase.storage;

/**
 * Only disposition and size; Firebase's class also has content type and custom metadata.
 */
public class StorageMetadata {
  private String contentDisposition;
  private long sizeBytes;

  public String getContentDisposition() {
    return contentDisposition;
  }

  public long getSizeBytes() {
    return sizeBytes;
  }

  StorageMetadata withSize(long size) {
    StorageMetadata m = new StorageMetadata();
    m.contentDisposition = contentDisposition;
    m.sizeBytes = size;
    return m;
  }

  public static class Builder {
    private final StorageMetadata metadata = new StorageMetadata();

    public Builder setContentDisposition(String contentDisposition) {
      metadata.contentDisposition = contentDisposition;
      return this;
    }

    public StorageMetadata build() {
      return metadata.withSize(0);
    }
  }
}
