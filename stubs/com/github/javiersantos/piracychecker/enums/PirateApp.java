// Stand-in for the licence checker's PirateApp.
package com.github.javiersantos.piracychecker.enums;

public class PirateApp {}
