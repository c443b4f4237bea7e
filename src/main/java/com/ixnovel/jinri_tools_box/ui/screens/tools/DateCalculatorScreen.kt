/*
 * Provides a date-offset calculator in which the user types a start date and a whole number of
 * days, and pressing the button writes the shifted date or an error message into a result card.
 * All three values live in rememberSaveable state, so the inputs and the last result survive
 * activity recreation such as rotation. The text fields only store raw strings. Parsing and
 * validation happen solely in the button's click handler, so editing a field never changes the
 * result until the button is pressed again.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.DateTimeException
import java.time.LocalDate
import java.time.format.DateTimeParseException

@Composable
fun DateCalculatorScreen() {
    // Defaults to today's date via LocalDate.toString, which yields the same yyyy-MM-dd form that
    // LocalDate.parse accepts, so an untouched field calculates without error.
    val startDate = rememberSaveable { mutableStateOf(LocalDate.now().toString()) }
    val offsetDays = rememberSaveable { mutableStateOf("0") }
    val resultText = rememberSaveable { mutableStateOf("输入参数后点击计算") }

    Column(
        modifier = Modifier.padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = startDate.value,
            onValueChange = { startDate.value = it },
            label = { Text("起始日期（yyyy-MM-dd）") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = offsetDays.value,
            onValueChange = { offsetDays.value = it },
            label = { Text("偏移天数") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The offset is checked before the date: toLongOrNull returns null for blank or
        // non-integer text such as "1.5", so parsing is skipped then. Negative values move
        // backward, e.g. 2024-03-01 with -1 gives 2024-02-29.
        Button(
            onClick = {
                val offset = offsetDays.value.toLongOrNull()
                resultText.value = if (offset == null) {
                    "偏移天数格式不正确，请输入整数"
                } else {
                    try {
                        // LocalDate.parse uses ISO_LOCAL_DATE, so only strict yyyy-MM-dd is
                        // accepted; "2024-1-5" or an impossible date like "2023-02-30" throws
                        // DateTimeParseException and shows the format message. plusDays throws
                        // DateTimeException past year ±999999999, or ArithmeticException when the
                        // epoch day overflows a Long; both show the range message.
                        val base = LocalDate.parse(startDate.value)
                        "结果日期：${base.plusDays(offset)}"
                    } catch (_: DateTimeParseException) {
                        "日期格式不正确，请按 yyyy-MM-dd 输入"
                    } catch (_: DateTimeException) {
                        "结果日期超出范围"
                    } catch (_: ArithmeticException) {
                        "结果日期超出范围"
                    }
                }
            }
        ) {
            Text("计算")
        }
        // Shows whichever message the last click produced, or the initial prompt before any click.
        Card(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = resultText.value,
                modifier = Modifier.padding(12.dp),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
