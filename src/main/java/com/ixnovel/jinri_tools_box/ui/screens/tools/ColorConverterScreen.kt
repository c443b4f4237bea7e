/*
 * A Compose screen that converts colors between six-digit hex and decimal RGB in both directions.
 * The hex text and the three channel fields are separate saveable states. Each button parses one
 * side and, on success, writes the converted values into the other side, sets the result text and
 * recolors the preview swatch. On failure only the result text changes to an error message, so the
 * fields and the swatch keep their last values.
 */
package com.ixnovel.jinri_tools_box.ui.screens.tools

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ColorConverterScreen() {
    var hexInput by rememberSaveable { mutableStateOf("167C80") }
    var rInput by rememberSaveable { mutableStateOf("22") }
    var gInput by rememberSaveable { mutableStateOf("124") }
    var bInput by rememberSaveable { mutableStateOf("128") }
    var result by rememberSaveable { mutableStateOf("rgb(22, 124, 128)") }
    // The preview is held with plain remember, unlike the saveable fields above, so it starts
    // again from this initial color whenever the state is recreated.
    var preview by remember { mutableStateOf(Color(0xFF167C80)) }

    Column(
        modifier = Modifier.padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = hexInput,
            onValueChange = { hexInput = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("HEX") },
            singleLine = true
        )

        Button(
            onClick = {
                val parsed = parseHexColor(hexInput)
                result = if (parsed == null) {
                    "HEX 格式不正确"
                } else {
                    // The channel fields are overwritten so they mirror the parsed hex. The last
                    // expression of this branch, the rgb string, becomes the new result.
                    rInput = parsed.first.toString()
                    gInput = parsed.second.toString()
                    bInput = parsed.third.toString()
                    // Color takes float components in 0..1, so each channel is divided by 255f;
                    // for example, 124 / 255f ≈ 0.486.
                    preview = Color(parsed.first / 255f, parsed.second / 255f, parsed.third / 255f)
                    "rgb(${parsed.first}, ${parsed.second}, ${parsed.third})"
                }
            }
        ) {
            Text("HEX 转 RGB")
        }

        // The three equal weights split the row width evenly among R, G and B.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedTextField(
                value = rInput,
                onValueChange = { rInput = it },
                modifier = Modifier.weight(1f),
                label = { Text("R") },
                singleLine = true
            )
            OutlinedTextField(
                value = gInput,
                onValueChange = { gInput = it },
                modifier = Modifier.weight(1f),
                label = { Text("G") },
                singleLine = true
            )
            OutlinedTextField(
                value = bInput,
                onValueChange = { bInput = it },
                modifier = Modifier.weight(1f),
                label = { Text("B") },
                singleLine = true
            )
        }

        Button(
            onClick = {
                val parsed = parseRgb(rInput, gInput, bInput)
                result = if (parsed == null) {
                    "RGB 请输入 0 到 255 的整数"
                } else {
                    // %02X pads each channel to two uppercase hex digits, so 22, 124, 128 gives
                    // "#167C80". The leading '#' is stripped again by parseHexColor, so pressing
                    // the other button round-trips.
                    val hex = String.format("#%02X%02X%02X", parsed.first, parsed.second, parsed.third)
                    hexInput = hex
                    preview = Color(parsed.first / 255f, parsed.second / 255f, parsed.third / 255f)
                    hex
                }
            }
        ) {
            Text("RGB 转 HEX")
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("转换结果：$result", style = MaterialTheme.typography.bodyMedium)
                // The swatch fills the card width and paints the current preview color in the
                // theme's small shape.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(preview, MaterialTheme.shapes.small)
                )
            }
        }
    }
}

/**
 * Trims whitespace and one leading '#', then accepts exactly six hex digits in either case. Each
 * pair is read as base 16: "#167c80" gives 0x16=22, 0x7c=124, 0x80=128. Three-digit or eight-digit
 * forms return null.
 */
private fun parseHexColor(value: String): Triple<Int, Int, Int>? {
    val hex = value.trim().removePrefix("#")
    if (!hex.matches(Regex("^[0-9A-Fa-f]{6}$"))) {
        return null
    }

    val r = hex.substring(0, 2).toInt(16)
    val g = hex.substring(2, 4).toInt(16)
    val b = hex.substring(4, 6).toInt(16)
    return Triple(r, g, b)
}

private fun parseRgb(r: String, g: String, b: String): Triple<Int, Int, Int>? {
    // toIntOrNull yields null for empty, non-numeric, space-padded or Int-overflowing text, and
    // the elvis operator returns null from the whole function at the first failing channel.
    val red = r.toIntOrNull() ?: return null
    val green = g.toIntOrNull() ?: return null
    val blue = b.toIntOrNull() ?: return null
    // Parsed values must still be bytes; "256" or "-1" fail here rather than being clamped.
    if (red !in 0..255 || green !in 0..255 || blue !in 0..255) {
        return null
    }
    return Triple(red, green, blue)
}
