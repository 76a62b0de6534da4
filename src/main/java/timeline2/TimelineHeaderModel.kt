package timeline2

/**
 * The model of the timeline's first row (the header above the cards), bound by the timeline
 * adapter's header holder.
 */
interface TimelineHeaderModel
