package e.m.a.b.q0;

/**
 * Defines the layout resource ids used by ExoPlayer.
 */
public final class Layout {

  /**
   * Values are fixed integer resource ids, so they must match the ids the packaged resources were
   * built with.
   */
  public static final int exo_playback_control_view = 2131558566;

  public static final int exo_simple_player_view = 2131558569;

  public static final int exo_player_control_view = 2131558567;

  public static final int exo_player_view = 2131558568;

  private Layout() {}

}
