// Stand-in for the app's back-end server: community questions, polls, answers and comments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Posts come in through "update" (3500 question, 3501 its criteria, 3504/1022 an answer
 * "questionId.optionId", 3505 a comment, 3507 a post's status, 3512 a flag, 3513 a comment flag
 * (it deletes the user's own comment, hides another's from the user), 3515 hide) and are read through latest_value (3510 all, 3502 the user's own, 3503 one
 * question, 3509 its comments, 3514 search, 3508 criteria options).
 */
final class Community {
    private static final String[] ANIMALS = {"jackalope", "pegasus", "grasshopper", "griffin", "unicorn", "ibex",
            "mole", "koifish", "seadragon", "sunfish", "walrus", "bat"};
    private static final String[] COLORS = {"blueberry", "blue", "green", "peach", "plum", "peacock", "teal"};
    private static final int STATUS_DELETED = 5;
    /** Days a question stays open for answers after it is posted. */
    private static final int OPEN_DAYS = 7;

    private static final class Question {
        final int id;
        final long owner;
        final String text;
        final String created;
        final List<String> options = new ArrayList<>();
        JsonArray criteria = new JsonArray();
        int status = 1;
        final Map<Long, Integer> answers = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();
        final Set<Long> hiddenFor = new HashSet<>();
        final Set<Long> flaggedBy = new HashSet<>();

        Question(int id, long owner, String text, String created) {
            this.id = id;
            this.owner = owner;
            this.text = text;
            this.created = created;
        }
    }

    private static final class Comment {
        final int id;
        final long owner;
        final String text;
        final String timestamp;
        final Set<Long> flaggedBy = new HashSet<>();

        Comment(int id, long owner, String text, String timestamp) {
            this.id = id;
            this.owner = owner;
            this.text = text;
            this.timestamp = timestamp;
        }
    }

    private final Map<Integer, Question> questions = new LinkedHashMap<>();
    private final Map<Long, Set<Integer>> answeredBy = new HashMap<>();
    private final JsonElement criteriaOptions;
    private int nextQuestion = 1;
    private int nextComment = 1;

    Community(JsonElement criteriaOptions) {
        this.criteriaOptions = criteriaOptions;
    }

    static boolean handles(int pid) {
        return pid == 3500 || pid == 3501 || pid == 3504 || pid == 1022 || pid == 3505 || pid == 3507
                || pid == 3512 || pid == 3513 || pid == 3515;
    }

    static boolean reads(int pid) {
        return pid == 3502 || pid == 3503 || pid == 3508 || pid == 3509 || pid == 3510 || pid == 3514;
    }

    private static JsonObject nickname(long user) {
        JsonObject n = new JsonObject();
        n.addProperty("name", "Member " + user);
        n.addProperty("icon", ANIMALS[(int) (user % ANIMALS.length)]);
        n.addProperty("color_category", COLORS[(int) (user % COLORS.length)]);
        return n;
    }

