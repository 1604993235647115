package com.melvitix.ccc;

import com.melvitix.ccc.R;

/**
 * The view ids that the classes importing com.melvitix.ccc.ViewIds look up; each one is the R.id of the same name.
 */
public final class ViewIds {
  public static final int guidelineStatusBar = R.id.guidelineStatusBar;
  public static final int imgBackAnnouncementContent = R.id.imgBackAnnouncementContent;
  public static final int imgCover = R.id.imgCover;
  public static final int imgShareAnnouncement = R.id.imgShareAnnouncement;
  public static final int layoutEmpty = R.id.layoutEmpty;
  public static final int recyclerArticleTopic = R.id.recyclerArticleTopic;
  public static final int tvContentTitle = R.id.tvContentTitle;
  public static final int tvOnlineAt = R.id.tvOnlineAt;
  public static final int tvTitle = R.id.tvTitle;
  public static final int tvType = R.id.tvType;
  public static final int wbvAnnouncementContent = R.id.wbvAnnouncementContent;
}
