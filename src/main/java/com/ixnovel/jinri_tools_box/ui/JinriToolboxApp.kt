/*
 * Gates the app's Compose UI behind a privacy-policy dialog, then hosts navigation between a home
 * list and per-tool detail screens. JinriToolboxApp reads the acceptance flag from FavoritesStore
 * and shows either PrivacyPolicyDialog or AppContent. Accepting writes the flag through the store,
 * and the UI switches once the flow reports true. AppContent maps the "home" and "tool/{toolId}"
 * routes and lays a favorite toggle over ToolDetailScreen. ToolDetailScreen looks the id up in
 * allTools and picks the matching tool composable. One coroutine scope and one store instance are
 * created at the top and shared by both parts.
 */
package com.ixnovel.jinri_tools_box.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixnovel.jinri_tools_box.data.FavoritesStore
import com.ixnovel.jinri_tools_box.ui.screens.HomeScreen
import com.ixnovel.jinri_tools_box.ui.screens.tools.CalculatorScreen
import com.ixnovel.jinri_tools_box.ui.screens.tools.ColorConverterScreen
import com.ixnovel.jinri_tools_box.ui.screens.tools.DateCalculatorScreen
import com.ixnovel.jinri_tools_box.ui.screens.tools.PasswordGeneratorScreen
import com.ixnovel.jinri_tools_box.ui.screens.tools.RandomNumberScreen
import com.ixnovel.jinri_tools_box.ui.screens.tools.UnitConverterScreen
import com.ixnovel.jinri_tools_box.ui.screens.tools.WordCountScreen
import com.ixnovel.jinri_tools_box.ui.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun JinriToolboxApp() {
    val nav = rememberNavController()
    // The application context goes to the store, so the remembered store does not hold on to the
    // activity.
    val context = LocalContext.current.applicationContext
    // remember keeps a single store across recompositions; without it, each recomposition would
    // construct a new FavoritesStore.
    val store = remember { FavoritesStore(context) }
    // Until the flow delivers its first value, the flag reads false, so the dialog branch is the
    // one taken at start.
    val privacyAccepted by store.privacyAcceptedFlow.collectAsState(initial = false)
    // This scope belongs to the top-level composition, so writes launched from a tool screen keep
    // running after that screen is popped. It is cancelled only when JinriToolboxApp leaves
    // composition.
    val scope = rememberCoroutineScope()

    AppTheme {
        Scaffold { _ ->
            // 首次启动显示隐私政策（不可关闭）
            if (!privacyAccepted) {
                // The safe cast yields null when the context is not an Activity, and in that case
                // declining does nothing.
                val activity = LocalContext.current as? Activity
                PrivacyPolicyDialog(
                    onAccept = {
                        scope.launch {
                            // The write runs in a coroutine; when privacyAcceptedFlow then reports
                            // true, recomposition replaces the dialog with AppContent.
                            store.acceptPrivacy()
                        }
                    },
                    onDecline = {
                        // 不同意则退出应用
                        activity?.finish()
                    }
                )
                // 隐私政策未接受时不显示主界面
            } else {
                AppContent(nav, privacyAccepted, scope, store)
            }
        }
    }
}

@Composable
private fun PrivacyPolicyDialog(
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    val context = LocalContext.current

    // The empty dismiss handler keeps the dialog open on back presses and outside taps, so only
    // the two buttons can end it.
    AlertDialog(
        onDismissRequest = { /* 不可外部关闭，必须选择同意或退出 */ },
        title = ComposableSingletons.privacyPolicyTitle,
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = "欢迎使用今日工具箱！我们非常重视您的个人信息保护。本应用为纯本地工具应用，不收集任何个人敏感信息，所有数据仅保存在您的设备本地。",
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = "为提供工具功能，应用可能在本地存储基础偏好设置。我们不会将您的数据上传至任何服务器，也不会与第三方共享。",
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = "当前版本不申请任何敏感权限（网络、定位、存储读写等均未使用），不接入广告 SDK 和支付 SDK。",
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(modifier = Modifier.height(12.dp))

                TextButton(
                    onClick = {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://toolbox.example/privacy/")
                        )
                        // With no app for web links nothing opens.
                        try {
                            // Unlike the store, this call uses the composition's own context
                            // rather than the application context.
                            context.startActivity(intent)
                        } catch (_: ActivityNotFoundException) {
                        }
                    },
                    modifier = Modifier.padding(0.dp),
                    content = ComposableSingletons.privacyPolicyLinkText
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = "请您仔细阅读并理解我们的隐私政策。点击「同意并继续」即表示您同意本隐私政策的全部内容。",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        },
        confirmButton = {
            Button(onClick = onAccept, content = ComposableSingletons.privacyAcceptButtonText)
        },
        dismissButton = {
            TextButton(onClick = onDecline, content = ComposableSingletons.privacyDeclineButtonText)
        }
    )
}

@Composable
private fun AppContent(
    nav: NavHostController,
    privacyAccepted: Boolean,
    scope: CoroutineScope,
    store: FavoritesStore
) {
    // Starting at "home" makes it the root of the back stack, so popBackStack from a tool screen
    // returns there.
    NavHost(navController = nav, startDestination = "home") {
        composable("home") {
            // The tool id is embedded in the route; for example, "calculator" becomes
            // "tool/calculator", which matches the "tool/{toolId}" destination below.
            HomeScreen(onOpenTool = { id -> nav.navigate("tool/$id") })
        }
        // A missing argument becomes an empty string through orEmpty, which then goes through the
        // same lookup as any unknown id.
        composable("tool/{toolId}") { entry ->
            val toolId = entry.arguments?.getString("toolId").orEmpty()
            // The set starts empty, so the button reads "收藏" until the stored favorites arrive;
            // toggling then flips the label once the flow re-emits.
            val favorites by store.favoritesFlow.collectAsState(initial = emptySet())
            // The TextButton is declared after the detail screen, so it is drawn on top of it in
            // the top-end corner rather than being placed in its column.
            Box {
                ToolDetailScreen(toolId, onBack = { nav.popBackStack() })
                TextButton(
                    onClick = { scope.launch { store.toggleFavorite(toolId) } },
                    modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)
                ) {
                    Text(if (toolId in favorites) "已收藏" else "收藏")
                }
            }
        }
    }
}

@Composable
private fun ToolDetailScreen(toolId: String, onBack: () -> Unit) {
    // allTools supplies the name and description. An id with no entry shows only the not-found
    // text, and the return leaves the composable before the column is built.
    val item = allTools.firstOrNull { it.id == toolId } ?: run {
        Text("工具不存在", modifier = Modifier.padding(16.dp))
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        IconButton(onClick = onBack, content = ComposableSingletons.backButtonIcon)
        Text(item.name, fontWeight = FontWeight.Bold)
        Text(item.description, modifier = Modifier.padding(top = 4.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)

        Card(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
            Column(modifier = Modifier.padding(12.dp)) {
                // Dispatch is by the raw id and is separate from allTools, so an id listed there
                // but missing from this when still shows the header, followed by "该工具暂未开放。".
                when (toolId) {
                    "calculator" -> CalculatorScreen()
                    "date_calculator" -> DateCalculatorScreen()
                    "unit_converter" -> UnitConverterScreen()
                    "password_generator" -> PasswordGeneratorScreen()
                    "word_count" -> WordCountScreen()
                    "random_number" -> RandomNumberScreen()
                    "color_converter" -> ColorConverterScreen()
                    else -> Text("该工具暂未开放。")
                }
            }
        }
    }
}
