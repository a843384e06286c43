package co.rennelia.nva;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static int app_logo = 0x7f040001;
        public static int ic_whatsapp = 0x7f040008;

        private drawable() {
        }
    }

    public static final class style {
        public static int Theme_EduHub = 0x7f090008;

        private style() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f080001;

        private string() {
        }
    }

    public static final class color {
        public static int background_color = 0x7f020002;
        public static int primary = 0x7f020007;
        public static int splash_background = 0x7f020008;

        private color() {
        }
    }

}
