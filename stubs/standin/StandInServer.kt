// Stand-in for the app's two servers, which cannot be had here: the app API at http://app-api.example/
// (weather, update check, agreement list, feedback) and the translation service at https://aip.baidubce.com/
// (token, picture translation). It is reached through the JVM proxy setting that start() writes; https
// is answered after CONNECT with a certificate of its own that the JVM is told to trust.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.awt.image.BufferedImage
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kotlin.concurrent.thread

object StandInServer {
    /** Where feedback/add.json appends each feedback, one JSON object a line. */
    @JvmField
    val FEEDBACK_FILE = File(System.getProperty("java.io.tmpdir"), "standin-feedback.jsonl")

    private val PROXY_KEYS = listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort")
    private val TRUST_KEYS = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")

    private val gson = Gson()
    private val config by lazy { gson.fromJson(resource("config-data.json"), JsonObject::class.java) }
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private var server: ServerSocket? = null
    private lateinit var tls: SSLSocketFactory

    /** Starts the server on 127.0.0.1 (a free port) and points the JVM's proxy and trust settings at it. */
    @JvmStatic
    @Synchronized
    fun start() {
        if (server != null) return
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("aip.baidubce.com").build()
        tls = HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory()
        // OkHttp's platform trust (JDK or Conscrypt) reads the JVM's default trust store.
        val trustStore = File.createTempFile("standin-trust", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("standin", certificate.certificate)
            trustStore.outputStream().use { store(it, "standin".toCharArray()) }
        }
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        server = socket
        PROXY_KEYS.zip(listOf("127.0.0.1", "${socket.localPort}", "127.0.0.1", "${socket.localPort}"))
            .plus(TRUST_KEYS.zip(listOf(trustStore.path, "standin", "PKCS12")))
            .forEach { (key, value) -> System.setProperty(key, value) }
        thread(isDaemon = true, name = "standin-server") {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { client.use { runCatching { serve(it) } } }
            }
        }
    }

    /** Ends the server and removes the settings that start() wrote. */
    @JvmStatic
    @Synchronized
    fun stop() {
        server?.close()
        server = null
        (PROXY_KEYS + TRUST_KEYS).forEach { System.clearProperty(it) }
    }

    /** The feedback stored so far, oldest first, one JSON object each. */
    @JvmStatic
    fun feedbacks(): List<String> = if (FEEDBACK_FILE.exists()) FEEDBACK_FILE.readLines() else emptyList()

    internal fun resource(name: String): String =
        StandInServer::class.java.getResourceAsStream("/standin/$name")!!.use { it.readBytes().toString(Charsets.UTF_8) }

    private class Request(val method: String, val target: String, val headers: Map<String, String>, val body: ByteArray) {
        val uri: URI by lazy { URI(target) }
        val query: Map<String, String> by lazy { form(uri.rawQuery) }
    }

    private fun serve(socket: Socket) {
        var input: InputStream = BufferedInputStream(socket.getInputStream())
        var output: OutputStream = socket.getOutputStream()
        while (true) {
            val request = read(input) ?: return
            if (request.method == "CONNECT") {
                output.write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                output.flush()
                val host = request.target.substringBefore(':')
                val secure = tls.createSocket(socket, host, socket.port, true) as SSLSocket
                secure.useClientMode = false
                input = BufferedInputStream(secure.inputStream)
                output = secure.outputStream
                continue
            }
            val (status, body) = try { answer(request) } catch (e: Exception) { 500 to gson.toJson(mapOf("code" to 500, "message" to "$e")) }
            val bytes = body.toByteArray()
            output.write(("HTTP/1.1 $status ${if (status == 200) "OK" else "Error"}\r\nContent-Type: application/json;charset=UTF-8\r\n" +
                "Content-Length: ${bytes.size}\r\n\r\n").toByteArray())
            output.write(bytes)
            output.flush()
        }
    }

    private fun read(input: InputStream): Request? {
        val start = line(input)?.takeIf { it.isNotEmpty() }?.split(" ") ?: return null
        val headers = generateSequence { line(input)?.takeIf { it.isNotEmpty() } }
            .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val length = headers["content-length"]?.toInt() ?: 0
        val body = ByteArray(length)
        var read = 0
        while (read < length) read += input.read(body, read, length - read).takeIf { it > 0 } ?: return null
        return Request(start[0], start[1], headers, body)
    }

    private fun line(input: InputStream): String? {
        val bytes = ByteArrayOutputStream()
        while (true) {
            when (val c = input.read()) {
                -1 -> return if (bytes.size() == 0) null else bytes.toString(Charsets.ISO_8859_1)
                '\n'.code -> return bytes.toString(Charsets.ISO_8859_1).trimEnd('\r')
                else -> bytes.write(c)
            }
        }
    }

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    /** A JSON body as a map of strings, or a form-encoded one. */
    private fun fields(request: Request): Map<String, String> {
        val text = request.body.toString(Charsets.UTF_8).trim()
        if (!text.startsWith("{")) return form(text)
        return gson.fromJson(text, JsonObject::class.java).entrySet()
            .associate { (key, value) -> key to if (value.isJsonNull) "" else value.asString }
    }

    private fun result(code: Int, message: String, data: Any? = null) =
        200 to gson.toJson(mapOf("code" to code, "message" to message, "data" to data))

    private fun answer(request: Request): Pair<Int, String> = when (request.uri.path) {
        "/appapi/agmbrv/weather/getWeather.json" -> {
            val place = fields(request)
            val weather = StandInWeather.forPlace(place["province"].orEmpty(), place["city"].orEmpty(), place["area"].orEmpty())
            if (weather == null) result(404, "暂无该地区的天气数据") else result(200, "success", weather)
        }
        "/appapi/agmbrv/configInfo/list.json" -> {
            val asked = fields(request)
            val entry = config.getAsJsonArray("configs").map { it.asJsonObject }.firstOrNull {
                it["appSource"].asString == asked["appSource"] && it["configKey"].asString == asked["configKey"] &&
                    (it["channelName"].isJsonNull || it["channelName"].asString == asked["channelName"])
            }
            if (entry == null) result(404, "没有该配置") else result(200, "success", mapOf(
                "id" to entry["id"].asInt, "type" to entry["type"].asInt, "configKey" to asked["configKey"],
                "configValue" to gson.toJson(entry["value"]), "name" to entry["name"].asString, "status" to entry["status"].asInt,
                "channelName" to asked["channelName"], "appSource" to asked["appSource"], "deleted" to 0
            ))
        }
        "/appapi/agmbrv/protocol/config/getConfig.json" -> result(200, "success", config.getAsJsonArray("agreements"))
        "/appapi/agmbrv/feedback/add.json" -> {
            val feedback = gson.fromJson(request.body.toString(Charsets.UTF_8), JsonObject::class.java)
            if (feedback?.get("content")?.takeUnless { it.isJsonNull }?.asString.isNullOrBlank()) {
                result(400, "反馈内容不能为空")
            } else {
                synchronized(this) { FEEDBACK_FILE.appendText(gson.toJson(feedback) + "\n") }
                result(200, "success", "反馈已提交")
            }
        }
        "/oauth/2.0/token" -> {
            val id = request.query["client_id"].orEmpty()
            val secret = request.query["client_secret"].orEmpty()
            // Any non-empty client_id and client_secret get a token here, while Baidu's token
            // endpoint answers invalid_client unless the pair belongs to an application registered
            // there.
            if (request.query["grant_type"] != "client_credentials" || id.isEmpty() || secret.isEmpty()) {
                401 to gson.toJson(mapOf("error" to "invalid_client", "error_description" to "unknown client id"))
            } else {
                val token = "24.${UUID.randomUUID().toString().replace("-", "")}.2592000"
                tokens.add(token)
                200 to gson.toJson(mapOf("access_token" to token, "expires_in" to 2592000, "scope" to "brain_mt_pictrans"))
            }
        }
        "/file/2.0/mt/pictrans/v1" -> translate(request)
        else -> 404 to "{\"code\":404,\"message\":\"no such path\"}"
    }

    /** "Translates" the uploaded picture: the answer's pasteImg is that picture with its colours inverted, as PNG. */
    private fun translate(request: Request): Pair<Int, String> {
        // A token stays valid here for as long as this JVM runs, while a Baidu token lapses after
        // its expires_in of 2592000 seconds.
        if (request.query["access_token"] !in tokens) return result(110, "Access token invalid or no longer valid")
        val parts = multipart(request)
        val image = parts["image"]?.let { ImageIO.read(ByteArrayInputStream(it)) }
            ?: return result(69003, "image recognize error")
        val inverted = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until image.height) inverted.setRGB(x, y, image.getRGB(x, y).inv())
        val png = ByteArrayOutputStream().also { ImageIO.write(inverted, "png", it) }.toByteArray()
        val pasteImg = Base64.getEncoder().encodeToString(png)
        val from = parts["from"]?.toString(Charsets.UTF_8).orEmpty()
        val to = parts["to"]?.toString(Charsets.UTF_8).orEmpty()
        return result(0, "success", mapOf("from" to from, "to" to to, "sumSrc" to "", "sumDst" to "", "pasteImg" to pasteImg,
            "content" to emptyList<Any>()))
    }

    /** The parts of a multipart/form-data body by name. */
    private fun multipart(request: Request): Map<String, ByteArray> {
        val boundary = request.headers["content-type"].orEmpty().substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return emptyMap()
        return request.body.toString(Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }
}
