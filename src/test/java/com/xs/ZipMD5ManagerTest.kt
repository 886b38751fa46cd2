/*
 * Checks how ZipMD5Manager unpacks an offline-resource zip under a Robolectric app. Entries are
 * written out, an entry whose path climbs out of the target stays outside it, and a second call
 * with unchanged files leaves them alone. A changed file brings a fresh unpack, and too little
 * free storage stops the unpack and tells the error listener. writeZip builds the zip and
 * freeMegabytes sets the free space StatFs reports; each test sets both before its first
 * unzipResourceFile call.
 */
package com.xs

import android.os.Environment
import com.constraint.OffLineSourceEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The scoring engine's offline resources: a zip unpacked once, kept while its files match the MD5s recorded. */
@RunWith(RobolectricTestRunner::class)
class ZipMD5ManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Cleared and recreated when the test instance is built; JUnit makes a new instance per test,
     * so each test starts from an empty directory.
     */
    private val work = File(app.cacheDir, "zipmd5").apply { deleteRecursively(); mkdirs() }
    private val zip = File(work, "resource.zip")
    private val out = File(work, "out/resource")

    private fun writeZip(entries: Map<String, String>) {
        ZipOutputStream(FileOutputStream(zip)).use { zos ->
            entries.forEach { (name, text) ->
                zos.putNextEntry(ZipEntry(name))
                zos.write(text.toByteArray())
                zos.closeEntry()
            }
        }
    }

    private fun freeMegabytes(mb: Long) {
        // Counts are in blocks; at ShadowStatFs's 4096-byte block size, 256 blocks make one
        // megabyte, so 500 MB registers 128000 total, free and available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (mb * 256).toInt(), (mb * 256).toInt(), (mb * 256).toInt())
    }

    @Test
    fun theZipIsUnpackedOnceKeptWhileItsFilesMatchAndNothingLandsOutsideItsDir() {
        freeMegabytes(500)
        // From out/eval, the two parent steps reach work/out, so an unchecked unpack would write
        // work/out/escaped.txt, which the test then expects absent.
        writeZip(mapOf("eval/cn.bin" to "model", "eval/../../escaped.txt" to "bad", "eval/dict.txt" to "words"))
        val errors = mutableListOf<Exception>()
        val manager = ZipMD5Manager(app)

        // The lambda collects every exception reported during the unpack; the list must stay
        // empty.
        manager.unzipResourceFile("", zip.path, out.path, OffLineSourceEnum.SOURCE_CN) { errors.add(it) }
        assertEquals("model", File(out, "eval/cn.bin").readText())
        assertEquals("words", File(out, "eval/dict.txt").readText())
        assertFalse(File(work, "out/escaped.txt").exists())
        assertTrue(errors.isEmpty())

        File(out, "eval/cn.bin").setLastModified(1_000_000_000L) // files unchanged: nothing is unpacked again
        manager.unzipResourceFile("", zip.path, out.path, OffLineSourceEnum.SOURCE_CN, null)
        assertEquals(1_000_000_000L, File(out, "eval/cn.bin").lastModified())

        File(out, "eval/cn.bin").writeText("tampered") // an MD5 no longer matches: unpacked again
        manager.unzipResourceFile("", zip.path, out.path, OffLineSourceEnum.SOURCE_CN, null)
        assertEquals("model", File(out, "eval/cn.bin").readText())
    }

    @Test
    fun withoutRoomTheZipIsNotUnpackedAndTheListenerIsTold() {
        // The first test unpacks with 500 MB free; this one expects 50 MB to be refused.
        freeMegabytes(50)
        writeZip(mapOf("eval/cn.bin" to "model"))
        var told = 0
        val manager = ZipMD5Manager(app)
        // The listener is set on the manager while the call's own callback is null; told must
        // reach exactly one.
        manager.setOnUzipErrorListener { told++ }
        manager.unzipResourceFile("", zip.path, out.path, OffLineSourceEnum.SOURCE_CN, null)
        assertEquals(1, told)
        assertFalse(File(out, "eval/cn.bin").exists())
    }
}
