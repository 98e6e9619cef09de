// Stand-in for the licence checker's InstallerID.
package com.github.javiersantos.piracychecker.enums;

public enum InstallerID {
  GOOGLE_PLAY
}
