/*
 * Copies R.id members into same-named static int fields for code importing ui.ViewIds, with no
 * methods or state; names run in ASCII order, so tvTitleAboutUs precedes tv_coin_count because
 * capitals sort before the underscore.
 */
package ui;

import com.melvitix.ccc.R;

/**
 * The view ids that the classes importing ui.ViewIds look up; each one is the R.id of the same name.
 */
public final class ViewIds {
  /**
   * group_coin and group_point share their coin and point stems with tv_coin_count and
   * tv_point_count; group_rent has no count field.
   */
  public static final int group_coin = R.id.group_coin;
  public static final int group_point = R.id.group_point;
  public static final int group_rent = R.id.group_rent;
  /**
   * The AboutUs stem covers imgBackAboutUs, rvPublicationAboutUs, scrollAboutUs, tvTitleAboutUs,
   * vgHeaderAboutUs and vgTitleAboutUs; the five imgFollow fields sit beside them.
   */
  public static final int imgBackAboutUs = R.id.imgBackAboutUs;
  public static final int imgFollowFacebook = R.id.imgFollowFacebook;
  public static final int imgFollowInstagram = R.id.imgFollowInstagram;
  public static final int imgFollowPlurk = R.id.imgFollowPlurk;
  public static final int imgFollowTwitter = R.id.imgFollowTwitter;
  public static final int imgFollowYoutube = R.id.imgFollowYoutube;
  /**
   * layoutClose, layoutConfirm and textReset have no partner fields in this class.
   */
  public static final int layoutClose = R.id.layoutClose;
  public static final int layoutConfirm = R.id.layoutConfirm;
  /**
   * The options come in layout, radio and text triples for PageDouble, PageSingle, QualityHigh,
   * QualityOrdinary, TurnFlip and TurnScroll; SinglePageOnly has layout and text fields but no
   * radio field.
   */
  public static final int layoutPageDouble = R.id.layoutPageDouble;
  public static final int layoutPageSingle = R.id.layoutPageSingle;
  public static final int layoutQualityHigh = R.id.layoutQualityHigh;
  public static final int layoutQualityOrdinary = R.id.layoutQualityOrdinary;
  public static final int layoutSinglePageOnly = R.id.layoutSinglePageOnly;
  public static final int layoutTurnFlip = R.id.layoutTurnFlip;
  public static final int layoutTurnScroll = R.id.layoutTurnScroll;
  public static final int radioPageDouble = R.id.radioPageDouble;
  public static final int radioPageSingle = R.id.radioPageSingle;
  public static final int radioQualityHigh = R.id.radioQualityHigh;
  public static final int radioQualityOrdinary = R.id.radioQualityOrdinary;
  public static final int radioTurnFlip = R.id.radioTurnFlip;
  public static final int radioTurnScroll = R.id.radioTurnScroll;
  public static final int rvPublicationAboutUs = R.id.rvPublicationAboutUs;
  public static final int scrollAboutUs = R.id.scrollAboutUs;
  public static final int textPageDouble = R.id.textPageDouble;
  public static final int textPageSingle = R.id.textPageSingle;
  public static final int textQualityHigh = R.id.textQualityHigh;
  public static final int textQualityOrdinary = R.id.textQualityOrdinary;
  public static final int textReset = R.id.textReset;
  public static final int textSinglePageOnly = R.id.textSinglePageOnly;
  public static final int textTurnFlip = R.id.textTurnFlip;
  public static final int textTurnScroll = R.id.textTurnScroll;
  public static final int tvTitleAboutUs = R.id.tvTitleAboutUs;
  public static final int tv_coin_count = R.id.tv_coin_count;
  public static final int tv_point_count = R.id.tv_point_count;
  public static final int vgHeaderAboutUs = R.id.vgHeaderAboutUs;
  public static final int vgTitleAboutUs = R.id.vgTitleAboutUs;
}
