package an.SpanishTranslate;

/** Application resource IDs. */
public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int backt = 2131165326;
        public static int backt2 = 2131165327;
        public static int buttonc = 2131165336;
        public static int buttonc2 = 2131165337;
        public static int buttonc3 = 2131165338;
        public static int buttonc4 = 2131165339;
        public static int buttonc5 = 2131165340;
        public static int buttondel = 2131165341;
        public static int buttongreen = 2131165342;
        public static int buttonred = 2131165343;
        public static int buttonwhite = 2131165344;
        public static int bv = 2131165345;
        public static int clear = 2131165346;
        public static int consentbuttonred = 2131165366;
        public static int consentbuttonred_click = 2131165367;
        public static int consentbuttonwhite = 2131165368;
        public static int consentbuttonwhite_click = 2131165369;
        public static int history_a = 2131165372;
        public static int history_b = 2131165373;
        public static int ic_action_pro = 2131165374;
        public static int ic_action_share = 2131165375;
        public static int ic_action_speechoff = 2131165376;
        public static int ic_action_speechon = 2131165377;
        public static int ic_action_voice = 2131165378;
        public static int ic_launcher_spanish_icon = 2131165385;
        public static int icon_36 = 2131165386;
        public static int icon_96 = 2131165387;
        public static int icon2 = 2131165389;
        public static int mic = 2131165388;
        public static int row1 = 2131165404;
        public static int row2 = 2131165405;
        public static int speak2 = 2131165406;
        public static int star = 2131165407;
        public static int star_border = 2131165408;
        public static int star_selector = 2131165409;
        public static int star_small = 2131165410;
        public static int tedit = 2131165411;
        public static int textinput = 2131165413;
        public static int textinput_focus = 2131165414;
        public static int translatebutton = 2131165417;
        public static int translatebutton_click = 2131165418;
    }

    public static final class id {
        private id() {}

        public static int action_pro = 2131230775;
        public static int action_share = 2131230776;
        public static int action_speech = 2131230777;
        public static int action_voice = 2131230779;
        public static int adView = 2131230783;
        public static int ad_main_view = 2131230784;
        public static int ad_text = 2131230786;
        public static int back = 2131230813;
        public static int copy = 2131230834;
        public static int delfavorites = 2131230840;
        public static int delhistory = 2131230841;
        public static int english = 2131230849;
        public static int favoriteToggle = 2131230852;
        public static int favorites = 2131230853;
        public static int favoritesmain = 2131230854;
        public static int history = 2131230859;
        public static int historymain = 2131230860;
        public static int howto_text = 2131230863;
        public static int input = 2131230872;
        public static int ivClearSearchText = 2131230876;
        public static int ivMic = 2131230878;
        public static int ivSpeakTranslated = 2131230879;
        public static int mainLayout = 2131230884;
        public static int mainLayout3 = 2131230885;
        public static int output = 2131230908;
        public static int probutton = 2131230910;
        public static int send_icon = 2131230935;
        public static int spanish = 2131230943;
        public static int text1 = 2131230968;
        public static int text2 = 2131230969;
        public static int wait_countdown = 2131230988;
    }

    public static final class layout {
        private layout() {}

        public static int favorites = 2131427363;
        public static int history = 2131427364;
        public static int main = 2131427367;
        public static int pro = 2131427392;
        public static int wait = 2131427397;
    }

    public static final class menu {
        private menu() {}

        public static int main = 2131492865;
    }

    public static final class string {
        private string() {}

        public static int ClientId = 2131623952;
        public static int ClientSecret = 2131623953;
        public static int action_pro = 2131623963;
        public static int action_share = 2131623964;
        public static int action_speech = 2131623965;
        public static int action_voice = 2131623966;
        public static int ad_label = 2131623967;
        public static int ad_ok = 2131623968;
        public static int ad_text = 2131623969;
        public static int ad_title = 2131623970;
        public static int app_name = 2131623972;
        public static int back_to_translator = 2131623984;
        public static int confirm_delete_favorites = 2131624010;
        public static int confirm_remove_message = 2131624011;
        public static int confirm_remove_title = 2131624012;
        public static int copy_text = 2131624013;
        public static int delete_favorites = 2131624015;
        public static int eng_name = 2131624016;
        public static int favorite_added = 2131624020;
        public static int favorite_removed = 2131624021;
        public static int favorites = 2131624022;
        public static int favorites_removed = 2131624023;
        public static int history_name = 2131624024;
        public static int load_text = 2131624025;
        public static int load_title = 2131624026;
        public static int maybe_later = 2131624027;
        public static int minimize_click = 2131624028;
        public static int minimize_name = 2131624029;
        public static int no = 2131624033;
        public static int no_thanks = 2131624034;
        public static int rate_message = 2131624046;
        public static int rate_now = 2131624047;
        public static int rate_title = 2131624048;
        public static int span_name = 2131624057;
        public static int trans_name = 2131624059;
        public static int translating = 2131624060;
        public static int yes = 2131624062;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2131820545;
    }
}