    private static String decode(String text) {
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** Applies one update; extra holds what the reply carries beside "ok" (the new question_id). */
    synchronized boolean update(long user, int pid, JsonElement body, Map<String, String> extra) {
        JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        Question q = questions.get(Json.integer(o, "question_id", -1));
        switch (pid) {
            case 3500: {
                Question created = new Question(nextQuestion++, user, String.valueOf(Json.string(o, "question_text")),
                        PropertyStore.now());
                if (o.has("options") && o.get("options").isJsonArray()) {
                    for (JsonElement option : o.getAsJsonArray("options")) {
                        created.options.add(Json.string(option.getAsJsonObject(), "option_text"));
                    }
                }
                if (o.has("criteria") && o.get("criteria").isJsonArray()) {
                    created.criteria = o.getAsJsonArray("criteria");
                }
                questions.put(created.id, created);
                extra.put("question_id", String.valueOf(created.id));
                return true;
            }
            case 3501:
                if (q == null || q.owner != user) {
                    return false;
                }
                if (o.has("criteria") && o.get("criteria").isJsonArray()) {
                    q.criteria = o.getAsJsonArray("criteria");
                }
                return true;
            case 3504:
            case 1022: {
                String[] answer = String.valueOf(Json.string(o, "answer")).split("\\.");
                Question answered = answer.length == 2 && Json.isNumber(answer[0])
                        ? questions.get(Integer.parseInt(answer[0])) : null;
                if (answered == null || !Json.isNumber(answer[1])
                        || Integer.parseInt(answer[1]) >= Math.max(answered.options.size(), 1)) {
                    return false;
                }
                answered.answers.put(user, Integer.parseInt(answer[1]));
                answeredBy.computeIfAbsent(user, u -> new HashSet<>()).add(answered.id);
                return true;
            }
            case 3505:
                if (q == null) {
                    return false;
                }
                q.comments.add(new Comment(nextComment++, user, decode(String.valueOf(Json.string(o, "user_text"))),
                        PropertyStore.now()));
                return true;
            case 3507:
                if (q == null || q.owner != user) {
                    return false;
                }
                q.status = Json.integer(o, "status", q.status);
                return true;
            case 3512:
            case 3515:
                if (q == null) {
                    return false;
                }
                (pid == 3512 ? q.flaggedBy : q.hiddenFor).add(user);
                q.hiddenFor.add(user);
                return true;
            case 3513: {
                // A flagged comment is removed when it is the user's own, else hidden from the user.
                int commentId = Json.integer(o, "comment_id", -1);
                boolean found = false;
                for (Question each : questions.values()) {
                    for (Comment c : each.comments) {
                        if (c.id == commentId) {
                            c.flaggedBy.add(user);
                            found = true;
                        }
                    }
                    each.comments.removeIf(c -> c.id == commentId && c.owner == user);
                }
                return found;
            }
            default:
                return false;
        }
    }

    private JsonObject summary(Question q, long user) {
        JsonObject c = new JsonObject();
        c.addProperty("question_id", q.id);
        c.addProperty("question_text", q.text);
        c.addProperty("title", q.text.length() > 60 ? q.text.substring(0, 60) : q.text);
        c.addProperty("answered", q.answers.containsKey(user));
        c.addProperty("opened", q.answers.containsKey(user) || q.owner == user);
        c.addProperty("expires", expires(q));
        c.addProperty("criteria_display_string", audience(q));
        c.add("nickname", nickname(q.owner));
        return c;
    }

    private boolean visible(Question q, long user) {
        return q.status != STATUS_DELETED && q.status != STATUS_DELETED + 1 && !q.hiddenFor.contains(user);
    }

    private JsonArray comments(Question q, long user, int after) {
        JsonArray list = new JsonArray();
        for (Comment c : q.comments) {
            if (c.id > after && !c.flaggedBy.contains(user)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.add("nickname", nickname(c.owner));
                o.addProperty("user_text", c.text);
                o.addProperty("current_user", c.owner == user);
                o.addProperty("timestamp", c.timestamp);
                list.add(o);
            }
        }
        return list;
    }

    /** The date (yyyy-MM-dd) the question closes, OPEN_DAYS after it was posted. */
    private static String expires(Question q) {
        return java.time.LocalDate.parse(q.created.substring(0, 10)).plusDays(OPEN_DAYS).toString();
    }

    /** The display text of a criteria option (3508), or "" when it names none. */
    private String optionText(int optionId) {
        if (criteriaOptions != null && criteriaOptions.isJsonArray()) {
            for (JsonElement e : criteriaOptions.getAsJsonArray()) {
                if (Json.integer(e.getAsJsonObject(), "option_id", -1) == optionId) {
                    return String.valueOf(Json.string(e.getAsJsonObject(), "display_text"));
                }
            }
        }
        return "";
    }

    /** The chosen audience as one line ("Pregnant, 30 and over"); "" for everyone. */
    private String audience(Question q) {
        List<String> texts = new ArrayList<>();
        for (JsonElement e : q.criteria) {
            if (e.isJsonObject()) {
                texts.add(optionText(Json.integer(e.getAsJsonObject(), "option_id", -1)));
            }
        }
        return String.join(", ", texts);
    }

    /** The criteria as posted ({criterion_id, option_id} each) in the read form: one entry a criterion with its options. */
    private JsonArray grouped(JsonArray posted) {
        Map<Integer, JsonArray> options = new LinkedHashMap<>();
        for (JsonElement e : posted) {
            if (e.isJsonObject()) {
                int option = Json.integer(e.getAsJsonObject(), "option_id", -1);
                options.computeIfAbsent(Json.integer(e.getAsJsonObject(), "criterion_id", -1), k -> new JsonArray())
                        .add(Json.object("option_id", option, "option_text", optionText(option)));
            }
        }
        JsonArray criteria = new JsonArray();
        options.forEach((id, list) -> {
            JsonObject c = Json.object("criterion_id", id);
            c.add("options", list);
            criteria.add(c);
        });
        return criteria;
    }

    /** The "data" of a community read, computed from the stored posts. */
    synchronized JsonElement read(int pid, long user, Map<String, String> query) {
        Question q = questions.get(Json.isNumber(query.get("question_id")) ? Integer.parseInt(query.get("question_id")) : -1);
        switch (pid) {
            case 3503: {
                JsonObject d = new JsonObject();
                if (q == null) {
                    return d;
                }
                d.addProperty("question_id", q.id);
                d.addProperty("question_text", q.text);
                d.addProperty("title", q.text.length() > 60 ? q.text.substring(0, 60) : q.text);
                d.addProperty("question_owner", q.owner == user);
                d.add("nickname", nickname(q.owner));
                d.add("criteria", grouped(q.criteria));
                d.addProperty("criteria_display_string", audience(q));
                // Comments are polled while the question is open.
                d.addProperty("refresh_data", visible(q, user));
                JsonArray options = new JsonArray();
                JsonArray answers = new JsonArray();
                for (int i = 0; i < q.options.size(); i++) {
                    int index = i;
                    long count = q.answers.values().stream().filter(a -> a == index).count();
                    options.add(Json.object("option_id", i, "option_text", q.options.get(i)));
                    answers.add(Json.object("option_id", i, "count", count,
                            "percentage", q.answers.isEmpty() ? 0 : Math.round(100f * count / q.answers.size())));
                }
                d.add("options", options);
                d.add("answers", answers);
                d.addProperty("user_answer", q.answers.getOrDefault(user, -1));
                d.add("comments", comments(q, user, 0));
                return d;
            }
            case 3509: {
                String after = query.get("comment_id");
                return q == null ? new JsonArray() : comments(q, user, Json.isNumber(after) ? Integer.parseInt(after) : 0);
            }
            case 3514: {
                String search = String.valueOf(query.get("search")).toLowerCase();
                JsonArray answered = new JsonArray();
                JsonArray unanswered = new JsonArray();
                for (Question each : questions.values()) {
                    int at = each.text.toLowerCase().indexOf(search);
                    if (visible(each, user) && at >= 0) {
                        JsonObject found = summary(each, user);
                        JsonArray bold = new JsonArray();
                        bold.add(Json.object("position", at, "length", search.length()));
                        found.add("bold_text", bold);
                        // The app lists "answered" as the user's own questions, "unanswered" as the others'.
                        (each.owner == user ? answered : unanswered).add(found);
                    }
                }
                return Json.object("answered", answered, "unanswered", unanswered);
            }
            case 3508:
                return criteriaOptions;
            default: {
                JsonArray list = new JsonArray();
                List<Question> newestFirst = new ArrayList<>(questions.values());
                java.util.Collections.reverse(newestFirst);
                for (Question each : newestFirst) {
                    boolean mine = each.owner == user;
                    if (visible(each, user) && (pid == 3510 ? !mine : mine)) {
                        list.add(summary(each, user));
                    }
                }
                return list;
            }
        }
    }

    synchronized void forget(long user) {
        questions.values().removeIf(q -> q.owner == user);
        answeredBy.remove(user);
    }
}
