/*
 * Abstract base that adds nothing to Glide's raw RequestListener callback interface.
 */
package app.book.image;

import com.bumptech.glide.request.RequestListener;

public abstract class ImageLoadListener implements RequestListener {
}
