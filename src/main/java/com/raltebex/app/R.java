package com.raltebex.app;

public final class R {
  private R() {
  }

  public static final class color {
    public static int accent = 2131034137;

    public static int accent_bg = 2131034138;

    public static int bg = 2131034147;

    public static int black = 2131034148;

    public static int blue = 2131034149;

    public static int blue_bg = 2131034150;

    public static int border = 2131034151;

    public static int green = 2131034223;

    public static int green_bg = 2131034224;

    public static int orange = 2131034880;

    public static int orange_bg = 2131034881;

    public static int purple_200 = 2131034890;

    public static int purple_500 = 2131034891;

    public static int purple_700 = 2131034892;

    public static int red = 2131034893;

    public static int red_bg = 2131034894;

    public static int tab_item_color = 2131034907;

    public static int teal_200 = 2131034908;

    public static int teal_700 = 2131034909;

    public static int text_main = 2131034910;

    public static int text_sub = 2131034911;

    public static int white = 2131034914;

    private color() {
    }
  }

  public static final class dimen {
    public static int card_corner = 2131099730;

    public static int fab_margin = 2131099793;

    public static int item_spacing = 2131099804;

    public static int kpi_padding = 2131099808;

    public static int screen_padding = 2131100440;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int bg_spinner = 2131165305;

    public static int bg_tab_indicator = 2131165306;

    public static int ic_add = 2131165341;

    public static int ic_arrow_down = 2131165343;

    public static int ic_arrow_up = 2131165344;

    public static int ic_calendar = 2131165345;

    public static int ic_calendar_tab = 2131165346;

    public static int ic_launcher_background = 2131165356;

    public static int ic_launcher_foreground = 2131165357;

    public static int ic_logo = 2131165358;

    public static int ic_logout = 2131165359;

    private drawable() {
    }
  }

  public static final class id {
    public static int action_logout = 2131230782;

    public static int barChart = 2131230812;

    public static int btnAdmin = 2131230825;

    public static int btnClearFilter = 2131230826;

    public static int btnDatePicker = 2131230827;

    public static int btnEndDate = 2131230828;

    public static int btnSave = 2131230829;

    public static int btnStartDate = 2131230830;

    public static int btnToggleBar = 2131230831;

    public static int btnToggleLine = 2131230832;

    public static int btnViewAll = 2131230833;

    public static int btnViewer = 2131230834;

    public static int catRecvChart = 2131230840;

    public static int catUsedChart = 2131230841;

    public static int chartToggleGrp = 2131230850;

    public static int etAmount = 2131230922;

    public static int etDesc = 2131230923;

    public static int etPin = 2131230924;

    public static int fabAdd = 2131230928;

    public static int ivLogo = 2131230978;

    public static int ivType = 2131230979;

    public static int layoutEmpty = 2131230984;

    public static int lineChart = 2131230992;

    public static int pieChart = 2131231110;

    public static int progressBarUtil = 2131231116;

    public static int rbReceived = 2131231122;

    public static int rbUsed = 2131231123;

    public static int rgType = 2131231129;

    public static int rvTransactions = 2131231138;

    public static int shimmerView = 2131231164;

    public static int spinnerCategory = 2131231183;

    public static int tabLayoutPeriod = 2131231205;

    public static int tabLayoutType = 2131231206;

    public static int tilPin = 2131231237;

    public static int toolbar = 2131231243;

    public static int tvAmount = 2131231256;

    public static int tvAppName = 2131231257;

    public static int tvBalance = 2131231258;

    public static int tvCategory = 2131231259;

    public static int tvDate = 2131231260;

    public static int tvDesc = 2131231261;

    public static int tvHeader = 2131231262;

    public static int tvSubHeader = 2131231263;

    public static int tvTotalAmount = 2131231264;

    public static int tvTotalLabel = 2131231265;

    public static int tvTotalReceived = 2131231266;

    public static int tvTotalUsed = 2131231267;

    public static int tvUtilisation = 2131231268;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_add_transaction = 2131427356;

    public static int activity_login = 2131427357;

    public static int activity_main = 2131427358;

    public static int activity_splash = 2131427359;

    public static int activity_transactions = 2131427360;

    public static int item_shimmer_transaction = 2131427379;

    public static int item_transaction = 2131427380;

    private layout() {
    }
  }

  public static final class menu {
    public static int main_menu = 2131558400;

    private menu() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;

    private mipmap() {
    }
  }

  public static final class string {
    public static int add_transaction = 2131820571;

    public static int admin_pin = 2131820572;

    public static int amount = 2131820573;

    public static int app_name = 2131820575;

    public static int balance = 2131820577;

    public static int category = 2131820591;

    public static int date = 2131820614;

    public static int description = 2131820615;

    public static int firebase_database_url = 2131820622;

    public static int gcm_defaultSenderId = 2131820623;

    public static int google_api_key = 2131820624;

    public static int google_app_id = 2131820625;

    public static int google_crash_reporting_api_key = 2131820626;

    public static int google_storage_bucket = 2131820627;

    public static int latest_transactions = 2131820631;

    public static int logout = 2131820632;

    public static int no_transactions_found = 2131820735;

    public static int project_id = 2131820741;

    public static int received = 2131820742;

    public static int save = 2131820743;

    public static int total_received = 2131820751;

    public static int total_used = 2131820752;

    public static int type = 2131820753;

    public static int used = 2131820754;

    public static int utilisation = 2131820755;

    public static int viewer_pin = 2131820756;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_RalteBex = 2131886631;

    public static int Theme_RalteBex_Splash = 2131886632;

    private style() {
    }
  }
}
