package com.britevik.buyers.globe;

// Resource identifier constants for drawables, view ids, integers, raw resources and strings.
public final class R {

    public static final class drawable {

        /**
         * @drawable/widget_rfq_bg_bottom_dialog_content
         */
        public static final int widget_rfq_bg_bottom_dialog_content = 2131233308;

        /**
         * @drawable/widget_rfq_btn_back_to_rfq_selector
         */
        public static final int widget_rfq_btn_back_to_rfq_selector = 2131233309;

        /**
         * @drawable/widget_rfq_btn_post_result_manage
         */
        public static final int widget_rfq_btn_post_result_manage = 2131233310;

        /**
         * @drawable/widget_rfq_btn_post_result_new
         */
        public static final int widget_rfq_btn_post_result_new = 2131233311;

        /**
         * @drawable/widget_rfq_btn_postsourcing_now
         */
        public static final int widget_rfq_btn_postsourcing_now = 2131233312;

        /**
         * @drawable/widget_rfq_btn_scroll_top
         */
        public static final int widget_rfq_btn_scroll_top = 2131233313;

        /**
         * @drawable/widget_rfq_filter_checkbox_selector
         */
        public static final int widget_rfq_filter_checkbox_selector = 2131233314;

        /**
         * @drawable/widget_search_bg_camera_ratios
         */
        public static final int widget_search_bg_camera_ratios = 2131233315;

        /**
         * @drawable/widget_search_bg_compare_num
         */
        public static final int widget_search_bg_compare_num = 2131233316;

        /**
         * @drawable/widget_search_bg_drawer_top_bar
         */
        public static final int widget_search_bg_drawer_top_bar = 2131233317;

        /**
         * @drawable/widget_search_bg_drawer_top_bar_white
         */
        public static final int widget_search_bg_drawer_top_bar_white = 2131233318;

        /**
         * @drawable/widget_search_circle_indicator_selected
         */
        public static final int widget_search_circle_indicator_selected = 2131233319;

        /**
         * @drawable/widget_search_circle_indicator_unselected
         */
        public static final int widget_search_circle_indicator_unselected = 2131233320;

        /**
         * @drawable/widget_search_image_crop_confirm
         */
        public static final int widget_search_image_crop_confirm = 2131233321;

        /**
         * @drawable/zimbabwe
         */
        public static final int zimbabwe = 2131233322;

        private drawable() {
        }
    }

    public static final class id {
        /**
         * @id/fake_status_bar_view
         */
        public static final int fake_status_bar_view = 2131362779;

        /**
         * @id/live_show_evaluation
         */
        public static final int live_show_evaluation = 2131363473;

        /**
         * @id/live_show_subscribe
         */
        public static final int live_show_subscribe = 2131363474;

        /**
         * @id/position
         */
        public static final int position = 2131364128;

        /**
         * @id/shape_id
         */
        public static final int shape_id = 2131364722;

        /**
         * @id/special_menu
         */
        public static final int special_menu = 2131364772;

        /**
         * @id/translucent_view
         */
        public static final int translucent_view = 2131365089;

        /**
         * @id/tv_expo_map
         */
        public static final int tv_expo_map = 2131365285;

        /**
         * @id/tv_faq
         */
        public static final int tv_faq = 2131365286;

        /**
         * @id/tv_message
         */
        public static final int tv_message = 2131365390;

        /**
         * @id/tv_quick_guide
         */
        public static final int tv_quick_guide = 2131365489;

        /**
         * @id/widget_expo_id_sub_expo_live_show_refresh_view
         */
        public static final int widget_expo_id_sub_expo_live_show_refresh_view = 2131365828;

        private id() {
        }
    }

    public static final class integer {
        /**
         * @integer/guide_hand_duration
         */
        public static final int guide_hand_duration = 2131427348;

        /**
         * @integer/industry_choose_loading_duration
         */
        public static final int industry_choose_loading_duration = 2131427350;

        private integer() {
        }
    }

    public static final class raw {
        /**
         * @raw/animator_pull_down_refresh
         */
        public static final int animator_pull_down_refresh = 2131886081;

        /**
         * @raw/category
         */
        public static final int category = 2131886083;

        /**
         * @raw/country
         */
        public static final int country = 2131886084;

        /**
         * @raw/ic_notification_small
         */
        public static final int ic_notification_small = 2131886086;

        /**
         * @raw/lottie_common_loading
         */
        public static final int lottie_common_loading = 2131886087;

        /**
         * @raw/lottie_exhibition_live
         */
        public static final int lottie_exhibition_live = 2131886088;

        /**
         * @raw/lottie_exhibition_meeting
         */
        public static final int lottie_exhibition_meeting = 2131886089;

        /**
         * @raw/lottie_expo_guide
         */
        public static final int lottie_expo_guide = 2131886090;

        /**
         * @raw/lottie_expo_live
         */
        public static final int lottie_expo_live = 2131886091;

        /**
         * @raw/lottie_live_loading
         */
        public static final int lottie_live_loading = 2131886092;

        /**
         * @raw/lottie_live_show_like
         */
        public static final int lottie_live_show_like = 2131886093;

        /**
         * @raw/lottie_live_white
         */
        public static final int lottie_live_white = 2131886094;

        /**
         * @raw/lottie_loading
         */
        public static final int lottie_loading = 2131886095;

        /**
         * @raw/lottie_trade_new_tag
         */
        public static final int lottie_trade_new_tag = 2131886096;

