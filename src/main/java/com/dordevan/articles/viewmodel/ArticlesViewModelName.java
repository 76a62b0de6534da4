package com.dordevan.articles.viewmodel;

/**
 * Class name of the view model, the key the application component files its provider under.
 */
public abstract class ArticlesViewModelName {
  public static String className = "com.dordevan.articles.viewmodel.ArticlesViewModel";
}
