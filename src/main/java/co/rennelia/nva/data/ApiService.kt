/*
 * Declares the Retrofit endpoints the app calls, each a suspend function meant to run from a
 * coroutine. Request bodies are mostly string maps. Ids go into the path, and responses are
 * converted into the data classes. A failed request surfaces to the caller as an exception, so
 * calls that return nothing signal success only by returning normally.
 */
package co.rennelia.nva.data

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * The learning server's REST interface. Every call carries the Bearer token that RetrofitClient
 * adds, except where a caller passes its own header.
 */
interface ApiService {
    /**
     * Login and register both answer with a token and the student record.
     */
    @POST("auth/login")
    suspend fun login(@Body body: Map<String, String>): AuthResponse

    @POST("auth/register")
    suspend fun register(@Body body: Map<String, String>): AuthResponse

    @GET("settings")
    suspend fun getSettings(): Map<String, String>

    @GET("profile")
    suspend fun getProfile(): Student

    @PUT("profile")
    suspend fun updateProfile(@Body body: Map<String, String>): Student

    /**
     * No response body is read. The call succeeds if it returns without throwing.
     */
    @POST("fcm-token")
    suspend fun postFcmToken(@Body body: Map<String, String>)

    @GET("home")
    suspend fun getHomeFeed(): HomeFeedResponse

    @GET("slides")
    suspend fun getSlides(): List<Slide>

    @GET("courses")
    suspend fun getCourses(): List<Course>

    @GET("courses/{id}")
    suspend fun getCourseDetail(@Path("id") id: Int): CourseDetailResponse

    /**
     * The path id picks the course, and the map carries the enrolment details, such as a payment
     * proof address.
     */
    @POST("courses/{id}/enroll")
    suspend fun enrollCourse(@Path("id") id: Int, @Body body: Map<String, String>)

    @GET("mcq-sets")
    suspend fun getMcqSets(): List<McqSet>

    @GET("mcq-sets/{id}")
    suspend fun getMcqSetDetail(@Path("id") id: Int): McqSetDetail

    /**
     * Mega tests reuse McqSetDetail as their response shape.
     */
    @GET("mega-tests/{id}")
    suspend fun getMegaTestDetail(@Path("id") id: Int): McqSetDetail

    @POST("mega-tests/{id}/order")
    suspend fun orderMegaTest(@Path("id") id: Int, @Body body: Map<String, String>)

    @GET("ebooks")
    suspend fun getEbooks(): List<EBook>

    @POST("ebooks/order")
    suspend fun orderEbook(
        @Header("Authorization") authHeader: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    )

    /**
     * A multipart form with a single file part, whose field name and content the caller builds.
     */
    @Multipart
    @POST("upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): UploadResponse
}
