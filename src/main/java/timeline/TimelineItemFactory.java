/*
 * Builds TimelineMessageItem objects, each from a TimelineResources value or -1, an icon and the
 * flag true. Every method returns a new object on each call and passes true, so no item here is
 * built with false. The item providers in this package each wrap one of these methods and pass its
 * result through Preconditions.checkNotNullFromProvides.
 */
package timeline;

import com.dordevan.pregnancy.ui.utils.Icons;
import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import com.britezo.ovia.utils.OviaIcons;

import resources.TimelineResources;

public abstract class TimelineItemFactory {
    /**
     * defaultArticleItem, articleItem and fallbackArticleItem pass identical arguments, so their
     * items cannot be told apart by field values; -1 takes the place of the TimelineResources
     * value that the other methods pass.
     */
    public static TimelineMessageItem defaultArticleItem() {
        return new TimelineMessageItem(-1, OviaIcons.ARTICLE, true);
    }

    public static TimelineMessageItem articleItem() {
        return new TimelineMessageItem(-1, OviaIcons.ARTICLE, true);
    }

    /**
     * The baby, baby weight, baby height and baby feed items all use Icons.BABY and differ only in
     * their resource value.
     */
    public static TimelineMessageItem babyItem() {
        return new TimelineMessageItem(TimelineResources.baby, Icons.BABY, true);
    }

    public static TimelineMessageItem babyWeightItem() {
        return new TimelineMessageItem(TimelineResources.babyWeight, Icons.BABY, true);
    }

    public static TimelineMessageItem babyHeightItem() {
        return new TimelineMessageItem(TimelineResources.babyHeight, Icons.BABY, true);
    }

    /**
     * The mother, temperature and nutrition items, like the article items, take their icons from
     * OviaIcons; all the others use Icons.
     */
    public static TimelineMessageItem motherItem() {
        return new TimelineMessageItem(TimelineResources.mother, OviaIcons.MOTHER, true);
    }

    public static TimelineMessageItem temperatureItem() {
        return new TimelineMessageItem(TimelineResources.temperature, OviaIcons.TEMPERATURE, true);
    }

    public static TimelineMessageItem glassesItem() {
        return new TimelineMessageItem(TimelineResources.glasses, Icons.GLASSES, true);
    }

    public static TimelineMessageItem contractionsItem() {
        return new TimelineMessageItem(TimelineResources.contractions, Icons.CONTRACTIONS, true);
    }

    /**
     * Unlike the three -1 article items, the feed item has its own resource value while keeping
     * the article icon.
     */
    public static TimelineMessageItem articleFeedItem() {
        return new TimelineMessageItem(TimelineResources.articleFeed, OviaIcons.ARTICLE, true);
    }

    public static TimelineMessageItem magicBallItem() {
        return new TimelineMessageItem(TimelineResources.magicBall, Icons.MAGIC_BALL, true);
    }

    public static TimelineMessageItem babyFeedItem() {
        return new TimelineMessageItem(TimelineResources.babyFeed, Icons.BABY, true);
    }

    public static TimelineMessageItem nutritionItem() {
        return new TimelineMessageItem(TimelineResources.nutrition, OviaIcons.NUTRITION, true);
    }

    public static TimelineMessageItem kegelsItem() {
        return new TimelineMessageItem(TimelineResources.kegels, Icons.KEGELS, true);
    }

    public static TimelineMessageItem medicationsItem() {
        return new TimelineMessageItem(TimelineResources.medications, Icons.MEDICATIONS, true);
    }

    /**
     * Because the arguments match defaultArticleItem and articleItem, a change meant for all three
     * must be made in each method.
     */
    public static TimelineMessageItem fallbackArticleItem() {
        return new TimelineMessageItem(-1, OviaIcons.ARTICLE, true);
    }

    public static TimelineMessageItem capItem() {
        return new TimelineMessageItem(TimelineResources.cap, Icons.CAP, true);
    }
}
