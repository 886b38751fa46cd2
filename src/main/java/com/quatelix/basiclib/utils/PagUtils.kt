package com.quatelix.basiclib.utils

import org.libpag.PAGFile

/** PAG animation files of the app's assets. */
object PagUtils {

    /** the animation at [assetPath] (under the assets), null when there is none */
    @JvmStatic
    fun loadPagFile(assetPath: String): PAGFile? = PAGFile.Load("assets://$assetPath")
}
