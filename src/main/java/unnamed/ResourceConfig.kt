package unnamed

import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.utils.LocalMediaUtils
import com.quatelix.basiclib.utils.filetask.CommonDownloader

/** Where course resources are kept on the device, and the local copy of a resource url once it is downloaded. */
class ResourceConfig {
    companion object {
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
}
