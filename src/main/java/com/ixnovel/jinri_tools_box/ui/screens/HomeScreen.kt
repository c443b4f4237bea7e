/*
 * Builds the home screen of a tool box app as a two-column lazy grid. Full-width header rows hold
 * a search field, a horizontally scrolling strip of tools and category tabs; after them comes one
 * card per tool that passes both the keyword and category filters, then a closing footer line.
 * HomeScreen owns the keyword and the selected tab as saveable state. The private composables get
 * the current value plus a callback and report changes upward, so each change recomposes and
 * reruns the filter. Every tappable tool passes only its id to onOpenTool, and the caller decides
 * what opening it means.
 */
package com.ixnovel.jinri_tools_box.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixnovel.jinri_tools_box.ui.ToolItem
import com.ixnovel.jinri_tools_box.ui.allTools
import com.ixnovel.jinri_tools_box.ui.components.toolIconFor
import com.ixnovel.jinri_tools_box.ui.theme.primaryColor

@Composable
fun HomeScreen(
    onOpenTool: (String) -> Unit
) {
    // Saved with rememberSaveable, so the typed search text survives configuration changes such as
    // rotation.
    var keyword by rememberSaveable { mutableStateOf("") }
    // "全部" is the catch-all tab, followed by every distinct tool category
    val tabs = remember { listOf("全部") + allTools.map { it.category }.distinct() }
    // The tab is stored as its label string, not an index, and starts on "全部" because tabs always
    // begins with that entry.
    var selectedTab by rememberSaveable { mutableStateOf(tabs.first()) }

    // Recomputed only when keyword or selectedTab changes. For example, keyword "json" on tab "全部"
    // keeps every tool whose name or description contains "json" in any letter case. An empty or
    // whitespace-only keyword matches all tools.
    val filteredTools = remember(keyword, selectedTab) {
        allTools.filter { item ->
            val matchKeyword = keyword.isBlank() ||
                item.name.contains(keyword, ignoreCase = true) ||
                item.description.contains(keyword, ignoreCase = true)
            // The literal "全部" must match the first entry built into tabs, or the catch-all tab
            // would filter everything out.
            val matchCategory = selectedTab == "全部" || item.category == selectedTab
            matchKeyword && matchCategory
        }
    }

    // Takes the first six entries of allTools in list order, or all of them if there are fewer.
    // Search and tab filters do not affect this strip.
    val frequentlyUsed = remember { allTools.take(6) }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // GridItemSpan(maxLineSpan) makes this header row cover both columns instead of sitting in
        // one cell.
        item(span = { GridItemSpan(maxLineSpan) }) {
            homeSearchBar(keyword) { keyword = it }
        }

        item(span = { GridItemSpan(maxLineSpan) }) {
            frequentlyUsedRow(frequentlyUsed, onOpenTool)
        }

        item(span = { GridItemSpan(maxLineSpan) }) {
            categoryTabs(tabs, selectedTab) { selectedTab = it }
        }

        // Keying by id keeps each card's identity stable while the filter adds and removes items.
        // Ids must be unique, because a lazy grid rejects duplicate keys.
        items(filteredTools, key = { it.id }) { item ->
            toolGridItem(item, onOpenTool)
        }

        item(span = { GridItemSpan(maxLineSpan) }) {
            homeFooter()
        }
    }
}

@Composable
private fun FrequentlyUsedToolChip(item: ToolItem, onClick: () -> Unit) {
    // A fixed 108 by 76 dp size keeps every chip the same shape in the scrolling row. Long names
    // are cut to one line with an ellipsis below.
    Card(
        modifier = Modifier
            .size(width = 108.dp, height = 76.dp)
            .clickable(onClick = onClick)
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Box(
                modifier = Modifier.size(28.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = toolIconFor(item.id),
                    contentDescription = item.name,
                    tint = primaryColor
                )
            }
            Text(
                text = item.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

@Composable
private fun homeSearchBar(keyword: String, onKeywordChange: (String) -> Unit) {
    // The field holds no text of its own: it shows the hoisted keyword and hands each edit back
    // through onKeywordChange.
    OutlinedTextField(
        value = keyword,
        onValueChange = onKeywordChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("搜索工具名称或描述") },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        singleLine = true
    )
}

@Composable
private fun frequentlyUsedRow(tools: List<ToolItem>, onOpenTool: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("常用工具", fontWeight = FontWeight.Bold)
        // Every chip is composed, so the row scrolls instead of recycling.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            tools.forEach { item ->
                FrequentlyUsedToolChip(item) { onOpenTool(item.id) }
            }
        }
    }
}

@Composable
private fun categoryTabs(tabs: List<String>, selectedTab: String, onSelect: (String) -> Unit) {
    // The highlighted index comes from looking up the selected label. For example, "全部" gives 0,
    // and each category follows in the order it first appears in allTools.
    PrimaryScrollableTabRow(selectedTabIndex = tabs.indexOf(selectedTab), edgePadding = 0.dp) {
        tabs.forEach { tab ->
            Tab(selected = tab == selectedTab, onClick = { onSelect(tab) }, text = { Text(tab) })
        }
    }
}

@Composable
private fun toolGridItem(item: ToolItem, onOpenTool: (String) -> Unit) {
    // The whole card is the tap target, and fillMaxWidth makes it fill its grid column.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpenTool(item.id) }
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Icon(
                imageVector = toolIconFor(item.id),
                contentDescription = null,
                tint = primaryColor
            )
            Text(item.name, fontWeight = FontWeight.Bold)
            // Descriptions are capped at two lines with an ellipsis, so long text cannot stretch a
            // card far beyond its neighbour.
            Text(
                text = item.description,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

@Composable
private fun homeFooter() {
    // Static centred text with vertical padding, spanning the full row beneath the last tool card.
    Text(
        text = "更多工具，敬请期待",
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
