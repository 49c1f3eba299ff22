package com.synera.cards.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.cards.maple";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ShopMapleFullHost";
  public static final int VERSION_CODE = 70178002;
  public static final String VERSION_NAME = "7.1.78";
  public static final String authority = "com.example.cards.maple";
  public static final boolean is_shop = Boolean.parseBoolean("true");
  public static final String branchname = "7.1.78";
  public static final boolean testconfig = Boolean.parseBoolean("true");
  public static final String mapps = "MAPLE";
  public static final boolean cicon = Boolean.parseBoolean("false");
  public static final boolean menu_tint = Boolean.parseBoolean("true");
  // Fields from product flavor: Shop
  public static final String FLAVOR_product = "Shop";
  // Fields from the app product flavor
  public static final String FLAVOR_app = "Maple";
  // Fields from product flavor: fullHost
  public static final String FLAVOR_host = "fullHost";
}
