package com.ixnovel.jinri_tools_box.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icon shown for a tool on the home screen; ids without their own icon get a generic one.
 */
fun toolIconFor(id: String): ImageVector = when (id) {
    "calculator" -> Icons.Filled.Add
    "date_calculator" -> Icons.Filled.DateRange
    "unit_converter" -> Icons.Filled.Settings
    "random_number" -> Icons.Filled.Refresh
    "word_count" -> Icons.Filled.Edit
    "password_generator" -> Icons.Filled.Lock
    "color_converter" -> Icons.Filled.Star
    else -> Icons.Filled.Build
}
