/*
 * Reads from a context's theme whether elevation overlays are enabled, the overlay and surface
 * colors, and the display density, once at construction into final fields.
 */
package theme;

import android.content.Context;

import com.fentevex.zipmaster.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayAttributes {

  public final boolean enabled;
  public final int overlayColor;
  public final int surfaceColor;
  public final float density;

  public ElevationOverlayAttributes(Context context) {
    // Missing attributes fall back to false for the flag and 0 for each color.
    enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    density = context.getResources().getDisplayMetrics().density;
  }
}
