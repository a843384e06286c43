// STAND-IN for the NVA learning server, which can't be had here. A small HTTP server on a loopback
// port, over the seed data in stubs/server/seed.json: accounts and Bearer tokens, the catalogue,
// each student's purchase requests, profile updates, uploaded files and push tokens. Tests and the
// start command run it; `nva.api.url` points the app at it.
package co.rennelia.nva.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class StubServer(private val seedFile: File = File("stubs/server/seed.json")) {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val host = "http://127.0.0.1:${server.address.port}"
    val apiUrl = "$host/api/v1/"

    private lateinit var data: JsonObject
    private val tokens = ConcurrentHashMap<String, Int>()
    private val purchases = ConcurrentHashMap<String, String>()   // "studentId:kind:itemId" -> status
    private val uploads = ConcurrentHashMap<String, ByteArray>()
    val fcmTokens = ConcurrentHashMap<Int, String>()                // studentId -> push token

    init {
        reset()
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: HttpError) {
                send(ex, e.code, JsonObject().apply { addProperty("error", e.message) })
            } catch (e: Exception) {
                send(ex, 500, JsonObject().apply { addProperty("error", e.toString()) })
            }
        }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    /** Back to the seed: accounts, purchases, tokens, uploads and push tokens as first loaded. */
    fun reset() {
        data = JsonParser.parseString(seedFile.readText().replace("{host}", host)).asJsonObject
        tokens.clear(); purchases.clear(); uploads.clear(); fcmTokens.clear()
        data["purchases"].asJsonArray.forEach { p ->
            val o = p.asJsonObject
            purchases["${o["student_id"].asInt}:${o["kind"].asString}:${o["item_id"].asInt}"] = o["status"].asString
        }
    }

    /** What the server holds for a student, as the admin panel would see it. */
    fun student(id: Int): JsonObject = list("students").first { it["id"].asInt == id }
    fun purchaseStatus(studentId: Int, kind: String, itemId: Int): String? = purchases["$studentId:$kind:$itemId"]
    fun uploadCount() = uploads.size
    fun sessionCount() = tokens.size

    /** The academy's approval of a purchase, as the admin panel would record it (tests act as the admin). */
    fun approve(studentId: Int, kind: String, itemId: Int) {
        purchases["$studentId:$kind:$itemId"] = "Approved"
    }

    private class HttpError(val code: Int, message: String) : Exception(message)

    private fun list(name: String): List<JsonObject> = data[name].asJsonArray.map { it.asJsonObject }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val method = ex.requestMethod
        if (method == "GET" && path.startsWith("/uploads/")) {
            val bytes = uploads[path.removePrefix("/uploads/")] ?: throw HttpError(404, "Not found")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
            return
        }
        if (!path.startsWith("/api/v1/")) throw HttpError(404, "Not found")
        val route = path.removePrefix("/api/v1/").trimEnd('/')
        val parts = route.split("/")
        val body by lazy { ex.requestBody.readBytes() }
        val json by lazy { if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body)).asJsonObject }

        // Routes open to everyone
        when {
            method == "POST" && route == "auth/login" -> return send(ex, 200, login(json))
            method == "POST" && route == "auth/register" -> return send(ex, 200, register(json))
            method == "GET" && route == "settings" -> return send(ex, 200, data["settings"])
        }

        val student = authenticate(ex)
        val sid = student["id"].asInt
        val result: JsonElement = when {
            method == "GET" && route == "profile" -> publicStudent(student)
            method == "PUT" && route == "profile" -> updateProfile(student, json)
            method == "POST" && route == "fcm-token" -> {
                fcmTokens[sid] = json["fcm_token"]?.asString ?: throw HttpError(422, "fcm_token is required")
                ok()
            }
            method == "GET" && route == "home" -> JsonObject().apply {
                add("courses", courses(sid))
                add("announcements", data["announcements"])
                add("jobs", data["jobs"])
                add("demo_classes", data["demo_classes"])
                add("teachers", data["teachers"])
            }
            method == "GET" && route == "slides" -> data["slides"]
            method == "GET" && route == "courses" -> courses(sid)
            method == "GET" && parts.size == 2 && parts[0] == "courses" -> courseDetail(sid, id(parts[1]))
            method == "POST" && parts.size == 3 && parts[0] == "courses" && parts[2] == "enroll" ->
                request(sid, "course", findItem("courses", id(parts[1])), json)
            method == "GET" && route == "mcq-sets" -> JsonArray().apply { list("mcq_sets").forEach { add(mcqSet(sid, it)) } }
            method == "GET" && parts.size == 2 && parts[0] == "mcq-sets" -> {
                val set = findItem("mcq_sets", id(parts[1]))
                if (set["is_mega_test"].asInt != 0) throw HttpError(404, "Not a practice set")
                mcqDetail(sid, set)
            }
            method == "GET" && parts.size == 2 && parts[0] == "mega-tests" -> {
                val set = findItem("mcq_sets", id(parts[1]))
                if (set["is_mega_test"].asInt != 1) throw HttpError(404, "Not a mega test")
                if (set["price"].asDouble > 0 && purchases["$sid:mega:${set["id"].asInt}"] != "Approved") {
                    throw HttpError(403, "Purchase this test to open it")
                }
                mcqDetail(sid, set)
            }
            method == "POST" && parts.size == 3 && parts[0] == "mega-tests" && parts[2] == "order" ->
                request(sid, "mega", findItem("mcq_sets", id(parts[1])), json)
            method == "GET" && route == "ebooks" -> JsonArray().apply {
                // A priced book's PDF address is withheld until its purchase is approved.
                list("ebooks").forEach { book ->
                    add(withStatus(sid, "ebook", book).apply {
                        if (book["price"].asDouble > 0 && purchases["$sid:ebook:${book["id"].asInt}"] != "Approved") remove("pdf_url")
                    })
                }
            }
            method == "POST" && route == "ebooks/order" ->
                request(sid, "ebook", findItem("ebooks", json["ebook_id"]?.asInt ?: throw HttpError(422, "ebook_id is required")), json)
            method == "POST" && route == "upload" -> upload(ex, body)
            else -> throw HttpError(404, "Not found")
        }
        send(ex, 200, result)
    }

    private fun id(s: String) = s.toIntOrNull() ?: throw HttpError(404, "Not found")

    internal fun findItem(list: String, id: Int) = list(list).firstOrNull { it["id"].asInt == id } ?: throw HttpError(404, "Not found")

    private fun ok() = JsonObject().apply { addProperty("success", true) }

    private fun authenticate(ex: HttpExchange): JsonObject {
        val header = ex.requestHeaders.getFirst("Authorization") ?: throw HttpError(401, "Unauthorized")
        val sid = tokens[header.removePrefix("Bearer ").trim()] ?: throw HttpError(401, "Unauthorized")
        val student = student(sid)
        if (student["is_blocked"].asBoolean) throw HttpError(403, "Your account has been suspended")
        return student
    }

    private fun publicStudent(s: JsonObject) = s.deepCopy().apply { remove("password"); remove("city") }

    private fun session(student: JsonObject) = JsonObject().apply {
        val token = UUID.randomUUID().toString()
        tokens[token] = student["id"].asInt
        addProperty("token", token)
        add("student", publicStudent(student))
    }

    private fun login(json: JsonObject): JsonObject {
        val login = json["email"]?.asString?.trim().orEmpty()
        val password = json["password"]?.asString.orEmpty()
        val student = list("students").firstOrNull {
            login.isNotEmpty() && (it["email"].asString.equals(login, ignoreCase = true) || it["phone"].asString == login)
        }
        if (student == null || student["password"].asString != password) throw HttpError(401, "Invalid email/phone or password")
        if (student["is_blocked"].asBoolean) throw HttpError(403, "Your account has been suspended")
        return session(student)
    }

    private fun register(json: JsonObject): JsonObject {
        fun field(name: String) = json[name]?.takeUnless { it.isJsonNull }?.asString?.trim().orEmpty()
        val name = field("name"); val phone = field("phone"); val email = field("email"); val password = field("password")
        if (name.isEmpty() || phone.isEmpty() || password.isEmpty()) throw HttpError(422, "Name, phone and password are required")
        val students = list("students")
        if (students.any { it["phone"].asString == phone }) throw HttpError(409, "This phone number is already registered")
        if (email.isNotEmpty() && students.any { it["email"].asString.equals(email, ignoreCase = true) }) {
            throw HttpError(409, "This email is already registered")
        }
        val student = JsonObject().apply {
            addProperty("id", (students.maxOfOrNull { it["id"].asInt } ?: 0) + 1)
            addProperty("name", name); addProperty("email", email); addProperty("phone", phone)
            addProperty("password", password); addProperty("city", field("city"))
            add("profile_photo_url", JsonNull.INSTANCE); addProperty("is_blocked", false)
            addProperty("created_at", java.time.LocalDate.now().toString())
        }
        data["students"].asJsonArray.add(student)
        return session(student)
    }

    private fun updateProfile(student: JsonObject, json: JsonObject): JsonObject {
        json["name"]?.asString?.trim()?.let { if (it.isEmpty()) throw HttpError(422, "Name cannot be empty"); student.addProperty("name", it) }
        json["phone"]?.asString?.trim()?.let { student.addProperty("phone", it) }
        json["password"]?.asString?.let {
            if (it.length < 8) throw HttpError(422, "Password must be at least 8 characters")
            student.addProperty("password", it)
        }
        return publicStudent(student)
    }

    private fun withStatus(sid: Int, kind: String, item: JsonObject) = item.deepCopy().apply {
        val status = purchases["$sid:$kind:${item["id"].asInt}"]
        if (status != null) addProperty("purchase_status", status) else add("purchase_status", JsonNull.INSTANCE)
    }

    private fun courses(sid: Int) = JsonArray().apply { list("courses").forEach { add(course(sid, it)) } }

    private fun course(sid: Int, c: JsonObject) = withStatus(sid, "course", c).apply {
        val subjects = list("subjects").filter { it["course_id"] == c["id"] }
        addProperty("subject_count", subjects.size)
        addProperty("lesson_count", list("lessons").count { l -> subjects.any { it["id"] == l["subject_id"] } })
    }

    private fun courseDetail(sid: Int, id: Int): JsonObject {
        val course = course(sid, findItem("courses", id))
        val subjects = JsonArray()
        list("subjects").filter { it["course_id"].asInt == id }.forEach { s ->
            val teacher = list("teachers").firstOrNull { it["id"] == s["teacher_id"] }
            subjects.add(s.deepCopy().apply {
                addProperty("teacher_name", teacher?.get("name")?.asString)
                add("teacher_photo", teacher?.get("profile_photo_url") ?: JsonNull.INSTANCE)
                add("lessons", JsonArray().apply { list("lessons").filter { it["subject_id"] == s["id"] }.forEach { add(it) } })
                add("notes", JsonArray().apply { list("notes").filter { it["subject_id"] == s["id"] }.forEach { add(it) } })
                add("mcq_sets", JsonArray().apply {
                    list("mcq_sets").filter { it["subject_id"] == s["id"] && it["is_mega_test"].asInt == 0 }.forEach { add(mcqSet(sid, it)) }
                })
            })
        }
        return JsonObject().apply { add("course", course); add("subjects", subjects) }
    }

    private fun mcqSet(sid: Int, set: JsonObject) = withStatus(sid, "mega", set).apply {
        addProperty("question_count", list("questions").count { it["set_id"] == set["id"] })
        addProperty("subject_name", list("subjects").firstOrNull { it["id"] == set["subject_id"] }?.get("name")?.asString)
    }

    private fun mcqDetail(sid: Int, set: JsonObject) = JsonObject().apply {
        add("set", mcqSet(sid, set))
        add("questions", JsonArray().apply { list("questions").filter { it["set_id"] == set["id"] }.forEach { add(it) } })
    }

    /** A purchase request with its receipt: the item reads "Requested" for that student until the admin decides. */
    private fun request(sid: Int, kind: String, item: JsonObject, json: JsonObject): JsonObject {
        val proof = json["payment_proof_url"]?.asString
        if (proof.isNullOrBlank()) throw HttpError(422, "payment_proof_url is required")
        val key = "$sid:$kind:${item["id"].asInt}"
        if (purchases[key] == "Approved") throw HttpError(409, "Already approved")
        purchases[key] = "Requested"
        return ok().apply { addProperty("purchase_status", "Requested") }
    }

    /** multipart/form-data: keeps the first part's bytes and answers the address they are served at. */
    private fun upload(ex: HttpExchange, body: ByteArray): JsonObject {
        val type = ex.requestHeaders.getFirst("Content-Type") ?: throw HttpError(400, "multipart body expected")
        val boundary = type.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) throw HttpError(400, "multipart body expected")
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: throw HttpError(400, "empty upload")
        val end = text.indexOf("\r\n--$boundary", start)
        if (end < 0) throw HttpError(400, "empty upload")
        val bytes = body.copyOfRange(start + 4, end)
        if (bytes.isEmpty()) throw HttpError(400, "empty upload")
        val name = "${UUID.randomUUID()}.jpg"
        uploads[name] = bytes
        return JsonObject().apply { addProperty("url", "$host/uploads/$name") }
    }

    private fun send(ex: HttpExchange, code: Int, body: JsonElement) {
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Runs the server by itself: `java ... co.rennelia.nva.stub.StubServer` prints its API address. */
        @JvmStatic
        fun main(args: Array<String>) {
            val s = StubServer().start()
            println("NVA stand-in server at ${s.apiUrl}")
        }
    }
}
