/*
 * Binds Timeline entries to recycled list rows. getView reuses a holder kept in the row's tag,
 * resets every child view to a base state, picks a layout branch from the entry's metatype or
 * type, and finally paints an oval icon background when a branch chose a color. Rows with action
 * buttons go through bindActionItem and bindTimelineHolder, which choose button texts and click
 * listeners from the entry's button fields and URLs. Other methods show a confirmation list
 * dialog, delete an entry through the REST service, build a share intent, or decide which rows are
 * clickable.
 */
package com.britezo.fertility.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britezo.fertility.R;
import com.britezo.fertility.model.Timeline;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.network.update.UserDataDelete;
import com.britezo.polonium.services.utils.Font;
import com.britezo.polonium.ui.activity.BaseActivity;
import com.britezo.polonium.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

class TimelineFragment$TimelineAdapter extends ArrayAdapter<Timeline> {

    /**
     * Owning fragment, used for resources, strings, analytics, the REST service and the activity
     * that hosts dialogs and share choosers.
     */
    final TimelineFragment fragment;
    private LayoutInflater inflater;
    /**
     * Image height used when an entry gives no image width; rows of type 101 replace it with
     * tallImageHeight.
     */
    private int defaultImageHeight;
    private int tallImageHeight;
    /**
     * Screen width minus the header side padding on both sides; images with a known width are
     * scaled against it.
     */
    private int contentWidth;
    /**
     * Title colors of the first freshly inflated row, taken before any branch recolors it, and
     * restored on every bind so a recycled title does not keep the previous row's color.
     */
    private ColorStateList defaultTitleColors;

    public TimelineFragment$TimelineAdapter(TimelineFragment fragment, Context context) {
        // Layout resource 0 is never used because getView inflates its own layout; the list starts
        // empty and is filled through the ArrayAdapter methods.
        super(context, 0);
        this.fragment = fragment;

        inflater = LayoutInflater.from(context);
        // Example: a 1080 px wide display with 32 px side padding gives contentWidth 1080 - 64 =
        // 1016. The width comes from the display metrics, not from the parent view.
        int headerHorizontalPadding = fragment.getResources().getDimensionPixelSize(R.dimen.timeline_header_side_padding);
        Resources r = context.getResources();
        contentWidth = r.getDisplayMetrics().widthPixels - headerHorizontalPadding * 2;
        defaultImageHeight = fragment.getResources().getDimensionPixelSize(R.dimen.timeline_default_image_height);
        tallImageHeight = fragment.getResources().getDimensionPixelSize(R.dimen.timeline_tall_image_height);
    }

