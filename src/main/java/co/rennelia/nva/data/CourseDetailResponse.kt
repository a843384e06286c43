/*
 * Pairs one course with its subjects and an optional, possibly null list of sub-courses.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class CourseDetailResponse(
    val course: Course,
    val subjects: List<Subject>,
    @SerializedName("sub_courses") val subCourses: List<Course>? = null
)
