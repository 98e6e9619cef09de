package com.github.shadowsocks.bean;

/** A chat message; its id, the database key, has no getter, so it is not stored. */
public class FriendlyMessage {
  private String id;
  private String text;
  private String name;
  private String photoUrl;

  public FriendlyMessage() {
  }

  public FriendlyMessage(String text, String name, String photoUrl) {
    this.text = text;
    this.name = name;
    this.photoUrl = photoUrl;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getText() {
    return text;
  }

  public String getName() {
    return name;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }
}
