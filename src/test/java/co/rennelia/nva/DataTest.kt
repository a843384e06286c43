/*
 * Checks PreferencesManager and RetrofitClient against the session rule's fake server with no one
 * signed in: score averaging, what clearSession keeps, quiz session and detail storage, counting
 * of watched lessons, the bearer token and the suspension callback.
 */
package co.rennelia.nva

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException

@RunWith(AndroidJUnit4::class)
class DataTest {
    @get:Rule
    val session = SessionRule(signedIn = false)

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter rather than a stored value, so session.prefs is read only when a test runs, after
     * the rule has started.
     */
    private val prefs get() = session.prefs

    @Test
    fun averageScoreIsTheMeanOfWholePercentagesOrTheRawScore() {
        assertEquals(0, prefs.getAverageScore())
        prefs.recordQuizResult(1, 7, 10)
        prefs.recordQuizResult(2, 2, 3)
        // 7 of 10 is 70 percent and 2 of 3 is 66 after truncation, so the mean is (70 + 66) / 2 =
        // 68.
        assertEquals(68, prefs.getAverageScore())
        // With no total given, the raw score 5 enters the mean as it is.
        prefs.recordQuizResult(3, 5)
        assertEquals((70 + 66 + 5) / 3, prefs.getAverageScore())
    }

    @Test
    fun clearSessionKeepsDeviceAndLookButDropsTheToken() {
        val deviceId = prefs.getDeviceId()
        prefs.saveToken("t")
        prefs.setDarkMode(true)
        prefs.saveAppBackgroundImageUri("content://bg")
        prefs.saveAppBackgroundOpacity(0.5f)
        prefs.clearSession()
        assertNull(prefs.getToken())
        assertEquals(deviceId, prefs.getDeviceId())
        assertTrue(prefs.isDarkMode())
        assertEquals("content://bg", prefs.getAppBackgroundImageUri())
        assertEquals(0.5f, prefs.getAppBackgroundOpacity())
    }

    @Test
    fun quizSessionIsSavedReadBackAndCleared() {
        // -1 means there is no saved session for that quiz.
        assertEquals(-1, prefs.getQuizSessionIndex(9))
        prefs.saveQuizSession(9, 1, 1, 1, 0, "{\"0\":true}", "{\"0\":\"A\"}")
        assertEquals(1, prefs.getQuizSessionIndex(9))
        assertEquals("{\"0\":true}", prefs.getQuizSessionCorrectness(9))
        assertEquals("{\"0\":\"A\"}", prefs.getQuizSessionSelectedAnswers(9))
        prefs.clearQuizSession(9)
        assertEquals(-1, prefs.getQuizSessionIndex(9))
        assertNull(prefs.getQuizSessionCorrectness(9))
    }

    @Test
    fun watchedLessonsCountOncePerCourse() {
        prefs.markLessonWatched(1, 10)
        // A repeat mark of the same lesson is not counted again; the same lesson id is kept
        // separately under each course, while the overall set holds it once.
        prefs.markLessonWatched(1, 10)
        prefs.markLessonWatched(2, 10)
        assertEquals(1, prefs.getCourseWatchedLessonsCount(1))
        assertEquals(setOf("10"), prefs.getCourseWatchedLessons(2))
        assertEquals(setOf("10"), prefs.getWatchedLessons())
    }

    @Test
    fun unreadableQuizDetailReadsAsEmpty() {
        prefs.saveQuizDetail(4, mapOf(1 to true))
        assertEquals(mapOf(1 to true), prefs.getQuizDetail(4))
        // Under Robolectric the encrypted store is unavailable and the plain fallback file is used.
        context.getSharedPreferences("edtech_fallback_prefs", Context.MODE_PRIVATE).edit()
            .putString("quiz_detail_4", "not json").commit()
        // A fresh PreferencesManager reads the file again, and the text that is not JSON comes
        // back as an empty map rather than an error.
        assertEquals(emptyMap<Int, Boolean>(), PreferencesManager(context).getQuizDetail(4))
    }

    @Test
    fun bearerHeaderComesFromTheTokenProvider() = runBlocking {
        // The first lambda supplies the token for each request and the second runs on suspension;
        // a null token leaves the profile call unauthorised with 401.
        RetrofitClient.initialize({ null }, {})
        assertEquals(401, runCatching { RetrofitClient.apiService.getProfile() }.exceptionOrNull().let { (it as HttpException).code() })
        val token = RetrofitClient.apiService.login(mapOf("email" to STUDENT_EMAIL, "password" to STUDENT_PASSWORD)).token
        // Reinitialising with a provider that returns the login token makes the same call succeed.
        RetrofitClient.initialize({ token }, {})
        assertEquals("Aisha Rahman", RetrofitClient.apiService.getProfile().name)
    }

    @Test
    fun only403sThatSaySuspendedCallTheCallback() = runBlocking {
        var suspended = false
        val token = RetrofitClient.apiService.login(mapOf("email" to STUDENT_EMAIL, "password" to STUDENT_PASSWORD)).token
        RetrofitClient.initialize({ token }, { suspended = true })
        // An unpaid mega test is refused with 403, without "suspended".
        assertEquals(403, (runCatching { RetrofitClient.apiService.getMegaTestDetail(3) }.exceptionOrNull() as HttpException).code())
        assertFalse(suspended)
        // The login of a suspended account fails and runCatching swallows the error; the callback
        // has still run by then.
        runCatching { RetrofitClient.apiService.login(mapOf("email" to "ben@student.example", "password" to STUDENT_PASSWORD)) }
        assertTrue(suspended)
    }
}
