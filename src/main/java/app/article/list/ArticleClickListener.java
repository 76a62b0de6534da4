/*
 * Callback for an article tapped in a list, with its position.
 */
package app.article.list;

import com.britezo.ovia.data.model.Article;

public interface ArticleClickListener {

    void onArticleClicked(Article article, int position);
}
