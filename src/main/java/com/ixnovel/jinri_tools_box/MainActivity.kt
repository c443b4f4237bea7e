/*
 * Starts the app by handing the activity's whole screen content to the JinriToolboxApp composable
 * when the activity is created.
 */
package com.ixnovel.jinri_tools_box

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.ixnovel.jinri_tools_box.ui.JinriToolboxApp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            JinriToolboxApp()
        }
    }
}
