/*
 * Holds a public, mutable static base URL, initially empty.
 */
package com.sysarel.library.net;

public class BaseApi {
  public static  String BASE_URL = "";
}
