package com.torteto.HangKongWang;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int white=0x7f050001;
        public static final int orange=0x7f050002;
    }
    public static final class drawable {
        public static final int about_button=0x7f020000;
        public static final int about_button_normal=0x7f020001;
        public static final int about_button_pressed=0x7f020002;
        public static final int contentbg=0x7f020003;
        public static final int cut_off_rule=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int list_line=0x7f020006;
        public static final int more_item=0x7f020007;
        public static final int navbar=0x7f020008;
        public static final int placepoint=0x7f020009;
        public static final int shelf=0x7f02000a;
        public static final int splash=0x7f02000b;
        public static final int splash_no_text=0x7f02000c;
    }
    public static final class id {
        public static final int ItemImage=0x7f070002;
        public static final int ItemText=0x7f070003;
        public static final int LinearLayout01=0x7f07000d;
        public static final int aboutButton=0x7f070005;
        public static final int aboutcontentLayout=0x7f070001;
        public static final int childContent=0x7f070012;
        public static final int childTime=0x7f070010;
        public static final int childTitle=0x7f070011;
        public static final int description=0x7f07001a;
        public static final int gallery=0x7f070021;
        public static final int indexImgview=0x7f070004;
        public static final int innerlisthomell=0x7f070007;
        public static final int listhomeLV=0x7f070008;
        public static final int listhomeitemimg=0x7f070009;
        public static final int listhomeitemtitle=0x7f07000a;
        public static final int listhomell=0x7f070006;
        public static final int ll1=0x7f07001b;
        public static final int load_new_text=0x7f07001d;
        public static final int map_view=0x7f07000b;
        public static final int morecontentLayout=0x7f07000c;
        public static final int navBarTextView=0x7f070000;
        public static final int newsImgview=0x7f07000f;
        public static final int newslistView=0x7f070014;
        public static final int newsviewBG=0x7f070013;
        public static final int newswebpage=0x7f070015;
        public static final int ninegridview=0x7f070017;
        public static final int ninell=0x7f070016;
        public static final int pubdate=0x7f070018;
        public static final int rss_listview=0x7f07001e;
        public static final int shelfImageView=0x7f070022;
        public static final int sliderBG=0x7f070020;
        public static final int sliderimageview=0x7f070023;
        public static final int sliderwebpage=0x7f070024;
        public static final int title=0x7f070019;
        public static final int tvGroup=0x7f07000e;
        public static final int update_ll=0x7f07001c;
        public static final int updatell=0x7f07001f;
        public static final int webpage=0x7f070025;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int grid_item=0x7f030001;
        public static final int index=0x7f030002;
        public static final int listhome=0x7f030003;
        public static final int listhomeitem=0x7f030004;
        public static final int map=0x7f030005;
        public static final int more=0x7f030006;
        public static final int news_group_layout=0x7f030007;
        public static final int newshasimg_child_layout=0x7f030008;
        public static final int newsnoimg_child_layout=0x7f030009;
        public static final int newsview=0x7f03000a;
        public static final int newswebview=0x7f03000b;
        public static final int ninemain=0x7f03000c;
        public static final int rsslistitem=0x7f03000d;
        public static final int rsslistview=0x7f03000e;
        public static final int slider=0x7f03000f;
        public static final int slideritem=0x7f030010;
        public static final int sliderwebview=0x7f030011;
        public static final int tabbarmain=0x7f030012;
        public static final int webpage=0x7f030013;
    }
    public static final class raw {
        public static final int contenttemplate=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f06000c;
        public static final int api_url=0x7f06000d;
        public static final int contentDescription=0x7f06000b;
        public static final int download=0x7f060000;
        public static final int download_failed=0x7f060003;
        public static final int exit=0x7f060002;
        public static final int gogo=0x7f060001;
        public static final int logo_title=0x7f060007;
        public static final int no_data=0x7f060004;
        public static final int no_update=0x7f060008;
        public static final int rss_over=0x7f060005;
        public static final int service_unable=0x7f06000a;
        public static final int to_update=0x7f060009;
        public static final int wrong_link=0x7f060006;
    }
}
