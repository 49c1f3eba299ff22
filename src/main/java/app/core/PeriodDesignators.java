package app.core;

import periodformat.LiteralText;
import periodformat.PeriodFormat;
import periodformat.PeriodFormatBuilder;

/**
 * Lazily built period format: the literal P, then years (Y), months (M), weeks (W), days (D), a T
 * separator, hours (H), minutes (M) and seconds (S).
 */
public abstract class PeriodDesignators {

  /**
   * Public and non-final: assigning a non-null format replaces what getSymbols returns, and null
   * makes the next call rebuild it.
   */
  public static PeriodFormat symbols;

  public static PeriodFormat getSymbols() {
    if (symbols == null) {
      PeriodFormatBuilder builder = new PeriodFormatBuilder();
      LiteralText designator = new LiteralText("P", 0);
      builder.addElement(designator, designator);
      builder.addField(0);
      builder.addSuffix("Y");
      builder.addField(1);
      builder.addSuffix("M");
      builder.addField(2);
      builder.addSuffix("W");
      builder.addField(3);
      builder.addSuffix("D");
      // Months and minutes both use the M suffix, so this T separator is what keeps them apart.
      builder.addSeparator("T", "T", null, false);
      builder.addField(4);
      builder.addSuffix("H");
      builder.addField(5);
      builder.addSuffix("M");
      builder.addField(9);
      builder.addSuffix("S");
      symbols = builder.build();
    }
    return symbols;
  }
}
