/*
 * Works as the no-argument click handler for one home-screen category, and picks a branch by the
 * category's display name. For sections with an item list, it takes the highest id in that list
 * and saves it through PreferencesManager. It also writes that id into the matching shared
 * MutableState, so composables reading the state see the new value. It then switches the LMS tab
 * or sets an overlay flag to true.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

import co.rennelia.nva.data.Announcement
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.EBook
import co.rennelia.nva.data.JobOpportunity
import co.rennelia.nva.data.McqSet
import co.rennelia.nva.data.PreferencesManager

internal class CategoryClickAction(
    private val item: CategoryItem,
    private val courses: List<Course>,
    private val preferencesManager: PreferencesManager,
    private val onTabSelect: (LmsTab) -> Unit,
    private val mcqSetsList: List<McqSet>,
    private val ebooksList: List<EBook>,
    private val onNavigateToFaculty: () -> Unit,
    private val jobs: List<JobOpportunity>,
    private val announcements: List<Announcement>,
    private val lastSeenCourseId: MutableState<Int>,
    private val lastSeenTestId: MutableState<Int>,
    private val lastSeenEbookId: MutableState<Int>,
    private val lastSeenJobId: MutableState<Int>,
    private val showJobsOverlay: MutableState<Boolean>,
    private val lastSeenAnnouncementId: MutableState<Int>,
    private val showAnnouncementsOverlay: MutableState<Boolean>
) : () -> Unit {
    // Marks the newest item of the section as seen, then opens the section
    override fun invoke() {
        // Names must match exactly, so any other name, including one with different casing, does
        // nothing.
        when (item.name) {
            "Courses" -> {
                // An empty list gives 0. For example, courses with ids 3, 7 and 5 store 7, and no
                // courses store 0.
                val maxId = courses.maxOfOrNull { it.id } ?: 0
                // The same id goes both to PreferencesManager and to the in-memory state below, so
                // the two agree.
                preferencesManager.saveLastSeenCourseId(maxId)
                lastSeenCourseId.value = maxId
                onTabSelect(LmsTab.COURSES)
            }

            "Mock Tests" -> {
                val maxId = mcqSetsList.maxOfOrNull { it.id } ?: 0
                preferencesManager.saveLastSeenTestId(maxId)
                lastSeenTestId.value = maxId
                onTabSelect(LmsTab.TESTS)
            }

            "E-Books" -> {
                val maxId = ebooksList.maxOfOrNull { it.id } ?: 0
                preferencesManager.saveLastSeenEbookId(maxId)
                lastSeenEbookId.value = maxId
                onTabSelect(LmsTab.LIBRARY)
            }

            "Faculty" -> {
                // Faculty has no last-seen id, so this branch only navigates away.
                onNavigateToFaculty()
            }

            "Jobs" -> {
                val maxId = jobs.maxOfOrNull { it.id } ?: 0
                preferencesManager.saveLastSeenJobId(maxId)
                lastSeenJobId.value = maxId
                // Jobs and Notice Board do not change tab; they show an overlay by setting its
                // flag.
                showJobsOverlay.value = true
            }

            "Notice Board" -> {
                val maxId = announcements.maxOfOrNull { it.id } ?: 0
                preferencesManager.saveLastSeenAnnouncementId(maxId)
                lastSeenAnnouncementId.value = maxId
                showAnnouncementsOverlay.value = true
            }
        }
    }
}
