/*
 * Keeps its own copy of the sections and binds each one to an inflated row that shows the
 * section's icon text, coloured by its colour category, beside its title. A tap reports that
 * section's identifiers, its category, the resolved colour and the icon value to the listener.
 * setSections replaces the whole list at once.
 */
package com.britezo.ovia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britezo.ovia.R;
import com.britezo.ovia.model.LogPageOrderedSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The log page sections a widget can open, each with its icon and title; a tap hands the section
 * to the listener.
 */
public class LogPageSectionAdapter extends RecyclerView.Adapter<LogPageSectionAdapter.SectionViewHolder> {

    public interface WidgetConfigListener {
        /**
         * sectionColor receives the category value, widgetColor the resolved colour int, and
         * widgetIconUrl the same icon value the row shows as text.
         */
        void onSectionSelected(Context context, String sectionIdConstant, int sectionId, String sectionColor,
                               int widgetColor, String widgetIconUrl);
    }

    private final WidgetConfigListener listener;
    private final List<LogPageOrderedSection> sections = new ArrayList<>();

    public LogPageSectionAdapter(WidgetConfigListener listener) {
        this.listener = listener;
    }

    public void setSections(List<LogPageOrderedSection> newSections) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // don't reach the adapter unnoticed.
        sections.clear();
        sections.addAll(newSections);
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_section_item, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        final LogPageOrderedSection section = sections.get(position);
        final Context context = holder.itemView.getContext();
        // The category gives a colour resource, which is resolved here against the row's context;
        // the row and the listener get the same int.
        final int color = ContextCompat.getColor(context, section.getColorCategory().getIconColor());
        holder.icon.setText(section.getIcon());
        holder.icon.setTextColor(color);
        holder.title.setText(section.getTitle());
        // Each bind sets a new listener on the row, so a recycled row reports the section it was
        // last bound to.
        holder.itemView.setOnClickListener(v -> listener.onSectionSelected(v.getContext(),
                section.getIdConstant(), section.getId(), section.getColorCategory().getCategory(),
                color, section.getIcon()));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Looks up the two text views once, when the row is created, not on every bind.
     */
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView icon;
        final TextView title;

        SectionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.widget_section_icon);
            title = itemView.findViewById(R.id.widget_section_title);
        }
    }
}
