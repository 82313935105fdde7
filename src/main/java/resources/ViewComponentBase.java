/*
 * Declares an empty view-level Hilt component type with no extra entry points.
 */
package resources;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewComponentBase implements ViewComponent, GeneratedComponent {
}
