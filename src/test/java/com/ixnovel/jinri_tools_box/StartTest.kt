/*
 * Checks start-up: fixed resource ids and names, and the privacy dialog on a first start.
 * launch(accepted = false) clears the data without accepting, so each dialog test begins as a
 * first start. Accepting must lead home and be stored, so a keepData relaunch skips the dialog;
 * declining must finish the activity, and the policy link must start a view intent.
 */
package com.ixnovel.jinri_tools_box

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTestBase() {
    @Test
    fun resourcesKeepTheirIds() {
        assertEquals("今日工具箱", context.getString(R.string.app_name))
        val names = mapOf(
            0x7f090001 to "string/app_name",
            0x7f0a0008 to "style/Theme.JinriToolbox",
            0x7f080000 to "mipmap/ic_launcher_toolbox",
            0x7f080001 to "mipmap/ic_launcher_toolbox_round"
        )
        val ids = listOf(R.string.app_name, R.style.Theme_JinriToolbox, R.mipmap.ic_launcher_toolbox, R.mipmap.ic_launcher_toolbox_round)
        // The generated R ids must equal these fixed numbers in this order, and each must resolve
        // back to its package-qualified resource name.
        assertEquals(names.keys.toList(), ids)
        names.forEach { (id, name) -> assertEquals("com.ixnovel.jinri_tools_box:$name", context.resources.getResourceName(id)) }
    }

    @Test
    fun firstStartShowsThePrivacyDialog() {
        launch(accepted = false)
        listOf("隐私政策", "查看完整隐私政策", "同意并继续", "不同意并退出").forEach(::shows)
        shows("当前版本不申请任何敏感权限（网络、定位、存储读写等均未使用），不接入广告 SDK 和支付 SDK。")
    }

    @Test
    fun acceptingShowsHomeAndIsRemembered() {
        launch(accepted = false).use {
            click("同意并继续")
            waitFor("常用工具")
            rule.onNodeWithText("隐私政策").assertDoesNotExist()
        }
        launch(keepData = true)
        rule.onNodeWithText("隐私政策").assertDoesNotExist()
    }

    @Test
    fun decliningFinishesTheActivity() {
        val scenario = launch(accepted = false)
        click("不同意并退出")
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun policyLinkOpensThePolicyPage() {
        launch(accepted = false)
        click("查看完整隐私政策")
        // Robolectric records started activities instead of opening them, so the intent is read
        // back from the application's shadow.
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://toolbox.example/privacy/", intent.dataString)
    }
}
