// Stand-in for the licence checker's PiracyCheckerError.
package com.github.javiersantos.piracychecker.enums;

public enum PiracyCheckerError {
  NOT_LICENSED
}
