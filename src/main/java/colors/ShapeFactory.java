/*
 * Builds state-dependent Android colors and backgrounds: selector() returns a builder for a
 * ColorStateList, and shape() returns a builder for a StateListDrawable of GradientDrawable
 * layers. Both builders are filled through chained setters that return the builder. build() then
 * reads the fields and creates a new object, so a builder can be changed and built again. Each
 * builder keeps a base value plus one value and one flag per state, and a state gets its own value
 * only when its flag is true.
 */
package colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class ShapeFactory {
  public static final ShapeFactory instance = new ShapeFactory();

  public final SelectorBuilder selector() {
    return new SelectorBuilder();
  }

  public final ShapeBuilder shape() {
    return new ShapeBuilder();
  }

  /**
   * While a hasX flag is false, build() uses color for that state; the flags are public, so direct
   * field writes count too.
   */
  public static final class SelectorBuilder {
    public int color = Color.BLACK;
    public boolean hasDisabledColor;
    public int disabledColor = Color.GRAY;
    public boolean hasPressedColor;
    public int pressedColor = Color.BLACK;
    public boolean hasSelectedColor;
    public int selectedColor = Color.BLACK;
    public boolean hasFocusedColor;
    public int focusedColor = Color.BLACK;
    public boolean hasCheckedColor;
    public int checkedColor;

    /**
     * ColorStateList picks the first matching state set, so this order is the priority: a disabled
     * view keeps the disabled color even while pressed, and the empty default set must stay last.
     * Example: setColor(RED).setPressedColor(BLUE) gives BLUE for pressed and RED for every other
     * entry.
     */
    public final ColorStateList build() {
      return new ColorStateList(
          new int[][]{
              {-android.R.attr.state_enabled},
              {android.R.attr.state_pressed},
              {android.R.attr.state_selected},
              {android.R.attr.state_focused},
              {android.R.attr.state_checked},
              {} // default
          },
          new int[]{
              hasDisabledColor ? disabledColor : color,
              hasPressedColor ? pressedColor : color,
              hasSelectedColor ? selectedColor : color,
              hasFocusedColor ? focusedColor : color,
              hasCheckedColor ? checkedColor : color,
              color
          }
      );
    }

    /**
     * Copies the base into each of the disabled, pressed, selected and focused colors whose flag
     * is still false, so a state color set earlier is kept.
     */
    public final SelectorBuilder setColor(int color) {
      this.color = color;
      if (!hasDisabledColor) disabledColor = color;
      if (!hasPressedColor) pressedColor = color;
      if (!hasSelectedColor) selectedColor = color;
      if (!hasFocusedColor) focusedColor = color;
      return this;
    }

    /**
     * Setting the flag makes build() use this color and stops later setColor calls from
     * overwriting it.
     */
    public final SelectorBuilder setDisabledColor(int disabledColor) {
      this.disabledColor = disabledColor;
      hasDisabledColor = true;
      return this;
    }

    public final SelectorBuilder setPressedColor(int pressedColor) {
      this.pressedColor = pressedColor;
      hasPressedColor = true;
      return this;
    }

    public final SelectorBuilder setSelectedColor(int selectedColor) {
      this.selectedColor = selectedColor;
      hasSelectedColor = true;
      return this;
    }
  }

  /**
   * Fill and stroke colors each have a base and per-state values; shape, strokeWidth and
   * cornerRadius are read at build time and shared by every layer.
   */
  public static final class ShapeBuilder {
    public int shape = GradientDrawable.RECTANGLE;

    public int solidColor = Color.TRANSPARENT;
    public boolean hasDisabledSolidColor;
    public int disabledSolidColor = Color.TRANSPARENT;
    public boolean hasPressedSolidColor;
    public int pressedSolidColor = Color.TRANSPARENT;
    public boolean hasSelectedSolidColor;
    public int selectedSolidColor = Color.TRANSPARENT;
    public boolean hasFocusedSolidColor;
    public int focusedSolidColor = Color.TRANSPARENT;
    public boolean hasCheckedSolidColor;
    public int checkedSolidColor;

    public int strokeWidth = 0;
    public int strokeColor = Color.TRANSPARENT;
    public boolean hasDisabledStrokeColor;
    public int disabledStrokeColor = Color.TRANSPARENT;
    public boolean hasPressedStrokeColor;
    public int pressedStrokeColor = Color.TRANSPARENT;
    public boolean hasSelectedStrokeColor;
    public int selectedStrokeColor = Color.TRANSPARENT;
    public boolean hasFocusedStrokeColor;
    public int focusedStrokeColor = Color.TRANSPARENT;
    public boolean hasCheckedStrokeColor;
    public int checkedStrokeColor;

    public int cornerRadius = 0;

    /**
     * StateListDrawable draws the first added state that matches, so layers go from disabled down
     * to checked, and a state with neither flag set gets no layer and falls to the default.
     */
    public final StateListDrawable build() {
      StateListDrawable shape = new StateListDrawable();

      // One flagged color is enough to add the layer; the other color is whatever its state field
      // holds, which setSolidColor or setStrokeColor may have filled with the base. Example:
      // setSolidColor(WHITE).setStrokeWidth(2).setSelectedStrokeColor(RED) gives the selected
      // layer a WHITE fill and a 2 px RED stroke.
      if(hasDisabledSolidColor || hasDisabledStrokeColor) {
        GradientDrawable drawable = createDrawable(
            this.shape,
            cornerRadius,
            disabledSolidColor,
            strokeWidth,
            disabledStrokeColor
        );
        shape.addState(new int[]{-android.R.attr.state_enabled}, drawable);
      }

      if(hasPressedSolidColor || hasPressedStrokeColor) {
        GradientDrawable drawable = createDrawable(
            this.shape,
            cornerRadius,
            pressedSolidColor,
            strokeWidth,
            pressedStrokeColor
        );
        shape.addState(new int[]{android.R.attr.state_pressed}, drawable);
      }

      if(hasSelectedSolidColor || hasSelectedStrokeColor) {
        GradientDrawable drawable = createDrawable(
            this.shape,
            cornerRadius,
            selectedSolidColor,
            strokeWidth,
            selectedStrokeColor
        );
        shape.addState(new int[]{android.R.attr.state_selected}, drawable);
      }

      if(hasFocusedSolidColor || hasFocusedStrokeColor) {
        GradientDrawable drawable = createDrawable(
            this.shape,
            cornerRadius,
            focusedSolidColor,
            strokeWidth,
            focusedStrokeColor
        );
        shape.addState(new int[]{android.R.attr.state_focused}, drawable);
      }

      if(hasCheckedSolidColor || hasCheckedStrokeColor) {
        GradientDrawable drawable = createDrawable(
            this.shape,
            cornerRadius,
            checkedSolidColor,
            strokeWidth,
            checkedStrokeColor
        );
        shape.addState(new int[]{android.R.attr.state_checked}, drawable);
      }

      GradientDrawable drawable = createDrawable(
          this.shape,
          cornerRadius,
          solidColor,
          strokeWidth,
          strokeColor
      );
      // The empty state set matches any state, so this default layer must be added last or it
      // would hide every layer after it.
      shape.addState(new int[]{}, drawable);

      return shape;
    }

    /**
     * Each call creates a new GradientDrawable, so no two layers share one; stroke width and
     * corner radius are pixel values, the radius widened from int to float.
     */
    public final GradientDrawable createDrawable(
        int shape,
        int cornerRadius,
        int solidColor,
        int strokeWidth,
        int strokeColor
    ) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setShape(shape);
      drawable.setStroke(strokeWidth, strokeColor);
      drawable.setCornerRadius(cornerRadius);
      drawable.setColor(solidColor);
      return drawable;
    }

    public final ShapeBuilder setCornerRadius(int cornerRadius) {
      this.cornerRadius = cornerRadius;
      return this;
    }

    /**
     * Copies the fill into each disabled, pressed, selected and focused fill whose flag is false,
     * so a layer added only for its stroke still shows the base fill.
     */
    public final ShapeBuilder setSolidColor(int solidColor) {
      this.solidColor = solidColor;
      if (!hasDisabledSolidColor) disabledSolidColor = solidColor;
      if (!hasPressedSolidColor) pressedSolidColor = solidColor;
      if (!hasSelectedSolidColor) selectedSolidColor = solidColor;
      if (!hasFocusedSolidColor) focusedSolidColor = solidColor;
      return this;
    }

    /**
     * Mirrors the stroke color the same way setSolidColor mirrors the fill.
     */
    public final ShapeBuilder setStrokeColor(int strokeColor) {
      this.strokeColor = strokeColor;
      if (!hasDisabledStrokeColor) disabledStrokeColor = strokeColor;
      if (!hasPressedStrokeColor) pressedStrokeColor = strokeColor;
      if (!hasSelectedStrokeColor) selectedStrokeColor = strokeColor;
      if (!hasFocusedStrokeColor) focusedStrokeColor = strokeColor;
      return this;
    }

    public final ShapeBuilder setStrokeWidth(int strokeWidth) {
      this.strokeWidth = strokeWidth;
      return this;
    }

    public final ShapeBuilder setDisabledStrokeColor(int disabledStrokeColor) {
      this.disabledStrokeColor = disabledStrokeColor;
      hasDisabledStrokeColor = true;
      return this;
    }

    public final ShapeBuilder setPressedSolidColor(int pressedSolidColor) {
      this.pressedSolidColor = pressedSolidColor;
      hasPressedSolidColor = true;
      return this;
    }

    public final ShapeBuilder setSelectedStrokeColor(int selectedStrokeColor) {
      this.selectedStrokeColor = selectedStrokeColor;
      hasSelectedStrokeColor = true;
      return this;
    }
  }
}
