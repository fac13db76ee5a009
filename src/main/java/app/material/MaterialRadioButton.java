/*
 * Radio button whose button tint comes either from its style attributes or from theme colors. The
 * constructor reads an explicit tint at attribute index 0 and the theme-colors flag at index 1. On
 * attach, theme colors apply only if that flag is set and no tint exists. The theme-based tint
 * list is built once and cached.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.p_2;

import com.ixbeza.legendpro.R;

import colors.ThemeColors;

import overlay.ThemeOverlay;

import resources.ColorResources;

import styleable.MaterialStyleable;

import themes.StyledAttributes;

/**
 * A re-implementation of {@code RadioButton} but uses appcompat's internals to allow it to be
 * tinted.
 */
public class MaterialRadioButton extends p_2 {
  /**
   * Each row's index must match the color index filled in getMaterialThemeColorsTintList.
   */
  public static final int[][] ENABLED_CHECKED_STATES = new int[][] {
      new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
      new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
  };

  public ColorStateList materialTintList;
  public boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    super(
        ThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
            attrs, R.attr.radioButtonStyle);

    // Reassigned to the view's own, overlay-wrapped context so the attributes below resolve
    // against that theme rather than the caller's.
    context = getContext();
    final TypedArray attributes =
        StyledAttributes.obtain(
            context,
            attrs,
            MaterialStyleable.RADIO_BUTTON,
            R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

    if (attributes.hasValue(0)) {
      setButtonTintList(ColorResources.getColorStateList(context, attributes, 0));
    }
    useMaterialThemeColors = attributes.getBoolean(1, false);

    // A recycled TypedArray must not be read again, so both values are extracted first.
    attributes.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Only apply the theme colors when no tint has been set explicitly
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built once; later calls return the cached list even if the theme colors have changed.
    if (materialTintList == null) {
      int controlActivatedColor = ThemeColors.resolve(this, R.attr.colorControlActivated);
      int onSurfaceColor = ThemeColors.resolve(this, R.attr.colorOnSurface);
      int surfaceColor = ThemeColors.resolve(this, R.attr.colorSurface);
      int[][] states = ENABLED_CHECKED_STATES;
      int[] colors = new int[states.length];
      // Each state gets ThemeColors.layer of surfaceColor with a second color and a factor. That
      // is colorControlActivated at 1.0 for enabled and checked, and colorOnSurface at 0.54 for
      // enabled and unchecked. Both disabled states use colorOnSurface at 0.38, so they get the
      // same color.
      int enabledCheckedColor = ThemeColors.layer(surfaceColor, controlActivatedColor, 1.0F);
      colors[0] = enabledCheckedColor;
      int enabledUncheckedColor = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.54F);
      colors[1] = enabledUncheckedColor;
      int disabledCheckedColor = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38F);
      colors[2] = disabledCheckedColor;
      int disabledUncheckedColor = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38F);
      colors[3] = disabledUncheckedColor;
      materialTintList = new ColorStateList(states, colors);
    }
    return materialTintList;
  }
}
