package com.solsazo.opus;

public final class R {
    public static final class attr {
        public static int appWidgetInnerRadius = 2130903086;
        public static int appWidgetPadding = 2130903087;
        public static int appWidgetRadius = 2130903088;

        private attr() {
        }
    }

    public static final class color {
        public static int color_primary = 2131034162;
        public static int color_secondary = 2131034163;
        public static int due_this_week_text = 2131034179;
        public static int duelater_text = 2131034180;
        public static int duelater_text_dark = 2131034181;
        public static int duesoon_text = 2131034182;
        public static int ic_launcher_background = 2131034189;
        public static int normal_text = 2131034202;
        public static int overdue_text = 2131034205;
        public static int separator_background = 2131034220;
        public static int separator_text = 2131034221;
        public static int widget_background = 2131034230;
        public static int widget_background_dark = 2131034231;

        private color() {
        }
    }

    public static final class dimen {
        public static int widget_margin = 2131099777;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int app_widget_background = 2131165267;
        public static int app_widget_inner_view_background = 2131165268;
        public static int border_bottom = 2131165269;
        public static int ic_launcher_background = 2131165307;
        public static int ic_launcher_foreground = 2131165308;
        public static int indicator = 2131165311;
        public static int list_selector_background = 2131165312;
        public static int list_selector_background_disabled = 2131165313;
        public static int list_selector_background_focus = 2131165314;
        public static int list_selector_background_longpress = 2131165315;
        public static int list_selector_background_pressed = 2131165316;
        public static int list_selector_background_transition = 2131165317;
        public static int logo = 2131165318;
        public static int new_checkbox_off_background = 2131165319;
        public static int new_checkbox_on_background = 2131165320;
        public static int priority_indicator = 2131165336;
        public static int save_refresh_32 = 2131165337;
        public static int splash = 2131165338;
        public static int widget_screenshot = 2131165342;

        private drawable() {
        }
    }

    public static final class id {
        public static int ButtonAlarm = 2131230721;
        public static int ButtonAlarmClear = 2131230722;
        public static int CheckBoxPriority = 2131230724;
        public static int EditTextName = 2131230725;
        public static int EditTextNote = 2131230726;
        public static int EditTextNumberOfDays = 2131230727;
        public static int LinearLayout01 = 2131230729;
        public static int TextView01 = 2131230733;
        public static int TextViewListLabel = 2131230734;
        public static int add_button = 2131230788;
        public static int checkImageButton = 2131230808;
        public static int choreProgressBar = 2131230811;
        public static int choreTextView = 2131230812;
        public static int darkThem_checkBox = 2131230822;
        public static int google_signin_button = 2131230837;
        public static int highPriorityIndicator = 2131230840;
        public static int imageView = 2131230848;
        public static int listSpinner = 2131230857;
        public static int listview_background_shape = 2131230859;
        public static int login_button = 2131230860;
        public static int login_email = 2131230861;
        public static int login_password = 2131230862;
        public static int radioButtonDueIn = 2131230881;
        public static int radioButtonDueToday = 2131230882;
        public static int radioButtonDueTomorrow = 2131230883;
        public static int separatorLinearLayout = 2131230903;
        public static int separatorTextView = 2131230904;
        public static int sign_in_layout = 2131230909;
        public static int signed_in_user_email = 2131230910;
        public static int spinnerItem = 2131230913;
        public static int switch_account_button = 2131230923;
        public static int widgetLinearLayoutInside = 2131230960;
        public static int widget_add = 2131230961;
        public static int widget_empty_text = 2131230962;
        public static int widget_icon = 2131230963;
        public static int widget_list_view = 2131230964;
        public static int widget_title = 2131230965;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int chore_scrollable_widget = 2131427362;
        public static int opus_widget = 2131427374;
        public static int opus_widget_configure = 2131427375;
        public static int quick_onetime_task = 2131427376;
        public static int separator_widget = 2131427380;
        public static int spinner_item = 2131427381;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_background = 2131492865;
        public static int ic_launcher_foreground = 2131492866;
        public static int ic_launcher_round = 2131492867;

        private mipmap() {
        }
    }

    public static final class string {
        public static int admob_app_id = 2131623963;
        public static int app_name = 2131623965;
        public static int app_widget_description = 2131623966;
        public static int appwidget_text = 2131623967;
        public static int configure = 2131623993;
        public static int custom_url_scheme = 2131623995;
        public static int default_web_client_id = 2131623996;
        public static int emails = 2131623997;
        public static int firebase_database_url = 2131624001;
        public static int gcm_defaultSenderId = 2131624002;
        public static int google_api_key = 2131624003;
        public static int google_app_id = 2131624004;
        public static int google_crash_reporting_api_key = 2131624005;
        public static int google_signin = 2131624006;
        public static int google_storage_bucket = 2131624007;
        public static int labelAlarm = 2131624008;
        public static int labelCancel = 2131624009;
        public static int labelContinue = 2131624010;
        public static int labelDays = 2131624011;
        public static int labelDueDate = 2131624012;
        public static int labelDueIn = 2131624013;
        public static int labelDueLater = 2131624014;
        public static int labelDueToday = 2131624015;
        public static int labelDueTomorrow = 2131624016;
        public static int labelHighPriority = 2131624017;
        public static int labelImage = 2131624018;
        public static int labelList = 2131624019;
        public static int labelName = 2131624020;
        public static int labelNo = 2131624021;
        public static int labelNoDueDate = 2131624022;
        public static int labelNotes = 2131624023;
        public static int labelOK = 2131624024;
        public static int labelOr = 2131624025;
        public static int labelOverdue = 2131624026;
        public static int labelRequired = 2131624027;
        public static int labelSelectList = 2131624028;
        public static int labelTask = 2131624029;
        public static int labelToday = 2131624030;
        public static int labelTomorrow = 2131624031;
        public static int labelYes = 2131624032;
        public static int login = 2131624033;
        public static int messageEmptyWidget = 2131624034;
        public static int messageLoadingPleaseWait = 2131624035;
        public static int messageSaveChangesInWidget = 2131624036;
        public static int package_name = 2131624052;
        public static int password = 2131624053;
        public static int project_id = 2131624054;
        public static int select_list = 2131624063;
        public static int server_client_id = 2131624064;
        public static int signed_in_user = 2131624065;
        public static int titleAddOnetimeTask = 2131624067;
        public static int titleTimePickerReminder = 2131624068;
        public static int title_activity_main = 2131624069;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131689477;
        public static int AppTheme_AppWidgetContainer = 2131689478;
        public static int AppTheme_AppWidgetContainerParent = 2131689479;
        public static int AppTheme_NoActionBar = 2131689480;
        public static int AppTheme_NoActionBarLaunch = 2131689481;
        public static int AppTheme_WidgetDialog = 2131689482;
        public static int Widget_Android_AppWidget_Container = 2131689764;
        public static int Widget_Android_AppWidget_InnerView = 2131689765;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] AppWidgetAttrs = {2130903086, 2130903087, 2130903088};
        public static int AppWidgetAttrs_appWidgetInnerRadius = 0;
        public static int AppWidgetAttrs_appWidgetPadding = 1;
        public static int AppWidgetAttrs_appWidgetRadius = 2;

        private styleable() {
        }
    }

    public static final class xml {
        public static int config = 2131820545;
        public static int file_paths = 2131820546;
        public static int opus_widget_info = 2131820549;

        private xml() {
        }
    }

    private R() {
    }
}
