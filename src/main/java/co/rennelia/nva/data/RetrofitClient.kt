/*
 * Holds one shared HTTP client and a lazily built Retrofit API for the app. initialize supplies a
 * token getter and a suspension callback; until it runs, requests go out without an Authorization
 * header and suspension responses trigger nothing. Interceptors run in the order added: the token
 * is attached first, then 403 responses are checked, then headers are logged with Authorization
 * masked.
 */
package co.rennelia.nva.data

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private const val BASE_URL = "https://m.learning.example/api/v1/"
    private var tokenProvider: (() -> String?)? = null

    private val authInterceptor = Interceptor { chain ->
        val originalRequest = chain.request()
        // Read on every request, so a new or removed token takes effect without rebuilding the
        // client.
        val token = tokenProvider?.invoke()

        val builder = originalRequest.newBuilder()
        if (token != null) {
            builder.header("Authorization", "Bearer $token")
        }

        chain.proceed(builder.build())
    }

    private var onSuspendedCallback: (() -> Unit)? = null

    private val blockCheckInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        if (response.code == 403) {
            try {
                // peekBody copies at most 2048 bytes and leaves the body for the caller, so the
                // word "suspended" past that limit is not seen; the response is returned either
                // way.
                val body = response.peekBody(2048).string() // Peek body prevents consuming stream
                if (body.contains("suspended", ignoreCase = true)) {
                    onSuspendedCallback?.invoke()
                }
            } catch (e: Exception) {
                // Ignore body parsing errors
            }
        }
        response
    }

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.HEADERS // bodies (passwords, tokens, profiles) stay out of the log
        redactHeader("Authorization")
    }

    internal val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .addInterceptor(blockCheckInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * The system property is read once, on first access, so changing it later does not move a
     * service that is already built.
     */
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            // A system property points the client at another server (the stand-in, in runs here).
            .baseUrl(System.getProperty("nva.api.url") ?: BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun initialize(tokenGetter: () -> String?, onSuspended: () -> Unit) {
        tokenProvider = tokenGetter
        onSuspendedCallback = onSuspended
    }
}
