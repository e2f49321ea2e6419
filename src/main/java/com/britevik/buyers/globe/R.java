package com.britevik.buyers.globe;

// Resource identifier constants for drawables, view ids, integers, raw resources and strings.
public final class R {
  public static final class color {
    public static final int color_f7f7f7=0x7f0601f6;

    public static final int color_f7f8fc=0x7f0601f7;

    public static final int color_f8cfcf=0x7f0601f8;

    public static final int color_f8fbff=0x7f0601f9;

    public static final int color_f92b2b=0x7f0601fa;

    public static final int color_f98a2e=0x7f0601fb;

    public static final int color_f99700=0x7f0601fc;

    public static final int color_f9f9f9=0x7f0601fd;

    public static final int color_faa000=0x7f0601fe;

    public static final int color_faaa00=0x7f0601ff;

    public static final int color_facebook=0x7f060200;

    public static final int color_faf2c8=0x7f060201;

    public static final int color_fafafa=0x7f060202;

    public static final int color_fafcff=0x7f060203;

    public static final int color_fcecec=0x7f060204;

    public static final int color_fdde40=0x7f060205;

    public static final int color_fdfdfd=0x7f060206;

    public static final int color_fe684c=0x7f060207;

    public static final int color_fef2e1=0x7f060208;

    public static final int color_fefbf9=0x7f060209;

    public static final int color_ff13bf13=0x7f06020a;

    public static final int color_ff2222=0x7f06020b;

    public static final int color_ff7f7f=0x7f06020c;

    public static final int color_ff850a=0x7f06020d;

    public static final int color_ff9500=0x7f06020e;

    public static final int color_ff9a26=0x7f06020f;

    public static final int color_ffa319=0x7f060210;

    public static final int color_ffa3a3=0x7f060211;

    public static final int color_ffa73f=0x7f060212;

    public static final int color_ffaa80=0x7f060213;

    public static final int color_ffb2b2=0x7f060214;

    public static final int color_ffbf00=0x7f060215;

    public static final int color_ffbf66=0x7f060216;

    public static final int color_ffc130=0x7f060217;

    public static final int color_ffcccc=0x7f060218;

    public static final int color_ffd0cc=0x7f060219;

    public static final int color_ffd0d0=0x7f06021a;

    public static final int color_ffd1d1=0x7f06021b;

    public static final int color_ffd979=0x7f06021c;

    public static final int color_ffdb7b=0x7f06021d;

    public static final int color_ffdc99=0x7f06021e;

    public static final int color_ffdc9f=0x7f06021f;

    public static final int color_ffe2e2=0x7f060220;

    public static final int color_ffe5e5=0x7f060221;

    public static final int color_ffe7465a=0x7f060222;

    public static final int color_ffe7ba=0x7f060223;

    public static final int color_ffe7d9=0x7f060224;

    public static final int color_ffe7e4=0x7f060225;

    public static final int color_ffe7e5=0x7f060226;

    public static final int color_ffe8e5=0x7f060227;

    public static final int color_ffecec=0x7f060228;

    public static final int color_ffeeec=0x7f060229;

    public static final int color_ffefef=0x7f06022a;

    public static final int color_fff000=0x7f06022b;

    public static final int color_fff2ec=0x7f06022c;

    public static final int color_fff2f2=0x7f06022d;

    public static final int color_fff3f2=0x7f06022e;

    public static final int color_fff6f6=0x7f06022f;

    public static final int color_fff7d5=0x7f060230;

    public static final int color_fff7e0=0x7f060231;

    public static final int color_fff7e9=0x7f060232;

    public static final int color_fff8f8=0x7f060233;

    public static final int color_fff9ef=0x7f060234;

    public static final int color_fff9f9=0x7f060235;

    public static final int color_fffaee=0x7f060236;

    public static final int color_ffff6a4d=0x7f060237;

    public static final int color_ffff8209=0x7f060238;

    public static final int color_ffffff=0x7f060239;

    public static final int color_linkedin=0x7f06023a;

    public static final int color_pinterest=0x7f06023b;

    public static final int color_tab_text_selector_mixed=0x7f06023c;

    public static final int color_twitter=0x7f06023d;

    public static final int color_wechat=0x7f06023e;

    public static final int color_whatsapp=0x7f06023f;

    public static final int colour=0x7f060240;

    public static final int dark_blue=0x7f06025b;

    public static final int dark_gray=0x7f06025c;

    public static final int dark_red=0x7f06025d;

    public static final int dash_line_divider=0x7f06025e;

    public static final int default_readed=0x7f060265;

    public static final int divider_one=0x7f060294;

    public static final int easy_introduce=0x7f0602ac;

    public static final int easy_msg1=0x7f0602ad;

    public static final int easy_msg2=0x7f0602ae;

    public static final int get_last_price_down=0x7f0602bc;

    public static final int get_last_price_normal=0x7f0602bd;

    public static final int gray=0x7f0602be;

    public static final int gray_black=0x7f0602bf;

    public static final int green=0x7f0602c0;

    public static final int guide_color_1=0x7f0602c2;

    public static final int half_transparent=0x7f0602c3;

    public static final int home_recommend_bg=0x7f0602c6;

    public static final int indicator_color=0x7f0602c7;

    public static final int jackie_blue=0x7f0602ca;

    public static final int light_black=0x7f060359;

    public static final int light_gray=0x7f06035a;

    public static final int light_yellow=0x7f06035b;

    public static final int line_divider=0x7f06035c;

    public static final int mail_detail_profile_bg=0x7f06035e;

    public static final int member_item_name=0x7f060381;

    public static final int mic_bottom_click_bg=0x7f060382;

    public static final int mic_color3baccc=0x7f060383;

    public static final int mic_color666666=0x7f060384;

    public static final int mic_colord64a00=0x7f060385;

    public static final int mic_coloreff7ff=0x7f060386;

    public static final int mic_common_title_bg=0x7f060387;

    public static final int mic_common_title_down_bg=0x7f060388;

    public static final int mic_home_banner_thumb=0x7f060389;

    public static final int mic_home_banner_thumb_bg=0x7f06038a;

    public static final int mic_home_menu_text=0x7f06038b;

    public static final int mic_home_search_bg=0x7f06038c;

    public static final int mic_home_search_text=0x7f06038d;

    public static final int mic_menu_line=0x7f06038e;

    public static final int mic_product_browse_history_date_layout=0x7f06038f;

    public static final int mic_product_browse_history_date_text=0x7f060390;

    public static final int mic_product_browse_history_title_text=0x7f060391;

    public static final int mic_product_browse_item_company_text=0x7f060392;

    public static final int mic_quotation_list_page_company_title_layout_bg_color=0x7f060393;

    public static final int mic_quotation_list_page_quotation_tx_color=0x7f060394;

    public static final int mic_quotation_page_subject_title_color=0x7f060395;

    public static final int mic_quotation_page_subject_title_layout_color=0x7f060396;

    public static final int mic_rfq_expand_bg=0x7f060397;

    public static final int mic_rfq_quotation_company_title=0x7f060398;

    public static final int mic_rfq_reject_reason=0x7f060399;

    public static final int mic_rfq_title_bg=0x7f06039a;

    public static final int mic_rfq_title_color=0x7f06039b;

    public static final int mic_search_keywords_list_item_bg_down=0x7f06039c;

    public static final int mic_white=0x7f06039d;

    public static final int orange=0x7f0603d4;

    public static final int page_indicator_line_background=0x7f0603d6;

    public static final int page_indicator_title=0x7f0603d7;

    public static final int page_indicator_title_selected=0x7f0603d8;

    public static final int product_group_child_divider=0x7f0603e4;

    public static final int product_group_child_down=0x7f0603e5;

    public static final int product_group_child_up=0x7f0603e6;

    public static final int product_group_divider=0x7f0603e7;

    public static final int product_group_down=0x7f0603e8;

    public static final int product_group_name=0x7f0603e9;

    public static final int product_group_up=0x7f0603ea;

    public static final int product_search_bg=0x7f0603eb;

    public static final int red=0x7f060420;

    public static final int register_color=0x7f060421;

    public static final int register_text_color=0x7f060422;

    public static final int rfq_bottom_bg_color=0x7f060424;

    public static final int rfq_bottom_color=0x7f060425;

    public static final int rfq_updated_date=0x7f060426;

    public static final int royal_blue=0x7f060429;

    public static final int search_list_country_text=0x7f06042a;

    public static final int search_list_item_left=0x7f06042b;

    public static final int search_list_item_right=0x7f06042c;

    public static final int search_sift_down=0x7f06042d;

    public static final int second_category_title=0x7f06042e;

    public static final int second_category_title_down=0x7f06042f;

    public static final int setting_bg_color=0x7f060435;

    public static final int sift_black=0x7f060436;

    public static final int sift_gray=0x7f060437;

    public static final int special_fading_end=0x7f06043a;

    public static final int special_fading_middle=0x7f06043b;

    public static final int special_fading_start=0x7f06043c;

    public static final int split_line=0x7f06043d;

    public static final int submit_succcessed=0x7f06044c;

    public static final int table_line=0x7f060453;

    public static final int third_category_bg=0x7f060458;

    public static final int third_category_bg_down=0x7f060459;

    public static final int translucence=0x7f0604e9;

    public static final int transparent=0x7f0604ea;

    public static final int tree_second_level=0x7f0604eb;

    public static final int tree_three_level=0x7f0604ec;

    public static final int vpi__background_holo_dark=0x7f0604fb;

    public static final int vpi__background_holo_light=0x7f0604fc;

    public static final int vpi__bright_foreground_disabled_holo_dark=0x7f0604fd;

    public static final int vpi__bright_foreground_disabled_holo_light=0x7f0604fe;

    public static final int vpi__bright_foreground_holo_dark=0x7f0604ff;

    public static final int vpi__bright_foreground_holo_light=0x7f060500;

    public static final int vpi__bright_foreground_inverse_holo_dark=0x7f060501;

    public static final int vpi__bright_foreground_inverse_holo_light=0x7f060502;

    public static final int white=0x7f060506;

    public static final int widget_product_detail_tab_selector=0x7f060507;

    private color() {}
  }

  public static final class dimen {
    public static final int dimen_11=0x7f0700cd;

    public static final int dimen_165=0x7f0700ce;

    public static final int dimen_20=0x7f0700cf;

    public static final int dimen_40=0x7f0700d0;

    public static final int dimen_5=0x7f0700d1;

    public static final int dimen_53=0x7f0700d2;

    public static final int dimen_75=0x7f0700d3;

    private dimen() {}
  }

  public static final class drawable {
    public static final int add_new=0x7f080058;

    public static final int anim_favorite_off=0x7f080060;

    public static final int anim_favorite_on=0x7f080061;

    public static final int anim_loading=0x7f080062;

    public static final int anim_loading_light_circle=0x7f080063;

    public static final int anim_loading_ring_20=0x7f080065;

    public static final int arrow_down_up_blue_selector=0x7f080066;

    public static final int australia=0x7f08006a;

    public static final int benefit_coupon=0x7f080072;

    public static final int benefit_exhibitors_list=0x7f080073;

    public static final int benefit_live_show=0x7f080074;

    public static final int benefit_product_service=0x7f080075;

    public static final int benefit_vote=0x7f080076;

    public static final int bg_08000000_5_radius=0x7f080077;

    public static final int bg_222222_2_radius=0x7f080078;

    public static final int bg_222222_50_radius=0x7f080079;

    public static final int bg_599cb2ff_radius_30=0x7f08007a;

    public static final int bg_80000000_50_radius=0x7f08007b;

    public static final int bg_99222222_10_radius=0x7f08007c;

    public static final int bg_99222222_16_radius=0x7f08007d;

    public static final int bg_a0b4ff_f3f5ff_radius_10=0x7f08007e;

    public static final int bg_ad_button=0x7f08007f;

    public static final int bg_add_new_btn=0x7f080080;

    public static final int bg_advert_skip=0x7f080081;

    public static final int bg_advise=0x7f080082;

    public static final int bg_anim_chat_send=0x7f080083;

    public static final int bg_anim_loading_white=0x7f080084;

    public static final int bg_ar_report=0x7f080086;

    public static final int bg_attachment_download_progress=0x7f080087;

    public static final int bg_attachment_file=0x7f080088;

