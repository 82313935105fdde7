/*
 * Collects integer identifiers as public static int fields that are read by name. The first block
 * assigns fixed literals to fields named resourceId, followed by a letter (uppercase or
 * Lower-prefixed) and an optional digit 0 to 3. The second block copies entries from R.layout and
 * R.id while the class initializes. There are no methods, so nothing is computed: each field
 * stands alone, and since none is final, any code can reassign it at runtime.
 */
package resources;

/**
 * Declared abstract and holding only static fields, so callers never create an instance and refer
 * to values as ResourceIds2.name. Because the fields are not final, they are not constant
 * expressions and cannot appear as switch case labels; compare them with if/else instead.
 */
public abstract class ResourceIds2 {
    /**
     * Literal values are fixed in the source text, so they stay the same whatever a build assigns
     * elsewhere, unlike the R-based fields further down. Changing one literal changes only that
     * field, since nothing in this class derives from another field.
     */
    public static int resourceIdA = 2131558454;
    /**
     * The digit suffix forms separate runs: resourceIdA0 is 2131558509 while resourceIdA is
     * 2131558454, so a letter's variants are far apart in value, and each must be read from its
     * own line.
     */
    public static int resourceIdA0 = 2131558509;
    public static int resourceIdA1 = 2131558590;
    public static int resourceIdA2 = 2131558646;
    public static int resourceIdA3 = 2131558793;
    /**
     * resourceIdA is 2131558454 but resourceIdB is 2131558456, after which the bare-letter fields
     * step by one up to 2131558480 for Z. Because of the skip after A, no field can be computed as
     * another plus an offset.
     */
    public static int resourceIdB = 2131558456;
    public static int resourceIdB0 = 2131558510;
    public static int resourceIdB1 = 2131558591;
    public static int resourceIdB2 = 2131558647;
    public static int resourceIdB3 = 2131558794;
    public static int resourceIdC = 2131558457;
    public static int resourceIdC0 = 2131558511;
    public static int resourceIdC1 = 2131558592;
    public static int resourceIdC2 = 2131558648;
    public static int resourceIdC3 = 2131558795;
    public static int resourceIdD = 2131558458;
    public static int resourceIdD0 = 2131558512;
    public static int resourceIdD1 = 2131558593;
    public static int resourceIdD2 = 2131558649;
    public static int resourceIdD3 = 2131558796;
    public static int resourceIdE = 2131558459;
    /**
     * The 0 column has gaps too: resourceIdD0 is 2131558512 and resourceIdE0 is 2131558529, a jump
     * of 17, after which the run steps by one again up to resourceIdZ0.
     */
    public static int resourceIdE0 = 2131558529;
    public static int resourceIdE1 = 2131558594;
    public static int resourceIdE2 = 2131558650;
    public static int resourceIdE3 = 2131558797;
    public static int resourceIdF = 2131558460;
    public static int resourceIdF0 = 2131558530;
    public static int resourceIdF1 = 2131558595;
    public static int resourceIdF2 = 2131558651;
    /**
     * The 3 column also skips values: resourceIdE3 is 2131558797 and resourceIdF3 is 2131558799,
     * and similar one-value gaps follow after G3 and after K3.
     */
    public static int resourceIdF3 = 2131558799;
    public static int resourceIdG = 2131558461;
    public static int resourceIdG0 = 2131558531;
    public static int resourceIdG1 = 2131558596;
    public static int resourceIdG2 = 2131558652;
    public static int resourceIdG3 = 2131558800;
    public static int resourceIdH = 2131558462;
    public static int resourceIdH0 = 2131558532;
    public static int resourceIdH1 = 2131558597;
    public static int resourceIdH2 = 2131558653;
    public static int resourceIdH3 = 2131558802;
    public static int resourceIdI = 2131558463;
    public static int resourceIdI0 = 2131558533;
    public static int resourceIdI1 = 2131558598;
    public static int resourceIdI2 = 2131558654;
    public static int resourceIdI3 = 2131558803;
    public static int resourceIdJ = 2131558464;
    public static int resourceIdJ0 = 2131558534;
    public static int resourceIdJ1 = 2131558599;
    public static int resourceIdJ2 = 2131558655;
    public static int resourceIdJ3 = 2131558804;
    public static int resourceIdK = 2131558465;
    public static int resourceIdK0 = 2131558535;
    /**
     * In the 1 column, resourceIdJ1 is 2131558599 and resourceIdK1 is 2131558603, three values
     * apart; K1 through Z1 then run by one to 2131558618.
     */
    public static int resourceIdK1 = 2131558603;
    public static int resourceIdK2 = 2131558656;
    public static int resourceIdK3 = 2131558805;
    public static int resourceIdL = 2131558466;
    public static int resourceIdL0 = 2131558536;
    public static int resourceIdL1 = 2131558604;
    public static int resourceIdL2 = 2131558657;
    public static int resourceIdL3 = 2131558807;
    public static int resourceIdM = 2131558467;
    public static int resourceIdM0 = 2131558537;
    public static int resourceIdM1 = 2131558605;
    public static int resourceIdM2 = 2131558658;
    public static int resourceIdM3 = 2131558808;
    public static int resourceIdN = 2131558468;
    public static int resourceIdN0 = 2131558538;
    public static int resourceIdN1 = 2131558606;
    public static int resourceIdN2 = 2131558659;
    public static int resourceIdN3 = 2131558809;
    public static int resourceIdO = 2131558469;
    public static int resourceIdO0 = 2131558539;
    public static int resourceIdO1 = 2131558607;
    public static int resourceIdO2 = 2131558660;
    public static int resourceIdO3 = 2131558810;
    public static int resourceIdP = 2131558470;
    public static int resourceIdP0 = 2131558540;
    public static int resourceIdP1 = 2131558608;
    public static int resourceIdP2 = 2131558661;
    public static int resourceIdP3 = 2131558811;
    public static int resourceIdQ = 2131558471;
    public static int resourceIdQ0 = 2131558541;
    public static int resourceIdQ1 = 2131558609;
    public static int resourceIdQ2 = 2131558662;
    public static int resourceIdQ3 = 2131558812;
    public static int resourceIdR = 2131558472;
    public static int resourceIdR0 = 2131558542;
    public static int resourceIdR1 = 2131558610;
    public static int resourceIdR2 = 2131558663;
    public static int resourceIdR3 = 2131558813;
    /**
     * Uppercase letters from S to Z stop at the 2 suffix, and only A to R have a 3 field. Code
     * that expects five fields for every uppercase letter must stop at R.
     */
    public static int resourceIdS = 2131558473;
    public static int resourceIdS0 = 2131558543;
    public static int resourceIdS1 = 2131558611;
    public static int resourceIdS2 = 2131558664;
    public static int resourceIdT = 2131558474;
    public static int resourceIdT0 = 2131558544;
    public static int resourceIdT1 = 2131558612;
    public static int resourceIdT2 = 2131558665;
    public static int resourceIdU = 2131558475;
    public static int resourceIdU0 = 2131558545;
    public static int resourceIdU1 = 2131558613;
    public static int resourceIdU2 = 2131558666;
    public static int resourceIdV = 2131558476;
    public static int resourceIdV0 = 2131558546;
    public static int resourceIdV1 = 2131558614;
    public static int resourceIdV2 = 2131558667;
    public static int resourceIdW = 2131558477;
    public static int resourceIdW0 = 2131558547;
    public static int resourceIdW1 = 2131558615;
    public static int resourceIdW2 = 2131558668;
    public static int resourceIdX = 2131558478;
    public static int resourceIdX0 = 2131558548;
    public static int resourceIdX1 = 2131558616;
    public static int resourceIdX2 = 2131558669;
    public static int resourceIdY = 2131558479;
    public static int resourceIdY0 = 2131558549;
    public static int resourceIdY1 = 2131558617;
    /**
     * resourceIdY2 is 2131558671, two above resourceIdX2, so the 2 column skips one value just
     * before its last two fields.
     */
    public static int resourceIdY2 = 2131558671;
    public static int resourceIdZ = 2131558480;
    public static int resourceIdZ0 = 2131558550;
    public static int resourceIdZ1 = 2131558618;
    public static int resourceIdZ2 = 2131558672;
    /**
     * The lowercase groups carry a Lower prefix, and unlike S to Z above, each letter a to z has
     * all five fields. Their bare values start at 2131558428, below resourceIdA, so name order in
     * this class does not match value order.
     */
    public static int resourceIdLowerA = 2131558428;
    public static int resourceIdLowerA0 = 2131558481;
    public static int resourceIdLowerA1 = 2131558551;
    public static int resourceIdLowerA2 = 2131558619;
    public static int resourceIdLowerA3 = 2131558673;
    public static int resourceIdLowerB = 2131558429;
    public static int resourceIdLowerB0 = 2131558482;
    public static int resourceIdLowerB1 = 2131558552;
    public static int resourceIdLowerB2 = 2131558620;
    public static int resourceIdLowerB3 = 2131558674;
    public static int resourceIdLowerC = 2131558430;
    public static int resourceIdLowerC0 = 2131558483;
    public static int resourceIdLowerC1 = 2131558553;
    public static int resourceIdLowerC2 = 2131558621;
    public static int resourceIdLowerC3 = 2131558675;
    public static int resourceIdLowerD = 2131558431;
    /**
     * resourceIdLowerD0 is 2131558485, two above resourceIdLowerC0. resourceIdLowerZ0, at
     * 2131558508, again skips one value after resourceIdLowerY0.
     */
    public static int resourceIdLowerD0 = 2131558485;
    public static int resourceIdLowerD1 = 2131558554;
    public static int resourceIdLowerD2 = 2131558622;
    public static int resourceIdLowerD3 = 2131558676;
    public static int resourceIdLowerE = 2131558432;
    public static int resourceIdLowerE0 = 2131558486;
    public static int resourceIdLowerE1 = 2131558555;
    public static int resourceIdLowerE2 = 2131558623;
    public static int resourceIdLowerE3 = 2131558677;
    public static int resourceIdLowerF = 2131558433;
    public static int resourceIdLowerF0 = 2131558487;
    public static int resourceIdLowerF1 = 2131558556;
    public static int resourceIdLowerF2 = 2131558624;
    /**
     * resourceIdLowerF3 is 2131558679, two above resourceIdLowerE3. A similar skip comes at
     * resourceIdLowerR3, which is 2131558693 after 2131558690.
     */
    public static int resourceIdLowerF3 = 2131558679;
    public static int resourceIdLowerG = 2131558434;
    public static int resourceIdLowerG0 = 2131558488;
    /**
     * resourceIdLowerG1 jumps to 2131558570 from resourceIdLowerF1's 2131558556, a gap of 14, and
     * the 1 column then steps by one to resourceIdLowerZ1 at 2131558589.
     */
    public static int resourceIdLowerG1 = 2131558570;
    public static int resourceIdLowerG2 = 2131558625;
    public static int resourceIdLowerG3 = 2131558680;
    public static int resourceIdLowerH = 2131558435;
    public static int resourceIdLowerH0 = 2131558489;
    public static int resourceIdLowerH1 = 2131558571;
    public static int resourceIdLowerH2 = 2131558626;
    public static int resourceIdLowerH3 = 2131558681;
    public static int resourceIdLowerI = 2131558436;
    public static int resourceIdLowerI0 = 2131558490;
    public static int resourceIdLowerI1 = 2131558572;
    public static int resourceIdLowerI2 = 2131558627;
    public static int resourceIdLowerI3 = 2131558682;
    public static int resourceIdLowerJ = 2131558437;
    public static int resourceIdLowerJ0 = 2131558491;
    public static int resourceIdLowerJ1 = 2131558573;
    /**
     * resourceIdLowerJ2 is 2131558629, one value past the next step after resourceIdLowerI2, and
     * the run then steps by one to resourceIdLowerZ2 at 2131558645.
     */
    public static int resourceIdLowerJ2 = 2131558629;
    public static int resourceIdLowerJ3 = 2131558683;
    public static int resourceIdLowerK = 2131558438;
    public static int resourceIdLowerK0 = 2131558492;
    public static int resourceIdLowerK1 = 2131558574;
    public static int resourceIdLowerK2 = 2131558630;
    public static int resourceIdLowerK3 = 2131558684;
    public static int resourceIdLowerL = 2131558439;
    public static int resourceIdLowerL0 = 2131558493;
    public static int resourceIdLowerL1 = 2131558575;
    public static int resourceIdLowerL2 = 2131558631;
    public static int resourceIdLowerL3 = 2131558685;
    public static int resourceIdLowerM = 2131558440;
    public static int resourceIdLowerM0 = 2131558494;
    public static int resourceIdLowerM1 = 2131558576;
    public static int resourceIdLowerM2 = 2131558632;
    public static int resourceIdLowerM3 = 2131558686;
    public static int resourceIdLowerN = 2131558441;
    public static int resourceIdLowerN0 = 2131558495;
    public static int resourceIdLowerN1 = 2131558577;
    public static int resourceIdLowerN2 = 2131558633;
    public static int resourceIdLowerN3 = 2131558687;
    public static int resourceIdLowerO = 2131558442;
    public static int resourceIdLowerO0 = 2131558496;
    public static int resourceIdLowerO1 = 2131558578;
    public static int resourceIdLowerO2 = 2131558634;
    public static int resourceIdLowerO3 = 2131558688;
    public static int resourceIdLowerP = 2131558443;
    public static int resourceIdLowerP0 = 2131558497;
    public static int resourceIdLowerP1 = 2131558579;
    public static int resourceIdLowerP2 = 2131558635;
    public static int resourceIdLowerP3 = 2131558689;
    public static int resourceIdLowerQ = 2131558444;
    public static int resourceIdLowerQ0 = 2131558498;
    public static int resourceIdLowerQ1 = 2131558580;
    public static int resourceIdLowerQ2 = 2131558636;
    public static int resourceIdLowerQ3 = 2131558690;
    public static int resourceIdLowerR = 2131558445;
    public static int resourceIdLowerR0 = 2131558499;
    public static int resourceIdLowerR1 = 2131558581;
    public static int resourceIdLowerR2 = 2131558637;
    public static int resourceIdLowerR3 = 2131558693;
    public static int resourceIdLowerS = 2131558446;
    public static int resourceIdLowerS0 = 2131558500;
    public static int resourceIdLowerS1 = 2131558582;
    public static int resourceIdLowerS2 = 2131558638;
    public static int resourceIdLowerS3 = 2131558694;
    public static int resourceIdLowerT = 2131558447;
    public static int resourceIdLowerT0 = 2131558501;
    public static int resourceIdLowerT1 = 2131558583;
    public static int resourceIdLowerT2 = 2131558639;
    public static int resourceIdLowerT3 = 2131558695;
    public static int resourceIdLowerU = 2131558448;
    public static int resourceIdLowerU0 = 2131558502;
    public static int resourceIdLowerU1 = 2131558584;
    public static int resourceIdLowerU2 = 2131558640;
    /**
     * The lowercase 3 column spreads out near its end: resourceIdLowerT3 is 2131558695 but
     * resourceIdLowerU3 is 2131558747, and V3, W3 and X3 follow at steps of 37, 3 and 3.
     */
    public static int resourceIdLowerU3 = 2131558747;
    public static int resourceIdLowerV = 2131558449;
    public static int resourceIdLowerV0 = 2131558503;
    public static int resourceIdLowerV1 = 2131558585;
    public static int resourceIdLowerV2 = 2131558641;
    public static int resourceIdLowerV3 = 2131558784;
    public static int resourceIdLowerW = 2131558450;
    public static int resourceIdLowerW0 = 2131558504;
    public static int resourceIdLowerW1 = 2131558586;
    public static int resourceIdLowerW2 = 2131558642;
    public static int resourceIdLowerW3 = 2131558787;
    public static int resourceIdLowerX = 2131558451;
    public static int resourceIdLowerX0 = 2131558505;
    public static int resourceIdLowerX1 = 2131558587;
    public static int resourceIdLowerX2 = 2131558643;
    public static int resourceIdLowerX3 = 2131558790;
    public static int resourceIdLowerY = 2131558452;
    public static int resourceIdLowerY0 = 2131558506;
    public static int resourceIdLowerY1 = 2131558588;
    public static int resourceIdLowerY2 = 2131558644;
    public static int resourceIdLowerY3 = 2131558791;
    public static int resourceIdLowerZ = 2131558453;
    public static int resourceIdLowerZ0 = 2131558508;
    public static int resourceIdLowerZ1 = 2131558589;
    public static int resourceIdLowerZ2 = 2131558645;
    public static int resourceIdLowerZ3 = 2131558792;
    /**
     * From here on, each field copies a named entry of R.layout or R.id when ResourceIds2
     * initializes, so its value follows that entry in the current build instead of being written
     * in source. Field names are either the entry name itself, as with activity_muscle, or its
     * camelCase form, as with fragmentAcupoint for fragment_acupoint; search by the right-hand
     * entry when tracing usage.
     */
    public static int fragmentAcupoint = R.layout.fragment_acupoint;
    /**
     * Fields with shared prefixes, such as fragmentAcupoint, fragmentAcupointIntr and
     * fragmentAcupointList, each read their own entry, so changing one leaves the others as they
     * were.
     */
    public static int fragmentCommonList = R.layout.fragment_common_list;
    public static int fragmentAcupointIntr = R.layout.fragment_acupoint_intr;
    public static int fragmentAcupointList = R.layout.fragment_acupoint_list;
    public static int activity_light_detect = R.layout.activity_light_detect;
    public static int activity_muscle = R.layout.activity_muscle;
    public static int list_item_muscle = R.layout.list_item_muscle;
    public static int activity_home = R.layout.activity_home;
    public static int activity_blacklist_manager = R.layout.activity_blacklist_manager;
    public static int fragment_tally_edit = R.layout.fragment_tally_edit;
    public static int fragment_tally_type_edit = R.layout.fragment_tally_type_edit;
    public static int fragment_tally_statistic = R.layout.fragment_tally_statistic;
    public static int activity_metronome = R.layout.activity_metronome;
    public static int dialogBeatsSelect = R.layout.dialog_beats_select;
    public static int tick_visualization = R.layout.tick_visualization;
    public static int itemLyricList = R.layout.item_lyric_list;
    public static int activity_abount = R.layout.activity_abount;
    public static int text_item_simple = R.layout.text_item_simple;
    public static int fragment_recongnize_history = R.layout.fragment_recongnize_history;
    public static int activity_barcode_result = R.layout.activity_barcode_result;
    public static int dialogBottomSheetListDialog = R.layout.dialog_bottom_sheet_list_dialog;
    public static int layout_select_page = R.layout.layout_select_page;
    public static int item_banner_ad = R.layout.item_banner_ad;
    public static int activity_garbage_sorting = R.layout.activity_garbage_sorting;
    public static int activity_list = R.layout.activity_list;
    public static int item_constellate_info = R.layout.item_constellate_info;
    public static int activityConstellate = R.layout.activity_constellate;
    public static int itemNote = R.layout.item_note;
    public static int itemNoteSegment = R.layout.item_note_segment;
    public static int itemNoteGroup = R.layout.item_note_group;
    public static int activityCameraPreview = R.layout.activity_camera_preview;
    public static int activityCaptioningResult = R.layout.activity_captioning_result;
    public static int itemReplaceRule = R.layout.item_replace_rule;
    public static int itemReplaceRuleHeader = R.layout.item_replace_rule_header;
    /**
     * item_book_selection reads a layout entry, while the similarly named
     * ExtraResourceIds.menuBookSelection reads R.menu.menu_book_selection, a different entry.
     */
    public static int item_book_selection = R.layout.item_book_selection;
    public static int item_access_entry2 = R.layout.item_access_entry2;
    /**
     * activity_all_entries reads a layout entry, while ExtraResourceIds.menu_all_entries reads the
     * menu entry with the same base name, so the two fields come from different tables.
     */
    public static int activity_all_entries = R.layout.activity_all_entries;
    public static int activity_homepage_manage = R.layout.activity_homepage_manage;
    public static int activity_images = R.layout.activity_images;
    public static int activity_jokes = R.layout.activity_jokes;
    public static int activity_jzw = R.layout.activity_jzw;
    public static int item_list_refresh = R.layout.item_list_refresh;
    public static int itemListText = R.layout.item_list_text;
    public static int activityCourse = R.layout.activity_course;
    public static int activityClassPlay = R.layout.activity_class_play;
    public static int fragmentCourseList = R.layout.fragment_course_list;
    public static int item_content = R.layout.item_content;
    public static int item_course = R.layout.item_course;
    public static int activity_course_list = R.layout.activity_course_list;
    /**
     * course_list_container and the four Text fields after it read R.id entries, although their
     * neighbours read R.layout. Position in this class does not show which table a field comes
     * from, so check the right-hand side before passing one where a layout entry is expected.
     */
    public static int course_list_container = R.id.course_list_container;
    public static int courseNameText = R.id.courseNameText;
    public static int lecturerNameText = R.id.lecturerNameText;
    public static int classNameText = R.id.classNameText;
    public static int lastStudyTimeText = R.id.lastStudyTimeText;
    public static int itemSong = R.layout.item_song;
    public static int itemFolder = R.layout.item_folder;
    public static int itemPlaylist = R.layout.item_playlist;
    public static int itemRecentPlay = R.layout.item_recent_play;
    public static int activity_music = R.layout.activity_music;
    public static int network_state_item = R.layout.network_state_item;
    public static int activity_ai_points_detail = R.layout.activity_ai_points_detail;
    public static int item_ai_points_log = R.layout.item_ai_points_log;
    public static int itemPlaylistSong = R.layout.item_playlist_song;
    public static int activity_medicine_book = R.layout.activity_medicine_book;
    public static int activity_main = R.layout.activity_main;
    public static int fragment_topic_list = R.layout.fragment_topic_list;
    public static int itemTopic = R.layout.item_topic;
    public static int fragmentFolderDetail = R.layout.fragment_folder_detail;
    public static int activity_ai_chat_guide = R.layout.activity_ai_chat_guide;
    public static int view_forum_more_menu = R.layout.view_forum_more_menu;
    /**
     * second_button, third_button, fourth_button and convention are another run of R.id entries
     * placed between layout fields.
     */
    public static int second_button = R.id.second_button;
    public static int third_button = R.id.third_button;
    public static int fourth_button = R.id.fourth_button;
    public static int convention = R.id.convention;
    public static int activity_bbs_notifications = R.layout.activity_bbs_notifications;
    public static int layout_with_empty_list = R.layout.layout_with_empty_list;
    /**
     * activityZdThreadDetails keeps the Zd spelling of its entry activity_zd_thread_details.
     * Renaming the field leaves the entry, and anything else that reads it, unchanged.
     */
    public static int activityZdThreadDetails = R.layout.activity_zd_thread_details;
    public static int layout_view_reply = R.layout.layout_view_reply;
    public static int view_fullscreen_reply = R.layout.view_fullscreen_reply;
    public static int activity_board_topics = R.layout.activity_board_topics;
    public static int item_bookshelf_list = R.layout.item_bookshelf_list;
    public static int item_book_group_manage = R.layout.item_book_group_manage;
    public static int activity_book_list = R.layout.activity_book_list;
    public static int item_book_group = R.layout.item_book_group;
    public static int item_doc_parse_record = R.layout.item_doc_parse_record;
    public static int itemFolderSelectable = R.layout.item_folder_selectable;
    public static int layoutBookContentSearch = R.layout.layout_book_content_search;
    public static int acitivity_reading_interval = R.layout.acitivity_reading_interval;
    public static int activity_listening_book_bgm_settings = R.layout.activity_listening_book_bgm_settings;
    public static int layout_listening_book_more_settings = R.layout.layout_listening_book_more_settings;
    /**
     * Last field of the class. New entries can be appended after it without affecting existing
     * values, since every field is initialised on its own line and none refers to another.
     */
    public static int viewTtsSpeedSelect = R.layout.view_tts_speed_select;
}
