package com.prisavex;

public final class R {

	public static final class anim {

		public static int dialog_enter = 0x7f040000;

		public static int dialog_exit = 0x7f040001;

		public static int fade_in_1000 = 0x7f040002;

		public static int fade_out_1000 = 0x7f040003;

		public static int icon_expose = 0x7f040004;
	}

	public static final class attr {

		public static int WBarItemStyle = 0x7f010005;

		public static int WBarItemTitleStyle = 0x7f010006;

		public static int WDialogStyle = 0x7f010007;

		public static int WMenuBarLeftStyle = 0x7f010001;

		public static int WMenuBarRightStyle = 0x7f010002;

		public static int WMenuBarStyle = 0x7f010000;

		public static int WMenuBarTitleStyle = 0x7f010003;

		public static int WMenuItemSeparatorStyle = 0x7f01000a;

		public static int WMenuItemStyle = 0x7f010008;

		public static int WMenuItemTitleStyle = 0x7f010009;

		public static int WToolBarStyle = 0x7f010004;

		public static int contentBoxStyle = 0x7f01000d;

		public static int contentBoxTextStyle = 0x7f01000f;

		public static int contentBoxTitleStyle = 0x7f01000e;

		public static int data = 0x7f010019;

		public static int description = 0x7f010017;

		public static int enabled = 0x7f01001b;

		public static int hint = 0x7f010018;

		public static int horizontalDividerDrawable = 0x7f01000c;

		public static int icon = 0x7f01001a;

		public static int listDescriptionStyle = 0x7f010015;

		public static int listSelectorFooter = 0x7f010011;

		public static int listSelectorHeader = 0x7f010010;

		public static int listSelectorHeaderFooter = 0x7f010012;

		public static int listSelectorNormal = 0x7f010013;

		public static int listTitleStyle = 0x7f010014;

		public static int selectable = 0x7f01001c;

		public static int title = 0x7f010016;

		public static int verticalDividerDrawable = 0x7f01000b;
	}

	public static final class color {

		public static int classic_listdivider_bottom = 0x7f090006;

		public static int classic_listdivider_top = 0x7f090005;

		public static int classic_listselector_background = 0x7f090000;

		public static int classic_listselector_gradient_bottom = 0x7f090002;

		public static int classic_listselector_gradient_top = 0x7f090001;

		public static int classic_listselector_innerborder = 0x7f090004;

		public static int classic_listselector_outerborder = 0x7f090003;
	}

	public static final class drawable {

		public static int application_icon = 0x7f020000;

		public static int prisavex_icon = 0x7f020001;

		public static int artwork = 0x7f020002;

		public static int classic_background = 0x7f020003;

		public static int classic_background_dialog = 0x7f020004;

		public static int classic_background_main = 0x7f020005;

		public static int classic_button = 0x7f020006;

		public static int classic_checkbox = 0x7f020007;

		public static int classic_checkbox_off = 0x7f020008;

		public static int classic_checkbox_on = 0x7f020009;

		public static int classic_contentbox_background = 0x7f02000a;

		public static int classic_dialog_background = 0x7f02000b;

		public static int classic_divider = 0x7f02000c;

		public static int classic_divider_horizontal = 0x7f02000d;

		public static int classic_divider_vertical = 0x7f02000e;

		public static int classic_edittext = 0x7f02000f;

		public static int classic_listselector_footer = 0x7f020010;

		public static int classic_listselector_footer_bg = 0x7f020011;

		public static int classic_listselector_footer_focused = 0x7f020012;

		public static int classic_listselector_header = 0x7f020013;

		public static int classic_listselector_header_bg = 0x7f020014;

		public static int classic_listselector_header_focused = 0x7f020015;

		public static int classic_listselector_headerfooter = 0x7f020016;

		public static int classic_listselector_headerfooter_bg = 0x7f020017;

		public static int classic_listselector_headerfooter_focused = 0x7f020018;

		public static int classic_listselector_normal = 0x7f020019;

		public static int classic_listselector_normal_bg = 0x7f02001a;

		public static int classic_listselector_normal_focused = 0x7f02001b;

		public static int classic_progressbar_horizontal = 0x7f02001c;

		public static int classic_scrollbar_horizontal = 0x7f02001d;

		public static int classic_scrollbar_vertical = 0x7f02001e;

		public static int classic_wbaritem_background = 0x7f02001f;

		public static int classic_wmenubar_background = 0x7f020020;

		public static int classic_wmenuitem_background = 0x7f020021;

		public static int classic_wtoolbar_background = 0x7f020022;

		public static int ic_dialog_info = 0x7f020023;

		public static int icon_cancel = 0x7f020024;

		public static int icon_close = 0x7f020025;

		public static int icon_more = 0x7f020026;

		public static int icon_ok = 0x7f020027;

		public static int iconc_eula = 0x7f020028;

		public static int iconc_external = 0x7f020029;

		public static int iconc_hint = 0x7f02002a;

