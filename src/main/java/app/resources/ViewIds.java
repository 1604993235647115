/*
 * Gathers view ids into public static final int constants, each read from the generated R.id class
 * when ViewIds is initialised, so callers can reach them through this one class.
 */
package app.resources;

import com.melvitix.ccc.R;

/**
 * The view ids that the classes importing app.resources.ViewIds look up; each one is the R.id of the same name.
 */
public final class ViewIds {
  /**
   * The constants are kept in alphabetical order of name, so a new id belongs at its place in that
   * order and a duplicate shows up next to its twin.
   */
  public static final int achievementImage = R.id.achievementImage;
  public static final int articleDescription = R.id.articleDescription;
  public static final int articleImage = R.id.articleImage;
  public static final int articleName = R.id.articleName;
  public static final int chapterCommentBookName = R.id.chapterCommentBookName;
  public static final int chapterCommentCard = R.id.chapterCommentCard;
  public static final int chapterCommentContent = R.id.chapterCommentContent;
  public static final int chapterCommentCover = R.id.chapterCommentCover;
  public static final int chapterCommentName = R.id.chapterCommentName;
  public static final int chapterCommentVolName = R.id.chapterCommentVolName;
  public static final int commentCard = R.id.commentCard;
  public static final int commentContent = R.id.commentContent;
  public static final int commentCover = R.id.commentCover;
  public static final int commentDate = R.id.commentDate;
  public static final int commentTitle = R.id.commentTitle;
  /**
   * Each field names its R.id entry directly, so renaming or removing an id in a layout stops the
   * build here until the matching field is changed too.
   */
  public static final int date = R.id.date;
  public static final int imgBackMail = R.id.imgBackMail;
  public static final int imgMailGarbage = R.id.imgMailGarbage;
  public static final int recommendChapterBookName = R.id.recommendChapterBookName;
  public static final int recommendChapterCard = R.id.recommendChapterCard;
  public static final int recommendChapterCover = R.id.recommendChapterCover;
  public static final int recommendChapterLikeCount = R.id.recommendChapterLikeCount;
  public static final int recommendChapterName = R.id.recommendChapterName;
  public static final int starTwo = R.id.starTwo;
  public static final int starTwoAnim = R.id.starTwoAnim;
  public static final int topicRecommendCard = R.id.topicRecommendCard;
  public static final int topicRecommendCover = R.id.topicRecommendCover;
  public static final int topicRecommendDate = R.id.topicRecommendDate;
  public static final int topicRecommendDescription = R.id.topicRecommendDescription;
  public static final int topicRecommendTitle = R.id.topicRecommendTitle;
  public static final int tvMailContent = R.id.tvMailContent;
  public static final int tvMailDate = R.id.tvMailDate;
  public static final int tvMailTitle = R.id.tvMailTitle;
  /**
   * tvMailTitleBar and tvMailTitle are two separate ids, each copied from its own R.id entry, so
   * neither stands in for the other.
   */
  public static final int tvMailTitleBar = R.id.tvMailTitleBar;
}
