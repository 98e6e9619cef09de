package com.github.shadowsocks;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric address parsing, done without any name lookup.
 */
public final class JniHelper {

  /** The bytes of a numeric IPv4 or IPv6 address, or null for anything else. */
  public static byte[] parseNumericAddress(String address) {
    if (address == null) return null;
    if (address.indexOf(':') < 0) return parseIpv4(address);
    int gap = address.indexOf("::");
    if (gap >= 0 && address.indexOf("::", gap + 1) >= 0) return null;
    // A dotted IPv4 part may only end the address.
    if (gap >= 0 && address.lastIndexOf('.', gap) >= 0) return null;
    List<Integer> head = parseGroups(gap < 0 ? address : address.substring(0, gap));
    List<Integer> tail = parseGroups(gap < 0 ? "" : address.substring(gap + 2));
    if (head == null || tail == null) return null;
    int missing = 8 - head.size() - tail.size();
    if (gap < 0 ? missing != 0 : missing < 1) return null;
    byte[] bytes = new byte[16];
    for (int i = 0; i < head.size(); i++) putGroup(bytes, i, head.get(i));
    for (int i = 0; i < tail.size(); i++) putGroup(bytes, 8 - tail.size() + i, tail.get(i));
    return bytes;
  }

  private static void putGroup(byte[] bytes, int group, int value) {
    bytes[group * 2] = (byte) (value >> 8);
    bytes[group * 2 + 1] = (byte) value;
  }

  /** Colon-separated hex groups, of which the last may be a dotted IPv4 address (two groups). */
  private static List<Integer> parseGroups(String text) {
    List<Integer> groups = new ArrayList<>();
    if (text.isEmpty()) return groups;
    String[] parts = text.split(":", -1);
    for (int i = 0; i < parts.length; i++) {
      String part = parts[i];
      if (i == parts.length - 1 && part.indexOf('.') >= 0) {
        byte[] v4 = parseIpv4(part);
        if (v4 == null) return null;
        groups.add((v4[0] & 0xff) << 8 | (v4[1] & 0xff));
        groups.add((v4[2] & 0xff) << 8 | (v4[3] & 0xff));
      } else if (part.matches("[0-9a-fA-F]{1,4}")) {
        groups.add(Integer.parseInt(part, 16));
      } else {
        return null;
      }
    }
    return groups;
  }

  private static byte[] parseIpv4(String text) {
    String[] parts = text.split("\\.", -1);
    if (parts.length != 4) return null;
    byte[] bytes = new byte[4];
    for (int i = 0; i < 4; i++) {
      if (!parts[i].matches("[0-9]{1,3}")) return null;
      int value = Integer.parseInt(parts[i]);
      if (value > 255) return null;
      bytes[i] = (byte) value;
    }
    return bytes;
  }
}