    public static final int bg_b2222222_radius_9=0x7f08008a;

    public static final int bg_benefit_vip_btn=0x7f08008b;

    public static final int bg_benefits_card=0x7f08008c;

    public static final int bg_benefits_register_edit=0x7f08008d;

    public static final int bg_bf000000_radius_10=0x7f08008e;

    public static final int bg_bf000000_triangle_left=0x7f08008f;

    public static final int bg_bf000000_triangle_top=0x7f080090;

    public static final int bg_bottom_cancel=0x7f080091;

    public static final int bg_bottom_cancel_pressed=0x7f080092;

    public static final int bg_bottom_dialog_content=0x7f080093;

    public static final int bg_broadcast=0x7f080094;

    public static final int bg_broder_222222_9_radius=0x7f080095;

    public static final int bg_btn_cancel=0x7f080096;

    public static final int bg_btn_category_subscribe=0x7f080097;

    public static final int bg_btn_chat_now=0x7f080098;

    public static final int bg_btn_confirm=0x7f080099;

    public static final int bg_btn_gradient_red_expo_reserve=0x7f08009a;

    public static final int bg_btn_oval_black_expo_select_time=0x7f08009b;

    public static final int bg_btn_oval_gradient_red_expo_reserve=0x7f08009c;

    public static final int bg_card_inquiry_content=0x7f08009d;

    public static final int bg_category_all=0x7f08009e;

    public static final int bg_category_subscribe=0x7f08009f;

    public static final int bg_cce64545_10_radius=0x7f0800a0;

    public static final int bg_cce64545_16_radius=0x7f0800a1;

    public static final int bg_chat_system_notify=0x7f0800a2;

    public static final int bg_chat_tv=0x7f0800a3;

    public static final int bg_choose_selector=0x7f0800a4;

    public static final int bg_com_status=0x7f0800a5;

    public static final int bg_common_btn=0x7f0800a6;

    public static final int bg_company_favorites=0x7f0800aa;

    public static final int bg_company_info_selector=0x7f0800ab;

    public static final int bg_contact_supplier=0x7f0800ac;

    public static final int bg_coupon_item=0x7f0800ad;

    public static final int bg_custom_rank_multi=0x7f0800ae;

    public static final int bg_custom_rank_multi_center=0x7f0800af;

    public static final int bg_custom_rank_multi_product=0x7f0800b0;

    public static final int bg_custom_rank_multi_product_sec=0x7f0800b1;

    public static final int bg_custom_rank_multi_product_third=0x7f0800b2;

    public static final int bg_dae3e9_radius_20=0x7f0800b3;

    public static final int bg_dash_line=0x7f0800b4;

    public static final int bg_dash_line_c6b4b4=0x7f0800b5;

    public static final int bg_dash_vertical_line=0x7f0800b6;

    public static final int bg_dialog_excard=0x7f0800b7;

    public static final int bg_dialog_free_sample_tip=0x7f0800b8;

    public static final int bg_dialog_register_bottom=0x7f0800b9;

    public static final int bg_dialog_update_close=0x7f0800ba;

    public static final int bg_dialog_venue_register=0x7f0800bb;

    public static final int bg_dot_red_circle=0x7f0800bc;

    public static final int bg_e64545_100_radius=0x7f0800be;

    public static final int bg_e64545_19_radius=0x7f0800bf;

    public static final int bg_e64545_40_radius=0x7f0800c1;

    public static final int bg_e65245_cc2929_13_radius=0x7f0800c2;

    public static final int bg_e65245_cc2929_19_radius=0x7f0800c3;

    public static final int bg_e65245_cc2929_44_radius=0x7f0800c4;

    public static final int bg_e65245_cc2929_50_radius=0x7f0800c5;

    public static final int bg_e6f2ff_radus_4=0x7f0800c6;

    public static final int bg_eeeeee_14_radius=0x7f0800c7;

    public static final int bg_email_list_selector=0x7f0800c8;

    public static final int bg_email_popup_window=0x7f0800c9;

    public static final int bg_email_verified=0x7f0800ca;

    public static final int bg_expo_products_tab_select_tag=0x7f0800cb;

    public static final int bg_expo_region_introduce=0x7f0800cc;

    public static final int bg_expo_region_introduce_content_shadow=0x7f0800cd;

    public static final int bg_expo_region_introduce_title_shadow=0x7f0800ce;

    public static final int bg_expo_register_password=0x7f0800cf;

    public static final int bg_f0f1f2_stroke_ced3d9_radius_3=0x7f0800d0;

    public static final int bg_f1f4f9_5_radius=0x7f0800d1;

    public static final int bg_f2222222_3_radius=0x7f0800d2;

    public static final int bg_f26d61_e64545_13_radius=0x7f0800d3;

    public static final int bg_f26d61_e64545_13_radius_click=0x7f0800d4;

    public static final int bg_f26d61_e64545_19_radius=0x7f0800d5;

    public static final int bg_f26d61_e64545_19_radius_click=0x7f0800d6;

    public static final int bg_f26d61_e64545_38_radius=0x7f0800d7;

    public static final int bg_f26d61_e64545_44_radius=0x7f0800d8;

    public static final int bg_f26d61_e64545_44_radius_click=0x7f0800d9;

    public static final int bg_f26d61_e64545_50_radius=0x7f0800da;

    public static final int bg_f26d61_e64545_50_radius_click=0x7f0800db;

    public static final int bg_f2f2f2_corners_5=0x7f0800dc;

    public static final int bg_f5f5f5_14_radius=0x7f0800dd;

    public static final int bg_f5f7fa_radius_20=0x7f0800de;

    public static final int bg_f5f7fa_radius_5=0x7f0800df;

    public static final int bg_factory_company_center=0x7f0800e0;

    public static final int bg_factory_filter_tab=0x7f0800e1;

    public static final int bg_factory_filter_tab_select=0x7f0800e2;

    public static final int bg_factory_tag=0x7f0800e3;

    public static final int bg_fafafa_corner_d9d9d9_10_radius=0x7f0800e4;

    public static final int bg_fafafa_f2f2f2_13_radius=0x7f0800e5;

    public static final int bg_fafafa_f2f2f2_38_radius_1=0x7f0800e6;

    public static final int bg_fafafa_f2f2f2_4_radius_1=0x7f0800e7;

    public static final int bg_fcecec_radius_3=0x7f0800e8;

    public static final int bg_feedback_selector=0x7f0800e9;

    public static final int bg_feedback_type=0x7f0800ea;

    public static final int bg_feedback_type_selected=0x7f0800eb;

    public static final int bg_ffa3a3_fff9f9_radius_10=0x7f0800ec;

    public static final int bg_ffd0cc_ffb2b2_44_radius=0x7f0800ed;

    public static final int bg_ffdc9f_14_radius=0x7f0800ee;

    public static final int bg_ffe7d9_fefbf9_radius_10=0x7f0800ef;

    public static final int bg_ffe7e5_ffcccc_19_radius=0x7f0800f0;

    public static final int bg_ffe7e5_ffcccc_44_radius=0x7f0800f1;

    public static final int bg_fff2f2_radus_4=0x7f0800f2;

    public static final int bg_fff3f2_ffe5e5_15_radius=0x7f0800f3;

    public static final int bg_fff3f2_ffe5e5_19_radius=0x7f0800f4;

    public static final int bg_fff3f2_ffe5e5_19_radius_click=0x7f0800f5;

    public static final int bg_fff3f2_ffe5e5_38_radius=0x7f0800f6;

    public static final int bg_fff3f2_ffe5e5_44_radius=0x7f0800f7;

    public static final int bg_fff3f2_ffe5e5_44_radius_click=0x7f0800f8;

    public static final int bg_fff3f2_ffe5e5_4_radius_1=0x7f0800f9;

    public static final int bg_fff3f2_ffe5e5_50_radius=0x7f0800fa;

    public static final int bg_ffffff_ffecec_card_left=0x7f0800fb;

    public static final int bg_filter_attribute_list_item_child=0x7f0800fc;

    public static final int bg_filter_attribute_list_item_group=0x7f0800fd;

    public static final int bg_filter_list_item=0x7f0800fe;

    public static final int bg_filter_title_btn=0x7f0800ff;

    public static final int bg_frame_category=0x7f080100;

    public static final int bg_gradient_white_transparent=0x7f080101;

    public static final int bg_gradients_red_button=0x7f080102;

    public static final int bg_gradients_white=0x7f080103;

    public static final int bg_green_tag=0x7f080104;

    public static final int bg_guide_start=0x7f080105;

    public static final int bg_guide_start_press=0x7f080106;

    public static final int bg_home_dialog_notification_button=0x7f080107;

    public static final int bg_home_dialog_notification_finger=0x7f080108;

    public static final int bg_home_dialog_notification_notice_bg=0x7f080109;

    public static final int bg_home_dialog_notification_tip_arrow=0x7f08010a;

    public static final int bg_home_dialog_notification_top_bg=0x7f08010b;

    public static final int bg_home_msg_dot=0x7f08010c;

    public static final int bg_hot_cat_done=0x7f08010d;

    public static final int bg_img_nonetwork=0x7f08010e;

    public static final int bg_indircate_viewpage_selecter_union_hall=0x7f08010f;

    public static final int bg_indircate_viewpage_unselecter_union_hall=0x7f080110;

    public static final int bg_industry_hall_exchange_bg=0x7f080111;

    public static final int bg_industry_pop=0x7f080112;

    public static final int bg_industy_hall_send_inquiry_bg=0x7f080113;

    public static final int bg_information_detail_red_button=0x7f080114;

    public static final int bg_inquiry_attachment_file=0x7f080115;

    public static final int bg_introducing=0x7f080116;

    public static final int bg_item_information=0x7f080117;

    public static final int bg_leaflets_01=0x7f080118;

    public static final int bg_leaflets_02=0x7f080119;

    public static final int bg_leaflets_03=0x7f08011a;

    public static final int bg_leaflets_04=0x7f08011b;

    public static final int bg_leaflets_05=0x7f08011c;

    public static final int bg_leaflets_06=0x7f08011d;

    public static final int bg_level1_category_item=0x7f08011e;

    public static final int bg_level2_category_item=0x7f08011f;

    public static final int bg_level3_category_item=0x7f080120;

    public static final int bg_list_selector=0x7f080121;

    public static final int bg_listitem_notification=0x7f080122;

    public static final int bg_live_chat=0x7f080123;

    public static final int bg_live_dialog_bottom=0x7f080124;

    public static final int bg_live_dialog_product_analytics=0x7f080125;

    public static final int bg_live_host=0x7f080126;

    public static final int bg_live_meeting_busy_tag=0x7f080127;

    public static final int bg_live_meeting_list=0x7f080128;

    public static final int bg_live_meeting_list_empty=0x7f080129;

    public static final int bg_live_meeting_list_empty_send_inquiry=0x7f08012a;

    public static final int bg_live_meeting_list_item=0x7f08012b;

    public static final int bg_live_product_count=0x7f08012c;

    public static final int bg_live_product_send_inquiry=0x7f08012d;

    public static final int bg_live_replay_float=0x7f08012e;

    public static final int bg_live_replay_tag=0x7f08012f;

    public static final int bg_live_room_tag=0x7f080130;

    public static final int bg_live_send_card_btn=0x7f080131;

    public static final int bg_live_tag=0x7f080132;

    public static final int bg_live_talk=0x7f080133;

    public static final int bg_live_tv=0x7f080134;

    public static final int bg_live_user_enter=0x7f080135;

    public static final int bg_liveing_float=0x7f080136;

    public static final int bg_liveing_tag=0x7f080137;

    public static final int bg_loading_splash=0x7f080138;

    public static final int bg_lottie_loading=0x7f080139;

    public static final int bg_mail_delete_pop=0x7f08013a;

    public static final int bg_mail_detail_bottom_bar=0x7f08013b;

    public static final int bg_mail_empty=0x7f08013c;

    public static final int bg_mail_send=0x7f08013d;

    public static final int bg_mail_send_guest=0x7f08013e;

    public static final int bg_mail_send_guest_error=0x7f08013f;

    public static final int bg_mail_send_press=0x7f080140;

    public static final int bg_main_top_rank=0x7f080141;

    public static final int bg_main_top_rank_company=0x7f080142;

