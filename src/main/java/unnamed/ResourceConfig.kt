package unnamed

/** Where the app's media resources are served from. */
class ResourceConfig {
    companion object {
        /**
         * the address a media file is fetched from: resources are served by the app's backend
         * (AppConfig.baseUrl), so a full address stays as it is and a bare path is put under the backend
         */
        @JvmStatic
        fun convertUrl(url: String?): String = ViewUtils.completeUrl(url)
    }
}
