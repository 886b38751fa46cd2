package unnamed

/** Where the course media (audio, video, pictures) the backend names by path are fetched from. */
class ResourceConfig private constructor() {

    companion object {
        @JvmStatic
        val instance: ResourceConfig by lazy { ResourceConfig() }

        /** the media path as a full address (see [ViewUtils.completeUrl]) */
        fun getFullUrl(path: String?): String = instance.getFullUrl(path)

        /** the same address, as the reading pages ask for it */
        @JvmStatic
        fun convertUrl(url: String?): String = getFullUrl(url)
    }

    fun getFullUrl(path: String?): String = ViewUtils.completeUrl(path)
}