    public static final int bg_main_top_rank_title=0x7f080143;

    public static final int bg_member_title=0x7f080144;

    public static final int bg_my_favorites_edit_poster_contact=0x7f080145;

    public static final int bg_network_error=0x7f080146;

    public static final int bg_notification_item=0x7f080147;

    public static final int bg_oval_btn_blue=0x7f080148;

    public static final int bg_oval_btn_red=0x7f080149;

    public static final int bg_permission_switch=0x7f08014a;

    public static final int bg_permission_switch_check=0x7f08014b;

    public static final int bg_permission_switch_uncheck=0x7f08014c;

    public static final int bg_points_month=0x7f08014d;

    public static final int bg_pop_menu=0x7f08014e;

    public static final int bg_pop_menu_item_press=0x7f08014f;

    public static final int bg_prduct_detail_company_model=0x7f080150;

    public static final int bg_pre_live_countdown_time=0x7f080151;

    public static final int bg_pre_live_showroom=0x7f080152;

    public static final int bg_pre_live_subscribe=0x7f080153;

    public static final int bg_pre_live_subscribe_disable=0x7f080154;

    public static final int bg_pre_live_time_layout=0x7f080155;

    public static final int bg_pre_live_video_countdown_time=0x7f080156;

    public static final int bg_preheat_result_excard=0x7f080157;

    public static final int bg_privacy_dialog_content=0x7f080158;

    public static final int bg_prod_num_index=0x7f080159;

    public static final int bg_product_detail_top_rank=0x7f08015a;

    public static final int bg_questionnaire_is_selected_black=0x7f08015b;

    public static final int bg_questionnaire_is_selected_blue=0x7f08015c;

    public static final int bg_questionnaire_is_selected_green=0x7f08015d;

    public static final int bg_questionnaire_is_selected_orange=0x7f08015e;

    public static final int bg_questionnaire_is_selected_purple=0x7f08015f;

    public static final int bg_questionnaire_is_selected_yellow=0x7f080160;

    public static final int bg_questionnaire_mail_edit_frame=0x7f080161;

    public static final int bg_questionnaire_reason_b_btn_frame=0x7f080162;

    public static final int bg_questionnaire_reason_b_is_selected_blue=0x7f080163;

    public static final int bg_questionnaire_reason_b_is_selected_dark_green=0x7f080164;

    public static final int bg_questionnaire_reason_b_is_selected_dark_purple=0x7f080165;

    public static final int bg_questionnaire_reason_b_is_selected_green=0x7f080166;

    public static final int bg_questionnaire_reason_b_is_selected_light_green=0x7f080167;

    public static final int bg_questionnaire_reason_b_is_selected_orange=0x7f080168;

    public static final int bg_questionnaire_reason_b_is_selected_orange_red=0x7f080169;

    public static final int bg_questionnaire_reason_b_is_selected_purple=0x7f08016a;

    public static final int bg_questionnaire_reason_b_is_selected_yellow=0x7f08016b;

    public static final int bg_questionnaire_reason_b_unselected_arrow=0x7f08016c;

    public static final int bg_questionnaire_red_btn_frame=0x7f08016d;

    public static final int bg_questionnaire_round_frame_black_selected=0x7f08016e;

    public static final int bg_questionnaire_round_frame_not_selected_blue=0x7f08016f;

    public static final int bg_questionnaire_round_frame_not_selected_green=0x7f080170;

    public static final int bg_questionnaire_round_frame_not_selected_orange=0x7f080171;

    public static final int bg_questionnaire_round_frame_not_selected_purple=0x7f080172;

    public static final int bg_questionnaire_round_frame_not_selected_yellow=0x7f080173;

    public static final int bg_questionnaire_round_frame_selected_blue=0x7f080174;

    public static final int bg_questionnaire_round_frame_selected_green=0x7f080175;

    public static final int bg_questionnaire_round_frame_selected_orange=0x7f080176;

    public static final int bg_questionnaire_round_frame_selected_purple=0x7f080177;

    public static final int bg_questionnaire_round_frame_selected_yellow=0x7f080178;

    public static final int bg_questionnaire_round_frame_white_not_clicked=0x7f080179;

    public static final int bg_questionnaire_round_frame_white_unclicked=0x7f08017a;

    public static final int bg_questionnaire_skip_frame=0x7f08017b;

    public static final int bg_quick_quotes_unread=0x7f08017c;

    public static final int bg_quotation_detail=0x7f08017d;

    public static final int bg_quotation_new=0x7f08017e;

    public static final int bg_rate_app_not_really=0x7f08017f;

    public static final int bg_rate_app_not_really_pressed=0x7f080180;

    public static final int bg_rating_reviewed_info=0x7f080181;

    public static final int bg_recent_category_drawable=0x7f080182;

    public static final int bg_recent_inquiry_page=0x7f080183;

    public static final int bg_recommend_mail_list=0x7f080184;

    public static final int bg_red_dot=0x7f080185;

    public static final int bg_red_point=0x7f080186;

    public static final int bg_red_tag=0x7f080187;

    public static final int bg_register_btn=0x7f080188;

    public static final int bg_register_btn_disable=0x7f080189;

    public static final int bg_register_circle=0x7f08018a;

    public static final int bg_register_circle_layer=0x7f08018b;

    public static final int bg_register_circle_layer_little=0x7f08018c;

    public static final int bg_register_half_input_error=0x7f08018d;

    public static final int bg_register_half_input_focus=0x7f08018e;

    public static final int bg_register_input=0x7f08018f;

    public static final int bg_register_input_error=0x7f080190;

    public static final int bg_register_input_focus=0x7f080191;

    public static final int bg_register_process_line=0x7f080192;

    public static final int bg_rejected_tag=0x7f080193;

    public static final int bg_rfq_detail_list_contact_supplier_button_frame=0x7f080194;

    public static final int bg_rfq_detail_reject_reason_frame=0x7f080195;

    public static final int bg_rfq_detail_white_button_frame=0x7f080196;

    public static final int bg_rfq_leaflets_post_frame=0x7f080197;

    public static final int bg_rounded_rectangle_white=0x7f080198;

    public static final int bg_search_bottom=0x7f080199;

    public static final int bg_search_btn=0x7f08019a;

    public static final int bg_search_product_most=0x7f08019b;

    public static final int bg_search_suppliers_most=0x7f08019c;

    public static final int bg_search_top_rank=0x7f08019d;

    public static final int bg_sec_divider=0x7f08019e;

    public static final int bg_selector_share=0x7f08019f;

    public static final int bg_send_inquiry_lin=0x7f0801a0;

    public static final int bg_send_start_meeting_lin=0x7f0801a1;

    public static final int bg_shape_gold_2=0x7f0801a2;

    public static final int bg_sign_in=0x7f0801a3;

    public static final int bg_sign_in_gray=0x7f0801a4;

    public static final int bg_sign_in_press=0x7f0801a5;

    public static final int bg_sign_in_raidus_19=0x7f0801a6;

    public static final int bg_sign_in_red=0x7f0801a7;

    public static final int bg_stroke_e2e2e2=0x7f0801a8;

    public static final int bg_submit_btn=0x7f0801a9;

    public static final int bg_subscribed_word=0x7f0801aa;

    public static final int bg_subscribed_word_divider=0x7f0801ab;

    public static final int bg_subscription_detail_divider=0x7f0801ac;

    public static final int bg_subscription_item=0x7f0801ad;

    public static final int bg_suspen_meeting=0x7f0801ae;

    public static final int bg_table_header=0x7f0801af;

    public static final int bg_table_item=0x7f0801b0;

    public static final int bg_tag_green=0x7f0801b1;

    public static final int bg_third_divider=0x7f0801b2;

    public static final int bg_third_divider_inside=0x7f0801b3;

    public static final int bg_time__222222_corner_2=0x7f0801b4;

    public static final int bg_time_top=0x7f0801b5;

    public static final int bg_title=0x7f0801b6;

    public static final int bg_tm_online_status=0x7f0801b7;

    public static final int bg_top_divider=0x7f0801b8;

    public static final int bg_top_rank_default=0x7f0801b9;

    public static final int bg_top_rank_params=0x7f0801ba;

    public static final int bg_top_rank_title=0x7f0801bb;

    public static final int bg_trading_product_center=0x7f0801bc;

    public static final int bg_transaction_detail_item=0x7f0801bd;

    public static final int bg_transaction_popupwindow=0x7f0801be;

    public static final int bg_transaction_recyclerview_selector=0x7f0801bf;

    public static final int bg_transaction_tab=0x7f0801c0;

    public static final int bg_transaction_tab_select=0x7f0801c1;

    public static final int bg_transparent_19_radius_stroke_222222_1=0x7f0801c2;

    public static final int bg_transparent_30_radius=0x7f0801c3;

    public static final int bg_transparent_38_radius_stroke_222222_1=0x7f0801c4;

    public static final int bg_turn_on_notification=0x7f0801c5;

    public static final int bg_turn_on_notification_tips=0x7f0801c6;

    public static final int bg_unread=0x7f0801c7;

    public static final int bg_upload_file=0x7f0801c8;

    public static final int bg_venue_register_edit=0x7f0801c9;

    public static final int bg_venue_register_edit_disable=0x7f0801ca;

    public static final int bg_venue_register_edit_error=0x7f0801cb;

    public static final int bg_verify_mobile_btn=0x7f0801cd;

    public static final int bg_views=0x7f0801ce;

    public static final int bg_warning_bar=0x7f0801cf;

    public static final int bg_white_100_radius_stroke_222222=0x7f0801d0;

    public static final int bg_white_100_radius_stroke_222222_1=0x7f0801d1;

    public static final int bg_white_10_radius=0x7f0801d2;

    public static final int bg_white_14_radius=0x7f0801d3;

    public static final int bg_white_14_radius_stroke_e64545_1=0x7f0801d4;

    public static final int bg_white_15_radius_stroke_e64545_1=0x7f0801d5;

    public static final int bg_white_19_radius_stroke_222222_1=0x7f0801d6;

    public static final int bg_white_4_radius_b3b3b3=0x7f0801d7;

    public static final int bg_white_4_radius_e64545=0x7f0801d8;

    public static final int bg_white_50_radius=0x7f0801d9;

    public static final int bg_white_5_radius=0x7f0801da;

    public static final int bg_white_big_coner=0x7f0801db;

    public static final int bg_white_top_15_radius=0x7f0801dc;

    public static final int block_outline_shadow=0x7f0801de;

    public static final int btn_advise_close=0x7f0801df;

    public static final int btn_bottom_cancel=0x7f0801e0;

    public static final int btn_bottom_sheet_red=0x7f0801e1;

    public static final int btn_central_hall=0x7f0801e2;

    public static final int btn_chat_send_link=0x7f0801e3;

    public static final int btn_common_switch=0x7f0801e8;

    public static final int btn_guide_start=0x7f0801e9;

    public static final int btn_home_category=0x7f0801ea;

    public static final int btn_home_special=0x7f0801eb;

    public static final int btn_input_clear=0x7f0801ec;

    public static final int btn_mail_send=0x7f0801ed;

    public static final int btn_personal_email=0x7f0801ee;

    public static final int btn_personal_tel=0x7f0801ef;

    public static final int btn_personal_web=0x7f0801f0;

    public static final int btn_postsourcing_now_blue=0x7f0801f1;

    public static final int btn_postsourcing_now_search=0x7f0801f2;

    public static final int btn_product_favorite=0x7f0801f3;

    public static final int btn_product_favorite_home=0x7f0801f4;

    public static final int btn_product_unfavorite=0x7f0801f5;

    public static final int btn_product_unfavorite_home=0x7f0801f6;

    public static final int btn_rate_app_not_really=0x7f0801fb;

    public static final int btn_scroll_top=0x7f0801fc;

    public static final int btn_search_associaltional_word=0x7f0801fd;

    public static final int btn_setting_item=0x7f0801fe;

    public static final int btn_showroom_favorite=0x7f0801ff;

    public static final int btn_showroom_favorited=0x7f080200;

    public static final int btn_sign_in=0x7f080201;

    public static final int btn_special_detail_postrfq=0x7f080202;

    public static final int btn_special_expand_button=0x7f080203;

    public static final int btn_text_red=0x7f080204;

