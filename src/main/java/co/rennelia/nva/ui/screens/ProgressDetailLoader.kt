/*
 * Fills caller-owned Compose state in order: the course list, then one progress entry per course,
 * then clears the loading flag. A failed list fetch sets loadFailed, while a failure on one course
 * only skips that course's entry.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient

/**
 * Tải các khoá học đã được duyệt mua hoặc miễn phí, rồi tính tổng số bài học và số bài đã xem của từng khoá.
 */
internal suspend fun loadProgressDetails(
    courses: MutableState<List<Course>>,
    preferencesManager: PreferencesManager,
    courseProgressMap: MutableState<Map<Int, Pair<Int, Int>>>,
    loadingCourses: MutableState<Boolean>,
    loadFailed: MutableState<Boolean>
) {
    try {
        val fetched = RetrofitClient.apiService.getCourses()
        // Keeps courses with an approved purchase or a price of exactly 0.0.
        courses.value = fetched.filter { it.purchaseStatus == "Approved" || it.price == 0.0 }
        courses.value.forEach { course ->
            try {
                val detail = RetrofitClient.apiService.getCourseDetail(course.id)
                // Subjects with null lessons count as zero, so subjects with 3, null and 2 lessons
                // total 5.
                val totalLessons = detail.subjects.sumOf { it.lessons?.size ?: 0 }
                val watchedLessons = preferencesManager.getCourseWatchedLessonsCount(course.id)
                // Copies and reassigns the map so observers see a new value instead of an in-place
                // change.
                val map = courseProgressMap.value.toMutableMap()
                map[course.id] = totalLessons to watchedLessons
                courseProgressMap.value = map
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        loadFailed.value = true
    } finally {
        // Runs on success and failure alike, so loading always ends.
        loadingCourses.value = false
    }
}
