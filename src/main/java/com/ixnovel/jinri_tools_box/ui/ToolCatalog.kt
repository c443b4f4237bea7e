/*
 * Defines a fixed, read-only list of seven tools, each built as a ToolItem.
 */
package com.ixnovel.jinri_tools_box.ui

/**
 * The first argument differs on every entry, while the third repeats across entries and takes only
 * three distinct values.
 */
val allTools = listOf(
    ToolItem("calculator", "计算器", "基础计算", "标准四则运算"),
    ToolItem("date_calculator", "日期计算", "基础计算", "计算指定日期前后天数"),
    ToolItem("unit_converter", "单位换算", "基础计算", "米厘米千米毫米换算"),
    ToolItem("random_number", "随机数生成", "生成与转换", "生成指定范围随机数"),
    ToolItem("word_count", "字数统计", "文本工具", "统计字符、单词、行数"),
    ToolItem("password_generator", "密码生成器", "生成与转换", "生成安全随机密码"),
    ToolItem("color_converter", "颜色转换", "生成与转换", "HEX 与 RGB 互转")
)
