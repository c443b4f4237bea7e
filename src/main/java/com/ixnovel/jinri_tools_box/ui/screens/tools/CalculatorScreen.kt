/*
 * A single-screen four-function calculator built in Compose, keeping all its input state in
 * saveable variables that every key press reads and rewrites. Each key label is also the value the
 * click handler switches on, so typed digits build up the display string, an operator folds the
 * display into a running accumulator, and "=" applies the pending operator once. Numbers are held
 * as Double and shown through formatValue, and a failed calculation puts the screen into an error
 * state that only AC clears.
 */
package com.ixnovel.jinri_tools_box.ui.screens.tools

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnovel.jinri_tools_box.ui.theme.dividerColor
import com.ixnovel.jinri_tools_box.ui.theme.primaryColor
import com.ixnovel.jinri_tools_box.ui.theme.primaryDark
import com.ixnovel.jinri_tools_box.ui.theme.textPrimary
import com.ixnovel.jinri_tools_box.ui.theme.textSecondary
import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun CalculatorScreen() {
    var display by rememberSaveable { mutableStateOf("0") }
    var expression by rememberSaveable { mutableStateOf("") }
    // Left operand waiting for the next number; it is null whenever no operator is pending, which
    // is how "=" and the operator keys tell a fresh calculation from a chained one.
    var accumulator by rememberSaveable { mutableStateOf<Double?>(null) }
    var pendingOp by rememberSaveable { mutableStateOf<String?>(null) }
    // True when the next digit should replace the display rather than be appended to it. It is set
    // after an operator, "=" or "%", so the shown result stays visible until typing starts.
    var newInput by rememberSaveable { mutableStateOf(true) }
    var isError by rememberSaveable { mutableStateOf(false) }

    // These labels are matched literally in the onClick when and in CalculatorKey's colour choice,
    // so renaming a key means changing all three places.
    val rows = listOf(
        listOf("AC", "⌫", "±", "%", "÷"),
        listOf("7", "8", "9", "×"),
        listOf("4", "5", "6", "-"),
        listOf("1", "2", "3", "+"),
        listOf("0", ".", "=")
    )

    Column(
        modifier = Modifier.padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = if (expression.isEmpty()) " " else expression,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            color = textSecondary,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = display,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 14.dp),
            color = if (isError) Color.Red else textPrimary,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.headlineLarge.copy(
                fontSize = 44.sp,
                fontWeight = FontWeight.Bold
            )
        )

        rows.forEach { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 3.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { key ->
                    val weight = if (key == "0") 2f else 1f
                    CalculatorKey(
                        key = key,
                        modifier = Modifier
                            .weight(weight)
                            .height(56.dp),
                        onClick = {
                            // While an error is shown, only AC is accepted
                            if (isError && key != "AC") return@CalculatorKey
                            when (key) {
                                "AC" -> {
                                    display = "0"
                                    expression = ""
                                    accumulator = null
                                    pendingOp = null
                                    newInput = true
                                    isError = false
                                }

                                "⌫" -> {
                                    // After a result, backspace clears to "0" instead of editing
                                    // the result.
                                    if (newInput || display.length <= 1) {
                                        display = "0"
                                    } else {
                                        display = display.dropLast(1)
                                    }
                                }

                                "." -> {
                                    // Starting a new number with "." gives "0." so the display
                                    // never begins with a bare point; a second point in the same
                                    // number is ignored.
                                    if (newInput) {
                                        display = "0."
                                        newInput = false
                                    } else if (!display.contains(".")) {
                                        display += "."
                                    }
                                }

                                "±" -> {
                                    // Sign toggling works on the text and leaves newInput
                                    // unchanged, so a shown result can be negated and then reused
                                    // as an operand.
                                    if (display != "0") {
                                        display = if (display.startsWith("-")) {
                                            display.drop(1)
                                        } else {
                                            "-$display"
                                        }
                                    }
                                }

                                "%" -> {
                                    // Text that does not parse falls back to 0.0, e.g. "50"
                                    // becomes 0.5; newInput is set so the next digit starts a new
                                    // number.
                                    val result = (display.toDoubleOrNull() ?: 0.0) / 100.0
                                    display = formatValue(result)
                                    newInput = true
                                    isError = false
                                }

                                "+", "-", "×", "÷" -> {
                                    val current = display.toDoubleOrNull() ?: 0.0
                                    try {
                                        // Chained operators evaluate left to right: after "2 + 3
                                        // ×" the accumulator becomes 5.0 with "×" pending, and
                                        // both the expression line and the display show 5.
                                        val result = if (accumulator != null) {
                                            applyPendingOperation(accumulator, pendingOp, current)
                                        } else {
                                            current
                                        }
                                        // The unrounded Double is kept as the operand, so later
                                        // steps use full precision while only the display is
                                        // rounded to 10 places.
                                        accumulator = result
                                        pendingOp = key
                                        expression = "${formatValue(result)} $key"
                                        display = formatValue(result)
                                        isError = false
                                        newInput = true
                                    } catch (e: Exception) {
                                        // Accumulator and pendingOp are left as they were; the
                                        // error lock means AC, which resets them, is the only way
                                        // on.
                                        display = "错误"
                                        expression = if (e is ArithmeticException) "除数不能为 0" else "结果超出范围"
                                        isError = true
                                    }
                                }

                                "=" -> {
                                    // Copied into locals because delegated state variables cannot
                                    // be smart-cast after the null checks.
                                    val left = accumulator
                                    val op = pendingOp
                                    // With no pending operator, "=" does nothing, so a repeated
                                    // "=" after a result does not repeat the last operation.
                                    if (op != null && left != null) {
                                        val right = display.toDoubleOrNull() ?: 0.0
                                        try {
                                            val result = applyPendingOperation(left, op, right)
                                            // The expression line records the full calculation,
                                            // e.g. "8 ÷ 2 =", before the display switches to the
                                            // result 4.
                                            expression = "${formatValue(left)} $op ${formatValue(right)} ="
                                            display = formatValue(result)
                                            isError = false
                                            // Clearing the chain means a following operator starts
                                            // from the shown result as a new left operand.
                                            accumulator = null
                                            pendingOp = null
                                            newInput = true
                                        } catch (e: Exception) {
                                            display = "错误"
                                            expression = if (e is ArithmeticException) "除数不能为 0" else "结果超出范围"
                                            isError = true
                                        }
                                    }
                                }

                                else -> {
                                    // A leading "0" is replaced instead of extended, e.g. "0" then
                                    // "5" shows "5", then "3" shows "53".
                                    display = if (newInput || display == "0") key else "$display$key"
                                    newInput = false
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Combines the stored left operand with the current number for the given operator label.
 */
private fun applyPendingOperation(acc: Double?, op: String?, current: Double): Double {
    // With no left operand, or an operator label it does not know, the current number is returned
    // unchanged.
    val left = acc ?: return current
    return when (op) {
        "+" -> left + current
        "-" -> left - current
        "×" -> left * current
        "÷" -> {
            // Double equality treats -0.0 as equal to 0.0, so both zero divisors throw and are
            // reported through the caller's ArithmeticException branch.
            if (current == 0.0) throw ArithmeticException("divide by zero")
            left / current
        }

        else -> current
    }
}

/**
 * Rounds to 10 decimal places half-up, then drops trailing zeros and avoids exponent notation,
 * e.g. 0.1 + 0.2 = 0.30000000000000004 shows as "0.3", and 1e20 shows as "100000000000000000000".
 * BigDecimal.valueOf throws on NaN or Infinity: the ÷ check keeps them out for division, and the
 * callers report an overflow to Infinity as out of range.
 */
private fun formatValue(value: Double): String {
    return BigDecimal.valueOf(value)
        .setScale(10, RoundingMode.HALF_UP)
        .stripTrailingZeros()
        .toPlainString()
}

/**
 * A rounded, clickable tile whose background and text colours are chosen from its label:
 * operators, "=", the function keys and digits each get their own scheme.
 */
@Composable
private fun CalculatorKey(
    key: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val backgroundColor = when (key) {
        "+", "-", "×", "÷" -> primaryColor
        "=" -> primaryDark
        "AC", "⌫", "±", "%" -> dividerColor
        else -> MaterialTheme.colorScheme.surface
    }
    val textColor = when (key) {
        "+", "-", "×", "÷", "=" -> Color.White
        else -> textPrimary
    }

    Box(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = key,
            color = textColor,
            fontSize = 22.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