        /**
         * @raw/qustionnaire_source_reason
         */
        public static final int qustionnaire_source_reason = 2131886099;

        /**
         * @raw/qustionnaire_source_reason_b
         */
        public static final int qustionnaire_source_reason_b = 2131886100;

        /**
         * @raw/qustionnaire_source_type
         */
        public static final int qustionnaire_source_type = 2131886101;

        /**
         * @raw/ring
         */
        public static final int ring = 2131886102;

        private raw() {
        }
    }

    public static final class string {
        /**
         * @string/AI_assistant_here
         */
        public static final int AI_assistant_here = 2131951616;

        /**
         * @string/AUD
         */
        public static final int AUD = 2131951617;

        /**
         * @string/A_New_Version_is_Available_XXsXX
         */
        public static final int A_New_Version_is_Available_XXsXX = 2131951618;

        /**
         * @string/A_confirmation_email_has_been_sent_to_your_mailbox_X1sX_please_check_your_email_and_verifyX
         */
        public static final int A_confirmation_email_has_been_sent_to_your_mailbox_X1sX_please_check_your_email_and_verifyX = 2131951619;

        /**
         * @string/A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_and_verify_your_emailX
         */
        public static final int A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_and_verify_your_emailX = 2131951620;

        /**
         * @string/A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_your_email_and_continue_your_registration_within_1_hourX
         */
        public static final int A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_your_email_and_continue_your_registration_within_1_hourX = 2131951621;

        /**
         * @string/A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_your_email_and_continue_your_registration_within_24_hoursX
         */
        public static final int A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_your_email_and_continue_your_registration_within_24_hoursX = 2131951622;

        /**
         * @string/A_new_list_of_Xs
         */
        public static final int A_new_list_of_Xs = 2131951623;

        /**
         * @string/About_Currency
         */
        public static final int About_Currency = 2131951624;

        /**
         * @string/About_Us
         */
        public static final int About_Us = 2131951625;

        /**
         * @string/Accept
         */
        public static final int Accept = 2131951626;

        /**
         * @string/Account_Password
         */
        public static final int Account_Password = 2131951627;

        /**
         * @string/Account_Registered_inX
         */
        public static final int Account_Registered_inX = 2131951628;

        /**
         * @string/Account_Security
         */
        public static final int Account_Security = 2131951629;

        /**
         * @string/Account_SuspendedX_Login_UnavailableX
         */
        public static final int Account_SuspendedX_Login_UnavailableX = 2131951630;

        /**
         * @string/Account_created_Successfully
         */
        public static final int Account_created_Successfully = 2131951631;

        /**
         * @string/Add_Attachments
         */
        public static final int Add_Attachments = 2131951632;

        public static final int Add_MadeXinXChinaXcomXn_Whatsapp_X_Skype_X_WechatX = 2131951633;

        /**
         * @string/Add_New
         */
        public static final int Add_New = 2131951634;

        /**
         * @string/Add_Product
         */
        public static final int Add_Product = 2131951635;

        /**
         * @string/Add_Shortcut
         */
        public static final int Add_Shortcut = 2131951636;

        /**
         * @string/Add_a_New_Card
         */
        public static final int Add_a_New_Card = 2131951637;

        /**
         * @string/Add_a_subscription
         */
        public static final int Add_a_subscription = 2131951638;

        /**
         * @string/Add_more
         */
        public static final int Add_more = 2131951639;

        /**
         * @string/Add_to_my_favorites_successfullyX
         */
        public static final int Add_to_my_favorites_successfullyX = 2131951640;

        /**
         * @string/Address
         */
        public static final int Address = 2131951641;

        /**
         * @string/AddressX
         */
        public static final int AddressX = 2131951642;

        /**
         * @string/Africa
         */
        public static final int Africa = 2131951643;

        /**
         * @string/After_checkingX_your_version_installed_is_the_latestX
         */
        public static final int After_checkingX_your_version_installed_is_the_latestX = 2131951644;

        /**
         * @string/Agent
         */
        public static final int Agent = 2131951645;

        /**
         * @string/Agree
         */
        public static final int Agree = 2131951646;

        /**
         * @string/Agree_and_Started
         */
        public static final int Agree_and_Started = 2131951647;

        /**
         * @string/Agree_to_send_information_above_to_the_supplier_who_posted_this_product_by_system
         */
        public static final int Agree_to_send_information_above_to_the_supplier_who_posted_this_product_by_system = 2131951648;

        /**
         * @string/Agree_to_send_inquiries_to_the_selected_suppliers_by_system
         */
        public static final int Agree_to_send_inquiries_to_the_selected_suppliers_by_system = 2131951649;

        /**
         * @string/Agree_to_the_Terms_X_Conditions_of_Free_Sample
         */
        public static final int Agree_to_the_Terms_X_Conditions_of_Free_Sample = 2131951650;

        /**
         * @string/Agriculture_Food
         */
        public static final int Agriculture_Food = 2131951651;

        /**
         * @string/All
         */
        public static final int All = 2131951652;

        /**
         * @string/All_Categories
         */
        public static final int All_Categories = 2131951653;

        /**
         * @string/All_China_Area
         */
        public static final int All_China_Area = 2131951654;

        /**
         * @string/All_CountriesXRegions
         */
        public static final int All_CountriesXRegions = 2131951655;

