// Stand-in for the app's backend (the product's own server, not to be had): an HTTP server on loopback
// that answers each path with the `data` in its store, inside the envelope BaseApiRespBean reads, and
// records every request so a test can check what the app sent.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

object BackendServer {
    /** One request as it arrived: path, body text, headers (names lower-case). */
    class Received(val path: String, val body: String, val headers: Map<String, String>)

    private class Answer(val data: String?, val errCode: Int, val errMsg: String, val delayMs: Long = 0)

    /** Files of the store: stubs/server/data/<path>.json holds the path's data. */
    private val dataDir = File(System.getProperty("user.dir"), "stubs/server/data")
    private val answers = ConcurrentHashMap<String, Answer>()
    val received = CopyOnWriteArrayList<Received>()

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { handle(it) }
        executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        start()
    }

    val baseUrl: String = "http://127.0.0.1:${server.address.port}"

    /** Answers [path] with success and [data] (JSON text), after [delayMs] as a slow server does. */
    fun put(path: String, data: String, delayMs: Long = 0) {
        answers[path] = Answer(data, 0, "", delayMs)
    }

    /** Answers [path] with a failure envelope. */
    fun fail(path: String, errCode: Int, errMsg: String) {
        answers[path] = Answer(null, errCode, errMsg)
    }

    /** Forgets what tests put in and what was received. */
    fun reset() {
        answers.clear()
        received.clear()
    }

    fun last(path: String): Received? = received.lastOrNull { it.path == path }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = it.requestURI.path
            val body = it.requestBody.readBytes().toString(Charsets.UTF_8)
            val headers = it.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.joinToString(",") }
            received.add(Received(path, body, headers))
            val answer = answers[path] ?: File(dataDir, "$path.json").takeIf { f -> f.isFile }
                ?.let { f -> Answer(f.readText(), 0, "") }
            Thread.sleep(answer?.delayMs ?: 0)
            val (status, text) = if (answer == null) {
                404 to envelope(false, 404, "no data for $path", null)
            } else {
                200 to envelope(answer.errCode == 0, answer.errCode, answer.errMsg, answer.data)
            }
            val bytes = text.toByteArray(Charsets.UTF_8)
            it.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            it.sendResponseHeaders(status, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }

    private fun envelope(success: Boolean, errCode: Int, errMsg: String, data: String?): String =
        """{"success":$success,"errCode":$errCode,"errMsg":${quote(errMsg)},"data":${data ?: "null"}}"""

    private fun quote(s: String) = "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
}
