/*
 * Holds fixed Compose content lambdas as properties of one object, so each lambda is built once
 * and the same instance is reused wherever it is passed in.
 */
package com.ixnovel.jinri_tools_box.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletons {
    /**
     * The RowScope receiver lets these lambdas be passed directly as a RowScope content slot, such
     * as a Material3 Button's content.
     */
    val privacyAcceptButtonText: @Composable RowScope.() -> Unit = { Text("同意并继续") }
    val privacyDeclineButtonText: @Composable RowScope.() -> Unit = { Text("不同意并退出") }
    val privacyPolicyTitle: @Composable () -> Unit = {
        Text("隐私政策", fontWeight = FontWeight.Bold)
    }
    val privacyPolicyLinkText: @Composable RowScope.() -> Unit = { Text("查看完整隐私政策") }
    /**
     * With no receiver, this lambda and the title fit plain composable slots but not RowScope
     * ones.
     */
    val backButtonIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
    }
}
