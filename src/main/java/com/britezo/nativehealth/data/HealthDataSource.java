package com.britezo.nativehealth.data;

import android.text.TextUtils;

import api.NativeHealthApi;

import com.britezo.ovia.domain.network.update.Updatable;

import app.backend.DataSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The health back end over NativeHealthApi: the primary result is the assessment state, the
 * secondary one the Health tab screen, the tertiary one the about screen, and a position is a
 * program (module) id. The service's calls run where they are subscribed, so each request is
 * subscribed on the io scheduler here; callers only pick the thread they observe on.
 */
public class HealthDataSource implements DataSource {

    private final NativeHealthApi api;

    public HealthDataSource(NativeHealthApi api) {
        this.api = api;
    }

    @Override
    public Single getPrimary() {
        return api.getAssessmentState().subscribeOn(Schedulers.io());
    }

    @Override
    public Single getAt(int position) {
        return api.getModuleScreen(position).subscribeOn(Schedulers.io());
    }

    @Override
    public Single getSecondary() {
        return api.getHealthScreen().subscribeOn(Schedulers.io());
    }

    @Override
    public Single getTertiary() {
        return api.getAboutScreen().subscribeOn(Schedulers.io());
    }

    /**
     * An empty key sends the update for the user, else for the child with that id.
     */
    @Override
    public Single load(String key, Updatable updatable) {
        Single<?> request = TextUtils.isEmpty(key) ? api.update(updatable) : api.updateForChild(key, updatable);
        return request.subscribeOn(Schedulers.io());
    }

    /**
     * The service is the shared application binding and each request ends on its own, so nothing
     * is held open here.
     */
    @Override
    public void close() {
    }
}
