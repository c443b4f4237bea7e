/*
 * Drives the home screen through AppTestBase: each test starts MainActivity on freshly cleared
 * data with privacy accepted, then reads which tool cards are present by matching every catalog
 * description against the semantics tree. The tests cover search, category tabs, opening tools
 * from cards and chips, and favourites. The favourites test closes its first activity, then
 * relaunches with keepData, so a mark must outlive the activity to pass.
 */
package com.ixnovel.jinri_tools_box

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.ixnovel.jinri_tools_box.ui.allTools
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : AppTestBase() {
    /** Names of the tools whose home card is shown, found by their descriptions. */
    private fun cards() = allTools.filter {
        // fetchSemanticsNodes is used instead of assertExists so an absent card is simply left
        // out; the result keeps catalog order whatever the screen order, so it compares directly
        // with everyTool or a short expected list.
        rule.onAllNodes(hasText(it.description)).fetchSemanticsNodes().isNotEmpty()
    }.map { it.name }

    private val everyTool = allTools.map { it.name }

    /**
     * onNode fails if more than one node accepts text, so this assumes the search box is the home
     * screen's only text field.
     */
    private fun search(keyword: String) = rule.onNode(hasSetTextAction()).performTextReplacement(keyword)

    @Test
    fun homeShowsSearchChipsTabsCardsAndFooter() {
        launch()
        shows("搜索工具名称或描述")
        // The first six catalog tools must appear as chips whose content description is the tool's
        // name.
        allTools.take(6).forEach { rule.onNodeWithContentDescription(it.name).assertExists() }
        listOf("全部", "基础计算", "生成与转换", "文本工具", "更多工具，敬请期待").forEach(::shows)
        assertEquals(everyTool, cards())
    }

    @Test
    fun searchMatchesNamesAndDescriptions() {
        launch()
        search("密码")
        assertEquals(listOf("密码生成器"), cards())
        search("四则")
        assertEquals(listOf("计算器"), cards())
        // A keyword of only spaces must filter nothing.
        search("   ")
        assertEquals(everyTool, cards())
    }

    @Test
    fun tabsFilterByCategory() {
        launch()
        click("文本工具")
        assertEquals(listOf("字数统计"), cards())
        click("全部")
        assertEquals(everyTool, cards())
    }

    @Test
    fun cardsAndChipsOpenToolsAndBackReturnsHome() {
        openTool("标准四则运算")
        listOf("计算器", "AC").forEach(::shows)
        rule.onNodeWithContentDescription("返回").performClick()
        shows("常用工具")
        rule.onNodeWithContentDescription("字数统计").performScrollTo().performClick()
        listOf("统计字符、单词、行数", "输入文本").forEach(::shows)
    }

    @Test
    fun favouriteIsKeptPerToolAndAcrossStarts() {
        // use closes this scenario before the relaunch below; marking the calculator must leave
        // the word-count tool unmarked.
        openTool("标准四则运算").use {
            click("收藏")
            waitFor("已收藏")
            rule.onNodeWithContentDescription("返回").performClick()
            click("标准四则运算")
            waitFor("已收藏")
            rule.onNodeWithContentDescription("返回").performClick()
            click("统计字符、单词、行数")
            shows("收藏")
        }
        // keepData skips clearing the store, so the favourite set above has to be read back on
        // this start.
        launch(keepData = true)
        click("标准四则运算")
        waitFor("已收藏")
        click("已收藏")
        waitFor("收藏")
    }
}