        /**
         * @string/All_CountriesXRegionsXA_to_ZX
         */
        public static final int All_CountriesXRegionsXA_to_ZX = 2131951656;

        /**
         * @string/All_Sourcing_Requests
         */
        public static final int All_Sourcing_Requests = 2131951658;

        /**
         * @string/All_X1Xs_Product
         */
        public static final int All_X1Xs_Product = 2131951659;

        /**
         * @string/All_X1Xs_Products
         */
        public static final int All_X1Xs_Products = 2131951660;

        /**
         * @string/All_X1Xs_Suppliers
         */
        public static final int All_X1Xs_Suppliers = 2131951661;

        /**
         * @string/All_X1s_Favorite_ProductXsX
         */
        public static final int All_X1s_Favorite_ProductXsX = 2131951662;

        /**
         * @string/All_X1s_Favorite_SupplierXsX
         */
        public static final int All_X1s_Favorite_SupplierXsX = 2131951663;

        /**
         * @string/All_suppliers_verified
         */
        public static final int All_suppliers_verified = 2131951664;

        /**
         * @string/Allow
         */
        public static final int Allow = 2131951665;

        /**
         * @string/Allow_APP_to_use_your_camera
         */
        public static final int Allow_APP_to_use_your_camera = 2131951666;

        /**
         * @string/Allow_APP_to_use_your_camera_and_file_storage_permissions
         */
        public static final int Allow_APP_to_use_your_camera_and_file_storage_permissions = 2131951667;

        /**
         * @string/Allow_APP_to_use_your_microphone
         */
        public static final int Allow_APP_to_use_your_microphone = 2131951668;

        /**
         * @string/Allow_App_to_use_file_storage_permissions
         */
        public static final int Allow_App_to_use_file_storage_permissions = 2131951669;

        public static final int Allow_Made_in_China_to_send_notificationsX = 2131951670;

        /**
         * @string/Allow_notifications_to_receive_product_listsX
         */
        public static final int Allow_notifications_to_receive_product_listsX = 2131951671;

        /**
         * @string/Allow_to_set
         */
        public static final int Allow_to_set = 2131951672;

        /**
         * @string/Allow_videos_playing_without_WiXFi
         */
        public static final int Allow_videos_playing_without_WiXFi = 2131951673;

        /**
         * @string/Already_have_an_accountX
         */
        public static final int Already_have_an_accountX = 2131951674;

        /**
         * @string/An_account_already_exists_with_this_emailX_sign_in_now_or_select_another_email_addressX
         */
        public static final int An_account_already_exists_with_this_emailX_sign_in_now_or_select_another_email_addressX = 2131951675;

        /**
         * @string/An_account_with_this_eXmail_already_existsX_Please_enter_your_password_to_login_and_registerX
         */
        public static final int An_account_with_this_eXmail_already_existsX_Please_enter_your_password_to_login_and_registerX = 2131951676;

        /**
         * @string/And_moreX
         */
        public static final int And_moreX = 2131951677;

        /**
         * @string/Anhui_Region_Hall
         */
        public static final int Anhui_Region_Hall = 2131951678;

        /**
         * @string/Annual_Export_RevenueX
         */
        public static final int Annual_Export_RevenueX = 2131951679;

        /**
         * @string/Annual_Purchase_Volume
         */
        public static final int Annual_Purchase_Volume = 2131951680;

        /**
         * @string/Annual_RevenueX
         */
        public static final int Annual_RevenueX = 2131951681;

        /**
         * @string/Annual_Turnover
         */
        public static final int Annual_Turnover = 2131951682;

        /**
         * @string/Annual_TurnoverX
         */
        public static final int Annual_TurnoverX = 2131951683;

        /**
         * @string/Any
         */
        public static final int Any = 2131951684;

        /**
         * @string/Any_questionsX_Contact_your_sourcing_specialist_for_helpX
         */
        public static final int Any_questionsX_Contact_your_sourcing_specialist_for_helpX = 2131951685;

        /**
         * @string/App_Filing_Info
         */
        public static final int App_Filing_Info = 2131951686;

        /**
         * @string/App_Filing_No
         */
        public static final int App_Filing_No = 2131951687;

        /**
         * @string/App_Filing_com
         */
        public static final int App_Filing_com = 2131951688;

        /**
         * @string/App_Filing_com_value
         */
        public static final int App_Filing_com_value = 2131951689;

        /**
         * @string/App_Filing_link
         */
        public static final int App_Filing_link = 2131951690;

        /**
         * @string/App_Filing_link_value
         */
        public static final int App_Filing_link_value = 2131951691;

        /**
         * @string/App_Filing_value
         */
        public static final int App_Filing_value = 2131951692;

        /**
         * @string/Apparel_Accessories
         */
        public static final int Apparel_Accessories = 2131951693;

        /**
         * @string/Apply_Now
         */
        public static final int Apply_Now = 2131951694;

        /**
         * @string/Approved
         */
        public static final int Approved = 2131951695;

        /**
         * @string/Are_you_sure_to_cancelX
         */
        public static final int Are_you_sure_to_cancelX = 2131951696;

        /**
         * @string/Are_you_sure_to_clear_allX
         */
        public static final int Are_you_sure_to_clear_allX = 2131951697;

        /**
         * @string/Are_you_sure_to_close_this_payment_This_product_is_selling_hot_seize_business_opportunity_now
         */
        public static final int Are_you_sure_to_close_this_payment_This_product_is_selling_hot_seize_business_opportunity_now = 2131951698;

