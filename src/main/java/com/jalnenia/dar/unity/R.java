package com.jalnenia.dar.unity;

public final class R {
    private R() {
    }


    public static final class string {
        public static final int app_name = 0x7f0f0030;

        private string() {
        }
    }

    public static final class drawable {
        public static final int app_icon = 0x7f08006e;

        private drawable() {
        }
    }

    public static final class style {
        public static final int UnityThemeSelector = 0x7f10015c;

        private style() {
        }
    }
}
