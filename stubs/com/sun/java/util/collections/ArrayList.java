// Stand-in for the old JDK 1.1 collections backport: its ArrayList is the java.util one.
package com.sun.java.util.collections;

/**
 * A java.util.ArrayList under the backport's name.
 */
public class ArrayList extends java.util.ArrayList
{
  private static final long serialVersionUID = 1L;

  public ArrayList()
  {
  }
}