        /**
         * @string/Are_you_sure_to_delete_itX
         */
        public static final int Are_you_sure_to_delete_itX = 2131951699;

        /**
         * @string/Are_you_sure_to_delete_this_card
         */
        public static final int Are_you_sure_to_delete_this_card = 2131951700;

        /**
         * @string/Are_you_sure_to_delete_this_messageX
         */
        public static final int Are_you_sure_to_delete_this_messageX = 2131951701;

        /**
         * @string/Are_you_sure_to_exitX
         */
        public static final int Are_you_sure_to_exitX = 2131951702;

        /**
         * @string/Are_you_sure_to_leaveX
         */
        public static final int Are_you_sure_to_leaveX = 2131951703;

        /**
         * @string/Are_you_sure_to_sign_outX
         */
        public static final int Are_you_sure_to_sign_outX = 2131951704;

        /**
         * @string/Are_you_sure_you_want_to_cancel_this_itemX_Any_information_entered_will_be_lostX
         */
        public static final int Are_you_sure_you_want_to_cancel_this_itemX_Any_information_entered_will_be_lostX = 2131951705;

        /**
         * @string/Are_you_sure_you_want_to_leave_this_pageX
         */
        public static final int Are_you_sure_you_want_to_leave_this_pageX = 2131951706;

        /**
         * @string/Are_you_sure_you_want_to_leave_this_pageX_Any_information_entered_will_be_lostX
         */
        public static final int Are_you_sure_you_want_to_leave_this_pageX_Any_information_entered_will_be_lostX = 2131951707;

        /**
         * @string/Area_Code
         */
        public static final int Area_Code = 2131951708;

        /**
         * @string/Arrow
         */
        public static final int Arrow = 2131951709;

        /**
         * @string/Article
         */
        public static final int Article = 2131951710;

        /**
         * @string/Arts_Crafts
         */
        public static final int Arts_Crafts = 2131951711;

        public static final int Ashley = 2131951712;

        /**
         * @string/Ask_a_follow_upXXX
         */
        public static final int Ask_a_follow_upXXX = 2131951713;

        /**
         * @string/Assistant
         */
        public static final int Assistant = 2131951714;

        /**
         * @string/Associates
         */
        public static final int Associates = 2131951715;

        /**
         * @string/At_lastX_create_a_password_for_your_accountX
         */
        public static final int At_lastX_create_a_password_for_your_accountX = 2131951716;

        /**
         * @string/Attachment
         */
        public static final int Attachment = 2131951717;

        /**
         * @string/Attachment_of_XXX
         */
        public static final int Attachment_of_XXX = 2131951718;

        /**
         * @string/AttachmentsX
         */
        public static final int AttachmentsX = 2131951719;

        /**
         * @string/Attend_Live_Meeting
         */
        public static final int Attend_Live_Meeting = 2131951720;

        /**
         * @string/Attend_the_expo_and_complete_your_reservation_as_scheduled
         */
        public static final int Attend_the_expo_and_complete_your_reservation_as_scheduled = 2131951721;

        /**
         * @string/Attribute_Requirements
         */
        public static final int Attribute_Requirements = 2131951722;

        /**
         * @string/Audited_Supplier
         */
        public static final int Audited_Supplier = 2131951723;

        /**
         * @string/Authentication_failedX_please_try_againX
         */
        public static final int Authentication_failedX_please_try_againX = 2131951724;

        /**
         * @string/Auto_Motorcycle_Parts_Accessories
         */
        public static final int Auto_Motorcycle_Parts_Accessories = 2131951725;

        /**
         * @string/Automatically_Sign_in
         */
        public static final int Automatically_Sign_in = 2131951726;

        /**
         * @string/Available_Benefits
         */
        public static final int Available_Benefits = 2131951727;

        /**
         * @string/Average_Lead_TimeX
         */
        public static final int Average_Lead_TimeX = 2131951728;

        /**
         * @string/Backup_Email
         */
        public static final int Backup_Email = 2131951729;

        /**
         * @string/BagXsX
         */
        public static final int BagXsX = 2131951730;

        /**
         * @string/Bags_Cases_Boxes
         */
        public static final int Bags_Cases_Boxes = 2131951731;

        /**
         * @string/Bank_Transfer
         */
        public static final int Bank_Transfer = 2131951732;

        /**
         * @string/Bank_Transfer_is_only_available_when_your_payment_amount_is_over_US
         */
        public static final int Bank_Transfer_is_only_available_when_your_payment_amount_is_over_US = 2131951733;

        /**
         * @string/Based_on_the_interests_of_buyers
         */
        public static final int Based_on_the_interests_of_buyers = 2131951734;

        /**
         * @string/Best_Selling
         */
        public static final int Best_Selling = 2131951735;

        /**
         * @string/Bonus_Points
         */
        public static final int Bonus_Points = 2131951736;

        /**
         * @string/BoxXesX
         */
        public static final int BoxXesX = 2131951737;

        /**
         * @string/Browsing_History
         */
        public static final int Browsing_History = 2131951738;

        /**
         * @string/Browsing_history
         */
        public static final int Browsing_history = 2131951739;

        /**
         * @string/Brush
         */
        public static final int Brush = 2131951740;

        /**
         * @string/Bugs_Report
         */
        public static final int Bugs_Report = 2131951741;

