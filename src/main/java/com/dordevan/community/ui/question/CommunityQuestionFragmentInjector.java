package com.dordevan.community.ui.question;

/**
 * CommunityQuestionFragmentBase casts the result of generatedComponent() to this type, so that object must
 * implement it.
 */
public interface CommunityQuestionFragmentInjector {
  void injectQuestionFragment(CommunityQuestionFragment fragment);
}
