package com.ixnovel.jinri_tools_box.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The app's teal and its darker shade carry white text; textPrimary reads on dividerColor and on
// the surface.
val primaryColor = Color(0xFF167C80)
val primaryDark = Color(0xFF0E5558)
val dividerColor = Color(0xFFDDE3E3)
val textPrimary = Color(0xFF1B1F1F)
val textSecondary = Color(0xFF5F6868)

/**
 * Only these roles are set; every other colour role keeps the light scheme's default, so a new
 * role used in the UI may not match the teal.
 */
private val colorScheme = lightColorScheme(
    primary = primaryColor,
    onPrimary = Color.White,
    onSurface = textPrimary,
    onSurfaceVariant = textSecondary,
    outlineVariant = dividerColor
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colorScheme, content = content)
}