        /**
         * @string/Build_up_business_by_searching_for_productsX
         */
        public static final int Build_up_business_by_searching_for_productsX = 2131951742;

        /**
         * @string/Business_Certificate
         */
        public static final int Business_Certificate = 2131951743;

        /**
         * @string/Business_Information
         */
        public static final int Business_Information = 2131951744;

        /**
         * @string/Business_LicenseX
         */
        public static final int Business_LicenseX = 2131951745;

        /**
         * @string/Business_Range
         */
        public static final int Business_Range = 2131951746;

        /**
         * @string/Business_RangeX
         */
        public static final int Business_RangeX = 2131951747;

        /**
         * @string/Business_Type
         */
        public static final int Business_Type = 2131951748;

        /**
         * @string/Business_TypeX
         */
        public static final int Business_TypeX = 2131951749;

        /**
         * @string/Business_buying
         */
        public static final int Business_buying = 2131951750;

        /**
         * @string/Business_card_submitted_successfullyX
         */
        public static final int Business_card_submitted_successfullyX = 2131951751;

        /**
         * @string/Business_email_address_preferred
         */
        public static final int Business_email_address_preferred = 2131951752;

        /**
         * @string/Business_license_format_only_support_PNGX_JPGX_JPEGX_PDFX_BMPX
         */
        public static final int Business_license_format_only_support_PNGX_JPGX_JPEGX_PDFX_BMPX = 2131951753;

        /**
         * @string/Busy
         */
        public static final int Busy = 2131951754;

        /**
         * @string/Buy_Sample
         */
        public static final int Buy_Sample = 2131951755;

        /**
         * @string/Buy_customized_products_XeXgX_OEMX_ODMX
         */
        public static final int Buy_customized_products_XeXgX_OEMX_ODMX = 2131951756;

        /**
         * @string/Buy_finished_products_or_stock_products
         */
        public static final int Buy_finished_products_or_stock_products = 2131951757;

        /**
         * @string/Buyer
         */
        public static final int Buyer = 2131951758;

        /**
         * @string/Buyer_FromX
         */
        public static final int Buyer_FromX = 2131951759;

        /**
         * @string/Buyer_Member
         */
        public static final int Buyer_Member = 2131951760;

        /**
         * @string/BuyersX_Requests
         */
        public static final int BuyersX_Requests = 2131951761;

        /**
         * @string/Buyers_who_sent_inquiries_to_the_same_productXsX_also_like
         */
        public static final int Buyers_who_sent_inquiries_to_the_same_productXsX_also_like = 2131951762;

        /**
         * @string/Buying_Office
         */
        public static final int Buying_Office = 2131951763;

        public static final int By_clicking_XAgreeXX_you_have_read_and_agreed_to_the_XTerms_X_ConditionsX_and_XPrivacy_PolicyX_of_MadeXinXChinaXcomX = 2131951764;

        public static final int By_clicking_XAgree_and_StartedXX_you_have_read_and_agreed_to_the_XTerms_X_ConditionsX_and_XPrivacy_PolicyX_of_MadeXinXChinaXcomX = 2131951765;

        /**
         * @string/CAD
         */
        public static final int CAD = 2131951766;

        /**
         * @string/CFR
         */
        public static final int CFR = 2131951767;

        /**
         * @string/CHF
         */
        public static final int CHF = 2131951768;

        /**
         * @string/CIF
         */
        public static final int CIF = 2131951769;

        /**
         * @string/CIP
         */
        public static final int CIP = 2131951770;

        /**
         * @string/COMIDX_comid_canXt_null
         */
        public static final int COMIDX_comid_canXt_null = 2131951771;

        /**
         * @string/CPT
         */
        public static final int CPT = 2131951772;

        /**
         * @string/Call_the_Supplier
         */
        public static final int Call_the_Supplier = 2131951773;

        /**
         * @string/Call_us
         */
        public static final int Call_us = 2131951774;

        /**
         * @string/Camera
         */
        public static final int Camera = 2131951775;

        /**
         * @string/CanXt_find_the_productX
         */
        public static final int CanXt_find_the_productX = 2131951776;

        /**
         * @string/Cancel
         */
        public static final int Cancel = 2131951777;

        /**
         * @string/Card_Holder_Name
         */
        public static final int Card_Holder_Name = 2131951778;

        /**
         * @string/Card_number
         */
        public static final int Card_number = 2131951779;

        /**
         * @string/Categories
         */
        public static final int Categories = 2131951780;

        /**
         * @string/Category
         */
        public static final int Category = 2131951781;

        /**
         * @string/Central_Hall
         */
        public static final int Central_Hall = 2131951782;

        /**
         * @string/Change_another_card
         */
        public static final int Change_another_card = 2131951783;

        /**
         * @string/Chat
         */
        public static final int Chat = 2131951784;

        /**
         * @string/Chat_Now
         */
        public static final int Chat_Now = 2131951785;

        /**
         * @string/Chat_Now_XXssX
         */
        public static final int Chat_Now_XXssX = 2131951786;

        /**
         * @string/Chat_with_Supplier
         */
        public static final int Chat_with_Supplier = 2131951788;

        /**
         * @string/Chat_with_us_online
         */
        public static final int Chat_with_us_online = 2131951789;

        /**
         * @string/Chats
         */
        public static final int Chats = 2131951790;

        /**
         * @string/Check_the_Reservation_Code_from_your_email
         */
        public static final int Check_the_Reservation_Code_from_your_email = 2131951791;

