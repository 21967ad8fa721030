/*
 * Wraps a StringBuilder, forwarding each append and returning this so calls can be chained. It
 * exposes the buffer as a CharSequence and can be cut back through setLength.
 */
package oracle.adf.model.utils;

/**
 * An unsynchronized string buffer for building names and text in a single thread.
 */
public final class SimpleStringBuffer implements CharSequence {
  private final StringBuilder mBuilder;

  public SimpleStringBuffer() {
    mBuilder = new StringBuilder();
  }

  /**
   * Creates a buffer with an initial capacity.
   */
  public SimpleStringBuffer(int capacity) {
    // Only presizes the builder, so the length stays 0.
    mBuilder = new StringBuilder(capacity);
  }

  /**
   * StringBuilder(String) throws NullPointerException for a null str.
   */
  public SimpleStringBuffer(String str) {
    mBuilder = new StringBuilder(str);
  }

  public SimpleStringBuffer append(String str) {
    mBuilder.append(str);
    return this;
  }

  /**
   * A null obj appends the four characters "null".
   */
  public SimpleStringBuffer append(Object obj) {
    mBuilder.append(obj);
    return this;
  }

  public SimpleStringBuffer append(CharSequence cs) {
    mBuilder.append(cs);
    return this;
  }

  public SimpleStringBuffer append(char c) {
    mBuilder.append(c);
    return this;
  }

  public SimpleStringBuffer append(char[] chars) {
    mBuilder.append(chars);
    return this;
  }

  public SimpleStringBuffer append(int i) {
    mBuilder.append(i);
    return this;
  }

  public SimpleStringBuffer append(long l) {
    mBuilder.append(l);
    return this;
  }

  public SimpleStringBuffer append(boolean b) {
    mBuilder.append(b);
    return this;
  }

  public int length() {
    return mBuilder.length();
  }

  public char charAt(int index) {
    return mBuilder.charAt(index);
  }

  public CharSequence subSequence(int start, int end) {
    return mBuilder.subSequence(start, end);
  }

  /**
   * Sets the length of the buffer.
   */
  public void setLength(int length) {
    mBuilder.setLength(length);
  }

  public String toString() {
    return mBuilder.toString();
  }
}
