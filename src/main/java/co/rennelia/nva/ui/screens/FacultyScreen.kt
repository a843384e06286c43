package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import co.rennelia.nva.data.Teacher

/** The active teachers as a grid of cards; a tapped card opens that teacher's detail in a dialog. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FacultyScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val teachers = remember { mutableStateOf<List<Teacher>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val selectedTeacherDetail = remember { mutableStateOf<Teacher?>(null) }

    LaunchedEffect(Unit) {
        loadTeachers(context, teachers, loading)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Our Faculty", fontWeight = FontWeight.Bold) },
                navigationIcon = { FacultyBackButton(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White, titleContentColor = Color.Black)
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            if (loading.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = academyBlue)
            } else {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    items(teachers.value) { teacher ->
                        Card(
                            onClick = makeTeacherDetailAction(teacher, selectedTeacherDetail),
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(containerColor = Color.White, contentColor = Color.Black)
                        ) {
                            TeacherCardContent(teacher)
                        }
                    }
                }
            }
        }
    }

    selectedTeacherDetail.value?.let { teacher ->
        Dialog(onDismissRequest = { selectedTeacherDetail.value = null }) {
            Card(shape = RoundedCornerShape(24.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                FacultyTeacherDetail(teacher, selectedTeacherDetail)
            }
        }
    }
}
