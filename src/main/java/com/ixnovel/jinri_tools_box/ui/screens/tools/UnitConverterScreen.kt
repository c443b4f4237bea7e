/*
 * Converts a length typed as text between metre, centimetre, kilometre and millimetre in a Compose
 * screen. Picking a source or target unit with its button only records the choice, and the result
 * card changes only when the convert button is pressed. The conversion routes the number through
 * metres with toMeters and then fromMeters, and formatNumber turns it into plain text. All four
 * state values use rememberSaveable, so they survive configuration changes.
 */
package com.ixnovel.jinri_tools_box.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun UnitConverterScreen() {
    // The unit labels must match the string cases in toMeters and fromMeters exactly; list order
    // only sets button order.
    val units = listOf("米", "厘米", "千米", "毫米")
    var value by rememberSaveable { mutableStateOf("1") }
    var source by rememberSaveable { mutableStateOf("米") }
    var target by rememberSaveable { mutableStateOf("厘米") }
    // This starting text is a fixed literal; it is not computed from the default value and units.
    var result by rememberSaveable { mutableStateOf("100.0 厘米") }

    Column(
        modifier = Modifier.padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        OutlinedTextField(
            value = value,
            onValueChange = { value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("输入数值") }
        )

        Text("源单位")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // A tap only assigns the unit; an already shown result keeps its old unit until the
            // next conversion.
            units.forEach { unit ->
                OutlinedButton(onClick = { source = unit }) { Text(unit) }
            }
        }

        Text("目标单位")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            units.forEach { unit ->
                OutlinedButton(onClick = { target = unit }) { Text(unit) }
            }
        }

        Button(onClick = {
            val number = value.toDoubleOrNull()
            result = if (number == null) {
                "请输入合法数字"
            } else {
                // Metres act as the pivot: 2.5 千米 becomes 2500 metres, then 2500000 毫米.
                val meters = toMeters(number, source)
                val converted = fromMeters(meters, target)
                "${formatNumber(converted)} $target"
            }
        }) {
            Text("开始转换")
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = result,
                modifier = Modifier.padding(12.dp),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * The else branch covers 千米, and it also treats any unlisted string as kilometres.
 */
private fun toMeters(value: Double, unit: String): Double {
    return when (unit) {
        "米" -> value
        "厘米" -> value / 100.0
        "毫米" -> value / 1000.0
        else -> value * 1000.0
    }
}

private fun fromMeters(meters: Double, unit: String): Double {
    return when (unit) {
        "米" -> meters
        "厘米" -> meters * 100.0
        "毫米" -> meters * 1000.0
        else -> meters / 1000.0
    }
}

/**
 * Rounds half-up to 8 decimals, strips trailing zeros and avoids exponent notation: 1.0E-6 becomes
 * "0.000001", and 100.0 becomes "100".
 */
private fun formatNumber(value: Double): String {
    return BigDecimal.valueOf(value).setScale(8, RoundingMode.HALF_UP)
        .stripTrailingZeros().toPlainString()
}
