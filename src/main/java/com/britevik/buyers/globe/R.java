package com.britevik.buyers.globe;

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

  }
}
