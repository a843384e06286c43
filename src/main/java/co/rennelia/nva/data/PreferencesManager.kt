/*
 * Keeps the app's local state in one key-value store: the login token and device id, the cached
 * student profile, lesson and quiz progress, resumable quiz sessions, pending items to open, and
 * display settings. Every method goes through the single lazily built store, and objects are saved
 * there as JSON through one Gson instance. Stored sets are copied before they are changed. Every
 * write uses apply, so the new value is visible in memory at once and reaches disk later.
 * clearSession wipes all keys but puts back the device id, dark mode and the background image
 * settings.
 */
package co.rennelia.nva.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

class PreferencesManager(context: Context) {

    /**
     * Built on first use, not in the constructor. Getting the keystore master key or opening the
     * encrypted file can throw, and any exception switches to a plain private file with another
     * name. Values written earlier to the encrypted file are then not readable through this
     * instance.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        try {
            val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

            EncryptedSharedPreferences.create(
                "edtech_secure_prefs",
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            // If EncryptedSharedPreferences fails, fall back to normal storage
            context.getSharedPreferences("edtech_fallback_prefs", Context.MODE_PRIVATE)
        }
    }

    private val gson = Gson()

    // --- TOKEN MANAGEMENT ---
    
    fun saveToken(token: String) {
        sharedPreferences.edit().putString("auth_token", token).apply()
    }

    fun getToken(): String? {
        return sharedPreferences.getString("auth_token", null)
    }

    /**
     * Creates a random UUID the first time and stores it, so later calls return the same id;
     * clearSession carries it across its wipe.
     */
    fun getDeviceId(): String {
        var deviceId = sharedPreferences.getString("device_id", null)
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            sharedPreferences.edit().putString("device_id", deviceId).apply()
        }
        return deviceId
    }

    fun saveFcmToken(token: String) {
        sharedPreferences.edit().putString("fcm_token", token).apply()
    }

    // Nothing in the app stores a role, so this stays null unless one was stored.
    fun getRole(): String? = sharedPreferences.getString("user_role", null)

    // --- STUDENT PROFILE MANAGEMENT ---

    fun saveStudent(student: Student) {
        val json = gson.toJson(student)
        sharedPreferences.edit().putString("student_profile", json).apply()
    }

    /**
     * Returns null both when no profile was saved and when the stored JSON no longer parses into
     * Student, so callers cannot tell the two cases apart.
     */
    fun getStudent(): Student? {
        val json = sharedPreferences.getString("student_profile", null) ?: return null
        return try {
            gson.fromJson(json, Student::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * True only when a profile is stored and its email equals the fixed address exactly; a missing
     * or unreadable profile gives false.
     */
    fun isPlayStoreTester(): Boolean {
        val student = getStudent()
        return student?.email == "reviewer@sample.example"
    }

    /**
     * Reads the kept values before the wipe, because they are gone afterwards; the getDeviceId
     * call here also creates an id if none existed. The wipe and the restore are two apply calls,
     * but apply updates memory in order, so readers see the restored values right away. A null
     * background URI passed to putString leaves that key absent.
     */
    fun clearSession() {
        // Preserve non-sensitive preferences like UI state
        val deviceId = getDeviceId()
        val isDark = isDarkMode()
        val bgImage = getAppBackgroundImageUri()
        val bgOpacity = getAppBackgroundOpacity()
        
        // Clear everything in sensitive prefs
        sharedPreferences.edit().clear().apply()
        
        // Restore device ID and UI settings
        sharedPreferences.edit()
            .putString("device_id", deviceId)
            .putBoolean("is_dark_mode", isDark)
            .putString("app_bg_image_uri", bgImage)
            .putFloat("app_bg_opacity", bgOpacity)
            .apply()
    }

    // --- LEARNING PROGRESS MANAGEMENT ---

    fun markLessonWatched(lessonId: Int) {
        // Copies the stored set because the set returned by getStringSet must not be changed in
        // place; writing the copy back is what makes the change persist. Adding an id that is
        // already present leaves the set as it was.
        val watched = getWatchedLessons().toMutableSet()
        watched.add(lessonId.toString())
        sharedPreferences.edit().putStringSet("watched_lessons", watched).apply()
    }

    fun getWatchedLessons(): Set<String> {
        return sharedPreferences.getStringSet("watched_lessons", emptySet()) ?: emptySet()
    }

    fun saveLastWatchedLesson(courseId: Int, courseTitle: String, lessonId: Int, lessonTitle: String, youtubeUrl: String) {
        // Every field is stored as a string inside one JSON object, ids included, so
        // getLastWatchedLesson can read it back as a map of strings; for example courseId 4 is
        // stored as "4".
        val lastWatched = mapOf(
            "courseId" to courseId.toString(),
            "courseTitle" to courseTitle,
            "lessonId" to lessonId.toString(),
            "lessonTitle" to lessonTitle,
            "youtubeUrl" to youtubeUrl
        )
        sharedPreferences.edit().putString("last_watched_lesson", gson.toJson(lastWatched)).apply()
    }

    /**
     * Null when nothing was saved or when the JSON does not parse as a string map.
     */
    fun getLastWatchedLesson(): Map<String, String>? {
        val json = sharedPreferences.getString("last_watched_lesson", null) ?: return null
        return try {
            val type = object : TypeToken<Map<String, String>>() {}.type
            gson.fromJson<Map<String, String>>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    // --- QUIZ PERFORMANCE TRACKING ---

    fun recordQuizResult(quizId: Int, score: Int, totalQuestions: Int = 0) {
        // Marks the quiz done and stores score and total in one edit; a later result for the same
        // id overwrites both. Leaving totalQuestions at its default writes 0, which replaces any
        // total from saveQuizTotalQuestions, and getAverageScore then counts the raw score.
        val completed = getCompletedQuizzes().toMutableSet()
        completed.add(quizId.toString())
        sharedPreferences.edit()
            .putStringSet("completed_quizzes", completed)
            .putInt("quiz_score_$quizId", score)
            .putInt("quiz_total_questions_$quizId", totalQuestions)
            .apply()
    }

    fun getCompletedQuizzes(): Set<String> {
        return sharedPreferences.getStringSet("completed_quizzes", emptySet()) ?: emptySet()
    }

    fun getQuizScore(quizId: Int): Int {
        return sharedPreferences.getInt("quiz_score_$quizId", 0)
    }

    /**
     * Averages over the completed set only, and a quiz with no stored score counts as 0.
     */
    fun getAverageScore(): Int {
        val completed = getCompletedQuizzes()
        if (completed.isEmpty()) return 0
        var totalScore = 0
        var count = 0
        completed.forEach { id ->
            val score = sharedPreferences.getInt("quiz_score_$id", 0)
            val total = sharedPreferences.getInt("quiz_total_questions_$id", 0)
            // Each quiz counts as a percentage when its total is above 0, otherwise as its raw
            // score. For example, 7 of 10 gives 70 and a score of 85 with total 0 gives 85, so the
            // average is 155 / 2 = 77 after integer division.
            val percentage = if (total > 0) (score * 100) / total else score
            totalScore += percentage
            count++
        }
        return if (count > 0) totalScore / count else 0
    }

    // --- COURSE PROGRESS TRACKING ---

    fun markLessonWatched(courseId: Int, lessonId: Int) {
        // Also mark globally
        markLessonWatched(lessonId)
        
        // The per-course set sits under a key built from the course id, beside the global set
        // written just above; the two are saved by separate apply calls.
        val key = "course_watched_lessons_$courseId"
        // Follows the same copy-before-change rule as the global set.
        val watched = sharedPreferences.getStringSet(key, emptySet())?.toMutableSet() ?: mutableSetOf()
        watched.add(lessonId.toString())
        sharedPreferences.edit().putStringSet(key, watched).apply()
    }

    fun getCourseWatchedLessonsCount(courseId: Int): Int {
        // Number of distinct lesson ids marked for this course, or 0 when there are none.
        return sharedPreferences.getStringSet("course_watched_lessons_$courseId", emptySet())?.size ?: 0
    }

    fun getCourseWatchedLessons(courseId: Int): Set<String> {
        return sharedPreferences.getStringSet("course_watched_lessons_$courseId", emptySet()) ?: emptySet()
    }

    // QUIZ DETAILS tracking for review
    // Stores: { questionId : isCorrect }
    fun saveQuizDetail(quizId: Int, details: Map<Int, Boolean>) {
        // Gson writes the Int keys as JSON object names, as in {"12":true}; getQuizDetail turns
        // them back into Int through its TypeToken.
        val json = gson.toJson(details)
        sharedPreferences.edit().putString("quiz_detail_$quizId", json).apply()
    }

    fun getQuizDetail(quizId: Int): Map<Int, Boolean> {
        val json = sharedPreferences.getString("quiz_detail_$quizId", null) ?: return emptyMap()
        return try {
            val type = object : TypeToken<Map<Int, Boolean>>() {}.type
            // A stored JSON null makes fromJson return null and the !! then throws; that case and
            // any parse error both end in an empty map.
            gson.fromJson<Map<Int, Boolean>>(json, type)!!
        } catch (e: Exception) {
            emptyMap()
        }
    }

    fun saveQuizTitle(quizId: Int, title: String) {
        sharedPreferences.edit().putString("quiz_title_$quizId", title).apply()
    }

    fun getQuizTitle(quizId: Int): String {
        // Falls back to a title built from the id, for example "Quiz #5" for id 5.
        return sharedPreferences.getString("quiz_title_$quizId", null) ?: "Quiz #$quizId"
    }

    fun saveQuizTotalQuestions(quizId: Int, total: Int) {
        sharedPreferences.edit().putInt("quiz_total_questions_$quizId", total).apply()
    }

    fun getQuizTotalQuestions(quizId: Int): Int {
        return sharedPreferences.getInt("quiz_total_questions_$quizId", 0)
    }

    // --- SUSPENSION STATUS MANAGEMENT ---

    fun setSuspended(isSuspended: Boolean) {
        sharedPreferences.edit().putBoolean("is_suspended", isSuspended).apply()
    }

    fun isSuspended(): Boolean {
        return sharedPreferences.getBoolean("is_suspended", false)
    }

    // --- DARK MODE MANAGEMENT ---

    fun setDarkMode(isDark: Boolean) {
        sharedPreferences.edit().putBoolean("is_dark_mode", isDark).apply()
    }

    fun isDarkMode(): Boolean {
        return sharedPreferences.getBoolean("is_dark_mode", false)
    }

    // --- APP BACKGROUND IMAGE MANAGEMENT ---

    fun saveAppBackgroundImageUri(uriString: String?) {
        sharedPreferences.edit().putString("app_bg_image_uri", uriString).apply()
    }

    fun getAppBackgroundImageUri(): String? {
        return sharedPreferences.getString("app_bg_image_uri", null)
    }

    fun saveAppBackgroundOpacity(opacity: Float) {
        sharedPreferences.edit().putFloat("app_bg_opacity", opacity).apply()
    }

    fun getAppBackgroundOpacity(): Float {
        // 0.3 is used until an opacity is saved; clearSession keeps whichever value is current.
        return sharedPreferences.getFloat("app_bg_opacity", 0.3f)
    }

    // --- QUIZ SESSION MANAGEMENT ---
    fun saveQuizSession(
        setId: Int, 
        currentIndex: Int, 
        score: Int, 
        correctCount: Int, 
        incorrectCount: Int, 
        questionCorrectnessJson: String,
        selectedAnswersJson: String = ""
    ) {
        // Writes all six values for one set in a single edit so they are committed together.
        // Callers pass the correctness and answer data already encoded as strings, and the answers
        // default to an empty string.
        sharedPreferences.edit()
            .putInt("quiz_session_index_$setId", currentIndex)
            .putInt("quiz_session_score_$setId", score)
            .putInt("quiz_session_correct_$setId", correctCount)
            .putInt("quiz_session_incorrect_$setId", incorrectCount)
            .putString("quiz_session_correctness_$setId", questionCorrectnessJson)
            .putString("quiz_session_selected_answers_$setId", selectedAnswersJson)
            .apply()
    }

    /**
     * Returns -1 when no session is stored for the set, which keeps that case apart from a saved
     * index of 0; the other getters default to 0 or null.
     */
    fun getQuizSessionIndex(setId: Int): Int = sharedPreferences.getInt("quiz_session_index_$setId", -1)
    fun getQuizSessionScore(setId: Int): Int = sharedPreferences.getInt("quiz_session_score_$setId", 0)
    fun getQuizSessionCorrect(setId: Int): Int = sharedPreferences.getInt("quiz_session_correct_$setId", 0)
    fun getQuizSessionIncorrect(setId: Int): Int = sharedPreferences.getInt("quiz_session_incorrect_$setId", 0)
    fun getQuizSessionCorrectness(setId: Int): String? = sharedPreferences.getString("quiz_session_correctness_$setId", null)
    fun getQuizSessionSelectedAnswers(setId: Int): String? = sharedPreferences.getString("quiz_session_selected_answers_$setId", null)

    /**
     * Removes exactly the keys that saveQuizSession writes, after which getQuizSessionIndex is
     * back at -1.
     */
    fun clearQuizSession(setId: Int) {
        sharedPreferences.edit()
            .remove("quiz_session_index_$setId")
            .remove("quiz_session_score_$setId")
            .remove("quiz_session_correct_$setId")
            .remove("quiz_session_incorrect_$setId")
            .remove("quiz_session_correctness_$setId")
            .remove("quiz_session_selected_answers_$setId")
            .apply()
    }

    // --- LAST SEEN ITEM TRACKING ---

    fun getLastSeenJobId(): Int = sharedPreferences.getInt("last_seen_job_id", 0)
    /**
     * Each last-seen id is 0 until first saved, and clearSession resets all of them to that
     * default.
     */
    fun saveLastSeenJobId(id: Int) = sharedPreferences.edit().putInt("last_seen_job_id", id).apply()

    fun getLastSeenCourseId(): Int = sharedPreferences.getInt("last_seen_course_id", 0)
    fun saveLastSeenCourseId(id: Int) = sharedPreferences.edit().putInt("last_seen_course_id", id).apply()

    fun getLastSeenTestId(): Int = sharedPreferences.getInt("last_seen_test_id", 0)
    fun saveLastSeenTestId(id: Int) = sharedPreferences.edit().putInt("last_seen_test_id", id).apply()

    fun getLastSeenEbookId(): Int = sharedPreferences.getInt("last_seen_ebook_id", 0)
    fun saveLastSeenEbookId(id: Int) = sharedPreferences.edit().putInt("last_seen_ebook_id", id).apply()

    fun getLastSeenAnnouncementId(): Int = sharedPreferences.getInt("last_seen_announcement_id", 0)
    fun saveLastSeenAnnouncementId(id: Int) = sharedPreferences.edit().putInt("last_seen_announcement_id", id).apply()

    // --- PENDING ACTION MANAGEMENT ---
    fun getPendingMcqSetId(): Int = sharedPreferences.getInt("pending_mcq_set_id", 0)
    fun getPendingMcqIsMega(): Boolean = sharedPreferences.getBoolean("pending_mcq_is_mega", false)
    /**
     * Saves the id and the flag in one edit, while the setters below write each one alone; once
     * cleared, the getters return 0 and false.
     */
    fun savePendingMcqSet(id: Int, isMega: Boolean) {
        sharedPreferences.edit()
            .putInt("pending_mcq_set_id", id)
            .putBoolean("pending_mcq_is_mega", isMega)
            .apply()
    }
    fun clearPendingMcqSet() {
        sharedPreferences.edit()
            .remove("pending_mcq_set_id")
            .remove("pending_mcq_is_mega")
            .apply()
    }

    fun setPendingMcqSetId(id: Int) {
        sharedPreferences.edit().putInt("pending_mcq_set_id", id).apply()
    }

    fun setPendingMcqIsMega(isMega: Boolean) {
        sharedPreferences.edit().putBoolean("pending_mcq_is_mega", isMega).apply()
    }

    // E-Book pending method
    fun getPendingEbookId(): Int = sharedPreferences.getInt("pending_ebook_id", 0)
    /**
     * 0 means no e-book is pending, both before any save and after clearing.
     */
    fun savePendingEbookId(id: Int) = sharedPreferences.edit().putInt("pending_ebook_id", id).apply()
    fun clearPendingEbookId() = sharedPreferences.edit().remove("pending_ebook_id").apply()

    // Listener management
    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // SharedPreferences holds registered listeners only weakly, so the caller must keep its
        // own reference or callbacks can stop. Listeners also see the changes made by
        // clearSession.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    // --- BACKGROUND PATTERN MANAGEMENT ---
    fun getSelectedPattern(): String {
        // getString already returns "None" when the key is absent; the elvis only satisfies the
        // non-null return type.
        return sharedPreferences.getString("bg_pattern_style", "None") ?: "None"
    }

    fun setSelectedPattern(pattern: String) {
        sharedPreferences.edit().putString("bg_pattern_style", pattern).apply()
    }

    fun getPatternOpacity(): Float {
        return sharedPreferences.getFloat("bg_pattern_opacity", 0.15f)
    }

    fun setPatternOpacity(opacity: Float) {
        sharedPreferences.edit().putFloat("bg_pattern_opacity", opacity).apply()
    }

    fun getSelectedTheme(): String {
        return sharedPreferences.getString("bg_color_theme", "Default") ?: "Default"
    }

    fun setSelectedTheme(theme: String) {
        sharedPreferences.edit().putString("bg_color_theme", theme).apply()
    }
}
