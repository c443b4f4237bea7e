/*
 * Shows a screen where the user types a minimum and a maximum integer and taps a button to draw a
 * random integer between them, with both ends included. The button's click handler parses both
 * fields and writes either the drawn number or an error message into resultText. The card then
 * displays resultText. All three values are held in rememberSaveable state, so they survive
 * activity recreation.
 */
package com.ixnovel.jinri_tools_box.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.random.Random
import kotlin.random.nextInt

@Composable
fun RandomNumberScreen() {
    // The bounds are kept as raw strings so the fields can hold partial input such as "-" or an
    // empty value, and parsing waits until the click.
    var minText by rememberSaveable { mutableStateOf("1") }
    var maxText by rememberSaveable { mutableStateOf("100") }
    var resultText by rememberSaveable { mutableStateOf("点击生成随机整数") }

    Column(modifier = Modifier.padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = minText,
            onValueChange = { minText = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("最小值") },
            singleLine = true
        )
        OutlinedTextField(
            value = maxText,
            onValueChange = { maxText = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("最大值") },
            singleLine = true
        )

        Button(
            onClick = {
                val min = minText.toIntOrNull()
                val max = maxText.toIntOrNull()
                resultText = if (min == null || max == null) {
                    "请输入合法整数"
                } else if (min > max) {
                    "最小值不能大于最大值"
                } else {
                    // Inclusive range, also valid when max is Int.MAX_VALUE
                    "随机结果：${Random.nextInt(min..max)}"
                }
            }
        ) {
            Text("生成")
        }

        // The card recomposes whenever resultText changes, showing the placeholder, an error, or
        // the latest result.
        Card(modifier = Modifier.fillMaxWidth()) {
            Text(resultText, modifier = Modifier.padding(12.dp), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        }
    }
}
