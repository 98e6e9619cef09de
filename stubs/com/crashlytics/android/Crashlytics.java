// Stand-in for the Crashlytics crash-report kit.
package com.crashlytics.android;

public class Crashlytics {}
