package com.belvinia.dogeminer;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
