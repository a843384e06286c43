/*
 * Groups the course, announcement, job, demo-class and teacher lists carried by one home-feed JSON
 * response, each declared non-null.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class HomeFeedResponse(
    val courses: List<Course>,
    val announcements: List<Announcement>,
    val jobs: List<JobOpportunity>,
    @SerializedName("demo_classes") val demoClasses: List<DemoClass>,
    val teachers: List<Teacher>
)
