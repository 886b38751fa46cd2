package unnamed

import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.utils.LocalMediaUtils
import com.quatelix.basiclib.utils.filetask.CommonDownloader

/**
 * Where the course media (audio, video, pictures) the backend names by path are fetched from, where course
 * resources are kept on the device, and the local copy of a resource url once it is downloaded.
 */
class ResourceConfig private constructor() {

    /**
     * Every path built here ends with '/', so names append directly: videos go under filesDir +
     * "/resource/video/". A null url reaches the local lookup as "".
     */
    companion object {
        /**
         * lazy builds the one instance on first use. Java reads it as
         * ResourceConfig.getInstance().
         */
        @JvmStatic
        val instance: ResourceConfig by lazy { ResourceConfig() }

        /** the media path as a full address (see [ViewUtils.completeUrl]) */
        fun getFullUrl(path: String?): String = instance.getFullUrl(path)

        /** the same address, as the reading pages ask for it */
        @JvmStatic
        fun convertUrl(url: String?): String = getFullUrl(url)

        /** The root of unpacked course resources (ends with '/'). */
        @JvmStatic
        fun getResourceDirRootPath(): String = LingoPopApplication.instance.filesDir.absolutePath + "/resource/"

        /** Downloaded course videos (ends with '/'). */
        @JvmStatic
        fun getVideoRootPath(): String = getResourceDirRootPath() + "video/"

        /**
         * The downloaded copy of [url] in [rootDir] (by default where the app's downloader saves) when it is
         * there, else [url] as it was.
         */
        @JvmStatic
        @JvmOverloads
        fun resolveUrl(url: String?, rootDir: String = CommonDownloader.getDownloadDir()): String =
            LocalMediaUtils.toLocalPath(rootDir, url ?: "", true)
    }

    /**
     * The instance form, where the companion's getFullUrl and convertUrl both end up.
     */
    fun getFullUrl(path: String?): String = ViewUtils.completeUrl(path)
}
