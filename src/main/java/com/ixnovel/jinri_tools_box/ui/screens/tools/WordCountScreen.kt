/*
 * Shows a text field with live statistics about what it holds. Each edit updates the one saved
 * text state, and recomposition then recomputes five counts from it and renders them in a card
 * below the field.
 */
package com.ixnovel.jinri_tools_box.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.dp

@Composable
fun WordCountScreen() {
    // rememberSaveable keeps the text across configuration changes such as rotation.
    var text by rememberSaveable { mutableStateOf("") }

    // Counts UTF-16 code units, so a character outside the Basic Multilingual Plane, such as many
    // emoji, adds 2.
    val totalChars = text.length
    // Newlines and tabs are whitespace too, so "a b\n" gives 2.
    val nonSpaceChars = text.count { !it.isWhitespace() }
    // CJK Unified Ideographs block
    val chineseChars = text.count { it in '\u4E00'..'\u9FFF' }
    // Counts maximal runs of ASCII letters, so "don't" gives 2 and accented letters split words.
    val englishWords = Regex("[A-Za-z]+").findAll(text).count()
    // A trailing newline adds an empty final line, so "a\n" gives 2.
    val lines = if (text.isEmpty()) 0 else text.split("\n").size

    Column(
        modifier = Modifier.padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp),
            label = { Text("输入文本") }
        )
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("字符数：$totalChars", style = MaterialTheme.typography.bodyMedium)
                Text("去空格字符数：$nonSpaceChars", style = MaterialTheme.typography.bodyMedium)
                Text("中文字符数：$chineseChars", style = MaterialTheme.typography.bodyMedium)
                Text("英文单词数：$englishWords", style = MaterialTheme.typography.bodyMedium)
                Text("行数：$lines", style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
