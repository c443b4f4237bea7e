package com.ixnovel.jinri_tools_box

import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start (see README): launches MainActivity under Robolectric and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitForIdle()
        // Prints the whole semantics tree with no depth limit, so the start screen can be read
        // from the test output.
        println(rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
    }
}
