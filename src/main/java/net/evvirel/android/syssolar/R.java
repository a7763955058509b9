package net.evvirel.android.syssolar;

public final class R {
    public static final class attr {
        public static final int imageHeight = 0x7f010000;
        public static final int imageReflectionRatio = 0x7f010001;
        public static final int imageWidth = 0x7f010002;
        public static final int reflectionGap = 0x7f010003;
        public static final int withReflection = 0x7f010004;
    }
    public static final class drawable {
        public static final int icon = 0x7f020000;
    }
    public static final class id {
        public static final int linearLayout = 0x7f030000;
    }
    public static final class layout {
        public static final int main = 0x7f040000;
    }
    public static final class menu {
        public static final int menuparameters = 0x7f050000;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int loading = 0x7f060001;
    }
    public static final class style {
        public static final int Theme_FullScreen = 0x7f070000;
    }
    public static final class styleable {
        public static final int[] Planet = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int Planet_imageHeight = 0;
        public static final int Planet_imageReflectionRatio = 1;
        public static final int Planet_imageWidth = 2;
        public static final int Planet_reflectionGap = 3;
        public static final int Planet_withReflection = 4;
    }
}
