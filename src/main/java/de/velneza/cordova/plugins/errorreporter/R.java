package de.velneza.cordova.plugins.errorreporter;

public final class R {
    public static final class attr {
        /**
         * <p>May 			contain <code>string</code> or <code>reference</code>.
         * <p>Must be a resource reference to a string value.
         * <p>May be a temporary development value. The actual value
         * will be replaced during resource packaging.
         */
        public static int queryHint=0x7f010009;
        public static int searchAutoCompleteTextView=0x7f010000;
        public static int searchDropdownBackground=0x7f010001;
        public static int searchResultListItemHeight=0x7f010006;
        public static int searchViewCloseIcon=0x7f010002;
        public static int searchViewEditQueryBackground=0x7f010003;
        public static int searchViewTextFieldRight=0x7f010004;
        public static int textAppearanceSearchResultSubtitle=0x7f010008;
        public static int textAppearanceSearchResultTitle=0x7f010007;
        public static int textColorSearchUrl=0x7f010005;
    }
    public static final class array {
        public static int adaptive_rate_algorithm_entries=0x7f090002;
        public static int country_codes=0x7f090005;
        public static int limit_bitrate_entries=0x7f090004;
        public static int limit_bitrate_entry_values=0x7f090001;
        public static int tunnel_mode_entries=0x7f090003;
        public static int tunnel_mode_entry_values=0x7f090000;
    }
    public static final class bool {
        public static int ERROR_REPORTING_ENABLED=0x7f070000;
        public static int ERROR_REPORTING_PRODUCTION=0x7f070001;
        public static int allow_cancel_remote_provisioning_login_activity=0x7f070013;
        public static int allow_chat_multiline=0x7f070028;
        public static int allow_edit_in_dialer=0x7f07002c;
        public static int allow_ringing_while_early_media=0x7f07002a;
        public static int allow_transfers=0x7f07002b;
        public static int auto_answer_calls=0x7f070032;
        public static int automatically_start_intercepted_outgoing_gsm_call=0x7f070034;
        public static int call_last_log_if_adress_is_empty=0x7f070029;
        public static int disable_all_patented_codecs_for_markets=0x7f07003d;
        public static int disable_all_security_features_for_markets=0x7f07003c;
        public static int disable_animations=0x7f07001b;
        public static int disable_chat=0x7f07002e;
        public static int disable_chat__message_notification=0x7f07002f;
        public static int disable_chat_send_file=0x7f070030;
        public static int disable_every_log=0x7f07003b;
        public static int disable_options_in_call=0x7f070026;
        public static int display_about_in_settings=0x7f070008;
        public static int display_account_wizard_at_first_start=0x7f070015;
        public static int display_call_stats=0x7f070024;
        public static int display_confirmation_popup_after_first_configuration=0x7f070038;
        public static int display_messages_time_and_status=0x7f070021;
        public static int display_sms_remote_provisioning_activity=0x7f070036;
        public static int display_time_aside=0x7f070022;
        public static int emoticons_in_messages=0x7f07001e;
        public static int enable_call_notification=0x7f07003e;
        public static int enable_linphone_friends=0x7f070023;
        public static int enable_log_collect=0x7f07003a;
        public static int enable_push_id=0x7f070003;
        public static int exit_button_on_dialer=0x7f070009;
        public static int forbid_app_usage_until_remote_provisioning_completed=0x7f070037;
        public static int forbid_empty_new_contact_in_editor=0x7f07001a;
        public static int forbid_self_call=0x7f07002d;
        public static int hash_images_as_name_before_upload=0x7f070039;
        public static int hide_accounts=0x7f070014;
        public static int hide_camera_settings=0x7f07000a;
        public static int hide_generic_accounts_wizard=0x7f070011;
        public static int hide_linphone_accounts_wizard=0x7f070010;
        public static int hide_phone_numbers_in_editor=0x7f070018;
        public static int hide_remote_provisioning_in_wizard=0x7f070012;
        public static int hide_sip_addresses_in_editor=0x7f070019;
        public static int hide_wizard=0x7f07000c;
        public static int intercept_outgoing_gsm_calls=0x7f070033;
        public static int isTablet=0x7f07003f;
        public static int lock_statusbar=0x7f07001d;
        public static int never_display_sip_addresses=0x7f070020;
        public static int only_display_username_if_unknown=0x7f07001f;
        public static int override_domain_using_default_one=0x7f070004;
        public static int pre_fill_email_in_wizard=0x7f070027;
        public static int replace_chat_by_about=0x7f070007;
        public static int replace_settings_by_about=0x7f070006;
        public static int replace_wizard_with_old_interface=0x7f07000b;
        public static int setup_account_validation_mandatory=0x7f07000f;
        public static int setup_cancel_move_to_back=0x7f07000d;
        public static int setup_use_linphone_as_first_fragment=0x7f07000e;
        public static int show_current_calls_above_video=0x7f070025;
        public static int show_statusbar_only_on_dialer=0x7f07001c;
        public static int show_tutorials_instead_of_app=0x7f070002;
        public static int use_android_native_contact_edit_interface=0x7f070017;
        public static int use_linphone_chat_storage=0x7f070031;
        public static int use_linphone_server_ports=0x7f070016;
        public static int use_linphonecore_ringing=0x7f070035;
        public static int use_simple_history=0x7f070005;
    }
    public static final class color {
        public static int CONTACT_LIST_SELECTED_TAB=0x7f0a000b;
        public static int contents_text=0x7f0a0000;
        public static int encode_view=0x7f0a0001;
        public static int pitch_black=0x7f0a000c;
        public static int pitch_white=0x7f0a000d;
        public static int possible_result_points=0x7f0a0002;
        public static int result_minor_text=0x7f0a0003;
        public static int result_points=0x7f0a0004;
        public static int result_text=0x7f0a0005;
        public static int result_view=0x7f0a0006;
        public static int status_text=0x7f0a0007;
        public static int transparent=0x7f0a0008;
        public static int viewfinder_laser=0x7f0a0009;
        /**
         * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         */
        public static int viewfinder_mask=0x7f0a000a;
    }
    public static final class dimen {
        public static int abs__dropdownitem_icon_width=0x7f060002;
        public static int abs__dropdownitem_text_padding_left=0x7f060000;
        public static int abs__dropdownitem_text_padding_right=0x7f060001;
        public static int abs__search_view_preferred_width=0x7f060004;
        public static int abs__search_view_text_min_width=0x7f060003;
        public static int activity_horizontal_margin=0x7f060007;
        public static int activity_vertical_margin=0x7f060009;
        public static int half_padding=0x7f060006;
        public static int listview_item_padding=0x7f060008;
        public static int standard_padding=0x7f060005;
    }
    public static final class drawable {
        public static int abs__ic_clear_holo_light=0x7f020000;
        public static int abs__ic_clear_search_api_disabled_holo_light=0x7f020001;
        public static int abs__ic_clear_search_api_holo_light=0x7f020002;
        public static int abs__ic_search=0x7f020003;
        public static int abs__item_background_holo_light=0x7f020004;
        public static int abs__list_focused_holo=0x7f020005;
        public static int abs__list_longpressed_holo=0x7f020006;
        public static int abs__list_pressed_holo_light=0x7f020007;
        public static int abs__list_selector_background_transition_holo_light=0x7f020008;
        public static int abs__list_selector_disabled_holo_light=0x7f020009;
        public static int abs__textfield_search_right_default_holo_dark=0x7f02000a;
        public static int abs__textfield_search_right_selected_holo_dark=0x7f02000b;
        public static int abs__textfield_searchview_right_holo_dark=0x7f02000c;
        public static int avatar=0x7f02000d;
        public static int chat_icon_over=0x7f02000e;
        public static int conf_status_paused=0x7f02000f;
        public static int conf_unhook=0x7f020010;
        public static int conf_video=0x7f020011;
        public static int green_button=0x7f020012;
        public static int ic_action_next_item=0x7f020013;
        public static int ic_action_previous_item=0x7f020014;
        public static int ic_action_remove=0x7f020015;
        public static int ic_action_search=0x7f020016;
        public static int ic_call_black_48dp=0x7f020017;
        public static int ic_call_end_black_48dp=0x7f020018;
        public static int ic_contact_picture_holo_light=0x7f020019;
        public static int ic_launcher=0x7f02001a;
        public static int icon=0x7f02001b;
        public static int mic=0x7f02001c;
        public static int mic_muted=0x7f02001d;
        public static int red_button=0x7f02001e;
        public static int screen=0x7f02001f;
        public static int speaker=0x7f020020;
        public static int speaker_muted=0x7f020021;
        public static int splash=0x7f020022;
        public static int status_green=0x7f020023;
        public static int status_level=0x7f020024;
        public static int status_offline=0x7f020025;
        public static int status_orange=0x7f020026;
        public static int status_red=0x7f020027;
        public static int topbar_chat_notification=0x7f020028;
        public static int unknown_small=0x7f020029;
    }
    public static final class id {
        public static int abs__search_close_btn=0x7f0b0032;
        public static int abs__search_mag_icon=0x7f0b002f;
        public static int abs__search_plate=0x7f0b0030;
        public static int abs__search_src_text=0x7f0b0031;
        public static int abs__submit_area=0x7f0b0033;
        public static int accept_button=0x7f0b000d;
        public static int back_button=0x7f0b0025;
        public static int balance=0x7f0b000a;
        public static int barcode_image_view=0x7f0b0015;
        public static int bookmark_title=0x7f0b0010;
        public static int bookmark_url=0x7f0b0011;
        public static int callButtonSeperator=0x7f0b000e;
        public static int call_status=0x7f0b0009;
        public static int contact=0x7f0b0008;
        public static int contactListView=0x7f0b001f;
        public static int contact_list_item_image=0x7f0b0020;
        public static int contact_list_item_text=0x7f0b0021;
        public static int contents_supplement_text_view=0x7f0b001c;
        public static int contents_text_view=0x7f0b001b;
        public static int decode=0x7f0b0000;
        public static int decode_failed=0x7f0b0001;
        public static int decode_succeeded=0x7f0b0002;
        public static int done_button=0x7f0b0026;
        public static int format_text_view=0x7f0b0016;
        public static int hangup_button=0x7f0b000f;
        public static int header=0x7f0b0023;
        public static int help_contents=0x7f0b0024;
        public static int history_detail=0x7f0b0028;
        public static int history_title=0x7f0b0027;
        public static int image_view=0x7f0b0022;
        public static int launch_product_query=0x7f0b0003;
        public static int menu_encode=0x7f0b003e;
        public static int menu_help=0x7f0b003d;
        public static int menu_history=0x7f0b003b;
        public static int menu_history_clear_text=0x7f0b0040;
        public static int menu_history_send=0x7f0b003f;
        public static int menu_settings=0x7f0b003c;
        public static int menu_share=0x7f0b003a;
        public static int meta_text_view=0x7f0b001a;
        public static int meta_text_view_label=0x7f0b0019;
        public static int mic=0x7f0b000b;
        public static int page_number_view=0x7f0b002c;
        public static int preview_view=0x7f0b0012;
        public static int profile_pic=0x7f0b0007;
        public static int query_button=0x7f0b002a;
        public static int query_text_view=0x7f0b0029;
        public static int quit=0x7f0b0004;
        public static int restart_preview=0x7f0b0005;
        public static int result_button_view=0x7f0b001d;
        public static int result_list_view=0x7f0b002b;
        public static int result_view=0x7f0b0014;
        public static int return_scan_result=0x7f0b0006;
        public static int search_cancel_button=0x7f0b0034;
        public static int search_view=0x7f0b002e;
        public static int share_app_button=0x7f0b0035;
        public static int share_bookmark_button=0x7f0b0036;
        public static int share_clipboard_button=0x7f0b0038;
        public static int share_contact_button=0x7f0b0037;
        public static int share_text_view=0x7f0b0039;
        public static int snippet_view=0x7f0b002d;
        public static int speaker=0x7f0b000c;
        public static int status_view=0x7f0b001e;
        public static int time_text_view=0x7f0b0018;
        public static int type_text_view=0x7f0b0017;
        public static int viewfinder_view=0x7f0b0013;
    }
    public static final class layout {
        public static int activity_incall=0x7f030000;
        public static int bookmark_picker_list_item=0x7f030001;
        public static int capture=0x7f030002;
        public static int contact_list=0x7f030003;
        public static int contact_list_item=0x7f030004;
        public static int encode=0x7f030005;
        public static int header=0x7f030006;
        public static int help=0x7f030007;
        public static int history_list_item=0x7f030008;
        public static int search_book_contents=0x7f030009;
        public static int search_book_contents_header=0x7f03000a;
        public static int search_book_contents_list_item=0x7f03000b;
        public static int search_view=0x7f03000c;
        public static int share=0x7f03000d;
    }
    public static final class menu {
        public static int capture=0x7f0d0000;
        public static int encode=0x7f0d0001;
        public static int history=0x7f0d0002;
    }
    public static final class raw {
        public static int beep=0x7f050000;
        public static int incoming_chat=0x7f050001;
        public static int linphonerc=0x7f050002;
        public static int linphonerc_default=0x7f050003;
        public static int linphonerc_factory=0x7f050004;
        public static int lpconfig=0x7f050005;
        public static int oldphone_mono=0x7f050006;
        public static int ringback=0x7f050007;
        public static int rootca=0x7f050008;
        public static int toy_mono=0x7f050009;
    }
    public static final class string {
        public static int AddCallButtonText=0x7f0800c9;
        public static int CancelButtonText=0x7f0800c8;
        public static int REDMINE_API_KEY=0x7f080001;
        public static int REDMINE_CATEGORY_ID=0x7f080003;
        public static int REDMINE_PROJECT_ID=0x7f080002;
        public static int REDMINE_URL=0x7f080000;
        public static int TransferCallButtonText=0x7f0800ca;
        public static int about_bugreport_email=0x7f08001f;
        public static int about_bugreport_email_text=0x7f080121;
        public static int about_error_generating_bugreport_attachement=0x7f080122;
        public static int about_link=0x7f080011;
        public static int about_logs_not_found=0x7f080123;
        public static int about_mailer_chooser_text=0x7f080125;
        public static int about_reading_logs=0x7f080124;
        public static int about_report_issue=0x7f080120;
        public static int about_text=0x7f080010;
        public static int accept=0x7f0800e1;
        public static int action_sign_in=0x7f0802a8;
        public static int action_sign_in_short=0x7f0802a9;
        public static int add_to_contacts=0x7f08016e;
        public static int addressHint=0x7f080173;
        public static int addressbook_label=0x7f08000b;
        public static int app_name=0x7f080009;
        public static int app_picker_name=0x7f080228;
        public static int at_least_a_protocol=0x7f0800eb;
        public static int bad_target_uri=0x7f0800ae;
        public static int billing_key=0x7f08029b;
        public static int bluetooth_button_txt=0x7f0800c7;
        public static int bookmark_picker_name=0x7f080229;
        public static int button_about=0x7f0801c1;
        public static int button_add_calendar=0x7f08022a;
        public static int button_add_call=0x7f0801d1;
        public static int button_add_contact=0x7f0801cc;
        public static int button_all_call=0x7f0801cd;
        public static int button_all_contacts=0x7f0801ca;
        public static int button_back=0x7f0801c9;
        public static int button_bluetooth=0x7f0801d7;
        public static int button_book_search=0x7f08022b;
        public static int button_cancel=0x7f0801c7;
        public static int button_chat=0x7f0801c0;
        public static int button_contacts=0x7f0801be;
        public static int button_custom_product_search=0x7f08022c;
        public static int button_delete_all=0x7f0801cf;
        public static int button_dial=0x7f08022d;
        public static int button_done=0x7f08022e;
        public static int button_edit=0x7f0801c6;
        public static int button_email=0x7f08022f;
        public static int button_get_directions=0x7f080230;
        public static int button_google_shopper=0x7f080231;
        public static int button_history=0x7f0801bd;
        public static int button_micro=0x7f0801d3;
        public static int button_missed_call=0x7f0801ce;
        public static int button_mms=0x7f080232;
        public static int button_new_chat=0x7f0801c5;
        public static int button_ok=0x7f0801c8;
        public static int button_open_browser=0x7f080233;
        public static int button_options=0x7f0801d8;
        public static int button_product_search=0x7f080234;
        public static int button_receiver=0x7f0801d6;
        public static int button_route=0x7f0801d5;
        public static int button_search_book_contents=0x7f080235;
        public static int button_send_message=0x7f0801d9;
        public static int button_send_picture=0x7f0801da;
        public static int button_settings=0x7f0801bf;
        public static int button_setup_back=0x7f0801c3;
        public static int button_setup_cancel=0x7f0801c2;
        public static int button_setup_next=0x7f0801c4;
        public static int button_share_app=0x7f080236;
        public static int button_share_bookmark=0x7f080237;
        public static int button_share_by_email=0x7f080238;
        public static int button_share_by_sms=0x7f080239;
        public static int button_share_clipboard=0x7f08023a;
        public static int button_share_contact=0x7f08023b;
        public static int button_show_map=0x7f08023c;
        public static int button_sip_contacts=0x7f0801cb;
        public static int button_sms=0x7f08023d;
        public static int button_speaker=0x7f0801d4;
        public static int button_transfer=0x7f0801d0;
        public static int button_video=0x7f0801d2;
        public static int button_web_search=0x7f08023e;
        public static int button_wifi=0x7f08023f;
        public static int call=0x7f08016d;
        public static int call_error=0x7f080139;
        public static int call_state_incoming=0x7f08020b;
        public static int call_state_missed=0x7f080209;
        public static int call_state_outgoing=0x7f08020a;
        public static int call_stats_audio=0x7f08017d;
        public static int call_stats_codec=0x7f08017f;
        public static int call_stats_download=0x7f080181;
        public static int call_stats_ice=0x7f080182;
        public static int call_stats_upload=0x7f080180;
        public static int call_stats_video=0x7f08017e;
        public static int call_stats_video_resolution=0x7f080183;
        public static int call_update_desc=0x7f0801dd;
        public static int call_update_no=0x7f0801df;
        public static int call_update_title=0x7f0801dc;
        public static int call_update_yes=0x7f0801de;
        public static int cannot_resume_paused_by_remote_call=0x7f0800b9;
        public static int chat=0x7f08016c;
        public static int click_to_show_first_login_view=0x7f0800ee;
        public static int close_button_text=0x7f0800bc;
        public static int communication_encrypted=0x7f0800b1;
        public static int conf_admin_choice_enter=0x7f0800cb;
        public static int conf_admin_choice_leave=0x7f0800cc;
        public static int conf_admin_choice_terminate=0x7f0800cd;
        public static int conf_conference=0x7f0800d3;
        public static int conf_show_details_text=0x7f0800ba;
        public static int conf_simple_merge_bt_txt=0x7f0800cf;
        public static int conf_simple_transfer_bt_txt=0x7f0800d0;
        public static int conf_simple_video_bt_txt=0x7f0800d1;
        public static int conference=0x7f080174;
        public static int config_error=0x7f08013f;
        public static int cont=0x7f08013d;
        public static int contact_first_name=0x7f0801f5;
        public static int contact_last_name=0x7f0801f6;
        public static int contactlist_contacts=0x7f0802a3;
        public static int contactlist_favorites=0x7f0802a4;
        public static int content_description_about=0x7f080188;
        public static int content_description_add=0x7f08018f;
        public static int content_description_add_call=0x7f08019c;
        public static int content_description_add_contact=0x7f080184;
        public static int content_description_all_calls=0x7f080197;
        public static int content_description_all_contacts=0x7f080194;
        public static int content_description_back=0x7f0801ad;
        public static int content_description_backspace=0x7f080187;
        public static int content_description_call=0x7f080186;
        public static int content_description_call_direction=0x7f080196;
        public static int content_description_call_quality=0x7f0801a6;
        public static int content_description_cancel=0x7f0801aa;
        public static int content_description_cancel_button=0x7f0801ab;
        public static int content_description_chat=0x7f080189;
        public static int content_description_chat_button=0x7f0801a3;
        public static int content_description_conference=0x7f0801b0;
        public static int content_description_contact_picture=0x7f08018b;
        public static int content_description_contacts=0x7f0801a4;
        public static int content_description_delete=0x7f08018e;
        public static int content_description_detail=0x7f08018d;
        public static int content_description_dial_back=0x7f08018a;
        public static int content_description_dialer=0x7f0801a1;
        public static int content_description_edit=0x7f080191;
        public static int content_description_encryption=0x7f0801a7;
        public static int content_description_hang_up=0x7f08019e;
        public static int content_description_history=0x7f0801a2;
        public static int content_description_led=0x7f0801a5;
        public static int content_description_linphone_contacts=0x7f080195;
        public static int content_description_mark=0x7f0801b1;
        public static int content_description_message_status=0x7f0801af;
        public static int content_description_missed_calls=0x7f080198;
        public static int content_description_new_contact=0x7f080185;
        public static int content_description_new_discussion=0x7f080190;
        public static int content_description_next=0x7f0801ac;
        public static int content_description_numpad=0x7f08019f;
        public static int content_description_pause=0x7f08019d;
        public static int content_description_search=0x7f080193;
        public static int content_description_send_message=0x7f08018c;
        public static int content_description_settings=0x7f0801a0;
        public static int content_description_setup_ok=0x7f0801ae;
        public static int content_description_switch_camera=0x7f0801a8;
        public static int content_description_switch_video=0x7f080199;
        public static int content_description_toggle_micro=0x7f08019b;
        public static int content_description_toggle_speaker=0x7f08019a;
        public static int content_description_validate=0x7f080192;
        public static int content_description_welcome=0x7f0801a9;
        public static int contents_contact=0x7f080240;
        public static int contents_email=0x7f080241;
        public static int contents_location=0x7f080242;
        public static int contents_phone=0x7f080243;
        public static int contents_sms=0x7f080244;
        public static int contents_text=0x7f080245;
        public static int copy_text=0x7f0801e6;
        public static int couldnt_accept_call=0x7f0800b3;
        public static int decline=0x7f0800e2;
        public static int default_account_flag=0x7f080218;
        public static int default_domain=0x7f08001b;
        public static int default_stun=0x7f08001c;
        public static int delete=0x7f08016b;
        public static int delete_contact=0x7f0801f2;
        public static int dialer_null_on_new_intent=0x7f0800ef;
        public static int dismiss=0x7f08013c;
        public static int download_image=0x7f08020e;
        public static int download_image_failed=0x7f08020f;
        public static int draft=0x7f080176;
        public static int ec_calibrated=0x7f08014e;
        public static int ec_calibrating=0x7f08014d;
        public static int ec_calibration_launch_message=0x7f080140;
        public static int error=0x7f0800ed;
        public static int error_adding_new_call=0x7f0800b4;
        public static int error_call_declined=0x7f080202;
        public static int error_cannot_create_default_parameters=0x7f080146;
        public static int error_cannot_get_call_parameters=0x7f080145;
        public static int error_cannot_invite_address=0x7f080147;
        public static int error_field_required=0x7f0802ad;
        public static int error_incompatible_media=0x7f080204;
        public static int error_incorrect_password=0x7f0802ac;
        public static int error_invalid_email=0x7f0802aa;
        public static int error_invalid_password=0x7f0802ab;
        public static int error_low_bandwidth=0x7f080205;
        public static int error_network_unreachable=0x7f080206;
        public static int error_unknown=0x7f080201;
        public static int error_user_not_found=0x7f080203;
        public static int error_while_accepting_pending_call=0x7f0800df;
        public static int failed=0x7f080150;
        public static int filter_contacts=0x7f0800f2;
        public static int first_launch_bad_login_password=0x7f080156;
        public static int first_launch_no_login_password=0x7f080155;
        public static int first_launch_ok=0x7f0800ec;
        public static int first_launch_suceeded_once_key=0x7f08004a;
        public static int first_login_connect=0x7f080154;
        public static int first_login_explanation=0x7f080151;
        public static int first_login_password=0x7f080153;
        public static int first_login_username=0x7f080152;
        public static int hangup=0x7f0800ce;
        public static int history_clear_one_history_text=0x7f080247;
        public static int history_clear_text=0x7f080246;
        public static int history_date_format=0x7f080004;
        public static int history_detail_date_format=0x7f080005;
        public static int history_email_title=0x7f080248;
        public static int history_empty=0x7f080249;
        public static int history_empty_detail=0x7f08024a;
        public static int history_send=0x7f08024b;
        public static int history_title=0x7f08024c;
        public static int image_not_saved=0x7f0801e9;
        public static int image_picker_title=0x7f0801e7;
        public static int image_saved=0x7f0801e8;
        public static int importing_messages=0x7f080217;
        public static int in_conf=0x7f0800d4;
        public static int in_conf_leave=0x7f0800d5;
        public static int incall_error=0x7f0802a1;
        public static int incall_hungUp=0x7f0802a0;
        public static int incall_numberForFreecall=0x7f08029d;
        public static int incall_progress=0x7f08029f;
        public static int incall_ringing=0x7f08029c;
        public static int incall_unknownContact=0x7f08029e;
        public static int incall_notif_active=0x7f0800aa;
        public static int incall_notif_paused=0x7f0800ab;
        public static int incall_notif_video=0x7f0800ac;
        public static int incoming=0x7f080175;
        public static int incoming_call_dialog_title=0x7f0800e0;
        public static int info_credit=0x7f0802a2;
        public static int linphone_friend_new_request_desc=0x7f0801ee;
        public static int linphone_friend_new_request_title=0x7f0801ed;
        public static int media_encryption_dtls=0x7f0800a4;
        public static int media_encryption_none=0x7f080159;
        public static int media_encryption_srtp=0x7f0800a2;
        public static int media_encryption_zrtp=0x7f0800a3;
        public static int menu_about=0x7f080126;
        public static int menu_about_key=0x7f080033;
        public static int menu_clear_history=0x7f080144;
        public static int menu_encode_mecard=0x7f08024d;
        public static int menu_encode_vcard=0x7f08024e;
        public static int menu_exit=0x7f08012a;
        public static int menu_help=0x7f08024f;
        public static int menu_history=0x7f080250;
        public static int menu_reset_log=0x7f080128;
        public static int menu_send_log=0x7f080127;
        public static int menu_settings=0x7f08012d;
        public static int menu_share=0x7f080251;
        public static int menu_videocall_back_to_dialer_title=0x7f0800fc;
        public static int menu_videocall_change_resolution_title=0x7f080100;
        public static int menu_videocall_change_resolution_when_high_resolution=0x7f0800ff;
        public static int menu_videocall_change_resolution_when_low_resolution=0x7f0800fe;
        public static int menu_videocall_switch_camera_title=0x7f0800fd;
        public static int menu_videocall_terminate_call_title=0x7f080104;
        public static int menu_videocall_toggle_camera_disable=0x7f080102;
        public static int menu_videocall_toggle_camera_enable=0x7f080103;
        public static int menu_videocall_toggle_camera_title=0x7f080101;
        public static int messages_date_format=0x7f080006;
        public static int msg_bulk_mode_scanned=0x7f080252;
        public static int msg_camera_framework_bug=0x7f080253;
        public static int msg_default_format=0x7f080254;
        public static int msg_default_meta=0x7f080255;
        public static int msg_default_mms_subject=0x7f080256;
        public static int msg_default_status=0x7f080257;
        public static int msg_default_time=0x7f080258;
        public static int msg_default_type=0x7f080259;
        public static int msg_encode_contents_failed=0x7f08025a;
        public static int msg_google_books=0x7f08025b;
        public static int msg_google_product=0x7f08025c;
        public static int msg_google_shopper_missing=0x7f08025d;
        public static int msg_install_google_shopper=0x7f08025e;
        public static int msg_intent_failed=0x7f08025f;
        public static int msg_redirect=0x7f080260;
        public static int msg_sbc_book_not_searchable=0x7f080261;
        public static int msg_sbc_failed=0x7f080262;
        public static int msg_sbc_no_page_returned=0x7f080263;
        public static int msg_sbc_page=0x7f080264;
        public static int msg_sbc_results=0x7f080265;
        public static int msg_sbc_searching_book=0x7f080266;
        public static int msg_sbc_snippet_unavailable=0x7f080267;
        public static int msg_sbc_unknown_page=0x7f080268;
        public static int msg_share_explanation=0x7f080269;
        public static int msg_share_subject_line=0x7f08026a;
        public static int msg_share_text=0x7f08026b;
        public static int msg_sure=0x7f08026c;
        public static int msg_unmount_usb=0x7f08026d;
        public static int mutemic_button_txt=0x7f0800c5;
        public static int never_remind=0x7f08013e;
        public static int new_fast_chat=0x7f080177;
        public static int no=0x7f08013b;
        public static int no_call_history=0x7f080178;
        public static int no_chat_history=0x7f08017c;
        public static int no_contact=0x7f08017a;
        public static int no_echo=0x7f08014f;
        public static int no_missed_call_history=0x7f080179;
        public static int no_phone_numbers=0x7f0800f1;
        public static int no_sip_contact=0x7f08017b;
        public static int not_ready_to_make_new_call=0x7f0800ad;
        public static int notification_register_failure=0x7f08000f;
        public static int notification_registered=0x7f08000e;
        public static int notification_started=0x7f080148;
        public static int notification_title=0x7f08000c;
        public static int out_conf=0x7f0800d6;
        public static int out_conf_enter=0x7f0800d7;
        public static int phone_number=0x7f0801f4;
        public static int picture_name_format=0x7f080008;
        public static int place_call_chooser=0x7f08011b;
        public static int pref_activated_key=0x7f080048;
        public static int pref_adaptive_rate_algorithm=0x7f08011d;
        public static int pref_adaptive_rate_algorithm_key=0x7f080076;
        public static int pref_adaptive_rate_algorithm_simple_key=0x7f080077;
        public static int pref_adaptive_rate_algorithm_stateful_key=0x7f080078;
        public static int pref_adaptive_rate_control=0x7f08011c;
        public static int pref_adaptive_rate_control_key=0x7f080075;
        public static int pref_add_account=0x7f0800f0;
        public static int pref_add_account_key=0x7f080036;
        public static int pref_advanced=0x7f08012c;
        public static int pref_advanced_key=0x7f08008d;
        public static int pref_amr_summary=0x7f080157;
        public static int pref_animation_enable_key=0x7f080055;
        public static int pref_animation_enable_title=0x7f08010d;
        public static int pref_audio=0x7f080129;
        public static int pref_audio_hacks_title=0x7f0800d8;
        public static int pref_audio_hacks_use_galaxys_hack_key=0x7f08002e;
        public static int pref_audio_hacks_use_galaxys_hack_title=0x7f0800dc;
        public static int pref_audio_hacks_use_routing_api_key=0x7f08002f;
        public static int pref_audio_hacks_use_routing_api_title=0x7f0800db;
        public static int pref_audio_port_description=0x7f080119;
        public static int pref_audio_port_key=0x7f080080;
        public static int pref_audio_port_title=0x7f080117;
        public static int pref_audio_ringtone=0x7f080031;
        public static int pref_audio_soft_volume_key=0x7f080030;
        public static int pref_audio_soft_volume_title=0x7f0800dd;
        public static int pref_audio_use_specific_mode_key=0x7f08002d;
        public static int pref_audio_use_specific_mode_summary=0x7f0800da;
        public static int pref_audio_use_specific_mode_title=0x7f0800d9;
        public static int pref_auth_userid=0x7f080210;
        public static int pref_auth_userid_key=0x7f080046;
        public static int pref_auto_accept_friends_desc=0x7f0801ec;
        public static int pref_auto_accept_friends_key=0x7f08007c;
        public static int pref_auto_accept_friends_title=0x7f0801eb;
        public static int pref_autostart=0x7f080111;
        public static int pref_autostart_key=0x7f080058;
        public static int pref_avpf=0x7f0801fb;
        public static int pref_avpf_key=0x7f080085;
        public static int pref_avpf_rr_interval=0x7f0801fc;
        public static int pref_avpf_rr_interval_key=0x7f080086;
        public static int pref_background_mode=0x7f08020c;
        public static int pref_background_mode_key=0x7f080073;
        public static int pref_codec_amr=0x7f080096;
        public static int pref_codec_amr_key=0x7f08005f;
        public static int pref_codec_amrwb=0x7f080097;
        public static int pref_codec_amrwb_key=0x7f080060;
        public static int pref_codec_bitrate_limit=0x7f08011e;
        public static int pref_codec_bitrate_limit_key=0x7f080074;
        public static int pref_codec_g722=0x7f080095;
        public static int pref_codec_g722_key=0x7f08005d;
        public static int pref_codec_g729=0x7f0800a0;
        public static int pref_codec_g729_key=0x7f08005e;
        public static int pref_codec_gsm=0x7f080094;
        public static int pref_codec_gsm_key=0x7f08005c;
        public static int pref_codec_ilbc=0x7f080098;
        public static int pref_codec_ilbc_key=0x7f080061;
        public static int pref_codec_opus=0x7f08009b;
        public static int pref_codec_opus_key=0x7f080069;
        public static int pref_codec_pcma=0x7f080092;
        public static int pref_codec_pcma_key=0x7f08005a;
        public static int pref_codec_pcmu=0x7f080093;
        public static int pref_codec_pcmu_key=0x7f08005b;
        public static int pref_codec_silk12=0x7f08009d;
        public static int pref_codec_silk12_key=0x7f080066;
        public static int pref_codec_silk16=0x7f08009e;
        public static int pref_codec_silk16_key=0x7f080067;
        public static int pref_codec_silk24=0x7f08009f;
        public static int pref_codec_silk24_key=0x7f080068;
        public static int pref_codec_silk8=0x7f08009c;
        public static int pref_codec_silk8_key=0x7f080065;
        public static int pref_codec_speex16=0x7f08009a;
        public static int pref_codec_speex16_key=0x7f080063;
        public static int pref_codec_speex32_key=0x7f080064;
        public static int pref_codec_speex8=0x7f080099;
        public static int pref_codec_speex8_key=0x7f080062;
        public static int pref_codecs=0x7f080113;
        public static int pref_codecs_key=0x7f08006a;
        public static int pref_communication_expire_title=0x7f080114;
        public static int pref_debug=0x7f08011f;
        public static int pref_debug_key=0x7f080049;
        public static int pref_default_account=0x7f0800f5;
        public static int pref_default_account_key=0x7f080024;
        public static int pref_delete_account=0x7f0800f4;
        public static int pref_disable_account=0x7f0800a5;
        public static int pref_disable_account_key=0x7f080022;
        public static int pref_display_name=0x7f080212;
        public static int pref_display_name_key=0x7f080082;
        public static int pref_display_name_title=0x7f0801f8;
        public static int pref_domain=0x7f08012f;
        public static int pref_domain_key=0x7f080043;
        public static int pref_echo_cancellation=0x7f080110;
        public static int pref_echo_cancellation_key=0x7f080057;
        public static int pref_echo_cancellation_summary=0x7f080149;
        public static int pref_echo_canceller_calibration=0x7f0800f6;
        public static int pref_echo_canceller_calibration_key=0x7f080040;
        public static int pref_enable_outbound_proxy=0x7f080112;
        public static int pref_enable_outbound_proxy_key=0x7f080059;
        public static int pref_escape_plus=0x7f08010e;
        public static int pref_escape_plus_key=0x7f080056;
        public static int pref_expire_key=0x7f080084;
        public static int pref_expire_title=0x7f0801fa;
        public static int pref_extra_accounts=0x7f080023;
        public static int pref_first_time_linphone_chat_storage=0x7f08008b;
        public static int pref_help_auth_userid=0x7f080211;
        public static int pref_help_display_name=0x7f080213;
        public static int pref_help_domain=0x7f080169;
        public static int pref_help_outbound_proxy=0x7f080167;
        public static int pref_help_password=0x7f08016a;
        public static int pref_help_proxy=0x7f080166;
        public static int pref_help_username=0x7f080168;
        public static int pref_ice_enable=0x7f08014b;
        public static int pref_ice_enable_key=0x7f08006c;
        public static int pref_ice_enable_summary=0x7f08014c;
        public static int pref_ilbc_summary=0x7f08010f;
        public static int pref_image_sharing_server_key=0x7f08007d;
        public static int pref_image_sharing_server_title=0x7f0801f0;
        public static int pref_incoming_call_timeout_key=0x7f080081;
        public static int pref_incoming_call_timeout_title=0x7f08011a;
        public static int pref_incoming_expire_title=0x7f080115;
        public static int pref_ipv6_key=0x7f080032;
        public static int pref_ipv6_title=0x7f0800de;
        public static int pref_linphone_friend_key=0x7f080039;
        public static int pref_linphone_friend_title=0x7f0801ea;
        public static int pref_manage=0x7f080215;
        public static int pref_manage_key=0x7f08008e;
        public static int pref_media_encryption=0x7f080158;
        public static int pref_media_encryption_key=0x7f08006e;
        public static int pref_media_encryption_key_dtls=0x7f080072;
        public static int pref_media_encryption_key_none=0x7f08006f;
        public static int pref_media_encryption_key_srtp=0x7f080070;
        public static int pref_media_encryption_key_zrtp=0x7f080071;
        public static int pref_network_title=0x7f0800e4;
        public static int pref_passwd=0x7f080130;
        public static int pref_passwd_key=0x7f080044;
        public static int pref_preferences=0x7f0800f9;
        public static int pref_preferred_video_size=0x7f0800fb;
        public static int pref_preferred_video_size_key=0x7f080054;
        public static int pref_prefix=0x7f08012b;
        public static int pref_prefix_key=0x7f080041;
        public static int pref_primary_account_title=0x7f0801f7;
        public static int pref_proxy=0x7f08012e;
        public static int pref_proxy_key=0x7f080042;
        public static int pref_push_notification=0x7f08015e;
        public static int pref_push_notification_key=0x7f08007b;
        public static int pref_remote_provisioning_key=0x7f08007e;
        public static int pref_remote_provisioning_title=0x7f0801f1;
        public static int pref_rfc2833_dtmf=0x7f0801fd;
        public static int pref_rfc2833_dtmf_key=0x7f080087;
        public static int pref_sip_port_key=0x7f08003f;
        public static int pref_sip_port_title=0x7f0800ea;
        public static int pref_sipaccount=0x7f080132;
        public static int pref_sipaccount_key=0x7f08008c;
        public static int pref_sipaccounts=0x7f08015c;
        public static int pref_sipaccounts_key=0x7f080034;
        public static int pref_sipinfo_dtmf=0x7f0801fe;
        public static int pref_sipinfo_dtmf_key=0x7f080088;
        public static int pref_stun_server=0x7f08014a;
        public static int pref_stun_server_key=0x7f08006b;
        public static int pref_transport=0x7f0800e5;
        public static int pref_transport_key=0x7f08003a;
        public static int pref_transport_tcp=0x7f0800e7;
        public static int pref_transport_tcp_key=0x7f08003c;
        public static int pref_transport_tls=0x7f0800e8;
        public static int pref_transport_tls_key=0x7f08003d;
        public static int pref_transport_udp=0x7f0800e6;
        public static int pref_transport_udp_key=0x7f08003b;
        public static int pref_transport_use_random_ports=0x7f0800e9;
        public static int pref_transport_use_random_ports_key=0x7f08003e;
        public static int pref_tunnel=0x7f0800a6;
        public static int pref_tunnel_host=0x7f0800a7;
        public static int pref_tunnel_host_key=0x7f08002a;
        public static int pref_tunnel_key=0x7f080025;
        public static int pref_tunnel_mode=0x7f0800a9;
        public static int pref_tunnel_mode_key=0x7f080026;
        public static int pref_tunnel_port=0x7f0800a8;
        public static int pref_tunnel_port_key=0x7f08002b;
        public static int pref_upnp_enable=0x7f080214;
        public static int pref_upnp_enable_key=0x7f08008a;
        public static int pref_user_name_key=0x7f080083;
        public static int pref_user_name_title=0x7f0801f9;
        public static int pref_username=0x7f080131;
        public static int pref_username_key=0x7f080045;
        public static int pref_video=0x7f0800f8;
        public static int pref_video_automatically_accept_video=0x7f080109;
        public static int pref_video_automatically_accept_video_key=0x7f080051;
        public static int pref_video_automatically_accept_video_title=0x7f080107;
        public static int pref_video_automatically_share_my_video=0x7f080108;
        public static int pref_video_automatically_share_my_video_key=0x7f080050;
        public static int pref_video_automatically_share_my_video_title=0x7f080106;
        public static int pref_video_codec_h263_key=0x7f08004d;
        public static int pref_video_codec_h263_title=0x7f08008f;
        public static int pref_video_codec_h264_key=0x7f08004f;
        public static int pref_video_codec_h264_title=0x7f080091;
        public static int pref_video_codec_h264_unavailable=0x7f08015a;
        public static int pref_video_codec_mpeg4_key=0x7f08004e;
        public static int pref_video_codec_mpeg4_title=0x7f080090;
        public static int pref_video_codec_mpeg4_unavailable=0x7f08015b;
        public static int pref_video_codec_vp8_key=0x7f08006d;
        public static int pref_video_codec_vp8_title=0x7f0800a1;
        public static int pref_video_codecs_key=0x7f080038;
        public static int pref_video_codecs_title=0x7f0800fa;
        public static int pref_video_enable_key=0x7f080053;
        public static int pref_video_enable_title=0x7f08010c;
        public static int pref_video_initiate_call_with_video=0x7f08010b;
        public static int pref_video_initiate_call_with_video_key=0x7f080052;
        public static int pref_video_initiate_call_with_video_title=0x7f08010a;
        public static int pref_video_key=0x7f080037;
        public static int pref_video_port_description=0x7f080118;
        public static int pref_video_port_key=0x7f08007f;
        public static int pref_video_port_title=0x7f080116;
        public static int pref_video_settings_title=0x7f080105;
        public static int pref_video_use_front_camera_key=0x7f08004c;
        public static int pref_video_use_front_camera_title=0x7f0800f7;
        public static int pref_voice_mail=0x7f0801ff;
        public static int pref_voice_mail_key=0x7f080089;
        public static int pref_wifi_only=0x7f08015d;
        public static int pref_wifi_only_key=0x7f08004b;
        public static int pref_wizard_key=0x7f080047;
        public static int preferences_actions_title=0x7f08026e;
        public static int preferences_auto_focus_title=0x7f08026f;
        public static int preferences_bulk_mode_summary=0x7f080270;
        public static int preferences_bulk_mode_title=0x7f080271;
        public static int preferences_copy_to_clipboard_title=0x7f080272;
        public static int preferences_custom_product_search_summary=0x7f080273;
        public static int preferences_custom_product_search_title=0x7f080274;
        public static int preferences_decode_1D_title=0x7f080275;
        public static int preferences_decode_Data_Matrix_title=0x7f080276;
        public static int preferences_decode_QR_title=0x7f080277;
        public static int preferences_device_bug_workarounds_title=0x7f080278;
        public static int preferences_disable_continuous_focus_summary=0x7f080279;
        public static int preferences_disable_continuous_focus_title=0x7f08027a;
        public static int preferences_disable_exposure_title=0x7f08027b;
        public static int preferences_front_light_summary=0x7f08027c;
        public static int preferences_front_light_title=0x7f08027d;
        public static int preferences_general_title=0x7f08027e;
        public static int preferences_name=0x7f08027f;
        public static int preferences_play_beep_title=0x7f080280;
        public static int preferences_remember_duplicates_summary=0x7f080281;
        public static int preferences_remember_duplicates_title=0x7f080282;
        public static int preferences_result_title=0x7f080283;
        public static int preferences_scanning_title=0x7f080284;
        public static int preferences_search_country=0x7f080285;
        public static int preferences_supplemental_summary=0x7f080288;
        public static int preferences_supplemental_title=0x7f080289;
        public static int preferences_try_bsplus=0x7f080286;
        public static int preferences_try_bsplus_summary=0x7f080287;
        public static int preferences_vibrate_title=0x7f08028a;
        public static int prompt_email=0x7f0802a6;
        public static int prompt_password=0x7f0802a7;
        public static int push_reg_id_key=0x7f080079;
        public static int push_sender_id=0x7f08001a;
        public static int push_sender_id_key=0x7f08007a;
        public static int remote_composing=0x7f080222;
        public static int remote_provisioning_again_message=0x7f080227;
        public static int remote_provisioning_again_title=0x7f080226;
        public static int remote_provisioning_failure=0x7f080225;
        public static int reset_sas_fmt=0x7f0800af;
        public static int result_address_book=0x7f08028b;
        public static int result_calendar=0x7f08028c;
        public static int result_email_address=0x7f08028d;
        public static int result_geo=0x7f08028e;
        public static int result_isbn=0x7f08028f;
        public static int result_product=0x7f080290;
        public static int result_sms=0x7f080291;
        public static int result_tel=0x7f080292;
        public static int result_text=0x7f080293;
        public static int result_uri=0x7f080294;
        public static int result_wifi=0x7f080295;
        public static int resume_dialog_title=0x7f0800b8;
        public static int retry=0x7f080224;
        public static int save_picture=0x7f0801e4;
        public static int sbc_name=0x7f080296;
        public static int service_name=0x7f08000a;
        public static int setup_account_not_validated=0x7f0801bb;
        public static int setup_account_validated=0x7f0801bc;
        public static int setup_apply=0x7f0801b3;
        public static int setup_check_account_validation=0x7f0801ba;
        public static int setup_confirm_username=0x7f08021d;
        public static int setup_create=0x7f0801b8;
        public static int setup_create_account=0x7f080013;
        public static int setup_domain_hint=0x7f0801b5;
        public static int setup_ec_calibration=0x7f0801ef;
        public static int setup_email_hint=0x7f0801b7;
        public static int setup_forced_proxy=0x7f08001e;
        public static int setup_general_account_hint=0x7f080017;
        public static int setup_key=0x7f080035;
        public static int setup_linphone_account_hint=0x7f080016;
        public static int setup_login_generic=0x7f080015;
        public static int setup_login_linphone=0x7f080014;
        public static int setup_password_confirm_hint=0x7f0801b6;
        public static int setup_password_hint=0x7f0801b4;
        public static int setup_remote_provisioning=0x7f080219;
        public static int setup_remote_provisioning_hint=0x7f08021a;
        public static int setup_remote_provisioning_login_hint=0x7f08021c;
        public static int setup_remote_provisioning_url_hint=0x7f08021b;
        public static int setup_title=0x7f0801b2;
        public static int setup_title_assistant=0x7f08021e;
        public static int setup_username_hint=0x7f080018;
        public static int setup_validate_account=0x7f0801b9;
        public static int setup_welcome=0x7f080012;
        public static int share_name=0x7f080297;
        public static int share_picture_size_large=0x7f0801e2;
        public static int share_picture_size_medium=0x7f0801e1;
        public static int share_picture_size_real=0x7f0801e3;
        public static int share_picture_size_small=0x7f0801e0;
        public static int show_image=0x7f08020d;
        public static int show_send_dtmfs_button=0x7f0800d2;
        public static int sip_address=0x7f0801f3;
        public static int skipable_error_service_not_ready=0x7f0800bb;
        public static int speaker_button_txt=0x7f0800c6;
        public static int state_incoming_received=0x7f0800c2;
        public static int state_outgoing_progress=0x7f0800c4;
        public static int state_outgoing_ringing=0x7f0800c3;
        public static int state_paused=0x7f0800bf;
        public static int state_paused_by_remote=0x7f0800c0;
        public static int state_streams_running=0x7f0800c1;
        public static int status_active_call=0x7f0800be;
        public static int status_conf_call=0x7f0800bd;
        public static int status_connected=0x7f08016f;
        public static int status_error=0x7f080172;
        public static int status_in_progress=0x7f080171;
        public static int status_not_connected=0x7f080170;
        public static int tab_contact=0x7f080138;
        public static int tab_dialer=0x7f080137;
        public static int tab_history=0x7f080142;
        public static int temp_photo_name=0x7f080020;
        public static int temp_photo_name_with_date=0x7f080021;
        public static int text_copied_to_clipboard=0x7f0801e5;
        public static int title_activity_incall=0x7f0802a5;
        public static int title_numbers_dialog=0x7f0800f3;
        public static int today=0x7f080207;
        public static int today_date_format=0x7f080007;
        public static int transfer_dialog_title=0x7f0800b6;
        public static int transfer_started=0x7f0800b5;
        public static int transfer_to_new_call=0x7f0800b7;
        public static int tunnel_host=0x7f080019;
        public static int tunnel_mode_entry_value_3G_only=0x7f080028;
        public static int tunnel_mode_entry_value_always=0x7f080029;
        public static int tunnel_mode_entry_value_auto=0x7f08002c;
        public static int tunnel_mode_entry_value_disabled=0x7f080027;
        public static int unknown_incoming_call_name=0x7f0800e3;
        public static int unread_messages=0x7f080223;
        public static int uploading_image=0x7f0801db;
        public static int verify_sas_fmt=0x7f0800b0;
        public static int voicemail_unread=0x7f080200;
        public static int wait=0x7f080216;
        public static int wait_dialog_text=0x7f08000d;
        public static int waiting_for_startup=0x7f0800b2;
        public static int warning_already_incall=0x7f080141;
        public static int warning_wrong_destination_address=0x7f080143;
        public static int wifi_changing_network=0x7f080298;
        public static int wifi_ssid_label=0x7f080299;
        public static int wifi_type_label=0x7f08029a;
        public static int wizard_email_incorrect=0x7f080163;
        public static int wizard_failed=0x7f08015f;
        public static int wizard_password_incorrect=0x7f080164;
        public static int wizard_passwords_unmatched=0x7f080165;
        public static int wizard_server_unavailable=0x7f080160;
        public static int wizard_url=0x7f08001d;
        public static int wizard_username_incorrect=0x7f080162;
        public static int wizard_username_unavailable=0x7f080161;
        public static int wrong_domain=0x7f080135;
        public static int wrong_passwd=0x7f080134;
        public static int wrong_settings=0x7f080136;
        public static int wrong_username=0x7f080133;
        public static int yes=0x7f08013a;
        public static int yesterday=0x7f080208;
        public static int zrtp_accept=0x7f08021f;
        public static int zrtp_deny=0x7f080220;
        public static int zrtp_help=0x7f080221;
    }
    public static final class style {
        /**
         * Application theme.
         */
        public static int AppTheme=0x7f0c0000;
        public static int ContactListView=0x7f0c0002;
        public static int call_buttons=0x7f0c0003;
        public static int listViewActivatedStyle=0x7f0c0001;
    }
    public static final class styleable {
        /**
         * 		This symbol is the offset where the {@link android.R.attr#button}
         * 		attribute's value can be found in the {@link #CompoundButton} array.


         * 		<p>May 				be a reference to another resource, in the form
         * 		"<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>" or to a theme
         * 		attribute in the form
         * 		"<code>?[<i>package</i>:][<i>type</i>/]<i>name</i></code>".
         * 		@attr name android:button
         */
        public static int CompoundButton_android_button=0;
        /**

         * 		<p>This symbol is the offset where the {@link android.R.attr#imeOptions}
         * 		attribute's value can be found in the {@link #SherlockSearchView} array.
         * @attr name android:imeOptions
         */
        public static int SherlockSearchView_android_imeOptions=2;
        /**
         * 		<p>This symbol is the offset where the {@link android.R.attr#inputType}
         * 		attribute's value can be found in the {@link #SherlockSearchView} array.
         * @attr name android:inputType
         */
        public static int SherlockSearchView_android_inputType=1;
        /**
         * 		<p>This symbol is the offset where the {@link android.R.attr#maxWidth}
         * 		attribute's value can be found in the {@link #SherlockSearchView} array.

         * 		<p>May 				be an integer value, such as "<code>100</code>".
         * 		@attr name android:maxWidth
         */
        public static int SherlockSearchView_android_maxWidth=0;
        /**
         * 		<p>This symbol is the offset where the
         * 		{@link de.velneza.cordova.plugins.errorreporter.R.attr#queryHint}
         * 		attribute's value can be found in the {@link #SherlockSearchView} array.

         * 		<p>May 			contain <code>string</code> or <code>reference</code>.
         * 		<p>Must be a resource reference to a string value.
         * 		<p>May be a temporary development value. The actual value
         * 		will be replaced during resource packaging.
         * @attr name de.velneza.cordova.plugins.errorreporter:queryHint
         */
        public static int SherlockSearchView_queryHint=3;
        /**
         * Attributes that can be used with a CompoundButton.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CompoundButton_android_button de.velneza.cordova.plugins.errorreporter:android_button}</code></td><td>
         * 		This symbol is the offset where the {@link android.R.attr#button}
         * 		attribute's value can be found in the {@link #CompoundButton} array.


         * 		May 				be a reference to another resource, in the form
         * 		"<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>" or to a theme
         * 		attribute in the form
         * 		"<code>?[<i>package</i>:][<i>type</i>/]<i>name</i></code>".
         * 		@attr name android:button</td></tr>
         * </table>
         * @see #CompoundButton_android_button
         */
        public static final int[] CompoundButton={
                0x01010107
        };
        /**
         * Attributes that can be used with a SherlockSearchView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SherlockSearchView_android_maxWidth android:maxWidth}</code></td><td>
         * 		This symbol is the offset where the {@link android.R.attr#maxWidth}
         * 		attribute's value can be found in the {@link #SherlockSearchView} array.

         * 		May 				be an integer value, such as "<code>100</code>".
         * 		@attr name android:maxWidth</td></tr>
         * <tr><td><code>{@link #SherlockSearchView_android_inputType android:inputType}</code></td><td></td></tr>
         * <tr><td><code>{@link #SherlockSearchView_android_imeOptions android:imeOptions}</code></td><td></td></tr>
         * <tr><td><code>{@link #SherlockSearchView_queryHint de.velneza.cordova.plugins.errorreporter:queryHint}</code></td><td>
         * 		This symbol is the offset where the
         * 		{@link de.velneza.cordova.plugins.errorreporter.R.attr#queryHint}
         * 		attribute's value can be found in the {@link #SherlockSearchView} array.

         * 		May 			contain <code>string</code> or <code>reference</code>.
         * 		Must be a resource reference to a string value.
         * 		May be a temporary development value. The actual value
         * 		will be replaced during resource packaging.
         * 		@attr name de.velneza.cordova.plugins.errorreporter:queryHint</td></tr>
         * </table>
         * @see #SherlockSearchView_android_maxWidth
         * @see #SherlockSearchView_android_inputType
         * @see #SherlockSearchView_android_imeOptions
         * @see #SherlockSearchView_queryHint
         */
        public static final int[] SherlockSearchView={
                0x0101011f, 0x01010220, 0x01010264, 0x7f010009
        };
    }
    public static final class xml {
        public static int config=0x7f040000;
        public static int preferences=0x7f040001;
    }
}
