/*
 * Holds fixed int constants, one per player control description name, for code that reads them
 * through static access.
 */
package e.m.a.b.q0;

/**
 * Defines the strings used by ExoPlayer.
 */
public final class Strings {

  public static final int exo_controls_play_description = 2131821545;

  public static final int exo_controls_pause_description = 2131821544;

  public static final int exo_controls_stop_description = 2131821552;

  public static final int exo_controls_rewind_description = 2131821550;

  public static final int exo_controls_fastforward_description = 2131821542;

  public static final int exo_controls_previous_description = 2131821546;

  public static final int exo_controls_next_description = 2131821543;

  /**
   * The off, one and all repeat values are 2131821548, 2131821549 and 2131821547, so their numeric
   * order differs from their declared order.
   */
  public static final int exo_controls_repeat_off_description = 2131821548;

  public static final int exo_controls_repeat_one_description = 2131821549;

  public static final int exo_controls_repeat_all_description = 2131821547;

  public static final int exo_controls_shuffle_description = 2131821551;

  /**
   * Private so no instance can be created from outside this class.
   */
  private Strings() {}

}
