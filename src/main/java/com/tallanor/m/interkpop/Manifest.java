/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.tallanor.m.interkpop;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.tallanor.m.interkpop.permission.C2D_MESSAGE";
  }
}
