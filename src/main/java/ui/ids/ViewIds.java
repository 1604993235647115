/*
 * Copies a set of R.id values into public constants of the same names, so that code can refer to
 * them as ViewIds fields; the final class holds nothing else.
 */
package ui.ids;

import com.melvitix.ccc.R;

/**
 * The view ids that the classes importing ui.ids.ViewIds look up; each one is the R.id of the same name.
 */
public final class ViewIds {
  /**
   * Each value is the R.id field of the same name that the build generates. Renaming or removing
   * that id in the layouts stops this class compiling until the matching line here changes too.
   */
  public static final int animArticleStar = R.id.animArticleStar;
  public static final int animLargeStar = R.id.animLargeStar;
  public static final int animSevenStar = R.id.animSevenStar;
  public static final int animSixStar = R.id.animSixStar;
  public static final int animSmallStar = R.id.animSmallStar;
  /**
   * The lines run in alphabetical order of their names; the code gives that order no meaning, and
   * a new id can go in its place by name.
   */
  public static final int announcementListDivider = R.id.announcementListDivider;
  public static final int announcementListLayout = R.id.announcementListLayout;
  public static final int announcementListTitle = R.id.announcementListTitle;
  public static final int announcementListType = R.id.announcementListType;
  public static final int cardSix = R.id.cardSix;
  public static final int cover = R.id.cover;
  public static final int imgArticleImage = R.id.imgArticleImage;
  public static final int imgArticleStar = R.id.imgArticleStar;
  public static final int imgBannerImage = R.id.imgBannerImage;
  public static final int imgLargeStar = R.id.imgLargeStar;
  public static final int imgLargeThumbnail = R.id.imgLargeThumbnail;
  public static final int imgSevenCover = R.id.imgSevenCover;
  public static final int imgSevenShape = R.id.imgSevenShape;
  public static final int imgSevenStar = R.id.imgSevenStar;
  public static final int imgSixCover = R.id.imgSixCover;
  public static final int imgSixOne = R.id.imgSixOne;
  public static final int imgSixStar = R.id.imgSixStar;
  public static final int imgSmallCover = R.id.imgSmallCover;
  public static final int imgSmallOne = R.id.imgSmallOne;
  public static final int imgSmallStar = R.id.imgSmallStar;
  public static final int imgWbvClose = R.id.imgWbvClose;
  /**
   * Generic names such as recyclerView, title and type each resolve to one R.id, shared by every
   * layout that declares an id of that name.
   */
  public static final int recyclerView = R.id.recyclerView;
  public static final int star = R.id.star;
  public static final int starAnim = R.id.starAnim;
  public static final int title = R.id.title;
  public static final int tvArticleDescription = R.id.tvArticleDescription;
  public static final int tvArticleName = R.id.tvArticleName;
  public static final int tvLargeDescription = R.id.tvLargeDescription;
  public static final int tvLargeName = R.id.tvLargeName;
  public static final int tvName = R.id.tvName;
  public static final int tvSevenBookType = R.id.tvSevenBookType;
  public static final int tvSevenName = R.id.tvSevenName;
  public static final int tvSixBookType = R.id.tvSixBookType;
  public static final int tvSixDescription = R.id.tvSixDescription;
  public static final int tvSixName = R.id.tvSixName;
  public static final int tvSmallName = R.id.tvSmallName;
  public static final int tvTime = R.id.tvTime;
  public static final int tvTitle = R.id.tvTitle;
  public static final int type = R.id.type;
  /**
   * A field holds an int, not a view, so a lookup with it still needs a view tree that contains a
   * view with that id.
   */
  public static final int wbvWebContent = R.id.wbvWebContent;
  public static final int wv = R.id.wv;
}
