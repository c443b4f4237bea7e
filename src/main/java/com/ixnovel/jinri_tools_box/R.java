package com.ixnovel.jinri_tools_box;

/**
 * 今日工具箱 - 资源 ID 定义
 */
public final class R {
    private R() {}
    
    public static final class string {
        private string() {}
        public static int app_name = 0x7f090001;
    }
    
    public static final class style {
        private style() {}
        public static int Theme_JinriToolbox = 0x7f0a0008;
    }
    
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher_toolbox = 0x7f080000;
        public static int ic_launcher_toolbox_round = 0x7f080001;
    }
}
