package ui.elevation;

import a7.ThemeUtils;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.R;

import d0.ColorUtils;
import q6.MaterialColors;

/**
 * Utility class that allows dynamic color overlays to be applied to a surface depending on it's
 * elevation.
 *
 */
public class ElevationOverlayProvider {

  /**
   * 12 * 0.425 is about 5.1, which rounds to 5 on the 0-255 alpha scale. It is used as the accent
   * tint's alpha.
   */
  public static final int OVERLAY_ALPHA = (int) Math.round(12 * 0.42500001192092896);
  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float displayDensity;

  /**
   * Reads the theme attributes. When an attribute is missing, this falls back to disabled overlays
   * and 0 colors.
   */
  public ElevationOverlayProvider(Context context) {
    this(
        ThemeUtils.getBoolean(context, R.attr.elevationOverlayEnabled, false),
        MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
        MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
        MaterialColors.getColor(context, R.attr.colorSurface, 0),
        context.getResources().getDisplayMetrics().density);
  }

  public ElevationOverlayProvider(
      boolean enabled, int overlayColor, int accentColor, int surfaceColor, float displayDensity) {
    this.enabled = enabled;
    this.overlayColor = overlayColor;
    this.accentColor = accentColor;
    this.surfaceColor = surfaceColor;
    this.displayDensity = displayDensity;
  }

  /**
   * Calculates the overlay alpha for a given elevation value. dp will be calculated using the
   * display density.
   *
   * @return The alpha (0 - 1) of the overlay for a given elevation
   */
  public float calculateOverlayAlpha(float elevation) {
    // A non-positive density would make the dp conversion below divide by zero or flip the sign,
    // so both cases give no overlay.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0;
    }

    // Converts pixels to dp. For example, 16 px at density 2 gives 8 dp, and (4.5 * ln(9) + 2) /
    // 100 is about 0.119.
    elevation /= displayDensity;
    float alpha = (4.5f * ((float) Math.log1p(elevation)) + 2f) / 100f;
    return Math.min(alpha, 1F);
  }

  /**
   * Applies an overlay over a surface. The alpha of the overlay will depend on the given elevation
   * value.
   *
   * @return The color with the overlay applied
   */
  public int compositeOverlay(int backgroundColor, float elevation) {
    float alpha = calculateOverlayAlpha(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);
    // The background is made opaque before layering so its own alpha does not affect the blend.
    // The original alpha is put back on return.
    backgroundColor = MaterialColors.layer(ColorUtils.setAlphaComponent(backgroundColor,255),overlayColor, alpha);
    // The accent tint is added only when some overlay was applied. An accent color of 0 counts as
    // unset.
    if(alpha > 0 && this.accentColor != 0){
      backgroundColor = MaterialColors.layer(backgroundColor,ColorUtils.setAlphaComponent(accentColor,OVERLAY_ALPHA));
    }
    return ColorUtils.setAlphaComponent(backgroundColor,backgroundAlpha);
  }

  /**
   * Applies an overlay over a surface with a specific elevation value. If the current theme
   * specifies that overlays should not be applied to surfaces, the original color will be returned.
   *
   * @return The color after it has had the overlay applied to it if it is enabled, otherwise the
   *     unmodified color.
   */
  public int applyOverlay(int color, float elevation) {
    // Only colors matching the theme surface (alpha ignored) are changed. All others are returned
    // unchanged, even when overlays are enabled.
    if (enabled && isSurfaceColor(color)) {
      return compositeOverlay(color, elevation);
    }
    return color;
  }

  /**
   * Applies an overlay over the theme's standard surface color with a specific elevation value. If
   * the current theme specifies that overlays should not be applied to surfaces, the original
   * surface color will be returned.
   *
   * @return The surface color after it has had the overlay applied to it if it is enabled,
   *     otherwise the unmodified surface color.
   */
  public int surfaceWithOverlay(float elevation) {
    return applyOverlay(surfaceColor, elevation);
  }

  /**
   * @return Whether the theme has elevation overlaying enabled.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Checks if the given color matches the current surface color.
   *
   * @param backgroundColor The background color to check for
   * @return Whether the background color is the current surface color.
   */
  public final boolean isSurfaceColor(int backgroundColor) {
    // The argument's alpha is forced to 255 before comparing. surfaceColor is compared with its
    // own alpha as stored.
    return ColorUtils.setAlphaComponent(backgroundColor,255) == surfaceColor;
  }
}
