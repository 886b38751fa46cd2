package unnamed

/** Glide's image target (what a load goes into), under the name the subject views import. */
typealias GlideTarget<T> = com.bumptech.glide.request.target.Target<T>
