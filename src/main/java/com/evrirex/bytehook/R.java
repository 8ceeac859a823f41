package com.evrirex.bytehook;

public final class R {
  private R() {}
}
