/*
 * Holds one subject of a course, filled by Gson from snake_case JSON; teacher details may be null,
 * and the PDF, lessons, notes and MCQ sets default to null, so callers check each before use.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class Subject(
    val id: Int,
    @SerializedName("course_id") val courseId: Int,
    @SerializedName("teacher_id") val teacherId: Int?,
    val name: String,
    @SerializedName("teacher_name") val teacherName: String?,
    @SerializedName("teacher_photo") val teacherPhoto: String?,
    @SerializedName("pdf_url") val pdfUrl: String? = null,
    val lessons: List<Lesson>? = null,
    val notes: List<SubjectNote>? = null,
    @SerializedName("mcq_sets") val mcqSets: List<McqSet>? = null
)