        /**
         * @string/Check_your_reserved_suppliersX
         */
        public static final int Check_your_reserved_suppliersX = 2131951792;

        /**
         * @string/Chemicals
         */
        public static final int Chemicals = 2131951793;

        /**
         * @string/China_TimeX_X1Xs
         */
        public static final int China_TimeX_X1Xs = 2131951794;

        /**
         * @string/Choose_Category
         */
        public static final int Choose_Category = 2131951795;

        /**
         * @string/Choose_categories
         */
        public static final int Choose_categories = 2131951796;

        /**
         * @string/Choose_from_Albums
         */
        public static final int Choose_from_Albums = 2131951797;

        /**
         * @string/Choose_from_Folders
         */
        public static final int Choose_from_Folders = 2131951798;

        /**
         * @string/City
         */
        public static final int City = 2131951799;

        /**
         * @string/CityXProvinceX
         */
        public static final int CityXProvinceX = 2131951800;

        /**
         * @string/CityXTown
         */
        public static final int CityXTown = 2131951801;

        /**
         * @string/Claim_a_refund_if_your_order_doesnXt_shipX_is_missingX_or_arrives_with_product_issuesX
         */
        public static final int Claim_a_refund_if_your_order_doesnXt_shipX_is_missingX_or_arrives_with_product_issuesX = 2131951802;

        /**
         * @string/Claimed
         */
        public static final int Claimed = 2131951803;

        /**
         * @string/Claimed_Failed
         */
        public static final int Claimed_Failed = 2131951804;

        /**
         * @string/Claimed_Succeefully
         */
        public static final int Claimed_Succeefully = 2131951805;

        /**
         * @string/Clear
         */
        public static final int Clear = 2131951806;

        /**
         * @string/Clear_History
         */
        public static final int Clear_History = 2131951807;

        /**
         * @string/Click_XSend_InquiryX_to_receive_fast_quotationsX
         */
        public static final int Click_XSend_InquiryX_to_receive_fast_quotationsX = 2131951808;

        /**
         * @string/Click_here_for_a_new_conversation_if_AIXs_answer_doesnXt_match_your_questionX
         */
        public static final int Click_here_for_a_new_conversation_if_AIXs_answer_doesnXt_match_your_questionX = 2131951809;

        /**
         * @string/Click_here_to_view_the_full_reportX
         */
        public static final int Click_here_to_view_the_full_reportX = 2131951810;

        /**
         * @string/Click_to_talk
         */
        public static final int Click_to_talk = 2131951811;

        /**
         * @string/Click_to_try_again
         */
        public static final int Click_to_try_again = 2131951812;

        /**
         * @string/Close
         */
        public static final int Close = 2131951813;

        /**
         * @string/Close_the_Sourcing_Request
         */
        public static final int Close_the_Sourcing_Request = 2131951814;

        /**
         * @string/Close_the_Sourcing_Request_will_stop_receiving_quotesX
         */
        public static final int Close_the_Sourcing_Request_will_stop_receiving_quotesX = 2131951815;

        /**
         * @string/Closed
         */
        public static final int Closed = 2131951816;

        /**
         * @string/Code
         */
        public static final int Code = 2131951817;

        /**
         * @string/Collection
         */
        public static final int Collection = 2131951818;

        /**
         * @string/Color
         */
        public static final int Color = 2131951819;

        /**
         * @string/Company
         */
        public static final int Company = 2131951820;

        /**
         * @string/CompanyX
         */
        public static final int CompanyX = 2131951821;

        /**
         * @string/Company_Address
         */
        public static final int Company_Address = 2131951822;

        /**
         * @string/Company_Certification
         */
        public static final int Company_Certification = 2131951823;

        /**
         * @string/Company_InfoX
         */
        public static final int Company_InfoX = 2131951824;

        /**
         * @string/Company_Information
         */
        public static final int Company_Information = 2131951825;

        /**
         * @string/Company_Introduction
         */
        public static final int Company_Introduction = 2131951826;

        /**
         * @string/Company_Name
         */
        public static final int Company_Name = 2131951827;

        /**
         * @string/Company_ProfileX
         */
        public static final int Company_ProfileX = 2131951828;

        /**
         * @string/Company_Type
         */
        public static final int Company_Type = 2131951829;

        /**
         * @string/Company_info_not_existX_or_this_company_is_supplierX
         */
        public static final int Company_info_not_existX_or_this_company_is_supplierX = 2131951830;

        /**
         * @string/Compare
         */
        public static final int Compare = 2131951831;

        /**
         * @string/Compare_Products
         */
        public static final int Compare_Products = 2131951832;

        /**
         * @string/Complete
         */
        public static final int Complete = 2131951833;

        /**
         * @string/Complete_Information
         */
        public static final int Complete_Information = 2131951834;

        /**
         * @string/Complete_your_profile_to_be_more_trustableX
         */
        public static final int Complete_your_profile_to_be_more_trustableX = 2131951835;

        /**
         * @string/Completed
         */
        public static final int Completed = 2131951836;

        /**
         * @string/Computer_Products
         */
        public static final int Computer_Products = 2131951837;

        /**
         * @string/Confirm
         */
        public static final int Confirm = 2131951838;

        /**
         * @string/Confirm_New_Password
         */
        public static final int Confirm_New_Password = 2131951839;

