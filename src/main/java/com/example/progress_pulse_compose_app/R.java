package com.example.progress_pulse_compose_app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f040020;

    public static int colorAccent = 0x7f04002d;

    public static int colorBg = 0x7f04002e;

    public static int colorGray = 0x7f04002f;

    public static int colorPrimary = 0x7f040030;

    public static int colorSecondary = 0x7f040031;

    public static int colorText = 0x7f040032;

    public static int colorWhite = 0x7f040033;

    public static int dark_green = 0x7f04003f;

    public static int dark_grey = 0x7f040040;

    public static int dark_grey_2 = 0x7f040041;

    public static int dark_red = 0x7f040042;

    public static int dark_yellow = 0x7f040043;

    public static int lightGray = 0x7f04004e;

    public static int my_blue_1 = 0x7f04006c;

    public static int my_orange = 0x7f04006d;

    public static int purple_200 = 0x7f040078;

    public static int purple_500 = 0x7f040079;

    public static int purple_700 = 0x7f04007a;

    public static int shamrockGreen = 0x7f040081;

    public static int teal_200 = 0x7f040088;

    public static int teal_700 = 0x7f040089;

    public static int white = 0x7f04008e;
  }

  public static final class drawable {
    private drawable() {}

    public static int artificial_intelligence = 0x7f060057;

    public static int checked = 0x7f060065;

    public static int ic_launcher_background = 0x7f0600a2;

    public static int ic_launcher_foreground = 0x7f0600a3;

    public static int main_app_icon_background = 0x7f060135;

    public static int progress_pulse_3 = 0x7f06015e;

    public static int progress_pulse_4 = 0x7f06015f;

    public static int progress_pulse_icon = 0x7f060160;

    public static int progress_pulse_icon2 = 0x7f060161;

    public static int schedule = 0x7f060162;

    public static int small_icon_pp = 0x7f060163;

    public static int target = 0x7f060164;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0b0000;

    public static int ic_launcher_round = 0x7f0b0001;

    public static int main_app_icon = 0x7f0b0002;

    public static int main_app_icon_foreground = 0x7f0b0003;

    public static int main_app_icon_round = 0x7f0b0004;
  }

  public static final class string {
    private string() {}

    public static int add_habit_button_text = 0x7f0d001b;

    public static int add_task_button_text = 0x7f0d001c;

    public static int app_name = 0x7f0d001e;

    public static int archive_habit = 0x7f0d001f;

    public static int archived = 0x7f0d0020;

    public static int complete_milestone = 0x7f0d003b;

    public static int complete_task_text = 0x7f0d003c;

    public static int continue_with_google = 0x7f0d003d;

    public static int default_web_client_id = 0x7f0d0041;

    public static int delete_habit = 0x7f0d0042;

    public static int gcm_defaultSenderId = 0x7f0d0049;

    public static int google_api_key = 0x7f0d004a;

    public static int google_app_id = 0x7f0d004b;

    public static int google_crash_reporting_api_key = 0x7f0d004c;

    public static int google_storage_bucket = 0x7f0d004d;

    public static int habit_screen_header = 0x7f0d0080;

    public static int home = 0x7f0d004e;

    public static int login_phrase = 0x7f0d0051;

    public static int mark_as_done_today = 0x7f0d0052;

    public static int menu = 0x7f0d0053;

    public static int navigation_header = 0x7f0d006d;

    public static int privacy_policy_url = 0x7f0d0072;

    public static int project_id = 0x7f0d0073;

    public static int task_screen = 0x7f0d007b;

    public static int task_screen_header = 0x7f0d0081;

    public static int terms_and_conditions_header = 0x7f0d007d;

    public static int unarchive_habit = 0x7f0d007e;

    public static int welcome = 0x7f0d007f;
  }

  public static final class style {
    private style() {}

    public static int SplashScreenTheme = 0x7f0e00c6;

    public static int Theme_progress_pulse_theme = 0x7f0e0129;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f100000;

    public static int data_extraction_rules = 0x7f100001;
  }
}
