/*
 * Holds one public, mutable Pattern field, null until something assigns it.
 */
package app.cards;

import java.util.regex.Pattern;

public final class PatternHolder {

  public Pattern pattern;
}