    public static final int btn_view=0x7f080208;

    public static final int bulletin_board_routine_bg=0x7f080209;

    public static final int categories_0=0x7f08020f;

    public static final int categories_1=0x7f080210;

    public static final int categories_10=0x7f080211;

    public static final int categories_11=0x7f080212;

    public static final int categories_12=0x7f080213;

    public static final int categories_13=0x7f080214;

    public static final int categories_14=0x7f080215;

    public static final int categories_15=0x7f080216;

    public static final int categories_16=0x7f080217;

    public static final int categories_17=0x7f080218;

    public static final int categories_18=0x7f080219;

    public static final int categories_19=0x7f08021a;

    public static final int categories_2=0x7f08021b;

    public static final int categories_20=0x7f08021c;

    public static final int categories_21=0x7f08021d;

    public static final int categories_22=0x7f08021e;

    public static final int categories_23=0x7f08021f;

    public static final int categories_24=0x7f080220;

    public static final int categories_25=0x7f080221;

    public static final int categories_26=0x7f080222;

    public static final int categories_3=0x7f080223;

    public static final int categories_4=0x7f080224;

    public static final int categories_5=0x7f080225;

    public static final int categories_6=0x7f080226;

    public static final int categories_7=0x7f080227;

    public static final int categories_8=0x7f080228;

    public static final int categories_9=0x7f080229;

    public static final int checkbox_selector=0x7f08022c;

    public static final int circle_indicator_selected=0x7f08022e;

    public static final int circle_indicator_unselected=0x7f08022f;

    public static final int company_property_value_text=0x7f080260;

    public static final int components_bg_check_oval=0x7f080261;

    public static final int components_ic_check_oval_false=0x7f080262;

    public static final int components_ic_check_oval_true=0x7f080263;

    public static final int components_ic_se_search_delete=0x7f080267;

    public static final int components_ic_white_search=0x7f080268;

    public static final int czekh=0x7f08026a;

    public static final int discover_video_seek_thumb=0x7f080273;

    public static final int divider_attachments_item=0x7f080274;

    public static final int divider_horizontal=0x7f080275;

    public static final int divider_horizontal_15=0x7f080276;

    public static final int divider_hotproducts_item=0x7f080277;

    public static final int divider_introducing_item=0x7f080278;

    public static final int divider_vertical=0x7f080279;

    public static final int expo_bg_exhibits_filter_selected=0x7f080312;

    public static final int expo_bg_exhibits_filter_unselected=0x7f080313;

    public static final int expo_map_arrow_down=0x7f080314;

    public static final int expo_map_arrow_up=0x7f080315;

    public static final int expo_pop_tip=0x7f080316;

    public static final int filter_checkbox_selector=0x7f080340;

    public static final int filter_group_checkbox_selector=0x7f080341;

    public static final int filter_item_divider=0x7f080342;

    public static final int gradient_2446f3_726bed_stroke_2ad5e4_corner_100=0x7f080349;

    public static final int gradient_726bed_2446f3_corner_10=0x7f08034a;

    public static final int gradient_adc1f6_735ef1_right_corner_18=0x7f08034b;

    public static final int gradient_c4d2e7_f5f7fa=0x7f08034c;

    public static final int gradient_e3ebf2_edf2f7_f4f7fa=0x7f08034d;

    public static final int gradient_f26d61_f64545_corner_19=0x7f08034e;

    public static final int gradient_fafafa_f2f2f2_stroke_d9d9d9_corner_38=0x7f08034f;

    public static final int gradient_transparent_ffffff_angle_90=0x7f080350;

    public static final int ic_4d000000_radius_30=0x7f080355;

    public static final int ic_aab_install=0x7f080356;

    public static final int ic_active_tag_default=0x7f080357;

    public static final int ic_add_new_card_example=0x7f080358;

    public static final int ic_add_subscription=0x7f080359;

    public static final int ic_advert_dialog_close=0x7f08035a;

    public static final int ic_advert_logo=0x7f08035b;

    public static final int ic_advise_close=0x7f08035c;

    public static final int ic_advise_close_pressed=0x7f08035d;

    public static final int ic_aggregation_venue_enter=0x7f08035e;

    public static final int ic_ai_text_bg=0x7f08035f;

    public static final int ic_allow_notification=0x7f080360;

    public static final int ic_allow_notification_close=0x7f080361;

    public static final int ic_app_shortcut_message=0x7f080362;

    public static final int ic_app_shortcut_ranking=0x7f080363;

    public static final int ic_app_shortcut_rfq=0x7f080364;

    public static final int ic_app_shortcut_search=0x7f080365;

    public static final int ic_app_shortcut_share=0x7f080366;

    public static final int ic_arrow_down=0x7f080368;

    public static final int ic_arrow_down_blue=0x7f080369;

    public static final int ic_arrow_up_blue=0x7f08036b;

    public static final int ic_associational_word_up=0x7f08036d;

    public static final int ic_attachment_add=0x7f08036e;

    public static final int ic_attachment_delete=0x7f08036f;

    public static final int ic_attachment_file=0x7f080370;

    public static final int ic_attachment_red=0x7f080371;

    public static final int ic_attribute_selected=0x7f080372;

    public static final int ic_audit_invalid=0x7f080373;

    public static final int ic_back=0x7f080374;

    public static final int ic_back_black=0x7f080375;

    public static final int ic_back_to_rfq=0x7f080376;

    public static final int ic_back_to_rfq_selected=0x7f080377;

    public static final int ic_back_white=0x7f080378;

    public static final int ic_bank_american_express=0x7f080379;

    public static final int ic_bank_card=0x7f08037a;

    public static final int ic_bank_diners_club=0x7f08037b;

    public static final int ic_bank_discover=0x7f08037c;

    public static final int ic_bank_jcb=0x7f08037d;

    public static final int ic_bank_master_card=0x7f08037e;

    public static final int ic_bank_other=0x7f08037f;

    public static final int ic_bank_select_paypal=0x7f080380;

    public static final int ic_bank_unionpay=0x7f080381;

    public static final int ic_bank_visa=0x7f080382;

    public static final int ic_banner_indicator=0x7f080383;

    public static final int ic_banner_indicator_selected=0x7f080384;

    public static final int ic_bg_card_form_tm=0x7f080385;

    public static final int ic_bg_star_buyer=0x7f080386;

    public static final int ic_bizcard_bg=0x7f080387;

    public static final int ic_bizcard_bottom=0x7f080388;

    public static final int ic_bonus_points_tips=0x7f08038a;

    public static final int ic_brand_ai_bg=0x7f08038b;

    public static final int ic_brand_ai_small_bg=0x7f08038c;

    public static final int ic_busy=0x7f08038d;

    public static final int ic_card_inquiry_bg=0x7f080395;

    public static final int ic_card_no_need_reply=0x7f080396;

    public static final int ic_cate_choose_down=0x7f080397;

    public static final int ic_cate_choose_up=0x7f080398;

    public static final int ic_categories_rank_bg=0x7f080399;

    public static final int ic_category_arrow=0x7f08039a;

    public static final int ic_category_selected=0x7f08039b;

    public static final int ic_chat_img_failed=0x7f08039c;

    public static final int ic_chat_img_loading=0x7f08039d;

    public static final int ic_chat_new=0x7f08039e;

    public static final int ic_chat_retry_img=0x7f08039f;

    public static final int ic_chat_sending=0x7f0803a0;

    public static final int ic_checkbox_select=0x7f0803a2;

    public static final int ic_checkbox_unselect=0x7f0803a3;

    public static final int ic_china_import_tag=0x7f0803a4;

    public static final int ic_choose_selected=0x7f0803a5;

    public static final int ic_choose_unselected=0x7f0803a6;

    public static final int ic_choose_unselected_withxml=0x7f0803a7;

    public static final int ic_close_gray=0x7f0803a9;

    public static final int ic_close_video_play=0x7f0803aa;

    public static final int ic_close_video_play_black=0x7f0803ab;

    public static final int ic_code_refresh=0x7f0803ac;

    public static final int ic_com_logo_default=0x7f0803ad;

    public static final int ic_company_info_bg=0x7f0803ae;

    public static final int ic_compare_table_product_close=0x7f0803af;

    public static final int ic_computer_login=0x7f0803b0;

    public static final int ic_consume=0x7f0803b1;

    public static final int ic_contact_supplier=0x7f0803b2;

    public static final int ic_contact_us_bg=0x7f0803b3;

    public static final int ic_contact_us_email=0x7f0803b4;

    public static final int ic_contact_us_live_chat=0x7f0803b5;

    public static final int ic_cost_tips=0x7f0803b6;

    public static final int ic_coupon_avalibale_left=0x7f0803b7;

    public static final int ic_coupon_avalibale_right=0x7f0803b8;

    public static final int ic_coupon_unavailable_left=0x7f0803b9;

    public static final int ic_coupon_unavailable_right=0x7f0803ba;

    public static final int ic_coupons=0x7f0803bb;

    public static final int ic_customer_service=0x7f0803bc;

    public static final int ic_customer_service_new=0x7f0803bd;

    public static final int ic_daily_unlike=0x7f0803be;

    public static final int ic_data_loading=0x7f0803bf;

    public static final int ic_data_loading_brand=0x7f0803c0;

    public static final int ic_data_loading_white=0x7f0803c1;

    public static final int ic_delete=0x7f0803c2;

    public static final int ic_delete_gray=0x7f0803c3;

    public static final int ic_delete_wihte=0x7f0803c4;

    public static final int ic_detail_mail=0x7f0803c5;

    public static final int ic_detail_menu=0x7f0803c6;

    public static final int ic_doc_download=0x7f0803c9;

    public static final int ic_doc_open=0x7f0803ca;

    public static final int ic_docx_download=0x7f0803cb;

    public static final int ic_docx_open=0x7f0803cc;

    public static final int ic_edit_poster_product_delete=0x7f0803cd;

    public static final int ic_edit_poster_product_like=0x7f0803ce;

    public static final int ic_edit_poster_product_rfq=0x7f0803cf;

    public static final int ic_edit_rate=0x7f0803d0;

    public static final int ic_empty_page_erric=0x7f0803d2;

    public static final int ic_empty_page_no_internet=0x7f0803d3;

    public static final int ic_empty_page_noresult=0x7f0803d4;

    public static final int ic_empty_page_noresult_small=0x7f0803d5;

    public static final int ic_empty_page_post=0x7f0803d6;

    public static final int ic_exhibition=0x7f0803db;

    public static final int ic_exhibition_selected=0x7f0803dc;

    public static final int ic_exhibitor_list=0x7f0803dd;

    public static final int ic_exhibits_arrow_down=0x7f0803de;

    public static final int ic_exhibits_feture=0x7f0803df;

    public static final int ic_exhibits_feture_selected=0x7f0803e0;

    public static final int ic_exhibits_feture_unselected=0x7f0803e1;

    public static final int ic_exhibits_oem=0x7f0803e2;

    public static final int ic_exhibits_oem_selected=0x7f0803e3;

    public static final int ic_exhibits_oem_unselected=0x7f0803e4;

    public static final int ic_exhibits_sample=0x7f0803e5;

    public static final int ic_exhibits_sample_selected=0x7f0803e6;

    public static final int ic_exhibits_sample_unselected=0x7f0803e7;

    public static final int ic_exhibits_video=0x7f0803e8;

    public static final int ic_exhibits_video_selected=0x7f0803e9;

    public static final int ic_exhibits_video_unselected=0x7f0803ea;

    public static final int ic_expo_meeting_bg=0x7f0803eb;

    public static final int ic_famous=0x7f0803ec;

    public static final int ic_famous_selected=0x7f0803ed;

    public static final int ic_favorite_choose_select=0x7f0803ee;

    public static final int ic_favorite_choose_unselect=0x7f0803ef;

    public static final int ic_favorite_home_0=0x7f0803f0;

    public static final int ic_favorite_home_1=0x7f0803f1;

    public static final int ic_favorites_on=0x7f0803f4;

    public static final int ic_favorites_on1=0x7f0803f5;

    public static final int ic_favorites_on2=0x7f0803f6;

    public static final int ic_favorites_on3=0x7f0803f7;

    public static final int ic_favorites_on4=0x7f0803f8;

    public static final int ic_favorites_red=0x7f0803f9;

