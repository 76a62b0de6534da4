/*
 * Event payload classes, each a small static nested holder that one part of the app builds and
 * posts to an event bus for subscribers to read. CallbackProgressAdapter posts FailRequestEvent
 * and SuccessRequestEvent this way after a network call. Most classes only carry ids, flags, dates
 * or lists set in their constructors and read back through getters, and they share no state. Two
 * do real work: DurationChangedEvent turns a start and end time of day into hours, wrapping past
 * midnight, and EditQuestionAudience flattens a list of community criteria into a map from
 * criterion id to selected option ids.
 */
package com.britezo.ovia.data.network.events;

import com.britezo.ovia.data.model.CommunityCriteria;
import com.britezo.ovia.data.model.Option;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Container class for event bus events
 */
public class Events {

    public static class StartRequestEvent {

        /**
         * Stays 0 when the no-argument constructor is used, so subscribers can't tell that case
         * from an explicit id of 0.
         */
        private int mMessageId;

        public StartRequestEvent() {

        }

        public int getMessageId() {
            return mMessageId;
        }

        public StartRequestEvent(int messageId) {
            mMessageId = messageId;
        }
    }

    public static class FailRequestEvent {

        /**
         * Null after the no-argument constructor, and CallbackProgressAdapter passes
         * createErrorLabel(), which returns null unless a subclass overrides it, so subscribers
         * must allow a null message.
         */
        private String mErrorMessage;

        public FailRequestEvent() {

        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public FailRequestEvent(String errorMessage) {
            mErrorMessage = errorMessage;
        }
    }

    public static class SuccessRequestEvent {

        private boolean isDismissLoading;

        /**
         * Defaults to dismissing the loading state, so new SuccessRequestEvent() behaves like new
         * SuccessRequestEvent(true); this is the form CallbackProgressAdapter posts.
         */
        public SuccessRequestEvent() {
            this(true);
        }

        public boolean isDismissLoading() {

            return isDismissLoading;
        }

        public SuccessRequestEvent(boolean isDismissLoading) {
            this.isDismissLoading = isDismissLoading;
        }

    }

    public static class DurationChangedEvent {

        /**
         * Sentinel returned by getDuration when either time is missing; it is negative and far
         * outside the 0 to 24 range, so it can't be mistaken for a real duration.
         */
        public static final double UNDEFINED = -1000;

        /**
         * Public and mutable, so they may be set after the no-argument constructor; getDuration
         * reads them each time it is called.
         */
        public Calendar startTime;
        public Calendar endTime;

        public DurationChangedEvent() {

        }

        public DurationChangedEvent(Calendar startTime, Calendar endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Keeps only hour of day and minute, dropping seconds and the date, so 14:45 becomes 14 +
         * 45/60 = 14.75; the 60.0 forces floating-point division, since minutes / 60 on ints would
         * give 0.
         */
        private double getTimeInDecimalFormat(Calendar time) {

            int hours = time.get(Calendar.HOUR_OF_DAY);
            int minutes = time.get(Calendar.MINUTE);

            return hours + minutes / 60.0;
        }

        /**
         * Measures hours from start to end as times of day, so any span of a full day or more
         * can't be represented.
         */
        public double getDuration() {

            if (startTime == null || endTime == null) {
                return UNDEFINED;
            }

            double startTimeFormat = getTimeInDecimalFormat(startTime);
            double endTimeFormat = getTimeInDecimalFormat(endTime);

            double duration = endTimeFormat - startTimeFormat;

            // A negative difference means the end falls on the next day: start 22:30 (22.5) and
            // end 01:15 (1.25) give -21.25, plus 24 is 2.75 hours. Equal times give 0, never 24.
            if(duration < 0) {
                duration += 24;
            }

            return duration;
        }

    }

    // Edit Property Event
    public static class PropertyUpdatedEvent {
        public int propertyId;

        public PropertyUpdatedEvent(int propertyId) {
            this.propertyId = propertyId;
        }
    }

    public static class PropertyResetEvent {
        public int propertyId;

        public PropertyResetEvent(int propertyId) {
            this.propertyId = propertyId;
        }
    }

    // Update settings event
    public static class UpdateSettingsValueEvent {
        /**
         * A settings property id paired with an untyped value; subscribers must cast value to
         * whatever type that property uses.
         */
        private int property;
        private Object value;

        public UpdateSettingsValueEvent(int property, Object value) {
            this.property = property;
            this.value = value;
        }

        public int getProperty() {
            return property;
        }

        public Object getValue() {
            return value;
        }
    }

    public static class CalendarShouldUpdateEvent {

        private Calendar mTargetDate;

        public CalendarShouldUpdateEvent(Calendar targetDate) {
            mTargetDate = targetDate;
        }

        public Calendar getTargetDate() {
            return mTargetDate;
        }
    }

    public static class AppointmentTestsChecked {

        private List<Integer> checkedTypes;

        public AppointmentTestsChecked(List<Integer> checkedTypes) {
            this.checkedTypes = checkedTypes;
        }

