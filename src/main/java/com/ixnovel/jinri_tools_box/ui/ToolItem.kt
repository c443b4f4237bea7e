package com.ixnovel.jinri_tools_box.ui

/**
 * One tool in the catalog: id for lookup and routes, name and description for display, category
 * for the home tabs.
 */
data class ToolItem(
    val id: String,
    val name: String,
    val category: String,
    val description: String
)