    @SuppressWarnings({ "deprecation", "ConstantConditions" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Timeline entry = getItem(position);
        // Give values to child components, depending on event type
        TimelineFragment$TimelineAdapter$TimelineHolder holder;
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and cached in a holder stored as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_timeline, parent, false);
            holder = new TimelineFragment$TimelineAdapter$TimelineHolder(this);

            holder.cardLayout = convertView.findViewById(R.id.timeline_layout);
            holder.header = convertView.findViewById(R.id.timeline_header);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.shareTimelineElement);
            holder.icon = (TextView) convertView.findViewById(R.id.timeline_icon);
            holder.title = (TextView) convertView.findViewById(R.id.timeline_title);
            // Only the first inflated title is sampled, while it still has the colors from its
            // layout.
            if (defaultTitleColors == null) {
                defaultTitleColors = holder.title.getTextColors();
            }
            holder.date = (TextView) convertView.findViewById(R.id.timeline_date);
            holder.value = (TextView) convertView.findViewById(R.id.timeline_value);
            holder.leftHalf = (TextView) convertView.findViewById(R.id.timeline_titleLeftHalf);
            holder.rightHalf = (TextView) convertView.findViewById(R.id.timeline_valueRightHalf);
            holder.chartsLabel = (TextView) convertView.findViewById(R.id.myCharts_w8);
            holder.image = (ImageView) convertView.findViewById(R.id.timelineImage);
            holder.articleLayout = convertView.findViewById(R.id.timeline_article_layout);
            holder.articleHideButton = (ImageView) convertView.findViewById(R.id.timeline_article_hide);
            holder.articleTitle = (TextView) convertView.findViewById(R.id.timeline_article_title);
            holder.articleSite = (TextView) convertView.findViewById(R.id.timeline_article_site);
            holder.articleText = (TextView) convertView.findViewById(R.id.timeline_article_text);
            holder.buttonsLayout = convertView.findViewById(R.id.timeline_buttons_layout);
            holder.acceptButton = (TextView) convertView.findViewById(R.id.timeline_button_accept);
            holder.rejectButton = (TextView) convertView.findViewById(R.id.timeline_button_reject);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the last entry bound to it, so everything below must be
            // reset before this entry is applied.
            holder = (TimelineFragment$TimelineAdapter$TimelineHolder)convertView.getTag();
        }

        // The base state below undoes every change any branch of the switch can make (visibility,
        // fonts, sizes, colors, backgrounds, listeners). Branches set only what differs, so
        // dropping a reset here lets one row's look leak into another row that reuses the view.
        holder.position = position;
        holder.cardLayout.setBackgroundResource(R.drawable.timeline_card);
        holder.cardLayout.setPadding(0, 0, 0, 0);
        holder.header.setVisibility(View.VISIBLE);
        holder.shareButton.setVisibility(View.VISIBLE);
        // Every row starts with the default share listener for this entry; branches 64, 163 and
        // 2103 hide the button and clear it, while 2100, 2101 and 2102 replace the listener.
        holder.shareButton.setOnClickListener(new TimelineFragment$TimelineAdapter$ActionListener(this, entry));

        holder.icon.setVisibility(View.VISIBLE);
        // The icon returns to the icon font at 30 sp, no text and a transparent background,
        // because branch 145 switches to the default font at 22, branch 163 uses 45, action rows
        // use another icon font, and an oval background from an earlier row would otherwise stay.
        holder.icon.setTypeface(Font.ICONS.getTypeface(getContext()));
        holder.icon.setTextSize(30);
        holder.icon.setText("");
        holder.icon.setBackgroundColor(0);

        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText("");
        holder.title.setTextColor(defaultTitleColors);
        holder.date.setVisibility(View.VISIBLE);
        holder.date.setTextColor(fragment.getResources().getColor(R.color.timeline_date));
        holder.date.setText(entry.getDateForTimeline(getContext()));
        holder.value.setVisibility(View.VISIBLE);
        holder.value.setTextColor(fragment.getResources().getColor(R.color.timeline_value));
        // The size is a pixel dimension, so it is applied with COMPLEX_UNIT_PX; branch 101 swaps
        // in the medium size.
        holder.value.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                fragment.getResources().getDimensionPixelSize(R.dimen.timeline_size_big_value));
        holder.value.setText(entry.getStringValue());

        // The article block is hidden by default, but its children are made visible again because
        // branch 101 hides the site line inside it.
        holder.articleLayout.setVisibility(View.GONE);
        holder.articleHideButton.setVisibility(View.GONE);
        holder.articleHideButton.setOnClickListener(null);

        holder.articleTitle.setVisibility(View.VISIBLE);
        holder.articleSite.setVisibility(View.VISIBLE);
        holder.articleText.setVisibility(View.VISIBLE);

        // The button bar and the split left and right texts appear only in the branches that need
        // them.
        holder.buttonsLayout.setVisibility(View.GONE);

        holder.leftHalf.setVisibility(View.GONE);
        holder.rightHalf.setVisibility(View.GONE);
        holder.chartsLabel.setVisibility(View.GONE);

        // CENTER_CROP is the default scale; a known image width switches to FIT_XY below, and
        // branch 101 uses FIT_CENTER.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String image = entry.getImage();
        // A null image or the text "false" in any letter case means the row has no picture, so the
        // image view is hidden and nothing is loaded.
        if (image == null || image.equalsIgnoreCase("false")) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(image).into(holder.image);

            int height = defaultImageHeight;
            // The image width is read into ratio; zero means it is unknown and the default height
            // is kept.
            int ratio = entry.getImageWidth();
            if (ratio != 0) {
                // The image height is scaled by contentWidth / image width, so the picture fills
                // the content width at its own aspect. Example: contentWidth 1016, width 500 and
                // height 300 give 1016 / 500 * 300 = 609.6, truncated to 609; FIT_XY then
                // stretches the image into exactly that box.
                height = (int) (contentWidth / (float) ratio * entry.getImageHeight());
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            holder.image.getLayoutParams().height = height;
        }

        ColorDrawable iconColor = new ColorDrawable();
        // The metatype drives the layout only when it is in the supported generic set; otherwise
        // the raw type is used, so an entry of type 10 whose metatype is outside that set takes
        // case 10. A value that matches no case keeps the base state: empty title and icon, with
        // the date and value shown.
        int entryType = Timeline.getSupportedGenericTypes().contains(entry.getMetatype()) ?
                entry.getMetatype() : entry.getType();
        switch (entryType) {
            // Each fixed-type case sets a title string, a glyph in the icon font and an icon
            // color; cases 16 and 96 share one look.
            case 10:
                holder.title.setText(fragment.getString(2131558795));
                holder.icon.setText("B");
                iconColor.setColor(fragment.getResources().getColor(2131230854));
                break;
            case 14:
                holder.title.setText(fragment.getString(2131558803));
                holder.icon.setText("L");
                iconColor.setColor(fragment.getResources().getColor(2131230896));
                break;
            case 15:
                holder.title.setText(fragment.getString(2131558443));
                holder.icon.setText("M");
                iconColor.setColor(fragment.getResources().getColor(2131230865));
                break;
            case 16:
            case 96:
                holder.title.setText(fragment.getString(2131558418));
                holder.icon.setText("E");
                iconColor.setColor(fragment.getResources().getColor(2131230776));
                break;
            case 17:
                holder.title.setText(fragment.getString(2131558756));
                holder.icon.setText("I");
                iconColor.setColor(fragment.getResources().getColor(2131230776));
                break;
            case 18:
                holder.title.setText(fragment.getString(2131558850));
                holder.icon.setText("J");
                iconColor.setColor(fragment.getResources().getColor(2131230886));
                break;
            case 19:
                holder.title.setText(fragment.getString(2131558874));
                holder.icon.setText("?");
                iconColor.setColor(fragment.getResources().getColor(2131230860));
                break;
            case 20:
                holder.title.setText(fragment.getString(2131558747));
                holder.icon.setText("O");
                iconColor.setColor(fragment.getResources().getColor(2131230734));
                break;
            case 21:
                holder.title.setText(fragment.getString(2131558776));
                holder.icon.setText("N");
                iconColor.setColor(fragment.getResources().getColor(2131230734));
                break;
            case 29:
                holder.title.setText(fragment.getString(2131558790));
                holder.icon.setText("K");
                iconColor.setColor(fragment.getResources().getColor(2131230860));
                break;
            // Case 64 turns the card into an article: header, share button, title, date and value
            // are hidden, and the article block shows the entry text as its title, the value as
            // body text, and a hide button wired to this entry's default listener.
            case 64:
                holder.icon.setText("e");
                iconColor.setColor(fragment.getResources().getColor(2131230734));
                holder.shareButton.setVisibility(View.GONE);
                holder.shareButton.setOnClickListener(null);
                holder.title.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
                holder.value.setVisibility(View.GONE);

                holder.header.setVisibility(View.GONE);
                holder.articleLayout.setVisibility(View.VISIBLE);
                holder.articleHideButton.setVisibility(View.VISIBLE);
                holder.articleHideButton.setOnClickListener(new TimelineFragment$TimelineAdapter$ActionListener(this, entry));
                holder.articleTitle.setText(entry.getText());
                holder.articleTitle.setTextColor(fragment.getResources().getColor(2131230734));
                holder.articleTitle.setGravity(Gravity.START);
                holder.articleTitle.setTypeface(Font.MEDIUM_PRO.getTypeface(getContext()));
                holder.articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        fragment.getResources().getDimensionPixelSize(R.dimen.timeline_size_big_button));
                holder.articleSite.setVisibility(View.VISIBLE);
                String sponsorName = entry.getSponsorName();
                // The site line shows the sponsor name and falls back to the entry date when the
                // sponsor is null or empty.
                holder.articleSite.setText(TextUtils.isEmpty(sponsorName) ? entry.getDateForTimeline(getContext()) : sponsorName);
                holder.articleText.setText(entry.getStringValue());
                holder.articleText.setTextColor(fragment.getResources().getColor(R.color.timeline_value));
                break;
            case 66:
                holder.title.setText(fragment.getString(2131558780));
                holder.icon.setText("D");
                iconColor.setColor(fragment.getResources().getColor(2131230862));
                break;
            case 67:
                holder.title.setText(fragment.getString(2131558840));
                holder.icon.setText("C");
                iconColor.setColor(fragment.getResources().getColor(2131230734));
                break;
            case 12:
                holder.title.setText(fragment.getString(2131558721));
                holder.icon.setText("H");
                iconColor.setColor(fragment.getResources().getColor(2131230863));
                break;
            case 68:
                holder.title.setText(fragment.getString(2131558450));
                holder.icon.setText("F");
                iconColor.setColor(fragment.getResources().getColor(2131230865));
                break;
            case 97:
                holder.title.setText(fragment.getString(2131558845));
                holder.icon.setText("Q");
                iconColor.setColor(fragment.getResources().getColor(2131230854));
                break;
            case 11:
                holder.title.setText(fragment.getString(2131558463));
                holder.icon.setText("G");
                iconColor.setColor(fragment.getResources().getColor(2131230734));
                break;
            case 139:
                holder.title.setText(fragment.getString(2131558464));
                holder.icon.setText("G");
                iconColor.setColor(fragment.getResources().getColor(2131230734));
                break;
            case 141:
                holder.title.setText(fragment.getString(2131558864));
                holder.icon.setText("\ue602");
                iconColor.setColor(fragment.getResources().getColor(2131230896));
                break;
            case 143:
                holder.title.setText(fragment.getString(2131558525));
                holder.icon.setText("\ue604");
                iconColor.setColor(fragment.getResources().getColor(2131230768));
                break;
            case 144:
                holder.title.setText(fragment.getString(2131558521));
                holder.icon.setText("\ue603");
                iconColor.setColor(fragment.getResources().getColor(2131230768));
                break;
            // Case 145 shows the current user's fertility score as plain digits in the default
            // font, at a smaller size than a glyph.
            case 145:
                holder.title.setText(fragment.getString(2131558581));
                holder.icon.setTypeface(Font.DEFAULT.getTypeface(
                        getContext()));
                holder.icon.setTextSize(22);
                holder.icon.setText(String.valueOf(
                        fragment.getConfiguration().getUser().getFertilityScore()));
                iconColor.setColor(fragment.getResources().getColor(2131230734));
                break;
            // Case 163 binds the shared header and button bar first and then overrides them. The
            // order matters: bindTimelineHolder sets the icon font, title and share listener that
            // the lines after it replace. It passes its own reject listener, so the entry URL does
            // not supply one, and it sets no icon color, so no oval is drawn and the white title
            // survives.
            case 163:
                final int white = fragment.getResources().getColor(2131230892);
                bindTimelineHolder(entry, holder, new TimelineFragment$TimelineAdapter$1(this, entry), new TimelineFragment$TimelineAdapter$2(this, entry));
                holder.icon.setTypeface(Font.ICONS.getTypeface(
                        getContext()));
                holder.icon.setTextSize(45);
                holder.icon.setBackgroundColor(0);
                holder.icon.setText("\uE607");
                holder.title.setText(fragment.getString(2131558521));
                holder.title.setTextColor(white);
                holder.date.setTextColor(white);

                holder.shareButton.setVisibility(View.GONE);
                holder.shareButton.setOnClickListener(null);

                holder.value.setTextColor(white);
                holder.value.setText(Html.fromHtml(fragment.getString(2131558789)));

                // The entry text must contain <br>. The part before its first occurrence goes to
                // the left half; the part after it, skipping the four characters of the tag, goes
                // to the right half. Example: "12<br>34" gives left "12" and right "34".
                String text = entry.getText();
                String infoLeft = text.substring(0, text.indexOf("<br>"));
                holder.leftHalf.setVisibility(View.VISIBLE);
                holder.leftHalf.setText(Html.fromHtml(infoLeft));
                String infoRight = text.substring(text.indexOf("<br>") + 4);
                holder.rightHalf.setVisibility(View.VISIBLE);
                holder.rightHalf.setText(Html.fromHtml(infoRight));
                holder.chartsLabel.setVisibility(View.VISIBLE);

                holder.buttonsLayout.setBackgroundResource(2131230861);
                // The accept text falls back to a fixed string when the entry has no left button
                // text; in this branch the reject text is the fixed string.
                holder.acceptButton.setText(TextUtils.isEmpty(entry.getLeftButton()) ? fragment.getString(2131558609) : entry.getLeftButton());
                holder.rejectButton.setText(fragment.getString(2131558867));

                // A solid card color replaces the card drawable set in the base state.
                holder.cardLayout.setBackgroundColor(fragment.getResources().getColor(2131230862));
                break;
            // Case 101 hides the header and shows the date as the value text, with the entry value
            // as a centered title and the entry text below it, all in one color; the site line is
            // hidden.
            case 101:
                holder.header.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);

                holder.value.setVisibility(View.VISIBLE);
                holder.value.setTextColor(fragment.getResources().getColor(2131230892));
                holder.value.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        fragment.getResources().getDimensionPixelSize(R.dimen.timeline_size_medium_value));
                holder.value.setText(entry.getDateForTimeline(getContext()));

                holder.articleLayout.setVisibility(View.VISIBLE);
                holder.articleSite.setVisibility(View.GONE);
                holder.articleTitle.setText(entry.getStringValue());
                holder.articleTitle.setTextColor(fragment.getResources().getColor(2131230892));
                holder.articleTitle.setGravity(Gravity.CENTER);
                holder.articleTitle.setTypeface(Font.DEFAULT.getTypeface(
                        getContext()));
                holder.articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        fragment.getResources().getDimensionPixelSize(R.dimen.timeline_size_small_button));
                holder.articleText.setText(entry.getText());
                holder.articleText.setTextColor(fragment.getResources().getColor(2131230892));

                // This overrides the height chosen for the image above, so type 101 rows use the
                // tall height with FIT_CENTER whether or not the image is visible.
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.image.getLayoutParams().height = tallImageHeight;

                // mutate() gives this drawable its own state, so setting its color layer to the
                // entry color does not change the same drawable used by other rows.
                LayerDrawable layerUp = (LayerDrawable)fragment.getResources().getDrawable(
                        R.drawable.timeline_bg_ovation).mutate();
                ColorDrawable colorUp = (ColorDrawable)layerUp.findDrawableByLayerId(R.id.timeline_ovation_color);
                colorUp.setColor(entry.getColor());
                // setBackground exists only from API 16; older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    holder.cardLayout.setBackgroundDrawable(layerUp);
                } else {
                    holder.cardLayout.setBackground(layerUp);
                }
                break;
            // Case 2100 takes the icon, title, color and text from the entry, and its share button
            // gets its own listener in place of the default one.
            case 2100:
                iconColor.setColor(entry.getColor());
                holder.icon.setText(entry.getIcon());
                holder.title.setText(entry.getTitle());
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.shareButton.setOnClickListener(new TimelineFragment$TimelineAdapter$3(this, entry));
                holder.value.setText(entry.getText());
                String sponsorNameText = entry.getSponsorName();
                holder.date.setText(TextUtils.isEmpty(sponsorNameText) ? entry.getDateForTimeline(getContext()) : sponsorNameText);
                break;
            // Cases 2101 and 2102 differ only in the listener passed as the first button action;
            // bindActionItem does the rest.
            case 2101:
                iconColor.setColor(entry.getColor());
                bindActionItem(entry, holder, new TimelineFragment$TimelineAdapter$4(this, entry));
                break;
            case 2102:
                iconColor.setColor(entry.getColor());
                bindActionItem(entry, holder, new TimelineFragment$TimelineAdapter$5(this, entry));
                break;
            // Case 2103 binds as an action item and then turns the card into an article, reusing
            // the same button listener for the hide button. These steps must stay after
            // bindActionItem, because it makes the header, button bar and share button visible
            // again.
            case 2103: {
                iconColor.setColor(entry.getColor());
                TimelineFragment$TimelineAdapter$6 buttonListener = new TimelineFragment$TimelineAdapter$6(this, entry);
                bindActionItem(entry, holder, buttonListener);

                holder.shareButton.setVisibility(View.GONE);
                holder.shareButton.setOnClickListener(null);
                holder.title.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
                holder.value.setVisibility(View.GONE);

                holder.header.setVisibility(View.GONE);
                holder.articleLayout.setVisibility(View.VISIBLE);
                holder.articleTitle.setText(entry.getTitle());
                holder.articleTitle.setTextColor(entry.getColor());
                holder.articleTitle.setGravity(Gravity.START);
                holder.articleTitle.setTypeface(Font.MEDIUM_PRO.getTypeface(getContext()));
                holder.articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        fragment.getResources().getDimensionPixelSize(R.dimen.timeline_size_big_button));
                holder.articleText.setText(entry.getText());
                holder.articleText.setTextColor(fragment.getResources().getColor(R.color.timeline_value));
                String articleSponsorName = entry.getSponsorName();
                holder.articleSite.setText(TextUtils.isEmpty(articleSponsorName) ? entry.getDateForTimeline(getContext()) : articleSponsorName);
                holder.articleHideButton.setVisibility(View.VISIBLE);
                holder.articleHideButton.setOnClickListener(new TimelineFragment$TimelineAdapter$7(this, buttonListener, entry));

                // The button bar that bindActionItem showed is hidden again when neither button
                // has text.
                if (TextUtils.isEmpty(entry.getLeftButton()) && TextUtils.isEmpty(entry.getRightButton())) {
                    holder.buttonsLayout.setVisibility(View.GONE);
                }
                break;
            }
        }

        // Only a non-zero color draws the oval behind the icon and recolors the title; a new
        // GradientDrawable is made on each bind, so rows never share one background object.
        if (iconColor.getColor() != 0) {
            GradientDrawable iconBackground = new GradientDrawable();
            iconBackground.setShape(GradientDrawable.OVAL);
            iconBackground.setColor(iconColor.getColor());
            if (Build.VERSION.SDK_INT < 16) {
                holder.icon.setBackgroundDrawable(iconBackground);
            } else {
                holder.icon.setBackground(iconBackground);
            }
            holder.title.setTextColor(iconColor.getColor());
        }

        return convertView;
    }

    /**
     * Both confirmation methods log the hide alert with the entry title, then show the same list
     * dialog built from an array resource; they differ only in the listener that handles the
     * chosen item.
     */
    final void confirmHideElement(final Timeline entry) {
        fragment.getAnalytics().trackEvent("Timeline Alert Hide", "title", entry.getTitle());
        showItemsDialog(2131099650, new TimelineFragment$TimelineAdapter$8(this, entry));
    }

    final void confirmHideEntry(final Timeline entry) {
        fragment.getAnalytics().trackEvent("Timeline Alert Hide", "title", entry.getTitle());
        showItemsDialog(2131099650, new TimelineFragment$TimelineAdapter$9(this, entry));
    }

    /**
     * The dialog lists the items of the given array resource and passes the tapped index to the
     * listener; back or a tap outside dismisses it without a choice.
     */
    private void showItemsDialog(int listResId, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                .setCancelable(true)
                .setItems(listResId, listener)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The delete request is keyed by the entry's raw type, subtype and timestamp, not its
     * metatype; the result goes to a callback built for this entry.
     */
    final void deleteEntry(final Timeline entry) {
        UserDataDelete delete = new UserDataDelete(entry.getType(), entry.getSubtype(), entry.getTimestamp());
        fragment.getRestService().deleteData(delete, new RestCallback(new TimelineFragment$TimelineAdapter$10(this, entry)));
    }

    /**
     * Three sources are tried in order: the entry's share message as text, then a valid entry URL
     * as text, then an image of the given view as a stream. A null entry does nothing.
     */
    private void shareTimeline(final Timeline entry, final View view) {
        if (entry != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String shareMessage;
            if (!TextUtils.isEmpty(entry.getShareMessage())) {
                intent.setType("text/plain");
                shareMessage = entry.getShareMessage();
            } else if (!TextUtils.isEmpty(entry.getUrl()) && Utils.isValidUrl(entry.getUrl())) {
                intent.setType("text/plain");
                String url = entry.getUrl();
                // Everything from the first ? onward is dropped; without a ? the index is the
                // length and the whole URL is kept. Example: a URL ending in page?ref=7 is shared
                // up to page.
                int index = url.contains("?") ? url.indexOf("?") : url.length();
                shareMessage = fragment.getString(R.string.generic_share_text) + "\n\n" +
                        url.substring(0, index);
            } else {
                Uri uri = Utils.getViewImageUri(view);
                // When no image URI can be made from the view, a warning is shown and the method
                // returns before logging or launching anything; the host activity must be a
                // BaseActivity for this cast.
                if (uri == null) {
                    ((BaseActivity) fragment.getActivity()).showWarning(R.string.timeline_sharing_disabled);
                    return;
                }
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                shareMessage = fragment.getString(R.string.generic_share_text);
            }

            // Type 101 is logged under a different key from all other types; the raw type is used,
            // not the metatype.
            Map<String, String> attributes = new HashMap<String, String>(1);
            int entryType = entry.getType();
            if (entryType == 101) {
                attributes.put("ovation_type", String.valueOf(entryType));
            } else {
                attributes.put("element_type", String.valueOf(entryType));
            }
            fragment.getAnalytics().trackEvent("Timeline entry share pressed", attributes);

            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            intent.putExtra("sms_body", shareMessage);
            // The chooser makes the user pick the target app each time, even if a default handler
            // exists.
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.generic_share)));
        }
    }

    /**
     * No second listener is passed, so the reject button falls back to the entry URL handler when
     * a URL exists.
     */
    private void bindActionItem(final Timeline entry,
            final TimelineFragment$TimelineAdapter$TimelineHolder holder,
            final View.OnClickListener onFirstButtonClickListener) {
        bindTimelineHolder(entry, holder, onFirstButtonClickListener, null);
    }

    /**
     * Binds the header and button bar from entry fields; callers may override any of it
     * afterwards. The icon uses a different icon font from the base state, and the share button
     * gets a listener that wraps the first button action.
     */
    private void bindTimelineHolder(final Timeline entry, final TimelineFragment$TimelineAdapter$TimelineHolder holder,
            final View.OnClickListener onFirstButtonClickListener,
            View.OnClickListener onSecondButtonClickListener) {
        holder.icon.setTypeface(Font.AWESOME.getTypeface(getContext()));
        holder.icon.setText(entry.getIcon());
        holder.title.setText(entry.getTitle());
        String sponsorName = entry.getSponsorName();
        holder.date.setText(TextUtils.isEmpty(sponsorName) ? entry.getDateForTimeline(getContext()) : sponsorName);
        holder.value.setText(entry.getText());

        holder.shareButton.setVisibility(View.VISIBLE);
        holder.shareButton.setOnClickListener(new TimelineFragment$TimelineAdapter$11(this, onFirstButtonClickListener, entry));

        holder.header.setVisibility(View.VISIBLE);
        holder.articleLayout.setVisibility(View.GONE);
        holder.buttonsLayout.setVisibility(View.VISIBLE);
        // The button bar takes the entry color as its background.
        holder.buttonsLayout.setBackgroundColor(entry.getColor());

        String leftText = entry.getLeftButton();
        holder.acceptButton.setText(TextUtils.isEmpty(leftText) ? fragment.getString(R.string.text_track) : leftText);
        holder.acceptButton.setBackgroundResource(2131230893);
        // The left button action depends on its URL: an empty URL or one containing hide-element
        // runs the first listener, share-element gets a share handler for this entry and row, and
        // any other URL gets a handler given that URL. The hide-element test comes first, so a URL
        // containing both markers is treated as hide.
        String actionUrl = entry.getLeftButtonUrl();
        if (TextUtils.isEmpty(actionUrl)) {
            holder.acceptButton.setOnClickListener(onFirstButtonClickListener);
        } else if (actionUrl.contains("hide-element")) {
            holder.acceptButton.setOnClickListener(onFirstButtonClickListener);
        } else if (actionUrl.contains("share-element")) {
            holder.acceptButton.setOnClickListener(new TimelineFragment$TimelineAdapter$12(this, entry, holder));
        } else {
            holder.acceptButton.setOnClickListener(new TimelineFragment$TimelineAdapter$13(this, actionUrl));
        }

        // The right button text is used as given, with no fallback, and its background is cleared.
        holder.rejectButton.setText(entry.getRightButton());
        holder.rejectButton.setBackgroundResource(0);
        // When no listener is given, a non-empty entry URL supplies one; otherwise null is set,
        // which also drops any listener left from the row's previous entry.
        if (onSecondButtonClickListener == null && !TextUtils.isEmpty(entry.getUrl())) {
            onSecondButtonClickListener = new TimelineFragment$TimelineAdapter$14(this, entry);
        }
        holder.rejectButton.setOnClickListener(onSecondButtonClickListener);
    }

    /**
     * A non-zero metatype alone decides clickability, even when getView lays the row out by its
     * type because the metatype is outside the generic set; a zero metatype falls back to the
     * type.
     */
    @Override
    public boolean isEnabled(final int position) {
        Timeline entry = getItem(position);
        int entryType = entry.getMetatype();
        int entryOriginalType = entry.getType();
        if (entryType != 0) {
            return Timeline.getClickableTypes().contains(entryType);
        } else {
            return Timeline.getClickableTypes().contains(entryOriginalType);
        }
    }
}
