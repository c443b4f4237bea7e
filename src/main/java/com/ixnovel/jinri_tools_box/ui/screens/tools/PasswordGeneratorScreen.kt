/*
 * A Compose screen that makes random passwords from a typed length and four character-class
 * checkboxes, all kept in rememberSaveable state. Pressing the button checks the length, builds
 * one character pool from the checked classes, and fills each position with a SecureRandom pick
 * from that pool. The outcome, whether a password or a validation message, is written into the
 * same result state that the card at the bottom shows.
 */
package com.ixnovel.jinri_tools_box.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.security.SecureRandom

@Composable
fun PasswordGeneratorScreen() {
    // Length is kept as raw text so any typing is accepted; it is parsed and range-checked only on
    // click, so "5" or "abc" both produce the range message.
    var lengthText by rememberSaveable { mutableStateOf("12") }
    var useNumber by rememberSaveable { mutableStateOf(true) }
    var useLower by rememberSaveable { mutableStateOf(true) }
    var useUpper by rememberSaveable { mutableStateOf(true) }
    var useSymbol by rememberSaveable { mutableStateOf(false) }
    var result by rememberSaveable { mutableStateOf("点击生成密码") }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 12.dp)) {
        OutlinedTextField(
            value = lengthText,
            onValueChange = { lengthText = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("密码长度 (6-32)") },
            singleLine = true
        )
        PasswordOptionRow("数字", useNumber) { useNumber = it }
        PasswordOptionRow("小写字母", useLower) { useLower = it }
        PasswordOptionRow("大写字母", useUpper) { useUpper = it }
        PasswordOptionRow("符号", useSymbol) { useSymbol = it }

        // Checks run in order: length first, then the pool, and each failure returns early with a
        // message in result.
        Button(onClick = {
            val length = lengthText.toIntOrNull()
            if (length == null || length !in 6..32) {
                result = "长度请输入 6 到 32 之间的整数"
                return@Button
            }

            val charset = buildString {
                // Pools add up in size: the default three classes give 10+26+26 = 62 characters,
                // and adding symbols gives 85.
                if (useNumber) append("0123456789")
                if (useLower) append("abcdefghijklmnopqrstuvwxyz")
                if (useUpper) append("ABCDEFGHIJKLMNOPQRSTUVWXYZ")
                if (useSymbol) append("!@#$%^&*()-_=+[]{};:,.?")
            }

            if (charset.isEmpty()) {
                // Reached only when all four boxes are unchecked.
                result = "请至少勾选一种字符类型"
                return@Button
            }

            val random = SecureRandom()
            result = buildString {
                // Each position is drawn independently and uniformly over the pool, so a checked
                // class can still be absent from a given password.
                repeat(length) {
                    append(charset[random.nextInt(charset.length)])
                }
            }
        }) {
            Text("生成")
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = result,
                modifier = Modifier.padding(12.dp),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * Stateless row: the caller owns the checked value and updates it through the callback.
 */
@Composable
private fun PasswordOptionRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Text(label)
    }
}
