/*
 * Keeps the question data in a private app file and serves it as sorted questions and categories.
 * The file is seeded once from a bundled asset of the same name. Reads parse the file with Gson
 * and keep the parsed list in an LruCache, and category maps are built from that list and cached
 * too. saveQuestions replaces the file, empties the cache so the next read reparses it, and clears
 * the sync flag in OviaConfiguration. File reads and writes synchronize on the file-name constant,
 * and cache reads and evictions synchronize on the cache object.
 */
package com.britezo.polonium.application;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britezo.polonium.model.MyQuestion;
import com.britezo.polonium.model.MyqCategory;
import com.britezo.polonium.model.ResponseMyQuestion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataRepository {

    private static final String MYQ_LOCAL_FILE_NAME = "myq.json";
    /**
     * Only two keys are used: the parsed question list and the category map derived from it.
     * saveQuestions drops both together.
     */
    private static final int MYQ_QUESTIONS_CACHE_KEY = 1;
    private static final int MYQ_CATEGORY_CACHE_KEY = 2;

    /**
     * LruCache counts each entry as one unit by default, so this caps the cache at ten entries,
     * more than the two keys in use.
     */
    int cacheSize = 10;

    LruCache<Integer, Object> cache = new LruCache<>(cacheSize);

    private final Context context;

    /**
     * Construction does file I/O on the calling thread, because the asset is copied here when the
     * local file is missing.
     */
    public DataRepository(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        copyAssetToFiles();
    }

    /**
     * Copy myq.json from assets dir to files dir
     */
    private void copyAssetToFiles() {

        // An existing file is never overwritten, so data written by saveQuestions survives later
        // constructions.
        final File file = new File(context.getFilesDir(), MYQ_LOCAL_FILE_NAME);

        if (file.exists()){
            return;
        }

        AssetManager assetManager = context.getAssets();

        BufferedReader in = null;
        FileOutputStream out = null;
        try {

            in = new BufferedReader(new InputStreamReader(assetManager.open(MYQ_LOCAL_FILE_NAME)));

            out = context.openFileOutput(MYQ_LOCAL_FILE_NAME, Context.MODE_PRIVATE);

            String line;
            // readLine drops line terminators, so the copy holds the asset's lines joined with
            // nothing between them.
            while ((line = in.readLine()) != null) {
                out.write(line.getBytes());
            }

            in.close();
            out.flush();
            out.close();

        } catch (IOException e) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException iioee) {
                    // nevermind
                }
            }
            // The partly written file is deleted so that the exists check above fails next time
            // and the copy is retried.
            file.delete();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException iioee) {
                    // nevermind
                }
            }
        }

    }

    /**
     * Replaces the whole file with content. The cache is evicted and the sync flag set to false
     * only when the write finished without an IOException; a failed save leaves the flag as it was
     * and keeps the cached data.
     */
    public void saveQuestions(String content, OviaConfiguration preferencesManager) {
        FileOutputStream outputStream = null;
        boolean success;
        // Locking on the constant serializes this write with the read in getQuestions, since both
        // lock the same String object.
        synchronized (MYQ_LOCAL_FILE_NAME) {
            try {
                outputStream = context.openFileOutput(MYQ_LOCAL_FILE_NAME, Context.MODE_PRIVATE);
                outputStream.write(content.getBytes());
                outputStream.flush();
                outputStream.close();
                success = true;
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignore) {
                        // nevermind
                    }
                }
                success = false;
            }
        }

        if (success) {
            // Evicting both entries makes getQuestions reparse the new file and getCategoryMap
            // rebuild its map.
            synchronized (cache) {
                cache.evictAll();
            }
            preferencesManager.setMyqNeedsSync(false);
        }
    }

    private Object getCached(int cacheKey) {
        synchronized (cache) {
            return cache.get(cacheKey);
        }
    }

    // Questions
    public List<MyQuestion> getQuestions() {
        // The cache holds the list in file order. Every call, cached or not, returns a fresh
        // sorted copy, so callers may reorder the result without touching the cache.
        final Object cachedQuestions = getCached(MYQ_QUESTIONS_CACHE_KEY);
        final List<MyQuestion> result;
        if (cachedQuestions != null && cachedQuestions instanceof List) {
            result = sortQuestions((List<MyQuestion>) cachedQuestions);
        } else {
            final File f = new File(context.getFilesDir(), MYQ_LOCAL_FILE_NAME);
            StringBuilder buffer = new StringBuilder();
            if (!f.exists()) {
                // With no file there is no data yet, so null is returned and nothing is cached.
                result = null;
            } else {
                synchronized (MYQ_LOCAL_FILE_NAME) {
                    BufferedReader in = null;
                    try {
                        in = new BufferedReader(new InputStreamReader(context.openFileInput(MYQ_LOCAL_FILE_NAME)));
                        String line;
                        while ((line = in.readLine()) != null) {
                            buffer.append(line);
                        }
                    } catch (IOException e) {
                        // After a read error, whatever was appended to the buffer is still parsed
                        // below.
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignore) {
                                // nevermind
                            }
                        }
                    }
                }
                Gson gson = new Gson();
                final Type listType = new TypeToken<List<ResponseMyQuestion>>() {
                }.getType();
                final List<ResponseMyQuestion> list = gson.fromJson(buffer.toString(), listType);
                // Only the first element of the top-level JSON array carries the question list.
                final List<MyQuestion> questions = list.get(0).getData();
                synchronized (cache) {
                    // The unsorted list is cached; sortQuestions copies it, so the cached list
                    // keeps its file order.
                    cache.put(MYQ_QUESTIONS_CACHE_KEY, questions);
                }
                result = sortQuestions(questions);
            }
        }
        return result;
    }

    /**
     * Returns a copy of the sorted questions with the one at itemsPosition moved to the front; for
     * example, [A, B, C] with itemsPosition 2 gives [C, A, B]. Zero or a negative position keeps
     * the sorted order, and a position at or past the list size makes remove throw
     * IndexOutOfBoundsException.
     */
    public List<MyQuestion> prioritizeQuestionAt(int itemsPosition) {
        final List<MyQuestion> questions = getQuestions();
        final List<MyQuestion> myQuestions = questions == null ? null : new ArrayList<MyQuestion>(questions);
        List<MyQuestion> result;
        if (myQuestions == null) {
            result = null;
        } else {
            if (itemsPosition > 0) {
                MyQuestion question = myQuestions.remove(itemsPosition);
                myQuestions.add(0, question);
            }
            result = myQuestions;
        }
        return result;
    }

    public List<MyQuestion> prioritizeQuestionById(String questionId) {
        final List<MyQuestion> questions = getQuestions();
        final List<MyQuestion> myQuestions = questions == null ? null : new ArrayList<MyQuestion>(questions);
        List<MyQuestion> result;
        if (myQuestions == null) {
            result = null;
        } else {

            // An empty or non-numeric id leaves the sorted order untouched, and so does a numeric
            // id that matches no question.
            if (!TextUtils.isEmpty(questionId)) {
                try {
                    int intId = Integer.parseInt(questionId);
                    for (MyQuestion question : myQuestions) {
                        if (question.getId() == intId) {
                            // The removal inside the for-each is followed at once by break, so the
                            // iterator never advances after the change and only the first question
                            // with that id moves.
                            myQuestions.remove(question);
                            myQuestions.add(0, question);
                            break;
                        }
                    }
                } catch (NumberFormatException e) {
                    // ignore here is ok
                }
            }
            result = myQuestions;
        }
        return result;
    }

    public int countAnswered() {
        List<MyQuestion> questions = getQuestions();
        int result = 0;
        for (MyQuestion question : questions) {
            if (question.isAnswered()) {
                result++;
            }
        }
        return result;
    }

    // Categories
    public Map<Integer, MyqCategory> getCategoryMap() {
        // The map is cached under its own key and rebuilt from getQuestions after saveQuestions
        // evicts it. Callers get the cached instance itself, not a copy.
        final Object categoriesMap = getCached(MYQ_CATEGORY_CACHE_KEY);
        final Map<Integer, MyqCategory> map;
        if (categoriesMap != null && categoriesMap instanceof Map) {
            map = (Map<Integer, MyqCategory>) categoriesMap;
        } else {
            List<MyQuestion> questions = getQuestions();
            map = new HashMap<>();
            // With no local file the map stays empty, and that empty map is cached.
            if (questions != null) {
                // Questions arrive sorted, so each category receives its questions in that order.
                // A category's name comes from the first question seen with its id.
                for (MyQuestion question : questions) {
                    int categoryId = question.getCategoryId();
                    MyqCategory category = map.get(categoryId);
                    if (category == null) {
                        category = new MyqCategory(categoryId, question.getCategoryName());
                        map.put(categoryId, category);
                    }
                    category.addQuestion(question);
                }
            }
            cache.put(MYQ_CATEGORY_CACHE_KEY, map);
        }
        return map;
    }


    public List<MyqCategory> getCategories() {
        final Map<Integer, MyqCategory> categoryMap = getCategoryMap();
        final ArrayList<MyqCategory> categories = new ArrayList<>(categoryMap.values());
        Collections.sort(categories, new MyqCategoryTitleComparator());
        return categories;
    }

    public MyqCategory getCategory(int categoryId) {
        return getCategoryMap().get(categoryId);
    }

    /**
     * Builds one list from the selected category's questions, as returned by
     * getMyQuestions(questionId). Then it appends the questions of every other category, in
     * category-name order.
     */
    public List<MyQuestion> getQuestionsStartingWith(int categoryId, int questionId) {
        MyqCategory selected = getCategory(categoryId);

        final List<MyQuestion> selectedCategoryQuestions = selected.getMyQuestions(questionId);

        final List<MyQuestion> result = new ArrayList<>(selectedCategoryQuestions);

        final List<MyqCategory> categories = getCategories();

        for (MyqCategory category : categories) {
            if (category.getId() != selected.getId()) {
                result.addAll(category.getMyQuestions());
            }
        }

        return result;
    }

    /**
     * Puts unanswered questions before answered ones and sorts each group by title. For example, D
     * (unanswered), B (answered), A (unanswered), C (answered) becomes D, A, B, C after the
     * answered sort, giving divider 2. Sorting the two groups then gives A, D, B, C.
     */
    private List<MyQuestion> sortQuestions(List<MyQuestion> questions) {
        List<MyQuestion> result = new ArrayList<>(questions);

        // Collections.sort is stable, so this only splits the two groups; divider then counts the
        // unanswered prefix.
        Collections.sort(result, new MyqIsAnsweredComparator());

        int divider = 0;
        for (MyQuestion question : result) {
            if (question.isAnswered()) {
                break;
            }
            divider++;
        }
        // subList returns views of result, so sorting them reorders result in place. The views are
        // copied into a new list before returning.
        List<MyQuestion> unanswered = result.subList(0, divider);
        List<MyQuestion> answered = result.subList(divider, result.size());

        MyQuestionTitleComparator comparator = new MyQuestionTitleComparator();

        Collections.sort(unanswered, comparator);
        Collections.sort(answered, comparator);

        result = new ArrayList<>();
        result.addAll(unanswered);
        result.addAll(answered);
        return result;
    }

    /**
     * Orders questions by text with String.compareTo, which compares UTF-16 code units, so
     * uppercase letters sort before lowercase.
     */
    public static class MyQuestionTitleComparator implements Comparator {
        public int compare(Object first, Object second) {

            return compareTitles((MyQuestion) first, (MyQuestion) second);
        }

        /**
         * Comparing the title by comparing two items
         */
        public int compareTitles(MyQuestion first, MyQuestion second) {

            //title
            String item1 = first.getText();
            String item2 = second.getText();

            return item1.compareTo(item2);
        }
    }

    public static class MyqCategoryTitleComparator implements Comparator {

        public int compare(Object first, Object second) {

            return compareNames((MyqCategory) first, (MyqCategory) second);
        }

        /**
         * Comparing the title by comparing two items
         */
        public int compareNames(MyqCategory first, MyqCategory second) {

            //title
            String item1 = first.getName();
            String item2 = second.getName();

            return item1.compareTo(item2);
        }
    }

    /**
     * Returns -1 when only the first is unanswered, 1 when only the second is, and 0 when both
     * match, so unanswered questions sort first.
     */
    public static class MyqIsAnsweredComparator implements Comparator {

        public int compare(Object first, Object second) {

            return compareAnswered((MyQuestion) first, (MyQuestion) second);
        }

        public int compareAnswered(MyQuestion first, MyQuestion second) {

            boolean item1 = first.isAnswered();
            boolean item2 = second.isAnswered();

            int result = 0;

            if (!item1 && item2) {
                result = -1;
            } else if (item1 && !item2) {
                result = 1;
            }

            return result;
        }
    }

}
