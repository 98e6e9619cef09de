package com.github.shadowsocks.database;

import android.util.Base64;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A server profile. */
public class Profile {
  public int id;
  public String name;
  public String host;
  public int remotePort;
  public String password;
  public String method;

  public static class ProfileQuery {
    private static final Pattern LINK = Pattern.compile("ss://([^\\s#]+)(?:#(\\S*))?");

    /**
     * The profiles of the links in text: ss://BASE64(method:password@host:port)#name and
     * ss://BASE64URL(method:password)@host:port#name, name URL-encoded. Other text is skipped.
     */
    public static List<Profile> query(String text) {
      List<Profile> list = new ArrayList<>();
      Matcher m = LINK.matcher(text);
      while (m.find()) {
        try {
          String s = m.group(1);
          int at = s.lastIndexOf('@');
          // In the second form only the part before @ is decoded and "@host:port" is added back,
          // so both forms become method:password@host:port.
          s = at < 0 ? decode(s) : decode(s.substring(0, at)) + s.substring(at);
          at = s.lastIndexOf('@');
          int colon = s.indexOf(':'), port = s.lastIndexOf(':');
          Profile p = new Profile();
          p.method = s.substring(0, colon);
          p.password = s.substring(colon + 1, at);
          p.host = s.substring(at + 1, port);
          p.remotePort = Integer.parseInt(s.substring(port + 1));
          p.name = m.group(2) == null ? null : URLDecoder.decode(m.group(2), "UTF-8");
          list.add(p);
        } catch (Exception e) {
          // not a profile link
        }
      }
      return list;
    }

    private static String decode(String base64) {
      // Standard-alphabet characters are mapped to the URL-safe ones, so one flag decodes both
      // base64 forms.
      return new String(Base64.decode(base64.replace('+', '-').replace('/', '_'), Base64.URL_SAFE));
    }
  }
}
