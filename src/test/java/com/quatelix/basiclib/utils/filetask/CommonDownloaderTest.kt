/*
 * Checks CommonDownloader against the test backend. Recorder keeps the final progress update and
 * any failure report. download starts a task for a served path, then runs the main looper until
 * the final update arrives or 10 seconds pass. A served file is saved in the download directory
 * under the last segment of its URL path, without the query, with progress 100 and no leftover
 * temporary file. A missing file ends with progress 0, no file, an error text containing 404 and a
 * failure report.
 */
package com.quatelix.basiclib.utils.filetask

import android.os.Looper
import com.quatelix.basiclib.net.BackendTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DownloadException

/** The downloader saves a served file under filesDir/download and reports a failed download. */
@RunWith(RobolectricTestRunner::class)
class CommonDownloaderTest : BackendTest() {
    private class Recorder : DownloadTask.Listener {
        /**
         * Keeps only the final update as progress, file and error. Intermediate progress updates
         * are ignored.
         */
        var done: Triple<Int, File?, String?>? = null
        var failure: DownloadException? = null

        override fun update(isDone: Boolean, progress: Int, file: File?, error: String?) {
            if (isDone) done = Triple(progress, file, error)
        }

        override fun onResult(exception: DownloadException) {
            failure = exception
        }
    }

    private fun download(path: String): Recorder {
        val recorder = Recorder()
        // The query ?v=2 is added to show that it does not become part of the saved file name.
        CommonDownloader.getInstance().startDownload(DownloadTask("${server.baseUrl}$path?v=2", listener = recorder))
        val end = System.currentTimeMillis() + 10_000
        // Returns even on timeout. The test's done!! then fails if no final update came.
        while (recorder.done == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.yield()
        }
        return recorder
    }

    @Test
    fun servedFileIsSavedUnderItsUrlName() {
        server.put("/res/lesson-7.json", """{"words":["ni","hao"]}""")
        val result = download("/res/lesson-7.json")

        val (progress, file, error) = result.done!!
        assertEquals(100, progress)
        assertNull(error)
        // The name comes from the URL path, lesson-7.json, without the ?v=2 query.
        assertEquals(File(CommonDownloader.getDownloadDir(), "lesson-7.json"), file)
        assertTrue(file!!.readText().contains(""""words":["ni","hao"]"""))
        // No temporary .downloading file remains once the download has finished.
        assertFalse(File(CommonDownloader.getDownloadDir(), "lesson-7.json.downloading").exists())
    }

    @Test
    fun failedDownloadIsReportedWithoutAFile() {
        val result = download("/res/missing.mp3")

        val (progress, file, error) = result.done!!
        assertEquals(0, progress)
        assertNull(file)
        assertTrue(error!!.contains("404"))
        // Besides the final update, a failed download also calls onResult with an exception that
        // names the 404.
        assertTrue(result.failure!!.message!!.contains("404"))
        assertFalse(File(CommonDownloader.getDownloadDir(), "missing.mp3").exists())
    }
}
