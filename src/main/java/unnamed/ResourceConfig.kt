package unnamed

/** Where the course media (audio, video, pictures) the backend names by path are fetched from. */
class ResourceConfig private constructor() {

    companion object {
        @JvmStatic
        val instance: ResourceConfig by lazy { ResourceConfig() }

        /** the media path as a full address (see [ViewUtils.completeUrl]) */
        fun getFullUrl(path: String?): String = instance.getFullUrl(path)
    }

    fun getFullUrl(path: String?): String = ViewUtils.completeUrl(path)
}