    public static final int ic_favorites_white=0x7f0803fa;

    public static final int ic_favorites_white_detail=0x7f0803fb;

    public static final int ic_favourite1=0x7f0803fc;

    public static final int ic_favourite1_company=0x7f0803fd;

    public static final int ic_favourite2=0x7f0803fe;

    public static final int ic_favourite2_company=0x7f0803ff;

    public static final int ic_favourite3=0x7f080400;

    public static final int ic_favourite3_company=0x7f080401;

    public static final int ic_feature_video_detail_company_icon=0x7f080402;

    public static final int ic_feature_video_detail_player_start=0x7f080403;

    public static final int ic_feature_video_detail_product_favorite=0x7f080404;

    public static final int ic_feature_video_detail_product_unfavorite=0x7f080405;

    public static final int ic_feature_video_detail_related_product_net_error=0x7f080406;

    public static final int ic_feedback_success_bg=0x7f080407;

    public static final int ic_filter_arrow_right=0x7f080408;

    public static final int ic_filter_tag_checked = 2131231753;

    public static final int ic_filter_tag_down = 2131231754;

    public static final int ic_filter_tag_uncheck = 2131231755;

    public static final int ic_filter_tag_up = 2131231756;

    public static final int ic_filter_value_checked = 2131231757;

    public static final int ic_future_small_select_arrow = 2131231761;

    public static final int ic_green_right = 2131231765;

    public static final int ic_group_checkbox = 2131231766;

    public static final int ic_group_checkbox_checked = 2131231767;

    public static final int ic_group_checkbox_gray = 2131231768;

    public static final int ic_group_lock = 2131231769;

    public static final int ic_guide_hand_anim = 2131231770;

    public static final int ic_guide_hand_click1 = 2131231771;

    public static final int ic_guide_hand_click10 = 2131231772;

    public static final int ic_guide_hand_click11 = 2131231773;

    public static final int ic_guide_hand_click12 = 2131231774;

    public static final int ic_guide_hand_click13 = 2131231775;

    public static final int ic_guide_hand_click14 = 2131231776;

    public static final int ic_guide_hand_click15 = 2131231777;

    public static final int ic_guide_hand_click16 = 2131231778;

    public static final int ic_guide_hand_click17 = 2131231779;

    public static final int ic_guide_hand_click18 = 2131231780;

    public static final int ic_guide_hand_click19 = 2131231781;

    public static final int ic_guide_hand_click2 = 2131231782;

    public static final int ic_guide_hand_click20 = 2131231783;

    public static final int ic_guide_hand_click21 = 2131231784;

    public static final int ic_guide_hand_click22 = 2131231785;

    public static final int ic_guide_hand_click23 = 2131231786;

    public static final int ic_guide_hand_click24 = 2131231787;

    public static final int ic_guide_hand_click25 = 2131231788;

    public static final int ic_guide_hand_click26 = 2131231789;

    public static final int ic_guide_hand_click27 = 2131231790;

    public static final int ic_guide_hand_click28 = 2131231791;

    public static final int ic_guide_hand_click29 = 2131231792;

    public static final int ic_guide_hand_click3 = 2131231793;

    public static final int ic_guide_hand_click30 = 2131231794;

    public static final int ic_guide_hand_click31 = 2131231795;

    public static final int ic_guide_hand_click4 = 2131231796;

    public static final int ic_guide_hand_click5 = 2131231797;

    public static final int ic_guide_hand_click6 = 2131231798;

    public static final int ic_guide_hand_click7 = 2131231799;

    public static final int ic_guide_hand_click8 = 2131231800;

    public static final int ic_guide_hand_click9 = 2131231801;

    public static final int ic_head_default = 2131231802;

    public static final int ic_head_man = 2131231803;

    public static final int ic_head_woman = 2131231804;

    public static final int ic_home_daily_selection = 2131231805;

    public static final int ic_home_hot_products_fire = 2131231806;

    public static final int ic_home_menu_category = 2131231807;

    public static final int ic_home_menu_guide = 2131231808;

    public static final int ic_home_menu_onlinetrade = 2131231809;

    public static final int ic_home_menu_rfq = 2131231810;

    public static final int ic_home_message = 2131231811;

    public static final int ic_home_pic_search = 2131231812;

    public static final int ic_home_qrcode = 2131231813;

    public static final int ic_home_top_bar_search = 2131231814;

    public static final int ic_hot_product = 2131231815;

    public static final int ic_hot_product_selected = 2131231816;

    public static final int ic_image_download = 2131231817;

    public static final int ic_image_loading = 2131231818;

    public static final int ic_image_loading_large = 2131231819;

    public static final int ic_industry_choose_group1 = 2131231821;

    public static final int ic_industry_choose_group2 = 2131231822;

    public static final int ic_industry_choose_group3 = 2131231823;

    public static final int ic_industry_choose_group4 = 2131231824;

    public static final int ic_industry_choose_group5 = 2131231825;

    public static final int ic_industry_choose_group6 = 2131231826;

    public static final int ic_industry_choose_group7 = 2131231827;

    public static final int ic_industry_choose_loading1 = 2131231828;

    public static final int ic_industry_choose_loading10 = 2131231829;

    public static final int ic_industry_choose_loading11 = 2131231830;

    public static final int ic_industry_choose_loading12 = 2131231831;

    public static final int ic_industry_choose_loading13 = 2131231832;

    public static final int ic_industry_choose_loading14 = 2131231833;

    public static final int ic_industry_choose_loading15 = 2131231834;

    public static final int ic_industry_choose_loading16 = 2131231835;

    public static final int ic_industry_choose_loading17 = 2131231836;

    public static final int ic_industry_choose_loading18 = 2131231837;

    public static final int ic_industry_choose_loading19 = 2131231838;

    public static final int ic_industry_choose_loading2 = 2131231839;

    public static final int ic_industry_choose_loading20 = 2131231840;

    public static final int ic_industry_choose_loading21 = 2131231841;

    public static final int ic_industry_choose_loading22 = 2131231842;

    public static final int ic_industry_choose_loading23 = 2131231843;

    public static final int ic_industry_choose_loading24 = 2131231844;

    public static final int ic_industry_choose_loading25 = 2131231845;

    public static final int ic_industry_choose_loading26 = 2131231846;

    public static final int ic_industry_choose_loading27 = 2131231847;

    public static final int ic_industry_choose_loading28 = 2131231848;

    public static final int ic_industry_choose_loading29 = 2131231849;

    public static final int ic_industry_choose_loading3 = 2131231850;

    public static final int ic_industry_choose_loading30 = 2131231851;

    public static final int ic_industry_choose_loading31 = 2131231852;

    public static final int ic_industry_choose_loading32 = 2131231853;

    public static final int ic_industry_choose_loading33 = 2131231854;

    public static final int ic_industry_choose_loading34 = 2131231855;

    public static final int ic_industry_choose_loading35 = 2131231856;

    public static final int ic_industry_choose_loading36 = 2131231857;

    public static final int ic_industry_choose_loading37 = 2131231858;

    public static final int ic_industry_choose_loading38 = 2131231859;

    public static final int ic_industry_choose_loading39 = 2131231860;

    public static final int ic_industry_choose_loading4 = 2131231861;

    public static final int ic_industry_choose_loading40 = 2131231862;

    public static final int ic_industry_choose_loading41 = 2131231863;

    public static final int ic_industry_choose_loading42 = 2131231864;

    public static final int ic_industry_choose_loading43 = 2131231865;

    public static final int ic_industry_choose_loading44 = 2131231866;

    public static final int ic_industry_choose_loading45 = 2131231867;

    public static final int ic_industry_choose_loading46 = 2131231868;

    public static final int ic_industry_choose_loading47 = 2131231869;

    public static final int ic_industry_choose_loading48 = 2131231870;

    public static final int ic_industry_choose_loading49 = 2131231871;

    public static final int ic_industry_choose_loading5 = 2131231872;

    public static final int ic_industry_choose_loading6 = 2131231873;

    public static final int ic_industry_choose_loading7 = 2131231874;

    public static final int ic_industry_choose_loading8 = 2131231875;

    public static final int ic_industry_choose_loading9 = 2131231876;

    public static final int ic_industry_choose_loading_anim = 2131231877;

    public static final int ic_industry_hall_contact_normal_red = 2131231878;

    public static final int ic_industry_pop_arrow_down = 2131231879;

    public static final int ic_industry_pop_arrow_up = 2131231880;

    public static final int ic_info_tip = 2131231881;

    public static final int ic_information_hot = 2131231882;

    public static final int ic_information_new_tag = 2131231883;

    public static final int ic_information_top_tag = 2131231884;

    public static final int ic_input_clear = 2131231885;

    public static final int ic_input_clear_press = 2131231886;

    public static final int ic_inquiry_card = 2131231887;

    public static final int ic_inquiry_delete = 2131231888;

    public static final int ic_inquiry_history = 2131231889;

    public static final int ic_inquiry_next = 2131231890;

    public static final int ic_inquiry_next_gray = 2131231891;

    public static final int ic_inquiry_pre = 2131231892;

    public static final int ic_inquiry_pre_gray = 2131231893;

    public static final int ic_inquiry_replay_mail = 2131231894;

    public static final int ic_inquiry_send = 2131231895;

    public static final int ic_inquiry_status_deleted = 2131231896;

    public static final int ic_inquiry_status_reported = 2131231897;

    public static final int ic_invite_code = 2131231898;

    public static final int ic_leading_factory = 2131231904;

    public static final int ic_leading_factory_new = 2131231905;

    public static final int ic_leaflets_down_arrow = 2131231906;

    public static final int ic_leaflets_green_hook = 2131231907;

    public static final int ic_leaflets_images = 2131231908;

    public static final int ic_leaflets_info = 2131231909;

    public static final int ic_light_loading = 2131231910;

    public static final int ic_live_close = 2131231911;

    public static final int ic_live_finish = 2131231912;

    public static final int ic_live_has_send_card = 2131231913;

    public static final int ic_live_meeting_list_arrow = 2131231914;

    public static final int ic_live_pre_video_tag = 2131231915;

    public static final int ic_live_product = 2131231916;

    public static final int ic_live_product_index = 2131231917;

    public static final int ic_live_products_open = 2131231918;

    public static final int ic_live_send_card = 2131231919;

    public static final int ic_live_share = 2131231920;

    public static final int ic_live_share_head = 2131231921;

    public static final int ic_live_streams = 2131231922;

    public static final int ic_live_streams_selected = 2131231923;

    public static final int ic_loading = 2131231924;

    public static final int ic_loading_splash = 2131231925;

    public static final int ic_location = 2131231926;

    public static final int ic_login_facebook = 2131231927;

    public static final int ic_login_google = 2131231928;

    public static final int ic_login_linkedin = 2131231929;

    public static final int ic_login_twitter = 2131231930;

    public static final int ic_mail_personal_email = 2131231931;

    public static final int ic_mail_personal_email_press = 2131231932;

    public static final int ic_mail_personal_tel = 2131231933;

    public static final int ic_mail_personal_tel_press = 2131231934;

    public static final int ic_mail_personal_web = 2131231935;

    public static final int ic_mail_personal_web_press = 2131231936;

    public static final int ic_mail_send_attachment = 2131231937;

    public static final int ic_mail_send_down = 2131231938;

    public static final int ic_mail_send_gender_down = 2131231939;

    public static final int ic_mail_send_result_arrow_down = 2131231940;

    public static final int ic_mail_send_result_big = 2131231941;

    public static final int ic_mail_send_success = 2131231942;

    public static final int ic_mail_send_up = 2131231943;

    public static final int ic_mail_send_with_rfq = 2131231944;

    public static final int ic_mail_shortcut = 2131231945;

    public static final int ic_main_most_popular_top0 = 2131231946;

    public static final int ic_main_most_popular_top1 = 2131231947;

    public static final int ic_main_most_popular_top2 = 2131231948;

    public static final int ic_main_most_popular_top3 = 2131231949;

    public static final int ic_main_most_popular_top4 = 2131231950;

    public static final int ic_main_most_popular_top5 = 2131231951;

    public static final int ic_meeting_list_close = 2131231952;

    public static final int ic_member_down_arrow = 2131231953;

    public static final int ic_member_edit_tip = 2131231954;

