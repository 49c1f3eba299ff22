package app.cards;

import androidx.test.espresso.idling.CountingIdlingResource;

public abstract class IdlingConstants {

  /**
   * Always 0.
   */
  public static final int initialValue;

  static {
    initialValue = 0;
    // the idling resource is created but not kept
    new CountingIdlingResource("GLOBAL_TASK");
  }
}
