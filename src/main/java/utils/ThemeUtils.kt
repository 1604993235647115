package utils

import androidx.appcompat.app.AppCompatDelegate

/** The app's theme: dark when night mode is set for the whole app. */
object ThemeUtils {
    fun isDarkMode(): Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
}