        public List<Integer> getCheckedTypes() {

            return checkedTypes;
        }
    }

    public static class EditQuestionAudience {

        private int questionId;
        private Map<String, int[]> selections;

        /**
         * Private so that instances come only from create.
         */
        private EditQuestionAudience() {

        }

        /**
         * Collects each option's id in list order; selected must be non-null, since size() is
         * called on it directly.
         */
        private static int[] convertToArray(List<Option> selected) {

            int[] options = new int[selected.size()];

            for (int i = 0; i < selected.size(); i++) {
                Option option = selected.get(i);
                options[i] = option.getOptionId();
            }

            return options;
        }

        /**
         * A null criteria list leaves selections null rather than empty, so getSelections can
         * return null and callers must check for it.
         */
        public static EditQuestionAudience create(int questionId, List<CommunityCriteria> criteria) {
            EditQuestionAudience editQuestionEvent = new EditQuestionAudience();
            editQuestionEvent.questionId = questionId;

            if(criteria == null) {
                return editQuestionEvent;
            }

            editQuestionEvent.selections = wrapCriteriaToMap(criteria);

            return editQuestionEvent;
        }

        /**
         * Keys are criterion ids as decimal strings, e.g. criterion 7 with options 2 and 5 becomes
         * "7" -> [2, 5]. If two criteria share an id, the later one replaces the earlier, and the
         * HashMap keeps no key order. It is public and static, so it can be used without building
         * an event.
         */
        public static Map<String, int[]> wrapCriteriaToMap(List<CommunityCriteria> communityCriterias) {

            Map<String, int[]> mapOfIds = new HashMap<>();

            // iterate thru criteria list
            for (CommunityCriteria crit : communityCriterias)
            {
                int criteriaId = crit.getCriterionId();
                List<Option> selectedOptions = crit.getOptions();

                mapOfIds.put(String.valueOf(criteriaId), convertToArray(selectedOptions));
            }

            return mapOfIds;
        }

        public int getQuestionId() {
            return questionId;
        }

        public Map<String, int[]> getSelections() {
            return selections;
        }
    }

    /**
     * Use when corresponding to question was opened
     */
    public static class QuestionHasBeenOpened {

        private int questionId;
        private boolean isOviaQuestion;

        public QuestionHasBeenOpened(int questionId, boolean isOviaQuestion) {
            this.questionId = questionId;
            this.isOviaQuestion = isOviaQuestion;
        }

        public int getQuestionId() {
            return questionId;
        }

        public boolean isOviaQuestion() {
            return isOviaQuestion;
        }
    }

    /**
     * Use when corresponding to question has been answered
     */
    public static class QuestionHasBeenAnswered {

        private int questionId;

        public QuestionHasBeenAnswered(int questionId) {
            this.questionId = questionId;
        }

        public int getQuestionId() {
            return questionId;
        }
    }

    public static class QuestionHasBeenAudienceEdited {

    }

    public static class QuestionHasBeenDeleted {

        private int questionId;
        private boolean isInboxQuestion;

        public QuestionHasBeenDeleted(int questionId, boolean isInboxQuestion) {
            this.questionId = questionId;
            this.isInboxQuestion = isInboxQuestion;
        }

        public int getQuestionId() {
            return questionId;
        }

        public boolean isInboxQuestion() {
            return isInboxQuestion;
        }
    }

    /**
     * Use when corresponding to conversation has been deleted
     */
    public static class ConversationHasBeenDeleted {

        private int conversationId;

        public ConversationHasBeenDeleted(int conversationId) {
            this.conversationId = conversationId;
        }

        public int getConversationId() {
            return conversationId;
        }
    }

    /**
     * Use when need to delete conversation
     */
    public static class DeleteConversation {

        private int conversationId;

        public DeleteConversation(int conversationId) {
            this.conversationId = conversationId;
        }

        public int getConversationId() {
            return conversationId;
        }
    }

    public static class ShowQuestionView {

        private int questionId;

        public ShowQuestionView(int questionId) {
            this.questionId = questionId;
        }

        public int getQuestionId() {
            return questionId;
        }
    }

    public static class DeletePostQuestion {

        private int mQuestionId;

        private String mTimestamp;

        public DeletePostQuestion(int questionId, String timestamp) {
            mQuestionId = questionId;
            mTimestamp = timestamp;
        }

        public int getQuestionId() {
            return mQuestionId;
        }

        public String getTimestamp() {
            return mTimestamp;
        }
    }

    public static class DeleteInboxQuestion {

        private int mQuestionId;
        private int mAdId;
        private boolean mIsOviaQuestion;

        public DeleteInboxQuestion(int questionId, int adId, boolean isOviaQuestion) {
            mQuestionId = questionId;
            mAdId = adId;
            mIsOviaQuestion = isOviaQuestion;
        }

        public int getAdId() {
            return mAdId;
        }

        public int getQuestionId() {
            return mQuestionId;
        }

        public boolean isOviaQuestion() {
            return mIsOviaQuestion;
        }
    }
}