        /**
         * @string/Confirm_Receipt
         */
        public static final int Confirm_Receipt = 2131951840;

        /**
         * @string/Confirm_View_Bank_Account
         */
        public static final int Confirm_View_Bank_Account = 2131951841;

        /**
         * @string/Confirm_sign_in
         */
        public static final int Confirm_sign_in = 2131951842;

        /**
         * @string/CongratulationsX
         */
        public static final int CongratulationsX = 2131951843;

        /**
         * @string/CongratulationsX_We_have_upgraded_your_buyer_account_to_a_Star_Buyer_memberX_XnYour_current_membership_levelX_Star_Buyer_Level_XsX
         */
        public static final int CongratulationsX_We_have_upgraded_your_buyer_account_to_a_Star_Buyer_memberX_XnYour_current_membership_levelX_Star_Buyer_Level_XsX = 2131951844;

        /**
         * @string/CongratulationsX_Your_Registration_is_SuccessfullyX
         */
        public static final int CongratulationsX_Your_Registration_is_SuccessfullyX = 2131951845;

        /**
         * @string/Connect_Efficiently
         */
        public static final int Connect_Efficiently = 2131951846;

        /**
         * @string/Connect_Instantly
         */
        public static final int Connect_Instantly = 2131951847;

        /**
         * @string/Construction_X_Decoration
         */
        public static final int Construction_X_Decoration = 2131951848;

        /**
         * @string/Consult
         */
        public static final int Consult = 2131951849;

        /**
         * @string/Consumer_Electronics
         */
        public static final int Consumer_Electronics = 2131951850;

        /**
         * @string/Consumer_Electronics_X_Entertainment
         */
        public static final int Consumer_Electronics_X_Entertainment = 2131951851;

        /**
         * @string/Consumer_Goods_X_Daily_Use
         */
        public static final int Consumer_Goods_X_Daily_Use = 2131951852;

        /**
         * @string/Consumer_buying
         */
        public static final int Consumer_buying = 2131951853;

        /**
         * @string/Contact
         */
        public static final int Contact = 2131951854;

        /**
         * @string/Contact_All
         */
        public static final int Contact_All = 2131951855;

        /**
         * @string/Contact_Details
         */
        public static final int Contact_Details = 2131951856;

        /**
         * @string/Contact_DetailsX
         */
        public static final int Contact_DetailsX = 2131951857;

        /**
         * @string/Contact_Now
         */
        public static final int Contact_Now = 2131951858;

        /**
         * @string/Contact_PersonX
         */
        public static final int Contact_PersonX = 2131951859;

        /**
         * @string/Contact_Supplier
         */
        public static final int Contact_Supplier = 2131951860;

        /**
         * @string/Contact_Us
         */
        public static final int Contact_Us = 2131951861;

        /**
         * @string/Contact_customer_Service
         */
        public static final int Contact_customer_Service = 2131951862;

        /**
         * @string/Contact_supplier_directly_to_negotiate_details
         */
        public static final int Contact_supplier_directly_to_negotiate_details = 2131951863;

        public static final int Contact_your_sourcing_specialist_Ashley_here = 2131951864;

        /**
         * @string/Contact_your_sourcing_specialist_for_helpX
         */
        public static final int Contact_your_sourcing_specialist_for_helpX = 2131951865;

        /**
         * @string/Contains_at_least_two_of_the_followingX_lettersX_numbers_and_symbolsX
         */
        public static final int Contains_at_least_two_of_the_followingX_lettersX_numbers_and_symbolsX = 2131951866;

        /**
         * @string/Continue
         */
        public static final int Continue = 2131951867;

        /**
         * @string/Continue_shopping
         */
        public static final int Continue_shopping = 2131951868;

        /**
         * @string/Conversation_Reset
         */
        public static final int Conversation_Reset = 2131951869;

        /**
         * @string/Cookies
         */
        public static final int Cookies = 2131951870;

        /**
         * @string/Copy
         */
        public static final int Copy = 2131951871;

        /**
         * @string/Copy_Invite_Link
         */
        public static final int Copy_Invite_Link = 2131951872;

        /**
         * @string/Copy_successfullyX
         */
        public static final int Copy_successfullyX = 2131951873;

        /**
         * @string/Copyright_X
         */
        public static final int Copyright_X = 2131951874;

        /**
         * @string/Could_you_please_kindly_send_us_more_product_specificationsX
         */
        public static final int Could_you_please_kindly_send_us_more_product_specificationsX = 2131951875;

        /**
         * @string/Could_you_send_me_product_sample_before_I_place_an_orderX
         */
        public static final int Could_you_send_me_product_sample_before_I_place_an_orderX = 2131951876;

        /**
         * @string/Could_you_send_me_products_catalogs_with_more_detailsX
         */
        public static final int Could_you_send_me_products_catalogs_with_more_detailsX = 2131951877;

        /**
         * @string/Could_your_offer_me_the_bulk_priceX
         */
        public static final int Could_your_offer_me_the_bulk_priceX = 2131951878;

        /**
         * @string/Count_Down
         */
        public static final int Count_Down = 2131951879;

        /**
         * @string/Countries
         */
        public static final int Countries = 2131951880;

        /**
         * @string/Country
         */
        public static final int Country = 2131951881;

        /**
         * @string/CountryXRegion
         */
        public static final int CountryXRegion = 2131951882;

        /**
         * @string/CountryXRegionX
         */
        public static final int CountryXRegionX = 2131951883;