		public static int iconc_internal = 0x7f02002b;

		public static int iconc_ok = 0x7f02002c;

		public static int iconc_question = 0x7f02002d;

		public static int legend_defragmented = 0x7f02002e;

		public static int legend_fragmented = 0x7f02002f;

		public static int legend_free = 0x7f020030;

		public static int legend_unmovable = 0x7f020031;
	}

	public static final class id {

		public static int prisavex_name = 0x7f0a0026;

		public static int prisavex_notification = 0x7f0a0025;

		public static int prisavex_optout = 0x7f0a0027;

		public static int barAnalyze = 0x7f0a000f;

		public static int barDefragment = 0x7f0a0012;

		public static int barItemIcon = 0x7f0a002c;

		public static int barItemTitle = 0x7f0a002d;

		public static int barItemWrapper = 0x7f0a002b;

		public static int boxContent = 0x7f0a0005;

		public static int boxLegend = 0x7f0a001d;

		public static int boxProgress = 0x7f0a000c;

		public static int boxResult = 0x7f0a0008;

		public static int boxState = 0x7f0a0006;

		public static int boxStateCurrent = 0x7f0a001f;

		public static int boxStateTarget = 0x7f0a0021;

		public static int boxStorage = 0x7f0a0014;

		public static int boxUnmounted = 0x7f0a0007;

		public static int btnAbort = 0x7f0a0013;

		public static int btnAccept = 0x7f0a0003;

		public static int btnContinue = 0x7f0a000b;

		public static int btnDismiss = 0x7f0a002a;

		public static int btnNo = 0x7f0a0029;

		public static int btnRefuse = 0x7f0a0004;

		public static int btnStartExternal = 0x7f0a001c;

		public static int btnStartInternal = 0x7f0a0018;

		public static int btnYes = 0x7f0a0028;

		public static int externalFS = 0x7f0a0019;

		public static int externalFree = 0x7f0a001a;

		public static int externalTotal = 0x7f0a001b;

		public static int headerText = 0x7f0a002e;

		public static int imgAnalyze = 0x7f0a000e;

		public static int imgDefragment = 0x7f0a0011;

		public static int imgStateCurrent = 0x7f0a001e;

		public static int imgStateInitial = 0x7f0a0009;

		public static int imgStateResult = 0x7f0a000a;

		public static int imgStateTarget = 0x7f0a0020;

		public static int internalFS = 0x7f0a0015;

		public static int internalFree = 0x7f0a0016;

		public static int internalTotal = 0x7f0a0017;

		public static int logo = 0x7f0a0023;

		public static int mainBG = 0x7f0a0022;

		public static int menuBar = 0x7f0a0002;

		public static int menuBarLeft = 0x7f0a002f;

		public static int menuBarRight = 0x7f0a0030;

		public static int menuBarTitle = 0x7f0a0032;

		public static int menuBarTitleClipper = 0x7f0a0031;

		public static int menuItemIcon = 0x7f0a0033;

		public static int menuItemTitle = 0x7f0a0034;

		public static int spinnerAnalyze = 0x7f0a000d;

		public static int spinnerDefragment = 0x7f0a0010;

		public static int toolBar = 0x7f0a0001;

		public static int version = 0x7f0a0024;

		public static int webView = 0x7f0a0000;
	}

	public static final class interpolator {

		public static int accelerate_cubic = 0x7f050000;

		public static int accelerate_decelerate = 0x7f050001;

		public static int accelerate_quad = 0x7f050002;

		public static int accelerate_quint = 0x7f050003;

		public static int anticipate = 0x7f050004;

		public static int anticipate_overshoot = 0x7f050005;

		public static int bounce = 0x7f050006;

		public static int cycle = 0x7f050007;

		public static int decelerate_cubic = 0x7f050008;

		public static int decelerate_quad = 0x7f050009;

		public static int decelerate_quint = 0x7f05000a;

		public static int linear = 0x7f05000b;

		public static int overshoot = 0x7f05000c;
	}

	public static final class layout {

		public static int activity_eula = 0x7f030000;

		public static int activity_main = 0x7f030001;

		public static int activity_main_content = 0x7f030002;

		public static int activity_splash = 0x7f030003;

		public static int prisavex_notification = 0x7f030004;

		public static int dialog_abort = 0x7f030005;

		public static int dialog_internal = 0x7f030006;

		public static int wbaritem = 0x7f030007;

		public static int wlistrowheader = 0x7f030008;

		public static int wmenubar = 0x7f030009;

		public static int wmenuitem = 0x7f03000a;
	}

	public static final class raw {

		public static int eula = 0x7f060000;
	}

	public static final class string {

		public static int abort_name = 0x7f070010;

		public static int abort_no = 0x7f070013;

		public static int abort_text = 0x7f070011;

		public static int abort_yes = 0x7f070012;

		public static int aborted_bar = 0x7f07000c;

		public static int aborted_header = 0x7f07000a;

