/*
 * Opens each tool from its home card, fills labelled fields, clicks buttons by their text and
 * asserts on the text shown. The helpers add matchers the base class lacks: non-clickable text, a
 * field's current value, a regex over any text, and picks by position where one label appears
 * twice or checkboxes are found by order. Random results are checked only by pattern.
 */
package com.ixnovel.jinri_tools_box

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import org.junit.Test

class ToolsTest : AppTestBase() {
    /**
     * Keys are clicked in the given order, as a user would press them.
     */
    private fun keys(vararg keys: String) = keys.forEach(::click)

    /** The calculator's display (or any text that is not a key) reads exactly value. */
    private fun display(value: String) = rule.onNode(hasText(value) and !hasClickAction()).assertExists()

    /**
     * The node is found by its label and must then also hold value, so the label and the entered
     * value both count as the field's text.
     */
    private fun field(label: String, value: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).assert(hasText(value))

    /**
     * Regex.matches needs the whole text to match, so a pattern like "[123]" accepts exactly one
     * character.
     */
    private fun showsMatch(regex: String) = rule.onNode(SemanticsMatcher(regex) { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.matches(Regex(regex)) }
    }).assertExists()

    @Test
    fun calculatorChainsLeftToRight() {
        openTool("标准四则运算")
        // 12 + 7 = 19, then 19 × 2 = 38: operators apply in entry order without precedence, which
        // would have given 26.
        keys("1", "2", "+", "7", "×", "2", "=")
        display("38")
    }

    @Test
    fun calculatorRules() {
        openTool("标准四则运算")
        keys("7", "÷", "0", "=")
        // After dividing by zero the error stays on the display, even after 5 and =, until AC
        // clears it.
        listOf("错误", "除数不能为 0").forEach(::display)
        keys("5", "=")
        display("错误")
        // 50 then % gives 0.5; backspace turns 123 into 12; ± on 0 stays 0; 0.1 + 0.2 must show
        // 0.3 with no floating-point tail.
        keys("AC", "5", "0", "%")
        display("0.5")
        keys("AC", "1", "2", "3", "⌫")
        display("12")
        keys("AC", "±")
        display("0")
        keys("0", ".", "1", "+", "0", ".", "2", "=")
        display("0.3")
    }

    @Test
    fun dateMovesByOffset() {
        openTool("计算指定日期前后天数")
        type("起始日期（yyyy-MM-dd）", "2024-02-28")
        type("偏移天数", "2")
        click("计算")
        // 2024 is a leap year, so two days from 28 February pass through 29 February to 1 March.
        shows("结果日期：2024-03-01")
    }

    @Test
    fun dateRules() {
        openTool("计算指定日期前后天数")
        type("起始日期（yyyy-MM-dd）", "2024-02-28")
        // Going back 28 days reaches 31 January, two more give 29 January.
        type("偏移天数", "-30")
        click("计算")
        shows("结果日期：2024-01-29")
        // Single-digit month and day are rejected; the offset must be a whole number.
        type("起始日期（yyyy-MM-dd）", "2024-1-5")
        click("计算")
        shows("日期格式不正确，请按 yyyy-MM-dd 输入")
        type("偏移天数", "1.5")
        click("计算")
        shows("偏移天数格式不正确，请输入整数")
    }

    /** The unit buttons stand twice: the first row is the source, the second the target. */
    private fun convert(value: String, source: String, target: String) {
        type("输入数值", value)
        rule.onAllNodesWithText(source)[0].performClick()
        rule.onAllNodesWithText(target)[1].performClick()
        click("开始转换")
    }

    @Test
    fun unitConverts() {
        openTool("米厘米千米毫米换算")
        convert("2.5", "千米", "米")
        shows("2500 米")
    }

    @Test
    fun unitRules() {
        openTool("米厘米千米毫米换算")
        // 1 mm is 0.000001 km, expected in plain decimals rather than exponent form.
        convert("1", "毫米", "千米")
        shows("0.000001 千米")
        // Invalid input is reported even when source and target are the same unit.
        convert("abc", "米", "米")
        shows("请输入合法数字")
    }

    @Test
    fun randomStaysInRange() {
        openTool("生成指定范围随机数")
        type("最小值", "1")
        type("最大值", "3")
        click("生成")
        // 1 to 3 inclusive, so both bounds may come out.
        showsMatch("随机结果：[123]")
    }

    @Test
    fun randomRules() {
        openTool("生成指定范围随机数")
        // Equal bounds are allowed and give that value; a minimum above the maximum, an empty
        // minimum and a decimal minimum each give an error.
        type("最小值", "5")
        type("最大值", "5")
        click("生成")
        shows("随机结果：5")
        type("最小值", "6")
        click("生成")
        shows("最小值不能大于最大值")
        type("最小值", "")
        click("生成")
        shows("请输入合法整数")
        type("最小值", "1.5")
        click("生成")
        shows("请输入合法整数")
    }

    /** The checkboxes stand in the order of their labels. */
    private fun tick(label: String) =
        rule.onAllNodes(isToggleable())[listOf("数字", "小写字母", "大写字母", "符号").indexOf(label)].performClick()

    @Test
    fun passwordUsesTheTickedClasses() {
        openTool("生成安全随机密码")
        // tick toggles, so this relies on digits, lowercase and uppercase starting ticked and
        // symbols unticked: only digits remain, so all 16 characters must be digits.
        type("密码长度 (6-32)", "16")
        tick("小写字母")
        tick("大写字母")
        click("生成")
        showsMatch("[0-9]{16}")
    }

    @Test
    fun passwordRules() {
        openTool("生成安全随机密码")
        // 5 and 33 sit just outside 6 to 32, so both ends of the range are checked.
        for (length in listOf("5", "33")) {
            type("密码长度 (6-32)", length)
            click("生成")
            shows("长度请输入 6 到 32 之间的整数")
        }
        type("密码长度 (6-32)", "12")
        // Unticking these three leaves no class ticked, given the starting state above.
        listOf("数字", "小写字母", "大写字母").forEach(::tick)
        click("生成")
        shows("请至少勾选一种字符类型")
    }

    @Test
    fun wordCountCountsText() {
        openTool("统计字符、单词、行数")
        type("输入文本", "你好 world\nfoo")
        // Two Chinese characters, a space, five letters, a newline and three letters make 12;
        // dropping the space and newline leaves 10; world and foo are the two words; empty text
        // counts zero lines.
        listOf("字符数：12", "去空格字符数：10", "中文字符数：2", "英文单词数：2", "行数：2").forEach(::shows)
        type("输入文本", "")
        shows("行数：0")
    }

    @Test
    fun colourConvertsBothWays() {
        openTool("HEX 与 RGB 互转")
        type("HEX", "#FF8000")
        // FF, 80 and 00 become 255, 128 and 0, and the result also fills the R, G and B fields;
        // the reverse gives two uppercase hex digits per channel and fills the HEX field.
        click("HEX 转 RGB")
        shows("转换结果：rgb(255, 128, 0)")
        field("R", "255"); field("G", "128"); field("B", "0")
        type("R", "0"); type("G", "10"); type("B", "255")
        click("RGB 转 HEX")
        shows("转换结果：#000AFF")
        field("HEX", "#000AFF")
    }

    @Test
    fun colourRejectsBadInput() {
        openTool("HEX 与 RGB 互转")
        // A five-digit hex code is rejected, as is a channel of 256, just above 255.
        type("HEX", "12345")
        click("HEX 转 RGB")
        shows("转换结果：HEX 格式不正确")
        type("G", "256")
        click("RGB 转 HEX")
        shows("转换结果：RGB 请输入 0 到 255 的整数")
    }
}
