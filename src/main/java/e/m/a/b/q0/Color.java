package e.m.a.b.q0;

/**
 * Defines the colors used by ExoPlayer.
 */
public final class Color {

  /**
   * Background color of edit mode player controls.
   */
  public static final int exo_edit_mode_background_color = 2131099837;

  /**
   * Private constructor keeps this holder of constants from being instantiated.
   */
  private Color() {}

}
