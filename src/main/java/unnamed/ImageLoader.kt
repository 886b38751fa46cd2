/*
 * Three thin wrappers over Glide that load an optional url into an ImageView. They differ in
 * whether they set placeholder and error drawables, a RequestListener, and dontAnimate. Each one
 * starts its request from Glide.with(context).
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/** Loads an image url into an ImageView through Glide, with placeholder/error drawables and a result listener. */
object ImageLoader {
    @JvmStatic
    fun load(context: Context, url: String?, placeholderRes: Int, errorRes: Int, imageView: ImageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView)
    }

    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView, listener: RequestListener<Drawable>?) {
        Glide.with(context).load(url).listener(listener).into(imageView)
    }

    @JvmStatic
    fun loadWithCallback(
        context: Context, url: String?, placeholderRes: Int, errorRes: Int, imageView: ImageView,
        listener: RequestListener<Drawable>?, isDontAnimate: Boolean
    ) {
        var request = Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).listener(listener)
        // dontAnimate turns off Glide's animations for this request, so the loaded image replaces
        // the placeholder without any animation.
        if (isDontAnimate) {
            request = request.dontAnimate()
        }
        request.into(imageView)
    }
}