		public static int aborted_text = 0x7f07000b;

		public static int app_name = 0x7f070000;

		public static int application_name = 0x7f070001;

		public static int application_version = 0x7f070002;

		public static int eula_accept = 0x7f070032;

		public static int eula_name = 0x7f070031;

		public static int eula_refuse = 0x7f070033;

		public static int eula_refuse_message = 0x7f070034;

		public static int finished_bar = 0x7f070009;

		public static int finished_header = 0x7f070007;

		public static int finished_text = 0x7f070008;

		public static int internal_dismiss = 0x7f07000f;

		public static int internal_name = 0x7f07000d;

		public static int internal_text = 0x7f07000e;

		public static int legend_defragmented = 0x7f070029;

		public static int legend_fragmented = 0x7f070028;

		public static int legend_free = 0x7f070027;

		public static int legend_unmovable = 0x7f07002a;

		public static int notification_bar = 0x7f070006;

		public static int notification_header = 0x7f070004;

		public static int notification_text = 0x7f070005;

		public static int progress_abort = 0x7f07001e;

		public static int progress_analyze = 0x7f07001c;

		public static int progress_defragment = 0x7f07001d;

		public static int progress_name = 0x7f07001b;

		public static int rate_header = 0x7f070014;

		public static int rate_later = 0x7f070016;

		public static int rate_no = 0x7f070017;

		public static int rate_text = 0x7f070018;

		public static int rate_yes = 0x7f070015;

		public static int result_continue = 0x7f070023;

		public static int result_final = 0x7f070022;

		public static int result_initial = 0x7f070021;

		public static int result_name = 0x7f07001f;

		public static int result_text = 0x7f070020;

		public static int state_current = 0x7f070024;

		public static int state_na = 0x7f070026;

		public static int state_target = 0x7f070025;

		public static int storage_external = 0x7f07002c;

		public static int storage_filesystem = 0x7f07002d;

		public static int storage_free = 0x7f07002e;

		public static int storage_internal = 0x7f07002b;

		public static int storage_start = 0x7f070030;

		public static int storage_total = 0x7f07002f;

		public static int storage_unavailable = 0x7f070003;

		public static int unmounted_name = 0x7f070019;

		public static int unmounted_text = 0x7f07001a;
	}

	public static final class style {

		public static int PrisavexNotificationText = 0x7f080001;

		public static int PrisavexNotificationTitle = 0x7f080000;

		public static int LegendText = 0x7f08001b;

		public static int StateText = 0x7f08001a;

		public static int ThemeClassic = 0x7f080002;

		public static int ThemeClassic_Button = 0x7f08000f;

		public static int ThemeClassic_CheckBox = 0x7f080010;

		public static int ThemeClassic_ContentBox = 0x7f080017;

		public static int ThemeClassic_ContentBoxText = 0x7f080019;

		public static int ThemeClassic_ContentBoxTitle = 0x7f080018;

		public static int ThemeClassic_Dialog = 0x7f080012;

		public static int ThemeClassic_DialogAnimation = 0x7f080013;

		public static int ThemeClassic_EditText = 0x7f080011;

		public static int ThemeClassic_ListView = 0x7f08000a;

		public static int ThemeClassic_ListViewDescription = 0x7f08000d;

		public static int ThemeClassic_ListViewHeader = 0x7f08000b;

		public static int ThemeClassic_ListViewTitle = 0x7f08000c;

		public static int ThemeClassic_ProgressBar_Horizontal = 0x7f08000e;

		public static int ThemeClassic_WBarItem = 0x7f080008;

		public static int ThemeClassic_WBarItemTitle = 0x7f080009;

		public static int ThemeClassic_WMenuBar = 0x7f080003;

		public static int ThemeClassic_WMenuBarLeft = 0x7f080004;

		public static int ThemeClassic_WMenuBarRight = 0x7f080005;

		public static int ThemeClassic_WMenuBarTitle = 0x7f080006;

		public static int ThemeClassic_WMenuItem = 0x7f080014;

		public static int ThemeClassic_WMenuItemSeparator = 0x7f080016;

		public static int ThemeClassic_WMenuItemTitle = 0x7f080015;

		public static int ThemeClassic_WToolBar = 0x7f080007;
	}

	public static final class styleable {

		public static final int[] WMenuItem = {
				0x7f010016, 0x7f01001a
		};

		public static int WMenuItem_icon = 1;

		public static int WMenuItem_title = 0;

		public static final int[] formatDescriptor = {
				0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
				0x7f01001a, 0x7f01001b, 0x7f01001c
		};

		public static int formatDescriptor_data = 3;

		public static int formatDescriptor_description = 1;

		public static int formatDescriptor_enabled = 5;

		public static int formatDescriptor_hint = 2;

		public static int formatDescriptor_icon = 4;

		public static int formatDescriptor_selectable = 6;

		public static int formatDescriptor_title = 0;
	}
}