    public static final int ic_member_global = 2131231955;

    public static final int ic_member_info_checked = 2131231956;

    public static final int ic_member_pro = 2131231957;

    public static final int ic_message = 2131231958;

    public static final int ic_message_head_guide_tip_tick = 2131231959;

    public static final int ic_message_inquery = 2131231960;

    public static final int ic_message_my_order = 2131231961;

    public static final int ic_message_notification = 2131231962;

    public static final int ic_message_sourcing_request = 2131231963;

    public static final int ic_message_unlogin = 2131231964;

    public static final int ic_messages_clear_all = 2131231965;

    public static final int ic_messages_head_guide_no_en = 2131231966;

    public static final int ic_mode_grid = 2131231967;

    public static final int ic_mode_list = 2131231968;

    public static final int ic_more = 2131231969;

    public static final int ic_more_info_tip = 2131231970;

    public static final int ic_my_account_login = 2131231982;

    public static final int ic_my_account_setting = 2131231984;

    public static final int ic_my_account_unlogin = 2131231988;

    public static final int ic_my_favorites_edit_poster_add_product = 2131231999;

    public static final int ic_my_favorites_edit_poster_add_product_background = 2131232000;

    public static final int ic_my_favorites_edit_poster_background = 2131232001;

    public static final int ic_my_favorites_edit_poster_delete_product = 2131232002;

    public static final int ic_my_favorites_edit_poster_description_background = 2131232003;

    public static final int ic_my_favorites_edit_poster_phone_number = 2131232004;

    public static final int ic_my_favorites_edit_poster_title_background = 2131232005;

    public static final int ic_my_favorites_shared = 2131232006;

    public static final int ic_nav_more = 2131232007;

    public static final int ic_notice_red = 2131232008;

    public static final int ic_notification = 2131232009;

    public static final int ic_notification_dialog_bg = 2131232010;

    public static final int ic_o2o = 2131232011;

    public static final int ic_o2o_selected = 2131232012;

    public static final int ic_online_meeting = 2131232013;

    public static final int ic_online_meeting_selected = 2131232014;

    public static final int ic_online_trading = 2131232015;

    public static final int ic_online_trading_selected = 2131232016;

    public static final int ic_participate_step_1 = 2131232018;

    public static final int ic_participate_step_2 = 2131232019;

    public static final int ic_participate_step_3 = 2131232020;

    public static final int ic_participate_step_4 = 2131232021;

    public static final int ic_password_off = 2131232022;

    public static final int ic_password_on = 2131232023;

    public static final int ic_password_show_off = 2131232024;

    public static final int ic_password_show_on = 2131232025;

    public static final int ic_pdf_download = 2131232026;

    public static final int ic_pdf_open = 2131232027;

    public static final int ic_pic_search = 2131232029;

    public static final int ic_pic_search_album = 2131232030;

    public static final int ic_pic_search_cancel = 2131232031;

    public static final int ic_pic_search_capture = 2131232032;

    public static final int ic_pic_search_facing = 2131232033;

    public static final int ic_pic_search_result_close = 2131232034;

    public static final int ic_pic_search_result_compare = 2131232035;

    public static final int ic_points = 2131232037;

    public static final int ic_points_main_exchange_empty = 2131232038;

    public static final int ic_points_main_icon_big = 2131232039;

    public static final int ic_points_main_icon_small = 2131232040;

    public static final int ic_points_main_see_my_points_arrow = 2131232041;

    public static final int ic_post = 2131232042;

    public static final int ic_post_gray = 2131232043;

    public static final int ic_post_sourcing_camera = 2131232044;

    public static final int ic_post_sourcing_cate = 2131232045;

    public static final int ic_post_sourcing_gallery = 2131232046;

    public static final int ic_post_sourcing_time = 2131232047;

    public static final int ic_privacy_loading = 2131232050;

    public static final int ic_privacy_loading_biz = 2131232051;

    public static final int ic_privacy_loading_logo = 2131232052;

    public static final int ic_privacy_loading_notes = 2131232053;

    public static final int ic_product_detail_compare_is_added = 2131232054;

    public static final int ic_product_group_empty = 2131232055;

    public static final int ic_product_group_free_empty = 2131232056;

    public static final int ic_products_inspection = 2131232057;

    public static final int ic_pull_unexpanded = 2131232059;

    public static final int ic_questionnaire_agriculture = 2131232062;

    public static final int ic_questionnaire_apparel = 2131232063;

    public static final int ic_questionnaire_arts = 2131232064;

    public static final int ic_questionnaire_auto = 2131232065;

    public static final int ic_questionnaire_back = 2131232066;

    public static final int ic_questionnaire_bags = 2131232067;

    public static final int ic_questionnaire_chemicals = 2131232068;

    public static final int ic_questionnaire_computer = 2131232069;

    public static final int ic_questionnaire_construction = 2131232070;

    public static final int ic_questionnaire_consumer_electronic = 2131232071;

    public static final int ic_questionnaire_electrical = 2131232072;

    public static final int ic_questionnaire_furniture = 2131232073;

    public static final int ic_questionnaire_health = 2131232074;

    public static final int ic_questionnaire_industrial_equipment = 2131232075;

    public static final int ic_questionnaire_instruments = 2131232076;

    public static final int ic_questionnaire_light_industry = 2131232077;

    public static final int ic_questionnaire_lights = 2131232078;

    public static final int ic_questionnaire_manufacturing = 2131232079;

    public static final int ic_questionnaire_metallurgy = 2131232080;

    public static final int ic_questionnaire_office = 2131232081;

    public static final int ic_questionnaire_packaging = 2131232082;

    public static final int ic_questionnaire_security = 2131232083;

    public static final int ic_questionnaire_service = 2131232084;

    public static final int ic_questionnaire_sporting = 2131232085;

    public static final int ic_questionnaire_textile = 2131232086;

    public static final int ic_questionnaire_tools = 2131232087;

    public static final int ic_questionnaire_toys = 2131232088;

    public static final int ic_questionnaire_transportation = 2131232089;

    public static final int ic_quick_scroll_top = 2131232090;

    public static final int ic_quotation_detail_chat = 2131232091;

    public static final int ic_quotation_detail_company_arrow = 2131232092;

    public static final int ic_rar_download = 2131232093;

    public static final int ic_rar_open = 2131232094;

    public static final int ic_rating = 2131232095;

    public static final int ic_rating_good = 2131232096;

    public static final int ic_rating_pool = 2131232097;

    public static final int ic_recent_norecord = 2131232098;

    public static final int ic_recent_unlogin = 2131232099;

    public static final int ic_refresh = 2131232101;

    public static final int ic_refresh_arrow = 2131232102;

    public static final int ic_region_content_less = 2131232103;

    public static final int ic_region_content_more = 2131232104;

    public static final int ic_register_checkbox_select = 2131232105;

    public static final int ic_register_checkbox_unselect = 2131232106;

    public static final int ic_related_searches_right_arrow = 2131232107;

    public static final int ic_rfq_arrow = 2131232108;

    public static final int ic_rfq_detail_reject_tip = 2131232109;

    public static final int ic_rfq_detail_status_tip = 2131232110;

    public static final int ic_rfq_quick_quotes = 2131232111;

    public static final int ic_rfq_red_round_unread_tip = 2131232112;

    public static final int ic_right = 2131232113;

    public static final int ic_right_black = 2131232114;

    public static final int ic_scroll_down_tips = 2131232116;

    public static final int ic_scroll_tips = 2131232117;

    public static final int ic_scroll_up_tips = 2131232118;

    public static final int ic_search = 2131232119;

    public static final int ic_search_delete = 2131232120;

    public static final int ic_search_filter_down = 2131232121;

    public static final int ic_search_result_compare_not_added = 2131232125;

    public static final int ic_search_result_product_detail_compare_added = 2131232126;

    public static final int ic_search_result_product_detail_compare_not_added = 2131232127;

    public static final int ic_search_white = 2131232128;

    public static final int ic_secured_trade = 2131232129;

    public static final int ic_secured_trading_service = 2131232130;

    public static final int ic_selected = 2131232131;

    public static final int ic_selected_new = 2131232132;

    public static final int ic_share_email = 2131232133;

    public static final int ic_share_facebook = 2131232134;

    public static final int ic_share_linkedin = 2131232135;

    public static final int ic_share_pinterest = 2131232136;

    public static final int ic_share_twitter = 2131232137;

    public static final int ic_share_wechat = 2131232138;

    public static final int ic_share_whatsapp = 2131232139;

    public static final int ic_show_model = 2131232140;

    public static final int ic_show_model_grid = 2131232141;

    public static final int ic_single_checkbox = 2131232142;

    public static final int ic_single_checkbox_checked = 2131232143;

    public static final int ic_small_down = 2131232144;

    public static final int ic_small_location = 2131232145;

    public static final int ic_small_time = 2131232146;

    public static final int ic_small_up = 2131232147;

    public static final int ic_snack_bg = 2131232148;

    public static final int ic_snack_rigister = 2131232149;

    public static final int ic_sparkle_btn = 2131232150;

    public static final int ic_special_detail_postrfq = 2131232151;

    public static final int ic_special_detail_postrfq_press = 2131232152;

    public static final int ic_special_selected = 2131232153;

    public static final int ic_special_unselected = 2131232154;

    public static final int ic_specials_events = 2131232155;

    public static final int ic_star_empty = 2131232156;

    public static final int ic_star_full = 2131232157;

    public static final int ic_sts_logo = 2131232158;

    public static final int ic_submit_success = 2131232159;

    public static final int ic_supplier_as = 2131232160;

    public static final int ic_supplier_as_new = 2131232161;

    public static final int ic_supplier_as_short_new = 2131232162;

    public static final int ic_supplier_diamond_member = 2131232163;

    public static final int ic_supplier_gold_member = 2131232164;

    public static final int ic_supplier_trading = 2131232165;

    public static final int ic_switch_off = 2131232167;

    public static final int ic_switch_on = 2131232168;

    public static final int ic_tab_select = 2131232169;

    public static final int ic_tag_gif = 2131232170;

    public static final int ic_tap_load = 2131232171;

    public static final int ic_time = 2131232172;

    public static final int ic_time_black = 2131232173;

    public static final int ic_title_back = 2131232174;

    public static final int ic_title_back_black = 2131232175;

    public static final int ic_title_close = 2131232176;

    public static final int ic_title_download = 2131232177;

    public static final int ic_title_grid = 2131232178;

    public static final int ic_title_list = 2131232179;

    public static final int ic_title_search = 2131232180;

    public static final int ic_tm = 2131232181;

    public static final int ic_tm_head_default = 2131232182;

    public static final int ic_top_1 = 2131232183;

    public static final int ic_top_10 = 2131232184;

    public static final int ic_top_2 = 2131232185;

    public static final int ic_top_3 = 2131232186;

    public static final int ic_top_4 = 2131232187;

    public static final int ic_top_5 = 2131232188;

    public static final int ic_top_6 = 2131232189;

    public static final int ic_top_7 = 2131232190;

    public static final int ic_top_8 = 2131232191;

    public static final int ic_top_9 = 2131232192;

    public static final int ic_topics = 2131232193;

    public static final int ic_topics_selected = 2131232194;

    public static final int ic_trade_guarantee = 2131232196;

    public static final int ic_trade_tag = 2131232197;

    public static final int ic_transaction_coupon = 2131232198;

    public static final int ic_transaction_show_pop_arrow = 2131232199;

    public static final int ic_txt_download = 2131232200;

    public static final int ic_txt_open = 2131232201;

    public static final int ic_unfollow_logo = 2131232202;

    public static final int ic_unit_select_down = 2131232203;

    public static final int ic_unit_select_right = 2131232204;

    public static final int ic_up = 2131232205;

    public static final int ic_up_normal = 2131232206;

    public static final int ic_up_pressed = 2131232207;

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

    private drawable() {}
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

    private id() {}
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

    private integer() {}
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

    private raw() {}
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

    public static final int Last_Name=0x7f13027b;

    public static final int Last_UpdatedX=0x7f13027c;

    public static final int Later=0x7f13027d;

    public static final int Latest=0x7f13027e;

    public static final int Lead_TimeX=0x7f13027f;

    public static final int Learn_More=0x7f130280;

    public static final int Leave=0x7f130281;

