package com.ixnovel.jinri_tools_box

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixnovel.jinri_tools_box.data.FavoritesStore
import com.ixnovel.jinri_tools_box.data.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts MainActivity as the app does and drives it through what a user sees. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    @get:Rule
    val rule = createEmptyComposeRule()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The store is one per process, so each start sets the app data it needs unless keepData. */
    fun launch(accepted: Boolean = true, keepData: Boolean = false): ActivityScenario<MainActivity> {
        // Clearing first stops favourites or consent from an earlier test leaking in; keepData
        // skips it so a test can check what survives a restart.
        if (!keepData) runBlocking {
            context.dataStore.edit { it.clear() }
            if (accepted) FavoritesStore(context).acceptPrivacy()
        }
        // Returns only once the home title, or the policy dialog before consent, is on screen, so
        // callers can act at once.
        return ActivityScenario.launch(MainActivity::class.java).also {
            waitFor(if (accepted) "常用工具" else "隐私政策")
        }
    }

    /**
     * Fails after five seconds if no node carries the text.
     */
    fun waitFor(text: String) = rule.waitUntil(5_000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Clickable nodes only, so a label that also appears as plain text is not picked.
     */
    fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()

    fun type(label: String, value: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)

    /**
     * Fails if the text is missing or stands on more than one node.
     */
    fun shows(text: String) = rule.onNodeWithText(text).assertExists()

    /** Opens a tool from its home card, found by the card's description. */
    fun openTool(description: String) = launch().also { click(description) }
}
