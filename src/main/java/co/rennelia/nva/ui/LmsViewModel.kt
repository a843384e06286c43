/*
 * Holds the data for the learning app's screens as read-only state flows, each backed by a private
 * mutable flow that only refreshData writes. Construction starts one refresh, and the UI can call
 * refreshData again later. A refresh runs the API calls in order on viewModelScope and replaces
 * each section's value as its call returns, so screens see sections update one at a time.
 * isRefreshing stays true from the call until the last fetch ends, whatever fails on the way.
 */
package co.rennelia.nva.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.rennelia.nva.data.Announcement
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.DemoClass
import co.rennelia.nva.data.EBook
import co.rennelia.nva.data.JobOpportunity
import co.rennelia.nva.data.McqSet
import co.rennelia.nva.data.RetrofitClient
import co.rennelia.nva.data.Slide
import co.rennelia.nva.data.Student
import co.rennelia.nva.data.Teacher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LmsViewModel : ViewModel() {
    
    // UI States
    private val _isRefreshing = MutableStateFlow(false)
    /**
     * Exposed for a refresh indicator. It is true from the moment refreshData passes its guard
     * until the e-books fetch's finally block.
     */
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Placeholder profile shown until getProfile first succeeds. If that call never succeeds,
     * screens keep seeing this empty student.
     */
    private val _studentProfile = MutableStateFlow(Student(0, "", "", "", null, false, ""))
    val studentProfile: StateFlow<Student> = _studentProfile.asStateFlow()

    private val _courses = MutableStateFlow<List<Course>>(emptyList())
    val courses: StateFlow<List<Course>> = _courses.asStateFlow()

    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> = _announcements.asStateFlow()

    private val _demoClasses = MutableStateFlow<List<DemoClass>>(emptyList())
    val demoClasses: StateFlow<List<DemoClass>> = _demoClasses.asStateFlow()

    private val _faculty = MutableStateFlow<List<Teacher>>(emptyList())
    val faculty: StateFlow<List<Teacher>> = _faculty.asStateFlow()

    private val _jobs = MutableStateFlow<List<JobOpportunity>>(emptyList())
    val jobs: StateFlow<List<JobOpportunity>> = _jobs.asStateFlow()

    /**
     * The whole map is replaced on each successful fetch, never merged, so keys missing from a
     * later response disappear.
     */
    private val _settings = MutableStateFlow<Map<String, String>>(emptyMap())
    val settings: StateFlow<Map<String, String>> = _settings.asStateFlow()

    private val _slides = MutableStateFlow<List<Slide>>(emptyList())
    val slides: StateFlow<List<Slide>> = _slides.asStateFlow()

    private val _mcqSets = MutableStateFlow<List<McqSet>>(emptyList())
    val mcqSets: StateFlow<List<McqSet>> = _mcqSets.asStateFlow()

    private val _ebooks = MutableStateFlow<List<EBook>>(emptyList())
    val ebooks: StateFlow<List<EBook>> = _ebooks.asStateFlow()

    /**
     * Runs when the ViewModel is created, so every new instance starts loading before any screen
     * asks.
     */
    init {
        // Trigger fetch on start
        refreshData()
    }

    /**
     * A call while a refresh is still running is dropped; that refresh brings the data. The fetches
     * run one after another, and each failure is only printed: that section keeps its previous
     * value and the rest still run.
     */
    fun refreshData() {
        if (_isRefreshing.value) return
        // The flag is set before launching, so a second call that arrives before the coroutine
        // starts is also dropped by the check above.
        _isRefreshing.value = true
        viewModelScope.launch {
            // Attempt to fetch student profile
            try {
                val profile = RetrofitClient.apiService.getProfile()
                _studentProfile.value = profile
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
            // Attempt to fetch home feed in background
            try {
                // If this call fails, getCourses is not tried at all, and courses, announcements,
                // demo classes, faculty and jobs all keep their previous values.
                val homeFeed = RetrofitClient.apiService.getHomeFeed()
                // Update from the individual courses endpoint too, falling back to the home feed's courses
                try {
                    val coursesList = RetrofitClient.apiService.getCourses()
                    _courses.value = coursesList
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Example: the home feed succeeds but getCourses throws, so courses come from
                    // homeFeed.courses while the other four lists still update from the same feed.
                    _courses.value = homeFeed.courses
                }
                _announcements.value = homeFeed.announcements
                _demoClasses.value = homeFeed.demoClasses
                _faculty.value = homeFeed.teachers
                _jobs.value = homeFeed.jobs
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Attempt to fetch settings
            try {
                val settingsMap = RetrofitClient.apiService.getSettings()
                _settings.value = settingsMap
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Attempt to fetch slides
            try {
                val slidesList = RetrofitClient.apiService.getSlides()
                _slides.value = slidesList
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Attempt to fetch MCQ sets
            try {
                val mcqList = RetrofitClient.apiService.getMcqSets()
                _mcqSets.value = mcqList
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Attempt to fetch E-Books
            try {
                val ebooksList = RetrofitClient.apiService.getEbooks()
                _ebooks.value = ebooksList
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // This is the only place the flag is cleared, and it sits on the last fetch, so
                // any step added after this block would run with isRefreshing already false.
                _isRefreshing.value = false
            }
        }
    }
}
