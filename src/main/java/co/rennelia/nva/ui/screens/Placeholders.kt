package co.rennelia.nva.ui.screens

// TEMPORARY: placeholders so the tree compiles while each screen is written. Each section is
// deleted by the one who writes its real pieces.

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.CourseDetailResponse
import co.rennelia.nva.data.EBook
import co.rennelia.nva.data.JobOpportunity
import co.rennelia.nva.data.Lesson
import co.rennelia.nva.data.McqSet
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.Student
import co.rennelia.nva.data.Subject
import co.rennelia.nva.ui.LmsViewModel
import kotlinx.coroutines.CoroutineScope