    public static final int Leave_a_message=0x7f130282;

    public static final int Leave_your_name_and_emailX_you_can_chat_with_the_supplier_convenientlyX=0x7f130283;

    public static final int Leave_your_name_and_emailX_you_can_chat_with_the_supplier_convenientlyX_Or_Join_Free_nowX=0x7f130284;

    public static final int Leave_your_name_and_emailX_you_can_chat_with_the_supplier_convenientlyX_XXX_nowX=0x7f130285;

    public static final int Less_than=0x7f130286;

    public static final int Let_me_know_the_product_or_intended_useX_and_I_can_help_you_find_what_you_needX=0x7f130287;

    public static final int License_PhotoX=0x7f130288;

    public static final int Light_Industry_Daily_Use=0x7f130289;

    public static final int Lights_Lighting=0x7f13028a;

    public static final int Like_Our_AppX=0x7f13028b;

    public static final int Live=0x7f13028c;

    public static final int Live_Chat=0x7f13028d;

    public static final int Live_ChatX_X1s=0x7f13028e;

    public static final int Live_Countdown=0x7f13028f;

    public static final int Live_Show=0x7f130290;

    public static final int Live_Show_X_Online_Meeting=0x7f130291;

    public static final int Live_Streams=0x7f130292;

    public static final int Live_TimeX=0x7f130293;

    public static final int Load_failed=0x7f130294;

    public static final int Load_failed_click_to_try_it_again=0x7f130295;

    public static final int Loading=0x7f130296;

    public static final int LoadingXXX=0x7f130297;

    public static final int Loading_X_Products_Inspection_Service=0x7f130298;

    public static final int Loading_failedX_please_try_againX=0x7f130299;

    public static final int Location=0x7f13029a;

    public static final int LoginXXXThanks_for_your_patienceX=0x7f13029b;

    public static final int Login_SuccessfullyX=0x7f13029c;

    public static final int Login_to_view_messages_and_business_contacts=0x7f13029d;

    public static final int Login_with_Facebook=0x7f13029e;

    public static final int Login_with_Google=0x7f13029f;

    public static final int Login_with_LinkedIn=0x7f1302a0;

    public static final int Logistics_Partner=0x7f1302a1;

    public static final int Logout_SuccessfullyX=0x7f1302a2;

    public static final int Looking_forward=0x7f1302a3;

    public static final int Low_MOQ_Products=0x7f1302a4;

    public static final int Low_version_trademessengerXPlease_update_your_App_clientX=0x7f1302a5;

    public static final int M=0x7f1302a6;

    public static final int MEI_Awards_Hall=0x7f1302a7;

    public static final int MOQX=0x7f1302a8;

    public static final int MadeXinXChinaXcom_cannot_access_cameraX=0x7f1302a9;

    public static final int MadeXinXChinaXcom_cannot_access_system_storageX=0x7f1302aa;

    public static final int MadeXinXChinaXcom_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professionalX_You_are_welcome_to_download_free_APPX_Xs=0x7f1302ab;

    public static final int Main_CustomerXsXX=0x7f1302ac;

    public static final int Main_MarketsX=0x7f1302ad;

    public static final int Main_ProductsX=0x7f1302ae;

    public static final int Manage_Sourcing_Requests=0x7f1302af;

    public static final int Manage_your_profile_to_get_more_trade_opportunitiesX=0x7f1302b0;

    public static final int Management_System_CertificationX=0x7f1302b1;

    public static final int Manufacturer=0x7f1302b2;

    public static final int ManufacturerXFactory=0x7f1302b3;

    public static final int Manufacturing_X_Processing_Machinery=0x7f1302b4;

    public static final int Marking_Style=0x7f1302b5;

    public static final int Max=0x7f1302b6;

    public static final int Max_BudgetX=0x7f1302b7;

    public static final int Maximum_5MBX=0x7f1302b8;

    public static final int Meet_FaceXtoXface_with_Suppliers=0x7f1302b9;

    public static final int Meet_Suppliers_Instantly=0x7f1302ba;

    public static final int Meet_Suppliers_InstantlyX_Confirm_Quality_Products=0x7f1302bb;

    public static final int MeetingXnroom=0x7f1302bc;

    public static final int Meeting_Room_Error=0x7f1302bd;

    public static final int Member_ID_Email_or_Password_should_not_be_empty=0x7f1302be;

    public static final int Member_InfoX=0x7f1302bf;

    public static final int Member_InfoXX=0x7f1302c0;

    public static final int Member_Since=0x7f1302c1;

    public static final int Member_SinceX_Xs=0x7f1302c2;

    public static final int Member_Since_X1Xs=0x7f1302c3;

    public static final int Member_Type=0x7f1302c4;

    public static final int Message_Sent_Successfully=0x7f1302c5;

    public static final int Messages=0x7f1302c6;

    public static final int Messages_will_be_replied_within_2_workdaysX=0x7f1302c7;

    public static final int Metallurgy_Mineral_Energy=0x7f1302c8;

    public static final int MeterXsX=0x7f1302c9;

    public static final int MgmtX_Certification=0x7f1302ca;

    public static final int Mid_East=0x7f1302cb;

    public static final int Min=0x7f1302cc;

    public static final int MinXOrderXFOB_Price=0x7f1302cd;

    public static final int MinXOrderXXu0020=0x7f1302ce;

    public static final int MinX_Order=0x7f1302cf;

    public static final int MinX_OrderXXs=0x7f1302d0;

    public static final int MinX_Order_Quantity=0x7f1302d1;

    public static final int Min_Order=0x7f1302d2;

    public static final int Min_OrderXX1Xs=0x7f1302d3;

    public static final int Miss=0x7f1302d4;

    public static final int Mobile=0x7f1302d5;

    public static final int MobileX=0x7f1302d6;

    public static final int Mobile_Phone=0x7f1302d8;

    public static final int Mobile_Phone_Number=0x7f1302d9;

    public static final int Mobile_Phone_Number_XOptionalX=0x7f1302da;

    public static final int Model_NoXXX=0x7f1302db;

    public static final int More=0x7f1302dc;

    public static final int More_Business_InfoX=0x7f1302dd;

    public static final int More_Expos=0x7f1302de;

    public static final int Most_Popular_Products=0x7f1302df;

    public static final int Most_Popular_inXu0020Xs=0x7f1302e0;

    public static final int Most_popular_in_your_country=0x7f1302e1;

    public static final int MrX=0x7f1302e2;

    public static final int MrX_Benn=0x7f1302e3;

    public static final int MrsX=0x7f1302e4;

    public static final int MsX=0x7f1302e5;

    public static final int Multiple_choice=0x7f1302e6;

    public static final int My_Account=0x7f1302e7;

    public static final int My_Bonus_PointsX=0x7f1302e8;

    public static final int My_Favorites=0x7f1302e9;

    public static final int My_Online_Order=0x7f1302ea;

    public static final int My_Online_Orders=0x7f1302eb;

    public static final int My_Orders=0x7f1302ec;

    public static final int My_Refund=0x7f1302ed;

    public static final int My_Reservation=0x7f1302ee;

    public static final int My_Subscription=0x7f1302ef;

    public static final int NTD=0x7f1302f0;

    public static final int NXA=0x7f1302f1;

    public static final int NZD=0x7f1302f2;

    public static final int Name=0x7f1302f3;

    public static final int Name_of_EU_Responsible_PersonX=0x7f1302f4;

    public static final int Need_Bulk_Price=0x7f1302f5;

    public static final int Need_HelpX_Chat_with_MadeXinXChinaXcomX=0x7f1302f6;

    public static final int Need_Price_List_X_Minimum_Order_Quantity=0x7f1302f7;

    public static final int Need_Product_Catalog=0x7f1302f8;

    public static final int Need_Product_Catalogs=0x7f1302f9;

    public static final int Need_Product_Details=0x7f1302fa;

    public static final int Need_Samples=0x7f1302fb;

    public static final int Need_Samples_X_Price_List=0x7f1302fc;

    public static final int Need_Specification_X_Price_List_X_Minimum_Order_Quantity=0x7f1302fd;

    public static final int Negotiable=0x7f1302fe;

    public static final int Negotiate_Efficiently=0x7f1302ff;

    public static final int Negotiate_further_with_suppliers_by_clicking_XSend_InquiryX_to_receive_fast_quotationsX=0x7f130300;

    public static final int Network_failureX_please_check_the_network_settingsX=0x7f130301;

    public static final int New_Password=0x7f130302;

    public static final int New_UserX_Xs=0x7f130303;

    public static final int New_User_Guide=0x7f130304;

    public static final int New_businesses_looking_for_product_solutions=0x7f130305;

    public static final int Next=0x7f130306;

    public static final int No=0x7f130307;

    public static final int NoX_of_Employees=0x7f130308;

    public static final int NoX_thanks=0x7f130309;

    public static final int No_Data=0x7f13030a;

    public static final int No_Favorite_addedX=0x7f13030b;

    public static final int No_More_Data=0x7f13030c;

    public static final int No_More_Information=0x7f13030d;

    public static final int No_Product_yetX=0x7f13030e;

    public static final int No_Products_Matched=0x7f13030f;

    public static final int No_Quotations_yetX=0x7f130310;

    public static final int No_Record=0x7f130311;

    public static final int No_SD_Card_can_be_foundX=0x7f130312;

    public static final int No_available_meeting_room_now=0x7f130313;

    public static final int No_available_sourcing_requests_yet=0x7f130314;

    public static final int No_camera_permissions=0x7f130315;

    public static final int No_contacts_foundX=0x7f130316;

    public static final int No_instant_messages_hereX=0x7f130317;

    public static final int No_internet_accessX=0x7f130318;

    public static final int No_message=0x7f130319;

    public static final int No_message_yetX=0x7f13031a;

    public static final int No_microphone_permissions=0x7f13031b;

    public static final int No_more_than_Xs_products=0x7f13031c;

    public static final int No_network_connectionX_Please_check_your_network_settings_and_try_againX=0x7f13031d;

    public static final int No_network_connection_X_Please_check_your_network_settings_and_try_againX=0x7f13031e;

    public static final int No_record_yetX=0x7f13031f;

    public static final int No_related_Category_can_be_searchedX_Please_adjust_your_key_wordsX=0x7f130320;

    public static final int No_result_matchesX=0x7f130321;

    public static final int North_America=0x7f130322;

    public static final int Northeast_China=0x7f130323;

    public static final int Not_Interested=0x7f130324;

    public static final int Not_Really=0x7f130325;

    public static final int Not_a_Member=0x7f130326;

    public static final int Not_a_Star_Buyer=0x7f130327;

    public static final int Not_exactly_what_you_wantX=0x7f130328;

    public static final int Not_exactly_what_you_wantX_Click_here=0x7f130329;

    public static final int Not_for_now=0x7f13032a;

    public static final int Not_now=0x7f13032b;

    public static final int Not_registered_yetX_Allow_the_system_to_register_for_you_to_receive_quotesX_Check_your_email_after_3_hoursX=0x7f13032c;

    public static final int NoteX=0x7f13032d;

    public static final int NoteX_All_the_information_collected_will_be_reviewed_by_MadeXinXChinaXcomX_and_wonXXt_be_shared_to_any_third_parties_without_your_authorizationX_We_will_inform_you_of_any_further_update_of_our_policiesX=0x7f13032e;

    public static final int Notice=0x7f13032f;

    public static final int Notifications=0x7f130330;

    public static final int Notifications_may_be_accompanied_by_sound_and_vibration_as_they_appear_in_the_Notification_shade_and_on_Home_screen_iconsX_You_can_change_your_notification_preferences_in_SettingsX=0x7f130331;

    public static final int Number=0x7f130332;

    public static final int Number_of_Employees=0x7f130333;

    public static final int Number_of_EmployeesX=0x7f130334;

    public static final int O2O_Products=0x7f130335;

    public static final int OEMXODM_AvailabilityX=0x7f130336;

    public static final int OK=0x7f130337;

    public static final int Oceania=0x7f130338;

    public static final int Office_Supplies=0x7f130339;

    public static final int Official_XnCoupons=0x7f13033a;

    public static final int Ok=0x7f13033b;

    public static final int OkX_sure=0x7f13033c;

    public static final int Once_suppliers_quote_youX_we_will_inform_you_as_soon_as_possibleX=0x7f13033d;

