package com.dordevan.dlp;

public interface LogPageFragmentComponent {
    /**
     * NewLogPageFragmentBase casts its generated component to this type to inject.
     */
    void injectLogPageFragment(NewLogPageFragment fragment);
}