        /**
         * @string/Country_Code
         */
        public static final int Country_Code = 2131951884;

        /**
         * @string/Coupon
         */
        public static final int Coupon = 2131951885;

        /**
         * @string/Coupons
         */
        public static final int Coupons = 2131951886;

        /**
         * @string/Coupons_XAvailable_for_Online_TradingX
         */
        public static final int Coupons_XAvailable_for_Online_TradingX = 2131951887;

        /**
         * @string/Create_Account
         */
        public static final int Create_Account = 2131951888;

        public static final int Create_MadeXinXChinaXcom_Account = 2131951889;

        /**
         * @string/Create_an_account
         */
        public static final int Create_an_account = 2131951890;

        /**
         * @string/Cumulative_Visitors
         */
        public static final int Cumulative_Visitors = 2131951891;

        /**
         * @string/Currency
         */
        public static final int Currency = 2131951892;

        /**
         * @string/CurrencyX
         */
        public static final int CurrencyX = 2131951893;

        /**
         * @string/Current_MemberX_Please_Sign_in_and_enjoy_our_best_serviceX
         */
        public static final int Current_MemberX_Please_Sign_in_and_enjoy_our_best_serviceX = 2131951894;

        /**
         * @string/Current_Password
         */
        public static final int Current_Password = 2131951895;

        /**
         * @string/Current_Version
         */
        public static final int Current_Version = 2131951896;

        /**
         * @string/Current_activity_has_endedX_please_look
         */
        public static final int Current_activity_has_endedX_please_look = 2131951897;

        /**
         * @string/Custom_procurement_unit
         */
        public static final int Custom_procurement_unit = 2131951898;

        /**
         * @string/Customize
         */
        public static final int Customize = 2131951899;

        /**
         * @string/Customized
         */
        public static final int Customized = 2131951900;

        /**
         * @string/D
         */
        public static final int D = 2131951901;

        /**
         * @string/DAP
         */
        public static final int DAP = 2131951902;

        /**
         * @string/DAT
         */
        public static final int DAT = 2131951903;

        /**
         * @string/DDP
         */
        public static final int DDP = 2131951904;

        /**
         * @string/DDU
         */
        public static final int DDU = 2131951905;

        /**
         * @string/DXP
         */
        public static final int DXP = 2131951906;

        /**
         * @string/Daily_Selection
         */
        public static final int Daily_Selection = 2131951907;

        /**
         * @string/Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_Could_you_please_kindly_send_us_detailed_information_about_the_productXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn
         */
        public static final int Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_Could_you_please_kindly_send_us_detailed_information_about_the_productXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn = 2131951908;

        /**
         * @string/Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_Could_you_please_kindly_send_us_more_product_specificationsX_price_list_and_minimum_order_quantityXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn
         */
        public static final int Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_Could_you_please_kindly_send_us_more_product_specificationsX_price_list_and_minimum_order_quantityXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn = 2131951909;

        /**
         * @string/Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_I_would_like_to_order_some_samplesX_Could_you_please_send_me_the_sampleXs_price_listXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn
         */
        public static final int Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_I_would_like_to_order_some_samplesX_Could_you_please_send_me_the_sampleXs_price_listXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn = 2131951910;

        /**
         * @string/Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_It_would_be_great_if_you_can_send_me_product_catalogs_and_more_informationXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn
         */
        public static final int Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_It_would_be_great_if_you_can_send_me_product_catalogs_and_more_informationXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn = 2131951911;

        /**
         * @string/Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_May_I_have_the_price_list_of_the_product_and_the_minimum_order_quantityXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn
         */
        public static final int Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productX_May_I_have_the_price_list_of_the_product_and_the_minimum_order_quantityXXnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn = 2131951912;

        /**
         * @string/Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productsX_WeXXd_like_to_request_the_latest_price_aboutXu0020XsX_Please_send_the_latest_quotation_to_usX_XnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn
         */
        public static final int Dear_Sir_X_MadamXXnXnWe_are_very_interested_in_your_productsX_WeXXd_like_to_request_the_latest_price_aboutXu0020XsX_Please_send_the_latest_quotation_to_usX_XnXnLooking_forward_to_making_business_with_youX_Thank_youXXnXnBest_RegardsXnXn = 2131951913;

        public static final int Dear_friendXXnXnI_have_just_found_a_good_company_on_MadeXinXChinaXcom_APPXXnXnX1XsXnXnMain_ProductsXXn_X2XsXXnXnApp_download_addressX_httpsXXXmXmadeXinXchinaXcomXapp = 2131951914;

        public static final int Dear_friendXXnXnI_have_just_found_a_good_product_on_MadeXinXChinaXcom_APPXXnXnX1Xs_from_X2Xs_X3XsXnXnApp_download_addressX_httpsXXXmXmadeXinXchinaXcomXapp = 2131951915;

        /**
         * @string/Delete
         */
        public static final int Delete = 2131951916;

        /**
         * @string/Delete_Successfully
         */
        public static final int Delete_Successfully = 2131951917;

        /**
         * @string/Delete_X1Xs_supplierXsX_from_My_FavoritesX
         */
        public static final int Delete_X1Xs_supplierXsX_from_My_FavoritesX = 2131951918;

        /**
         * @string/Delete_X1s_productXsX_from_My_FavoritesX
         */
        public static final int Delete_X1s_productXsX_from_My_FavoritesX = 2131951919;
    }
}