    public static final int Once_the_supplier_quotesX_you_will_receive_notificationsX_Make_sure_to_turn_on_notifications_in_settingsX=0x7f13033e;

    public static final int Ongoing=0x7f13033f;

    public static final int Online_Chat=0x7f130340;

    public static final int Online_Meeting=0x7f130341;

    public static final int Online_Orders=0x7f130342;

    public static final int Online_Store=0x7f130343;

    public static final int Online_Trading=0x7f130344;

    public static final int Only_for_members_who_have_registered_for_more_than_30_daysX=0x7f130345;

    public static final int Only_messages_in_the_past_one_year_can_be_displayedX=0x7f130346;

    public static final int Only_support_100_charactersX=0x7f130347;

    public static final int Only_support_PNGX_JPGX_JPEGX_PDFX_BMPXXn_Maximum_5MBX=0x7f130348;

    public static final int Only_valid_1_hourX=0x7f130349;

    public static final int Open_Camera=0x7f13034a;

    public static final int Open_Microphone=0x7f13034b;

    public static final int OperatorNo_canXt_emptyX=0x7f13034c;

    public static final int Optional=0x7f13034d;

    public static final int Or_Join_Free_nowX=0x7f13034e;

    public static final int Or_Sign_In_with=0x7f13034f;

    public static final int Or_you_can=0x7f130350;

    public static final int Order=0x7f130351;

    public static final int Order_Sample=0x7f130352;

    public static final int Order_Total=0x7f130353;

    public static final int Order_online_or_contact_the_supplier_directly_for_details=0x7f130354;

    public static final int Organization=0x7f130355;

    public static final int Original_Message=0x7f130356;

    public static final int Other=0x7f130357;

    public static final int Other_Reasons=0x7f130358;

    public static final int Overseas_AgentXBranchX=0x7f130359;

    public static final int Overview=0x7f13035a;

    public static final int Packaging_Printing=0x7f13035b;

    public static final int Packaging_X_Delivery=0x7f13035c;

    public static final int PairXsX=0x7f13035d;

    public static final int ParticipantsXX1XsX=0x7f13035e;

    public static final int Partner_Production_Capacity=0x7f13035f;

    public static final int Password=0x7f130360;

    public static final int PasswordX6X20_charactersX=0x7f130361;

    public static final int Password_Reset=0x7f130362;

    public static final int Password_may_enter_up_to_6X20_charactersX=0x7f130363;

    public static final int Password_may_not_consist_of_repeating_or_sequential_characters_XegX_111111X_abcdefgXX=0x7f130364;

    public static final int Password_must_be_6X20_characters_XCase_SensitiveX_AXZX_aXzX_0X9_onlyXX=0x7f130365;

    public static final int Passwords_do_not_matchX_Please_enter_againX=0x7f130366;

    public static final int Pay=0x7f130367;

    public static final int Pay_Now=0x7f130368;

    public static final int Pay_with_PayPal=0x7f130369;

    public static final int Pay_with_a_New_Card=0x7f13036a;

    public static final int Payment=0x7f13036b;

    public static final int Payment_MethodX=0x7f13036c;

    public static final int Payment_Terms=0x7f13036d;

    public static final int Payment_TermsX=0x7f13036e;

    public static final int Payment_failed=0x7f13036f;

    public static final int Pending=0x7f130370;

    public static final int Personal_InfoX=0x7f130371;

    public static final int Personalize=0x7f130372;

    public static final int Personalize_Now=0x7f130373;

    public static final int Personalize_your_profile_to_enjoy_exclusive_services_for_freeX=0x7f130374;

    public static final int Phone=0x7f130375;

    public static final int Phone_Number=0x7f130376;

    public static final int Photo=0x7f130377;

    public static final int Photo_must_be_jpgX_jpeg_or_png_formatX=0x7f130378;

    public static final int PieceXsX=0x7f130379;

    public static final int Place_your_orders_online_and_benefit_from_Secure_Trading_ServicesX=0x7f13037a;

    public static final int Place_your_orders_online_to_utilize_Secure_Trading_ServicesX=0x7f13037b;

    public static final int Plant_AreaX=0x7f13037c;

    public static final int Please_Select=0x7f13037d;

    public static final int Please_Select_an_Expiration_Date_for_your_Sourcing_RequestX=0x7f13037e;

    public static final int Please_Sign_In_or_Join_Free=0x7f13037f;

    public static final int Please_Speaking=0x7f130380;

    public static final int Please_add_content_for_your_Shortcut_in_EnglishXno_more_than_400_charactersX=0x7f130381;

    public static final int Please_add_products_to_be_compared=0x7f130382;

    public static final int Please_agree_to_the_Online_Trading_rules=0x7f130383;

    public static final int Please_agree_to_the_Online_Trading_rules_first=0x7f130384;

    public static final int Please_check_it_in_the_inbox=0x7f130385;

    public static final int Please_check_your_email_box_for_Password_ResetX=0x7f130386;

    public static final int Please_choose_a_product_at_leastX=0x7f130388;

    public static final int Please_choose_more_categories_for_more_videos=0x7f130389;

    public static final int Please_choose_the_sections_that_you_are_concerned_aboutX_Xup_to_3X=0x7f13038a;

    public static final int Please_click_here_for_your_exclusive_customer_service=0x7f13038b;

    public static final int Please_communicate_with_the_supplier_to_confirm_the_final_settlement_currencyX=0x7f13038c;

    public static final int Please_confirm_if_you_wish_to_mark_all_messages_as_readX=0x7f13038d;

    public static final int Please_confirm_your_mailing_information=0x7f13038e;

    public static final int Please_contact_buyer=0x7f13038f;

    public static final int Please_contact_supplier_for_passwordX=0x7f130390;

    public static final int Please_describe_the_issue_in_detailX=0x7f130391;

    public static final int Please_describe_what_you_wantX=0x7f130392;

    public static final int Please_donXXt_include_email_addressX=0x7f130393;

    public static final int Please_download_and_install_in_the_Google_Play=0x7f130394;

    public static final int Please_enter_6X20_characters_as_your_passwordX=0x7f130395;

    public static final int Please_enter_Company_NameX=0x7f130396;

    public static final int Please_enter_English_words_or_charactersX=0x7f130397;

    public static final int Please_enter_Estimated_QuantityX=0x7f130398;

    public static final int Please_enter_Product_DescriptionX=0x7f130399;

    public static final int Please_enter_Product_Name=0x7f13039a;

    public static final int Please_enter_Product_NameX=0x7f13039b;

    public static final int Please_enter_a_9Xdigit_meeting_numberX=0x7f13039c;

    public static final int Please_enter_a_PasswordX=0x7f13039d;

    public static final int Please_enter_a_keyword_in_EnglishX=0x7f13039f;

    public static final int Please_enter_a_keyword_to_searchX=0x7f1303a0;

    public static final int Please_enter_a_passwordX=0x7f1303a1;

    public static final int Please_enter_a_password_with_AXZX_aXzX_0X9X_hyphenXXXXwithout_spaceX=0x7f1303a2;

    public static final int Please_enter_a_product_keywordX=0x7f1303a3;

    public static final int Please_enter_a_specific_product_nameX=0x7f1303a4;

    public static final int Please_enter_a_subject_for_your_inquiryX=0x7f1303a5;

    public static final int Please_enter_a_subject_telling_why_you_contact_usX=0x7f1303a6;

    public static final int Please_enter_a_valid_Remark=0x7f1303a7;

    public static final int Please_enter_a_valid_company_nameX=0x7f1303a8;

    public static final int Please_enter_a_valid_email_addressX=0x7f1303a9;

    public static final int Please_enter_a_valid_mobile_numberX=0x7f1303aa;

    public static final int Please_enter_a_valid_numberX=0x7f1303ab;

    public static final int Please_enter_a_valid_phone_numberX=0x7f1303ac;

    public static final int Please_enter_at_least_10_charactersX=0x7f1303ad;

    public static final int Please_enter_at_least_3_charactersX=0x7f1303ae;

    public static final int Please_enter_custom_procurement_unitX=0x7f1303af;

    public static final int Please_enter_detailed_description_for_your_sourcing_requestX=0x7f1303b0;

    public static final int Please_enter_details_such_as_materialX_sizeX_applicationX_specifications_and_other_requirements_to_receive_an_accurate_quoteX=0x7f1303b1;

    public static final int Please_enter_in_EnglishX=0x7f1303b2;

    public static final int Please_enter_in_numbers_X0X9XX=0x7f1303b3;

    public static final int Please_enter_inquiry_contentX=0x7f1303b4;

    public static final int Please_enter_inquiry_content_no_more_than_4000_charactersX=0x7f1303b5;

    public static final int Please_enter_less_than_50_charactersX=0x7f1303b6;

    public static final int Please_enter_less_than_X1d_charactersX=0x7f1303b7;

    public static final int Please_enter_no_more_160_charactersX=0x7f1303b8;

    public static final int Please_enter_no_more_than_10_charactersX=0x7f1303b9;

    public static final int Please_enter_no_more_than_160_charactersX=0x7f1303ba;

    public static final int Please_enter_no_more_than_4000_charactersX=0x7f1303bb;

    public static final int Please_enter_no_more_than_60_charactersX=0x7f1303bc;

    public static final int Please_enter_order_quantity_in_Arabic_numbersX=0x7f1303bd;

    public static final int Please_enter_password_in_a_valid_format_of_AXZX_aXzX_0X9X_hyphen_XXXX_no_spaceX=0x7f1303be;

    public static final int Please_enter_product_description_at_least_3_charactersX=0x7f1303bf;

    public static final int Please_enter_product_description_no_more_than_4000_charactersX=0x7f1303c0;

    public static final int Please_enter_product_name_at_least_3_charactersX=0x7f1303c1;

    public static final int Please_enter_product_name_no_more_than_160_charactersX=0x7f1303c2;

    public static final int Please_enter_telephone_area_code_in_numbersX=0x7f1303c3;

    public static final int Please_enter_telephone_country_codeX=0x7f1303c4;

    public static final int Please_enter_telephone_country_code_in_numbersX=0x7f1303c5;

    public static final int Please_enter_telephone_numberX=0x7f1303c6;

    public static final int Please_enter_telephone_number_in_numbersX_hyphensXXX_or_spacesX=0x7f1303c7;

    public static final int Please_enter_telephone_number_in_numbersX_hyphens_XXX_or_spacesX=0x7f1303c8;

    public static final int Please_enter_the_correct_destination_portX=0x7f1303c9;

    public static final int Please_enter_the_description_of_the_posterX=0x7f1303ca;

    public static final int Please_enter_the_email_address_currently_associated_with_your_MadeXinXChinaXcom_accountX=0x7f1303cb;

    public static final int Please_enter_the_searching_keywordsX=0x7f1303cc;

    public static final int Please_enter_the_searching_keywords_in_EnglishX=0x7f1303cd;

    public static final int Please_enter_the_verification_codeX=0x7f1303ce;

    public static final int Please_enter_up_to_4000_characters=0x7f1303cf;

    public static final int Please_enter_your_Company_NameX=0x7f1303d0;

    public static final int Please_enter_your_Member_IDXEmail_and_PasswordX=0x7f1303d1;

    public static final int Please_enter_your_area_code_no_more_than_10_charactersX=0x7f1303d2;

    public static final int Please_enter_your_cityX=0x7f1303d3;

    public static final int Please_enter_your_cityXtownX=0x7f1303d4;

    public static final int Please_enter_your_city_in_EnglishX=0x7f1303d5;

    public static final int Please_enter_your_comments_in_EnglishX=0x7f1303d6;

    public static final int Please_enter_your_company_addressX=0x7f1303d7;

    public static final int Please_enter_your_company_introductionX=0x7f1303d8;

    public static final int Please_enter_your_company_introduction_of_100_to_4X000_charactersX=0x7f1303d9;

    public static final int Please_enter_your_company_nameX=0x7f1303da;

    public static final int Please_enter_your_company_name_in_EnglishX=0x7f1303db;

    public static final int Please_enter_your_company_name_no_more_than_160_charactersX=0x7f1303dc;

    public static final int Please_enter_your_correct_name_in_EnglishX=0x7f1303dd;

    private string() {}
  }
}
