package com.github.shadowsocks.bean;

/**
 * An app listed under the database's "app" node; the key is the child's key.
 */
public class App {
  private String pkg;
  private String icon;
  private String key;

  public String getPkg() {
    return pkg;
  }

  public String getIcon() {
    return icon;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
